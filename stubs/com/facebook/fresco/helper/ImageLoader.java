// Stand-in for fresco-helper's ImageLoader (com.facebook.fresco.helper, not served): decodes a
// local image and hands it to the result listener at once; a remote (http, https) image is not
// fetched and, like one that cannot be read, is handed on as null.
package com.facebook.fresco.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.helper.listener.IResult;

import java.io.File;

public class ImageLoader {

    public static void loadImage(Context context, String url, IResult<Bitmap> result) {
        Uri uri = url == null || url.isEmpty() ? null : Uri.parse(url);
        if (uri != null && uri.getScheme() == null) {
            uri = Uri.fromFile(new File(url));
        }
        result.onResult(Fresco.getImagePipeline().fetchDecodedImage(context, uri, 0, 0));
    }
}
