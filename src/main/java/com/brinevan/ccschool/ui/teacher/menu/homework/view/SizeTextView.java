/*
 * Renders its text larger and bold while the view is selected, and smaller and plain otherwise. It
 * keeps no state of its own and reapplies the style each time the view is drawn.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SizeTextView extends AppCompatTextView {

    private Context context;

    public SizeTextView(Context context) {
        super(context);
        this.context = context;
    }

    public SizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Selected text is 16 dip bold in the default typeface, and unselected text is 12 dip normal
     * sans-serif; dip units make both sizes scale with screen density.
     */
    private void updateTextStyle() {
        if (isSelected()) {
            //大
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            //默认
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The style is set after super.onDraw, so it follows isSelected as it stands at each draw.
        updateTextStyle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
