/*
 * Opens the patrol broadcast history of class c1 from the message tab and checks how two records
 * are shown. The patrol type is worded from aphType, a record without a class is titled by its
 * place, and only an unread record shows the red dot. Clicking the first record opens
 * ZnxtDetailActivity with its id and two fixed extras.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** Message tab, patrol broadcasts: the class's patrol records, read and unread, one opened. */
@RunWith(RobolectricTestRunner.class)
public class PatrolBroadcastJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void listsPatrolBroadcastsAndOpensOne() throws Exception {
        // p1 has aphType 2, a class period, a class and a place, and is unread. p2 has aphType 4,
        // an empty className and the playground as place, and is read.
        server = TestSupport.startServer("{\"" + ClassMessageJobTest.CENTER + "\":{\"items\":["
                + "{\"messageTypeId\":16,\"messageTypeNme\":\"智能巡堂\",\"lastContent\":\"新的巡堂播报\"}]},"
                + "\"CCAiPatrolHall/GetPatrollHallList\":["
                + "{\"patrolHallId\":\"p1\",\"aphType\":2,\"classDuration\":\"8:25-9:15\",\"className\":\"一年级1班\",\"place\":\"301教室\",\"operateUser\":\"李主任\",\"hasRead\":0},"
                + "{\"patrolHallId\":\"p2\",\"aphType\":4,\"className\":\"\",\"place\":\"操场\",\"operateUser\":\"李主任\",\"hasRead\":1}]}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        TeacherHome.rows(home, R.id.recyclerView, 1).getChildAt(0).performClick();
        TeacherZnxtHistoryActivity broadcasts = TeacherHome.next(TeacherZnxtHistoryActivity.class);

        RecyclerView list = TeacherHome.rows(broadcasts, R.id.recyclerview, 2);
        String first = TeacherHome.texts(list.getChildAt(0));
        // aphType 2 is worded as an in-class patrol with the class period appended, followed by
        // the place and the staff member.
        assertTrue(first, first.contains("巡堂类型：课中巡堂 8:25-9:15") && first.contains("地点：301教室") && first.contains("巡堂教务：李主任"));
        // hasRead 0 shows the dot.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.red_tip_view).getVisibility());
        // A record without a class is named by its place; a read one has no dot.
        assertTrue(TeacherHome.texts(list.getChildAt(1)).startsWith("操场 | 巡堂类型：课后巡堂"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.red_tip_view).getVisibility());
        // The history request sends the class id as form field classId.
        assertEquals("c1", server.requests("CCAiPatrolHall/GetPatrollHallList").get(0).fields.get("classId"));

        list.getChildAt(0).performClick();
        Intent detail = TeacherHome.nextIntent(ZnxtDetailActivity.class);
        assertEquals("p1", detail.getStringExtra("patrolHallId"));
        // Both extras are read with a default of 0, so a missing extra fails the check instead of
        // passing by chance.
        assertEquals(2, detail.getIntExtra("from", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
    }
}
