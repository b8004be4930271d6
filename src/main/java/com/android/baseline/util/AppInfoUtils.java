/*
 * Reads this app's own package information from the package manager.
 */
package com.android.baseline.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppInfoUtils {

    /** The version code of this app, or 0 if the package cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            // Looks up the package this context belongs to, with no extra flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
