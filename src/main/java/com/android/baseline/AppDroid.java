/*
 * Application subclass that publishes itself as a static singleton in onCreate and owns the
 * activity stack; the database helper reads its schema version and its create and upgrade hooks
 * from here.
 */
package com.android.baseline;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.baseline.ui.helper.ActivityStack;

public class AppDroid extends Application {
    public ActivityStack component;
    private static AppDroid instance;
    public static AppDroid getInstance(){
        return instance;
    }
    public void clearCache(Context context){
        component.finishAll();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        component = new ActivityStack();
    }

    public void onCreateDatabase(SQLiteDatabase sqLiteDatabase) {

    }
    public int getDatabaseVersion(){
        return 1;
    }

    public void onUpgradeDatabase(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
