/*
 * Helpers shared by the teacher-home tests under Robolectric. login stores a user and resets the
 * local upload store. open builds the tab home with the same intent the login uses. nextIntent and
 * next take the most recently started activity, check its class and build it. tap, rows and texts
 * drive and read lists: tap sends a raw touch to a row's centre, rows polls while moving the main
 * looper's clock, and texts flattens visible text for assertions.
 */
package com.brinevan.ccschool.ui.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the teacher-home job tests share: a logged-in teacher, the home as the login opens it, the texts on show. */
public final class TeacherHome {

    /** A teacher (identity "0") at one school with two classes; menuList forbids nothing the tests open. */
    public static final String TEACHER = "{\"userId\":\"t1\",\"userName\":\"王老师\",\"userToken\":\"tok\",\"userIdentityType\":\"0\","
            + "\"teaGender\":1,\"menuList\":[[99],[99]],\"schoolInfoList\":[{\"schoolId\":\"s1\",\"schoolName\":\"第一小学\","
            + "\"classInfoList\":[{\"classId\":\"c1\",\"className\":\"一年级1班\"},{\"classId\":\"c2\",\"className\":\"一年级2班\"}]}]}";

    /**
     * Static helpers only; the class is never instantiated.
     */
    private TeacherHome() {
    }

    /** Saves the user as the login does (which also makes the upload store read this user's uploads). */
    public static void login(String userJson) {
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson(userJson, UserInfo.class));
        LocalUploadDao.reset();
    }

    /** The home as LoginActivity starts it. */
    public static MainBottomTeacherTabActivity open() {
        // Built with the explicit intent a real start would carry; setup takes it through create,
        // start and resume before it is returned.
        return Robolectric.buildActivity(MainBottomTeacherTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainBottomTeacherTabActivity.class)).setup().get();
    }

    /** The next activity asked for; it must be of this type. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        // Pops the application's next started intent, so each call consumes one start. A null
        // intent or a different component class fails the test with both names in the message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Starts the next activity asked for, as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** A finger tap on a list row (rows that listen to touches rather than clicks). */
    public static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // list; a row at top 100 with height 60 is touched at y 130.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, sent to the list so touch listeners see a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits until a list shows this many rows (its empty view and footer are none); the clock moves on so layout passes run. */
    public static RecyclerView rows(Activity activity, int listId, int count) {
        TestSupport.waitFor("rows", () -> {
            // Each poll advances the main looper by 50 ms so posted layout and adapter work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView list = activity.findViewById(listId);
            if (list == null) {
                return false;
            }
            // For a BaseQuickAdapter the data size must equal count while the children may exceed
            // it, since header, footer or empty views are children too; other adapters need
            // exactly count children.
            return list.getAdapter() instanceof BaseQuickAdapter
                    ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count && list.getChildCount() >= count
                    : list.getChildCount() == count;
        });
        // Looked up again after waiting, because the list found inside the lambda is not kept.
        return activity.findViewById(listId);
    }

    /**
     * Visible non-empty texts in tree order, joined with " | ", for example "一年级1班 | 2".
     */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join(" | ", out);
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree, not just its own text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
