// Stand-in for Tencent XG push (com.tencent.android.tpush, push service, not served): a
// notification result with its custom key-value JSON.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String customContent;

    public XGPushShowedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
