// Stand-in for the video cloud SDK's DRM server (com.bokecc.sdk, native DRM, not served): the local
// decryption server is not run; it has no port (0).
package com.bokecc.sdk.mobile.drm;

public class DRMServer {
    public void setRequestRetryCount(int count) {
    }

    public void start() {
    }

    public int getPort() {
        return 0;
    }

    public void stop() {
    }

    /** Called through MyDroid.getStreamManager() by the player. */
    public void reset() {
    }

    public void disconnectCurrentStream() {
    }
}
