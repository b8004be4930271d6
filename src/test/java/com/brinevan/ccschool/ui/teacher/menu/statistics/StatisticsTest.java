/*
 * Follows the statistics pages under Robolectric against a scripted SchoolServer. The first tile
 * opens a detail page that requests statistics for the first school of the first area. A school
 * picked on the selection screen is then handed back and searched, and the date row opens the
 * explanation page. Each statistics request the server records is checked for the school id it
 * carried.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Key of the statistics request. Loads are counted through it, so the first load is request 0
     * and the search after switching schools is request 1.
     */
    private static final String STATS = "Statistics/GetStatistics/{schoolId}/{intType}/{pageIndex}/{pageSize}/{userId}/{selSdate}/{selEdate}/{keyWord}";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the row exists, because getChildAt only reaches laid-out rows and returns null
     * past the child count.
     */
    private static void tapRow(RecyclerView list, int position) {
        TestSupport.waitFor("row " + position, () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    @Test
    public void showsStatisticsOfTheSchoolPickedByAreaAndExplainsThem() throws Exception {
        // Two areas, the second with two schools, S7 and S8. The statistics reply gives two
        // teacher rows with three count columns.
        server = TestSupport.startServer("{\"Statistics/GetSchoolList/{userId}\":["
                + "{\"areaName\":\"东区\",\"schoolList\":[{\"schoolId\":\"S1\",\"schoolName\":\"一小\"}]},"
                + "{\"areaName\":\"西区\",\"schoolList\":[{\"schoolId\":\"S7\",\"schoolName\":\"七小\"},{\"schoolId\":\"S8\",\"schoolName\":\"八小\"}]}],"
                + "\"" + STATS + "\":[{\"teacherName\":\"王老师\",\"className\":\"一年级1班\",\"col1\":\"12\",\"col2\":\"5\",\"col3\":\"7\"},"
                + "{\"teacherName\":\"李老师\",\"className\":\"一年级2班\",\"col1\":\"9\",\"col2\":\"9\",\"col3\":\"0\"}]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        StatisticsActivity kinds = TeacherDesk.openGrid(home, 3, StatisticsActivity.class);
        RecyclerView tiles = kinds.findViewById(R.id.recyclerView);
        tapRow(tiles, 0);
        StatisticsDetailActivity detail = TeacherDesk.started(kinds, StatisticsDetailActivity.class);
        assertEquals("通知发布统计", text(detail.getWindow().getDecorView(), R.id.title_txt));
        TestSupport.waitFor("statistics", () -> server.requests(STATS).size() == 1);
        // With no school chosen yet, the first school of the first area, S1, is requested.
        assertEquals("S1", server.requests(STATS).get(0).param("schoolId"));
        assertEquals("8", server.requests(STATS).get(0).param("intType"));
        // The area name and school name are joined by two spaces.
        assertEquals("东区  一小", text(detail.getWindow().getDecorView(), R.id.school_name_txt));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        TestSupport.waitFor("rows", () -> rows.getChildCount() == 2);
        assertEquals("李老师", text(rows.getChildAt(1), R.id.name_txt));
        assertEquals("12", text(rows.getChildAt(0), R.id.col1_txt));

        // another school: west area, its second school
        detail.findViewById(R.id.school_lay).performClick();
        SelectSchoolActivity select = TeacherDesk.started(detail, SelectSchoolActivity.class);
        List<RecyclerView> lists = List.of(select.findViewById(R.id.area_list), select.findViewById(R.id.school_list));
        // Tapping area 1 reloads the school list with that area's two schools, so school row 1 is
        // S8.
        tapRow(lists.get(0), 1);
        TestSupport.waitFor("west schools", () -> lists.get(1).getAdapter().getItemCount() == 2);
        tapRow(lists.get(1), 1);
        assertTrue(select.isFinishing());
        // Robolectric does not hand a finished activity's result back on its own, so the selection
        // screen's result code and intent are passed to the detail page by hand.
        shadowOf(detail).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        detail.findViewById(R.id.search_txt).performClick();
        TestSupport.waitFor("school switched", () -> server.requests(STATS).size() == 2);
        // Only the search tap triggers the new load, which now carries S8.
        assertEquals("S8", server.requests(STATS).get(1).param("schoolId"));
        assertEquals("西区  八小", text(detail.getWindow().getDecorView(), R.id.school_name_txt));

        // what the columns count
        detail.findViewById(R.id.date_lay).performClick();
        StatisticsSmActivity explain = TeacherDesk.started(detail, StatisticsSmActivity.class);
        // The explanation text starts with the same title the detail page showed.
        assertTrue(text(explain.getWindow().getDecorView(), R.id.explain_txt).startsWith("通知发布统计"));
    }
}
