// Stand-in for FingerprintIdentify 1.2 (com.wei.android.lib:fingerprintidentify, not served). On
// the JVM there is no fingerprint hardware: c() (isFingerprintEnable) answers false, and a start
// (i(...) and a(...), startIdentify under the two names the callers use) reports onFailed at once
// so the caller falls back to its password path. a() = cancelIdentify: nothing runs to cancel.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.b.a.b;
import com.wei.android.lib.fingerprintidentify.c.a.e_2;

public class FingerprintIdentify {

    public FingerprintIdentify(Context context) {
    }

    public boolean c() {
        return false;
    }

    public void i(int maxAvailableTimes, e_2 listener) {
        listener.a(false);
    }

    public void a(int maxAvailableTimes, b listener) {
        listener.a(false);
    }

    public void a() {
    }
}
