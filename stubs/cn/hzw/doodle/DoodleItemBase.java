// Stand-in for Doodle (cn.hzw.doodle, JitPack only): what every item shares: its pen, colour,
// size and listeners, told of each change.
package cn.hzw.doodle;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.m.a;
import cn.hzw.doodle.m.b;
import cn.hzw.doodle.m.c_2;
import cn.hzw.doodle.m.d_2;
import cn.hzw.doodle.m.e_2;

public abstract class DoodleItemBase implements c_2 {
    protected final a doodle;
    private final e_2 pen;
    private b color;
    private float size;
    private final List<d_2> listeners = new ArrayList<>();

    protected DoodleItemBase(a doodle, e_2 pen, b color, float size) {
        this.doodle = doodle;
        this.pen = pen;
        this.color = color;
        this.size = size;
    }

    @Override
    public e_2 getPen() {
        return pen;
    }

    @Override
    public b getColor() {
        return color;
    }

    @Override
    public void setColor(b color) {
        this.color = color;
        changed(d_2.COLOR);
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        changed(d_2.SIZE);
    }

    @Override
    public void p(d_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void g(d_2 listener) {
        listeners.remove(listener);
    }

    protected void changed(int property) {
        for (d_2 listener : new ArrayList<>(listeners)) {
            listener.w(property);
        }
        doodle.b();
    }
}
