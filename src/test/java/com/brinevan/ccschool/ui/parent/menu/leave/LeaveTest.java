/*
 * Covers asking for leave from the menu tab: the class comes from the server, course dates are
 * picked in a sheet, a leave type is chosen and a voice reason is recorded. The first test then
 * follows the success through to the records screen and plays a record's voice. The second test
 * makes the server refuse the ask and checks that the chosen date is sent again on the retry.
 * chooseDate and recordVoice hold the steps the two tests share, and must be called after the
 * class has loaded.
 */
package com.brinevan.ccschool.ui.parent.menu.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import school.server.SchoolServer;

/** Asking for leave from the menu tab (class, course dates, type, a voice reason), then the records. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * Each key must match both the startServer JSON and the server.requests lookups.
     */
    private static final String CLASSES = "Parent/GetClassDataByStudentId/{studentId}";
    private static final String DATES = "Parent/GetLeaveDate_V_2_8_0/{classId}/{studentId}";
    private static final String ASK = "Parent/AskForLeave_V_2_2_0";
    private static final String RECORDS = "Parent/GetLeaveData/{userId}/{pageIndex}/{pageSize}/{status}/{classId}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Sends a down and then an up 50 ms later at (5, 5) in the view's own coordinates, for views
     * that react to touch events rather than to performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void asksForLeaveWithAVoiceReason() throws Exception {
        // Two course dates are offered. One record is listed with a voice file and a 5000 ms
        // duration, and the ask itself has no canned answer.
        server = TestSupport.startServer("{\"" + CLASSES + "\": [{\"classId\": \"c1\", \"className\": \"一班\"}],"
                + "\"" + DATES + "\": [{\"courseDate\": \"2024-05-08 08:00\"}, {\"courseDate\": \"2024-05-09 08:00\"}],"
                + "\"" + RECORDS + "\": [{\"stuName\": \"李明\", \"className\": \"一班\", \"applicationReasonType\": \"事假\","
                + " \"applicationReason\": \"家中有事\", \"courseTime\": \"2024-05-08 08:00\", \"status\": 0,"
                + " \"filePath\": \"/sdcard/leave.amr\", \"audioTimespan\": 5000}]}");
        MenuJobs.loginParent();
        LeaveActivity leave = MenuJobs.start(MenuJobs.openFromMenu(R.id.leave_lay));
        TextView className = leave.findViewById(R.id.class_name);
        // The class name is filled after the class request returns, so the test waits for it
        // before going on.
        TestSupport.waitFor("class", () -> "一班".equals(className.getText().toString()));
        // The student's name is in no response here, so it comes from the logged-in state.
        assertEquals("李明", ((TextView) leave.findViewById(R.id.stu_name)).getText().toString());

        leave.findViewById(R.id.submit_btn).performClick();
        // With no course date chosen, submitting only shows this toast.
        assertEquals("请选择请假课时", ShadowToast.getTextOfLatestToast());

        // Course dates from the add cell.
        RecyclerView dates = chooseDate(leave, 2, 1);
        assertEquals("2024-05-09 08:00", ((TextView) dates.getChildAt(0).findViewById(R.id.time_txt)).getText().toString());

        leave.findViewById(R.id.submit_btn).performClick();
        // Dates alone are not enough: a voice reason is required.
        assertEquals("请录入语音事由！", ShadowToast.getTextOfLatestToast());

        // 事假, and a voice reason: tap to record, tap to keep.
        leave.findViewById(R.id.leave_b_btn).performClick();
        recordVoice(leave);

        leave.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor("leave asked", () -> !server.requests(ASK).isEmpty());
        SchoolServer.Received asked = server.requests(ASK).get(0);
        assertEquals("c1", asked.param("classId"));
        assertEquals("s1", asked.param("studentId"));
        assertEquals("2", asked.param("applicationReasonType"));
        // courseDateList holds the chosen date's full text, time included.
        assertTrue(asked.param("courseDateList").contains("2024-05-09 08:00"));
        assertTrue(asked.parts.contains("AUDIO0"));

        // The records.
        TestSupport.waitFor("records opened", () -> MenuJobs.peekStarted() != null);
        LeaveRecordActivity records = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        // Also waits for leave_content, because a row can be counted before its item layout is
        // bound.
        TestSupport.waitFor("records", () -> rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.leave_content) != null);
        assertEquals("家中有事", ((TextView) rows.getChildAt(0).findViewById(R.id.leave_content)).getText().toString());

        // A finger on the row's play picture plays the voice reason.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/leave.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        View play = rows.getChildAt(0).findViewById(R.id.play_img);
        int[] at = new int[2];
        int[] list = new int[2];
        play.getLocationInWindow(at);
        rows.getLocationInWindow(list);
        // Converts the image's centre into the list's coordinates: its window position minus the
        // list's, plus half its size. For example, an image at (300, 120) that is 40 by 40, in a
        // list at (0, 100), is tapped at (320, 40).
        MenuJobs.tap(rows, at[0] - list[0] + play.getWidth() / 2f, at[1] - list[1] + play.getHeight() / 2f);
        // Lets the player's posted preparation and start run before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(VoicePlayer.getInstance().isPlaying());
        // VoicePlayer is a shared instance, so stopping it keeps the playback from leaking past
        // this test.
        VoicePlayer.getInstance().stop();
    }

    @Test
    public void aRefusedAskKeepsTheChosenDatesForTheRetry() throws Exception {
        // The ask answers with envelope code 10001, so the app treats it as refused.
        server = TestSupport.startServer("{\"" + CLASSES + "\": [{\"classId\": \"c1\", \"className\": \"一班\"}],"
                + "\"" + DATES + "\": [{\"courseDate\": \"2024-05-08 08:00\"}],"
                + "\"" + ASK + "\": {\"$envelope\": {\"code\": \"10001\", \"desc\": \"网络繁忙\"}}}");
        MenuJobs.loginParent();
        LeaveActivity leave = MenuJobs.start(MenuJobs.openFromMenu(R.id.leave_lay));
        TextView className = leave.findViewById(R.id.class_name);
        TestSupport.waitFor("class", () -> "一班".equals(className.getText().toString()));
        chooseDate(leave, 1, 0);
        recordVoice(leave);

        leave.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor("asked", () -> server.requests(ASK).size() == 1);
        // Lets the app finish handling the refusal before the second submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same date is sent again on the retry.
        leave.findViewById(R.id.submit_btn).performClick();
        TestSupport.waitFor("asked again", () -> server.requests(ASK).size() == 2);
        assertTrue(server.requests(ASK).get(1).param("courseDateList").contains("2024-05-08 08:00"));
    }

    /** Opens the date sheet from the add cell, waits for its count dates and picks the one at index. */
    private static RecyclerView chooseDate(LeaveActivity leave, int count, int index) {
        RecyclerView dates = leave.findViewById(R.id.recyclerview);
        // Child 0 is the add cell, because no date has been chosen yet.
        dates.getChildAt(0).performClick();
        // The sheet is a dialog created after the click. The test waits until it is the latest
        // dialog and has its sure button.
        TestSupport.waitFor("date sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(R.id.recyclerview);
        TestSupport.waitFor("dates", () -> choices.getChildCount() == count);
        choices.getChildAt(index).performClick();
        sheet.findViewById(R.id.sure_btn).performClick();
        // Two children means one chosen date plus the add cell, so this helper only works when no
        // date was chosen before it.
        TestSupport.waitFor("chosen date", () -> dates.getChildCount() == 2);
        return dates;
    }

    /** Tap to record, tap to keep. */
    private static void recordVoice(LeaveActivity leave) throws Exception {
        View mic = leave.findViewById(R.id.record_view);
        tap(mic);
        tap(mic);
        // voice_lay appears once the second tap has kept the clip, so audioPath is set by then.
        TestSupport.waitFor("voice kept", () -> leave.findViewById(R.id.voice_lay).getVisibility() == View.VISIBLE);
        // The microphone writes no sound under Robolectric: the clip is put where the recorder named it.
        Field kept = LeaveActivity.class.getDeclaredField("audioPath");
        kept.setAccessible(true);
        Files.write(new File((String) kept.get(leave)).toPath(), new byte[]{35, 33, 65, 77, 82, 10});
    }
}
