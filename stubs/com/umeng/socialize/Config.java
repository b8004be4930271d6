// Stand-in for Umeng share (com.umeng.socialize, share service, not served): the SDK's debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
