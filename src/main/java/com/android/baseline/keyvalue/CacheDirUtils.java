/*
 * Static helpers: dp and sp values become pixels through the current display metrics, cache
 * subfolders are made on demand, and a URL maps to a stable local file name. Server file paths
 * become full URLs routed through RetrofitManager.resolve, and the version name is read from the
 * package manager.
 */
package com.android.baseline.keyvalue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import com.android.baseline.framework.logic.net.RetrofitManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Unit conversions (dp and sp to pixels, under the several names the screens use), the app's cache
 * folders and file names, and the app's version name.
 */
public class CacheDirUtils {

    /** The host that relative file paths from the server live on. */
    private static final String FILE_HOST = "https://api.schoolapp.example/";

    public static int dip2px(Context context, double dp) {
        // Example: 16 dp at density 2.0 gives 32 px. The float result is truncated toward zero, so
        // 0.5 px becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dip2px(context, dp);
    }

    public static int spToPx(Context context, double sp) {
        // Unlike dp, sp also scales with the user's font size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) sp,
                context.getResources().getDisplayMetrics());
    }

    /** The named folder in the app's cache, made if missing. */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // mkdirs also creates the cache root if needed and does nothing when the folder already
        // exists.
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDirectory(Context context, String name) {
        return getCacheDir(context, name);
    }

    /** A file name for a URL's local copy: the MD5 of the URL, with the URL's extension. */
    public static String getCacheFileName(String url) {
        // Only the last path segment is searched for a dot, so dots in folder names never count.
        // Example: a URL ending in /pics/a.b/photo.jpg keeps .jpg, and one ending in /file gets no
        // extension.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            // BigInteger drops leading zero bytes, so the %032x padding restores all 32 hex digits
            // and every name has the same length.
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toCacheFileName(String url) {
        return getCacheFileName(url);
    }

    /** A file path from the server made into a URL: relative paths are on the file host. */
    public static String getFullUrl(String path) {
        // Absolute URLs only pass through resolve. Relative paths, with or without a leading
        // slash, are joined to FILE_HOST without a doubled slash.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return RetrofitManager.resolve(path);
        }
        return RetrofitManager.resolve(FILE_HOST + (path.startsWith("/") ? path.substring(1) : path));
    }

    public static String getVersionName(Context context) {
        try {
            // An unreadable package gives an empty string instead of an error.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
