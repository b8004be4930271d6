// Stand-in for Tencent XG push (com.tencent.android.tpush, push service, not served): the result of
// registering the device.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    /**
     * The token is never set here, so this is always null; the real result carries the device
     * token.
     */
    public String getToken() {
        return token;
    }
}
