/*
 * Logs out through the IM SDK's AuthService, then clears APPCache, with no callback and no result
 * to wait for.
 */
package com.brinevan.ccschool.ui.yx.tool;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * Signs out of the IM server and forgets the cached IM account.
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        APPCache.clear();
    }
}
