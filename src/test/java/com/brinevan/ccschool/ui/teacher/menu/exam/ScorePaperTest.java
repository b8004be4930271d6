/*
 * Drives the teacher's exam-score screens against a local school server started with canned JSON
 * replies keyed by endpoint. It opens the paper list from the workbench, switches class through
 * the title menu, then opens a paper and reads its score rows. Each step checks the request
 * parameters as well as the text shown, so what a screen displays is tied to what it asked for.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ScorePaperTest {

    /**
     * Shared by the test and tearDown. It is stopped after each test so that the next test starts
     * its own server.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Reads the text of the TextView with this id inside one list row. It fails with a
     * ClassCastException if that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPapersOfAClassAndEachStudentsScores() throws Exception {
        // Two papers for the list and two students for the score list. The first paper has type 1
        // and type name 测评卷, which the detail screen shows later.
        server = TestSupport.startServer("{\"Teacher/GetScorePaperList\":["
                + "{\"paperTitle\":\"三月口语测评\",\"paperType\":1,\"paperTypeName\":\"测评卷\",\"paperCode\":\"P1\"},"
                + "{\"paperTitle\":\"第一单元过关\",\"paperType\":0,\"paperTypeName\":\"过关卷\",\"paperCode\":\"P2\"}],"
                + "\"Teacher/GetStudentScoreList\":["
                + "{\"stuRank\":1,\"stuName\":\"张三\",\"spokenScore\":\"48\",\"paperScore\":\"50\",\"totalScore\":\"98\"},"
                + "{\"stuRank\":2,\"stuName\":\"李四\",\"spokenScore\":\"45\",\"paperScore\":\"47\",\"totalScore\":\"92\"}]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        ScorePaperListActivity papers = TeacherDesk.open(home, R.id.exam_lay, ScorePaperListActivity.class);
        // The list loads asynchronously. The test waits for exactly one request before checking
        // that it used the logged-in teacher's first class, C1.
        TestSupport.waitFor("papers", () -> server.requests("Teacher/GetScorePaperList").size() == 1);
        assertEquals("C1", server.requests("Teacher/GetScorePaperList").get(0).param("classId"));

        // the other class, from the title's class menu
        papers.findViewById(R.id.title_class_txt).performClick();
        // performClick only queues the dialog fragment's transaction. Running pending transactions
        // makes the fragment findable by tag straight away.
        papers.getFragmentManager().executePendingTransactions();
        // The class menu is added under the tag "TimeTableActivity", and the lookup must use that
        // tag as it stands.
        DialogFragment menu = (DialogFragment) papers.getFragmentManager().findFragmentByTag("TimeTableActivity");
        ViewGroup rows = menu.getView().findViewById(R.id.lv_menu);
        assertEquals("一年级2班", ((TextView) rows.getChildAt(1)).getText().toString());
        // Choosing the second class reloads the papers, so the request count grows to two, and the
        // new request carries classId C2.
        rows.getChildAt(1).performClick();
        TestSupport.waitFor("class switched", () -> server.requests("Teacher/GetScorePaperList").size() == 2);
        assertEquals("C2", server.requests("Teacher/GetScorePaperList").get(1).param("classId"));
        assertEquals("一年级2班", ((TextView) papers.findViewById(R.id.title_class_txt)).getText().toString());

        RecyclerView list = papers.findViewById(R.id.recyclerview);
        // Rows are bound only after the reply arrives, so the test waits until both are laid out.
        TestSupport.waitFor("paper rows", () -> list.getChildCount() == 2);
        assertEquals("第一单元过关", text(list.getChildAt(1), R.id.paper_title_txt));
        // Row 0 is paper P1 of type 1. The detail request must carry both values plus C2, which
        // proves the class switch carries over to the next screen.
        list.getChildAt(0).performClick();
        ScorePaperDetailActivity detail = TeacherDesk.started(papers, ScorePaperDetailActivity.class);
        TestSupport.waitFor("scores", () -> server.requests("Teacher/GetStudentScoreList").size() == 1);
        SchoolServer.Received asked = server.requests("Teacher/GetStudentScoreList").get(0);
        assertEquals("P1", asked.param("paperCode"));
        assertEquals("1", asked.param("paperType"));
        assertEquals("C2", asked.param("classId"));
        assertEquals("测评卷", ((TextView) detail.findViewById(R.id.paper_type_txt)).getText().toString());
        RecyclerView scores = detail.findViewById(R.id.recyclerview);
        TestSupport.waitFor("score rows", () -> scores.getChildCount() == 2);
        // Row 1 is the second-ranked student. item_txt_1 shows the spoken score and item_txt_2 the
        // paper score, so they read 45 and 47.
        assertEquals("李四", text(scores.getChildAt(1), R.id.stu_name_txt));
        assertEquals("45", text(scores.getChildAt(1), R.id.item_txt_1));
        assertEquals("47", text(scores.getChildAt(1), R.id.item_txt_2));
    }
}
