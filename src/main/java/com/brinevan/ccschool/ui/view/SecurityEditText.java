/*
 * Code entry field that draws a row of boxes, four by default, and one dot per typed character
 * instead of the text itself. A length filter caps input at maxLength, and the cursor is hidden
 * and kept at the end. Each text change updates the dot count, redraws and, when the text is
 * non-empty, passes it to the listener. The box size has to be set through setmWidth, and
 * onSizeChanged then spreads the boxes across the width.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.baseline.keyvalue.CacheDirUtils;

/**
 * 输入密码
 */

public class SecurityEditText extends AppCompatEditText {

    private Context context;
    /**
     * boxSize is in pixels and set by setmWidth; width is the view width from onSizeChanged.
     */
    private int boxSize, width;
    private int dotRadius = 10;

    private Paint dotPaint; // Paint used to draw dots
    private Paint borderPaint; // Paint used to draw the boxes
    private Paint fillPaint;
    private int dotCount = 0;
    /**
     * Sets the box count, the dot limit and the length filter, so all three match.
     */
    private int maxLength = 4; // The actual length of the password

    // Gap between boxes
    private int gap;
    private int dotColor = Color.BLACK;
    private int borderColor = Color.BLACK;

    private RectF boxRect = new RectF();
    private RectF innerRect = new RectF();

    private int cursorPos = 0;

    /**
     * Must be set before any character is typed, since onTextChanged calls it directly on
     * non-empty text.
     */
    private OnInputListener listener;

    // The center position of the horizontal boxes
    private float cellCenterX;
    // The center position of the vertical box
    private float cellCenterY;

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

    }


    private void drawDots(Canvas canvas) {
        for (int i = 0; i < dotCount; i++) {
            // Centers dot i on box i with the same step that drawBoxes uses. Example: boxSize 70
            // and gap 40 give centers 35, 145, 255 and 365.
            canvas.drawCircle((gap + boxSize) * i + boxSize / 2, cellCenterY, dotRadius, dotPaint);
        }
    }

    private void drawBoxes(Canvas canvas) {
        // Drawing a custom-size password box
        for (int i = 0; i < maxLength; i++) {
            // The first box starts at 0 and the last one stretches to the view width, taking up
            // pixels lost when the gap was rounded down. The white fill, inset by 1px, leaves only
            // a thin border.
            if (i == 0) {
                boxRect.set(i * (gap + boxSize), 0, boxSize, boxSize);
                innerRect.set(1, 1, boxSize - 1, boxSize - 1);
                canvas.drawRect(boxRect, borderPaint);
                canvas.drawRect(innerRect, fillPaint);
            } else if (i == maxLength - 1) {
                boxRect.set(i * (gap + boxSize), 0, width, boxSize);
                innerRect
                        .set(i * (gap + boxSize) + 1, 1, width - 1, boxSize - 1);
                canvas.drawRect(boxRect, borderPaint);
                canvas.drawRect(innerRect, fillPaint);
            } else {
                boxRect.set(i * (boxSize + gap), 0, i * (boxSize + gap) + boxSize, boxSize);
                innerRect.set(i * (boxSize + gap) + 1, 1, i * (boxSize + gap) + boxSize - 1, boxSize - 1);
                canvas.drawRect(boxRect, borderPaint);
                canvas.drawRect(innerRect, fillPaint);

            }
        }
    }

    /**
     * colorId is used as a color value, not a resource id.
     */
    private Paint createPaint(int width, Paint.Style style, int colorId) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
        paint.setColor(colorId);
        paint.setAntiAlias(true);
        return paint;
    }

    private void initPaints() {
        dotPaint = createPaint(5, Paint.Style.FILL, dotColor);
        borderPaint = createPaint(CacheDirUtils.dp2px(context, 0.5f), Paint.Style.STROKE, borderColor);
        fillPaint = createPaint(1, Paint.Style.FILL, Color.WHITE);
    }


    public int getmWidth() {
        return boxSize;
    }


    public interface OnInputListener {
        void onInput(String message);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn first so their white fill lies under the dots.
        drawBoxes(canvas);
        drawDots(canvas);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keep the cursor at the end of the text
        if (selStart == selEnd) {
            // Only a collapsed selection is moved, so tapping snaps the caret back to the end; a
            // range selection stays.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int xPad, int yPad) {
        super.onSizeChanged(width, height, xPad, yPad);

        this.width = width;
        cellCenterX = width / maxLength / 2;

        cellCenterY = height / 2;
        // Shares the leftover width among the maxLength - 1 gaps. Example: width 400 and boxSize
        // 70 give (400 - 280) / 3 = 40.
        gap = (width - boxSize * maxLength)
                / (maxLength - 1);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int count) {
        super.onTextChanged(text, start, lengthBefore, count);
        cursorPos = start + count;
        // One dot per character, so a deletion removes the last dot.
        dotCount = text.toString().length();
        if (dotCount > 0) {
            listener.onInput(text.toString());
        }
        invalidate();
    }

    public void setmWidth(int width) {
        // Takes dp and stores pixels; getmWidth returns the pixel value.
        this.boxSize = CacheDirUtils.dp2px(context, width);
        invalidate();
    }

    public void setOnInputLisener(OnInputListener listener) {
        this.listener = listener;
    }
}
