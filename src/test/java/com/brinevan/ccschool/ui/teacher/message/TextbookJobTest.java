/*
 * Exercises the textbook-package reminders of the message tab. Reminder m1 is opened, a textbook
 * update is applied for with its aid unticked, and an integration is applied for with exam and
 * meeting times. Both tests share one server setup: textbook 新概念2 costs 30 and its aid 5.5, so the
 * total reads 35.50 with the aid and 30.00 without. The helpers drive the app's pickers, namely
 * the calendar sheet, the textbook menu fragment and the hour wheel. The second test checks that
 * switching textbooks away and back offers the aid ticked again.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.message.textbook.IntegratedActivity;
import com.brinevan.ccschool.ui.teacher.message.textbook.TbUpdateApplyActivity;
import com.brinevan.ccschool.ui.teacher.message.textbook.TextBookActivity;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import school.server.SchoolServer;

/** Message tab, textbook reminders: an update applied for (one extra unticked), then an integration. */
@RunWith(RobolectricTestRunner.class)
public class TextbookJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void appliesForUpdateAndIntegration() throws Exception {
        // No other textbooks, so the apply form offers only 新概念2.
        startServer("");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        TeacherHome.rows(home, R.id.recyclerView, 1).getChildAt(0).performClick();
        TextBookActivity reminders = TeacherHome.next(TextBookActivity.class);
        RecyclerView cards = TeacherHome.rows(reminders, R.id.recyclerview, 1);
        assertTrue(TeacherHome.texts(cards).contains("本册即将学完"));
        // Formatted like the dates the app sends; confirmDate takes the day the calendar offers,
        // which is this same day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        cards.getChildAt(0).findViewById(R.id.apply_txt).performClick();
        TbUpdateApplyActivity apply = TeacherHome.next(TbUpdateApplyActivity.class);
        assertEquals("m1", apply.getIntent().getStringExtra("msgId"));
        TextView total = apply.findViewById(R.id.total_price_txt);
        // The form loads asynchronously; 30 plus 5.5 gives 35.50 once the data is in.
        TestSupport.waitFor("textbook", () -> "35.50".equals(total.getText().toString()));
        assertEquals("新概念2", ((TextView) apply.findViewById(R.id.textbook_txt)).getText().toString());
        ((ViewGroup) apply.findViewById(R.id.tbAssist_lay)).getChildAt(0).performClick();
        assertEquals("30.00", total.getText().toString());
        apply.findViewById(R.id.submit_sp_txt).performClick();
        // Submitting without a start date is refused with a toast.
        assertEquals("请选择开始使用时间！", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.begin_time_lay).performClick();
        confirmDate();
        apply.findViewById(R.id.submit_sp_txt).performClick();
        TestSupport.waitFor("applied", apply::isFinishing);
        Map<String, String> sent = server.requests("DdApproval/SubmitTbUpdateApplyData").get(0).fields;
        assertEquals("m1", sent.get("msgrId"));
        // needSets is the class student count, classStuCnt "30" in the apply reply.
        assertEquals("30", sent.get("needSets"));
        assertEquals(today, sent.get("beginTime"));
        assertTrue(sent.get("textbookItems").contains("新概念2"));
        // The unticked aid is left out of the submitted items, while the textbook stays in.
        assertFalse(sent.get("textbookItems").contains("练习册"));

