/*
 * Drives LoginActivity against the server. Typing a phone number fetches the identities for it;
 * two of them open a choice menu, one is filled in by itself. Login sends the chosen userId and
 * identity type, and the identity in the reply picks the next screen: "2" is the parent home, "1"
 * is refused with a toast, and "3" is the teacher home. Replies are swapped with server.answer
 * part-way through, while the server and the saved state stay in place.
 */
package com.brinevan.ccschool.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** Logging in with phone, identity and password; the identity decides the home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Route templates that have to match the keys given to startServer and server.answer, since
     * requests are looked up by the same strings.
     */
    private static final String IDENTITIES = "General/GetUserListByTel_V2_1_0/{mobile}";
    private static final String LOGIN = "General/UserLogin_V2_1_0";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * peekNextStartedActivity waits without taking the intent off the queue;
     * getNextStartedActivity then takes it, so a later call sees the next screen started.
     */
    private String nextScreen() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("next screen", () -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logsInAsTheChosenIdentity() throws Exception {
        server = TestSupport.startServer("{\"" + IDENTITIES + "\": ["
                + "{\"userId\": \"t100\", \"userName\": \"王老师\", \"userIdentityType\": \"3\"},"
                + "{\"userId\": \"p200\", \"userName\": \"李明家长\", \"userIdentityType\": \"2\"}],"
                + "\"" + LOGIN + "\": {\"userId\": \"p200\", \"userName\": \"李明家长\", \"userIdentityType\": \"2\"}}");
        MyDroid.getInstance().setUserInfo(null); // nobody logged in on this device yet
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.tel_edit);
        EditText password = login.findViewById(R.id.password_edit);
        TextView identity = login.findViewById(R.id.select_identity_txt);

        // With the phone field empty, the first check fails and no request is sent.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001"); // two identities: the choice menu
        TestSupport.waitFor("identity menu", () -> ShadowDialog.getLatestDialog() != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup rows = menu.findViewById(R.id.lv_menu);
        assertEquals("王老师", ((TextView) rows.getChildAt(0)).getText().toString());
        // The second row is p200, the parent identity, which is filled into the identity field.
        rows.getChildAt(1).performClick();
        assertEquals("李明家长", identity.getText().toString());

        login.findViewById(R.id.login_btn).performClick();
        // The identity is set but the password is empty, so this check fails before login.
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        password.setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainBottomTabActivity.class.getName(), nextScreen());
        SchoolServer.Received sent = server.requests(LOGIN).get(0);
        assertEquals("p200", sent.param("userId"));
        // The identity type sent is the chosen row's userIdentityType, "2".
        assertEquals("2", sent.param("identityType"));
        // The password typed is kept on the saved user after a successful login.
        assertEquals("secret1", MyDroid.getInstance().getUserInfo().getPassword());

        // One identity fills itself in; identity "1" is not open yet, any other is a teacher.
        server.answer(IDENTITIES, "[{\"userId\": \"t100\", \"userName\": \"王老师\", \"userIdentityType\": \"1\"}]");
        server.answer(LOGIN, "{\"userId\": \"t100\", \"userIdentityType\": \"1\"}");
        // A new login screen in the same test; the swapped replies, the server and the saved user
        // all carry over.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tel_edit)).setText("13900000002");
        TextView single = login.findViewById(R.id.select_identity_txt);
        TestSupport.waitFor("identity filled in", () -> single.length() > 0);
        assertEquals("王老师", single.getText().toString());
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret2");
        login.findViewById(R.id.login_btn).performClick();
        // The refusal comes from the login reply, so the toast has to be waited for rather than
        // asserted at once.
        TestSupport.waitFor("login reply", () -> "该身份功能暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());

        // Only the reply changes; the same screen is clicked again with the fields it still holds.
        server.answer(LOGIN, "{\"userId\": \"t100\", \"userIdentityType\": \"3\"}");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainBottomTeacherTabActivity.class.getName(), nextScreen());
    }
}
