/*
 * Sets two window options on one given activity, so every activity has to be passed through
 * configure to get them.
 */
package com.android.baseline.support;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/**
 * The window settings every screen shares: portrait only, and the keyboard resizes the content
 * instead of covering it.
 */
public class ActivityConfigurator {

    public static void configure(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
