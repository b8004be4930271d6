/*
 * Month-grid renderer that draws a grey circle behind selected days, a yellow one behind today,
 * and a red dot under days whose scheme text is "1". onPreviewHook computes the radius and sets up
 * the paints. onDrawSelected and onDrawText both colour the shared selectedPaint yellow for today,
 * and onDrawText chooses the text paint by checking today, the mark and the current month.
 */
package com.brinevan.ccschool.ui.parent.view.dateutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 当天的颜色是#FFC801，标记的颜色红色
 */
public class SimpleCalendarCardView extends MonthView {

    /**
     * Shared circle radius, two fifths of the shorter cell side after integer division.
     */
    private int radius;
    private Paint selectedPaint;


    public SimpleCalendarCardView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        int mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        radius = mRadius;
        mSchemePaint.setStyle(Paint.Style.FILL);
        // Scheme dots use opaque red, matching the class comment.
        mSchemePaint.setColor(0xffff0000);

        // A fresh paint is made per onPreviewHook, and the draw hooks switch its colour for each
        // cell.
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
        if ("1".equals(calendar.getScheme())) {
            // A 5 px dot, horizontally centred, 10 px above the cell's bottom. A day marked
            // without scheme text gets no dot.
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 10, 5.0f, mSchemePaint);
        }
    }


    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Today is yellow and other days are grey. onDrawText sets its own colour before filling today's
        // circle.
        if (calendar.isCurrentDay()) {
            selectedPaint.setColor(Color.parseColor("#FFC801"));
        } else {
            selectedPaint.setColor(Color.parseColor("#F5F5F5"));
        }
        canvas.drawCircle(cx, cy, radius, selectedPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float mTextY = y + mTextBaseLine;
        // Today's text paint is forced to black on every call.
        mCurDayTextPaint.setColor(Color.parseColor("#000000"));

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // Today gets a yellow circle even when it is not selected. The circle is drawn before the
        // number, so the text sits on top.
        if (calendar.isCurrentDay()) {
            selectedPaint.setColor(Color.parseColor("#FFC801"));
            canvas.drawCircle(cx, cy, radius, selectedPaint);
        }


        // Marked days in the current month use the scheme text paint. Today and days from other
        // months keep their usual paints whether or not they are marked.
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
