/*
 * Helpers the homework tests share for driving screens under Robolectric: pumping the main looper,
 * answering pickers, recording a clip, and laying out lists and buttons so they can be reached.
 * Pickers and child screens are answered by taking the next start-for-result recorded on the
 * shadow activity. Each helper therefore consumes one recorded start, and callers must use them in
 * the order the screen starts things.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the homework job tests share: files the user picks, taps on the recorder, list rows. */
final class Homework {

    /**
     * Static helpers only; never instantiated.
     */
    private Homework() {
    }

    /** Lets queued work and replies run for a while. */
    static void settle() throws InterruptedException {
        // Twenty rounds of idling with a 30 ms sleep give background network threads about 600 ms
        // of real time to post their replies. The next idle then runs each reply on the main
        // thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** A small file standing for a photo, video or recording. */
    static File file(String suffix) throws IOException {
        File file = File.createTempFile("media", suffix);
        // Three bytes make the file non-empty so an upload has content. The bytes are not a real
        // media format.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** Answers the picker the tap on pickerButton opened (with this request code) with these files. */
    static void pick(Activity screen, int pickerButton, int requestCode, File... files) throws InterruptedException {
        // The picker ignores a second opening within 800 ms (of real time).
        Thread.sleep(900);
        screen.findViewById(pickerButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Fails when nothing was started or when the code differs, so a test cannot answer the
        // wrong picker.
        if (started == null || started.requestCode != requestCode) {
            throw new AssertionError("no picker for " + requestCode + ": " + (started == null ? null : started.intent));
        }
        // Each file becomes a LocalMedia holding only its path. putIntentResult packs the list
        // into the result intent the screen reads.
        List<LocalMedia> media = new ArrayList<>();
        for (File file : files) {
            LocalMedia item = new LocalMedia();
            item.setPath(file.getPath());
            media.add(item);
        }
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /** Opens the recorder with recordButton, taps the microphone, waits over a second and taps it again to keep the clip. */
    static void record(Activity screen, int recordButton) throws InterruptedException {
        screen.findViewById(recordButton).performClick();
        View mic = screen.getWindow().getDecorView().findViewById(R.id.record_view);
        tap(mic);
        // Advances the looper clock by 2 seconds so delayed tasks run, and also lets over a second
        // of wall time pass. The clip thus lasts long enough on either clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1200);
        tap(mic);
        // The second tap stops the recording and keeps it. Idling runs whatever that tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's recorder writes nothing here: gives the clip at this path some bytes to upload. */
    static void fill(String path) throws IOException {
        // Overwrites the file with two bytes, so the recorded clip is not empty when uploaded.
        Files.write(new File(path).toPath(), new byte[]{7, 7});
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5,5), 50 ms apart by event time, which reads as a short tap rather
        // than a long press. These events are not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Fails unless the view is shown and laid out at least partly on the screen, where a finger can reach it. */
    static void onScreen(View view) {
        // isShown requires the view and all its ancestors to be visible. getGlobalVisibleRect
        // returns false when the view is entirely clipped away.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError("not on the screen: " + view);
        }
    }

    /** The row at this position of a list, laid out on a screen-sized area. */
    static View row(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 1920, so the list sizes to its content but no
        // taller than a phone screen. Rows beyond that height are never laid out, and row() fails
        // for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position + " in a list of " + list.getChildCount());
        }
        return row;
    }

    /** The intent of the screen started for a result with this request code. */
    static Intent startedForResult(Activity from, int requestCode) {
        // Same check as in pick, but returns the intent so the caller can build the started screen
        // itself.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started == null || started.requestCode != requestCode) {
            throw new AssertionError("nothing started for " + requestCode);
        }
        return started.intent;
    }
}
