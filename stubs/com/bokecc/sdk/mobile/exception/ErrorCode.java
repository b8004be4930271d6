// Stand-in for the video cloud SDK (com.bokecc.sdk, video cloud, not served): error codes (the
// numbers are the stand-in's own).
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR(1001), PLAYINFO_STATUS_ERROR(1002), PLAYINFO_RESULT_IS_NULL(1003);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
