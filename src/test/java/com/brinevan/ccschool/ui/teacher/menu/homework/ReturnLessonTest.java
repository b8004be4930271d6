/*
 * Exercises the teacher's return-lesson screens in one ordered Robolectric test, against a
 * SchoolServer that answers each ReturnTask endpoint with a canned body. The list screen opened
 * from the workbench hosts a task-list tab and a verbal tab. The test assigns a verbal task,
 * scores a pen return and reloads its detail, opens the pen report and the accuracy chart, grades
 * a verbal return and pages the verbal list. listOf finds a tab's RecyclerView among the screen's
 * fragments, and countPixels scans a bitmap so the chart can be checked by its pixels, which
 * native graphics mode makes real. Server answers are swapped mid-test, so later checks depend on
 * earlier steps.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.AddHkActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.HkListActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.LineChartActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.PenHkCommentActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.PenHkDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.PenHkReportActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.VerbalHkDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.VerbalReportActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.AccuracyReportFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.HkListFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.HkTaskListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import school.server.SchoolServer;

/** Return-lesson tasks from the workbench tile: assign one, score a pen return, grade verbal returns, read the reports and the accuracy chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturnLessonTest {

    /**
     * One server per test run; tearDown stops it after each test, whether or not it passed.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void assignGradeAndReadReports() throws Exception {
        // Keys are endpoint paths, and single quotes are turned into double quotes before the
        // server starts. The list's only row, for book 语文一上, is what the check below expects to
        // find.
        server = TestSupport.startServer(("{'ReturnTask/GetClassTaskList': [{id:'bw1', taskId:'tk1', taskDesc:'朗读第一课', courseType:'教材',"
                + " bookInfo:'语文一上', publishDate:'03-01', endDate:'03-07', submitStuNum:1, totalStuNum:2}],"
                + "'ReturnTask/GetClassBook': [{bookId:'b1', bookName:'语文一上'}],"
                + "'ReturnTask/GetTaskAndStepList': [{stepId:'sp1', title:'朗读课文', taskType:1}, {stepId:'sp2', title:'背诵课文', taskType:2}],"
                + "'ReturnTask/GetClassTaskDetail': {stepId:'sp1', taskDesc:'朗读第一课', bookInfo:'语文一上', endDate:'03-07',"
                + " submitStudent:{commentStudentList:[], unCommentStudentList:[{studentId:'s1', studentName:'李明', submitType:1}],"
                + " stuList:[{studentId:'s1', studentName:'李明', grade:'A'}]},"
                + " unSubmitStudentList:[{studentId:'s2', studentName:'张华'}, {studentId:'s3', studentName:'王五'}]},"
                + "'ReturnTask/GetStudentTaskRecord': {finishDate:'03-02', comment:'读完了', imgs:[]},"
                + "'ReturnTask/GetTaskReport': {practiceId:'pr1', finishRate:'50', levelList:[{levelName:'A', stuNum:1,"
                + " studentList:[{studentId:'s1', studentName:'李明', submitType:1}]}, {levelName:'未还课', stuNum:1}]},"
                + "'ReturnTask/GetOnlinePracticeReport': [{practiceId:'pr1', index:1, rate:80}, {practiceId:'pr1', index:2, rate:40}]}")
                .replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        HkListActivity list = TeacherDesk.open(TeacherDesk.workbench(), R.id.bk_lay, HkListActivity.class);
        Homework.settle();
        assertTrue(TestSupport.texts(list.getWindow().getDecorView()).contains("教材：语文一上"));

        // Assign a verbal task: its course type first, then a step of the book.
        list.findViewById(R.id.add_img).performClick();
        Homework.settle();
        // The course-type menu is a DialogFragment found under the tag "CallTheRollActivity";
        // withText on its title only asserts that the title is present.
        View menu = ((DialogFragment) list.getFragmentManager().findFragmentByTag("CallTheRollActivity")).getDialog().getWindow().getDecorView();
        TestSupport.withText(menu, "选择发布的课程类型");
        TestSupport.withText(menu, "口语").performClick();
        AddHkActivity add = TeacherDesk.started(list, AddHkActivity.class);
        Homework.settle();
        add.findViewById(R.id.publis_btn).performClick();
        // Publishing with nothing checked is refused with a toast before any PublishTask request
        // is made.
        assertEquals("请选择发布的任务！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) Homework.row(add.findViewById(R.id.recyclerView), 1).findViewById(R.id.check_bok)).setChecked(true);
        add.findViewById(R.id.publis_btn).performClick();
        SchoolServer.Received publish = TestSupport.request(server, "ReturnTask/PublishTask");
        assertEquals("1", publish.param("teacherType"));
        assertEquals("[{\"stepId\":\"sp2\",\"title\":\"背诵课文\",\"taskType\":2}]", publish.param("taskListJson"));
        TestSupport.waitFor("published", add::isFinishing);

        // Score a pen return (a score is required), then its report and the accuracy chart.
        Homework.row(listOf(list, HkTaskListFragment.class), 0).performClick();
        PenHkDetailActivity pen = TeacherDesk.started(list, PenHkDetailActivity.class);
        Homework.settle();
        assertTrue(TestSupport.texts(pen.getWindow().getDecorView()).contains("未评分（1）"));
        // The detail's only uncommented student, s1, is row 0; its score screen refuses an empty
        // score.
        Homework.row(pen.findViewById(R.id.score_recyclerView), 0).performClick();
        PenHkCommentActivity score = TeacherDesk.started(pen, PenHkCommentActivity.class);
        Homework.settle();
        score.findViewById(R.id.submit_txt).performClick();
        assertEquals("请输入分值！", ShadowToast.getTextOfLatestToast());
        ((EditText) score.findViewById(R.id.edit_txt)).setText("95");
        score.findViewById(R.id.submit_txt).performClick();
        // The score travels as the string "95" inside the jsonString for s1.
        String scored = TestSupport.request(server, "ReturnTask/CommentStudentTask").param("jsonString");
        assertTrue(scored, scored.contains("\"studentId\":\"s1\"") && scored.contains("\"score\":\"95\""));
        TestSupport.waitFor("scored", score::isFinishing);
        // Before the detail reloads, GetClassTaskDetail is re-answered with s1 moved to the
        // commented list, so the refreshed count reads one returned.
        server.answer("ReturnTask/GetClassTaskDetail", ("{stepId:'sp1', taskDesc:'朗读第一课', submitStudent:{commentStudentList:"
                + "[{studentId:'s1', studentName:'李明', submitType:1, score:'95'}], unCommentStudentList:[],"
                + " stuList:[{studentId:'s1', studentName:'李明', grade:'A'}]},"
                + " unSubmitStudentList:[{studentId:'s2', studentName:'张华'}, {studentId:'s3', studentName:'王五'}]}").replace('\'', '"'));
        // Request code 10029 must match the one the detail used to start the score screen;
        // RESULT_OK is what makes it reload.
        shadowOf(pen).receiveResult(Homework.startedForResult(pen, 10029), android.app.Activity.RESULT_OK, null);
        Homework.settle();
        assertTrue(TestSupport.texts(pen.getWindow().getDecorView()).contains("已还课（1）"));

        TestSupport.withText(pen.getWindow().getDecorView(), "查看还课报告").performClick();
        PenHkReportActivity report = TeacherDesk.started(pen, PenHkReportActivity.class);
        Homework.settle();
        String shown = TestSupport.texts(report.getWindow().getDecorView()).toString();
        // finishRate "50" must show as "还课率 50%", level A must list student s1, and the second
        // practice entry, index 2, must show as "第2题".
        assertTrue(shown, shown.contains("还课率 50%") && shown.contains("李明") && shown.contains("第2题"));
        // explain_txt inside the AccuracyReportFragment opens the line chart.
        report.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AccuracyReportFragment).findFirst().get()
                .getView().findViewById(R.id.explain_txt).performClick();
        LineChartActivity chart = TeacherDesk.started(report, LineChartActivity.class);
        View line = chart.findViewById(R.id.chartview);
        // The chart is measured and laid out by hand at exactly 600 by 400, the bitmap's size, so
        // it draws at a known size.
        line.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 600, 400);
        Bitmap drawn = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        // More than 50 pixels of exactly this ARGB colour must appear; an empty chart would give
        // zero.
        assertTrue("the rate line is drawn", countPixels(drawn, 0xFF0F91EE) > 50);

        // Grade verbal returns: a grade is required; the second student gets a B.
        Homework.row(listOf(list, HkListFragment.class), 0).performClick();
        VerbalHkDetailActivity verbal = TeacherDesk.started(list, VerbalHkDetailActivity.class);
        Homework.settle();
        verbal.findViewById(R.id.submit_btn).performClick();
        assertEquals("请先对学生进行点评", ShadowToast.getTextOfLatestToast());
        // Row 0 of the not-returned list is s2, the first entry of unSubmitStudentList;
        // grade_b_txt gives it B, and ok_btn confirms the dialog that follows.
        Homework.row(verbal.findViewById(R.id.un_hk_recyclerView), 0).findViewById(R.id.grade_b_txt).performClick();
        verbal.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The second CommentStudentTask request is the verbal one because the pen score came
        // first; it must carry only s2 with score "B".
        TestSupport.waitFor("graded", () -> server.requests("ReturnTask/CommentStudentTask").size() == 2);
        assertTrue(server.requests("ReturnTask/CommentStudentTask").get(1).param("jsonString")
                .contains("\"studentScores\":[{\"studentId\":\"s2\",\"score\":\"B\"}]"));
        TestSupport.withText(verbal.getWindow().getDecorView(), "查看还课报告").performClick();
        VerbalReportActivity verbalReport = TeacherDesk.started(verbal, VerbalReportActivity.class);
        Homework.settle();
        // The verbal report reads the same GetTaskReport answer, so it also shows 50%.
        assertTrue(TestSupport.texts(verbalReport.getWindow().getDecorView()).contains("还课率 50%"));

        // Graded, the verbal list reloads a full page; its next page asks for the same kind of tasks.
        server.answer("ReturnTask/GetClassTaskList", "[" + String.join(",", Collections.nCopies(10, "{\"id\": \"bw1\", \"courseType\": \"教材\"}")) + "]");
        shadowOf(list).receiveResult(pen.getIntent(), Activity.RESULT_CANCELED, null); // the pen return's screen closed first
        // The verbal screen's OK result is what the reload below waits for.
        shadowOf(list).receiveResult(verbal.getIntent(), Activity.RESULT_OK, null);
        RecyclerView verbalList = listOf(list, HkListFragment.class);
        TestSupport.waitFor("a full page", () -> verbalList.getAdapter().getItemCount() == 11);
        // Scrolling to position 10, the last item, must request page 2, and that request must keep
        // taskType "1".
        verbalList.scrollToPosition(10);
        TestSupport.waitFor("page 2", () -> "2".equals(TestSupport.request(server, "ReturnTask/GetClassTaskList").param("pageNum")));
        assertEquals("1", TestSupport.request(server, "ReturnTask/GetClassTaskList").param("taskType"));
    }

    /**
     * Returns the recyclerView of the first attached fragment of the given class; a missing tab
     * fails with its simple name instead of a NullPointerException.
     */
    private static RecyclerView listOf(HkListActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * Counts pixels exactly equal to color by scanning every column and row; for the 600 by 400
     * chart that is 240000 reads, and a pixel differing in any channel is not counted.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
