// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleListener. a(doodle) = onReady (the
// board has its size), b(doodle, bitmap, callback) = onSaved (the picture with its doodles).
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.m.a;

public interface l {
    void a(a doodle);

    void b(a doodle, Bitmap bitmap, Runnable callback);
}
