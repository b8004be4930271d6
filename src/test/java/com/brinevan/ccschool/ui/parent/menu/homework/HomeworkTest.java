/*
 * Drives the parent's homework screens end to end against a local server that answers each
 * endpoint path declared below with a fixed JSON reply. The first test goes from the message
 * list's homework row to the task list, opens a task, and hands in an answer with text, a picked
 * photo and video, and a recorded clip. It then follows the background video upload and its
 * progress bar, changes the answer, withdraws it, and opens the page about excellent answers. The
 * second test binds two list rows the other way round and checks that the playing picture moves
 * with the clip, not with the view. The helpers pick files through the picture picker and read
 * private fields by reflection.
 */
package com.brinevan.ccschool.ui.parent.menu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.ui.parent.menu.homework.adapter.PhwListAdapter;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.HmUploadProgressActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.time.Duration;

import school.server.SchoolServer;

/** Homework from the message tab: the guide, the list, a task, an answer with text, photo, video and voice. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    private static final String MESSAGES = "MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}/{userIdentity}/{schoolId}";
    private static final String LIST = "CCParentStuJob/GetJobDataList_V_2_9_0";
    private static final String TASK = "CCParentStuJob/GetJobData_V_2_9_0";
    private static final String SUBMIT = "CCParentStuJob/SubmitJobAnswer_V_2_9_0";
    private static final String DELETE = "CCParentStuJob/DeleteJobRecord_V_2_9_0";
    private static final String VIDEO_KEY = "Group/GetVedioAppKey/{studentId}";
    /**
     * One task, reused in the list reply, both task replies and the re-answered task reply, so
     * every screen shows the same content text.
     */
    private static final String JOB = "{\"jobId\": \"j1\", \"courseName\": \"口语\", \"courseDate\": \"05-06\","
            + " \"jobCreateDate\": \"05-06 18:00\", \"jobContent\": \"背诵第一课\"}";

    private SchoolServer server;

    @After
    public void tearDown() {
        // Runs after each test, so the next test can start its own server.
        TestSupport.stopServer(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A temp file with a few non-empty bytes, enough for the screens to treat it as an existing
     * file and attach it.
     */
    private static File file(String name) throws Exception {
        File file = File.createTempFile(name, ".dat");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** Taps the view that opens the picker and answers the picker with this file. */
    private static void pick(Activity screen, int opener, File file) throws InterruptedException {
        // Empties the queue of screens started for a result, so the read after the tap returns the
        // picker that this tap opened and not one left from an earlier pick.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // screens started before
        }
        // The picker ignores an opening within 800 ms of the one before.
        Thread.sleep(900);
        // Also runs the main-thread work queued by the earlier pick before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(opener).performClick();
        // Null here would mean the tap opened no picker, and the next line but one would then fail
        // on a null intent.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Called only to take the picker off the queue of started screens; its result is dropped,
        // so the next nextStarted() call returns the screen the test opens after it.
        MenuJobs.nextStarted();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Hands the picker's request back as answered with a one-item media list, the way the
        // picker reports a single chosen file.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /**
     * Looks only on the owner's own class, not its superclasses; a missing field or a refused read
     * becomes an AssertionError, so the test fails with the cause.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void answersHomeworkWithTextPhotoVideoAndVoice() throws Exception {
        // The message item with type 5 and title 作业提醒 is the row tapped below; the unsubmitted
        // task gives the 去提交 label; SUBMIT answers with record id r1, the id the later task reply
        // and the withdrawal use.
        server = TestSupport.startServer("{\"" + MESSAGES + "\": {\"classId\": [], \"items\": [{\"messageTypeId\": 5,"
                + " \"messageTypeNme\": \"作业提醒\", \"lastContent\": \"新作业\"}]},"
                + "\"" + LIST + "\": [{\"jobData\": " + JOB + ", \"hasSubmitJobRecord\": 0}],"
                + "\"" + TASK + "\": {\"jobData\": " + JOB + ", \"hasSubmitJobRecord\": 0, \"goodJobRecordCnt\": 0,"
                + " \"totalStudentCnt\": 30, \"submitStudentList\": []},"
                + "\"" + SUBMIT + "\": \"r1\", \"" + VIDEO_KEY + "\": {\"apiKey\": \"k\", \"userId\": \"u\"}}");
        MenuJobs.loginParent();
        // setup() takes the home screen through create, start and resume, so its message list can
        // be tapped.
        MainBottomTabActivity home = Robolectric.buildActivity(MainBottomTabActivity.class).setup().get();
        ParentHome.tapRow(home.findViewById(R.id.recyclerView), "作业提醒");
        // Turns the intent that the row tap started into a running task list screen.
        PhwListActivity list = MenuJobs.start(MenuJobs.nextStarted());

        // The guide on the first visit.
        Dialog guide = ParentHome.dialogWith(R.id.viewpager);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Tapped only after paging to index 4; the assertion that follows checks that this tap
        // closes the guide.
        guide.findViewById(R.id.experience_txt).performClick();
        assertTrue(!guide.isShowing());

        RecyclerView tasks = list.findViewById(R.id.recyclerview);
        // Checks the content view as well as the count, so the text reads below find a row that
        // has its layout.
        TestSupport.waitFor("tasks", () -> tasks.getChildCount() == 1
                && tasks.getChildAt(0).findViewById(R.id.homework_content_txt) != null);
        assertEquals("背诵第一课", text(tasks.getChildAt(0), R.id.homework_content_txt));
        assertEquals("去提交", text(tasks.getChildAt(0), R.id.submit_txt));
        tasks.getChildAt(0).performClick();
        PhwDetailActivity task = MenuJobs.start(MenuJobs.nextStarted());
        // Waits for both the task request and the submit button, so the tap below reaches a loaded
        // screen.
        TestSupport.waitFor("task", () -> !server.requests(TASK).isEmpty()
                && task.findViewById(R.id.submit_lay).getVisibility() == View.VISIBLE);

        // Answer: nothing yet is refused; then text, a photo, a video and a voice clip.
        task.findViewById(R.id.submit_lay).performClick();
        // The answer sheet's views are looked up through the task screen itself.
        TestSupport.waitFor("answer sheet", () -> task.findViewById(R.id.submit_txt) != null);
        // Tapped with every field empty, so the refusal toast is checked before anything is filled
        // in.
        task.findViewById(R.id.submit_txt).performClick();
        assertEquals("请至少填写一项内容", ShadowToast.getTextOfLatestToast());
        ((EditText) task.findViewById(R.id.edit_txt)).setText("已背诵，请老师检查");
        pick(task, R.id.camera_lay, file("photo"));
        pick(task, R.id.video_lay, file("video"));
        // Opens the recorder; the first tap on the mic starts a recording and the second ends it,
        // which puts one clip in the sheet's list read below.
        task.findViewById(R.id.audio_lay).performClick();
        View mic = task.findViewById(R.id.record_view);
        MenuJobs.tap(mic, 5, 5);
        MenuJobs.tap(mic, 5, 5);
        // The microphone writes no sound under Robolectric: the clip is put where the recorder named it.
        Object sheet = field(task, "addHwDialog");
        List<AudioInfo> clips = (List<AudioInfo>) field(sheet, "audioInfos");
        // clips.get(0) is the one clip from the two taps; its file is written so that it exists
        // when the answer is sent.
        Files.write(new File(clips.get(0).getUf_audioUrl()).toPath(), new byte[]{35, 33, 65, 77, 82, 10});
        // Set before submitting, so the task reloaded after the answer shows one submitted record
        // r1 with this text: the withdraw button, the count 全班已有1人提交 and the prefilled change
        // sheet below all come from this reply.
        server.answer(TASK, "{\"jobData\": " + JOB + ", \"hasSubmitJobRecord\": 1, \"goodJobRecordCnt\": 0,"
                + " \"totalStudentCnt\": 30, \"submitStudentList\": [{\"studentName\": \"李明\"}],"
                + " \"jobRecord\": {\"jobRecordId\": \"r1\", \"answer\": \"已背诵，请老师检查\", \"hasJobEval\": 0}}");
        task.findViewById(R.id.submit_txt).performClick();
        TestSupport.waitFor("answer sent", () -> !server.requests(SUBMIT).isEmpty());
        SchoolServer.Received answer = server.requests(SUBMIT).get(0);
        // The text answer travels inside a JSON string parameter, under the key wordAnswer.
        assertTrue(answer.param("jsonString").contains("\"wordAnswer\":\"已背诵，请老师检查\""));
        // One upload part per attachment, each numbered from 0: the photo, the video's part and
        // the clip.
        assertTrue(answer.parts.containsAll(java.util.Arrays.asList("IMG0", "VIDEOIMG0", "AUDIO0")));

        // The video goes on uploading in the background (the video cloud's stand-in refuses it at
        // once); while it runs the screen shows the progress, and a tap on it opens the upload list.
        TestSupport.waitFor("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        List<String> progress = new ArrayList<>();
        // Records the progress bar on each success broadcast: its text while it shows, else done;
        // on the first broadcast it also taps the bar, which opens the upload list read below.
        LocalBroadcastManager.getInstance(task).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                View bar = task.findViewById(R.id.progress_lay);
                progress.add(bar.getVisibility() == View.VISIBLE ? text(bar, R.id.upload_progress_txt) : "done");
                if (progress.size() == 1) {
                    bar.performClick();
                }
            }
        }, new IntentFilter("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS"));
        // Robolectric does not run a started service by itself, so the captured intent is fed to a
        // service built here, with flags 0 and start id 1.
        Robolectric.buildService(MultiUploadVideoService.class, upload).create().startCommand(0, 1);
        // Both conditions are needed: the bar hidden and at least one broadcast seen, so
        // progress.get(0) below exists.
        TestSupport.waitFor("upload finished", () -> task.findViewById(R.id.progress_lay).getVisibility() == View.GONE
                && !progress.isEmpty());
        // The first broadcast found the bar showing 0/1: none of the one video done.
        assertEquals("0/1", progress.get(0));
        // The upload list opened by the receiver's tap on the bar.
        HmUploadProgressActivity uploads = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView videos = uploads.findViewById(R.id.recyclerview);
        TestSupport.waitFor("uploading video", () -> videos.getChildCount() == 1);

        // Submitted: it can be changed or taken back.
        TestSupport.waitFor("my answer", () -> task.findViewById(R.id.recall_lay).getVisibility() == View.VISIBLE);
        assertEquals("全班已有1人提交", text(task.getWindow().getDecorView(), R.id.submit_stu_title_txt));
        task.findViewById(R.id.change_lay).performClick();
        TestSupport.waitFor("change sheet", () -> field(task, "editHwDialog") != null);
        // editHwDialog is read by reflection and used as a view; its edit box starts with the
        // answer from the task reply set earlier.
        View changeSheet = (View) field(task, "editHwDialog");
        EditText changed = changeSheet.findViewById(R.id.edit_txt);
        assertEquals("已背诵，请老师检查", changed.getText().toString());
        changed.setText("已背诵两遍");
        changeSheet.findViewById(R.id.submit_txt).performClick();
        TestSupport.waitFor("changed", () -> server.requests(SUBMIT).size() == 2);
        // The change goes to the same record: the second submission carries r1, under the key
        // jobrecordId as it is spelled here.
        assertTrue(server.requests(SUBMIT).get(1).param("jsonString").contains("\"jobrecordId\":\"r1\""));

        task.findViewById(R.id.return_lay).performClick();
        // Withdrawing asks first; only the dialog's ok button sends the delete request checked
        // below.
        ParentHome.dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("taken back", () -> !server.requests(DELETE).isEmpty());
        assertEquals("r1", server.requests(DELETE).get(0).param("jobRecordId"));

        // No excellent answers yet: the page says how they are chosen.
        task.findViewById(R.id.excellent_lay).performClick();
        // With goodJobRecordCnt 0 in the task reply, the tap opens the explanation page instead of
        // a list of answers.
        assertEquals(PhwExcellentExplainActivity.class.getName(), MenuJobs.nextStarted().getComponent().getClassName());
    }

    /** Whether the clip view of a list row shows its playing picture. */
    private static boolean playing(View row) {
        // The clip view's first child is the icon; the check compares the resource its drawable
        // was made from.
        ImageView icon = (ImageView) ((ViewGroup) row.findViewById(R.id.audio_view)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.animation_voice_list;
    }

    @Test
    public void thePlayingClipFollowsItsRowWhenRowsAreRebound() throws Exception {
        // Each row carries one clip of its own URL, so a playing row can be told from the other by
        // its clip.
        String clipA = "{\"uf_audioUrl\": \"http://s/a.amr\", \"uf_audioTimespan\": \"5000\"}";
        String clipB = "{\"uf_audioUrl\": \"http://s/b.amr\", \"uf_audioTimespan\": \"6000\"}";
        server = TestSupport.startServer("{\"" + MESSAGES + "\": {\"classId\": [], \"items\": [{\"messageTypeId\": 5,"
                + " \"messageTypeNme\": \"作业提醒\"}]},"
                + "\"" + LIST + "\": [{\"jobData\": {\"jobId\": \"j1\", \"audioList\": [" + clipA + "]}},"
                + " {\"jobData\": {\"jobId\": \"j2\", \"audioList\": [" + clipB + "]}}]}");
        // Registers each URL with the media player shadow as a 60-second clip with no preparation
        // delay, so playback is still running when the asserts read the icons.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/a.amr"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/b.amr"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MenuJobs.loginParent();
        MainBottomTabActivity home = Robolectric.buildActivity(MainBottomTabActivity.class).setup().get();
        ParentHome.tapRow(home.findViewById(R.id.recyclerView), "作业提醒");
        PhwListActivity list = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView tasks = list.findViewById(R.id.recyclerview);
        TestSupport.waitFor("tasks", () -> tasks.getChildCount() == 2);
        PhwListAdapter adapter = (PhwListAdapter) tasks.getAdapter();
        View first = tasks.getChildAt(0);
        View second = tasks.getChildAt(1);
        first.findViewById(R.id.audio_view).performClick();
        assertTrue(playing(first));

        // The rows are recycled the other way round: the playing clip now shows in the second view.
        adapter.onBindViewHolder((BaseViewHolder) tasks.getChildViewHolder(second), 0);
        adapter.onBindViewHolder((BaseViewHolder) tasks.getChildViewHolder(first), 1);
        assertTrue(playing(second));
        assertTrue(!playing(first));
        // A tap on the first view plays the clip it shows now.
        first.findViewById(R.id.audio_view).performClick();
        assertTrue(playing(first));
        assertTrue(!playing(second));
    }
}
