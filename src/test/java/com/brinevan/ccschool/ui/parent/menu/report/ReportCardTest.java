/*
 * Checks the parent's report card screens against a local server that answers fixed JSON per
 * endpoint path. The main test reads the examinee class, whose id the paper list request must
 * carry, opens a paper to check class scores and the order of its questions, filters to wrong
 * answers, and opens the wrong questions tab. The other tests cover an empty class list, two
 * choice questions with their own text, and a question voice the server cannot serve. Paper
 * details are opened either from the list or straight from an intent with extras.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

/** The report card from the menu tab: test papers, a paper's scores and questions, the wrong questions. */
@RunWith(RobolectricTestRunner.class)
public class ReportCardTest {

    private static final String CLASSES = "General/GetExamineeClassList/{userIdentity}/{userId}";
    private static final String PAPERS = "Parent/GetTestPaperList/{classId}/{studentId}/{pageIndex}/{pageSize}/{date}";
    private static final String PAPER = "Parent/GetTestScoreStatistic/{testPaperDetailId}/{studentId}/{flag}";
    private static final String WRONG = "Parent/GetStudentWrongQuestions/{studentId}";

    /**
     * A choice question answered wrong: the student picked B and the right option is A; later
     * tests copy it with changed fields through String.replace.
     */
    private static final String CHOICE = "{\"index\": 1, \"qContent\": \"Which is red?\", \"isRight\": 0, \"userOptIndex\": \"B\","
            + " \"successOption\": \"A\", \"wrongNum\": 3, \"totalNum\": 40, \"worryPercent\": \"7%\", \"answerAnalysis\": \"看图\","
            + " \"options\": [{\"optIndex\": \"A\", \"optContent\": \"apple\"}, {\"optIndex\": \"B\", \"optContent\": \"sky\"}]}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPapersScoresAndWrongQuestions() throws Exception {
        // The paper holds one choice question with index 1 and one reading block with index 2 that
        // nests a fill-in, so its container gets two rows in that order.
        server = TestSupport.startServer("{\"" + CLASSES + "\": [{\"classId\": \"c2\", \"className\": \"二班\"}],"
                + "\"" + PAPERS + "\": [{\"testPaperDetailId\": \"t1\", \"testPaperName\": \"期中考试\", \"testTime\": \"2024-04-20\", \"testScore\": \"92\"}],"
                + "\"" + PAPER + "\": {\"testScore\": \"92\", \"AvgScore\": \"80\", \"MaxScore\": \"98\", \"MinScore\": \"55\","
                + " \"questions\": {\"XZ\": [" + CHOICE + "], \"TK\": [], \"TL\": [], \"YD\": [{\"index\": 2, \"qTitle\": \"阅读理解\","
                + "  \"qContent\": \"Tom has a cat.\", \"XZ\": [], \"TK\": [{\"index\": 1, \"qContent\": \"Tom has a ___\", \"stuContent\": \"dog\","
                + "  \"optContent\": \"cat\"}]}]}},"
                + "\"" + WRONG + "\": {\"questions\": {\"XZ\": [" + CHOICE + "], \"TK\": [], \"TL\": [], \"YD\": []}}}");
        MenuJobs.loginParent();
        ReportCardActivity card = MenuJobs.start(MenuJobs.openFromMenu(R.id.cj_lay));
        // The class title must come from the examinee class list reply, 二班, before the tabs are
        // read.
        TestSupport.waitFor("examinee class", () -> "二班".equals(text(card.getWindow().getDecorView(), R.id.title_class_txt)));
        ViewPager pager = card.findViewById(R.id.vp);
        RecyclerView papers = pager.getChildAt(0).findViewById(R.id.recycle_view);
        TestSupport.waitFor("papers", () -> papers.getChildCount() == 1);
        // The paper list request carries c2, the class id from the examinee class reply.
        assertEquals("c2", server.requests(PAPERS).get(0).query.get("classId"));
        // The score 92 from the paper list reply is shown with the 分 suffix.
        assertEquals("92分", text(papers.getChildAt(0), R.id.score_txt));

        // A paper: scores of the class, and its questions in order.
        MenuJobs.tapRow(papers, 0);
        PaperDetailActivity paper = MenuJobs.start(MenuJobs.nextStarted());
        LinearLayout questions = paper.findViewById(R.id.container);
        // The reading block's nested questions fill in after the block itself, so the wait also
        // needs children inside the second row.
        TestSupport.waitFor("questions", () -> questions.getChildCount() == 2
                && ((ViewGroup) questions.getChildAt(1)).getChildCount() > 0);
        View root = paper.getWindow().getDecorView();
        assertEquals("平均分：80", text(root, R.id.avg_score));
        assertEquals("【期中考试】", text(root, R.id.paper_name));
        // The student name appears in none of the replies above.
        assertEquals("李明", text(root, R.id.student_name));
        assertEquals("1.Which is red?", text(questions.getChildAt(0), R.id.content_txt));
        // A reading block shows its index, its title and then its passage on a new line.
        assertEquals("2.阅读理解\nTom has a cat.", text(questions.getChildAt(1), R.id.content_txt));
        TestSupport.waitFor("fill-in of the reading", () -> "dog".equals(text(questions.getChildAt(1), R.id.my_answer_txt)));

