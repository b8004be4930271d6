package com.brinevan.ccschool;

import com.android.baseline.database.DatabaseManager;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's Application in the tests (robolectric.properties). The database manager is a
 * process-wide singleton, so Robolectric keeps its database from one test to the next; after each
 * test the stored key-values (user, flags, chosen class) are wiped, so every test starts as a fresh
 * install does.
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
        DatabaseManager.getInstance().delete2(KeyValueStore.TABLE_NAME, null, null);
    }
}
