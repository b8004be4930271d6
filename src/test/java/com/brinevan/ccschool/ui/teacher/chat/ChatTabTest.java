/*
 * Checks the teacher home's chat tab against a local SchoolServer that answers the address-book
 * route. The tab's pager shows recent chats on page 0 and the address book on page 1, switched by
 * two header buttons with underline views marking the current page. The address book groups
 * friends by class with a member count and lists teachers before parents. Clicking a class header
 * folds the class, and a phone icon starts a dial intent. ADDRESS_BOOK is also used by
 * AckMessageTest.
 */
package com.brinevan.ccschool.ui.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.ClassTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import school.server.SchoolServer;

/**
 * The chat tab of the teacher home: recent chats (the IM stand-in lists none) and the address book
 * of the teacher's classes from the school server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ChatTabTest {

    /** Two classes; 一年级1班 has a parent and a teacher, 一年级2班 nobody yet. */
    static final String ADDRESS_BOOK = "'General/GetNetEaseAddressListData':["
            + " {groupName:'一年级1班', groupId:'C1', chatFriendInfos:["
            + "  {friendName:'李明家长', friendAccount:'p1acc', friendTel:'13900000001', friendHead:'', isTeacher:0},"
            + "  {friendName:'张老师', friendAccount:'t2acc', friendTel:'13900000002', friendHead:'', isTeacher:1}]},"
            + " {groupName:'一年级2班', groupId:'C2', chatFriendInfos:[]}]";

    private SchoolServer server;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    @Test
    public void recentChatsAndAddressBook() throws Exception {
        server = TestSupport.startServer("{" + ADDRESS_BOOK + "}");
        MainBottomTeacherTabActivity home = ClassTab.home(R.id.chat_lay);
        View root = home.getWindow().getDecorView();
        // The address book is requested with type 0 as soon as the chat tab opens, before its page
        // is shown.
        assertEquals("0", TestSupport.request(server, "General/GetNetEaseAddressListData").param("type"));
        ViewPager pages = home.findViewById(R.id.myViewPager);
        assertEquals(0, pages.getCurrentItem());
        // The recent-chats page is current at first and shows the add button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_img).getVisibility());

        // the address book: the first class is open, its teacher listed first
        home.findViewById(R.id.address_book_lay).performClick();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView book = home.findViewById(R.id.recycler_view);
        TestSupport.waitFor("address book", () -> TestSupport.texts(book).contains("李明家长"));
        List<String> shown = TestSupport.texts(book);
        // 张老师 comes after 李明家长 in the reply but must be shown first, so teachers are ordered ahead
        // of parents.
        assertTrue(shown.indexOf("张老师") < shown.indexOf("李明家长"));
        // Each class shows its member count: 2 for 一年级1班 and 0 for the empty 一年级2班.
        assertTrue(shown.containsAll(java.util.Arrays.asList("一年级1班", "2", "一年级2班", "0")));

        // call a parent
        View parentRow = (View) TestSupport.withText(book, "李明家长").getParent();
        parentRow.findViewById(R.id.tel_img).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The friend's friendTel becomes a tel: URI; ACTION_DIAL opens the dialer with the number
        // rather than placing the call.
        assertEquals("tel:13900000001", dial.getDataString());

        // fold the class away
        ((View) TestSupport.withText(book, "一年级1班").getParent().getParent()).performClick();
        TestSupport.waitFor("folded", () -> !TestSupport.texts(book).contains("李明家长"));
        assertFalse(TestSupport.texts(book).contains("张老师"));

        // back to the recent chats
        home.findViewById(R.id.chat_lay).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_chat_view).getVisibility());
        // The address-book underline becomes INVISIBLE, not GONE, so it keeps its space in the
        // header.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.address_book_view).getVisibility());
    }

    @Test
    public void friendWithoutHeadIconIsListed() throws Exception {
        // This friend has no friendHead key at all, unlike the empty string in ADDRESS_BOOK, and
        // the row must still be listed.
        server = TestSupport.startServer("{'General/GetNetEaseAddressListData':["
                + " {groupName:'一年级1班', groupId:'C1', chatFriendInfos:["
                + "  {friendName:'王芳家长', friendAccount:'p3acc', friendTel:'13900000003', isTeacher:0}]}]}");
        MainBottomTeacherTabActivity home = ClassTab.home(R.id.chat_lay);
        home.findViewById(R.id.address_book_lay).performClick();
        RecyclerView book = home.findViewById(R.id.recycler_view);
        TestSupport.waitFor("address book", () -> TestSupport.texts(book).contains("王芳家长"));
    }
}
