/*
 * Checks the pay selection screen against a response built by PayJobs.charge: the shown balances
 * and tip, a fee type the student may not use, and the screens each button starts. Each click is
 * followed by reading the next started intent, so the assertions depend on that queue holding one
 * start per click, in order.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayBookActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.holiday.PayFeesholidayOnlineActivity;
import com.brinevan.ccschool.ui.parent.my.pay.TuitionChangeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** Choosing what to pay: balances, a fee type the student has not, arrears, books, history, balance changes. */
@RunWith(RobolectricTestRunner.class)
public class PayFeesSelectionTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void choosesWhatToPay() throws Exception {
        // -120.5 shows up twice below: as the total balance and as the arrears screen's money
        // extra.
        server = TestSupport.startServer("{" + PayJobs.charge(1, -120.5) + "}");
        PayFeesSelectionActivity pay = PayJobs.openPay();
        assertEquals("-120.5", text(pay, R.id.total_balance_txt));
        assertEquals("300", text(pay, R.id.zm_stu_balance));
        assertEquals("200", text(pay, R.id.jq_stu_balance));
        assertEquals("您的孩子当前有学费未缴清", text(pay, R.id.tip_txt));
        assertEquals("李明", text(pay, R.id.stu_name_txt));

        // Holiday classes only: the weekend fees are refused.
        pay.findViewById(R.id.ll_week_payfees).performClick();
        // The weekend fee type shows a refusal dialog with this text, and no screen is started.
        TestSupport.withText(ParentHome.dialogWith(R.id.ok_btn).getWindow().getDecorView(), "您当前不符合该缴费类型");
        assertNull(MenuJobs.nextStarted());

        pay.findViewById(R.id.ll_holiday_payfees).performClick();
        assertEquals(PayFeesholidayOnlineActivity.class.getName(), MenuJobs.nextStarted().getComponent().getClassName());
        pay.findViewById(R.id.pay_qf_btn).performClick();
        Intent arrears = MenuJobs.nextStarted();
        assertEquals(PayArrearageActivity.class.getName(), arrears.getComponent().getClassName());
        // The arrears screen receives the total balance as a double. The zero delta demands an
        // exact match.
        assertEquals(-120.5, arrears.getDoubleExtra("money", 0), 0);
        pay.findViewById(R.id.book_payfees).performClick();
        assertEquals(PayBookActivity.class.getName(), MenuJobs.nextStarted().getComponent().getClassName());
        pay.findViewById(R.id.pay_history_txt).performClick();
        assertEquals(PayFeesHistoryActivity.class.getName(), MenuJobs.nextStarted().getComponent().getClassName());
        pay.findViewById(R.id.kf_detail_txt).performClick();
        assertEquals(TuitionChangeDetailActivity.class.getName(), MenuJobs.nextStarted().getComponent().getClassName());
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(PayFeesSelectionActivity pay, int id) {
        View view = pay.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
