// Stand-in for HighLight 1.8 (com.isanwenyu.highlight, not served): RectLightShape, a rectangular
// hole in the shade over the highlighted view.
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class RectLightShape {

    /** Adds the lit area for the target rectangle to the shade's path. */
    public void shape(Path path, RectF rect) {
        path.addRect(rect, Path.Direction.CW);
    }
}
