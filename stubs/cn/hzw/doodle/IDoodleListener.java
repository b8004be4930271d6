// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleListener. onReady: the board has its
// size; onSaved: the picture with its doodles.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    void onReady(IDoodle doodle);

    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
