package com.brinevan.ccschool.ui.teacher.menu.manage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ClassManageTest {

    private static final String STUDENTS = "ClassManage/GetStuManageData/{classId}/{teacherId}/{courseType}";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAClassAndNamesAStudyCommitteeMember() throws Exception {
        server = TestSupport.startServer("{\"ClassManage/GetClassInfoList/{teacherId}\":["
                + "{\"classId\":\"C1\",\"className\":\"一年级1班\",\"stuCount\":2,\"courseType\":\"1\",\"currentWeek\":3,\"teachingFinishWeeks\":10},"
                + "{\"classId\":\"C2\",\"className\":\"一年级2班\",\"stuCount\":30,\"courseType\":\"1\",\"currentWeek\":1,\"teachingFinishWeeks\":10}],"
                + "\"" + STUDENTS + "\":[{\"stuId\":\"S1\",\"stuName\":\"张三\",\"isStudyMinister\":0,\"isHeadman\":1,\"stuGroupName\":\"第一组\"},"
                + "{\"stuId\":\"S2\",\"stuName\":\"李四\",\"isStudyMinister\":1,\"stuPostName\":\"学习委员\",\"stuGroupName\":\"\"}]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        ClassManageListActivity classes = TeacherDesk.openGrid(home, 1, ClassManageListActivity.class);
        RecyclerView classList = classes.findViewById(R.id.recyclerview);
        TestSupport.waitFor("classes", () -> classList.getAdapter().getItemCount() == 2 && classList.getChildCount() > 0);
        assertEquals("共2人", text(classList.getChildAt(0), R.id.total_stu_num_txt));
        classList.getChildAt(0).performClick();
        ClassManageActivity manage = TeacherDesk.started(classes, ClassManageActivity.class);
        assertEquals("一年级1班", text(manage.getWindow().getDecorView(), R.id.title_txt));

        TestSupport.waitFor("students", () -> server.requests(STUDENTS).size() == 1);
        assertEquals("C1", server.requests(STUDENTS).get(0).param("classId"));
        RecyclerView students = manage.findViewById(R.id.recyclerView);
        TestSupport.waitFor("student rows", () -> students.getChildCount() == 2);
        assertEquals("所有学生（2）", text(manage.getWindow().getDecorView(), R.id.student_total_txt));
        assertEquals("学习委员", text(students.getChildAt(1), R.id.stu_post_name_txt));

        // 张三 made study committee member
        students.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张三", text(dialog.getWindow().getDecorView(), R.id.stu_name_txt));
        assertEquals("(第一组)", text(dialog.getWindow().getDecorView(), R.id.group_name_txt));
        assertEquals("设为学习委员", text(dialog.getWindow().getDecorView(), R.id.dialog_btn));
        dialog.findViewById(R.id.dialog_btn).performClick();
        TestSupport.waitFor("committee set", () -> server.requests("ClassManage/SetStudyMinister").size() == 1);
        SchoolServer.Received set = server.requests("ClassManage/SetStudyMinister").get(0);
        assertEquals("S1", set.param("studentId"));
        assertEquals("1", set.param("isStudyMinister"));
        TestSupport.waitFor("list reloaded", () -> server.requests(STUDENTS).size() == 2);
    }
}
