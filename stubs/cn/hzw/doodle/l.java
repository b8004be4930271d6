// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleListener. a(doodle) = onReady (the
// board has its size), b(doodle, bitmap, callback) = onSaved (the picture with its doodles).
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface l {
    void a(IDoodle doodle);

    void b(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
