/*
 * Two homework flows of the teacher's message tab, each run against its own local server. In the
 * first, the add form gets no lesson data and shows its tip image instead of the form. In the
 * second, a student's saved evaluation is loaded and submitted again with its id and level
 * unchanged. Both screens are built directly with the extras they read, rather than reached
 * through the tab.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.work.work.AddWorkActivity;
import com.brinevan.ccschool.ui.teacher.work.work.HomeWorkListActivity;
import com.brinevan.ccschool.ui.teacher.work.work.THomeWorkStuDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import school.server.SchoolServer;

/** Message tab, homework: the class's homework list as the tab opens it, the add form and a student's evaluation. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void aClassWithNoLessonsGetsTheTipInsteadOfTheForm() throws Exception {
        // An empty route map gives the add form no lesson data.
        server = TestSupport.startServer("{}");
        TeacherHome.login(TeacherHome.TEACHER);
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)
                        .putExtra("classId", "c1").putExtra("className", "一年级1班").putExtra("from", 1)).setup().get();
        list.findViewById(R.id.edit_img).performClick();
        AddWorkActivity add = TeacherHome.next(AddWorkActivity.class);
        // The form hiding its content shows that the lesson load has been handled.
        TestSupport.waitFor("the lessons", () -> add.findViewById(R.id.content_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, add.findViewById(R.id.no_date_tip_img).getVisibility());
    }

    @Test
    public void aSavedLevelIsKeptWhenTheEvaluationIsEdited() throws Exception {
        server = TestSupport.startServer("{\"CCStuJob/GetStuDoneJobDetail\":{\"wordAnswer\":\"写完了\"},"
                + "\"CCStuJob/GetStuDoneJobEvalInfo\":{\"jobEvalId\":\"e1\",\"jobLevel\":\"B\",\"jobevaldescInfo\":\"字迹工整\"}}");
        TeacherHome.login(TeacherHome.TEACHER);
        TWorkStuInfo student = new TWorkStuInfo();
        student.setStuId("s1");
        student.setStuName("小明");
        student.setJobrecordId("r1");
        // With ishaveEval set to 1, the screen asks for the saved evaluation.
        student.setIshaveEval(1);
        THomeWorkStuDetailActivity detail = Robolectric.buildActivity(THomeWorkStuDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), THomeWorkStuDetailActivity.class)
                        .putExtra("stuWorkInfo", student).putExtra("classId", "c1")).setup().get();
        // Confirms the screen requested the saved evaluation before its fields are read.
        TestSupport.request(server, "CCStuJob/GetStuDoneJobEvalInfo");
        TestSupport.waitFor("the evaluation", () -> "B".equals(((TextView) detail.findViewById(R.id.eval_score)).getText().toString()));

        // 修改评价, then submit without touching the level.
        detail.findViewById(R.id.submit_btn).performClick();
        // The first click switches the form to editing and the second click submits it.
        detail.findViewById(R.id.submit_btn).performClick();
        SchoolServer.Received sent = TestSupport.request(server, "CCStuJob/SubmitJobEvalData_V_2_9_0");
        // The id and level sent are the ones from the saved evaluation answer.
        assertEquals("e1", sent.fields.get("jobEvalId"));
        assertEquals("B", sent.fields.get("jobLevel"));
    }
}
