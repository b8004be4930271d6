/*
 * Helpers that let the parent-screen tests drive the app as a user would. open saves a parsed user
 * with MyDroid before it builds MainBottomTabActivity, so the home reads that user as it starts.
 * The helpers poll through TestSupport.waitFor instead of idling once, because server replies,
 * dialogs and launches can arrive after an activity is set up. A screen that a tap launched is
 * checked by class and then built by Robolectric from the very intent that was queued. Dialogs are
 * found by a view id they hold and list rows by the texts they show, so tests name what is on
 * screen rather than object references.
 */
package com.brinevan.ccschool.ui.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The parent home as the login leaves it (a parent stored through MyDroid, the home activity
 * started), over the school server's stand-in on a test's data, and what the tests do there as a
 * user: open the screen a tap started, find texts, press views in dialogs.
 */
public final class ParentHome {

    /** A parent with two children; the first child (s1) is current, its school has two classes. */
    public static final String PARENT = "{userId:'p1', userName:'李明家长', userToken:'tk', userMobile:'13800000002',"
            + " userIdentity:'家长', userIdentityType:'2', parentStudentId:'s1', accid:'a1', ismainParentacc:'1',"
            + " schoolInfoList:[{schoolId:'sc1', schoolName:'第一小学', classInfoList:["
            + "  {classId:'c1', className:'一年级1班'}, {classId:'c2', className:'英语提高班'}]}],"
            + " subStudentList:[{studentId:'s1', studentName:'李明', accid:'a1', examYear:'2024', examTitle:'期末考试'},"
            + "  {studentId:'s2', studentName:'李红', accid:'a2'}]}";

    /**
     * Holds static helpers only and is never instantiated.
     */
    private ParentHome() {
    }

    /** Stores this parent (JSON of the user the login keeps) and starts the home. */
    public static MainBottomTabActivity open(String parent) {
        // The user must be saved before the build, because setup runs the create, start and resume
        // steps at once and the home would otherwise start without a logged-in parent.
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(parent, UserInfo.class));
        return Robolectric.buildActivity(MainBottomTabActivity.class).setup().get();
    }

    /** The screen that a tap on from started, created as Android would (with the same intent). */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Passing the queued intent carries its extras, so the new screen gets the same arguments
        // the app gave it.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** The intent of the next screen started from from (waiting for it), which must be this screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // The wait only peeks, so the get that follows takes exactly the awaited intent off the
        // queue, and a second call looks at the screen started after it.
        TestSupport.waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        // Compares full class names, so a screen with the same simple name in another package
        // fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a shown dialog that holds a view with this id, and gives it. */
    public static Dialog dialogWith(int id) {
        // The dialog is looked up again after the wait, in the same way that made the wait
        // succeed.
        TestSupport.waitFor("a dialog with the view " + id, () -> findDialog(id) != null);
        return findDialog(id);
    }

    /** The shown dialog that holds a view with this id, or null. */
    public static Dialog findDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, so when several dialogs hold the id, the one
        // opened last wins, and dialogs that are no longer showing are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Taps the row with this text in the bottom menu that is shown. */
    public static void pickMenu(String text) {
        // The bottom menu is recognised by its lv_menu list, and the text is searched in the
        // dialog's whole window.
        TestSupport.withText(dialogWith(R.id.lv_menu).getWindow().getDecorView(), text).performClick();
    }

    /** Waits for a row with this text in the list, and taps it. */
    public static void tapRow(RecyclerView list, String text) {
        TestSupport.waitFor("a row '" + text + "'", () -> row(list, text) != null);
        row(list, text).performClick();
    }

    private static View row(RecyclerView list, String text) {
        // Visits every adapter position and scrolls each into view so that off-screen rows get
        // bound; the first row whose texts contain the string wins, and a missing adapter counts
        // as no rows, so the caller's wait keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (TestSupport.texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        return null;
    }

    /** The row at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper lets the layout pass for the scroll run, so a holder exists for
        // the position afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Fails instead of returning null when no holder is bound, for example for a position past
        // the item count.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Waits until the list shows this many rows. */
    public static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        // Only the exact count ends the wait, so a list that passes that count without stopping on
        // it never satisfies the wait.
        TestSupport.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

}
