/*
 * Checks KeyValueStore against the database behind it, reached through DatabaseManager. Typed
 * values survive into a new store instance, a key written twice stays one row, a prefix keeps
 * stores apart, and runInTransaction rolls back a block that throws.
 */
package com.android.baseline.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.baseline.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void valuesKeepTheirTypeAndOneRowPerKey() {
        KeyValueStore store = new KeyValueStore();
        // Missing keys give back the default that was passed in.
        assertEquals("none", store.getString("USER_INFO", "none"));
        assertTrue(store.getBoolean("isAutoLogin", true));

        store.putString("USER_INFO", "{\"userId\":\"7\"}");
        // The second put replaces the first; the row count below shows the row is updated, not
        // added.
        store.putString("USER_INFO", "{\"userId\":\"8\"}");
        store.putBoolean("isAutoLogin", false);
        store.putInt("count", 5);

        // A fresh instance must read the values from the table, not from the first store's memory.
        KeyValueStore again = new KeyValueStore();
        assertEquals("{\"userId\":\"8\"}", again.getString("USER_INFO", null));
        assertFalse(again.getBoolean("isAutoLogin", true));
        assertEquals(5, again.getInt("count", 0));
        // The raw query by key proves there is exactly one row for USER_INFO.
        try (Cursor rows = DatabaseManager.getInstance().query(KeyValueStore.TABLE_NAME, null, "key=?",
                new String[]{"USER_INFO"}, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void aPrefixSeparatesTheKeysOfEveryStore() {
        new KeyValueStore("teacher_").putString("name", "T");
        assertEquals("T", new KeyValueStore("teacher_").getString("name", null));
        // The unprefixed store does not see the key written under "teacher_", so the same name
        // maps to different rows.
        assertEquals(null, new KeyValueStore().getString("name", null));
    }

    @Test
    public void aFailingTransactionIsRolledBack() {
        DatabaseManager db = DatabaseManager.getInstance();
        // The test creates its own table so the transaction can be checked on an insert of its
        // own.
        db.executeSql("CREATE TABLE upload (path TEXT)");
        boolean ok = db.runInTransaction(() -> {
            ContentValues values = new ContentValues();
            values.put("path", "/a.mp4");
            db.insert("upload", values);
            // The throw comes after the insert, so only a rollback can keep /a.mp4 out of the
            // table.
            throw new IllegalStateException("upload aborted");
        });
        // runInTransaction reports the failure with false instead of passing the exception on.
        assertFalse(ok);
        assertTrue(db.runInTransaction(() -> {
            ContentValues values = new ContentValues();
            values.put("path", "/b.mp4");
            db.insert("upload", values);
        }));
        try (Cursor rows = db.query("upload", new String[]{"path"}, null, null, null, null, null)) {
            // Only the committed /b.mp4 is left.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("/b.mp4", rows.getString(0));
        }
    }
}
