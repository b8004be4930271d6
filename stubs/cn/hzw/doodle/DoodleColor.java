// Stand-in for Doodle (cn.hzw.doodle, JitPack only): a plain ARGB colour for the board's items.
package cn.hzw.doodle;

import android.graphics.Paint;

import cn.hzw.doodle.m.b;

public class DoodleColor implements b {
    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    @Override
    public void config(Paint paint) {
        paint.setColor(color);
    }

    @Override
    public b copy() {
        return new DoodleColor(color);
    }
}
