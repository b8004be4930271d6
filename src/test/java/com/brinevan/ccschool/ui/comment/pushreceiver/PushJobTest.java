/*
 * Sends the broadcasts the XG and JPush SDKs would send to the app's manifest receivers and checks
 * their effect on an open teacher home. Received notices turn on the class or message dot, and
 * clicked notices start the screen chosen by msgType and by who is logged in. Both helpers address
 * the app's own package and then call TestSupport.waitFor with a condition that is already true,
 * so nothing waits on a result. The home is opened first and its message-centre reply awaited, and
 * the queued activity starts are cleared so only the pushes' starts are checked.
 */
package com.brinevan.ccschool.ui.comment.pushreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.menu.homework.ThwTabListActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import school.server.SchoolServer;

/** Push: the XG and JPush receivers of the manifest light the home's dots and open the right screen on a tap. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Application used both to send broadcasts and, through shadowOf, to read the activities they
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private void xg(String type, String custom) {
        // XG feedback broadcast: EXTRA_TYPE tells a shown notice from a clicked one, and
        // EXTRA_CUSTOM_CONTENT carries the JSON with msgType.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.FEEDBACK_ACTION).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom));
        TestSupport.waitFor("broadcast", () -> true);
    }

    private void jpush(String action, String extra) {
        // The JPush intent carries the package name as a category as well as the package, and its
        // JSON goes under "cn.jpush.android.EXTRA". A null extra sends the intent with no readable
        // JSON.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        TestSupport.waitFor("broadcast", () -> true);
    }

    @Test
    public void pushesLightDotsAndTapsOpenTheRightScreen() throws Exception {
        // The message centre's reply resets the dots, so the pushes come after it has been shown.
        server = TestSupport.startServer("{'MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}"
                + "/{userIdentity}/{schoolId}': {classId: ['c1'], items: []}}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        // red_tip becoming visible shows the message-centre reply has been handled, so later dot
        // changes come from the pushes.
        TestSupport.waitFor("the messages", () -> home.findViewById(R.id.red_tip).getVisibility() == View.VISIBLE);
        // Drops the starts made while opening the home so every later nextIntent belongs to a
        // push.
        shadowOf(app).clearNextStartedActivities();

        // A class notice shown by XG lights the class dot (and the bare tip the message dot).
        home.setMessageTipVisible(false);
        xg("showed", "{\"msgType\":1}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.class_tip_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_tip_view).getVisibility());
        // A JPush notice lights the message dot; an unreadable one is dropped.
        home.setMessageTipVisible(false);
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "not json");
        // The unreadable extra leaves the message dot off rather than failing the receiver.
        assertEquals(View.GONE, home.findViewById(R.id.message_tip_view).getVisibility());
        // JPush sends msgType as a string, unlike the XG custom JSON where it is a number.
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"msgType\":\"0\"}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_tip_view).getVisibility());
        home.setClassTipVisible(false); // and a JPush class notice the class dot
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"msgType\":\"1\"}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.class_tip_view).getVisibility());

        // Tapped: a class notice opens the teacher home on its class tab.
        xg("clicked", "{\"msgType\":1}");
        Intent opened = TeacherHome.nextIntent(MainBottomTeacherTabActivity.class);
        // from 2 picks the class tab, which the rebuilt home shows by drawing class_select on the
        // class icon.
        assertEquals(2, opened.getIntExtra("from", 0));
        MainBottomTeacherTabActivity classHome = Robolectric.buildActivity(MainBottomTeacherTabActivity.class, opened).setup().get();
        ImageView classIcon = classHome.findViewById(R.id.class_img);
        assertEquals(R.drawable.class_select, shadowOf(classIcon.getDrawable()).getCreatedFromResId());
        // A homework notice opens the homework list.
        xg("clicked", "{\"msgType\":3,\"classId\":\"c1\",\"jobType\":1,\"jobrecordId\":\"j9\",\"jobId\":\"w1\",\"studentName\":\"小明\"}");
        Intent homework = TeacherHome.nextIntent(ThwTabListActivity.class);
        // The push's "jobrecordId" reaches the homework list under the extra "jobRecordId".
        assertEquals("j9", homework.getStringExtra("jobRecordId"));
        assertEquals("c1", homework.getStringExtra("classId"));
        // JPush taps open the home of the one logged in.
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "{}");
        TeacherHome.nextIntent(MainBottomTeacherTabActivity.class);
        // Changing the stored user's identity type from "0" to "2" makes the same JPush tap open
        // the parent home instead.
        TeacherHome.login(TeacherHome.TEACHER.replace("\"userIdentityType\":\"0\"", "\"userIdentityType\":\"2\""));
        jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "{}");
        TeacherHome.nextIntent(MainBottomTabActivity.class);
        xg("clicked", "{\"msgType\":0}");
        // msgType 0 for a parent opens the parent home with from 0. The -1 default would show a
        // missing extra.
        assertEquals(0, TeacherHome.nextIntent(MainBottomTabActivity.class).getIntExtra("from", -1));
        // Nothing else was started: each tap started exactly one screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aJPushNoticeWithoutItsExtraIsDropped() throws Exception {
        server = TestSupport.startServer("{'MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}"
                + "/{userIdentity}/{schoolId}': {classId: ['c1'], items: []}}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        TestSupport.waitFor("the messages", () -> home.findViewById(R.id.red_tip).getVisibility() == View.VISIBLE);
        home.setMessageTipVisible(false);
        // With no extra the notice is dropped. The valid notice after it shows the receiver still
        // works.
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        assertEquals(View.GONE, home.findViewById(R.id.message_tip_view).getVisibility());
        jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"msgType\":\"0\"}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_tip_view).getVisibility());
    }
}
