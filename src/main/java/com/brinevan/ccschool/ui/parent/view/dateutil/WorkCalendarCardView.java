/*
 * Month-grid renderer that remembers which days have had their scheme drawn and paints a circle
 * only behind those days. onDrawScheme puts a red dot under days whose scheme text is "1" and
 * records every day it sees in drawnDates. onDrawSelected searches that list before drawing.
 * onDrawText writes the number, using the scheme text paint for marked days and the other-month
 * paint for all the rest.
 */
package com.brinevan.ccschool.ui.parent.view.dateutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.ArrayList;
import java.util.List;

public class WorkCalendarCardView extends MonthView {

    private int radius;
    private Paint selectedPaint;

    // 已绘制过标记的日期
    private List<Calendar> drawnDates = new ArrayList<>();

    public WorkCalendarCardView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // The integer division happens before doubling: a 90 by 90 cell gives 90/5 = 18, so the
        // radius is 36.
        int mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        radius = mRadius;
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xffff0000);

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
        // 标记为"1"的日期在底部绘制一个小圆点
        if (calendar.getScheme().equals("1")) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 10, 5.0f, mSchemePaint);
        }
        // Removing first keeps one entry per equal Calendar and moves it to the end. The list is
        // never cleared, so it grows with each distinct day drawn.
        drawnDates.remove(calendar);
        drawnDates.add(calendar);
    }


    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // True if the cell passed through onDrawScheme before, or is today. With an empty list the loop never
        // runs, so even today is skipped.
        boolean flag = false;
        // Linear search, so each selected cell costs a full pass over drawnDates when there is no
        // match.
        for (Calendar currCal : drawnDates) {
            if (currCal.equals(calendar) || calendar.isCurrentDay()) {
                flag = true;
                break;
            }
        }
        if (flag) {
            int cx = x + mItemWidth / 2;
            int cy = y + mItemHeight / 2;
            if (calendar.isCurrentDay()) {
                // onDrawText uses the colour stored here for today's circle.
                selectedPaint.setColor(Color.parseColor("#FFC801"));
            } else {
                selectedPaint.setColor(Color.parseColor("#F5F5F5"));
            }
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        float mTextY = y + mTextBaseLine;
        // Today's text paint is set to black here, but this method only writes with the scheme or
        // other-month paint.
        mCurDayTextPaint.setColor(Color.parseColor("#000000"));

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        if (calendar.isCurrentDay()) {
            // Fills today's circle with selectedPaint in whatever colour it last held.
            canvas.drawCircle(cx, cy, radius, selectedPaint);
        }

        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextY, mSchemeTextPaint);
        } else {
            // Every unmarked day, including today and current-month days, uses the other-month
            // text paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextY, mOtherMonthTextPaint);
        }

    }
}
