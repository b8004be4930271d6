/*
 * Checks the parent's class message board against a seeded test server: it reads two messages,
 * tries a blank and a real post, then switches class. The steps depend on each other. Board loads
 * are counted cumulatively: one on open, one reload after the post, and one after the class
 * switch. The test waits on that count at each stage.
 */
package com.brinevan.ccschool.ui.parent.menu.board;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

/** The class message board from the menu tab: read it, post, change class. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    private static final String BOARD = "General/GetMessage/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}";
    private static final String SEND = "General/SendMessage";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void readsAndPostsOnTheBoard() throws Exception {
        // One message comes from t1 and one from p1, so the test expects the teacher's message on
        // the left layout and the parent's own message on the right.
        server = TestSupport.startServer("{\"" + BOARD + "\": ["
                + "{\"msgCreateUserID\": \"t1\", \"msgCreateName\": \"王老师\", \"msgCreateTime\": \"05-06 10:00\", \"msgContent\": \"明天带画笔\"},"
                + "{\"msgCreateUserID\": \"p1\", \"msgCreateName\": \"李明家长\", \"msgCreateTime\": \"05-06 11:00\", \"msgContent\": \"收到\"}]}");
        MenuJobs.loginParent();
        Intent intent = MenuJobs.openFromMenu(R.id.ly_lay);
        MessageBoardActivity board = MenuJobs.start(intent);
        RecyclerView rows = board.findViewById(R.id.recyclerview);
        TestSupport.waitFor("messages", () -> rows.getChildCount() == 2);
        View teacher = rows.getChildAt(0);
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.left_lay).getVisibility());
        assertEquals("明天带画笔", ((TextView) teacher.findViewById(R.id.left_message)).getText().toString());
        View own = rows.getChildAt(1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.right_lay).getVisibility());
        // The right-hand title joins the sender's name and time with a single space.
        assertEquals("李明家长 05-06 11:00", ((TextView) own.findViewById(R.id.right_title)).getText().toString());

        // Blanks are not sent; a message is, and the board reloads.
        EditText edit = board.findViewById(R.id.edit_message);
        // Whitespace only: the field is expected to be cleared with no send. The later wait for
        // exactly two board loads relies on this, because only the real post triggers a reload.
        edit.setText("   ");
        board.findViewById(R.id.send_btn).performClick();
        assertEquals("", edit.getText().toString());
        edit.setText("好的，谢谢老师");
        board.findViewById(R.id.send_btn).performClick();
        // A count of two means the initial load plus the reload after the send.
        TestSupport.waitFor("sent and reloaded", () -> server.requests(BOARD).size() == 2);
        assertEquals("好的，谢谢老师", server.requests(SEND).get(0).param("content"));
        assertEquals("c1", server.requests(SEND).get(0).param("classId"));
        assertEquals("", edit.getText().toString());

        // Another class from the title.
        board.findViewById(R.id.title_class_txt).performClick();
        TestSupport.waitFor("class menu", () -> ShadowDialog.getLatestDialog() != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup classes = menu.findViewById(R.id.lv_menu);
        // Child 1 is the second class in the menu. Choosing it is expected to reload the board
        // with c2, the third board request, and to retitle the screen.
        classes.getChildAt(1).performClick();
        TestSupport.waitFor("other class", () -> server.requests(BOARD).size() == 3);
        assertEquals("c2", server.requests(BOARD).get(2).query.get("classId"));
        assertEquals("二班", ((TextView) board.findViewById(R.id.title_class_txt)).getText().toString());
    }
}
