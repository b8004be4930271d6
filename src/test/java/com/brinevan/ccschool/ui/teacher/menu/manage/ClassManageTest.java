/*
 * Tests class management under Robolectric against a SchoolServer whose canned answers are keyed
 * by path templates with braces placeholders. Every test logs in, opens the class list from
 * workbench grid position 1 and opens class C1 through openFirstClass; the group tests then open
 * the groups tab through openGroups. The three tests cover naming a study committee member,
 * creating, dissolving and moving groups, and saving an untouched disabled group. Each test checks
 * both the rows shown and the parameters the server recorded. CLASSES and STUDENTS are spliced
 * into every server body, so each test starts from the same two classes.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.brinevan.ccschool.ui.view.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ClassManageTest {

    /**
     * The students endpoint's path template serves both as a key in the server body and as the
     * name used to look up its requests, so the two always agree.
     */
    private static final String STUDENTS = "ClassManage/GetStuManageData/{classId}/{teacherId}/{courseType}";
    /**
     * A key-and-value JSON fragment, not a whole object; each test wraps it in braces together
     * with its other answers. C1, with stuCount 2, is the class every test opens.
     */
    private static final String CLASSES = "\"ClassManage/GetClassInfoList/{teacherId}\":["
            + "{\"classId\":\"C1\",\"className\":\"一年级1班\",\"stuCount\":2,\"courseType\":\"1\",\"currentWeek\":3,\"teachingFinishWeeks\":10},"
            + "{\"classId\":\"C2\",\"className\":\"一年级2班\",\"stuCount\":30,\"courseType\":\"1\",\"currentWeek\":1,\"teachingFinishWeeks\":10}]";
    /**
     * Started per test and stopped in tearDown.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Casts the found view to TextView, so a missing id or a non-text view fails the test with an
     * exception.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs in, opens class management from the workbench and the first class from its list. */
    private static ClassManageActivity openFirstClass() {
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        ClassManageListActivity classes = TeacherDesk.openGrid(home, 1, ClassManageListActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recyclerview);
        // Both conditions are awaited: the adapter must hold both classes, and at least one row
        // must be laid out, or getChildAt(0) would be null.
        TestSupport.waitFor("classes", () -> classList.getAdapter().getItemCount() == 2 && classList.getChildCount() > 0);
        assertEquals("共2人", text(classList.getChildAt(0), R.id.total_stu_num_txt));
        classList.getChildAt(0).performClick();
        return TeacherDesk.started(classes, ClassManageActivity.class);
    }

    /** Shows the class's groups and waits for this many rows (the groups and the add row). */
    private static ViewGroup openGroups(ClassManageActivity manage, int rows) {
        // rows includes the add-group row, so two groups mean waiting for 3 children.
        manage.findViewById(R.id.group_manage_txt).performClick();
        ViewGroup groups = manage.findViewById(R.id.content_lay);
        TestSupport.waitFor("groups", () -> groups.getChildCount() == rows);
        return groups;
    }

    @Test
    public void opensAClassAndNamesAStudyCommitteeMember() throws Exception {
        server = TestSupport.startServer("{" + CLASSES + ","
                + "\"" + STUDENTS + "\":[{\"stuId\":\"S1\",\"stuName\":\"张三\",\"isStudyMinister\":0,\"isHeadman\":1,\"stuGroupName\":\"第一组\"},"
                + "{\"stuId\":\"S2\",\"stuName\":\"李四\",\"isStudyMinister\":1,\"stuPostName\":\"学习委员\",\"stuGroupName\":\"\"}]}");
        ClassManageActivity manage = openFirstClass();
        assertEquals("一年级1班", text(manage.getWindow().getDecorView(), R.id.title_txt));

        // Students load once on open, for C1; the dialog action later must cause a second load.
        TestSupport.waitFor("students", () -> server.requests(STUDENTS).size() == 1);
        assertEquals("C1", server.requests(STUDENTS).get(0).param("classId"));
        RecyclerView students = manage.findViewById(R.id.recyclerView);
        TestSupport.waitFor("student rows", () -> students.getChildCount() == 2);
        assertEquals("所有学生（2）", text(manage.getWindow().getDecorView(), R.id.student_total_txt));
        // S2 carries a post name, which its row shows.
        assertEquals("学习委员", text(students.getChildAt(1), R.id.stu_post_name_txt));

        // 张三 made study committee member
        students.getChildAt(0).performClick();
        // S1 has isStudyMinister 0, so the dialog offers to make it a committee member and shows
        // its group name in parentheses.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张三", text(dialog.getWindow().getDecorView(), R.id.stu_name_txt));
        assertEquals("(第一组)", text(dialog.getWindow().getDecorView(), R.id.group_name_txt));
        assertEquals("设为学习委员", text(dialog.getWindow().getDecorView(), R.id.dialog_btn));
        dialog.findViewById(R.id.dialog_btn).performClick();
        TestSupport.waitFor("committee set", () -> server.requests("ClassManage/SetStudyMinister").size() == 1);
        SchoolServer.Received set = server.requests("ClassManage/SetStudyMinister").get(0);
        assertEquals("S1", set.param("studentId"));
        // The flag is sent as "1" for S1, and on success the students list is fetched a second
        // time.
        assertEquals("1", set.param("isStudyMinister"));
        TestSupport.waitFor("list reloaded", () -> server.requests(STUDENTS).size() == 2);
    }

    @Test
    public void createsAGroupWithALeaderDissolvesOneAndMovesAStudent() throws Exception {
        server = TestSupport.startServer("{" + CLASSES + ",\"" + STUDENTS + "\":[],"
                + "\"ClassManage/GetGroupManageData/{classId}/{teacherId}/{courseType}\":{\"isallowAdd\":1,\"items\":["
                + "{\"groupId\":\"G1\",\"groupName\":\"第一组\",\"isEnabled\":1,\"groupStuCnt\":2,\"groupStuItems\":["
                + "{\"stuId\":\"S1\",\"stuName\":\"张三\",\"isHeadman\":1},{\"stuId\":\"S2\",\"stuName\":\"李四\",\"isHeadman\":0}]},"
                + "{\"groupId\":\"G2\",\"groupName\":\"第二组\",\"isEnabled\":1,\"groupStuCnt\":1,\"groupStuItems\":["
                + "{\"stuId\":\"S3\",\"stuName\":\"王五\",\"isHeadman\":0}]}]},"
                + "\"ClassManage/GetClassStuListData_V2_2_0/{classId}/{teacherId}/{courseType}/{groupId}\":["
                + "{\"stuId\":\"S4\",\"stuName\":\"赵六\"},{\"stuId\":\"S5\",\"stuName\":\"钱七\"}]}");
        ClassManageActivity manage = openFirstClass();
        ViewGroup groups = openGroups(manage, 3);
        // The first group shows its name with groupStuCnt 2 and its leader, S1, which has
        // isHeadman 1.
        assertEquals("第一组  (2)", text(groups.getChildAt(0), R.id.group_name_txt));
        assertEquals("张三", text(groups.getChildAt(0), R.id.headman_name_txt));

        // a new group of 赵六 (leader) and 钱七; a one-letter name is refused first
        groups.getChildAt(2).performClick();
        // The add row opens AddGroupActivity, whose candidates are S4 and S5 from the
        // GetClassStuListData_V2_2_0 answer.
        AddGroupActivity add = TeacherDesk.started(manage, AddGroupActivity.class);
        RecyclerView students = add.findViewById(R.id.student_recyclerView);
        TestSupport.waitFor("class students", () -> students.getChildCount() == 2);
        ((EditText) add.findViewById(R.id.group_name_txt)).setText("三");
        add.findViewById(R.id.title_right_btn).performClick();
        // A one-character name is refused with the 2-to-10 length message before any CreateGroup
        // request is made.
        assertEquals("小组名称长度为（2-10个字）", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.group_name_txt)).setText("第三组");
        // Tapping both candidates fills the chosen list; tapping its first row, S4, opens the
        // dialog that offers to make it leader.
        students.getChildAt(0).performClick();
        students.getChildAt(1).performClick();
        RecyclerView chosen = add.findViewById(R.id.select_recyclerView);
        TestSupport.waitFor("chosen", () -> chosen.getChildCount() == 2);
        chosen.getChildAt(0).performClick();
        Dialog leader = ShadowDialog.getLatestDialog();
        assertEquals("设为组长", text(leader.getWindow().getDecorView(), R.id.dialog_btn));
        leader.findViewById(R.id.dialog_btn).performClick();
        add.findViewById(R.id.title_right_btn).performClick();
        TestSupport.waitFor("group created", add::isFinishing);
        SchoolServer.Received created = server.requests("ClassManage/CreateGroup").get(0);
        assertEquals("第三组", created.param("groupName"));
        assertEquals("1", created.param("isAllowComment"));
        // The switch was never touched, so its status 1 and the isAllowComment "1" that was sent
        // must agree.
        assertEquals(1, ((SwitchButton) add.findViewById(R.id.switch_btn)).getCurrentStatus()); // the switch shows what was sent
        // The order follows the chosen list: S4 is flagged isHead 1 as leader and S5 isHead 0.
        assertEquals("[{\"studentId\":\"S4\",\"isHead\":1},{\"studentId\":\"S5\",\"isHead\":0}]", created.param("studentList"));

        // the first group dissolved from its edit screen
        groups.getChildAt(0).findViewById(R.id.group_more_img).performClick();
        EditGroupActivity edit = TeacherDesk.started(manage, EditGroupActivity.class);
        assertEquals("第一组", ((EditText) edit.findViewById(R.id.group_name_txt)).getText().toString());
        RecyclerView members = edit.findViewById(R.id.student_recyclerView);
        TestSupport.waitFor("edit list", () -> members.getChildCount() == 3);
        // The edit list's third row carries the dissolve control; confirming with ok_btn sends
        // RemoveGroup for G1 and closes the screen.
        members.getChildAt(2).findViewById(R.id.dissolve_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("dissolved", edit::isFinishing);
        assertEquals("G1", server.requests("ClassManage/RemoveGroup/{groupId}").get(0).param("groupId"));

        // batch: 李四 moved from the first group to the second
        manage.findViewById(R.id.right_lay).performClick();
        // right_lay opens batch management, which lists both groups.
        BatchGroupManageActivity batch = TeacherDesk.started(manage, BatchGroupManageActivity.class);
        ViewGroup batchGroups = batch.findViewById(R.id.content_lay);
        TestSupport.waitFor("batch groups", () -> batchGroups.getChildCount() == 2);
        batch.findViewById(R.id.remove_lay).performClick();
        // Moving with no member selected is refused with a toast.
        assertEquals("请先选择组员！", ShadowToast.getTextOfLatestToast());
        RecyclerView firstGroup = batchGroups.getChildAt(0).findViewById(R.id.recyclerview);
        TestSupport.waitFor("first group's students", () -> firstGroup.getChildCount() == 2);
        // Row 1 of the first group is S2, the student being moved.
        firstGroup.getChildAt(1).performClick();
        batch.findViewById(R.id.remove_lay).performClick();
        SelectGroupActivity move = TeacherDesk.started(batch, SelectGroupActivity.class);
        RecyclerView targets = move.findViewById(R.id.bottom_recyclerview);
        // The target list shows both groups and a final create-group row; row 1 is G2.
        TestSupport.waitFor("target groups", () -> targets.getChildCount() == 3);
        assertEquals("创建小组", text(targets.getChildAt(2), R.id.group_name_txt));
        targets.getChildAt(1).performClick();
        TestSupport.waitFor("moved", move::isFinishing);
        SchoolServer.Received moved = server.requests("ClassManage/ChangeStudentGroup").get(0);
        // The move sends S2 from G1 to G2, each as a plain id string.
        assertEquals("S2", moved.param("studentIdList"));
        assertEquals("G1", moved.param("fromGroupIdList"));
        assertEquals("G2", moved.param("toGroupId"));
    }

    @Test
    public void savingADisabledGroupUntouchedKeepsItDisabled() throws Exception {
        // G2 is disabled, with isEnabled 0, and its only student, S3, comes pre-checked through
        // isChecked 1.
        server = TestSupport.startServer("{" + CLASSES + ",\"" + STUDENTS + "\":[],"
                + "\"ClassManage/GetGroupManageData/{classId}/{teacherId}/{courseType}\":{\"isallowAdd\":1,\"items\":["
                + "{\"groupId\":\"G2\",\"groupName\":\"第二组\",\"isEnabled\":0,\"groupStuCnt\":1,\"groupStuItems\":["
                + "{\"stuId\":\"S3\",\"stuName\":\"王五\",\"isHeadman\":0}]}]},"
                + "\"ClassManage/GetClassStuListData_V2_2_0/{classId}/{teacherId}/{courseType}/{groupId}\":["
                + "{\"stuId\":\"S3\",\"stuName\":\"王五\",\"isChecked\":1}]}");
        ClassManageActivity manage = openFirstClass();
        ViewGroup groups = openGroups(manage, 2);
        groups.getChildAt(0).findViewById(R.id.group_more_img).performClick();
        EditGroupActivity edit = TeacherDesk.started(manage, EditGroupActivity.class);
        assertEquals(0, ((SwitchButton) edit.findViewById(R.id.switch_btn)).getCurrentStatus());
        // Waiting for the selected count means the member list has loaded, so the save runs with
        // S3 already selected.
        TestSupport.waitFor("member checked", () -> text(edit.getWindow().getDecorView(), R.id.select_stu_num_txt).equals("已选小组成员（1）"));
        edit.findViewById(R.id.title_right_btn).performClick();
        // Saving an existing group goes through CreateGroup with groupId G2 and must send
        // isAllowComment "0", matching the untouched switch.
        SchoolServer.Received saved = TestSupport.request(server, "ClassManage/CreateGroup");
        assertEquals("G2", saved.param("groupId"));
        assertEquals("0", saved.param("isAllowComment"));
    }
}
