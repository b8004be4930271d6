// Stand-in for Fresco's entry point (Fresco's image pipeline is native code that cannot load on
// the JVM): one image pipeline that decodes local images and keeps them in memory.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {

    /**
     * Needs no Fresco.initialize call first, unlike the real getImagePipeline.
     */
    private static final ImagePipeline PIPELINE = new ImagePipeline();

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipeline getImagePipeline() {
        return PIPELINE;
    }
}
