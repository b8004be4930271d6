// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, pay/share service): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
