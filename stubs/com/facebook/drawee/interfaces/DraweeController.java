// Stand-in for Fresco's DraweeController (Fresco's image pipeline is native code that cannot load
// on the JVM): the image a SimpleDraweeView is told to show, and who hears when it is shown.
package com.facebook.drawee.interfaces;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class DraweeController {

    private static int lastId;

    private final String id = "controller" + (++lastId);
    private final Uri uri;
    private final BaseControllerListener<? super ImageInfo> listener;

    public DraweeController(Uri uri, BaseControllerListener<? super ImageInfo> listener) {
        this.uri = uri;
        this.listener = listener;
    }

    /** Shows the image in the view; the listener hears only of images that were shown. */
    public void attach(SimpleDraweeView view) {
        // Called at once, never on failure; Fresco calls back later and reports failures through
        // onFailure.
        if (view.showImage(uri, 0, 0) && listener != null) {
            listener.onFinalImageSet(id, new ImageInfo(), null);
        }
    }
}