        // Only the wrong answers.
        paper.findViewById(R.id.question_type_txt).performClick();
        TestSupport.waitFor("filter", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu) != null);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((ViewGroup) filter.findViewById(R.id.lv_menu)).getChildAt(2).performClick();
        TestSupport.waitFor("wrong answers", () -> server.requests(PAPER).size() == 2);
        assertEquals("2", server.requests(PAPER).get(1).param("flag"));
        assertEquals("错", text(root, R.id.type_tip_txt));

        // The wrong questions tab.
        pager.setCurrentItem(1);
        // Each page of the pager has its own container, so the wrong questions are read from the
        // second page only.
        LinearLayout wrong = pager.getChildAt(1).findViewById(R.id.container);
        TestSupport.waitFor("wrong questions", () -> wrong.getChildCount() == 1
                && wrong.getChildAt(0).findViewById(R.id.content_txt) != null);
        assertEquals("1.Which is red?", text(wrong.getChildAt(0), R.id.content_txt));
    }

    @Test
    public void noExamineeClassKeepsOwnClass() throws Exception {
        // An empty examinee class list.
        server = TestSupport.startServer("{\"" + CLASSES + "\": []}");
        MenuJobs.loginParent();
        ReportCardActivity card = MenuJobs.start(MenuJobs.openFromMenu(R.id.cj_lay));
        TestSupport.waitFor("tabs", () -> ((ViewPager) card.findViewById(R.id.vp)).getAdapter() != null);
        // The title keeps 一班, a name that none of the server replies supply.
        assertEquals("一班", text(card.getWindow().getDecorView(), R.id.title_class_txt));
    }

    @Test
    public void eachChoiceQuestionKeepsItsOwnContent() throws Exception {
        // The second question is a copy of CHOICE with index 2 and other text, so two rows built
        // from one template must still keep their own content.
        server = TestSupport.startServer("{\"" + PAPER + "\": {\"testScore\": \"92\", \"AvgScore\": \"80\", \"MaxScore\": \"98\","
                + " \"MinScore\": \"55\", \"questions\": {\"XZ\": [" + CHOICE + ", " + CHOICE.replace("\"index\": 1", "\"index\": 2")
                .replace("Which is red?", "Which is blue?") + "], \"TK\": [], \"TL\": [], \"YD\": []}}}");
        MenuJobs.loginParent();
        // Opens the paper detail straight from an intent, with no list screen and no examinee
        // class request.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaperDetailActivity.class);
        open.putExtra("testPaperDetailId", "t1");
        open.putExtra("paperName", "期中考试");
        PaperDetailActivity paper = MenuJobs.start(open);
        LinearLayout questions = paper.findViewById(R.id.container);
        TestSupport.waitFor("questions", () -> questions.getChildCount() == 2);
        assertEquals("1.Which is red?", text(questions.getChildAt(0), R.id.content_txt));
        assertEquals("2.Which is blue?", text(questions.getChildAt(1), R.id.content_txt));
    }

    @Test
    public void aQuestionVoiceThatCannotBeDownloadedShowsTheError() throws Exception {
        // The same choice question, now with a voice path; the paper reply has no averages, which
        // the screen must still handle.
        server = TestSupport.startServer("{\"" + PAPER + "\": {\"testScore\": \"92\", \"questions\": {\"XZ\": ["
                + CHOICE.replace("\"index\": 1,", "\"index\": 1, \"qAudioUrl\": \"files/missing.mp3\",") + "], \"TK\": [], \"TL\": [], \"YD\": []}}}");
        MenuJobs.loginParent();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaperDetailActivity.class);
        open.putExtra("testPaperDetailId", "t1");
        PaperDetailActivity paper = MenuJobs.start(open);
        LinearLayout questions = paper.findViewById(R.id.container);
        TestSupport.waitFor("questions", () -> questions.getChildCount() == 1);

        // The server has no such file: the listen button shows the error mark, not the download spinner.
        View listen = questions.getChildAt(0).findViewById(R.id.listen_btn);
        listen.performClick();
        TestSupport.waitFor("the error mark", () -> listen.findViewById(R.id.download_error).getVisibility() == View.VISIBLE);
        // Once the error mark shows, the download spinner must be hidden.
        assertEquals(View.GONE, listen.findViewById(R.id.download_progress).getVisibility());
    }
}
