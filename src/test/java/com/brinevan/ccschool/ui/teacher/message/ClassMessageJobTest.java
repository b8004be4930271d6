/*
 * Follows a teacher from the message tab through the class message list to a parent's board,
 * against a local server whose routes answer each step. The category row opens the class message
 * list with the class id, a parent row opens that parent's board, and the board sends replies. A
 * reply of only spaces is sent to no route, and a real reply is sent once and clears the box.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.Map;

import school.server.SchoolServer;

/** Message tab: the class's message list, a parent's board, a blank reply kept back and a reply sent. */
@RunWith(RobolectricTestRunner.class)
public class ClassMessageJobTest {

    /**
     * Five path parameters; the route is keyed by this template in the server map.
     */
    static final String CENTER = "MessageCenter/GetMessageCenterDetail_V2_2_0/{classId}/{studentId}/{userId}/{userIdentity}/{schoolId}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void readsClassMessagesAndAnswersOnTheBoard() throws Exception {
        // The center answer gives class c1 and one category; the class list gives one parent,
        // student s1; the board gives one message.
        server = TestSupport.startServer("{\"" + CENTER + "\":{\"classId\":[\"c1\"],\"items\":["
                + "{\"messageTypeId\":1,\"messageTypeNme\":\"系统通知\",\"lastContent\":\"小明家长留言\",\"unReadCount\":2}]},"
                + "\"General/GetClassMessage/{userId}/{classId}\":[{\"studentId\":\"s1\",\"userName\":\"小明家长\",\"content\":\"老师好\",\"unReadNum\":1}],"
                + "\"General/GetMessage/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}\":"
                + "[{\"msgCreateUserID\":\"p1\",\"msgCreateName\":\"小明妈妈\",\"msgContent\":\"孩子今天咳嗽\",\"msgCreateTime\":\"08:10\"}]}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();

        // Waits for the single category row from the center answer.
        RecyclerView categories = TeacherHome.rows(home, R.id.recyclerView, 1);
        assertTrue(TeacherHome.texts(home.findViewById(R.id.title_txt)).contains("一年级1班"));
        assertTrue(TeacherHome.texts(categories).contains("小明家长留言"));
        categories.getChildAt(0).performClick();
        InformListActivity inform = TeacherHome.next(InformListActivity.class);
        // The category screen receives c1, the class id from the center answer.
        assertEquals("c1", inform.getIntent().getStringExtra("classId"));

        RecyclerView parents = TeacherHome.rows(inform, R.id.recyclerview, 1);
        assertTrue(TeacherHome.texts(parents).contains("老师好"));
        TeacherHome.tap(parents, 0);
        TMessageBoardActivity board = TeacherHome.next(TMessageBoardActivity.class);
        RecyclerView talk = TeacherHome.rows(board, R.id.recyclerview, 1);
        assertTrue(TeacherHome.texts(talk).contains("孩子今天咳嗽"));

        EditText edit = board.findViewById(R.id.edit_message);
        // A reply of spaces only, which the board must not send.
        edit.setText("   ");
        board.findViewById(R.id.send_btn).performClick();
        edit.setText("收到，多喝水");
        board.findViewById(R.id.send_btn).performClick();
        // A cleared box shows that the real reply was sent.
        TestSupport.waitFor("reply", () -> edit.length() == 0);
        // One send in total proves the blank reply was held back.
        assertEquals(1, server.requests("General/SendMessage").size());
        Map<String, String> sent = server.requests("General/SendMessage").get(0).fields;
        assertEquals("收到，多喝水", sent.get("content"));
        // The reply goes to student s1 of class c1, the parent row that was tapped.
        assertEquals("s1", sent.get("studentId"));
        assertEquals("c1", sent.get("classId"));
    }
}
