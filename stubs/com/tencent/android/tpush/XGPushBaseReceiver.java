// Stand-in for Tencent XG push (com.tencent.android.tpush, push service, not served): the push
// receiver the app extends. No push service runs; a broadcast of FEEDBACK_ACTION (as the manifest
// registers it) with EXTRA_TYPE "showed" or "clicked" and the custom JSON in EXTRA_CUSTOM_CONTENT
// stands for a notification shown or tapped and is handed to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String FEEDBACK_ACTION = "com.tencent.android.xg.vip.action.FEEDBACK";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!FEEDBACK_ACTION.equals(intent.getAction())) {
            return;
        }
        String content = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if ("showed".equals(intent.getStringExtra(EXTRA_TYPE))) {
            onNotifactionShowedResult(context, new XGPushShowedResult(content));
        } else if ("clicked".equals(intent.getStringExtra(EXTRA_TYPE))) {
            onNotifactionClickedResult(context, new XGPushClickedResult(content));
        }
    }

    /**
     * This stub only ever calls the two notification callbacks. The register, unregister, tag and
     * text-message callbacks below are never called, while the real receiver calls them for the
     * push service's broadcasts.
     */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
