// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, not served): OnBaseCallback, which places a
// guide layout. It gets the target's distance to the right and bottom edges of the screen, the
// target's rectangle, and the margins to fill in.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
