/*
 * Exercises the teacher's notice screens end to end under Robolectric against a scripted
 * SchoolServer. The server's startup JSON maps request path templates to canned replies, and the
 * server records every request so the test can check it afterwards. Each test logs in through
 * TeacherDesk and opens the notice screen from the workbench. It then taps views, waits on the
 * looper with TestSupport.waitFor, and checks both what the screens show and the parameters the
 * server received. The first test covers template picking, the refusal when no pupil is chosen, a
 * send to a whole class plus one pupil, a recall from the sent box and filing under a label. The
 * second checks that ticks do not carry over from one send to the next.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Key of the sent-box reply, used both in the startup map and in server.answer partway through
     * a test, so it has to match the server's template text exactly.
     */
    private static final String SENT = "Teacher/GetSendedNotice_V2_3_0/{userId}/{pageIndex}/{pageSize}/{classId}";
    private SchoolServer server;

    /** The sent box: this morning's notice (N1, in this state: 1 sent, 0 recalled) and an older one. */
    private static String sent(int state) {
        // Two notices in one month group, where only N1's state varies. The recall test serves
        // sent(1) at first and swaps in sent(0) just before confirming, so the sent box fetched
        // after the cancel shows N1 as recalled. N2 stays at state 1 with removeFlag 0, and its
        // recall link is expected to be hidden.
        return "[{\"month\":\"2024年3月\",\"noticeList\":["
                + "{\"noticeId\":\"N1\",\"content\":\"明天放假一天\",\"sendDate\":\"03-04 10:00\",\"receiverListCount\":3,\"unReadNum\":1,"
                + "\"state\":" + state + ",\"removeFlag\":1,\"teacherName\":\"王老师\",\"receiverList\":[\"张三\",\"李四\",\"王五\"]},"
                + "{\"noticeId\":\"N2\",\"content\":\"请带水彩笔\",\"sendDate\":\"03-01 09:00\",\"receiverListCount\":3,\"unReadNum\":0,"
                + "\"state\":1,\"removeFlag\":0,\"teacherName\":\"王老师\",\"receiverList\":[\"一年级2班\"]}]}]";
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Draws the frames of the drawer's slide (the test's window has no display that draws them). */
    private static void slide(Activity screen) {
        View window = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 steps of 16 ms move the paused main looper 640 ms in all, with a draw onto the
        // offscreen bitmap after each step so every tick of the slide gets a frame. The decor view
        // must already have a non-zero size, because createBitmap rejects zero.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    @Test
    public void sendsWithATemplateThenRecallsAndLabelsFromTheSentBox() throws Exception {
        // Two classes (C1 with S1 and S2, C2 with S3), one system template type holding one
        // template, the sent box with N1 not yet recalled, and one personal label type P1.
        server = TestSupport.startServer("{\"Teacher/GetClassStudentListByTeacher/{userId}\":["
                + "{\"classId\":\"C1\",\"className\":\"一年级1班\",\"studentList\":[{\"studentId\":\"S1\",\"studentName\":\"张三\",\"studentHeadicon\":\"\"},{\"studentId\":\"S2\",\"studentName\":\"李四\",\"studentHeadicon\":\"\"}]},"
                + "{\"classId\":\"C2\",\"className\":\"一年级2班\",\"studentList\":[{\"studentId\":\"S3\",\"studentName\":\"王五\",\"studentHeadicon\":\"\"}]}],"
                + "\"Teacher/GetNoticeTemplateListV2/{userId}\":{\"systemTempleteType\":[{\"TemplateTypeID\":\"1\",\"TemlateType\":\"放假\","
                + "\"systemNotice\":[{\"TemplateID\":\"M1\",\"Content\":\"明天放假一天\"}]}],\"personTempleteType\":[]},"
                + "\"" + SENT + "\":" + sent(1) + ","
                + "\"Teacher/GetPersonTemplateTypeV2/{userId}\":[{\"TemplateTypeID\":\"P1\",\"TemlateType\":\"作业\"}]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        TNotificationActivity notice = TeacherDesk.open(home, R.id.inform_lay, TNotificationActivity.class);
        RecyclerView students = notice.findViewById(R.id.recyclerview_content);
        // The four rows are class 1's header, its two pupils and class 2's collapsed header, which
        // is why row 2 is a class 1 pupil and row 3 opens class 2 below. The child count is
        // awaited as well, because findViewByPosition and getChildAt need the rows laid out, not
        // merely counted.
        TestSupport.waitFor("classes", () -> students.getAdapter().getItemCount() == 4 && students.getChildCount() == 4);
        // The drawer's template list is filled from this reply, so the reply is awaited before the
        // drawer opens.
        TestSupport.waitFor("templates", () -> server.requests("Teacher/GetNoticeTemplateListV2/{userId}").size() == 1);

        // a template picked from the drawer fills the text; sending to nobody is refused
        notice.findViewById(R.id.template_lay).performClick();
        MyDrawerLayout drawer = notice.findViewById(R.id.id_drawerlayout);
        slide(notice);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        RecyclerView templates = notice.findViewById(R.id.b_recyclerview);
        TestSupport.waitFor("template rows", () -> templates.getChildCount() == 1);
        templates.getChildAt(0).performClick();
        assertEquals("明天放假一天", ((EditText) notice.findViewById(R.id.input_edit_txt)).getText().toString());
        notice.findViewById(R.id.send_btn).performClick();
        // Read without a wait: the refusal comes before any send request, which is why SendNotice
        // is later counted at exactly 1.
        assertEquals("请先选择学生！", ShadowToast.getTextOfLatestToast());

        // class 1 whole, then 王五 of class 2 (opened first)
        TeacherDesk.clickInRow(students, 0, R.id.check_lay);
        // Tapping check_lay on row 0 ticks the whole class, which the test observes through the
        // checkbox of row 2, a class 1 pupil.
        TestSupport.waitFor("class 1 ticked", () -> ((CheckBox) students.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.checkbox)).isChecked());
        students.getLayoutManager().findViewByPosition(3).performClick();
        // Opening class 2 adds its single pupil, raising the count from 4 to 5 and placing that
        // pupil at position 4, which is tapped next.
        TestSupport.waitFor("class 2 open", () -> students.getAdapter().getItemCount() == 5 && students.getChildCount() == 5);
        students.getLayoutManager().findViewByPosition(4).performClick();
        notice.findViewById(R.id.send_btn).performClick();
        TestSupport.waitFor("sent", () -> server.requests("Teacher/SendNotice").size() == 1);
        SchoolServer.Received sent = server.requests("Teacher/SendNotice").get(0);
        assertEquals("明天放假一天", sent.param("content"));
        // receicerList is used as the server names it. Only the presence of all three pupil ids is
        // checked, not their order or format.
        String receivers = sent.param("receicerList");
        assertTrue(receivers, receivers.contains("S1") && receivers.contains("S2") && receivers.contains("S3"));
        TestSupport.waitFor("sent note", () -> "通知发送成功！".equals(ShadowToast.getTextOfLatestToast()));

        // the sent box: recall the notice, then file it under a template label
        notice.findViewById(R.id.title_right_btn).performClick();
        TNotificationBoxActivity box = TeacherDesk.started(notice, TNotificationBoxActivity.class);
        RecyclerView months = box.findViewById(R.id.recycleview);
        TestSupport.waitFor("sent notices", () -> months.getChildCount() > 0
                && months.getChildAt(0).findViewById(R.id.mouth_txt) != null);
        ViewGroup notices = months.getChildAt(0).findViewById(R.id.content_lay);
        assertEquals("2024年3月", text(months.getChildAt(0), R.id.mouth_txt));
        assertEquals("收件人：张三, 李四, 王五", text(notices.getChildAt(0), R.id.expandable_text));
        // The unread text comes from unReadNum 1 over receiverListCount 3. N2, with unReadNum 0,
        // shows the all-read text instead.
        assertEquals("未读(1/3)", text(notices.getChildAt(0), R.id.read_num_txt));
        assertEquals("全部已读", text(notices.getChildAt(1), R.id.read_num_txt));
        assertEquals(View.GONE, notices.getChildAt(1).findViewById(R.id.recall_txt).getVisibility());
        notices.getChildAt(0).findViewById(R.id.recall_txt).performClick();
        Dialog recall = ShadowDialog.getLatestDialog();
        assertEquals("是否确定撤回？", text(recall.getWindow().getDecorView(), R.id.dialog_txt));
        // Swapped before the confirm so that the sent-box fetch following the cancel returns N1
        // with state 0, turning the row's link into the recalled text.
        server.answer(SENT, sent(0));
        recall.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("recalled", () -> "通知已被撤回".equals(text(notices.getChildAt(0), R.id.recall_txt)));
        assertEquals("N1", server.requests("Teacher/CancelNotice/{noticeId}").get(0).param("noticeId"));

        notices.getChildAt(1).findViewById(R.id.template_txt).performClick();
        TemplateLabelActivity labels = TeacherDesk.started(box, TemplateLabelActivity.class);
        RecyclerView labelList = labels.findViewById(R.id.recyclerView);
        TestSupport.waitFor("labels", () -> labelList.getChildCount() == 2);
        assertEquals("作业", text(labelList.getChildAt(0), R.id.checkbox));
        labelList.getChildAt(1).findViewById(R.id.add_lable_lay).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_txt)).setText("家长会");
        add.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("label added", () -> server.requests("Teacher/SaveNoticeTemplateTypeV2").size() == 1);
        assertEquals("家长会", server.requests("Teacher/SaveNoticeTemplateTypeV2").get(0).param("templateTypeName"));
        labels.findViewById(R.id.title_right_btn).performClick();
        // Tapping the title button files the notice and closes the screen, so isFinishing marks
        // the point at which the filing request has been recorded.
        TestSupport.waitFor("filed", labels::isFinishing);
        SchoolServer.Received filed = server.requests("Teacher/SaveNoticeTemplateV2").get(0);
        // The filing names P1, the only label served, together with N2, the notice whose label
        // link was tapped.
        assertEquals("P1", filed.param("templateTypeId"));
        assertEquals("N2", filed.param("noticeInfoID"));
    }

    @Test
    public void aSecondNoticeGoesOnlyToTheStudentsTickedForIt() throws Exception {
        server = TestSupport.startServer("{\"Teacher/GetClassStudentListByTeacher/{userId}\":["
                + "{\"classId\":\"C1\",\"className\":\"一年级1班\",\"studentList\":[{\"studentId\":\"S1\",\"studentName\":\"张三\",\"studentHeadicon\":\"\"},{\"studentId\":\"S2\",\"studentName\":\"李四\",\"studentHeadicon\":\"\"}]},"
                + "{\"classId\":\"C2\",\"className\":\"一年级2班\",\"studentList\":[{\"studentId\":\"S3\",\"studentName\":\"王五\",\"studentHeadicon\":\"\"}]}],"
                + "\"Teacher/GetNoticeTemplateListV2/{userId}\":{\"systemTempleteType\":[],\"personTempleteType\":[]}}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        TNotificationActivity notice = TeacherDesk.open(TeacherDesk.workbench(), R.id.inform_lay, TNotificationActivity.class);
        RecyclerView students = notice.findViewById(R.id.recyclerview_content);
        TestSupport.waitFor("classes", () -> students.getAdapter().getItemCount() == 4 && students.getChildCount() == 4);

        // class 1 gets the first notice; after the list reloads only class 2 is ticked for the second
        TeacherDesk.clickInRow(students, 0, R.id.check_lay);
        ((EditText) notice.findViewById(R.id.input_edit_txt)).setText("明天放假一天");
        notice.findViewById(R.id.send_btn).performClick();
        // A second template request, together with four rows again, shows the list has reloaded
        // after the send with class 2 collapsed, before the next ticks are made.
        TestSupport.waitFor("reloaded", () -> server.requests("Teacher/GetNoticeTemplateListV2/{userId}").size() == 2
                && students.getChildCount() == 4);
        TeacherDesk.clickInRow(students, 3, R.id.check_lay);
        ((EditText) notice.findViewById(R.id.input_edit_txt)).setText("请带水彩笔");
        notice.findViewById(R.id.send_btn).performClick();
        TestSupport.waitFor("second sent", () -> server.requests("Teacher/SendNotice").size() == 2);
        // The JSON is compared exactly: S1 and S2, ticked for the first notice, are absent, so
        // only class 2's pupil is sent, with its class id.
        assertEquals("[{\"studentId\":\"S3\",\"classId\":\"C2\"}]",
                server.requests("Teacher/SendNotice").get(1).param("receicerList"));
    }
}
