/*
 * Drives SchoolApiRequest, ParentRequester and VideoUploadPresenter from a real BasicActivity and
 * reads what each request delivers to onMessage. setUp starts the server with one reply per route
 * template, saves a logged-in user whose id, token and student id must show up in the requests,
 * and only then builds the screen. Each test fires a request, waits on the main looper for the
 * message with the expected what, and checks the parsed model or the request the server received.
 * tearDown drains outstanding calls before the server stops.
 */
package com.brinevan.ccschool.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UpdateInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import school.server.SchoolServer;

/** The requesters against the server stand-in: replies parsed into models, paging, re-login, server down. */
@RunWith(RobolectricTestRunner.class)
public class RequesterTest {

    /** A screen that keeps the replies it gets. */
    public static class Screen extends BasicActivity {
        /**
         * Filled on the main thread by onMessage and read by reply, which polls it while idling
         * the looper.
         */
        final List<Message> received = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Any layout will do; the activity only needs to be set up for the requesters to
            // report to it.
            setContentView(R.layout.activity_privacy_policy);
        }

        @Override
        public void onMessage(Message msg) {
            // The base handling runs before the message is recorded, so the test sees messages
            // only after BasicActivity has dealt with them.
            super.onMessage(msg);
            received.add(msg);
        }

        InfoResult reply(int what) {
            // Waits until a message with this what arrives, then takes the first such message and
            // its InfoResult.
            TestSupport.waitFor("reply " + what, () -> received.stream().anyMatch(m -> m.what == what));
            return (InfoResult) received.stream().filter(m -> m.what == what).findFirst().get().obj;
        }
    }

    private SchoolServer server;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        // The keys are the route templates the requesters call, and the news list holds three
        // items so that paging can be checked.
        server = TestSupport.startServer("{"
                + "\"General/GetVersionInfo/{clientType}\": {\"versionCode\": 30, \"downloadUrl\": \"apk\"},"
                + "\"Teacher/GetSingleLeaveData/{applicationId}/{userId}\": {\"id\": \"L1\", \"stuName\": \"李明\"},"
                + "\"ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}\": {\"dynamicId\": \"d1\", \"userName\": \"王老师\"},"
                + "\"General/GetNewsList/{userIdentity}/{userId}/{columnId}/{pageIndex}/{pageSize}\":"
                + " [{\"newsTitle\": \"一\"}, {\"newsTitle\": \"二\"}, {\"newsTitle\": \"三\"}]}");
        // The user is saved before any request: userId u1 and token tk are checked on the leave
        // request, and parentStudentId s1 as the pstudentId path parameter.
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(
                "{\"userId\": \"u1\", \"userToken\": \"tk\", \"userIdentityType\": \"2\", \"parentStudentId\": \"s1\"}", UserInfo.class));
        // setup runs the activity through create, start and resume, so it can receive messages
        // before the first request.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void teacherParentAndCommonRequestsComeBackAsModels() {
        // The reply is parsed into a LeaveRecordInfo; the request carries the saved user's id as a
        // path parameter and the token as "BasicAuth tk".
        new SchoolApiRequest(screen).getSingleLeaveData("L1");
        assertEquals("李明", ((LeaveRecordInfo) screen.reply(R.id.getSingleLeaveData).getData()).getStuName());
        SchoolServer.Received leave = server.requests("Teacher/GetSingleLeaveData/{applicationId}/{userId}").get(0);
        assertEquals("u1", leave.param("userId"));
        assertEquals("BasicAuth tk", leave.authorization);

        new ParentRequester(screen).getDynamicDetailData("d1");
        assertEquals("王老师", ((DynamicListInfo) screen.reply(R.id.getDynamicDetailData).getData()).getUserName());
        assertEquals("s1", server.requests("ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}")
                .get(0).param("pstudentId"));

        new VideoUploadPresenter(screen).fetchVersionInfo();
        assertEquals(30, ((UpdateInfo) screen.reply(R.id.getVersionInfo).getData()).getVersionCode());
    }

    @Test
    public void aPagedListGivesItsSecondPage() {
        // Column c1, page 2 with pages of 2: of the three items, page 1 holds the first two and
        // page 2 only the third, "三".
        new VideoUploadPresenter(screen).loadNewsList("c1", 2, 2);
        List<NewsInfo> page = screen.reply(R.id.newslist).getRawListData();
        assertEquals(1, page.size());
        assertEquals("三", page.get(0).getNewsTitle());
    }

    @Test
    public void code10001SendsTheUserBackToLogin() {
        // The reply is replaced by an envelope carrying code 10001 and a description.
        server.answer("General/GetVersionInfo/{clientType}", "{\"$envelope\": {\"code\": \"10001\", \"desc\": \"已在其他设备登录\"}}");
        new VideoUploadPresenter(screen).fetchVersionInfo();
        TestSupport.waitFor("re-login dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备登录，请重新登录！", ((TextView) dialog.findViewById(R.id.dialog_txt)).getText().toString());
        // The code is handled before delivery, so the screen receives no message at all, only the
        // re-login dialog.
        assertTrue(screen.received.isEmpty());
        Button relogin = dialog.findViewById(R.id.ok_btn);
        assertEquals("重新登录", relogin.getText().toString());
        relogin.performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen start a fresh task instead of sitting on
        // top of the old screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aRequestWhileTheServerIsDownAnswersMinusOne() {
        // The server is shut down before the request, so the connection fails and the requester
        // reports code "-1" with the Throwable as data, still under the request's what.
        server.shutdown();
        new VideoUploadPresenter(screen).fetchVersionInfo();
        InfoResult result = screen.reply(R.id.getVersionInfo);
        assertEquals("-1", result.getCode());
        assertTrue(result.getData() instanceof Throwable);
    }
}
