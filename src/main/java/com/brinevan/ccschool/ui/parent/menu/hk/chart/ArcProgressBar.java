/*
 * Draws a percentage as a thick rounded arc over a fixed background arc, with the percentage
 * printed in the middle. addProgress accumulates a percentage, converts it to an arc angle and
 * calls invalidate, which triggers onDraw. onDraw rebuilds the paints and draws the background
 * arc, the progress arc and the text in that order, so the progress covers the track.
 */
package com.brinevan.ccschool.ui.parent.menu.hk.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;

public class ArcProgressBar extends View {

    // 进度画笔宽度
    private int strokeWidth = CacheDirUtils.dpToPx(getContext(), 14f);
    private int backgroundColor = 0xFFD4EBFD;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructor's context here.
     */
    private int progressColor = ContextCompat.getColor(getContext(), R.color.grade_b_color);
    private int progress = 0;
    /**
     * Canvas angles run clockwise from three o'clock, so starting at 150 and sweeping 240 ends at
     * 30, leaving a 120-degree opening at the bottom.
     */
    private int startAngle = 150;
    private int sweepAngle = 240;
    private int progressAngle = 0;

    private Paint progressPaint = null;
    private Paint backgroundPaint = null;
    private Paint textPaint = null;
    private RectF arcRect = null;

    private int size = CacheDirUtils.dpToPx(getContext(), 115f);

    public ArcProgressBar(Context context) {
        super(context);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawProgress(Canvas canvas) {
        // The rectangle starts at strokeWidth on both axes and ends at size, so the arc's extent
        // comes from size rather than from the measured view bounds.
        arcRect = new RectF(strokeWidth, strokeWidth, size, size);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, backgroundPaint);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        // 圆弧形进度条的宽度
        progressPaint.setStrokeWidth(strokeWidth);
        // 圆弧终点形状
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        canvas.drawArc(arcRect, startAngle, progressAngle, false, progressPaint);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(CacheDirUtils.dpToPx(getContext(), 23f));
        // 设置文字居中显示
        textPaint.setTextAlign(Paint.Align.CENTER);
        String text = progress + "%";
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, arcRect.centerX(), arcRect.centerY() + 20, textPaint);
        invalidate();
    }

    public void addProgress(int progress) {
        this.progress = this.progress + progress;
        if (this.progress > sweepAngle) {
            this.progress = 0;
        }
        // Percent becomes degrees of the 240-degree track: 50 gives 120, and 33 gives 79.2, which
        // is truncated to 79.
        this.progressAngle = (int) ((this.progress / 100.0f) * sweepAngle);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }
}
