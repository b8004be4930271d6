/*
 * Reads the Build fields on each call; the version is prefixed with "Android ", so a release of
 * "10" gives "Android 10".
 */
package com.brinevan.ccschool.util;

import android.os.Build;

/**
 * The phone's maker, model and Android version, as sent with feedback.
 */
public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }
}
