// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleColor, the colour an item is drawn with.
package cn.hzw.doodle.m;

import android.graphics.Paint;

public interface b {
    /** Sets this colour on the paint. */
    void config(Paint paint);

    b copy();
}
