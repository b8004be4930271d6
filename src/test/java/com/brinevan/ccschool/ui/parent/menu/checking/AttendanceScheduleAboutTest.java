/*
 * Walks three parent menu screens in sequence against one seeded server: the current month's
 * attendance, the class timetable and the about page. The attendance fixture is built from today's
 * calendar month so that its dates fall in the month the screen opens on. The test then taps day
 * 10 in the calendar grid to show that day's lessons and steps back one month. Last it opens the
 * timetable and the about page, and routes a phone link to the dialer.
 */
package com.brinevan.ccschool.ui.parent.menu.checking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.about.AboutCCActivity;
import com.brinevan.ccschool.ui.teacher.menu.timetable.TimeTableActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import school.server.SchoolServer;

/** From the menu tab: the month's attendance with a day's lessons, the class schedule, the about page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceScheduleAboutTest {

    private static final String ATTENDANCE = "Parent/GetStudentAttendance/{classId}/{studentId}/{month}";
    private static final String TABLE = "General/GetClassCourseTableData/{classId}/{teacherId}/{studentId}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void showsAttendanceScheduleAndAbout() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. For example, month index 2 gives "-03" after
        // %02d padding.
        String month = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Two attendanceList entries and one applicationList entry back the present count of 2 and
        // the leave count of 1. The single DateList day 10 carries one lesson, which is opened
        // from the calendar below.
        server = TestSupport.startServer("{\"" + ATTENDANCE + "\": {\"DateList\": [{\"courseDate\": \"" + month + "-10\","
                + " \"courseDateFlag\": -1, \"courseDetail\": [{\"courseTime\": \"08:00-08:45\", \"courseType\": \"口语\","
                + " \"teacherName\": \"王老师\", \"classRoom\": \"301\", \"attendance\": 0}]}],"
                + " \"attendanceList\": [{\"coureDate\": \"" + month + "-03\", \"courseTime\": \"08:00\", \"courseType\": \"口语\"},"
                + "  {\"coureDate\": \"" + month + "-05\", \"courseTime\": \"08:00\", \"courseType\": \"教材\"}],"
                + " \"applicationList\": [{\"coureDate\": \"" + month + "-10\", \"courseTime\": \"08:00\", \"courseType\": \"口语\"}]},"
                + " \"" + TABLE + "\": {\"curdayDate\": \"2024-03-04\", \"curdayOfweek\": \"星期一\","
                + " \"curdayCtspanList\": [{\"courseId\": \"K1\", \"tspanName\": \"第一节\", \"courseTypeName\": \"口语\"}]}}");
        MenuJobs.loginParent();
        CheckingInActivity attendance = MenuJobs.start(MenuJobs.openFromMenu(R.id.checking_in_lay));
        TextView present = attendance.findViewById(R.id.ys_txt);
        // Polling on the present count covers the asynchronous load, and the later checks assume
        // the whole reply has been bound by then.
        TestSupport.waitFor("attendance", () -> "2次".equals(present.getText().toString()));
        assertEquals(month, server.requests(ATTENDANCE).get(0).param("month"));
        assertEquals("1次", ((TextView) attendance.findViewById(R.id.qj_txt)).getText().toString());
        LinearLayout leave = attendance.findViewById(R.id.qj_content);
        // The leave row is expected to join the date, time and course type with two spaces between
        // each.
        assertEquals(month + "-10  08:00  口语", ((TextView) leave.getChildAt(0).findViewById(R.id.time_txt)).getText().toString());
        assertEquals(2, ((LinearLayout) attendance.findViewById(R.id.ys_content)).getChildCount());

        // The lessons of a day from the calendar: day 10 of this month.
        ViewGroup calendar = attendance.findViewById(R.id.calendarView);
        // Child 1 of the calendar view is taken to be the day grid that receives the touch.
        View days = calendar.getChildAt(1);
        days.draw(new Canvas(Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the first day's column in a grid
        // that starts on Sunday, and adding 9 reaches day 10. Example: a month starting on
        // Wednesday gives 4 - 1 + 9 = 12, which is column 5 of row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + 9;
        int width = days.getWidth() / 7;
        // The row count is the ceiling of (leading blanks + days in month) / 7. For that Wednesday
        // start in a 31-day month, (3 + 31 + 6) / 7 = 5 rows.
        int height = days.getHeight() / ((first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        long t = SystemClock.uptimeMillis();
        // The touch point is the centre of the cell, so small rounding in width or height stays
        // inside the cell.
        float x = (cell % 7) * width + width / 2f;
        float y = (cell / 7) * height + height / 2f;
        // A down event and an up event at the same point, 50 ms apart, make the tap that opens the
        // day's dialog.
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.waitFor("day's lessons", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview) != null);
        RecyclerView lessons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        TestSupport.waitFor("lessons", () -> lessons.getChildCount() == 1
                && lessons.getChildAt(0).findViewById(R.id.status_txt) != null);
        // courseDateFlag -1 with attendance 0 in the fixture is expected to show as absent.
        assertEquals("缺勤", ((TextView) lessons.getChildAt(0).findViewById(R.id.status_txt)).getText().toString());
        assertEquals("教师：王老师", ((TextView) lessons.getChildAt(0).findViewById(R.id.teacher_name_txt)).getText().toString());

        // The month before.
        attendance.findViewById(R.id.left_arrow_lay).performClick();
        // The left arrow triggers a second attendance request, and its month must be the previous
        // calendar month. Calendar.add rolls the year back from January.
        TestSupport.waitFor("month before", () -> server.requests(ATTENDANCE).size() == 2);
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.MONTH, -1);
        assertEquals(String.format("%d-%02d", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1),
                server.requests(ATTENDANCE).get(1).param("month"));

        // The class schedule and the about page.
        TimeTableActivity schedule = MenuJobs.start(MenuJobs.openFromMenu(R.id.class_schedule_lay));
        // The timetable head must show curdayDate and curdayOfweek from the reply, joined by a
        // space.
        TestSupport.waitFor("the child's timetable", () -> "2024-03-04 星期一".equals(((TextView) schedule.findViewById(R.id.head_txt)).getText().toString()));
        assertEquals("s1", server.requests(TABLE).get(0).param("studentId"));
        assertEquals("c1", server.requests(TABLE).get(0).param("classId"));
        AboutCCActivity about = MenuJobs.start(MenuJobs.openFromMenu(R.id.about_cc));
        WebView page = about.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("AboutCC/Index.html"));
        // Calling the page's WebViewClient directly with a tel: link is expected to start a dial
        // intent that carries the same URI.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234");
        Intent dial = MenuJobs.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
