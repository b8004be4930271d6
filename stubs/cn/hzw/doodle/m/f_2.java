// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleSelectableItem, an item that can be
// tapped, selected and dragged.
package cn.hzw.doodle.m;

public interface f_2 extends c_2 {
    void setSelected(boolean selected);

    /** Whether the point (image pixels) hits the item. */
    boolean contains(float x, float y);

    /** Moves the item by dx, dy image pixels. */
    void moveBy(float dx, float dy);
}
