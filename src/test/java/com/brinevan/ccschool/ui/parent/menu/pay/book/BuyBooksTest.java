/*
 * Walks through buying textbooks against a fake server. The flow runs from the book list, through
 * the cart with its fly animation and detail sheet, to the order screen with mailing and an
 * address edit. It ends with a cancelled Alipay payment and a second order for upgraded books.
 * Every later screen is reached by clicking, taking the queued intent from MenuJobs and starting
 * it. Amounts are checked at each step, so a change in pricing, postage or book selection shows up
 * as a failed total.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.PayJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import school.server.SchoolServer;

/** Buying textbooks: the cart (fly animation, detail sheet), the upgraded books, the order and its address. */
@RunWith(RobolectricTestRunner.class)
public class BuyBooksTest {

    /**
     * Route templates keyed in the server map; the order route is also read back to inspect the
     * parameters sent.
     */
    private static final String BOOKS = "MatCharge/GetMatList/{studentId}";
    private static final String ORDER = "MatCharge/SubOrder_V_2_8_2";
    private static final String ADD_ADDRESS = "Parent/AddOrderReceiveInfo";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void buysBooks() throws Exception {
        // The list comes back with 语文 first, yet row 0 later reads 数学, so the screen orders the
        // books itself. num 1 feeds the tip about one upgraded set, and hasBuy 1 marks 英语练习 as
        // already bought.
        server = TestSupport.startServer("{" + PayJobs.charge(0, 0) + ", \"" + BOOKS + "\": {\"num\": 1, \"textBookList\": ["
                + "{\"ID\": \"b2\", \"Name\": \"语文\", \"Price\": 30}, {\"ID\": \"b1\", \"Name\": \"数学\", \"Price\": 25.5}],"
                + " \"textBookShoppingList\": [{\"className\": \"一班\", \"tbid\": \"t1\", \"tbname\": \"新版英语\", \"tbprice\": 40,"
                + " \"tbassistItems\": [{\"tbassistid\": \"x1\", \"tbassistname\": \"英语练习\", \"tbassistprice\": 10, \"hasBuy\": 1},"
                + " {\"tbassistid\": \"x2\", \"tbassistname\": \"英语听力\", \"tbassistprice\": 12}]}]},"
                + "\"" + PayJobs.RECEIVE + "\": {\"ID\": \"a1\", \"Address\": \"青年路1号\", \"ReceiveName\": \"李明家长\","
                + " \"Mobile\": \"13800000002\", \"Postage\": 8, \"shortPostageDesc\": \"8元\"},"
                + "\"" + ADD_ADDRESS + "\": \"a1\","
                + "\"" + ORDER + "\": {\"sdkUrl\": \"alipay-order\", \"localOrderID\": \"o3\", \"outOrderID\": \"out3\"}}");
        PayJobs.openPay().findViewById(R.id.book_payfees).performClick();
        PayBookActivity books = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView list = ParentHome.rows(books, R.id.recyclerView, 2);
        assertEquals("您有1套升级后的书本待购买", ((TextView) books.findViewById(R.id.tip_detail_txt)).getText().toString());
        assertEquals("数学", ((TextView) ParentHome.row(list, 0).findViewById(R.id.book_name_txt)).getText().toString());

        // Two 数学 into the cart: each flies to the count, which updates when it lands.
        ViewGroup content = books.findViewById(R.id.content_lay);
        // Counts the content views before the adds, so the loop can check that every flying view
        // is removed once it lands.
        int views = content.getChildCount();
        TextView count = books.findViewById(R.id.select_total_num_txt);
        for (int i = 1; i <= 2; i++) {
            ParentHome.row(list, 0).findViewById(R.id.add_img).performClick();
            // Right after the click, the count still shows the previous number; it changes only
            // when the flight ends.
            assertEquals("已选" + (i - 1) + "本，合计：", count.getText().toString());
            // Advancing the main looper by one second lets the fly animation finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("已选" + i + "本，合计：", count.getText().toString());
            assertEquals(views, content.getChildCount());
        }
        assertEquals("已选2本，合计：", count.getText().toString());
        // The row's minus and plus are two different pictures.
        View row = ParentHome.row(list, 0);
        // Compares constant states, because two drawables from the same resource share one.
        assertNotEquals(((ImageView) row.findViewById(R.id.subtract_img)).getDrawable().getConstantState(),
                ((ImageView) row.findViewById(R.id.add_img)).getDrawable().getConstantState());
        // Two copies at 25.5 each give 51.00元.
        assertEquals("51.00元", ((TextView) books.findViewById(R.id.total_money_txt)).getText().toString());

        // The cart's sheet: one 数学 taken out.
        books.findViewById(R.id.detail_txt).performClick();
        RecyclerView sheet = books.findViewById(R.id.lv_menu);
        // Row 0 of the sheet is the single 数学 line holding both copies; its minus leaves one.
        ParentHome.row(sheet, 0).findViewById(R.id.subtract_img).performClick();
        assertEquals("已选1本，合计：", count.getText().toString());

        // The order, mailed: the postage is added; Alipay answers "cancelled".
        books.findViewById(R.id.pay_btn).performClick();
        PayOrderActivity order = MenuJobs.start(MenuJobs.nextStarted());
        // Each order line reads the name, two spaces, then ×count.
        TestSupport.withText(order.findViewById(R.id.book_lay), "数学  ×1");
        TextView address = order.findViewById(R.id.address_txt);
        TestSupport.waitFor("address", () -> address.getText().toString().startsWith("青年路1号"));
        // Choosing mail adds the answer's Postage to the one remaining book: 25.5 + 8 = 33.50元.
        order.findViewById(R.id.mail_lay).performClick();
        assertEquals("33.50元", ((TextView) order.findViewById(R.id.total_money_txt)).getText().toString());

        // The address changed: an emptied address is refused, then saved.
        order.findViewById(R.id.change_txt).performClick();
        PayOrderAddressActivity edit = MenuJobs.start(MenuJobs.nextStarted());
        assertEquals("青年路1号", ((EditText) edit.findViewById(R.id.address_edit)).getText().toString());
        // The clear icon empties the prefilled field, so the first save is refused with a toast.
        edit.findViewById(R.id.clear_address_img).performClick();
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.address_edit)).setText("长江路8号");
        edit.findViewById(R.id.save_btn).performClick();
        // The new address is posted as the address parameter of the add-address route.
        assertEquals("长江路8号", TestSupport.request(server, ADD_ADDRESS).param("address"));

        order.findViewById(R.id.submit_btn).performClick();
        SchoolServer.Received sent = TestSupport.request(server, ORDER);
        // MatIds lists only the remaining book's ID; isPost 1 marks mailing, and shipping carries
        // the postage as a double.
        assertEquals("b1", sent.param("MatIds"));
        assertEquals("1", sent.param("isPost"));
        assertEquals("8.0", sent.param("shipping"));
        // The Alipay step answers cancelled, so no further screen is queued.
        TestSupport.waitFor("payment answered", () -> "取消支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MenuJobs.nextStarted());

        // The upgraded books: the one bought already is left out of the order.
        books.findViewById(R.id.tip_lay).performClick();
        PayUpdateBookActivity upgrade = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView rows = upgrade.findViewById(R.id.recyclerView);
        TestSupport.withText(ParentHome.row(rows, 0), "英语听力");
        TestSupport.withText(ParentHome.row(rows, 1), "英语练习已购买");
        // hasBuy 1 keeps 英语练习 out of the total: 40 for 新版英语 plus 12 for 英语听力 gives ￥52.00.
        assertEquals("￥52.00", ((TextView) ParentHome.row(rows, 1).findViewById(R.id.total_price_txt)).getText().toString());
        upgrade.findViewById(R.id.pay_btn).performClick();
        Intent next = MenuJobs.nextStarted();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        // The chosen books travel to the order screen as a parcelable list, and their sum travels
        // as totalMoney.
        List<?> chosen = next.getParcelableArrayListExtra("selectBookListInfos");
        assertEquals(2, chosen.size());
        assertEquals(52.0, next.getDoubleExtra("totalMoney", 0), 0);
        PayOrderActivity upgradeOrder = MenuJobs.start(next); // each book once, with its price
        // Each chosen book appears once, with its name first and its price after.
        assertEquals(Arrays.asList("新版英语  ×1", "40.0元", "英语听力  ×1", "12.0元"), TestSupport.texts(upgradeOrder.findViewById(R.id.book_lay)));
        TestSupport.waitFor("address", () -> ((TextView) upgradeOrder.findViewById(R.id.address_txt)).length() > 0);
        upgradeOrder.findViewById(R.id.submit_btn).performClick();
        // The first order is already recorded, so waiting for a second one picks out the upgrade
        // order. The request read next carries the textbook ID and the unbought assist ID, t1,x2.
        TestSupport.waitFor("the upgrade order", () -> server.requests(ORDER).size() == 2);
        assertEquals("t1,x2", TestSupport.request(server, ORDER).param("MatIds"));
    }
}
