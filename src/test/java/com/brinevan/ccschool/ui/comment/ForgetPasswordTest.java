/*
 * Walks the two password-reset screens against the server. The first screen looks up the identity
 * for the typed phone number, asks the server to send the SMS code, and compares the typed code
 * with the one the server replied with. On a match it starts the second screen with the user's id.
 * That screen checks that both password fields match and sends the reset request.
 */
package com.brinevan.ccschool.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** Resetting a forgotten password with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Assigned inside the test, so tearDown may receive null when the test fails early.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        // The SendPhoneMessage reply, "8520", is the code the screen later accepts; the phone
        // lookup gives a single parent identity.
        server = TestSupport.startServer("{\"General/SendPhoneMessage/{mobile}\": \"8520\","
                + "\"General/GetUserListByTel_V2_1_0/{mobile}\": [{\"userId\": \"p200\", \"userName\": \"李明家长\", \"userIdentityType\": \"2\"}]}");
        ForgetPwOneActivity one = Robolectric.buildActivity(ForgetPwOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.tel_edit_forget)).setText("13800000001");
        TextView identity = one.findViewById(R.id.select_identity_txt);
        // Typing the number starts the identity lookup; with only one identity, the screen fills
        // it in without a menu.
        TestSupport.waitFor("identity", () -> identity.length() > 0);
        assertEquals("李明家长", identity.getText().toString());

        Button send = one.findViewById(R.id.send_btn);
        send.performClick();
        // The button text turns into the countdown once the send succeeds, so its ending in "s"
        // shows the server replied.
        TestSupport.waitFor("code sent", () -> send.getText().toString().endsWith("s")); // the 60 s countdown
        assertEquals("13800000001", server.requests("General/SendPhoneMessage/{mobile}").get(0).param("mobile"));
        EditText code = one.findViewById(R.id.code_edit);
        code.setText("1111");
        one.findViewById(R.id.next_btn).performClick();
        // The toast is checked without waiting, so the wrong code is rejected on the device,
        // against the code received earlier.
        assertEquals("验证码输入有误！", ShadowToast.getTextOfLatestToast());
        code.setText("8520");
        one.findViewById(R.id.next_btn).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity also removes the intent from the queue, so it is the one to check
        // and to reuse.
        Intent next = app.getNextStartedActivity();
        assertEquals(ForgetPwTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p200", next.getStringExtra("userId"));

        // The second screen is built from the started intent, so it gets the userId extra p200.
        ForgetPwTwoActivity two = Robolectric.buildActivity(ForgetPwTwoActivity.class, next).setup().get();
        EditText first = two.findViewById(R.id.new_pw_edit);
        EditText again = two.findViewById(R.id.again_pw_edit);
        first.setText("newpass1");
        again.setText("newpass2");
        // The mismatch toast is checked straight away, so no request is sent while the two
        // passwords differ.
        two.findViewById(R.id.finsh_btn).performClick();
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        again.setText("newpass1");
        two.findViewById(R.id.finsh_btn).performClick();
        // The screen finishes only after the reset reply arrives, so this waits for the request as
        // well as the success toast.
        TestSupport.waitFor("reset", two::isFinishing);
        assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
        SchoolServer.Received reset = server.requests("General/ResetPassWord").get(0);
        assertEquals("p200", reset.param("userId"));
        assertEquals("newpass1", reset.param("newPassword"));
    }
}
