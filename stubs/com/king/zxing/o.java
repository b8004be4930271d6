// Stand-in for ZXingLite 1.x's DecodeFormatManager (com.king.zxing, not served), under the
// callers' name `o`: e = the QR code formats.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;

public final class o {

    /** QR_CODE_FORMATS */
    public static final Collection<BarcodeFormat> e = Collections.singleton(BarcodeFormat.QR_CODE);

    private o() {
    }
}
