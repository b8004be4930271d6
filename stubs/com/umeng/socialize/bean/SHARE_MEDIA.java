// Stand-in for Umeng share (com.umeng.socialize, share service, not served): the share targets the
// app offers.
package com.umeng.socialize.bean;

/**
 * Far fewer values than the real enum.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
