/*
 * Checks and corrects a class's attendance against canned answers. The screen opens from the first
 * workbench grid button, then changes the lesson slot through a menu dialog fragment, the date
 * through a calendar dialog tapped by coordinates, and the month through the calendar's arrow.
 * Finally it moves a student from attended to absent. Each change is confirmed by the number of
 * attendance requests, which grows by one each time. server.answer swaps the attendance answer
 * before the month change so that the counts shown afterwards change.
 */
package com.brinevan.ccschool.ui.teacher.menu.checking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class TCheckingInTest {

    /**
     * The attendance route is asked again after every change of slot, date or month.
     */
    private static final String ATTENDANCE = "Teacher/GetStuAttendanceData_V_2_8_0";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The check is for equality, so a count that has already passed n never matches.
     */
    private void waitRequests(String route, int n) {
        TestSupport.waitFor(route + " x" + n, () -> server.requests(route).size() == n);
    }

    @Test
    public void checksAndCorrectsAttendanceByMonthDateAndSlot() throws Exception {
        // Only the first course has isShowChooseCourseType, so the slot chooser applies to the
        // date the screen opens on.
        server = TestSupport.startServer("{"
                + "\"General/GetCourseDataByMonth/{classId}/{teacherId}/{currentMonth}/{isMatched}\":["
                + "{\"courseDate\":\"2024-03-04\",\"courseDay\":\"03月04日\",\"isInplan\":1,\"isShowChooseCourseType\":1},"
                + "{\"courseDate\":\"2024-03-06\",\"courseDay\":\"03月06日\",\"isInplan\":1}],"
                + "\"" + ATTENDANCE + "\":{\"attendstuNum\":\"2\",\"absentstuNum\":\"1\","
                + "\"attendstuInfoList\":[{\"studentId\":\"S1\",\"studentName\":\"张三\"},{\"studentId\":\"S2\",\"studentName\":\"李四\"}],"
                + "\"absentstuInfoList\":[{\"studentId\":\"S3\",\"studentName\":\"王五\"}]}}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        TCheckingInActivity checking = TeacherDesk.openGrid(home, 0, TCheckingInActivity.class);
        waitRequests(ATTENDANCE, 1);
        assertEquals("2024-03-04", server.requests(ATTENDANCE).get(0).param("courseDate"));
        assertEquals("1", server.requests(ATTENDANCE).get(0).param("courseType"));
        TestSupport.waitFor("counts", () -> text(checking, R.id.sd_stu_txt).equals("实到学生（2）"));
        assertEquals("缺勤学生（1）", text(checking, R.id.qq_stu_txt));

        // slot: the textbook lesson
        checking.findViewById(R.id.kc_lay).performClick();
        // Running pending transactions attaches the menu fragment, so the lookup by tag below can
        // find it.
        checking.getFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) checking.getFragmentManager().findFragmentByTag("LoginActivity");
        ViewGroup rows = menu.getView().findViewById(R.id.lv_menu);
        assertEquals("口语", ((TextView) rows.getChildAt(0)).getText().toString());
        // The second row picks slot 2; the request sends courseType "2" and the label shows that
        // row's name.
        rows.getChildAt(1).performClick();
        waitRequests(ATTENDANCE, 2);
        assertEquals("2", server.requests(ATTENDANCE).get(1).param("courseType"));
        assertEquals("教材", text(checking, R.id.kc_type_txt));

        // date: the calendar opens on March 2024; tap the 6th (Wednesday: second of six rows, 4th column)
        checking.findViewById(R.id.date_lay).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        View decor = calendar.getWindow().getDecorView();
        // The tap position is computed from the month view's size, so the dialog must be laid out
        // first. It is then drawn once onto an offscreen bitmap before the tap.
        TestSupport.waitFor("calendar laid out", () -> decor.getWidth() > 0);
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        ViewGroup calendarView = calendar.findViewById(R.id.calendarView);
        View month = calendarView.getChildAt(1);
        // The point is the centre of column 4 of 7 and row 2 of 6. For a 700 by 600 month view
        // that is x = 100 × 3.5 = 350 and y = 100 × 1.5 = 150.
        tap(month, month.getWidth() / 7f * 3.5f, month.getHeight() / 6f * 1.5f);
        waitRequests(ATTENDANCE, 3);
        assertEquals("2024-03-06", server.requests(ATTENDANCE).get(2).param("courseDate"));
        assertEquals("03月06日", text(checking, R.id.date_txt));

        // month: the next one is asked for
        String byMonth = "General/GetCourseDataByMonth/{classId}/{teacherId}/{currentMonth}/{isMatched}";
        // The count is taken before the tap, so the next request is read by index without
        // depending on how many loads came before.
        int asked = server.requests(byMonth).size();
        // The new answer, with two absent, must be in place before the arrow triggers the reload.
        server.answer(ATTENDANCE, "{\"attendstuNum\":\"2\",\"absentstuNum\":\"2\",\"attendstuInfoList\":["
                + "{\"studentId\":\"S1\",\"studentName\":\"张三\"},{\"studentId\":\"S2\",\"studentName\":\"李四\"}],"
                + "\"absentstuInfoList\":[{\"studentId\":\"S3\",\"studentName\":\"王五\"},{\"studentId\":\"S4\",\"studentName\":\"赵六\"}]}");
        calendar.findViewById(R.id.right_img_btn).performClick();
        waitRequests(byMonth, asked + 1);
        // The arrow goes from March 2024 to the next month, sent as "2024-04".
        assertEquals("2024-04", server.requests(byMonth).get(asked).param("currentMonth"));
        // the arrow picture points right: the next-month arrow shows it as drawn, the previous-month one turned round
        assertEquals(0f, calendar.findViewById(R.id.right_img_btn).getRotation(), 0f);
        assertEquals(180f, calendar.findViewById(R.id.left_img_btn).getRotation(), 0f);
        // The reload for the new month updates the counts after the dialog closes, and the wait
        // reads the new absent count.
        calendar.findViewById(R.id.tv_cancel).performClick();
        TestSupport.waitFor("month reloaded", () -> text(checking, R.id.qq_stu_txt).equals("缺勤学生（2）"));

        // correct: 张三 attended -> absent (picked, unpicked by mistake, picked again)
        checking.findViewById(R.id.ls_lay).performClick();
        RecyclerView list = checking.findViewById(R.id.recyclerview);
        // The rows must show their checkboxes, which marks pick mode, before a tap selects a row.
        TestSupport.waitFor("rows to pick from", () -> list.getChildCount() == 2
                && list.getChildAt(0).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        list.getChildAt(0).performClick();
        // The button's label includes the number picked, and it hides again when the pick is
        // undone.
        assertEquals("已选1人，修改为缺勤", text(checking, R.id.submit_btn));
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, checking.findViewById(R.id.submit_btn).getVisibility());
        list.getChildAt(0).performClick();
        checking.findViewById(R.id.submit_btn).performClick();
        waitRequests("Teacher/ModifyStuAttendanceData_V_2_8_0", 1);
        SchoolServer.Received modify = server.requests("Teacher/ModifyStuAttendanceData_V_2_8_0").get(0);
        assertEquals("S1", modify.param("studentIds"));
        // operateStatus "0" moves the picked students to absent.
        assertEquals("0", modify.param("operateStatus"));
        // The screen reloads after the change: absent goes from 2 to 3 and attended from 2 to 1.
        TestSupport.waitFor("moved to absent", () -> text(checking, R.id.qq_stu_txt).equals("缺勤学生（3）"));
        assertEquals("实到学生（1）", text(checking, R.id.sd_stu_txt));
    }

    @Test
    public void aMonthWithoutCoursesShowsTheNoCourseHint() throws Exception {
        server = TestSupport.startServer("{"
                + "\"General/GetCourseDataByMonth/{classId}/{teacherId}/{currentMonth}/{isMatched}\":[]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        TCheckingInActivity checking = TeacherDesk.openGrid(home, 0, TCheckingInActivity.class);
        TestSupport.waitFor("no course", () -> checking.findViewById(R.id.no_date_tip_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checking.findViewById(R.id.recycleview_lay).getVisibility());
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, straight to the view, so the view
     * handles it as a tap at that spot.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
