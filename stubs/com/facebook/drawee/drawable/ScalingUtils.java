// Stand-in for Fresco's ScalingUtils (Fresco's image pipeline is native code that cannot load on
// the JVM): the scale types callers name, each mapped to the ImageView scale type that does it.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    public enum ScaleType {
        FIT_START(ImageView.ScaleType.FIT_START),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP);

        public final ImageView.ScaleType imageViewType;

        ScaleType(ImageView.ScaleType imageViewType) {
            this.imageViewType = imageViewType;
        }
    }
}
