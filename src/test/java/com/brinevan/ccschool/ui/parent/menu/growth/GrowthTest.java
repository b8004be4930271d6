/*
 * Exercises growth points for the parent's child, starting from the reward prompt that the home
 * screen shows when the prompt reply reports unreceived points. From the growth value screen the
 * test opens, in turn, the rules, the bubble screen, the class ranking reached from the bubbles,
 * and the full history. One server fixture answers every endpoint. The bubble screen stays open
 * throughout, so its history row is clicked after the ranking has been opened.
 */
package com.brinevan.ccschool.ui.parent.menu.growth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.growth.view.AntForestView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import school.server.SchoolServer;

/** Growth points from the home's reward prompt: collect bubbles, the history, the class ranking, the rules. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    /**
     * Each key is an endpoint template that the fixture answers and that recorded requests are
     * looked up under.
     */
    private static final String PROMPT = "Parent/GetUnReceiveExcitationData/{studentId}";
    private static final String VALUE = "Parent/GetStutExcitation/{studentId}";
    private static final String HISTORY = "Parent/GetStuHistoryExcitationList/{studentId}/{page}/{pageSize}";
    private static final String RECEIVE = "Parent/ReceiveExcitation";
    private static final String RANK = "Parent/GetClassmatesExcitaion/{studentId}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Looks the view up from the activity's decor view and returns its text through the View
     * overload.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void collectsPointsAndSeesHistoryRankingAndRules() throws Exception {
        // unReceivedScore 1 lets the home show the reward prompt. VALUE's totalScore 120 and
        // nextLevelScore 200 drive the upgrade text, and its two unreceived items, worth 5 and 3,
        // become bubbles.
        server = TestSupport.startServer("{\"" + PROMPT + "\": {\"unReceivedMedal\": [], \"unReceivedScore\": 1},"
                + "\"" + VALUE + "\": {\"totalScore\": 120, \"nextLevelScore\": 200, \"nextLevelName\": \"白银\","
                + " \"totalUnReceiveCnt\": 2, \"totalMedalCnt\": 1, \"levelCnt\": 3, \"subLevelCnt\": 9, \"tips\": \"每天都能领\","
                + " \"medalList\": [{\"desc\": \"全勤\", \"medalCnt\": 2}, {\"desc\": \"进步\", \"medalCnt\": 0}],"
                + " \"unReceiveList\": [{\"stuExcitationId\": \"x1\", \"itemName\": \"按时交作业\", \"typeName\": \"作业\", \"score\": 5},"
                + "  {\"stuExcitationId\": \"x2\", \"itemName\": \"课堂优秀\", \"typeName\": \"课堂\", \"score\": 3}],"
                + " \"levelList\": [{\"levelName\": \"青铜\", \"score\": 0}, {\"levelName\": \"白银\", \"score\": 200}],"
                + " \"scoreList\": [{\"itemName\": \"按时交作业\", \"score\": 5}]},"
                + "\"" + HISTORY + "\": [{\"date\": \"05-06\", \"studentExcitationList\": ["
                + "  {\"itemName\": \"全勤\", \"typeName\": \"考勤\", \"score\": 2}]}],"
                + "\"" + RECEIVE + "\": {\"levelUp\": 0},"
                + "\"" + RANK + "\": [{\"studentName\": \"王芳\", \"levelName\": \"白银\", \"totalScore\": \"230\", \"isCurrentStudent\": 0},"
                + "  {\"studentName\": \"李明\", \"levelName\": \"青铜\", \"totalScore\": \"128\", \"isCurrentStudent\": 1}]}");
        MenuJobs.loginParent();
        MainBottomTabActivity home = Robolectric.buildActivity(MainBottomTabActivity.class).setup().get();
        // The prompt is a dialog whose layout may not be inflated yet, so the wait also requires
        // its score image.
        TestSupport.waitFor("reward prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.score_img) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_img).performClick();
        GrowthValueActivity value = MenuJobs.start(MenuJobs.nextStarted());
        TestSupport.waitFor("growth value", () -> text(value, R.id.score_txt).equals("120"));
        // 200 - 120 = 80 points are still needed to reach the next level named in the reply.
        assertEquals("还差80成长值升级到白银", text(value, R.id.next_leave_desc_txt));
        assertEquals("已获得1枚勋章", text(value, R.id.medal_num_txt));
        RecyclerView medals = value.findViewById(R.id.medal_list);
        TestSupport.waitFor("medals", () -> medals.getChildCount() == 2);
        // The first medal's medalCnt of 2 is expected to be shown as x2.
        assertEquals("x2", text(medals.getChildAt(0), R.id.medal_num_txt));

        // The rules.
        value.findViewById(R.id.strategy_txt).performClick();
        GrowthStrategyActivity rules = MenuJobs.start(MenuJobs.nextStarted());
        // subLevelCnt 9 and levelCnt 3 fill this sentence in that order.
        assertEquals("共9个等级，3个段位", text(rules, R.id.top_desc_txt));
        RecyclerView levels = rules.findViewById(R.id.leave_list);
        TestSupport.waitFor("levels", () -> levels.getChildCount() == 2);
        assertEquals("200", text(levels.getChildAt(1), R.id.score_txt));
        // The first scoreList item's score of 5 is shown with a plus sign.
        assertEquals("+5", text(((RecyclerView) rules.findViewById(R.id.rank_list)).getChildAt(0), R.id.score_txt));

        // Collecting a bubble adds its points and shows it as today's.
        value.findViewById(R.id.growth_value_txt).performClick();
        GrowthBubbleActivity bubbles = MenuJobs.start(MenuJobs.nextStarted());
        TestSupport.waitFor("history preview", () -> text(bubbles, R.id.value_txt).equals("120"));
        AntForestView forest = bubbles.findViewById(R.id.antForestView);
        // Child 1 is taken as the first bubble, the one for x1 worth 5.
        ViewGroup first = (ViewGroup) forest.getChildAt(1);
        assertEquals("+5", text(first, R.id.score_txt));
        first.performClick();
        // Advancing the main looper by one second lets the work posted by the click run before the
        // total is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The shown total rises from 120 to 125 by the collected 5 points.
        assertEquals("125", text(bubbles, R.id.value_txt));
        RecyclerView history = bubbles.findViewById(R.id.recyclerview);
        TestSupport.waitFor("today's record", () -> history.getChildCount() == 1
                && history.getChildAt(0).findViewById(R.id.date_txt) != null);
        assertEquals("今天", text(history.getChildAt(0), R.id.date_txt));

        // The ranking: collected points are sent first.
        bubbles.findViewById(R.id.rank_lay).performClick();
        // The collected bubble is expected to be sent to the receive endpoint before the ranking
        // opens, so the test waits for that request and then for the next started activity.
        TestSupport.waitFor("received", () -> !server.requests(RECEIVE).isEmpty());
        assertEquals("x1", server.requests(RECEIVE).get(0).param("stuExcitationIds"));
        TestSupport.waitFor("ranking opened", () -> MenuJobs.peekStarted() != null);
        GrowthRankActivity rank = MenuJobs.start(MenuJobs.nextStarted());
        TestSupport.waitFor("ranking", () -> text(rank, R.id.stu_name_txt).equals("李明"));
        // The current student, flagged by isCurrentStudent 1, comes second in the two-row fixture.
        assertEquals("2", text(rank, R.id.rank_txt));
        assertEquals(2, ((RecyclerView) rank.findViewById(R.id.recyclerview)).getChildCount());

        // The whole history.
        history.getChildAt(0).findViewById(R.id.history_lay).performClick();
        GrowthHistoryActivity all = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView days = all.findViewById(R.id.recyclerView);
        TestSupport.waitFor("history", () -> days.getChildCount() == 1
                && days.getChildAt(0).findViewById(R.id.score_txt) != null);
        // The one history entry's score of 2 is shown with a plus sign.
        assertEquals("+2", text(days.getChildAt(0), R.id.score_txt));
    }
}
