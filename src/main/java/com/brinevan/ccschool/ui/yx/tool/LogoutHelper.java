package com.brinevan.ccschool.ui.yx.tool;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 云信退出: logs the IM account out and clears the UI kit's account.
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount(null);
    }
}
