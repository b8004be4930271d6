// Stand-in for Fresco's PipelineDraweeControllerBuilder (Fresco's image pipeline is native code
// that cannot load on the JVM).
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class PipelineDraweeControllerBuilder {

    private Uri uri;
    private BaseControllerListener<? super ImageInfo> listener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** Nothing to reuse here: each build makes a new, light controller. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<? super ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    public DraweeController build() {
        return new DraweeController(uri, listener);
    }
}
