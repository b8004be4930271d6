// Stand-in for the video cloud SDK (com.bokecc.sdk, video cloud, not served): the SDK's older name
// for HuodeException, used by some callers.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends HuodeException {
    public DreamwinException(String message) {
        super(message);
    }
}
