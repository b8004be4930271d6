/*
 * Checks the headmaster mailbox: a letter that is too short is refused, and then a class, a second
 * subject and one picture are chosen. The full letter is sent as a request that carries an image
 * part. The success screen then leads to past letters showing the headmaster's reply. A second
 * test opens the mailbox for a parent with no schools and only checks that the screen shows its
 * placeholders and survives a class click.
 */
package com.brinevan.ccschool.ui.parent.menu.headmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import school.server.SchoolServer;

/** The headmaster's mailbox from the menu tab: write a letter with a picture, then the past letters. */
@RunWith(RobolectricTestRunner.class)
public class HeadMasterBoxTest {

    private static final String SUBMIT = "Parent/SubmitHmFeedback";
    private static final String HISTORY = "Parent/GetHmFeedbackHistoryData/{pageIndex}/{pageSize}/{userId}/{studentId}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Reads a TextView's text from an activity. The caller must pass a TextView id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void writesToTheHeadmasterAndSeesPastLetters() throws Exception {
        // One SUBMIT reply feeds the success screen, and one HISTORY entry with a single reply
        // feeds the past-letters list.
        server = TestSupport.startServer("{\"" + SUBMIT + "\": {\"feedbackDate\": \"2024-05-06 09:30\","
                + " \"feedbackContent\": \"希望增加课外阅读活动，谢谢校长\", \"schoolName\": \"一校\", \"className\": \"二班\","
                + " \"courseType\": \"口语|教材\"},"
                + "\"" + HISTORY + "\": [{\"feedbackDate\": \"2024-05-06 09:30\", \"feedbackContent\": \"希望增加课外阅读活动，谢谢校长\","
                + " \"schoolName\": \"一校\", \"className\": \"二班\", \"courseType\": \"口语\","
                + " \"hmfbreplyInfoList\": [{\"fbreplyContent\": \"下学期安排\", \"fbreplyDate\": \"2024-05-07\"}]}]}");
        MenuJobs.loginParent();
        HeadMasterBoxActivity box = MenuJobs.start(MenuJobs.openFromMenu(R.id.head_master_txt));
        // The campus and class are expected to come from the logged-in parent's first school and
        // class.
        assertEquals("一校", text(box, R.id.campus_txt));
        assertEquals("一班", text(box, R.id.class_txt));

        EditText letter = box.findViewById(R.id.edit_txt);
        letter.setText("太短了");
        box.findViewById(R.id.submit_btn).performClick();
        // The three-character text is under the 10-character minimum, so a toast is expected and
        // no request is sent.
        assertEquals("反馈内容为空或者少于10个字", ShadowToast.getTextOfLatestToast());

        // Class 二班, both subjects, one picture.
        box.findViewById(R.id.class_txt).performClick();
        TestSupport.waitFor("class menu", () -> ShadowDialog.getLatestDialog() != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(R.id.lv_menu)).getChildAt(1).performClick();
        // Choosing menu child 1 switches the class to the second one, whose id c2 is checked on
        // the sent letter.
        assertEquals("二班", text(box, R.id.class_txt));
        // After this click the sent courseType is expected to list both subject codes, 1 and 2.
        box.findViewById(R.id.jiaocai_txt).performClick();
        RecyclerView pictures = box.findViewById(R.id.recyclerview);
        TestSupport.waitFor("add tile", () -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        // The add tile starts the picture picker for a result, and its intent is kept so that a
        // result can be delivered to the picker's request.
        ShadowActivity.IntentForResult picker = shadowOf(box).getNextStartedActivityForResult();
        // The picker launch is also taken off the started-activity queue, so the later wait on
        // peekStarted sees only the success screen.
        MenuJobs.nextStarted();
        File photo = File.createTempFile("photo", ".jpg");
        // The picture file only needs to exist with some content. Three bytes are enough for it to
        // be sent as a part.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // This feeds one LocalMedia back as the picker's OK result, which raises the picture count
        // to 1.
        shadowOf(box).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals("1", text(box, R.id.img_num_txt));

        letter.setText("希望增加课外阅读活动，谢谢校长");
        box.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor("letter sent", () -> !server.requests(SUBMIT).isEmpty());
        SchoolServer.Received sent = server.requests(SUBMIT).get(0);
        assertEquals("c2", sent.param("classId"));
        assertEquals("1,2", sent.param("courseType"));
        assertEquals("希望增加课外阅读活动，谢谢校长", sent.param("feedbackContent"));
        // The picture is expected to travel as a multipart part named IMG0.
        assertTrue(sent.parts.contains("IMG0"));

        // Opening the success screen waits for the submit reply, so the test polls for the next
        // started activity.
        TestSupport.waitFor("submitted", () -> MenuJobs.peekStarted() != null);
        SubmitSuccessActivity done = MenuJobs.start(MenuJobs.nextStarted());
        assertEquals("二班", text(done, R.id.bj_txt));
        done.findViewById(R.id.history_btn).performClick();
        FeedBackHistoryActivity history = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView letters = history.findViewById(R.id.recyclerview);
        TestSupport.waitFor("past letters", () -> letters.getChildCount() == 1
                && letters.getChildAt(0).findViewById(R.id.reply_txt) != null);
        assertEquals("下学期安排", ((TextView) letters.getChildAt(0).findViewById(R.id.reply_txt)).getText().toString());
    }

    @Test
    public void opensForAParentWithoutASchool() throws Exception {
        // An empty fixture is enough because this test only checks the screen's first state and
        // sends no request it reads back.
        server = TestSupport.startServer("{}");
        // The saved user has one child but an empty schoolInfoList, so there is no campus or class
        // to preselect.
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson("{\"userId\": \"p1\", \"userName\": \"李明家长\","
                + " \"userToken\": \"tk\", \"userIdentityType\": \"2\", \"parentStudentId\": \"s1\","
                + " \"subStudentList\": [{\"studentId\": \"s1\", \"studentName\": \"李明\"}], \"schoolInfoList\": []}",
                UserInfo.class));
        HeadMasterBoxActivity box = MenuJobs.start(MenuJobs.openFromMenu(R.id.head_master_txt));
        assertEquals("请选择", text(box, R.id.campus_txt));
        assertEquals("请选择", text(box, R.id.class_txt));
        // There is no assertion after this click, so the test passes as long as opening the class
        // menu with no classes throws nothing.
        box.findViewById(R.id.class_txt).performClick();
    }
}
