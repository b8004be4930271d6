// Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline is native code that cannot load
// on the JVM): an ImageView that shows local (file, content, android.resource) URIs itself and
// leaves the view empty for remote ones.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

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
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null || scheme.startsWith("http")) {
            setImageDrawable(null);
        } else {
            super.setImageURI(uri);
        }
    }
}
