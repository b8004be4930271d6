/*
 * Logs an uncaught throwable to logcat, then appends a timestamped header line and its full stack
 * trace to crash.log in the app's files directory.
 */
package com.android.baseline.crash;

import android.util.Log;

import com.android.baseline.AppDroid;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception to the log and appends it to crash.log in the app's files folder.
 */
public final class CrashLogger {

    public static void log(String tag, Throwable throwable) throws IOException {
        Log.e(tag, "uncaught exception", throwable);
        File file = new File(AppDroid.getInstance().getFilesDir(), "crash.log");
        // Append mode keeps earlier crashes in the file; a write failure is thrown to the caller
        // after the logcat entry has already been made.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            writer.println(new Date() + " " + tag);
            throwable.printStackTrace(writer);
        }
    }
}
