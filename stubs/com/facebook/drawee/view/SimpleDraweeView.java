// Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline is native code that cannot load
// on the JVM): an ImageView that shows local images (file paths, file, content, android.resource
// and res URIs) through the stand-in pipeline and leaves the view empty for remote ones.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        showImage(uri, 0, 0);
    }

    /**
     * Shows the image at uri, decoded toward width x height (0: full size); a remote or unreadable
     * image leaves the view empty. Returns whether an image is shown.
     */
    public boolean showImage(Uri uri, int width, int height) {
        // Decodes on the calling thread before returning, whereas Fresco loads and decodes in the
        // background and shows the image later.
        Bitmap bitmap = Fresco.getImagePipeline().fetchDecodedImage(getContext(), uri, width, height);
        if (bitmap == null) {
            setImageDrawable(null);
            return false;
        }
        setImageBitmap(bitmap);
        return true;
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.attach(this);
        }
    }
}
