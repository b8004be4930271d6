/*
 * Wraps a SQLiteOpenHelper over the project.db file and hands out readable and writable databases
 * from it. The schema version and the create and upgrade steps come from the AppDroid singleton.
 * The helper opens the file on the first get call. close releases it, and a later get call opens
 * it again.
 */
package com.android.baseline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.baseline.AppDroid;
import com.android.baseline.keyvalue.KeyValueStore;

public class DatabaseConnection {

    private static final String DATABASE_NAME = "project.db";
    private DatabaseHelper helper;
    private SQLiteDatabase writableDb;
    private SQLiteDatabase readableDb;

    /**
     * Needs AppDroid.onCreate to have run, because the application context is taken from its
     * instance.
     */
    public DatabaseConnection() {
        helper = new DatabaseHelper(AppDroid.getInstance().getApplicationContext());
    }

    public void close() {
        writableDb = null;
        readableDb = null;
        if (helper != null) {
            helper.close();
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        readableDb = helper.getReadableDatabase();
        return readableDb;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        writableDb = helper.getWritableDatabase();
        return writableDb;
    }


    public class DatabaseHelper extends SQLiteOpenHelper {

        private static final String TAG = "DataBaseHelper";

        public DatabaseHelper(Context application) {
            // The version is read once, when the helper is built, so a change to it only takes
            // effect in a newly built connection.
            super(application, DATABASE_NAME, null, AppDroid.getInstance().getDatabaseVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The key-value table and the application's own tables are created in one transaction,
            // so either all of them exist or none does.
            db.beginTransaction();
            try {
                db.execSQL(KeyValueStore.CREATE_TABLE_SQL);
                AppDroid.getInstance().onCreateDatabase(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // failures leave the transaction uncommitted and are passed on, so the
                // database is not marked created
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppDroid.getInstance().onUpgradeDatabase(db, oldVersion, newVersion);
        }
    }
}
