/*
 * Gives the class-tab tests one signed-in teacher and the helpers that reach screens the way a
 * user would. login parses TEACHER and stores it through MyDroid, and home calls it before it
 * builds the teacher home and taps a tab. next and started both pop the next entry from the
 * shadow's list of started screens, so each tap that starts a screen is matched by exactly one of
 * these calls. dialogWith searches the dialogs Robolectric has recorded as shown.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What the class tab, class album and chat tests share: a signed-in teacher of one school with two
 * classes, the teacher home on one of its tabs, and the ways a test looks at screens as a user would.
 */
public final class ClassTab {

    /**
     * Single quotes and bare names are read by Gson's lenient parsing. The one school lists C1
     * before C2, so the first class in any class list is C1.
     */
    public static final String TEACHER = "{userId:'T1', userName:'王老师', userToken:'tok', userMobile:'13800000001',"
            + " userIdentity:'0', userIdentityType:'0', accid:'t1acc', menuList:[[],[]],"
            + " schoolInfoList:[{schoolId:'S1', schoolName:'一小', classInfoList:["
            + "  {classId:'C1', className:'一年级1班'}, {classId:'C2', className:'一年级2班'}]}]}";

    private ClassTab() {
    }

    public static void login() {
        // The user is saved through the MyDroid singleton, so every screen built after this call
        // sees this teacher.
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(TEACHER, UserInfo.class));
    }

    /** Signs the teacher in, opens the teacher home and taps the bottom tab with this id. */
    public static MainBottomTeacherTabActivity home(int tabId) {
        login();
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the click.
        MainBottomTeacherTabActivity home = Robolectric.buildActivity(MainBottomTeacherTabActivity.class).setup().get();
        home.findViewById(tabId).performClick();
        // The condition is already true, so this returns after a single check by
        // TestSupport.waitFor.
        TestSupport.waitFor("tab", () -> true);
        return home;
    }

    /** The screen that a tap on from started, created as Android would (with the same intent). */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = started(from, screen);
        // The screen is built with the recorded intent so that its extras reach it as they would
        // on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The intent of the screen that a tap on from started, which must be of this class. Started
     * screens are taken in order from one list, whether started for a result or not.
     */
    public static Intent started(Activity from, Class<?> screen) {
        // This pops one entry and returns null once none are left, which the assertion below turns
        // into a readable failure.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), started);
        Intent intent = started.intent;
        // The recorded intent must name its component; an implicit intent has no component here
        // and would fail with a null pointer.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The shown dialog that holds a view with this id. */
    public static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The walk runs from the end so that the newest dialog wins when several hold the id, and
        // isShowing skips dialogs that were dismissed but are still recorded.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        // Throwing AssertionError makes a missing dialog fail the test rather than error it.
        throw new AssertionError("no dialog with the view " + id);
    }

}
