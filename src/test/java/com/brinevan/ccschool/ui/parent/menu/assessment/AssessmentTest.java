/*
 * Checks the parent's class-assessment screens against a local test server seeded with one list
 * and one detail reply. The flow runs in order: log in, open the list from the menu, check the
 * first row's counts, pick a date to reload the list, then open the first row's detail. Each step
 * waits on server requests or view counts because replies arrive asynchronously. The test then
 * reads back the recorded request parameters.
 */
package com.brinevan.ccschool.ui.parent.menu.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.teacher.menu.assessment.TAsmDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import school.server.SchoolServer;

/** Class assessments by date from the menu tab, one assessment's detail, and the scoring help. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    /**
     * These keys name the endpoints in the JSON given to startServer, and the test uses the same
     * keys to look up the requests the server recorded.
     */
    private static final String LIST = "CeClassEvaluate/GetStudentClassEvalList";
    private static final String DETAIL = "CeClassEvaluate/GetStudentClassEvalDetail";

    /**
     * A new server is started inside each test and stopped in tearDown, so no server outlives its
     * test.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** A count stands with its level's word, both in the level's colour. */
    private static void assertLevel(TextView count, String word, String number) {
        assertEquals(number, count.getText().toString());
        // The label is searched for by its text only inside the count's own parent, so the check
        // passes only when the count and its word share one layout.
        TextView label = TestSupport.withText((View) count.getParent(), word);
        assertEquals(label.getCurrentTextColor(), count.getCurrentTextColor());
    }

    /**
     * Native graphics mode makes the level's circle bitmap hold really drawn pixels, which
     * getPixel reads further down.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsAssessmentsByDateAndTheirDetail() throws Exception {
        // Two list entries give the two rows waited for below. The first entry's counts 3, 2 and 1
        // and its single course time feed the row checks, and the detail repeats those counts with
        // one level-1 item.
        server = TestSupport.startServer("{\"" + LIST + "\": ["
                + "{\"classEvalId\": \"e1\", \"createDate\": \"2024-05-06 10:00\", \"courseDate\": \"2024-05-06\","
                + " \"teacherName\": \"王老师\", \"excellentCnt\": \"3\", \"goodCnt\": \"2\", \"toBeGoodCnt\": \"1\","
                + " \"courseTimeList\": [\"08:00-08:45\"]},"
                + "{\"classEvalId\": \"e2\", \"createDate\": \"2024-05-07 10:00\", \"courseDate\": \"2024-05-07\","
                + " \"teacherName\": \"张老师\", \"excellentCnt\": \"1\", \"goodCnt\": \"0\", \"toBeGoodCnt\": \"0\","
                + " \"courseTimeList\": []}],"
                + "\"" + DETAIL + "\": {\"className\": \"一班\", \"evalDate\": \"2024-05-06\", \"excellentCnt\": \"3\","
                + " \"goodCnt\": \"2\", \"toBeGoodCnt\": \"1\", \"classEvalInfoList\": ["
                + "{\"classEvalTypeName\": \"课堂纪律\", \"classEvalLevel\": 1, \"comment\": \"认真听讲\"}]}}");
        MenuJobs.loginParent();
        Intent intent = MenuJobs.openFromMenu(R.id.kt_lay);
        assertEquals(AssessmentActivity.class.getName(), intent.getComponent().getClassName());

        AssessmentActivity list = MenuJobs.start(intent);
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // Rows are bound after the server replies, so the test polls here instead of asserting
        // right after start.
        TestSupport.waitFor("assessments", () -> rows.getChildCount() == 2);
        assertEquals("一班", ((TextView) list.findViewById(R.id.title_class_txt)).getText().toString());
        assertEquals("教师：王老师", ((TextView) rows.getChildAt(0).findViewById(R.id.teacher_name_txt)).getText().toString());
        // The expected time text is courseDate and the first courseTimeList entry joined by a
        // space.
        assertEquals("上课时间：2024-05-06 08:00-08:45",
                ((TextView) rows.getChildAt(0).findViewById(R.id.class_time_txt)).getText().toString());
        // c1 is expected to be the class that the parent login selects.
        assertEquals("c1", server.requests(LIST).get(0).param("classId"));
        assertLevel(rows.getChildAt(0).findViewById(R.id.yx_num_txt), "优秀", "3");
        assertLevel(rows.getChildAt(0).findViewById(R.id.lh_num_txt), "良好", "2");
        assertLevel(rows.getChildAt(0).findViewById(R.id.dy_num_txt), "待优", "1");

        // A date from the picker filters the history.
        list.findViewById(R.id.right_data_view).performClick();
        TestSupport.waitFor("date picker", () -> ShadowDialog.getLatestDialog() != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker without moving it sends a second list request, and that request's
        // courseDate is today, formatted here in the same yyyy-MM-dd pattern.
        picker.findViewById(R.id.qd_txt).performClick();
        TestSupport.waitFor("filtered list", () -> server.requests(LIST).size() == 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                server.requests(LIST).get(1).param("courseDate"));

        // A row opens its detail for the parent's child.
        TestSupport.waitFor("rows again", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent detailIntent = MenuJobs.nextStarted();
        assertEquals(TAsmDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TAsmDetailActivity detail = MenuJobs.start(detailIntent);
        TestSupport.waitFor("detail", () -> detail.findViewById(R.id.asm_level_txt) != null);
        assertLevel(detail.findViewById(R.id.yx_num), "优秀", "3");
        assertLevel(detail.findViewById(R.id.lh_num), "良好", "2");
        assertLevel(detail.findViewById(R.id.dy_num), "待优", "1");
        TextView level = detail.findViewById(R.id.asm_level_txt);
        assertEquals("优秀", level.getText().toString());
        // the word is read on its circle: the circle's inside is far lighter than the word
        Bitmap circle = ((BitmapDrawable) level.getBackground()).getBitmap();
        int inside = circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2);
        // Luminance runs from 0 to 1, so a gap above 0.4 requires a clearly light circle under a
        // clearly dark word.
        assertTrue(Color.luminance(inside) - Color.luminance(level.getCurrentTextColor()) > 0.4f);
        // The detail request must carry the child s1 and the clicked row's id e1, not the second
        // row's e2.
        assertEquals("s1", server.requests(DETAIL).get(0).param("studentId"));
        assertEquals("e1", server.requests(DETAIL).get(0).param("classEvalId"));
    }
}
