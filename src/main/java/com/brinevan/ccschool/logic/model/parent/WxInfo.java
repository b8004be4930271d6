/*
 * Read-only holder for the fields of one pay request. Every value, the timestamp included, is kept
 * as a String and returned unchanged, so callers can pass them on without conversion.
 */
package com.brinevan.ccschool.logic.model.parent;

/**
 * A WeChat pay order made by the server, with the fields of the pay request.
 */
public class WxInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * This field is named packageName because package is a Java keyword and cannot be used as a
     * field name.
     */
    private String packageName;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
