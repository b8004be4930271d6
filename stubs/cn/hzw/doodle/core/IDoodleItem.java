// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleItem, one thing drawn on the board. Its
// position is in image pixels; its size in board units (view pixels at the fitted scale).
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);

    /**
     * Draws the item on a canvas in image coordinates; imagePxPerUnit turns board units into image
     * pixels; onScreen adds the selection frame.
     */
    void draw(Canvas canvas, float imagePxPerUnit, boolean onScreen);
}
