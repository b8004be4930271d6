// Stand-in for android-gif-drawable's GifTextView: a plain TextView whose compound and background
// drawables are shown unanimated (the real one animates GIFs through native code).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
