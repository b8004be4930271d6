// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodleSelectableItem, an item that can be
// tapped, selected and dragged.
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
    void setSelected(boolean selected);

    /** Whether the point (image pixels) hits the item. */
    boolean contains(float x, float y);

    /** Moves the item by dx, dy image pixels. */
    void moveBy(float dx, float dy);
}
