// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleColor, the colour an item is drawn with.
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    /** Sets this colour on the paint. */
    void config(Paint paint);

    IDoodleColor copy();
}
