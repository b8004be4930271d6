/*
 * Draws a filled circle with a percentage arc around its edge and the percentage as bold text in
 * the middle. onMeasure fits a square oval into the padded area. onDraw paints the background
 * disc, then the arc, then the centered label, so the oval must be measured before drawing.
 * progress is a percent, where 100 makes a full turn, and is either set directly or animated from
 * its current value with an overshoot. The color setters change the paints and redraw.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;

public class CircularProgressView extends View {
    // 进度条颜色
    private int progColorRes = R.color.grade_a_color;
    // 进度条背景颜色
    private int backColorRes = R.color.grade_a_bg_color;
    // 进度条起始角度
    private int startAngle = 45;
    // 背景画笔
    private Paint backPaint = new Paint();
    // 进度画笔
    private Paint progPaint;

    // 文字画笔
    private Paint textPaint;
    // 进度
    private int progress;
    // 当前view宽度
    private int contentWidth;

    // 当前view高度
    private int contentHeight;

    // 画图矩形
    private RectF oval;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The background paint fills, so the full 360 degree arc in onDraw becomes a solid disc;
        // its stroke width stays at Paint's default of 0.
        backPaint.setStyle(Style.FILL);
        backPaint.setStrokeCap(Cap.ROUND);// 圆形笔头
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);// 防抖动
        backPaint.setColor(ContextCompat.getColor(getContext(), backColorRes));

        progPaint = new Paint();
        progPaint.setStyle(Style.STROKE);
        progPaint.setStrokeCap(Cap.ROUND);// 圆形笔头
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);// 防抖动
        progPaint.setStrokeWidth(4);
        progPaint.setColor(ContextCompat.getColor(getContext(), progColorRes));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(CacheDirUtils.spToPx(getContext(), 14.0F));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(ContextCompat.getColor(getContext(), progColorRes));

        progress = 0;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(oval, 0, 360, false, backPaint); // 绘制进度条背景
        // The arc starts at 275 degrees, just past the top, and sweeps 3.6 degrees per percent, so
        // progress 50 gives 180 degrees.
        canvas.drawArc(oval, startAngle + 230, progress * 360 / 100.0F, false, progPaint); // 绘制进度圆弧

        int r = getWidth() / 2;// 半径
        float x = oval.centerX(), y = oval.centerY();// 进度圆心
        canvas.translate(x, y);

        String text = progress + "%";
        Rect mTextBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Unary minus binds before the shift, so x is half the negated width rounded down (width
        // 41 gives -21). y puts the baseline half the text height below the center, which centers
        // the text vertically.
        canvas.drawText(text, -mTextBounds.width() >> 1, mTextBounds.height() >> 1, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // The square is shrunk by the wider of the two strokes so the arc's stroke stays inside
        // the view. A 100 by 100 view with no padding gives size 96 at offset 2.
        int size = (int) (Math.min(contentWidth, contentHeight) - Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth()));
        int leftLeft = getPaddingLeft() + (contentWidth - size) / 2;
        int leftTop = getPaddingTop() + (contentHeight - size) / 2;
        oval = new RectF(leftLeft, leftTop, leftLeft + size, leftTop + size);
    }

    /**
     * 设置进度条背景颜色
     */
    public void setBackColor(@ColorRes int progColorRes) {
        // The given resource is applied to the background paint only.
        backPaint.setColor(ContextCompat.getColor(getContext(), progColorRes));
        invalidate();
    }

    /**
     * 设置进度条颜色
     */
    public void setProgColor(@ColorRes int progColorRes) {
        progPaint.setColor(ContextCompat.getColor(getContext(), progColorRes));
        textPaint.setColor(ContextCompat.getColor(getContext(), progColorRes));
        invalidate();
    }

    /**
     * 带动画
     */
    public void setProgress(int progress, long duration) {
        if (duration <= 0) {
            setProgress(progress);
        } else {
            // Starting from the current value means repeated calls continue from wherever progress
            // last was. OvershootInterpolator runs past the target before settling, so animating
            // to 100 briefly shows values above 100.
            ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
            animator.addUpdateListener(animation -> {
                this.progress = (Integer) animation.getAnimatedValue();
                invalidate();
            });

            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(duration);
            animator.start();
        }
    }
}
