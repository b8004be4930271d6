/*
 * Drives the teacher's online-task screens end to end under Robolectric, against a local
 * SchoolServer that answers each CivaTask endpoint with a canned body. One test runs in a fixed
 * order: the tab list loads the current package, a week task is assigned, one result and then a
 * batch are scored, the history tab opens a past package, and the list is filtered. Later steps
 * reuse the tabs activity and the requests the server recorded earlier, so the steps can't be
 * reordered freely. For example, the second SummitComment request is the batch one only because
 * the single comment was sent first.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.AddOnlineActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.AddSelectOnlineActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineBatchCommentActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineCommentActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineHistoryDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineHistoryFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineXtDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import school.server.SchoolServer;

/** Online tasks from the workbench tile: assign from a textbook's week, score one result and a batch, look at past tasks. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTaskTest {

    /**
     * Started inside the test so each run gets its own canned answers; tearDown stops it after
     * every test, failing ones included.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void assignReviewAndHistory() throws Exception {
        // The body uses single quotes for readability, and they are turned into double quotes
        // before the server starts; it is keyed by endpoint path. The GetJobDetail package p1
        // supplies the title the tab list must show.
        server = TestSupport.startServer(("{'CivaTask/GetJobDetail': {classPackageId:'p1', title:'第一周任务', teacherType:0,"
                + " allTaskList:[{taskId:'t1', classTaskId:'ct1', taskName:'课文朗读', taskType:11, formatDate:'03-01', allNum:2, completedNum:2}]},"
                + "'CivaTask/GetTextBookList': [{bookId:'b1', bookName:'英语一上'}],"
                + "'CivaTask/GetWeekNameList': [{unitId:'u1', weekName:'第一周', weekIndex:1,"
                + " weekTaskList:[{taskId:'t1', taskName:'课文朗读'}, {taskId:'t2', taskName:'单词拼写'}]}],"
                + "'CivaTask/PublishTask': '', 'CivaTask/SummitComment': {id:'cm1', commentLevel:'B'},"
                + "'CivaTask/GetJobTaskDetail': {classTaskId:'ct1', clueStepId:'st1', taskName:'课文朗读', taskType:11, endTime:'03-07',"
                + " studentResultList:[{studentId:'s1', studentName:'李明', studentTaskId:'k1', examId:'e1', score:90, totalScore:100, commentInfo:{}},"
                + " {studentId:'s2', studentName:'张华', studentTaskId:'k2', examId:'e2', score:80, totalScore:100, commentInfo:{}}],"
                + " unSubmitStuList:[{studentId:'s3', studentName:'王五'}]},"
                + "'CivaTask/GetJobList': [{packageId:'p0', title:'上周任务', createDateStr:'02-20', endTimeStr:'02-27', preBookName:'英语一上', previewTaskNum:2}]}")
                .replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        // Opens the workbench tile with id work_lay and expects it to start ThwTabListActivity;
        // settle lets the list load before its texts are read.
        ThwTabListActivity tabs = TeacherDesk.open(TeacherDesk.workbench(), R.id.work_lay, ThwTabListActivity.class);
        Homework.settle();
        assertTrue(TestSupport.texts(tabs.getWindow().getDecorView()).contains("第一周任务"));

        // Assign: pick the week's second task as preview work, and an end date.
        Homework.onScreen(tabs.findViewById(R.id.add_img));
        tabs.findViewById(R.id.add_img).performClick();
        TestSupport.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "布置线上任务").performClick();
        AddOnlineActivity add = TeacherDesk.started(tabs, AddOnlineActivity.class);
        Homework.onScreen(add.findViewById(R.id.publish_btn));
        add.findViewById(R.id.publish_btn).performClick();
        // Publishing with no task chosen must be refused with a toast, so the first PublishTask
        // request recorded later is the real one.
        assertEquals("请选择任务", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.prepare_lay).performClick();
        // The picker is built from the exact intent the add screen launched with request code
        // 10016, and that same intent is handed back in receiveResult so the result reaches the
        // matching request.
        Intent selectIntent = Homework.startedForResult(add, 10016);
        AddSelectOnlineActivity select = Robolectric.buildActivity(AddSelectOnlineActivity.class, selectIntent).setup().get();
        Homework.settle();
        // Row 1 is the week's second task, t2; checking it is what puts stepId t2 into the
        // published JSON.
        Homework.row(select.findViewById(R.id.recyclerView), 1).findViewById(R.id.check_bok).performClick();
        select.findViewById(R.id.publis_btn).performClick();
        shadowOf(add).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The returned result fills the textbook line from bookName of b1 and the week's name.
        assertTrue(TestSupport.texts(add.getWindow().getDecorView()).contains("教材：英语一上 -第一周"));
        add.findViewById(R.id.end_time_lay).performClick();
        Homework.settle();
        ((DialogFragment) add.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.qd_txt).performClick();
        add.findViewById(R.id.publish_btn).performClick();
        SchoolServer.Received publish = TestSupport.request(server, "CivaTask/PublishTask");
        // Traced from the canned week: unit u1 with weekIndex 1 and the chosen task t2 give
        // exactly one entry, with stepSeq and category both 0.
        assertEquals("[{\"unitId\":\"u1\",\"weekIndex\":1,\"stepId\":\"t2\",\"stepSeq\":0,\"category\":0}]", publish.param("stepIdListJson"));
        assertEquals("b1", publish.param("preBookId"));
        // waitFor polls until the add screen finishes, which shows the publish answer was handled.
        TestSupport.waitFor("published", add::isFinishing);

        // Score one result: a level is required.
        Homework.row(tabs.findViewById(R.id.recyclerView), 0).performClick();
        OnlineXtDetailActivity task = TeacherDesk.started(tabs, OnlineXtDetailActivity.class);
        Homework.settle();
        // Both results, s1 and s2, have an empty commentInfo, so both count as uncommented.
        assertTrue(TestSupport.texts(task.getWindow().getDecorView()).contains("未点评（2）"));
        Homework.row(task.findViewById(R.id.score_recyclerView), 0).performClick();
        OnlineCommentActivity one = TeacherDesk.started(task, OnlineCommentActivity.class);
        one.findViewById(R.id.submit_txt).performClick();
        // Submitting with no level picked is refused; b_img then picks level B, which is sent as
        // comment "B" with the typed text for student s1.
        assertEquals("请选择评价等级！", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.b_img).performClick();
        ((EditText) one.findViewById(R.id.edit_txt)).setText("读得不错");
        one.findViewById(R.id.submit_txt).performClick();
        String single = TestSupport.request(server, "CivaTask/SummitComment").param("jsonString");
        assertTrue(single, single.contains("\"studentId\":\"s1\"") && single.contains("\"comment\":\"B\"") && single.contains("读得不错"));

        // Score a batch without the second student.
        task.findViewById(R.id.batch_txt).performClick();
        OnlineBatchCommentActivity batch = TeacherDesk.started(task, OnlineBatchCommentActivity.class);
        Homework.row(batch.findViewById(R.id.batch_list), 1).performClick();
        // Submitting the batch opens a level sheet rather than sending at once.
        batch.findViewById(R.id.submit_txt).performClick();
        Homework.settle();
        // The sheet is held as a View in the activity's private field commentDialog, so it is
        // fetched by reflection rather than through ShadowDialog.
        View sheet = ReflectionHelpers.getField(batch, "commentDialog");
        Homework.onScreen(sheet.findViewById(R.id.submit_txt));
        sheet.findViewById(R.id.c_img).performClick();
        sheet.findViewById(R.id.submit_txt).performClick();
        // Waiting for a second SummitComment request separates the batch from the single comment;
        // get(1) is the batch, which must still hold s1 with level C.
        TestSupport.waitFor("batch sent", () -> server.requests("CivaTask/SummitComment").size() == 2);
        String many = server.requests("CivaTask/SummitComment").get(1).param("jsonString");
        assertTrue(many, many.contains("\"studentId\":\"s1\"") && many.contains("\"comment\":\"C\""));

        // History: the past task list and a past task.
        tabs.findViewById(R.id.history_txt).performClick();
        ThwTabHistoryActivity history = TeacherDesk.started(tabs, ThwTabHistoryActivity.class);
        Homework.settle();
        // The past package p0 from GetJobList must be listed by its title.
        assertTrue(TestSupport.texts(history.getWindow().getDecorView()).contains("上周任务"));
        // The past list lives in the OnlineHistoryFragment among the history screen's fragments;
        // get() fails the test if none is attached.
        View pastList = history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OnlineHistoryFragment).findFirst().get().getView().findViewById(R.id.recyclerview);
        Homework.row((RecyclerView) pastList, 0).performClick();
        Activity past = TeacherDesk.started(history, OnlineHistoryDetailActivity.class);
        // The detail screen must receive p0 in its intent and request GetJobDetail with p0, not
        // with the current package p1.
        assertEquals("p0", past.getIntent().getStringExtra("classPackageId"));
        assertEquals("p0", TestSupport.request(server, "CivaTask/GetJobDetail").param("classPackageId"));

        // Filter the task list: only the preview tasks (none this week) are listed.
        tabs.findViewById(R.id.screen_txt).performClick();
        // prepare_lay narrows the list to preview tasks; the current package's only task, ct1, is
        // not counted, so the header reads zero.
        tabs.findViewById(R.id.prepare_lay).performClick();
        assertTrue(TestSupport.texts(tabs.getWindow().getDecorView()).contains("预习（0条）"));
    }
}
