// Stand-in for Doodle (cn.hzw.doodle, JitPack only): IDoodle, the drawing board the screen talks
// to. Names as the callers use them: b() = refresh, e() = isDrawableOutside, f(item) = addItem,
// h() = save, i() = undo.
package cn.hzw.doodle.m;

import java.util.List;

public interface a {
    void setPen(e_2 pen);

    e_2 getPen();

    void setShape(g_2 shape);

    void setColor(b color);

    b getColor();

    void setSize(float size);

    float getSize();

    float getUnitSize();

    boolean e();

    void setIsDrawableOutside(boolean drawableOutside);

    void f(c_2 item);

    boolean i();

    void h();

    void b();

    List<c_2> getAllItem();

    int getItemCount();

    void setDoodleRotation(int degrees);

    int getDoodleRotation();

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);
}
