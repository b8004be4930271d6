// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodle, the drawing board the screen talks
// to.
package cn.hzw.doodle.core;

import java.util.List;

public interface IDoodle {
    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(IDoodleShape shape);

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setSize(float size);

    float getSize();

    float getUnitSize();

    boolean isDrawableOutside();

    void setIsDrawableOutside(boolean drawableOutside);

    void addItem(IDoodleItem item);

    boolean undo();

    void save();

    void refresh();

    List<IDoodleItem> getAllItem();

    int getItemCount();

    void setDoodleRotation(int degrees);

    int getDoodleRotation();

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);
}
