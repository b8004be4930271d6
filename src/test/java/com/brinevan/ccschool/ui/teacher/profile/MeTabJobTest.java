/*
 * Walks the teacher's Me tab in one run. It covers the profile text, a new head picture chosen
 * from the album and uploaded, a password change with a mismatch first, the FAQ, feedback and
 * about pages, and logging out. The picked picture is an 8x8 PNG in the cache directory. The
 * server's upload reply is that file's path, so the stored head icon can be compared to it. Every
 * step uses the same home activity, and logout comes last because it finishes home.
 */
package com.brinevan.ccschool.ui.teacher.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.parent.my.AboutAppActivity;
import com.brinevan.ccschool.ui.parent.my.ChangePasswordActivity;
import com.brinevan.ccschool.ui.parent.my.FAQActivity;
import com.brinevan.ccschool.ui.parent.my.FeedBackActivity;
import com.brinevan.ccschool.ui.parent.my.HeadActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import school.server.SchoolServer;

/** Me tab: the profile with its schools, a new head picture, a new password, the help pages and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void profileHeadPasswordPagesAndLogout() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real encoded image, so the crop path handed back from the album points to a file
            // that can be read and uploaded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload endpoint answers with the picture's own path, which becomes the user's head
        // icon.
        server = TestSupport.startServer("{\"General/UploadHeadIcon\":\"" + picture.getPath() + "\"}");
        // Inserts userMobile in front of the teaGender key of the default login record; the
        // replace depends on "teaGender" being present.
        TeacherHome.login(TeacherHome.TEACHER.replace("\"teaGender\"", "\"userMobile\":\"13800000001\",\"teaGender\""));
        MainBottomTeacherTabActivity home = TeacherHome.open();
        home.findViewById(R.id.me_lay).performClick();
        // The Me tab's views appear after the switch, so the wait ends once the logout button
        // exists.
        TestSupport.waitFor("me tab", () -> home.findViewById(R.id.log_out_btn) != null);
        // All texts under the root view are read at once, and the profile must show the teacher's
        // name and school.
        String profile = TeacherHome.texts(home.findViewById(R.id.log_out_btn).getRootView());
        assertTrue(profile, profile.contains("王老师") && profile.contains("第一小学"));

        // A new head picture from the album, uploaded, then shown on the tab.
        ImageView head = home.findViewById(R.id.head_img);
        head.performClick();
        HeadActivity headScreen = TeacherHome.next(HeadActivity.class);
        headScreen.findViewById(R.id.title_right_btn).performClick();
        TestSupport.waitFor("photo menu", () -> ShadowDialog.getLatestDialog() != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult album = shadowOf(headScreen).getNextStartedActivityForResult();
        LocalMedia chosen = new LocalMedia();
        chosen.setCutPath(picture.getPath());
        // The album's answer is built with PictureSelector's own helper: a list of one LocalMedia
        // whose cut path is the picture.
        shadowOf(headScreen).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
        TestSupport.waitFor("uploaded", () -> picture.getPath().equals(MyDroid.getInstance().getUserInfo().getUserHeadicon()));
        // The picture travels as the multipart part named IMG0.
        assertTrue(server.requests("General/UploadHeadIcon").get(0).parts.contains("IMG0"));
        headScreen.onBackPressed();
        // Robolectric does not pass results between activities, so home is given the head screen's
        // result code by hand, with an intent naming HeadActivity.
        shadowOf(home).receiveResult(new Intent(home, HeadActivity.class), shadowOf(headScreen).getResultCode(), null);
        assertNotNull(head.getDrawable());

        home.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity password = TeacherHome.next(ChangePasswordActivity.class);
        ((EditText) password.findViewById(R.id.old_password)).setText("123456");
        ((EditText) password.findViewById(R.id.new_password)).setText("abc12345");
        ((EditText) password.findViewById(R.id.again_password)).setText("abc1234");
        // "abc1234" does not match "abc12345", so the mismatch toast appears; the only
        // ModifyPassword request checked carries the corrected password.
        password.findViewById(R.id.submit_btn).performClick();
        assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.again_password)).setText("abc12345");
        password.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor("changed", password::isFinishing);
        assertEquals("abc12345", server.requests("General/ModifyPassword").get(0).fields.get("newPassword"));

        home.findViewById(R.id.faq_txt).performClick();
        // The FAQ page is opened with from 0; the default of -1 makes a missing extra fail.
        assertEquals(0, TeacherHome.nextIntent(FAQActivity.class).getIntExtra("from", -1));
        home.findViewById(R.id.feedback_txt).performClick();
        TeacherHome.nextIntent(FeedBackActivity.class);
        home.findViewById(R.id.about_app).performClick();
        TeacherHome.nextIntent(AboutAppActivity.class);

        home.findViewById(R.id.log_out_btn).performClick();
        // Logout asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent login = TeacherHome.nextIntent(LoginActivity.class);
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, so the login screen starts a fresh
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Read with a default of true, so the check passes only when logout has stored false.
        assertFalse(new KeyValueStore().getBoolean("isAutoLogin", true));
        assertTrue(home.isFinishing());
    }
}
