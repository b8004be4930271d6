// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, pay/share service): WeChat is never
// reached, so a pay or share request is taken and never completes (no answer comes back).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Always true here, even where the real SDK could not send the request.
                return true;
            }
        };
    }
}
