// Stand-in for FingerprintIdentify 1.2 (com.wei.android.lib:fingerprintidentify, not served). On
// the JVM there is no fingerprint hardware: isFingerprintEnable() answers false, and startIdentify
// reports onFailed at once so the caller falls back to its password path. cancelIdentify: nothing
// runs to cancel.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    public FingerprintIdentify(Context context) {
    }

    public boolean isFingerprintEnable() {
        return false;
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        listener.onFailed(false);
    }

    public void cancelIdentify() {
    }
}
