// Stand-in for fresco-helper's Phoenix (com.facebook.fresco.helper, not served): loads an image
// into a SimpleDraweeView. Local images (paths and local URIs) are decoded toward the requested
// size; remote (http, https) ones are not fetched and leave the view empty; a drawable resource
// is shown as it is.
package com.facebook.fresco.helper;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class Phoenix {

    /** Nothing to set up: images are decoded when they are asked for. */
    public static void init(Context context) {
    }

    public static void clearCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static Builder with(SimpleDraweeView view) {
        return new Builder(view);
    }

    public static class Builder {

        private final SimpleDraweeView view;
        private int width;
        private int height;

        Builder(SimpleDraweeView view) {
            this.view = view;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** No disk cache here (nothing is downloaded), so the choice changes nothing. */
        public Builder setSmallDiskCache(boolean small) {
            return this;
        }

        /** A URL, a local URI or a file path; null or empty empties the view. */
        public void load(String url) {
            Uri uri = url == null || url.isEmpty() ? null : Uri.parse(url);
            if (uri != null && uri.getScheme() == null) {
                uri = Uri.fromFile(new File(url));
            }
            // The image is decoded and shown before load returns, where the library hands the
            // request to Fresco and the image arrives later.
            view.showImage(uri, width, height);
        }

        public void load(int resId) {
            view.setImageResource(resId);
        }
    }
}
