/*
 * Hands out one shared writable SQLiteDatabase through a reference count. initialize must run
 * before getInstance, which otherwise throws. Each user calls acquire and later release as a pair.
 * The first acquire opens the database, and the release that brings the count back to zero closes
 * it.
 */
package com.brinevan.ccschool.logic.upload.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper openHelper;
    private AtomicInteger            refCount = new AtomicInteger();
    private SQLiteDatabase database;

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Only the first call has effect; a helper passed on any later call is ignored.
     */
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            openHelper = helper;
        }
    }

    public synchronized  void release(){
        // Only the release that returns the count to zero closes the database; any other release
        // just lowers the count.
        if(refCount.decrementAndGet()==0){
            database.close();
        }
    }

    public synchronized SQLiteDatabase acquire(){
        if(refCount.incrementAndGet()==1){
            database = openHelper.getWritableDatabase();
        }
        return database;
    }
}
