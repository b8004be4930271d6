/*
 * Robolectric tests of the parent home against a SchoolServer that is started for each test from a
 * JSON map of endpoint templates to replies. Endpoints without a reply still log their requests,
 * and the tests read those back with request and requests. Each test opens the home through
 * ParentHome with the stock parent or an edited copy of its JSON, then checks the dialogs shown at
 * start, the path parameters sent and the screens launched. Because the server field is set inside
 * each test and stopped after it, no test sees another test's requests.
 */
package com.brinevan.ccschool.ui.parent;

import static com.brinevan.ccschool.ui.parent.ParentHome.dialogWith;
import static com.brinevan.ccschool.ui.parent.ParentHome.findDialog;
import static com.brinevan.ccschool.TestSupport.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.growth.GrowthValueActivity;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.comment.SplashActivity;
import com.brinevan.ccschool.ui.parent.menu.chat.ChatActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import school.server.SchoolServer;

/** The parent home: its start-up prompts (new medals, the school-score prompt), switching the child, push dots. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest {

    /**
     * Each template serves both as a key in the server's reply map and as a key in its request
     * log, and the braced names are the path parameters that param reads back.
     */
    static final String MESSAGE_CENTER = "MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}/{userIdentity}/{schoolId}";
    static final String MEDALS = "Parent/GetUnReceiveExcitationData/{studentId}";

    /**
     * Assigned inside each test; stop hands it to TestSupport.stopServer after every test.
     */
    private SchoolServer server;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    @Test
    public void newMedalsAreShownAndAccepted() throws Exception {
        server = TestSupport.startServer("{'Parent/GetUnReceiveExcitationData/{studentId}':"
                + " {unReceivedMedal: ['m1.png', 'm2.png', 'm3.png'], unReceivedScore: 0}}");
        MainBottomTabActivity home = ParentHome.open(ParentHome.PARENT);

        Dialog medals = dialogWith(R.id.medal_big_img);
        assertEquals("s1", request(server, "Parent/GetUnReceiveExcitationData/{studentId}").param("studentId"));
        // Three unreceived medals give the count 2, the total less the one shown large.
        assertEquals("更多新勋章（2）", ((TextView) medals.findViewById(R.id.more_medal_num_txt)).getText().toString());
        assertEquals(View.VISIBLE, medals.findViewById(R.id.medal_img_2).getVisibility());
        assertEquals(View.GONE, medals.findViewById(R.id.medal_img_3).getVisibility());
        // Merely showing the medals must not accept them; acceptance is sent only from the growth
        // link below.
        assertTrue(server.requests("Parent/SetMedalReceive").isEmpty());

        // "my growth value" opens the growth screen and accepts the medals.
        medals.findViewById(R.id.strategy_txt).performClick();
        // Only the launch is checked here; the growth screen itself is never built.
        ParentHome.started(home, GrowthValueActivity.class);
        assertFalse(medals.isShowing());
        assertEquals("s1", request(server, "Parent/SetMedalReceive").param("studentId"));
    }

    @Test
    public void scorePromptTakesNextTimeThenAScore() throws Exception {
        // No endpoint has a canned reply, so the test works only from what the prompts send.
        server = TestSupport.startServer("{}");
        String grades = "gradeList: [{gradeId: 3, gradeDesc: '三年级'}, {gradeId: 4, gradeDesc: '四年级'}]";
        // Each child is flagged for a score prompt by inserting scoreInputShowFlag and a config id
        // into its entry, and the second child also gets a grade name and a public school. The
        // replace calls match the exact text of PARENT, so an edit to PARENT can leave a child
        // unflagged without any error.
        ParentHome.open(ParentHome.PARENT
                .replace("examYear:'2024',", "scoreInputShowFlag: 1, scoreCofigId: 'cfg1', examYear:'2024', " + grades + ",")
                .replace("accid:'a2'}", "accid:'a2', scoreInputShowFlag: 1, scoreCofigId: 'cfg2', stuGradeName: '四年级',"
                        + " publicSchool: '实验小学', " + grades + "}"));

        Dialog first = dialogWith(R.id.score_edit);
        assertEquals("李明", text(first, R.id.stu_name_txt));
        assertEquals("期末考试", text(first, R.id.type_test_txt));
        // The promise text shows in this first prompt and is hidden in the second one below.
        assertEquals(View.VISIBLE, first.findViewById(R.id.promise_txt).getVisibility());
        // Submitting without a score is refused.
        first.findViewById(R.id.submit_btn).performClick();
        // A blank score is refused with a toast and the dialog stays open.
        assertEquals("请输入英语成绩", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isShowing());

        first.findViewById(R.id.next_submit_txt).performClick();
        // The request names the parameter scoreConfigId, while the user JSON field is
        // scoreCofigId; both carry cfg1.
        SchoolServer.Received nextTime = request(server, "Parent/SubmitNextTime");
        assertEquals("s1", nextTime.param("studentId"));
        assertEquals("cfg1", nextTime.param("scoreConfigId"));

        // The second child is asked next, its school and grade already known.
        TestSupport.waitFor("the second child's prompt", () -> !first.isShowing() && findDialog(R.id.score_edit) != null);
        Dialog second = findDialog(R.id.score_edit);
        assertEquals("李红", text(second, R.id.stu_name_txt));
        // The form comes prefilled from the child's publicSchool and stuGradeName.
        assertEquals("实验小学", text(second, R.id.school_name_edit));
        assertEquals("四年级", text(second, R.id.grade_txt));
        assertEquals(View.GONE, second.findViewById(R.id.promise_txt).getVisibility());
        ((EditText) second.findViewById(R.id.score_edit)).setText("95");
        second.findViewById(R.id.submit_btn).performClick();

        SchoolServer.Received score = request(server, "Parent/SubmitPublicScoreInfo");
        assertEquals("s2", score.param("studentId"));
        assertEquals("95", score.param("imptScore"));
        // outGrade carries the gradeId 4, which matches the name 四年级 in gradeList, rather than the
        // name itself.
        assertEquals("4", score.param("outGrade"));
        assertEquals("实验小学", score.param("outSchool"));
        TestSupport.waitFor("the prompt closing", () -> !second.isShowing());
        // No third prompt follows, since only two children were flagged.
        assertNull(findDialog(R.id.score_edit));
    }

    @Test
    public void switchingTheChildReloadsTheHome() throws Exception {
        // Only the switch endpoint has a reply: the new child's school sc2 with the single class
        // c9.
        server = TestSupport.startServer("{'Parent/GetSwitchStudentSchoolData/{userId}/{studentId}':"
                + " [{schoolId: 'sc2', schoolName: '第二小学', classInfoList: [{classId: 'c9', className: '二年级3班'}]}]}");
        MainBottomTabActivity home = ParentHome.open(ParentHome.PARENT);
        TextView title = home.findViewById(R.id.title_txt);
        // The home's first message request uses the first class of the first school, c1, and the
        // title shows that class's name.
        assertEquals("c1", request(server, MESSAGE_CENTER).param("classId"));
        assertEquals("一年级1班", title.getText().toString());

        home.findViewById(R.id.head_img).performClick();
        Intent pick = ParentHome.started(home, SelectStudentActivity.class);
        // Built from the received intent, so any extras the home added reach the list.
        SelectStudentActivity select = Robolectric.buildActivity(SelectStudentActivity.class, pick).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerview);
        // Counts the laid-out child views, which matches the number of children only while both
        // rows fit on screen.
        TestSupport.waitFor("both children listed", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("李明", "李红"), Arrays.asList(TestSupport.texts(list.getChildAt(0)).get(0),
                TestSupport.texts(list.getChildAt(1)).get(0)));
        // The second row is the child s2.
        list.getChildAt(1).performClick();

        assertEquals("s2", request(server, "Parent/GetSwitchStudentSchoolData/{userId}/{studentId}").param("studentId"));
        TestSupport.waitFor("the switch list closing", select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The switch rewrites the stored user's current child before the list closes.
        assertEquals("s2", MyDroid.getInstance().getUserInfo().getParentStudentId());

        // Back on the home, the message tab shows the new child's class and the medals are asked again.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        TestSupport.waitFor("the new class's messages", () -> server.requests(MESSAGE_CENTER).size() == 2);
        // With two logged requests this reads the latest, the one sent after the switch.
        assertEquals("c9", request(server, MESSAGE_CENTER).param("classId"));
        assertEquals("s2", request(server, MESSAGE_CENTER).param("studentId"));
        assertEquals("二年级3班", title.getText().toString());
        // The medals are asked again, now for s2.
        TestSupport.waitFor("the medals of the new child", () -> server.requests(MEDALS).size() == 2);
        assertEquals("s2", request(server, MEDALS).param("studentId"));
    }

    @Test
    public void pushesShowRedDotsAndOpenTheirTab() throws Exception {
        // The message centre's reply resets the dots, so the pushes come after it has been shown.
        server = TestSupport.startServer("{'" + MESSAGE_CENTER + "': {classId: ['c1'], items: []}}");
        // The controller is built before the user is saved, and setup still sees the user because
        // building does not run onCreate; it is kept for the newIntent calls below.
        ActivityController<MainBottomTabActivity> controller = Robolectric.buildActivity(MainBottomTabActivity.class);
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(ParentHome.PARENT, UserInfo.class));
        MainBottomTabActivity home = controller.setup().get();
        // red_tip turning visible is the sign that the message centre's reply has been applied.
        TestSupport.waitFor("the messages", () -> home.findViewById(R.id.red_tip).getVisibility() == View.VISIBLE);
        // tipType 1 lights only the class dot, and the broadcast without tipType lights the
        // message dot.
        home.sendBroadcast(new Intent("PUSH_MESSAGE_TIP").putExtra("tipType", 1));
        TestSupport.waitFor("the class dot", () -> home.findViewById(R.id.class_tip_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.message_tip_view).getVisibility());
        home.sendBroadcast(new Intent("PUSH_MESSAGE_TIP"));
        TestSupport.waitFor("the message dot", () -> home.findViewById(R.id.message_tip_view).getVisibility() == View.VISIBLE);

        // A link (a VIEW intent) while the home runs: the splash passes it on with "from" 1, Android hands
        // that to the running home (its launch mode), and the home opens the chats.
        Intent link = ParentHome.started(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get(),
                MainBottomTabActivity.class);
        // The launch mode is read from the manifest, so changing it fails the test here, before
        // the newIntent steps.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(link.getComponent(), 0).launchMode);
        // newIntent hands the link to the existing instance, as Android would for a singleTask
        // activity.
        controller.newIntent(link);
        ParentHome.next(home, ChatActivity.class);

        // A class push opens the class tab; a chat push opens the chats.
        controller.newIntent(new Intent(home, MainBottomTabActivity.class).putExtra("from", 2));
        // The class tab counts as opened once its dynamics request reaches the server; the
        // template is shared with ClassTabTest.
        request(server, ClassTabTest.DYNAMICS);
        controller.newIntent(new Intent(home, MainBottomTabActivity.class).putExtra("from", 1));
        ParentHome.next(home, ChatActivity.class);
    }

    /**
     * Reads the text of a TextView in the dialog; the cast fails if the id names another kind of
     * view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
