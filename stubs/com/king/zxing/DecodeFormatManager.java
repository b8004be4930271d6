// Stand-in for ZXingLite 1.x's DecodeFormatManager (com.king.zxing, not served): the QR code
// formats.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;

public final class DecodeFormatManager {

    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.singleton(BarcodeFormat.QR_CODE);

    private DecodeFormatManager() {
    }
}
