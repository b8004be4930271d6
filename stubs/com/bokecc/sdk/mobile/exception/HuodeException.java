// Stand-in for the video cloud SDK (com.bokecc.sdk, video cloud, not served): an upload or play
// error.
package com.bokecc.sdk.mobile.exception;

public class HuodeException extends Exception {
    public HuodeException(String message) {
        super(message);
    }
}
