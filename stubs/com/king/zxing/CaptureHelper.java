// Stand-in for ZXingLite 1.x's CaptureHelper (com.king.zxing, not served): holds the scan settings
// the capture screen sets.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

/**
 * Settings are only stored here; the real helper applies them when it scans.
 */
public class CaptureHelper {

    private Collection<BarcodeFormat> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;
    private boolean continuousScan;
    private boolean supportAutoZoom = true;

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        decodeFormats = formats;
        return this;
    }

    public CaptureHelper playBeep(boolean beep) {
        playBeep = beep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuous) {
        continuousScan = continuous;
        return this;
    }

    public CaptureHelper supportAutoZoom(boolean autoZoom) {
        supportAutoZoom = autoZoom;
        return this;
    }
}
