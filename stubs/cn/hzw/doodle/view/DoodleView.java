// Stand-in for Doodle (cn.hzw.doodle, JitPack only): DoodleView, the board. It shows the picture
// fitted and centred (turned by the rotation, zoomed and panned by the gestures) with the items
// drawn over it on their own layer (the eraser clears that layer only), and saves the picture with
// its items at the picture's own resolution. Item sizes are in board units: view pixels at the
// fitted scale, so a stroke keeps its look whatever the picture's resolution.
package cn.hzw.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

public class DoodleView extends View implements IDoodle {
    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private DoodleTouchDetector detector;
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size;
    private boolean editMode;
    private boolean drawableOutside;
    private boolean ready;
    private int rotation;
    private float minScale = 0.25f;
    private float maxScale = 5f;
    private float scale = 1f;
    private float fitScale = 1f;
    private float transX;
    private float transY;

    /** optimizeDrawing is accepted for the library's signature; drawing is the same either way. */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        size = getUnitSize() * 4;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null && detector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        transform();
        if (!ready) {
            ready = true;
            post(() -> listener.onReady(this));
        }
    }

    /** The picture's bounds after the rotation, around the origin. */
    private RectF rotatedBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix turn = new Matrix();
        turn.setRotate(rotation);
        turn.mapRect(bounds);
        return bounds;
    }

    private void transform() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = rotatedBounds();
        fitScale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(fitScale * scale, fitScale * scale);
        matrix.postTranslate(getWidth() / 2f + transX, getHeight() / 2f + transY);
        matrix.invert(inverse);
        invalidate();
    }

    /** A point of the view in picture pixels. */
    public PointF toImage(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public void zoom(float factor) {
        scale = Math.max(minScale, Math.min(maxScale, scale * factor));
        transform();
    }

    public void pan(float dx, float dy) {
        transX += dx;
        transY += dy;
        transform();
    }

    public void center() {
        scale = 1f;
        transX = 0;
        transY = 0;
        transform();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawItems(canvas, true);
        canvas.restore();
    }

    private void drawItems(Canvas canvas, boolean onScreen) {
        RectF clip = drawableOutside && onScreen ? null : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int layer = canvas.saveLayer(clip, null);
        for (IDoodleItem item : items) {
            item.draw(canvas, 1f / fitScale, onScreen);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public void save() {
        RectF bounds = rotatedBounds();
        Bitmap result = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix place = new Matrix();
        place.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        place.postRotate(rotation);
        place.postTranslate(result.getWidth() / 2f, result.getHeight() / 2f);
        canvas.concat(place);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawItems(canvas, false);
        listener.onSaved(this, result, this::refresh);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void addItem(IDoodleItem item) {
        items.add(item);
        invalidate();
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) {
            return false;
        }
        items.remove(items.size() - 1);
        invalidate();
        return true;
    }

    public void clear() {
        items.clear();
        invalidate();
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Overridden by the screen only to call through; nothing calls it. */
    public void enableZoomer(boolean b) {
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    /** The board size of one density-independent pixel. */
    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean isDrawableOutside() {
        return drawableOutside;
    }

    @Override
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
        invalidate();
    }

    @Override
    public void setDoodleRotation(int degrees) {
        rotation = degrees;
        transform();
    }

    @Override
    public int getDoodleRotation() {
        return rotation;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
        zoom(1f);
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
        zoom(1f);
    }
}
