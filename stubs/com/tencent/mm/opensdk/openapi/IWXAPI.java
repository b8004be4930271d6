// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, pay/share service): the app's handle on
// WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
