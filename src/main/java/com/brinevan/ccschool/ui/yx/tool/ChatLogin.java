/*
 * yxLogin sends the account and token to the SDK's AuthService and handles the result in a
 * callback. Success tells NimUIKit the account. A failure or exception shows a toast, but only for
 * a manual login.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 云信登录: logs the user's IM account (accid, with the user's token) in to the IM service; once
 * in, the UI kit works as that account. A failed login is shown unless it was an automatic one.
 */
public class ChatLogin {

    public static void yxLogin(Context context, boolean isAutoLogin, UserInfo userInfo) {
        // Without user info or an accid, no login is attempted and no callback runs.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccid())) {
            return;
        }
        // The application context is kept for the toasts, so the callback does not hold the
        // calling screen.
        final Context appContext = context.getApplicationContext();
        final String account = userInfo.getAccid();
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, userInfo.getUserToken()))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        NimUIKit.setAccount(account);
                    }

                    @Override
                    public void onFailed(int code) {
                        // onFailed shows the SDK's error code; onException has none to show.
                        if (!isAutoLogin) {
                            Toast.makeText(appContext, "聊天登录失败：" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (!isAutoLogin) {
                            Toast.makeText(appContext, "聊天登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
