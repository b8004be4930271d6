// Stand-in for Umeng share (com.umeng.socialize, share service, not served): the obfuscated name some
// callers use for UMWeb.
package com.umeng.socialize.media;

public class f_2 extends UMWeb {
    public f_2(String url) {
        super(url);
    }
}
