// Stand-in for Umeng share (com.umeng.socialize, share service, not served): a web link to share;
// l, j and k are the obfuscated names callers also use for setTitle, setDescription and setThumb.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void l(String title) {
        setTitle(title);
    }

    public void j(String description) {
        setDescription(description);
    }

    public void k(UMImage thumb) {
        setThumb(thumb);
    }
}
