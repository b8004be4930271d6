package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.work.work.AddWorkActivity;
import com.brinevan.ccschool.ui.teacher.work.work.HomeWorkListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import school.server.SchoolServer;

/** Message tab, homework: the class's homework list as the tab opens it, and the add form. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void aClassWithNoLessonsGetsTheTipInsteadOfTheForm() throws Exception {
        server = TestSupport.startServer("{}");
        TeacherHome.login(TeacherHome.TEACHER);
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)
                        .putExtra("classId", "c1").putExtra("className", "一年级1班").putExtra("from", 1)).setup().get();
        list.findViewById(R.id.edit_img).performClick();
        AddWorkActivity add = TeacherHome.next(AddWorkActivity.class);
        TestSupport.waitFor("the lessons", () -> add.findViewById(R.id.content_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, add.findViewById(R.id.no_date_tip_img).getVisibility());
    }
}
