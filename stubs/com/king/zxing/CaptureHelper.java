// Stand-in for ZXingLite 1.x's CaptureHelper (com.king.zxing, not served): holds the scan settings
// the capture screen sets. The one-letter names are the callers'; what each stands for is read
// from the call `n(o.e).H(true).Q(true).m(false).g(false)`.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class CaptureHelper {

    private Collection<BarcodeFormat> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;
    private boolean continuousScan;
    private boolean supportAutoZoom = true;

    /** decodeFormats */
    public CaptureHelper n(Collection<BarcodeFormat> formats) {
        decodeFormats = formats;
        return this;
    }

    /** playBeep */
    public CaptureHelper H(boolean beep) {
        playBeep = beep;
        return this;
    }

    /** vibrate */
    public CaptureHelper Q(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /** continuousScan */
    public CaptureHelper m(boolean continuous) {
        continuousScan = continuous;
        return this;
    }

    /** supportAutoZoom */
    public CaptureHelper g(boolean autoZoom) {
        supportAutoZoom = autoZoom;
        return this;
    }
}
