// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): image
// helper; images are not rescaled here, so the scaled copy is the file itself and there are no
// thumbnails.
package com.netease.nim.uikit.common.util.media;

import java.io.File;

public class ImageUtil {
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        return imageFile;
    }

    public static void makeThumbnail(File imageFile) {
    }
}
