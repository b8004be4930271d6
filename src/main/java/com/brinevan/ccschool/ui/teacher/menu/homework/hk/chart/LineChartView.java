/*
 * Draws the chart from three pieces of state that setValue sets together: a value per label, the x
 * labels in display order, and the y ticks. The last y tick is taken as the top of the scale.
 * onMeasure widens the view when setInterval has given a fixed spacing, and onDraw uses that
 * spacing or else divides the width by the label count. Both setters request a new layout, so the
 * width follows the data.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line chart of a rate per label: the y axis carries the given ticks (e.g. 0 to 100), the x axis one
 * label per point, the points joined by a line. With an interval set, points are that far apart and
 * the view grows to fit them (for horizontal scrolling); otherwise they share the view's width.
 */
public class LineChartView extends View {

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, Integer> values = new HashMap<>();
    private List<String> xLabels = new ArrayList<>();
    private List<Integer> yLabels = new ArrayList<>();
    /**
     * Pixel gap between points; 0 or less means the points share the available width.
     */
    private int interval;
    /**
     * Screen density, multiplied into every size so that strokes, text and margins keep their dp
     * size on every screen.
     */
    private final float density;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        linePaint.setColor(0xFF0F91EE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(0xFF0F91EE);
    }

    /** Distance between two points in pixels. */
    public void setInterval(int interval) {
        this.interval = interval;
        requestLayout();
    }

    /**
     * The lists are kept by reference, not copied, and a label missing from values is drawn at 0.
     * The last entry of yLabels becomes the scale's maximum, so ticks are expected in ascending
     * order.
     */
    public void setValue(Map<String, Integer> values, List<String> xLabels, List<Integer> yLabels) {
        this.values = values;
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        requestLayout();
        invalidate();
    }

    /**
     * Left margin of 36 dp that holds the y tick texts; the first point starts to the right of it.
     */
    private float left() {
        return 36 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (interval > 0) {
            // Example: at density 2 the margin is 72 px, and with interval 100 and 10 labels the
            // width is 72 + 100 × 10.5 = 1122 px. The last point sits at 72 + 950, leaving half an
            // interval after it.
            width = Math.max(width, (int) (left() + interval * (xLabels.size() + 0.5f)));
        }
        // Without an exact height the chart takes 220 dp, whatever the parent offers.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (220 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without ticks there is no scale, so nothing is drawn, not even the points.
        if (yLabels.isEmpty()) {
            return;
        }
        float left = left();
        float top = 12 * density;
        // The 24 dp below the plot stay free for the x labels, whose baseline is 16 dp under the
        // bottom line.
        float bottom = getHeight() - 24 * density;
        int maxY = yLabels.get(yLabels.size() - 1);
        // Without an interval, the width right of the margin is split evenly; Math.max keeps an
        // empty label list from dividing by zero.
        float step = interval > 0 ? interval : (getWidth() - left) / Math.max(1, xLabels.size());
        for (int y : yLabels) {
            // A value maps linearly from 0 at the bottom to maxY at the top. Example: top 24,
            // bottom 416, maxY 100 and tick 50 give 416 − 392 × 50 / 100 = 220. Math.max guards
            // against a maxY of 0.
            float py = bottom - (bottom - top) * y / Math.max(1, maxY);
            canvas.drawLine(left, py, getWidth(), py, axisPaint);
            // Tick text starts 4 dp from the left edge, with its baseline 4 dp below its grid
            // line.
            canvas.drawText(String.valueOf(y), 4 * density, py + 4 * density, textPaint);
        }
        Path path = new Path();
        for (int i = 0; i < xLabels.size(); i++) {
            // Each point sits in the middle of its slot, half a step right of where the slot
            // starts.
            float px = left + step * (i + 0.5f);
            Integer value = values.get(xLabels.get(i));
            float py = bottom - (bottom - top) * (value == null ? 0 : value) / Math.max(1, maxY);
            // The first point starts the path and later ones extend it; the path is drawn once
            // after the loop, so the line lies over the circles.
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
            canvas.drawCircle(px, py, 3 * density, pointPaint);
            String label = xLabels.get(i);
            // The label is centred under its point by shifting it left by half its measured width.
            canvas.drawText(label, px - textPaint.measureText(label) / 2, bottom + 16 * density, textPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
