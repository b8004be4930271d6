/*
 * Walks a teacher through creating a group chat from a class, under Robolectric, against a local
 * SchoolServer that serves the address book from ChatTabTest. The flow runs home chat tab, add
 * menu popup, class list, then member list. Robolectric does not carry results between activities
 * by itself, so each finished screen's result intent is handed back to the screen that started it.
 * The flow ends when the chat tab's pager has switched to its first page.
 */
package com.brinevan.ccschool.ui.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.chat.team.CreatTeamActivity;
import com.brinevan.ccschool.ui.teacher.chat.team.SelectClassActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.ClassTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import school.server.SchoolServer;

/**
 * Creating a group chat from a class on the chat tab: the add menu, the class, the members; the
 * group itself is created on the IM server (its stand-in never answers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CreateGroupTest {

    /**
     * Started inside the test so each run gets its own answers, and stopped in the After method so
     * a failed assertion still shuts it down.
     */
    private SchoolServer server;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    @Test
    public void groupFromClass() throws Exception {
        // The answer map is ChatTabTest's address-book entries wrapped in braces to make one
        // object.
        server = TestSupport.startServer("{" + ChatTabTest.ADDRESS_BOOK + "}");
        MainBottomTeacherTabActivity home = ClassTab.home(R.id.chat_lay);
        // The chat tab loads the address book as it opens; this takes that first request, so the
        // class list's own load below is the one checked for type 1.
        TestSupport.request(server, "General/GetNetEaseAddressListData");
        // The list fills asynchronously, so the test polls until a class name from the answer is
        // shown.
        TestSupport.waitFor("address book", () -> TestSupport.texts(home.findViewById(R.id.recycler_view)).contains("一年级1班"));

        // Switches to the address-book page, where the add image opens the menu popup.
        home.findViewById(R.id.address_book_lay).performClick();
        home.findViewById(R.id.add_img).performClick();
        // Takes the newest popup window the application has shown, which is the one the add image
        // just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu item is found by part of its text, then its full label is checked.
        assertEquals("发起群聊", TestSupport.withText(menu.getContentView(), "发起").getText().toString());
        menu.getContentView().findViewById(R.id.creat_team_txt).performClick();

        // two classes: choose one; the one without students is refused
        SelectClassActivity classes = ClassTab.next(home, SelectClassActivity.class);
        RecyclerView classList = classes.findViewById(R.id.rv);
        TestSupport.waitFor("classes", () -> TestSupport.texts(classList).contains("一年级2班"));
        // The class list sends the address-book path again, with type set to "1".
        assertEquals("1", TestSupport.request(server, "General/GetNetEaseAddressListData").param("type"));
        // Adapter positions follow the order of the server's answer; view holders exist only after
        // the wait above has let the list lay out.
        classList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("该班级没有学生，无法创建群组！", ShadowToast.getTextOfLatestToast());
        // The first class has students, so this tap opens the member screen.
        classList.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the members: none is refused, then the parent
        CreatTeamActivity members = ClassTab.next(classes, CreatTeamActivity.class);
        RecyclerView people = members.findViewById(R.id.rv);
        TestSupport.waitFor("members", () -> TestSupport.texts(people).contains("李明家长"));
        // With nothing selected the confirm button only shows a toast and the screen stays open.
        members.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请选择群成员！", ShadowToast.getTextOfLatestToast());
        ((View) TestSupport.withText(people, "李明家长").getParent()).performClick();
        // The confirm label carries the selection count, so one chosen parent gives "完成(1)".
        assertEquals("完成(1)", ((android.widget.TextView) members.findViewById(R.id.title_right_btn)).getText().toString());
        members.findViewById(R.id.title_right_btn).performClick();
        // Confirming sets a result and finishes; isFinishing is polled because this happens
        // asynchronously.
        TestSupport.waitFor("chosen", members::isFinishing);
        // With a single member chosen, the proposed group name is that member's name.
        assertEquals("李明家长", shadowOf(members).getResultIntent().getStringExtra("groupName"));
        assertEquals("C1", shadowOf(members).getResultIntent().getStringExtra("classId"));
        // The accounts extra lists the IM account of each chosen member, here only the one
        // parent's.
        assertEquals(new ArrayList<>(Arrays.asList("p1acc")), shadowOf(members).getResultIntent().getStringArrayListExtra("accounts"));

        // back through the class list to the chat tab, which asks the IM server for the group and
        // shows the recent chats
        shadowOf(classes).receiveResult(members.getIntent(), shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // The class list finishes on receiving the members' result and passes its own result on.
        TestSupport.waitFor("class list closed", classes::isFinishing);
        shadowOf(home).receiveResult(classes.getIntent(), shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        // The group creation gets no answer, so only the switch of the chat tab's pager is
        // checked.
        TestSupport.waitFor("recent chats", () -> home.<androidx.viewpager.widget.ViewPager>findViewById(R.id.myViewPager).getCurrentItem() == 0);
    }
}
