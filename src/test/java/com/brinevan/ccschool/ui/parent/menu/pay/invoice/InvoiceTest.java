/*
 * Requests an e-invoice and then browses the issued ones, against a fake server. The test selects
 * paid orders and picks a company title, first the default and then one from the saved titles. It
 * fills in the e-mail, confirms through a bottom sheet and sends the request. From the success
 * screen it follows the history to one invoice and to that invoice's orders. Results from the
 * title picker are handed back by hand, and screens queued by clicks are started explicitly.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesSelectionActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** An e-invoice for two paid orders to a company title, then the issued invoices and their orders. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * Two paid orders, served both as the uninvoiced list and as the issued invoice's orders; 1130
     * + 55.5 makes the 1185.50 that the later checks expect.
     */
    private static final String ORDERS = "[{\"ID\": \"c1\", \"orderType\": \"1\", \"orderDesc\": \"周末班\", \"weekCount\": \"12\","
            + " \"payMoney\": \"1130\", \"payType\": \"微信支付\", \"orderDate\": \"2024-05-06\"},"
            + " {\"ID\": \"c2\", \"orderType\": \"11\", \"orderDesc\": \"书本费\", \"payMoney\": \"55.5\", \"payType\": \"支付宝支付\"}]";
    private static final String NEW = "Invoice/NewInvoice";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void requestsAndViewsInvoices() throws Exception {
        // The tax-title answer marks the first title as default, which the company option fills
        // in; the second title's TaxNum 9144 is what the request must carry.
        server = TestSupport.startServer("{" + PayJobs.charge(0, 100) + ", \"Invoice/GetChargeUnInvoiceHistory/{stuid}\": " + ORDERS + ","
                + "\"Invoice/GetTaxTitle/{StudentID}\": {\"RecName\": \"李明家长\", \"RecTel\": \"13800000002\", \"Titles\": ["
                + "{\"TaxName\": \"明星科技\", \"TaxNum\": \"9133\", \"IsDefault\": 1}, {\"TaxName\": \"光华商贸\", \"TaxNum\": \"9144\"}]},"
                + "\"Invoice/GetTaxInfo/{StudentID}\": [{\"Id\": \"i1\", \"TaxName\": \"光华商贸\", \"TaxNum\": \"9144\","
                + " \"InvoiceName\": \"学杂费\", \"TotalPay\": \"1185.50\", \"CreateTime\": \"2024-05-07\", \"RecMail\": \"li@example.com\"}],"
                + "\"Invoice/GetInvoiceCharge/{stuid}/{invoicdId}\": " + ORDERS + "}");
        PayFeesSelectionActivity pay = PayJobs.openPay();
        pay.findViewById(R.id.right_txt).performClick();
        // The pay screen's right-hand text opens a popup window; the 开发票 item is found in its
        // content and clicked.
        TestSupport.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "开发票").performClick();

        // The orders: one, then all.
        SelectInvoiceOrderActivity orders = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView rows = ParentHome.rows(orders, R.id.recyclerview, 2);
        assertEquals("周末班 12周", text(ParentHome.row(rows, 0), R.id.pay_type_txt));
        ParentHome.row(rows, 0).performClick();
        // One order gives 1130.00; 全选 then takes both, giving 1185.50.
        assertEquals("已选1个订单，共1130.00元", text(orders.getWindow().getDecorView(), R.id.order_detail_txt));
        TestSupport.withText(orders.getWindow().getDecorView(), "全选").performClick();
        assertEquals("已选2个订单，共1185.50元", text(orders.getWindow().getDecorView(), R.id.order_detail_txt));
        orders.findViewById(R.id.next_txt).performClick();

        // A company title: the default one, then another chosen from the saved titles.
        InvoiceOrderActivity invoice = MenuJobs.start(MenuJobs.nextStarted());
        EditText contact = invoice.findViewById(R.id.contacts_edit);
        // The saved contact arrives asynchronously, and waiting for it shows the tax-title answer
        // has been applied.
        TestSupport.waitFor("saved contact", () -> contact.getText().toString().equals("李明家长"));
        assertEquals("发票金额：1185.50元，共2个订单", text(invoice.getWindow().getDecorView(), R.id.order_detail_txt));
        // Switching to a company title fills in the title marked IsDefault.
        invoice.findViewById(R.id.company_img).performClick();
        EditText title = invoice.findViewById(R.id.invoice_title_edit);
        assertEquals("明星科技", title.getText().toString());
        invoice.findViewById(R.id.select_invoice_title_txt).performClick();
        Intent toTitles = MenuJobs.nextStarted();
        SelectInvoiceTitleActivity titles = MenuJobs.start(toTitles);
        ParentHome.row(ParentHome.rows(titles, R.id.recyclerview, 2), 1).performClick();
        // Robolectric does not deliver the picker's result by itself, so it is passed to the
        // invoice screen along with the intent that started the picker.
        shadowOf(invoice).receiveResult(toTitles, Activity.RESULT_OK, shadowOf(titles).getResultIntent());
        assertEquals("光华商贸", title.getText().toString());

        // No e-mail yet: refused; then the bottom sheet to confirm, and the request.
        invoice.findViewById(R.id.submit_btn).performClick();
        // Submitting without an e-mail is refused with a toast.
        assertEquals("电子邮箱不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.email_edit)).setText("li@example.com");
        invoice.findViewById(R.id.submit_btn).performClick();
        // The second submit only opens the confirm sheet showing the title and e-mail; the third
        // sends NewInvoice.
        assertEquals("光华商贸", text(invoice.getWindow().getDecorView(), R.id.invoice_title_txt));
        assertEquals("li@example.com", text(invoice.getWindow().getDecorView(), R.id.invoice_email_txt));
        invoice.findViewById(R.id.submit_btn).performClick();
        SchoolServer.Received sent = TestSupport.request(server, NEW);
        // strOrderIds joins the chosen IDs with commas, and TaxType 1 goes with the company title.
        assertEquals("c1,c2", sent.param("strOrderIds"));
        assertEquals("9144", sent.param("TaxNum"));
        assertEquals("1185.50", sent.param("TotalMoney"));
        assertEquals("1", sent.param("TaxType"));
        // The request is asynchronous; waiting until a next screen is queued, without taking it,
        // leaves that screen for the start below.
        TestSupport.waitFor("success", () -> MenuJobs.peekStarted() != null);

        // Success, then the issued invoices, one invoice and its orders.
        InvoiceSuccessActivity success = MenuJobs.start(MenuJobs.nextStarted());
        success.findViewById(R.id.order_history_btn).performClick();
        InvoiceHistoryActivity issued = MenuJobs.start(MenuJobs.nextStarted());
        ParentHome.row(ParentHome.rows(issued, R.id.recyclerview, 1), 0).performClick();
        InvoiceHistoryDetailActivity detail = MenuJobs.start(MenuJobs.nextStarted());
        assertEquals("9144", text(detail.getWindow().getDecorView(), R.id.invoice_num_txt));
        assertEquals("1185.50", text(detail.getWindow().getDecorView(), R.id.money_txt));
        detail.findViewById(R.id.look_order_txt).performClick();
        InvoiceHistoryOrderActivity included = MenuJobs.start(MenuJobs.nextStarted());
        ParentHome.rows(included, R.id.recyclerview, 2);
        // The orders screen asks for the invoice's Id, i1, in the invoicdId path segment.
        assertEquals("i1", TestSupport.request(server, "Invoice/GetInvoiceCharge/{stuid}/{invoicdId}").param("invoicdId"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
