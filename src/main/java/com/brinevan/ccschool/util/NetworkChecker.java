/*
 * Each check fetches the active network from ConnectivityManager afresh; with no manager or no
 * active network every check answers false.
 */
package com.brinevan.ccschool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: whether the device has a connection, and whether it is Wi-Fi.
 */
public class NetworkChecker {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * isConnected means a connection is established, while isAvailable only means one is possible.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the type is checked, so a Wi-Fi network that is still connecting also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
