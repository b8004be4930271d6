/*
 * A four-cell code entry field. It draws a bordered white box for each cell and a filled dot for
 * each entered character, in place of the text. Input is capped at cellCount characters, and the
 * caret is held at the end of the text. Each change that leaves text reports the full text through
 * InputListener. setmWidth sets the box size, and onSizeChanged works out the gaps from the view
 * width.
 */
package com.brinevan.ccschool.ui.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.android.baseline.keyvalue.CacheDirUtils;

public class SecurityEditText extends AppCompatEditText {
    private Context context;
    /**
     * Dot radius in raw pixels, not dp.
     */
    private int dotRadius = 10;
    private int dotCount = 0;
    /**
     * Number of cells. It sets both the length filter and the number of drawn boxes, and must be
     * at least 2 because the gap is divided by cellCount - 1.
     */
    private int cellCount = 4;
    private Paint dotPaint, borderPaint, innerPaint;
    private int viewWidth, boxSize, cellGap;
    private float centerY, halfCellWidth;
    private int dotColor = Color.BLACK, borderColor = Color.BLACK;
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private int changeEnd = 0;//改变的长度

    /**
     * Must be called before any text is entered: onTextChanged calls the listener without a null
     * check whenever the text is not empty.
     */
    public void setOnInputLisener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    private InputListener inputListener;

    public interface InputListener {
        void onInput(String pass);
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
        this.setBackgroundColor(Color.TRANSPARENT);//设置控件背景透明
        this.setCursorVisible(false);//隐藏输入时的光标
        // The length filter caps the text at cellCount characters, so dotCount never exceeds the
        // number of boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(cellCount)});
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        dotPaint =
                createPaint(5, Paint.Style.FILL, dotColor);
        // Border stroke is 0.5 dp converted to pixels. The other two paints use fixed pixel
        // widths.
        borderPaint =
                createPaint(CacheDirUtils.dip2px(context,0.5f), Paint.Style.STROKE,
                        borderColor);
        innerPaint =
                createPaint(1, Paint.Style.FILL, Color.WHITE);
    }

    private Paint createPaint(int strokeWidth, Paint.Style style,
                              int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width into cellCount boxes of boxSize with equal gaps between them. Example:
        // width 300, boxSize 60 and 4 cells give a gap of (300 - 240) / 3 = 20, with boxes
        // starting at x = 0, 80, 160 and 240. The gap uses boxSize as it is when this runs, so
        // setmWidth should come before layout.
        this.viewWidth =
                w;
        this.halfCellWidth =
                w / cellCount / 2;
        this.centerY =
                h / 2;
        //增加cell间距
        cellGap = (this.viewWidth - boxSize * cellCount) / (cellCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBoxes(canvas);
        drawDots(canvas);
    }

    private void drawBoxes(Canvas canvas) {
        for (int i = 0; i < cellCount; i++) {
            if (i == 0) {
                // For each box, the outer rectangle is stroked with the border paint, and an inner
                // rectangle inset 1 px is filled white over it.
                outerRect.set(0 + (boxSize + cellGap) * i, 0, (float) boxSize, boxSize);
                innerRect.set(0 + 1, 0 + 1, (float) boxSize - 1, boxSize - 1);
                canvas.drawRect(outerRect,
                        borderPaint);
                canvas.drawRect(innerRect,
                        innerPaint);
            } else if (i == (cellCount - 1)) {
                // The last box is stretched to the view's right edge, so rounding left over from
                // the integer gap division ends up in this box.
                outerRect.set(0 + (boxSize + cellGap) * i, 0, (float) viewWidth, boxSize);
                innerRect.set(0 + (boxSize + cellGap) * i + 1, 0 + 1, (float) viewWidth - 1, boxSize - 1);
                canvas.drawRect(outerRect,
                        borderPaint);
                canvas.drawRect(innerRect,
                        innerPaint);
            } else {
                outerRect.set(0 + (boxSize + cellGap) * i, 0, boxSize * (i + 1) + cellGap * i, boxSize);
                innerRect.set(0 + (boxSize + cellGap) * i + 1, 0 + 1, boxSize * (i + 1) + cellGap * i - 1, boxSize - 1);
                canvas.drawRect(outerRect,
                        borderPaint);
                canvas.drawRect(innerRect,
                        innerPaint);
            }
        }
    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < dotCount; i++) {
            // Each dot is centred in its box. In the 300 px example the dots sit at x = 30, 110,
            // 190 and 270, at half the view height.
            canvas.drawCircle((boxSize + cellGap) * i + boxSize / 2,
                    centerY,
                    dotRadius,
                    dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text,
                                 int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The dot count is the whole text length, so deleting a character removes the last dot.
        changeEnd = start + lengthAfter;
        this.dotCount = text.toString().length();
        if (dotCount > 0) {
            inputListener.onInput(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart,
                                      int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret is always moved to the end, so the user can only append or delete at
        // the end. Selecting a range is left untouched.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    /**
     * 可以利用set/get方法设置密码框的宽度
     */
    public int getmWidth() {
        return boxSize;
    }

    public void setmWidth(int boxSize) {
        // The argument is in dp and is stored in pixels, so getmWidth returns pixels rather than
        // the value passed in.
        this.boxSize = CacheDirUtils.dip2px(context, boxSize);
        invalidate();
    }
}
