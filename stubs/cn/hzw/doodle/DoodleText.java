// Stand-in for Doodle (cn.hzw.doodle, JitPack only): DoodleText, a text item whose top left corner
// sits at (x, y) in image pixels; its size is the text size.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleText extends DoodleItemBase implements IDoodleSelectableItem {
    private String text;
    private float x;
    private float y;
    private boolean selected;
    private float imagePxPerUnit = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint();

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, color, size);
        this.text = text;
        this.x = x;
        this.y = y;
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(0xFF888888);
        frame.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        changed(IDoodleItemListener.TEXT);
    }

    private RectF bounds() {
        paint.setTextSize(getSize() * imagePxPerUnit);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new RectF(x, y, x + paint.measureText(text), y + metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas, float imagePxPerUnit, boolean onScreen) {
        this.imagePxPerUnit = imagePxPerUnit;
        RectF bounds = bounds();
        getColor().config(paint);
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
        if (onScreen && selected) {
            frame.setStrokeWidth(2 * imagePxPerUnit);
            canvas.drawRect(bounds, frame);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        doodle.refresh();
    }

    @Override
    public boolean contains(float px, float py) {
        return bounds().contains(px, py);
    }

    @Override
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
        changed(IDoodleItemListener.LOCATION);
    }
}
