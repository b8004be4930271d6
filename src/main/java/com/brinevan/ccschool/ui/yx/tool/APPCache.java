/*
 * Process-wide static store for the signed-in chat account, the application context and the
 * status-bar notification settings. The account is filled lazily from the stored user info when it
 * is empty, and setting it also passes it to NimUIKit.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class APPCache {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;
    private static Context context;
    private static boolean mainTaskLaunching;

    public static void clear() {
        // Only the account is reset; the context and notification settings stay.
        account = null;
    }

    public static String getAccount() {

        // A null or empty account triggers a reload from the user info. If no user info is stored,
        // the null or empty value is returned.
        if (TextUtils.isEmpty(account)) {
            UserInfo info = MyDroid.getInstance().getUserInfo();
            if (info != null) {
                account=info.getAccid();
            }
        }
        return account;
    }

    public static void setAccount(String account) {
        APPCache.account = account;
        NimUIKit.setAccount(account);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context instead of the one passed in, so this static field holds
        // no activity. The argument must not be null.
        APPCache.context = context.getApplicationContext();
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        APPCache.notificationConfig = notificationConfig;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }
}
