// Stand-in for Fresco's UriUtil (Fresco's image pipeline is native code that cannot load on the JVM).
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {

    /** True for http and https URIs. */
    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
