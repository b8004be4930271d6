// Stand-in for CalendarView (com.haibin.calendarview, not served): a week bar over one month
// drawn by the MonthView subclass named in the layout's month_view attribute (plain day numbers
// without one). It starts on the month of today with today selected; a tap selects a day,
// scrollToPre() and scrollToNext() move a month back or on and scrollToYear(year) to the same month
// of another year, each selecting the first day of the new month (today in today's month);
// a(cal)/i(cal) select a day and show its month without telling the listener. setSchemeDate marks
// days.
// Listener: a(cal) when the month changes, onDateSelected(cal, isClick) when a day is selected
// (and once, with isClick false, for the selected day when the listener is set); CalendarView.i
// is the same listener under the names C and d.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {

        void a(Calendar calendar);

        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface i extends OnDateSelectedListener {

        void C(Calendar calendar);

        void d(Calendar calendar, boolean isClick);

        @Override
        default void a(Calendar calendar) {
            C(calendar);
        }

        @Override
        default void onDateSelected(Calendar calendar, boolean isClick) {
            d(calendar, isClick);
        }
    }

    private final MonthView monthView;
    private final List<Calendar> schemes = new ArrayList<>();
    private OnDateSelectedListener listener;
    private int year;
    private int month;
    private Calendar selected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthViewClass = null;
        for (int k = 0; attrs != null && k < attrs.getAttributeCount(); k++) {
            if ("month_view".equals(attrs.getAttributeName(k))) {
                monthViewClass = attrs.getAttributeValue(k);
            }
        }
        try {
            monthView = monthViewClass == null ? new DayNumberMonthView(context)
                    : (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + monthViewClass, e);
        }
        monthView.calendarView = this;
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(0xFF999999);
            weekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The month grid is one fixed view, so swiping does not page to another month as it does
        // in CalendarView, whose months sit in a pager; only taps and the scrollTo methods change
        // it.
        addView(monthView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        java.util.Calendar today = java.util.Calendar.getInstance();
        show(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
        selected = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onDateSelected(selected, false);
        }
    }

    public void setSchemeDate(List<Calendar> dates) {
        schemes.clear();
        if (dates != null) {
            schemes.addAll(dates);
        }
        show(year, month);
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public void scrollToPre() {
        moveTo(year, month - 1);
    }

    public void scrollToNext() {
        moveTo(year, month + 1);
    }

    /** The month on show, in the given year. */
    public void scrollToYear(int year) {
        moveTo(year, month);
    }

    /** Selects the day and shows its month. */
    public void a(Calendar calendar) {
        selected = calendar;
        show(calendar.getYear(), calendar.getMonth());
    }

    public void i(Calendar calendar) {
        a(calendar);
    }

    Calendar getSelected() {
        return selected;
    }

    boolean hasScheme(Calendar day) {
        return schemes.contains(day);
    }

    void onDayTapped(Calendar day) {
        selected = day;
        boolean otherMonth = day.getYear() != year || day.getMonth() != month;
        show(day.getYear(), day.getMonth());
        if (listener != null) {
            listener.onDateSelected(day, true);
            if (otherMonth) {
                listener.a(day);
            }
        }
    }

    /** Shows the month (a month number out of 1-12 moves the year) and selects a day of it. */
    private void moveTo(int year, int month) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        show(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1);
        java.util.Calendar today = java.util.Calendar.getInstance();
        boolean thisMonth = today.get(java.util.Calendar.YEAR) == this.year
                && today.get(java.util.Calendar.MONTH) + 1 == this.month;
        Calendar pick = day(this.year, this.month, thisMonth ? today.get(java.util.Calendar.DAY_OF_MONTH) : 1);
        selected = pick;
        if (listener != null) {
            listener.onDateSelected(pick, false);
            listener.a(pick);
        }
    }

    private void show(int year, int month) {
        this.year = year;
        this.month = month;
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        int cells = cursor.get(java.util.Calendar.DAY_OF_WEEK) - 1 + cursor.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        cursor.add(java.util.Calendar.DAY_OF_MONTH, 1 - cursor.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>();
        // Only as many weeks as the month covers: February 2015 starts on a Sunday and has 28
        // days, so cells is 28 and (28 + 6) / 7 gives four rows, where CalendarView by default
        // always shows six.
        for (int k = 0; k < (cells + 6) / 7 * 7; k++) {
            Calendar day = day(cursor.get(java.util.Calendar.YEAR), cursor.get(java.util.Calendar.MONTH) + 1,
                    cursor.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            days.add(day);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.setDays(days);
    }

    /** A day with its week day, today flag and the scheme set for it. */
    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        java.util.Calendar date = java.util.Calendar.getInstance();
        java.util.Calendar today = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, dayOfMonth);
        day.setWeek(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        day.setCurrentDay(date.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && date.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
        int mark = schemes.indexOf(day);
        if (mark >= 0) {
            day.setScheme(schemes.get(mark).getScheme());
            day.setSchemeColor(schemes.get(mark).getSchemeColor());
        }
        return day;
    }

    /** The grid used when the layout names no month view: day numbers, marked days underlined by a dot. */
    private static class DayNumberMonthView extends MonthView {

        DayNumberMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onPreviewHook() {
        }

        @Override
        protected void onLoopStart(int x, int y) {
        }

        @Override
        protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSelectedPaint);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 6f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
