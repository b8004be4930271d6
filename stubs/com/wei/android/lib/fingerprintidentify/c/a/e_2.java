// Stand-in for FingerprintIdentify 1.2 (com.wei.android.lib:fingerprintidentify, not served):
// IdentifyListener under one of the two names the callers use: a(boolean) = onFailed,
// b() = onSucceed, c() = onStartFailedByDeviceLocked, d(int) = onNotMatch.
package com.wei.android.lib.fingerprintidentify.c.a;

public interface e_2 {
    void a(boolean isDeviceLocked);

    void b();

    void c();

    void d(int availableTimes);
}
