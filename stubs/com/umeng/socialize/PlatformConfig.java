// Stand-in for Umeng share (com.umeng.socialize, share service, not served): platform keys are
// accepted and not used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
