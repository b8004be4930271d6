// Stand-in for Doodle (cn.hzw.doodle, JitPack only): DoodleOnTouchGestureListener, which turns the
// touch detector's gestures into board actions: a drawing pen draws strokes (a tap draws a dot);
// otherwise a tap selects the text item under it, drops the selection, or reports a tap on blank
// space (onCreateSelectableItem); a drag moves the selected item or pans the board; a pinch scales
// the selected item (when setSupportScaleItem(true)) or zooms the board. center() undoes the zoom
// and pan.
package cn.hzw.doodle;

import android.graphics.PointF;

import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.view.DoodleView;

public class DoodleOnTouchGestureListener {

    /** onCreateSelectableItem is told of a tap on blank space. */
    public interface ISelectionListener {
        void onCreateSelectableItem(IDoodle doodle, float x, float y);

        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem item, boolean selected);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selected;
    private boolean supportScaleItem;
    private DoodlePath path;
    private boolean dragItem;
    private PointF last;
    private float lastViewX;
    private float lastViewY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        this.selectionListener = selectionListener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selected;
        if (old == item) {
            return;
        }
        selected = item;
        if (old != null) {
            old.setSelected(false);
            selectionListener.onSelectedItem(doodle, old, false);
        }
        if (item != null) {
            item.setSelected(true);
            selectionListener.onSelectedItem(doodle, item, true);
        }
    }

    public void center() {
        doodle.center();
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        this.supportScaleItem = supportScaleItem;
    }

    private boolean drawing() {
        return !doodle.isEditMode() && ((DoodlePen) doodle.getPen()).draws();
    }

    void down(float x, float y) {
        last = doodle.toImage(x, y);
        lastViewX = x;
        lastViewY = y;
        dragItem = selected != null && selected.contains(last.x, last.y);
        path = null;
        if (!dragItem && selected == null && drawing()) {
            path = new DoodlePath(doodle, last.x, last.y);
            doodle.addItem(path);
        }
    }

    void move(float x, float y) {
        PointF point = doodle.toImage(x, y);
        if (path != null) {
            path.lineTo(point.x, point.y);
            doodle.refresh();
        } else if (dragItem) {
            selected.moveBy(point.x - last.x, point.y - last.y);
        } else {
            doodle.pan(x - lastViewX, y - lastViewY);
        }
        last = point;
        lastViewX = x;
        lastViewY = y;
    }

    void up() {
        path = null;
    }

    void tap(float x, float y) {
        PointF point = doodle.toImage(x, y);
        if (path != null) {
            path.lineTo(point.x + 0.1f, point.y);
            path = null;
            doodle.refresh();
            return;
        }
        List<cn.hzw.doodle.core.IDoodleItem> items = doodle.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) items.get(i)).contains(point.x, point.y)) {
                setSelectedItem((IDoodleSelectableItem) items.get(i));
                return;
            }
        }
        if (selected != null) {
            setSelectedItem(null);
        } else {
            selectionListener.onCreateSelectableItem(doodle, point.x, point.y);
        }
    }

    void scale(float factor) {
        path = null;
        if (selected != null && supportScaleItem) {
            selected.setSize(selected.getSize() * factor);
        } else {
            doodle.zoom(factor);
        }
    }
}
