/*
 * Draws a short text, such as a count, in white at the center of a filled pill or circle.
 * onMeasure takes the height from the parent, sets the text size and derives the width from the
 * text. onDraw fills the rounded rectangle in the stored background color and centers the text on
 * it. setText asks for a new measure and a redraw so the width follows the text, while
 * setTextColor only redraws.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;

/**
 * 描述:圆角背景上居中显示的文字(如消息数)
 */

public class MyTextView extends View {
    private Paint bgPaint;

    private Paint textPaint;
    private String text;
    /**
     * Holds a color resource id, not a color value; onDraw resolves it through the resources on
     * every draw.
     */
    private int bgColor = R.color.red_dark;

    private float textSize;
    private int height;
    private int width;

    private RectF rect;
    private Context context;
    private PaintFlagsDrawFilter drawFilter;

    private void initPaints() {
        text = "0";
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        rect = new RectF();
        textPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgPaint.setColor(this.getResources().getColor(bgColor));
        canvas.setDrawFilter(drawFilter);
        rect.set(0, 0, width, height);
        // A corner radius of half the height makes the ends semicircles, so when the width equals
        // the height the shape is a circle.
        canvas.drawRoundRect(rect, height / 2, height / 2, bgPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Moves the baseline below the center by half of top plus bottom, which centers the glyph
        // box. Example: top -12 and bottom 3 put the baseline at centerY + 4.5, truncated to an
        // int.
        int baseline = (int) (rect.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, rect.centerX(), baseline, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // The size is set here, before measureText, so the width below is computed at the size
        // that is drawn.
        textSize = CacheDirUtils.dp2px(context, 10.0f);
        textPaint.setTextSize(textSize);
        int lentext = (int) textPaint.measureText(text);
        if (text.length() > 1) {
            // Adds the text width less one average character. Example: height 40 and "12"
            // measuring 14px gives 40 + 14 - 7 = 47.
            width = height + lentext - (lentext / text.length());
        } else {
            width = height;
        }
        setMeasuredDimension(width, height);

    }

    /**
     * Asks for a new measure pass, so the width follows the text's length, and redraws.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int colorId) {
        bgColor = colorId;
        invalidate();
    }


}
