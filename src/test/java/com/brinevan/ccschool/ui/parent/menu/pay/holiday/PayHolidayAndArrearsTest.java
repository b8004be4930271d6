/*
 * Pays holiday-class fees through WeChat and then the arrears through Alipay, against a fake
 * server whose payments never complete. The quote sets the amount, and the lesson count and the
 * optional holiday book change what is sent. For WeChat the test checks that the screen keeps
 * waiting. For Alipay it checks that a cancelled reply leaves the arrears screen open. In neither
 * case is an order status queried or a further screen started.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.PayArrearageActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesSelectionActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** Holiday-class fees paid through WeChat, then the arrears through Alipay: neither gets paid. */
@RunWith(RobolectricTestRunner.class)
public class PayHolidayAndArrearsTest {

    /**
     * Route that a confirmed payment would query; while it stays unrequested, no payment has been
     * treated as done.
     */
    private static final String STATUS = "Charge/GetOrderStatus/{studentId}/{outOrderID}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void paysHolidayFeesAndArrears() throws Exception {
        // Charge type 1 with a balance of -80 sets up the arrears. The quote gives the same answer
        // whatever lesson count is asked. payUrl holds the WeChat order as JSON escaped inside a
        // string.
        server = TestSupport.startServer("{" + PayJobs.charge(1, -80) + ", \"" + PayJobs.QUOTE + "\": {\"WeekFee\": \"150\","
                + " \"DiscountRate\": \"无\", \"BeforeArrearage\": -80, \"PayAmount\": {\"payMoney\": 1880, \"payResultInfo\": \"12课次学费\","
                + " \"MatTotalPay\": 40, \"ListMat\": [{\"MatName\": \"假期作业\", \"MatPrice\": \"40\"}]}},"
                + "\"" + PayJobs.ORDER + "\": {\"payUrl\": \"{\\\"appid\\\": \\\"wx1\\\", \\\"prepayid\\\": \\\"p1\\\"}\","
                + " \"orderId\": \"o2\", \"outOrderId\": \"out2\"}}");
        PayFeesSelectionActivity pay = PayJobs.openPay();
        pay.findViewById(R.id.ll_holiday_payfees).performClick();
        PayFeesholidayOnlineActivity holiday = MenuJobs.start(MenuJobs.nextStarted());
        TextView money = holiday.findViewById(R.id.money_txt);
        TestSupport.waitFor("quote", () -> money.getText().length() > 0);
        // payMoney 1880 is shown with two decimals.
        assertEquals("1880.00", money.getText().toString());
        assertEquals("￥150", ((TextView) holiday.findViewById(R.id.k_c_money)).getText().toString());

        // No lesson count: refused; 10 lessons with the holiday book.
        EditText lessons = holiday.findViewById(R.id.week_num_edit);
        // An empty count is refused locally with a toast. Ten lessons then send a second quote,
        // the first having gone out when the screen opened.
        lessons.setText("");
        holiday.findViewById(R.id.qd_txt).performClick();
        assertEquals("请填写缴费课次！", ShadowToast.getTextOfLatestToast());
        lessons.setText("10");
        holiday.findViewById(R.id.qd_txt).performClick();
        TestSupport.waitFor("10 lessons quoted", () -> server.requests(PayJobs.QUOTE).size() == 2);
        holiday.findViewById(R.id.book_price_lay).performClick();
        // Taking the holiday book adds MatTotalPay to the unchanged canned quote: 1880 + 40 =
        // 1920.00.
        assertEquals("1920.00", money.getText().toString());
        TestSupport.withText(holiday.findViewById(R.id.book_list_lay), "假期作业");

        // WeChat takes the order and never answers: no status check, no success page.
        holiday.findViewById(R.id.pay_btn).performClick();
        ParentHome.pickMenu("微信支付");
        SchoolServer.Received order = TestSupport.request(server, PayJobs.ORDER);
        // The order carries the lesson count, payType 2 for WeChat, the total including the book,
        // and buyMat 1 for the book taken.
        assertEquals("1", order.param("ctype"));
        assertEquals("10", order.param("weeks"));
        assertEquals("2", order.param("payType"));
        assertEquals("1920.00", order.param("totalPay"));
        assertEquals("1", order.param("buyMat"));
        // The screen keeps waiting for WeChat's reply, so it must not finish, and no status check
        // or next screen may follow.
        TestSupport.waitFor("still paying", () -> !holiday.isFinishing());
        assertTrue(server.requests(STATUS).isEmpty());
        assertNull(MenuJobs.nextStarted());

        // The arrears, through Alipay: cancelled, still owed.
        pay.findViewById(R.id.pay_qf_btn).performClick();
        PayArrearageActivity arrears = MenuJobs.start(MenuJobs.nextStarted());
        // The negative balance is shown with its sign, while the order below pays its magnitude,
        // 80.0.
        assertEquals("-￥80.0", ((TextView) arrears.findViewById(R.id.money_txt)).getText().toString());
        arrears.findViewById(R.id.pay_btn).performClick();
        ParentHome.pickMenu("支付宝支付");
        TestSupport.waitFor("arrears order", () -> server.requests(PayJobs.ORDER).size() == 2);
        SchoolServer.Received owed = server.requests(PayJobs.ORDER).get(1);
        assertEquals("80.0", owed.param("totalPay"));
        // payType 1 here is Alipay, against 2 for WeChat above.
        assertEquals("1", owed.param("payType"));
        TestSupport.waitFor("payment answered", () -> "取消支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests(STATUS).isEmpty());
        assertFalse(arrears.isFinishing());
        assertNull(MenuJobs.nextStarted());
    }
}
