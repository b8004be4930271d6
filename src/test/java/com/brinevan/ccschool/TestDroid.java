/*
 * Runs as the application in every Robolectric test, doing nothing before or around a test. All of
 * its resetting happens in afterTest, which runs after each test method, so the next test starts
 * with no stored key-values and with the two static library fields back to their starting state.
 */
package com.brinevan.ccschool;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.database.DatabaseManager;
import com.android.baseline.keyvalue.KeyValueStore;
import com.luck.picture.lib.tools.DoubleUtils;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's Application in the tests (robolectric.properties). The database manager is a
 * process-wide singleton, so Robolectric keeps its database from one test to the next; after each
 * test the stored key-values (user, flags, chosen class) are wiped, so every test starts as a fresh
 * install does. The picture picker's guard against a second opening within 0.8 s (of real time, kept
 * in a static field) is also reset, so a test may open the picker just after another test did, and
 * so is the local broadcast manager (a static singleton), so screens of an earlier test hear no
 * broadcast of a later one.
 */
public class TestDroid extends MyDroid implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // This delete runs outside the try, so a failing reflection step below never keeps the
        // stored key-values from being wiped.
        DatabaseManager.getInstance().delete(KeyValueStore.TABLE_NAME, null, null);
        try {
            Field lastOpened = DoubleUtils.class.getDeclaredField("lastClickTime");
            lastOpened.setAccessible(true);
            // The null receiver is needed because the field is static; zero lies further back than
            // any real clock reading, so the next opening is never seen as coming within 0.8 s of
            // an earlier one.
            lastOpened.setLong(null, 0L);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            // Clearing the static instance makes the next getInstance build a new manager, so
            // receivers registered by earlier screens are no longer reachable.
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test run here, instead of silently letting state carry
            // over into the next test.
            throw new IllegalStateException(e);
        }
    }
}