        // The reminder card is still on the list after the apply screen finishes, so it starts the
        // integration from the same row.
        cards.getChildAt(0).findViewById(R.id.integrated_txt).performClick();
        IntegratedActivity integrate = TeacherHome.next(IntegratedActivity.class);
        integrate.findViewById(R.id.submit_sp_txt).performClick();
        // The exam date is the first thing checked on submit.
        assertEquals("请选择考试日期！", ShadowToast.getTextOfLatestToast());
        integrate.findViewById(R.id.exam_date_lay).performClick();
        confirmDate();
        // Hours 8 and 9 at minute 00 become "08:00-09:00" after the exam date in examTime.
        pickTime(integrate, R.id.exam_begin_time_txt, 8);
        pickTime(integrate, R.id.exam_end_time_txt, 9);
        integrate.findViewById(R.id.meeting_date_lay).performClick();
        confirmDate();
        pickTime(integrate, R.id.meeting_begin_time_txt, 14);
        pickTime(integrate, R.id.meeting_end_time_txt, 15);
        ((EditText) integrate.findViewById(R.id.meeting_place_edit)).setText("三楼会议室");
        integrate.findViewById(R.id.submit_sp_txt).performClick();
        TestSupport.waitFor("integrated", integrate::isFinishing);
        sent = server.requests("DdApproval/SubmitIntegrateApplyData").get(0).fields;
        assertEquals(today + " 08:00-09:00", sent.get("examTime"));
        assertEquals(today + " 14:00-15:00", sent.get("meetingTime"));
        assertEquals("三楼会议室", sent.get("meetingPlace"));
        // curtProgress is sent as the reminder's "Unit 5", not typed on this screen.
        assertEquals("Unit 5", sent.get("curtProgress"));
    }

    @Test
    public void anAidUntickedBeforeSwitchingTextbooksIsOfferedAgainOnReturn() throws Exception {
        // Adds 新概念3 at price 32 with no aids as a second choice in textbookItems.
        startServer(",{\"tbid\":\"tb2\",\"tbname\":\"新概念3\",\"tbprice\":\"32\"}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        TeacherHome.rows(home, R.id.recyclerView, 1).getChildAt(0).performClick();
        TextBookActivity reminders = TeacherHome.next(TextBookActivity.class);
        TeacherHome.rows(reminders, R.id.recyclerview, 1).getChildAt(0).findViewById(R.id.apply_txt).performClick();
        TbUpdateApplyActivity apply = TeacherHome.next(TbUpdateApplyActivity.class);
        TextView total = apply.findViewById(R.id.total_price_txt);
        // Waits for 35.50, the total with the aid still ticked.
        TestSupport.waitFor("textbook", () -> "35.50".equals(total.getText().toString()));
        ((ViewGroup) apply.findViewById(R.id.tbAssist_lay)).getChildAt(0).performClick();
        assertEquals("30.00", total.getText().toString());

        pickTextbook(apply, "新概念3");
        // Going to 新概念3 and back to 新概念2 brings the aid back ticked, so the total returns from
        // 30.00 to 35.50.
        pickTextbook(apply, "新概念2");
        assertEquals("35.50", total.getText().toString());
        apply.findViewById(R.id.begin_time_lay).performClick();
        confirmDate();
        apply.findViewById(R.id.submit_sp_txt).performClick();
        TestSupport.waitFor("applied", apply::isFinishing);
        // The aid ticked again on return is submitted with the items.
        assertTrue(server.requests("DdApproval/SubmitTbUpdateApplyData").get(0).fields.get("textbookItems").contains("练习册"));
    }

    /**
     * Opens the textbook menu and runs pending fragment transactions, so the dialog fragment
     * tagged "HomeWorkListActivity" exists with a view. It then clicks the row with the given name
     * and runs the transactions again, letting the choice settle before the label is checked.
     */
    private static void pickTextbook(TbUpdateApplyActivity apply, String name) {
        apply.findViewById(R.id.text_book_lay).performClick();
        apply.getFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) apply.getFragmentManager().findFragmentByTag("HomeWorkListActivity");
        TestSupport.withText(menu.getView().findViewById(R.id.lv_menu), name).performClick();
        apply.getFragmentManager().executePendingTransactions();
        assertEquals(name, ((TextView) apply.findViewById(R.id.textbook_txt)).getText().toString());
    }

    /** One reminder for class m1; the apply form offers 新概念2 with its 练习册 aid, then otherTextbooks. */
    private void startServer(String otherTextbooks) throws Exception {
        // otherTextbooks is spliced after the first entry inside the textbookItems array, so it
        // must be empty or begin with a comma.
        server = TestSupport.startServer("{\"" + ClassMessageJobTest.CENTER + "\":{\"items\":["
                + "{\"messageTypeId\":20,\"messageTypeNme\":\"教材包\",\"lastContent\":\"教材更新提醒\"}]},"
                + "\"TbUpdate/GetTbUpdateListData\":[{\"msgrId\":\"m1\",\"msgrType\":0,\"className\":\"一年级1班\","
                + "\"curtProgress\":\"Unit 5\",\"msgrContent\":\"本册即将学完\",\"hasApply\":0}],"
                + "\"TbUpdate/GetTbUpdateApplyData\":{\"className\":\"一年级1班\",\"curtProgress\":\"Unit 5\",\"classStuCnt\":\"30\","
                + "\"textbookItems\":[{\"tbid\":\"tb1\",\"tbname\":\"新概念2\",\"tbprice\":\"30\","
                + "\"tbassistItems\":[{\"tbassistid\":\"a1\",\"tbassistname\":\"练习册\",\"tbassistprice\":\"5.5\"}]}"
                + otherTextbooks + "]}}");
    }

    /** Takes the day the calendar sheet offers (today). */
    private static void confirmDate() {
        // The latest dialog may still be null or lack the confirm button right after the click, so
        // the wait needs both.
        TestSupport.waitFor("calendar", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qd_txt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.qd_txt).performClick();
        // Waiting until the sheet closes keeps a later step from finding this sheet as the latest
        // dialog.
        TestSupport.waitFor("calendar closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the hour/minute picker of a field and takes the given hour at minute 00. */
    private static void pickTime(Activity screen, int field, int hour) {
        screen.findViewById(field).performClick();
        // The picker's views are searched from the root of the view that holds tv_finish; the
        // first WheelView found is taken as the hour wheel.
        WheelView hours = firstWheel(screen.findViewById(R.id.tv_finish).getRootView());
        // The hour wheel's item 0 is hour 1, so hour 8 is item 7, and the field then reads
        // "08:00". The minute wheel is left as it was, at 00.
        hours.setCurrentItem(hour - 1);
        screen.findViewById(R.id.tv_finish).performClick();
        assertEquals(String.format("%02d:00", hour), ((TextView) screen.findViewById(field)).getText().toString());
    }

    /**
     * Depth-first search in child index order that returns the first WheelView, the view itself
     * included, or null when there is none.
     */
    private static WheelView firstWheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
