// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleItem, one thing drawn on the board. Its
// position is in image pixels; its size in board units (view pixels at the fitted scale).
// p(listener) = addItemListener, g(listener) = removeItemListener.
package cn.hzw.doodle.m;

import android.graphics.Canvas;

public interface c_2 {
    e_2 getPen();

    b getColor();

    void setColor(b color);

    float getSize();

    void setSize(float size);

    void p(d_2 listener);

    void g(d_2 listener);

    /**
     * Draws the item on a canvas in image coordinates; imagePxPerUnit turns board units into image
     * pixels; onScreen adds the selection frame.
     */
    void draw(Canvas canvas, float imagePxPerUnit, boolean onScreen);
}
