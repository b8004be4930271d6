// Stand-in for Doodle (cn.hzw.doodle, JitPack only): what every item shares: its pen, colour,
// size and listeners, told of each change.
package cn.hzw.doodle;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;

public abstract class DoodleItemBase implements IDoodleItem {
    protected final IDoodle doodle;
    private final IDoodlePen pen;
    private IDoodleColor color;
    private float size;
    private final List<IDoodleItemListener> listeners = new ArrayList<>();

    protected DoodleItemBase(IDoodle doodle, IDoodlePen pen, IDoodleColor color, float size) {
        this.doodle = doodle;
        this.pen = pen;
        this.color = color;
        this.size = size;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        changed(IDoodleItemListener.COLOR);
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        changed(IDoodleItemListener.SIZE);
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        listeners.remove(listener);
    }

    protected void changed(int property) {
        for (IDoodleItemListener listener : new ArrayList<>(listeners)) {
            listener.onPropertyChanged(property);
        }
        doodle.refresh();
    }
}
