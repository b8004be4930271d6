/*
 * Robolectric tests of the shared media screens, driven through taps and the main looper: the
 * photo and video pager and the player it opens, the voice recorder popup with pause and resume,
 * the dictation overlay, and the bottom date sheet. The microphone records no sound here, so the
 * recorder tests write each part's file themselves, at the path the recorder named for it. Only
 * the first test starts a server; the others leave the field null, and tear-down still drains the
 * main looper and clears the server property.
 */
package com.brinevan.ccschool.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.view.player.RecoderButton;
import com.brinevan.ccschool.ui.view.player.VoiceRecorder;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.util.AppUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import school.server.SchoolServer;

/** The shared media screens: photos and videos full screen, the video player, voice recording, dictation, dates. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Builds one pager entry; the tests mark the photo with type "1" and the video with type "2"
     * plus its cover image.
     */
    private static MyPhotoInfo item(String type, String url, String cover) {
        MyPhotoInfo info = new MyPhotoInfo();
        info.setPhotoType(type);
        info.setPhotoUrl(url);
        info.setVideoImageUrl(cover);
        info.setLocal(true);
        return info;
    }

    @Test
    public void viewsPhotosAndVideosAndPlaysTheVideo() throws Exception {
        ArrayList<MyPhotoInfo> items = new ArrayList<>();
        items.add(item("1", "/sdcard/p1.jpg", null));
        items.add(item("2", "/sdcard/v1.mp4", "/sdcard/v1.jpg"));
        // Opened at position 0 of two entries, so the title reads "1/2", and "2/2" once the pager
        // has moved and the looper has run the page change.
        PhotoAndVideoActivity viewer = Robolectric.buildActivity(PhotoAndVideoActivity.class,
                new Intent().putExtra("photoInfos", items).putExtra("position", 0)).setup().get();
        TextView title = viewer.findViewById(R.id.title_class_txt);
        assertEquals("1/2", title.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.vp_picture_browse);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", title.getText().toString());

        View play = pager.getChildAt(1).findViewById(R.id.play_view_btn);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick(); // not on Wi-Fi: the player asks first
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read from the application shadow and reused below to build the
        // player, carrying the video path as "videoId".
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/sdcard/v1.mp4", open.getStringExtra("videoId"));

        server = TestSupport.startServer("{}");
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson("{\"userId\": \"p200\"}", UserInfo.class));
        // ShadowMediaPlayer plays only sources it was told about: this one lasts 65000 ms with no
        // preparation delay, and 65 s shows as 00:01:05 in the duration label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v1.mp4"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, open).create();
        MediaPlayActivity player = controller.get();
        SurfaceView surface = player.findViewById(R.id.playerSurfaceView);
        // The fake holder records callbacks but never raises them, so surfaceCreated is called by
        // hand, after create and before start and resume.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder); // the window's surface comes up
        }
        controller.start().resume().visible();
        TextView length = player.findViewById(R.id.videoDuration);
        TestSupport.waitFor("video prepared", () -> "00:01:05".equals(length.getText().toString()));
        ImageView button = player.findViewById(R.id.btnPlay);
        // Once prepared the video plays and the button shows the pause image; one click pauses it
        // and swaps in the play image.
        assertEquals(R.drawable.btn_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.btn_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recordsVoiceAndDictates() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText field = new EditText(host);
        field.setText("作业：");
        host.setContentView(field);
        String[] recorded = new String[1];
        AppUtils.showRecordDialog(host, field, (button, path, seconds) -> recorded[0] = path);
        View microphone = host.findViewById(R.id.record_view);
        TextView tip = host.findViewById(R.id.record_tip);
        assertEquals("点击话筒，开始录音", tip.getText().toString());
        // The first tap starts recording and changes the tip; two seconds of looper time give the
        // recording a length before the second tap saves it.
        tap(microphone);
        assertEquals("点击保存，长按暂停", tip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(microphone);
        assertTrue(recorded[0], recorded[0].endsWith(".amr"));
        // The popup closes on a delay, so a second of looper time passes before the recorder
        // button is expected gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popup closes
        assertEquals(null, host.findViewById(R.id.record_btn));

        AppUtils.showSpeechToTextDialog(host, field, field); // the cloud stand-in hears nothing
        // The dictation overlay is child 1 of the content frame, above the field; the field keeps
        // its text since nothing was recognised.
        assertEquals(View.VISIBLE, ((FrameLayout) host.findViewById(android.R.id.content)).getChildAt(1).getVisibility());
        assertEquals("作业：", field.getText().toString());
    }

    @Test
    public void closingTheRecorderAfterAPauseKeepsBothParts() throws Exception {
        String[] recorded = new String[1];
        AppCompatActivity host = pausedAfterOnePart(recorded);
        View microphone = host.findViewById(R.id.record_view);
        RecoderButton recorder = host.findViewById(R.id.record_btn);
        tap(microphone); // goes on
        speak(recorder, "two");
        host.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popup closes
        // Each part is a header line plus words; joining "#!AMR\none" and "#!AMR\ntwo" keeps the
        // first header once and appends only the second part's words, giving "#!AMR\nonetwo".
        assertEquals("#!AMR\nonetwo", new String(Files.readAllBytes(new File(recorded[0]).toPath())));
    }

    @Test
    public void aRecordingWhosePartsCannotBeJoinedIsReported() throws Exception {
        String[] recorded = new String[1];
        AppCompatActivity host = pausedAfterOnePart(recorded);
        View microphone = host.findViewById(R.id.record_view);
        RecoderButton recorder = host.findViewById(R.id.record_btn);
        tap(microphone); // goes on, but the microphone writes no second part
        // Calling onInfo with the max-duration code ends the recording as the time limit would;
        // with no file for the second part the join fails, the callback gets nothing and the
        // failure toast appears.
        recorder.onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0); // the minute is up
        assertEquals(null, recorded[0]);
        assertEquals("录音保存失败，请重新录音", ShadowToast.getTextOfLatestToast());
        // The next recording starts fresh: the saved file holds only "three", so the earlier part
        // "one" is dropped.
        tap(microphone); // records again
        speak(recorder, "three");
        tap(microphone);
        assertEquals("#!AMR\nthree", new String(Files.readAllBytes(new File(recorded[0]).toPath())));
    }

    /** Opens the recorder popup, records the part "one" and holds until the recording pauses. */
    private static AppCompatActivity pausedAfterOnePart(String[] recorded) throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        AppUtils.showRecordDialog(host, field, (button, path, seconds) -> recorded[0] = path);
        View microphone = host.findViewById(R.id.record_view);
        RecoderButton recorder = host.findViewById(R.id.record_btn);
        tap(microphone);
        speak(recorder, "one");
        // The later ACTION_UP reuses this down time so both events form one held gesture; a second
        // of looper time lets the hold register, and waitFor runs the looper until the recorder
        // reports STATE_PAUSED.
        long down = SystemClock.uptimeMillis(); // hold: the recording pauses
        microphone.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor("paused", () -> recorder.getRecordState() == RecoderButton.STATE_PAUSED);
        microphone.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        return host;
    }

    /** The microphone writes no sound under Robolectric: the part is put where the recorder named it. */
    private static void speak(RecoderButton recorder, String words) throws Exception {
        // audioRecorder is private, hence reflection; getFilePath names the part being recorded
        // now, so speak only works after a tap has started or resumed recording.
        Field field = RecoderButton.class.getDeclaredField("audioRecorder");
        field.setAccessible(true);
        String path = ((VoiceRecorder) field.get(recorder)).getFilePath();
        Files.write(new File(path).toPath(), ("#!AMR\n" + words).getBytes());
    }

    @Test
    public void picksADate() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] picked = new String[1];
        AppUtils.showBottomDate(host, date -> picked[0] = date);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Calendar.add rolls the year, so a December run expects January of the next year; MONTH
        // counts from zero, hence the +1.
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.MONTH, 1);
        sheet.findViewById(R.id.right_img_btn).performClick(); // next month, its first day
        sheet.findViewById(R.id.qd_txt).performClick();
        assertEquals(String.format("%d-%02d-01", next.get(java.util.Calendar.YEAR), next.get(java.util.Calendar.MONTH) + 1), picked[0]);
        assertFalse(sheet.isShowing());
    }

    /**
     * Down and up 50 ms apart at (5, 5) inside the view, sharing one down time so they make a
     * single tap; the idle then runs the click handlers and what they post.
     */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
