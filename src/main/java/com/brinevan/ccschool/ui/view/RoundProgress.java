/*
 * Draws a progress arc that starts at the top and sweeps clockwise, in a color and stroke width
 * read from layout attributes. onSizeChanged builds the square the arc is drawn in, which onDraw
 * relies on. setProgerss stores a percentage and requests a redraw.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinevan.ccschool.R;

/**
 * 圆形进度条
 */

public class RoundProgress extends View {
    private Paint paint;
    private int progress = 0;
    private RectF arcRect;
    private int centerX, centerY;
    private float radius;

    private int color;
    // 描边宽度
    private float strokeWidth;

    /**
     * In pixels, used when the layout sets no roundWidth.
     */
    private static final float DEFAULT_STROKE_WIDTH = 50f;
    private static final int DEFAULT_COLOR = Color.RED;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.RoundProgress);
        // 获取自定义属性和默认值
        color = ta.getColor(R.styleable.RoundProgress_roundColor, DEFAULT_COLOR);
        strokeWidth = ta.getDimension(R.styleable.RoundProgress_roundWidth, DEFAULT_STROKE_WIDTH);

        // 释放 TypedArray
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 画进度圆弧
        paint.setColor(color);
        // Progress is a percentage at 3.6 degrees per unit, so 25 draws a quarter and 100 a full
        // circle; 270 degrees is the top.
        canvas.drawArc(arcRect, 270, (float) (progress * 3.6), false, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Taking off half the stroke keeps the stroke inside the view. Example: 200 by 100 with
        // stroke 50 gives center (100, 50) and radius 25.
        radius = Math.min(centerX, centerY) - strokeWidth / 2f;
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius);

    }

    /**
     * @param progress 设置进度值
     */
    public void setProgerss(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();

    }
}
