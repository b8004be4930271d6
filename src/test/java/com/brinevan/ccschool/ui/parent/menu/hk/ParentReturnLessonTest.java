/*
 * Drives a parent from the message tab to the return-lesson task list, then to the report for one
 * task, against a local school server that answers each endpoint key with canned JSON. The test
 * logs in, taps the homework reminder row, follows the return button to the task list, then taps
 * the first row to open its report. Each screen is taken from the intent the screen before it
 * started, so the clicks must happen in this order. Assertions check both the rendered text and
 * the parameters the server recorded for each request.
 */
package com.brinevan.ccschool.ui.parent.menu.hk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.homework.PhwListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** Return-lesson tasks from the homework list, and the child's report of one. */
@RunWith(RobolectricTestRunner.class)
public class ParentReturnLessonTest {

    /**
     * These keys name the canned responses in the startServer JSON and look up recorded requests
     * in server.requests, so the two must stay identical strings.
     */
    private static final String MESSAGES = "MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}/{userIdentity}/{schoolId}";
    private static final String TASKS = "ReturnTask/GetClassTaskListParent";
    private static final String RECORD = "ReturnTask/GetStudentTaskRecord_parent";

    /**
     * A new server is started inside the test and stopped after it, so no canned answer carries
     * over between tests.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReturnLessonTasksAndTheChildsRecord() throws Exception {
        // The first task is not ended and has score A. The second has no score, finishState 0 and
        // isEnd 1. The record gives score 95, beyondRate 80, an A count of 12 and two submitters.
        server = TestSupport.startServer("{\"" + MESSAGES + "\": {\"classId\": [], \"items\": [{\"messageTypeId\": 5,"
                + " \"messageTypeNme\": \"作业提醒\"}]},"
                + "\"" + TASKS + "\": [{\"id\": \"h1\", \"weekTaskId\": \"w1\", \"taskDesc\": \"朗读第一课\", \"taskType\": 1,"
                + " \"publishDate\": \"05-06\", \"endDate\": \"05-08\", \"teacherName\": \"王老师\", \"bookInfo\": \"英语一\","
                + " \"isEnd\": 0, \"commentState\": 1, \"score\": \"A\"},"
                + " {\"id\": \"h2\", \"taskDesc\": \"练习册\", \"taskType\": 2, \"submitType\": 1, \"finishState\": 0, \"isEnd\": 1}],"
                + "\"" + RECORD + "\": {\"level\": \"A\", \"score\": \"95\", \"beyondRate\": 80, \"totalStudentNum\": \"30\","
                + " \"levelReport\": [{\"levelName\": \"A\", \"stuNum\": 12}, {\"levelName\": \"B\", \"stuNum\": 10}],"
                + " \"submitStudentList\": [{\"studentName\": \"李明\"}, {\"studentName\": \"王芳\"}]}}");
        MenuJobs.loginParent();
        MainBottomTabActivity home = Robolectric.buildActivity(MainBottomTabActivity.class).setup().get();
        ParentHome.tapRow(home.findViewById(R.id.recyclerView), "作业提醒");
        PhwListActivity homework = MenuJobs.start(MenuJobs.nextStarted());
        homework.findViewById(R.id.return_txt).performClick();
        PhkListActivity tasks = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView rows = tasks.findViewById(R.id.recyclerview);
        // Rows are bound after the task request returns, so the test polls until both exist before
        // reading them.
        TestSupport.waitFor("tasks", () -> rows.getChildCount() == 2);
        // No canned response contains c1, so the app sends this class id from its own logged-in
        // state.
        assertEquals("c1", server.requests(TASKS).get(0).param("classId"));
        assertEquals("A", text(rows.getChildAt(0), R.id.grade_txt));
        assertEquals("发布人：王老师", text(rows.getChildAt(0), R.id.publis_people_txt));
        // The second row has no score, and its grade cell shows 未提交 instead.
        assertEquals("未提交", text(rows.getChildAt(1), R.id.grade_txt));

        rows.getChildAt(0).performClick();
        PhkReportActivity report = MenuJobs.start(MenuJobs.nextStarted());
        View page = report.getWindow().getDecorView();
        // The record arrives asynchronously, so the test waits on the score. The later assertions
        // read fields from the same response.
        TestSupport.waitFor("report", () -> "95".equals(text(page, R.id.score_txt)));
        // The report is requested with the tapped row's id h1, not its weekTaskId w1.
        assertEquals("h1", server.requests(RECORD).get(0).param("backWorkTaskId"));
        // No response contains this line, so the report screen supplies it itself.
        assertEquals("坚持，为了更好的自己！", text(page, R.id.encourage_txt));
        assertEquals("12", text(page, R.id.grade_a_txt));
        // The count 2 is the length of submitStudentList, not totalStudentNum, which is 30.
        assertEquals("当前已有2人还课", text(page, R.id.finsh_num_txt));
        // The 80 comes straight from beyondRate.
        assertEquals("本次成绩已超过全班的80%的同学", text(page, R.id.progress_txt));
    }
}
