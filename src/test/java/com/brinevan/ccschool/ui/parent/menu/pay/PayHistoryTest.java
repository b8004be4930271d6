/*
 * Drives the parent's payment history against a local fake server, then opens the detail screen
 * for each of the four order kinds it lists. The server is started with one JSON map from route
 * templates to canned answers. The history screen is reached from the link on the pay screen. Each
 * row click goes through the open helper, which checks the intent it fires before starting that
 * screen by hand. The after-test hook stops the server, so every test begins with a fresh one.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayBookDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.hd.HdPayDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.holiday.HolidayPayDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.week.WeekPayDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** The payment history and the detail of each kind of payment: weekend, holiday, activity, books. */
@RunWith(RobolectricTestRunner.class)
public class PayHistoryTest {

    /**
     * Route template of the history request; the braced parts are path segments, and the same
     * string keys its canned answer in the server map.
     */
    private static final String HISTORY = "Charge/GetChargeHistory/{studentId}/{searchMonth}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void showsHistoryAndDetails() throws Exception {
        // The orderTypeId values 1, 2, 10 and 11 decide which detail screen each row opens, in the
        // order the later open calls expect; the week and holiday detail screens share the one
        // GetOrderInfo answer.
        server = TestSupport.startServer("{" + PayJobs.charge(2, 100) + ", \"" + HISTORY + "\": ["
                + "{\"ID\": \"h1\", \"orderTypeId\": 1, \"orderDesc\": \"周末班\", \"weekCount\": \"12\", \"payMoney\": \"1130\","
                + " \"orderDate\": \"2024-05-06\", \"payType\": \"微信支付\"},"
                + "{\"ID\": \"h2\", \"orderTypeId\": 2, \"orderDesc\": \"假期班\", \"weekCount\": \"10\", \"payMoney\": \"1500\", \"payType\": \"支付宝支付\"},"
                + "{\"ID\": \"h3\", \"orderTypeId\": 10, \"orderDesc\": \"春游活动\", \"payMoney\": \"80\", \"payType\": \"支付宝支付\"},"
                + "{\"ID\": \"h4\", \"orderTypeId\": 11, \"orderDesc\": \"书本费\", \"payMoney\": \"55.5\", \"payType\": \"支付宝支付\"}],"
                + "\"Charge/GetOrderInfo/{studentId}/{id}\": {\"orderDate\": \"2024-05-06\", \"weekCount\": \"12\","
                + " \"WeekClassMoney\": \"100\", \"payMoney\": \"1130\", \"MatMoney\": \"0\"},"
                + "\"ActiveFile/GetActiveOrderInfo\": {\"Title\": \"春游\", \"StartTime\": \"5月1日\", \"EndTime\": \"5月3日\","
                + " \"OrgUnit\": \"少年宫\", \"PaidMoney\": \"80\"},"
                + "\"MatCharge/GetOrderInfo/{studentId}/{orderId}\": {\"realPay\": \"55.5\", \"shipping\": 8,"
                + " \"lstMatMain\": [{\"Name\": \"数学\", \"Price\": 25.5}], \"lstMatOther\": [{\"Name\": \"英语听力\", \"Price\": 22}]}}");
        // Clicking the history link queues the next activity, which MenuJobs hands back as an
        // intent that has to be started explicitly.
        PayJobs.openPay().findViewById(R.id.pay_history_txt).performClick();
        PayFeesHistoryActivity history = MenuJobs.start(MenuJobs.nextStarted());
        // Takes the list once it shows the four canned orders, so no row is read before the answer
        // has been applied.
        RecyclerView rows = ParentHome.rows(history, R.id.recyclerview, 4);
        // A row title joins orderDesc with its count: weekCount 12 on a weekend order reads as 周,
        // and the holiday order's 10 reads as 次课; the amount is shown negated, so 1130 becomes
        // -1130.
        assertEquals("周末班 12周", text(ParentHome.row(rows, 0), R.id.pay_type_txt));
        assertEquals("-1130", text(ParentHome.row(rows, 0), R.id.pay_money));
        assertEquals("假期班 10次课", text(ParentHome.row(rows, 1), R.id.pay_type_txt));

        WeekPayDetailActivity week = open(rows, 0, WeekPayDetailActivity.class, "h1");
        // The detail loads asynchronously, so the test waits for the paid total; once it reads
        // ￥1130, the week count from the same answer can be asserted at once.
        TestSupport.waitFor("week detail", () -> text(week.getWindow().getDecorView(), R.id.s_j_pay).equals("￥1130"));
        assertEquals("12", text(week.getWindow().getDecorView(), R.id.this_pay_week));
        HolidayPayDetailActivity holiday = open(rows, 1, HolidayPayDetailActivity.class, "h2");
        // The holiday screen puts the shared answer's WeekClassMoney, 100, into k_c_pay.
        TestSupport.waitFor("holiday detail", () -> text(holiday.getWindow().getDecorView(), R.id.k_c_pay).equals("￥100"));
        HdPayDetailActivity activity = open(rows, 2, HdPayDetailActivity.class, "h3");
        // StartTime and EndTime are joined with 至 into one line.
        TestSupport.waitFor("activity detail", () -> text(activity.getWindow().getDecorView(), R.id.history_time).equals("5月1日至5月3日"));
        // The activity detail sends the history row's ID as its orderID parameter, not in the
        // path.
        assertEquals("h3", TestSupport.request(server, "ActiveFile/GetActiveOrderInfo").param("orderID"));
        PayBookDetailActivity book = open(rows, 3, PayBookDetailActivity.class, "h4");
        TestSupport.waitFor("book detail", () -> text(book.getWindow().getDecorView(), R.id.book_real_money_txt).equals("￥55.5"));
        // The lstMatMain books land in jc_parent_lay and the lstMatOther books land in
        // pt_parent_lay.
        TestSupport.withText(book.findViewById(R.id.jc_parent_lay), "数学");
        TestSupport.withText(book.findViewById(R.id.pt_parent_lay), "英语听力");
        // The answer carries only those two book lists, and jf_parent_lay is expected to stay
        // hidden.
        assertEquals(View.GONE, book.findViewById(R.id.jf_parent_lay).getVisibility());
        // Shipping is shown with one decimal, so the integer 8 becomes ￥8.0.
        assertEquals("￥8.0", text(book.getWindow().getDecorView(), R.id.yf_txt));
    }

    /**
     * Clicks one history row and checks the intent it fires: the target must be the expected
     * screen class, and the id extra must be that row's ID from the canned history. Only then is
     * the screen started and returned, typed by the caller's class.
     */
    private static <T extends Activity> T open(RecyclerView rows, int position, Class<T> screen, String id) {
        ParentHome.row(rows, position).performClick();
        Intent intent = MenuJobs.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        return MenuJobs.start(intent);
    }

    /**
     * Reads the text of a TextView under root; an id that is missing, or a view that is not a
     * TextView, makes the test fail with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
