/*
 * Month-grid renderer for the calendar library that paints marked days as filled circles and
 * writes day numbers. onPreviewHook sizes the circle radius and prepares the paints that the draw
 * hooks then share. onDrawScheme and onDrawSelected paint circles, and onDrawText writes the
 * number, in white on marked days.
 */
package com.brinevan.ccschool.ui.parent.view.dateutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CheckingCalendarCardView extends MonthView {

    /**
     * Circle radius for every cell, set in onPreviewHook.
     */
    private int radius;
    private Paint selectedPaint;


    public CheckingCalendarCardView(Context context) {
        super(context);
    }


    @Override
    protected void onPreviewHook() {
        // Two fifths of the shorter cell side, with the integer division done first. An 84 by 100
        // cell gives 84/5 = 16, times 2 = 32.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL);
        // A new Paint is created each time onPreviewHook runs.
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#F5F5F5"));
        selectedPaint.setStrokeWidth(2);
    }

    @Override
    protected void onLoopStart(int w, int h) {
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSchemePaint);
    }


    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        if (hasScheme) {
            // A selected marked day uses its own scheme colour. A selected day without a scheme
            // gets no circle from this method.
            mSchemePaint.setColor(calendar.getSchemeColor());
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSchemePaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float mTextY = y + mTextBaseLine;
        // Today's text paint is forced to black on every call.
        mCurDayTextPaint.setColor(Color.parseColor("#000000"));

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (calendar.isCurrentDay()) {

            selectedPaint.setColor(Color.parseColor("#F5F5F5"));
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }
        // Marked days are written in white over their filled circle. Other days use the today,
        // current-month or other-month text paint, checked in that order.
        if (hasScheme) {
            mSchemeTextPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextY, mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
