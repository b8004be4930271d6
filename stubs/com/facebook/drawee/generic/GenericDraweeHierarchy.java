// Stand-in for Fresco's GenericDraweeHierarchy (Fresco's image pipeline is native code that cannot
// load on the JVM): sets how the view's image is scaled.
package com.facebook.drawee.generic;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {

    private final ImageView view;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        view.setScaleType(scaleType.imageViewType);
    }
}
