// Stand-in for FingerprintIdentify 1.2 (com.wei.android.lib:fingerprintidentify, not served): the
// listener a start reports to.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
