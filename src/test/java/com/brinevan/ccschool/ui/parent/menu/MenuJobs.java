/*
 * Shared steps for the parent menu tests: a stored parent user, the home opened on its menu tab,
 * and the screens it launches, read from the application's queue of started activities.
 * loginParent must come before openFromMenu, because the home reads the stored user when it is
 * built. Launched screens do not run by themselves: start builds the activity that a queued intent
 * names. tap and tapRow send raw touch events to views that react to touches and not to
 * performClick.
 */
package com.brinevan.ccschool.ui.parent.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** What the parent menu's job tests share: a logged-in parent, the menu tab, the next screen. */
public final class MenuJobs {

    private MenuJobs() {
    }

    /** Saves a logged-in parent of 李明 (student s1) in classes 一班 (c1) and 二班 (c2). */
    public static UserInfo loginParent() {
        UserInfo user = new Gson().fromJson("{\"userId\": \"p1\", \"userName\": \"李明家长\", \"userToken\": \"tk\","
                + "\"userIdentityType\": \"2\", \"parentStudentId\": \"s1\","
                + "\"subStudentList\": [{\"studentId\": \"s1\", \"studentName\": \"李明\"},"
                + " {\"studentId\": \"s2\", \"studentName\": \"李红\"}],"
                + "\"schoolInfoList\": [{\"schoolId\": \"sc1\", \"schoolName\": \"一校\", \"classInfoList\": ["
                + "{\"classId\": \"c1\", \"className\": \"一班\"}, {\"classId\": \"c2\", \"className\": \"二班\"}]}]}",
                UserInfo.class);
        // The returned user lets a test read ids without parsing the JSON again.
        MyDroid.getInstance().saveUserInfo(user);
        return user;
    }

    /** Opens the parent home, goes to its menu tab and taps the entry; returns the screen it opens. */
    public static Intent openFromMenu(int entryId) {
        MainBottomTabActivity home = Robolectric.buildActivity(MainBottomTabActivity.class).setup().get();
        // The menu entries exist only after this tab's content is shown, hence the wait that
        // follows.
        home.findViewById(R.id.menu_lay).performClick();
        TestSupport.waitFor("menu tab", () -> home.findViewById(entryId) != null);
        // Clears every screen started so far, so the call after the tap returns only what the
        // entry opened.
        nextStarted();
        home.findViewById(entryId).performClick();
        return nextStarted();
    }

    /** The screen started last (waiting for it), taken off the queue; null before any. */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null;
        // Keeps only the last intent; earlier ones are dropped, and the queue is left empty for
        // the next call.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /** The next started screen without taking it off the queue; null before any. */
    public static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** A finger tap on a view (down and up at its centre), for views that read touches, not clicks. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the down time, and the up comes 50 ms later as a short tap; x and y
        // are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger tap on a row of a list that takes taps through its touch listener. */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Aims at the child's centre; for example, a row at top 100 with height 80 is tapped at y
        // 140. The index counts laid-out children, so it equals the adapter position only while
        // the first row shown is row 0.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The component's class name picks the activity type, and a name missing from the
            // classpath becomes an assertion failure.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
