/*
 * Takes a roll call for the first class against canned answers. Everyone is signed in, the first
 * student is toggled back, and the second student's leave is approved on its own screen with the
 * result handed back by hand. The submit confirmation is checked before the call is sent.
 * server.answer swaps the leave route's answer before approval so that the reload shows the
 * approver. Requests are checked by route key and parameter name.
 */
package com.brinevan.ccschool.ui.teacher.menu.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class CallTheRollTest {

    /**
     * The key keeps its path placeholders; the values filled in are read back by name, as with
     * applicationId.
     */
    private static final String LEAVE = "Teacher/GetSingleLeaveData/{applicationId}/{userId}";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Every student starts signed in with applicationStatus 0. Only a student with hasApplication
     * 1 has a leave id to open.
     */
    private static String student(String id, String name, int hasApplication, String leaveId) {
        return "{\"studentId\":\"" + id + "\",\"studentName\":\"" + name + "\",\"hasAttend\":1,"
                + "\"hasApplication\":" + hasApplication + ",\"applicationStatus\":0,\"applicationId\":\"" + leaveId + "\"}";
    }

    @Test
    public void marksAbsentApprovesLeaveAndSubmits() throws Exception {
        // Only S2 has a leave (L2), and its first answer has status 0, so it is still open.
        server = TestSupport.startServer("{"
                + "\"General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType}\":["
                + "{\"courseDate\":\"2024-03-04\",\"courseDay\":\"03-04\",\"isInplan\":1,\"isEnable\":1}],"
                + "\"Teacher/GetClassStudent_V_2_8_0\":{\"isTabData\":0,\"studentList\":["
                + student("S1", "张三", 0, "") + "," + student("S2", "李四", 1, "L2") + "," + student("S3", "王五", 0, "") + "]},"
                + "\"Teacher/GetSingleLeaveData/{applicationId}/{userId}\":{\"id\":\"L2\",\"stuName\":\"李四\",\"status\":0}}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        CallTheRollActivity roll = TeacherDesk.open(home, R.id.call_lay, CallTheRollActivity.class);
        RecyclerView list = roll.findViewById(R.id.recyclerview);
        // The adapter's count is checked because rows may not be laid out yet.
        TestSupport.waitFor("students", () -> list.getAdapter().getItemCount() == 3);
        // The student list is asked for with the date of the only course returned.
        assertEquals("2024-03-04", server.requests("Teacher/GetClassStudent_V_2_8_0").get(0).param("classDate"));

        // everyone signed in at once, then 张三 marked absent again
        roll.findViewById(R.id.all_call_lay).performClick();
        TestSupport.waitFor("rows", () -> list.getChildCount() == 3);
        // The tap toggles only the first student, after everyone has been signed in at once.
        TeacherDesk.clickInRow(list, 0, R.id.call_the_roll_txt);
        // The row is fetched again from the layout manager because the tap rebinds it, and the old
        // view may no longer hold the new label.
        TestSupport.waitFor("row rebound", () -> "签到".contentEquals(
                ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.call_the_roll_txt)).getText()));

        // 李四's leave: open it, approve it, come back
        TeacherDesk.clickInRow(list, 1, R.id.leave_status_txt);
        LeaveDetailActivity leave = TeacherDesk.started(roll, LeaveDetailActivity.class);
        TestSupport.waitFor("leave", () -> server.requests(LEAVE).size() == 1);
        assertEquals("L2", server.requests(LEAVE).get(0).param("applicationId"));
        // The button gets its listener only once the leave has been shown, so clicking earlier
        // would do nothing.
        TestSupport.waitFor("leave shown", () -> leave.findViewById(R.id.yes_leave_btn).hasOnClickListeners());
        // The swap comes before the approval so that the reload after it shows the approver's
        // name.
        server.answer(LEAVE, "{\"id\":\"L2\",\"stuName\":\"李四\",\"status\":2,\"modifyBy\":\"王老师\"}");
        leave.findViewById(R.id.yes_leave_btn).performClick();
        TestSupport.waitFor("approval", () -> server.requests("Teacher/ApproveLeave").size() == 1);
        // Approval sends status "2"; the same value appears as applicationStatus in the roll call
        // request.
        assertEquals("2", server.requests("Teacher/ApproveLeave").get(0).param("status"));
        TestSupport.waitFor("approved leave shown", () -> "审批人：王老师".contentEquals(
                ((TextView) leave.findViewById(R.id.spr_txt)).getText()));
        // Pressing back sets the leave screen's result, and Robolectric does not deliver it on its
        // own, so it is passed to the roll screen by hand.
        leave.onBackPressed();
        shadowOf(roll).receiveResult(leave.getIntent(),
                shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        TestSupport.waitFor("leave approved", () -> "请假已通过 ›".contentEquals(
                ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.leave_status_txt)).getText()));

        // submit: the confirmation names 李四 (on leave yet signed in)
        roll.findViewById(R.id.submit_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("李四", ((TextView) dialog.findViewById(R.id.call_leave_txt)).getText().toString());
        // and lists 张三, absent without leave
        RecyclerView absent = dialog.findViewById(R.id.ncall_nleave_list);
        // The dialog's list fills after layout. The wait needs the row to be shown as well as
        // present.
        TestSupport.waitFor("absent listed", () -> absent.getChildCount() == 1 && absent.getChildAt(0).isShown());
        assertEquals("张三", ((TextView) absent.getChildAt(0).findViewById(R.id.stu_name_txt)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("roll call sent", () -> server.requests("Teacher/TeacherCallRoll_V2").size() == 1);
        SchoolServer.Received sent = server.requests("Teacher/TeacherCallRoll_V2").get(0);
        assertEquals("C1", sent.param("classId"));
        // The entries are checked by position in the order the students were listed.
        JsonArray students = JsonParser.parseString(sent.param("studentListJson")).getAsJsonArray();
        assertEquals(1, students.get(0).getAsJsonObject().get("hasAttend").getAsInt());
        assertEquals(0, students.get(1).getAsJsonObject().get("hasAttend").getAsInt());
        assertEquals(2, students.get(1).getAsJsonObject().get("applicationStatus").getAsInt());
        assertEquals(0, students.get(2).getAsJsonObject().get("hasAttend").getAsInt());
        // Reloads after the result may add more list requests, so only a lower bound is checked.
        assertTrue(server.requests("Teacher/GetClassStudent_V_2_8_0").size() >= 1);
    }
}
