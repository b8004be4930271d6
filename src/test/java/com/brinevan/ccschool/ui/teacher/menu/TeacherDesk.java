/*
 * Gives the teacher menu tests their shared steps: log a teacher in, open the workbench tab of the
 * teacher home, and start the screens its tiles, grid buttons and list rows lead to. Every screen
 * is reached by popping the intent the previous screen started and building the new screen from
 * it. Tests call login before workbench, and each tap that starts a screen needs exactly one
 * started, open or openGrid call.
 */
package com.brinevan.ccschool.ui.teacher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

/**
 * What the teacher menu tests share: a logged-in teacher of one school with two classes, and the
 * teacher home's workbench, whose tiles open the screens under test.
 */
public final class TeacherDesk {

    /**
     * This is strict JSON, unlike the class tab's teacher. The identity fields are "1" and
     * hasSalarypwd is 1. The classes are listed with C1 first, and the roll call test expects C1
     * in its request.
     */
    public static final String TEACHER = "{\"userId\":\"T1\",\"userName\":\"王老师\",\"userToken\":\"tok\","
            + "\"userIdentity\":\"1\",\"userIdentityType\":\"1\",\"userMobile\":\"13800000000\",\"accid\":\"t1\",\"hasSalarypwd\":1,\"menuList\":[[],[]],"
            + "\"schoolInfoList\":[{\"schoolId\":\"S1\",\"schoolName\":\"一小\",\"classInfoList\":["
            + "{\"classId\":\"C1\",\"className\":\"一年级1班\"},{\"classId\":\"C2\",\"className\":\"一年级2班\"}]}]}";

    private TeacherDesk() {
    }

    public static void login(String userJson) {
        // The user is stored through the MyDroid singleton and is read by every screen built
        // afterwards.
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(userJson, UserInfo.class));
    }

    /** Opens the teacher home on its workbench tab. */
    public static Activity workbench() {
        Activity home = Robolectric.buildActivity(MainBottomTeacherTabActivity.class).setup().get();
        // menu_lay is the workbench tab. The wait ends once the call_lay tile exists, which shows
        // the workbench has been inflated.
        home.findViewById(R.id.menu_lay).performClick();
        TestSupport.waitFor("workbench", () -> home.findViewById(R.id.call_lay) != null);
        return home;
    }

    /** Taps a workbench tile and starts the screen it opens, which must be of this class. */
    public static <T extends Activity> T open(Activity home, int tileId, Class<T> screen) {
        home.findViewById(tileId).performClick();
        // started pops the intent that this tap recorded, so a tile that starts nothing fails its
        // assertion there.
        return started(home, screen);
    }

    /** Taps the workbench grid button at this position and starts the screen it opens. */
    public static <T extends Activity> T openGrid(Activity home, int position, Class<T> screen) {
        RecyclerView grid = home.findViewById(R.id.recyclerview_btn);
        // The grid fills after layout. The wait needs more children than the position, so position
        // 0 needs one child and getChildAt cannot return null.
        TestSupport.waitFor("workbench buttons", () -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        return started(home, screen);
    }

    /** Starts the screen that this one asked to start, which must be of this class. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        // This pops the next recorded start and returns null once none are left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent so that the extras the tile set reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the child with this id in the list row at this position. */
    public static void clickInRow(RecyclerView list, int position, int childId) {
        // findViewByPosition only finds rows that are laid out, so a row out of view fails the
        // assertion instead of throwing.
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        row.findViewById(childId).performClick();
    }
}
