/*
 * Checks the salary slip's password gate and its forgotten-password flow under Robolectric against
 * a scripted SchoolServer. The password check first answers with an error envelope and is then
 * switched to an empty success through server.answer. After that, a text-message code and a new
 * password are entered, and each step is checked against the toast shown or the request the server
 * recorded.
 */
package com.brinevan.ccschool.ui.teacher.menu.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SalaryTest {

    /**
     * Key shared by the startup map, server.answer and the lookups of recorded requests.
     */
    private static final String CHECK = "General/CheckSalaryPassword/{userId}/{salaryPwd}";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void slipOpensOnlyWithThePasswordWhichCanBeReset() throws Exception {
        // The check first answers with an envelope of code 1 whose desc becomes the refusal toast.
        // The message endpoint answers with the code that the change screen compares against.
        server = TestSupport.startServer("{\"" + CHECK + "\":{\"$envelope\":{\"code\":\"1\",\"desc\":\"查询密码错误\"}},"
                + "\"General/SalarySearchSendMessage/{mobile}/{smsType}\":\"6789\"}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        SalaryActivity salary = TeacherDesk.openGrid(home, 2, SalaryActivity.class);
        EditText password = salary.findViewById(R.id.password_input_view);
        TextView submit = salary.findViewById(R.id.submit_btn);
        assertEquals("请输入查询密码", ((TextView) salary.findViewById(R.id.tip_txt)).getText().toString());

        // the fingerprint stand-in has no hardware, so the password is asked for; three digits are not enough
        password.setText("123");
        // Submit stays disabled until four digits are typed: 123 leaves it off and 1234 turns it
        // on.
        assertFalse(submit.isEnabled());
        password.setText("1234");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestSupport.waitFor("wrong password refused", () -> "查询密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The typed password travels as salaryPwd in the request's query, not in its form
        // parameters.
        assertEquals("1234", server.requests(CHECK).get(0).query.get("salaryPwd"));
        assertNull(shadowOf(salary).getNextStartedActivity());

        // An empty object counts as success, so the next submit finishes the screen and starts
        // SalaryWebViewActivity.
        server.answer(CHECK, "{}");
        password.setText("4321");
        submit.performClick();
        TestSupport.waitFor("slip opened", () -> salary.isFinishing());
        assertEquals(SalaryWebViewActivity.class.getName(), shadowOf(salary).getNextStartedActivity().getComponent().getClassName());

        // forgotten password: a text message code, then a new password
        SalaryActivity again = TeacherDesk.openGrid(home, 2, SalaryActivity.class);
        again.findViewById(R.id.forget_pw_txt).performClick();
        SalaryChangePwActiviy change = TeacherDesk.started(again, SalaryChangePwActiviy.class);
        assertEquals("13800000000", ((TextView) change.findViewById(R.id.tel_edit_forget)).getText().toString());
        change.findViewById(R.id.send_btn).performClick();
        // Both the recorded request and send_btn no longer being clickable are awaited before the
        // code is typed.
        TestSupport.waitFor("code sent", () -> server.requests("General/SalarySearchSendMessage/{mobile}/{smsType}").size() == 1
                && !change.findViewById(R.id.send_btn).isClickable());
        ((EditText) change.findViewById(R.id.code_edit)).setText("0000");
        ((EditText) change.findViewById(R.id.new_pw_edit)).setText("2468");
        ((EditText) change.findViewById(R.id.agein_pw_edit)).setText("2468");
        change.findViewById(R.id.wc_btn).performClick();
        // 0000 differs from the served 6789, so the refusal toast is read at once without a wait.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.code_edit)).setText("6789");
        change.findViewById(R.id.wc_btn).performClick();
        TestSupport.waitFor("password set", () -> change.isFinishing());
        // The new password goes out as newSalarypwd only after the code matches.
        assertEquals("2468", server.requests("General/SetSalaryPassword").get(0).param("newSalarypwd"));
    }
}
