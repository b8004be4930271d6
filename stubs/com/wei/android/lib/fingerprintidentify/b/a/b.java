// Stand-in for FingerprintIdentify 1.2 (com.wei.android.lib:fingerprintidentify, not served):
// IdentifyListener under the other name the callers use: a() = onSucceed, a(boolean) = onFailed,
// a(int) = onNotMatch, b() = onStartFailedByDeviceLocked.
package com.wei.android.lib.fingerprintidentify.b.a;

public interface b {
    void a();

    void a(boolean isDeviceLocked);

    void a(int availableTimes);

    void b();
}
