/*
 * Pays weekend-class fees against a fake server. The test checks the quote, the four-week minimum
 * and the added book price. It also checks that mailing needs an address, added through the
 * address screen and handed back by hand. An Alipay order is then submitted, and its cancelled
 * reply must leave the fees unpaid. A second test sends a payment-success broadcast before any
 * order exists and expects no status check to follow.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.week;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesSelectionActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayOrderAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** Weekend-class fees: weeks, books mailed to a new address, Alipay; the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayWeekFeesTest {

    /**
     * Route the address screen posts to; its canned answer is the new address ID.
     */
    private static final String ADD_ADDRESS = "Parent/AddOrderReceiveInfo";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void paysWeeksWithMailedBooks() throws Exception {
        // The quote answers every week count the same way; its two books at 50 and 30 add up to
        // MatTotalPay 80.
        server = TestSupport.startServer("{" + PayJobs.charge(0, 300) + ", \"" + PayJobs.QUOTE + "\": {\"WeekFee\": \"100\","
                + " \"DiscountRate\": \"9.5折\", \"BeforeArrearage\": -50, \"GiveWeeks\": \"1\", \"NextPayDate\": \"2024-11-04\","
                + " \"PayAmount\": {\"payMoney\": 1130, \"payResultDesc\": \"\", \"payResultInfo\": \"12周学费\", \"MatTotalPay\": 80,"
                + " \"ListMat\": [{\"MatName\": \"语文课本\", \"MatPrice\": \"50\"}, {\"MatName\": \"数学练习册\", \"MatPrice\": \"30\"}]}},"
                + "\"" + ADD_ADDRESS + "\": \"a1\","
                + "\"" + PayJobs.ORDER + "\": {\"payUrl\": \"alipay-order\", \"orderId\": \"o1\", \"outOrderId\": \"out1\"}}");
        PayFeesSelectionActivity pay = PayJobs.openPay();
        pay.findViewById(R.id.ll_week_payfees).performClick();
        PayFeesWeekOnlineActivity week = MenuJobs.start(MenuJobs.nextStarted());
        TextView money = week.findViewById(R.id.money_txt);
        TestSupport.waitFor("quote", () -> money.getText().length() > 0);
        assertEquals("1130.00", money.getText().toString());
        // BeforeArrearage -50 is shown with its sign and one decimal.
        assertEquals("-￥50.0", text(week, R.id.history_money));
        // The date shown is the quote's NextPayDate, not the one in the charge answer.
        assertEquals("预计下次缴费日期：2024-11-04", text(week, R.id.next_pay_time));

        // Fewer than 4 weeks is refused; 8 weeks are quoted again.
        EditText weeks = week.findViewById(R.id.week_num_edit);
        // Three weeks is under the four-week minimum and is refused with a toast; 8 weeks then
        // send a second quote carrying weeks 8.
        weeks.setText("3");
        week.findViewById(R.id.qd_txt).performClick();
        assertEquals("单次缴费不得低于4周", ShadowToast.getTextOfLatestToast());
        weeks.setText("8");
        week.findViewById(R.id.qd_txt).performClick();
        TestSupport.waitFor("8 weeks quoted", () -> server.requests(PayJobs.QUOTE).size() == 2);
        assertEquals("8", server.requests(PayJobs.QUOTE).get(1).param("weeks"));

        // Books, mailed: no address yet.
        week.findViewById(R.id.book_price_lay).performClick();
        // The books add MatTotalPay: 1130 + 80 = 1210.00.
        assertEquals("1210.00", money.getText().toString());
        TestSupport.withText(week.findViewById(R.id.book_list_lay), "数学练习册");
        week.findViewById(R.id.mail_lay).performClick();
        // Mail is chosen but no address exists yet, so paying is refused.
        week.findViewById(R.id.pay_btn).performClick();
        assertEquals("请添加邮寄地址", ShadowToast.getTextOfLatestToast());

        week.findViewById(R.id.mail_address_btn).performClick();
        Intent toAddress = MenuJobs.nextStarted();
        PayOrderAddressActivity address = MenuJobs.start(toAddress);
        ((EditText) address.findViewById(R.id.tel_edit)).setText("13800000002");
        ((EditText) address.findViewById(R.id.address_edit)).setText("青年路1号");
        address.findViewById(R.id.save_btn).performClick();
        SchoolServer.Received added = TestSupport.request(server, ADD_ADDRESS);
        assertEquals("青年路1号", added.param("address"));
        // Saving posts the address and then finishes the address screen.
        TestSupport.waitFor("address saved", address::isFinishing);
        // The receive route's answer is swapped before the result comes back, so the week screen's
        // reload finds the new address and a postage of 10.
        server.answer(PayJobs.RECEIVE, "{\"ID\": \"a1\", \"Address\": \"青年路1号\", \"ReceiveName\": \"李明家长\","
                + " \"Mobile\": \"13800000002\", \"Postage\": 10, \"postageDesc\": \"邮费10元\"}");
        // The address screen's result is passed to the week screen by hand, together with the
        // intent that opened it.
        shadowOf(week).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        TextView shown = week.findViewById(R.id.address_txt);
        TestSupport.waitFor("address shown", () -> shown.getText().toString().contains("青年路1号"));
        // Once an address is shown, the add-address button is hidden.
        assertEquals(View.GONE, week.findViewById(R.id.mail_address_btn).getVisibility());

        // Alipay: the order is submitted, the payment answers "cancelled", nothing is paid.
        week.findViewById(R.id.pay_btn).performClick();
        ParentHome.pickMenu("支付宝支付");
        SchoolServer.Received order = TestSupport.request(server, PayJobs.ORDER);
        assertEquals("8", order.param("weeks"));
        assertEquals("1", order.param("buyMat"));
        assertEquals("1210.00", order.param("totalPay"));
        // shipping is only checked to begin with 10, which leaves its number format open.
        assertTrue(order.param("shipping").startsWith("10"));
        TestSupport.waitFor("payment answered", () -> "取消支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests("Charge/GetOrderStatus/{studentId}/{outOrderID}").isEmpty());
        assertNull(MenuJobs.nextStarted());
    }

    @Test
    public void aPaySuccessBeforeAnyOrderIsIgnored() throws Exception {
        server = TestSupport.startServer("{" + PayJobs.charge(0, 300) + "}");
        PayFeesSelectionActivity pay = PayJobs.openPay();
        pay.findViewById(R.id.ll_week_payfees).performClick();
        PayFeesWeekOnlineActivity week = MenuJobs.start(MenuJobs.nextStarted());
        // A success broadcast with errCode 0 arrives while no order has been submitted.
        week.sendBroadcast(new Intent("REFRESH_PAY_STATUS").putExtra("errCode", 0));
        // The condition is always true, so the wait cannot fail; the assertion after it is what
        // shows the broadcast started no status check.
        TestSupport.waitFor("broadcast handled", () -> true);
        assertTrue(server.requests("Charge/GetOrderStatus/{studentId}/{outOrderID}").isEmpty());
    }

    /**
     * Reads the text of a TextView on the screen; an id that is missing, or a view that is not a
     * TextView, makes the test fail with an exception.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
