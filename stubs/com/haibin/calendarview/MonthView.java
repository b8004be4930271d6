// Stand-in for CalendarView (com.haibin.calendarview, not served): the month grid, a row of seven
// cells per week (Sunday first). Subclasses draw each cell through the hooks the callers
// override: onPreviewHook (cell sizes known), onLoopStart, onDrawSelected, onDrawScheme (the scheme
// paint carries the day's scheme colour when it has one) and onDrawText.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCFCFCF);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mCurDayTextPaint = textPaint(0xFFFF5A5A);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Cell height. */
    protected int mItemHeight;
    /** Cell width. */
    protected int mItemWidth;
    /** Text baseline in a cell. */
    protected int mTextBaseLine;

    CalendarView calendarView;
    private List<Calendar> days = new ArrayList<>();

    public MonthView(Context context) {
        super(context);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(textSize);
        }
        mSchemePaint.setColor(0xFFFF5A5A);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    protected abstract void onPreviewHook();

    protected abstract void onLoopStart(int x, int y);

    protected abstract void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setDays(List<Calendar> days) {
        this.days = days;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight * (days.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemWidth != getWidth() / 7) {
            mItemWidth = getWidth() / 7;
            mTextBaseLine = (int) (mItemHeight / 2f - (mCurMonthTextPaint.descent() + mCurMonthTextPaint.ascent()) / 2);
            onPreviewHook();
        }
        for (int k = 0; k < days.size(); k++) {
            int x = k % 7 * mItemWidth;
            int y = k / 7 * mItemHeight;
            Calendar day = days.get(k);
            boolean hasScheme = calendarView.hasScheme(day);
            boolean isSelected = day.equals(calendarView.getSelected());
            onLoopStart(x, y);
            // Selected days always go on to onDrawScheme here; in the real library onDrawSelected
            // returns a boolean, and the scheme is drawn on a selected day only when it returns
            // true.
            if (isSelected) {
                onDrawSelected(canvas, day, x, y, hasScheme);
            }
            if (hasScheme) {
                if (day.getSchemeColor() != 0) {
                    mSchemePaint.setColor(day.getSchemeColor());
                }
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int k = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
            if (k >= 0 && k < days.size()) {
                calendarView.onDayTapped(days.get(k));
            }
            performClick();
        }
        return true;
    }
}
