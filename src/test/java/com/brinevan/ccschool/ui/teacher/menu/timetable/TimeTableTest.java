/*
 * Checks the timetable page and a course's detail under Robolectric against a scripted
 * SchoolServer. The day's lessons and three week titles come from one reply, the arrows step
 * through the weeks, and tapping a lesson requests that course's detail.
 */
package com.brinevan.ccschool.ui.teacher.menu.timetable;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    /**
     * Key of the timetable request; its first recorded request supplies the class and teacher ids
     * checked below.
     */
    private static final String TABLE = "General/GetClassCourseTableData/{classId}/{teacherId}/{studentId}";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDaysLessonsTheWeeksAndACoursesDetail() throws Exception {
        // The day has two lessons, K1 with hasGotit 1 and K2 with hasGotit 0, and three week
        // titles, of which the middle one is the current week.
        server = TestSupport.startServer("{\"" + TABLE + "\":{\"curdayDate\":\"2024-03-04\",\"curdayOfweek\":\"星期一\","
                + "\"curdayCtspanList\":[{\"courseId\":\"K1\",\"tspanName\":\"第一节\",\"courseTypeName\":\"口语\",\"hasGotit\":1},"
                + "{\"courseId\":\"K2\",\"tspanName\":\"第二节\",\"courseTypeName\":\"教材\",\"hasGotit\":0}],"
                + "\"totalCtspanDataList\":[{\"dateTitletxt\":\"上周\"},{\"dateTitletxt\":\"本周\"},{\"dateTitletxt\":\"下周\"}]},"
                + "\"General/GetClassCourseDetailData/{courseId}\":{\"courseName\":\"英语口语\",\"teacherName\":\"王老师\",\"classroomName\":\"301\"}}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        TimeTableActivity table = TeacherDesk.open(home, R.id.class_schedule_lay, TimeTableActivity.class);
        // The header shows the served date and the weekday joined by one space.
        TestSupport.waitFor("day shown", () -> text(table, R.id.head_txt).equals("2024-03-04 星期一"));
        assertEquals("C1", server.requests(TABLE).get(0).param("classId"));
        assertEquals("T1", server.requests(TABLE).get(0).param("teacherId"));
        RecyclerView list = table.findViewById(R.id.recycleview_timetable);
        // Lesson rows begin at position 1: child 1 is K1, tapped at the end, and child 2 is K2, so
        // at least three children must exist.
        TestSupport.waitFor("lessons", () -> list.getChildCount() >= 3);
        // The period name and the course type are joined by four spaces.
        assertEquals("第二节    教材", ((TextView) list.getChildAt(2).findViewById(R.id.time_name_txt)).getText().toString());
        // hasGotit 0 on K2 gives the not-yet-held text.
        assertEquals("未上", ((TextView) list.getChildAt(2).findViewById(R.id.is_end_txt)).getText().toString());

        // the weeks: this one first, then the next; nothing after the last
        TestSupport.waitFor("this week", () -> text(table, R.id.time_txt).equals("本周"));
        table.findViewById(R.id.right_arrow_img).performClick();
        // Trace over the three titles: the page starts at index 1, the right arrow moves to 2, and
        // the left arrow twice moves back to 0, so the second left tap is the one that reaches the
        // first title.
        TestSupport.waitFor("next week", () -> text(table, R.id.time_txt).equals("下周"));
        table.findViewById(R.id.left_arrow_img).performClick();
        table.findViewById(R.id.left_arrow_img).performClick();
        TestSupport.waitFor("last week", () -> text(table, R.id.time_txt).equals("上周"));
        // the arrow picture points right: the next-week arrow shows it as drawn, the previous-week one turned round
        assertEquals(0f, table.findViewById(R.id.right_arrow_img).getRotation(), 0f);
        assertEquals(180f, table.findViewById(R.id.left_arrow_img).getRotation(), 0f);

        list.getChildAt(1).performClick();
        TimeTableDetailActivity detail = TeacherDesk.started(table, TimeTableDetailActivity.class);
        TestSupport.waitFor("detail", () -> text(detail, R.id.courseName_txt).equals("英语口语"));
        // The detail request carries K1, the course of child 1.
        assertEquals("K1", server.requests("General/GetClassCourseDetailData/{courseId}").get(0).param("courseId"));
        assertEquals("王老师", text(detail, R.id.teacherName_txt));
    }
}
