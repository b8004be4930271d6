// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, not served): OnPosCallback, which places a
// guide layout. It gets the target's distance to the right and bottom edges of the screen, the
// target's rectangle, and the margins to fill in.
package zhy.com.highlight.b;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public interface a {
    void a(float rightMargin, float bottomMargin, RectF rectF, HighLight.c marginInfo);
}
