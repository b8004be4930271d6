// Stand-in for CalendarView (com.haibin.calendarview, not served): the month grid, a row of seven
// cells per week (Sunday first). Subclasses draw each cell through the hooks the callers
// override: h() onPreviewHook (cell sizes known), g(x, y) onLoopStart, e(...) onDrawSelected,
// d(...) onDrawScheme (the scheme paint f carries the day's scheme colour when it has one) and
// f(...) onDrawText. Paints: b days of the month on show, c other days, f scheme, g scheme text,
// h today's text, i selected; o cell height, p cell width, q text baseline in a cell.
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

    protected Paint b = textPaint(0xFF333333);
    protected Paint c = textPaint(0xFFCFCFCF);
    protected Paint f = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint g = textPaint(0xFF333333);
    protected Paint h = textPaint(0xFFFF5A5A);
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int o;
    protected int p;
    protected int q;

    CalendarView calendarView;
    private List<Calendar> days = new ArrayList<>();

    public MonthView(Context context) {
        super(context);
        o = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{b, c, g, h}) {
            paint.setTextSize(textSize);
        }
        f.setColor(0xFFFF5A5A);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0x80CFCFCF);
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    protected abstract void h();

    protected abstract void g(int x, int y);

    protected abstract void e(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void d(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void f(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setDays(List<Calendar> days) {
        this.days = days;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), o * (days.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (p != getWidth() / 7) {
            p = getWidth() / 7;
            q = (int) (o / 2f - (b.descent() + b.ascent()) / 2);
            h();
        }
        for (int k = 0; k < days.size(); k++) {
            int x = k % 7 * p;
            int y = k / 7 * o;
            Calendar day = days.get(k);
            boolean hasScheme = calendarView.hasScheme(day);
            boolean isSelected = day.equals(calendarView.getSelected());
            g(x, y);
            if (isSelected) {
                e(canvas, day, x, y, hasScheme);
            }
            if (hasScheme) {
                if (day.getSchemeColor() != 0) {
                    f.setColor(day.getSchemeColor());
                }
                d(canvas, day, x, y);
            }
            f(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && p > 0) {
            int k = (int) (event.getY() / o) * 7 + Math.min(6, (int) (event.getX() / p));
            if (k >= 0 && k < days.size()) {
                calendarView.onDayTapped(days.get(k));
            }
            performClick();
        }
        return true;
    }
}
