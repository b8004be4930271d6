// Stand-in for fresco-helper's PhotoDraweeView (com.facebook.fresco.helper, not served): a
// SimpleDraweeView that shows the whole photo, centred.
package com.facebook.fresco.helper.photoview.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * No pinch or double-tap zoom, unlike the library's PhotoDraweeView.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    public PhotoDraweeView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
