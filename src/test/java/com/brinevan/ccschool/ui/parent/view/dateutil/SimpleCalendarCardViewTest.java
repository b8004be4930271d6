package com.brinevan.ccschool.ui.parent.view.dateutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.brinevan.ccschool.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The month grid with red dots under marked days. */
@RunWith(RobolectricTestRunner.class)
public class SimpleCalendarCardViewTest {

    @Test
    public void aDayMarkedOnlyByColourIsDrawn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendar = new CalendarView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.month_view, SimpleCalendarCardView.class.getName()).build());
        screen.setContentView(calendar);

        // A day marked with a colour and no mark text, as the attendance screen marks its days.
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar marked = new Calendar();
        marked.setYear(now.get(java.util.Calendar.YEAR));
        marked.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        marked.setDay(1);
        marked.setSchemeColor(Color.parseColor("#FE6E78"));
        calendar.setSchemeDate(Collections.singletonList(marked));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calendar.getWidth() > 0 && calendar.getHeight() > 0);
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
