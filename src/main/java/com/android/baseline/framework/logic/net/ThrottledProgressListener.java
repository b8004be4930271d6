/*
 * Turns raw per-read progress into fewer callbacks. The first report triggers onStart. Later
 * reports call onUpdate only when at least intervalMillis has passed or the total is reached, with
 * speed computed as bytes since the last update divided by elapsed milliseconds. Reaching the
 * total triggers onComplete.
 */
package com.android.baseline.framework.logic.net;

public abstract class ThrottledProgressListener implements ProgressListener {
    /**
     * Per-instance state that is never reset, so a reused instance does not call onStart again for
     * a later request.
     */
    boolean started;
    long lastTime = 0;
    long lastBytes = 0;
    int intervalMillis = 100;

    @Override
    public final void onProgress(long numBytes, long totalBytes, float percent, int requestId) {
        if (!started) {
            onStart(totalBytes, requestId);
            started = true;
        }
        if (numBytes == -1 && totalBytes == -1 && percent == -1) {
            onUpdate(-1, -1, -1, -1, requestId);
            return;
        }
        long nowTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first report always passes and its speed is divided by the
        // current epoch time. Example: 4096 bytes, 200 ms after an update at 0 bytes, gives 4096 /
        // 200 = 20 bytes per ms after long division.
        if (nowTime - lastTime >= intervalMillis || numBytes == totalBytes || percent >= 1) {
            long takeTime = nowTime - lastTime;
            if (takeTime == 0) {
                // 计算speed时需要除以takeTime
                // 如果不+1，有可能会除以0，所以+1保证有意义
                takeTime++;
            }
            onUpdate(numBytes, totalBytes,
                    percent, (numBytes - lastBytes) / takeTime, requestId);
            lastTime = System.currentTimeMillis();
            lastBytes = numBytes;
        }
        // Fires on every report at or past the total, so a final count reported more than once
        // calls onComplete more than once.
        if (numBytes == totalBytes || percent >= 1) {
            onComplete(requestId);
        }
    }

    /**
     * @param numBytes   numBytes
     * @param totalBytes totalBytes
     * @param percent    percent
     * @param speed      speed bytes per millisecond
     */
    public abstract void onUpdate(long numBytes, long totalBytes,
                                  float percent, float speed, int requestId);

    public void onComplete(int requestId) {
    }

    public void onStart(long totalBytes, int requestId) {
    }

}
