/*
 * Opens the leave requests of class c1 from the message tab, approves the first and rejects the
 * second with a reason. It then checks the two ApproveLeave requests in the order they were sent.
 * Approval sends status 2 and rejection sends status 1, each with the request id, and only a
 * rejection carries rejectReason.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import school.server.SchoolServer;

/** Message tab, leave: the requests of the class, one approved, one rejected with a reason. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void approvesAndRejectsLeave() throws Exception {
        // One category of type 12 and two requests, r1 and r2, both pending with status 0.
        server = TestSupport.startServer("{\"" + ClassMessageJobTest.CENTER + "\":{\"items\":["
                + "{\"messageTypeId\":12,\"messageTypeNme\":\"请假\",\"lastContent\":\"2条请假待审批\"}]},"
                + "\"Teacher/GetLeaveData/{classId}/{teacherId}/{pageIndex}/{pageSize}\":["
                + "{\"id\":\"r1\",\"stuName\":\"小明\",\"className\":\"一年级1班\",\"applicationReason\":\"发烧\",\"courseTime\":\"上午\",\"status\":0},"
                + "{\"id\":\"r2\",\"stuName\":\"小红\",\"className\":\"一年级1班\",\"applicationReason\":\"探亲\",\"courseTime\":\"全天\",\"status\":0}]}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        TeacherHome.rows(home, R.id.recyclerView, 1).getChildAt(0).performClick();
        TLeaveActivity leave = TeacherHome.next(TLeaveActivity.class);
        // The leave screen is opened for class c1.
        assertEquals("c1", leave.getIntent().getStringExtra("classId"));

        RecyclerView list = TeacherHome.rows(leave, R.id.recyclerview, 2);
        assertTrue(TeacherHome.texts(list).contains("小明的请假"));
        // Approval has no prompt and goes straight out; the wait ends on the success toast.
        list.getChildAt(0).findViewById(R.id.yes_leave_btn).performClick();
        TestSupport.waitFor("approved", () -> "审批成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Rejecting asks for a reason; with none typed there is nothing to send.
        list.getChildAt(1).findViewById(R.id.no_leave_btn).performClick();
        View send = leave.findViewById(R.id.send_btn);
        // The send button stays hidden until a reason is typed, so an empty rejection cannot be
        // sent.
        assertEquals(View.GONE, send.getVisibility());
        ((EditText) leave.findViewById(R.id.reply_edit)).setText("请补交病假条");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The approval is already recorded, so a count of two means the rejection has gone out.
        TestSupport.waitFor("rejected", () -> server.requests("Teacher/ApproveLeave").size() == 2);

        // Index 0 is the approval, because it was sent first.
        Map<String, String> approved = server.requests("Teacher/ApproveLeave").get(0).fields;
        assertEquals("r1", approved.get("id"));
        assertEquals("2", approved.get("status"));
        Map<String, String> rejected = server.requests("Teacher/ApproveLeave").get(1).fields;
        assertEquals("r2", rejected.get("id"));
        assertEquals("1", rejected.get("status"));
        assertEquals("请补交病假条", rejected.get("rejectReason"));
    }
}
