/*
 * Logs in with identity type 4 and walks the school mailbox from the message tab. It covers the
 * mailbox category, a list with one unread and one read letter, setting a letter aside, opening a
 * letter and answering it. Server replies are keyed by endpoint path templates. The detail reply
 * is replaced partway through, so the letter reloaded after sending carries the answer. The letter
 * screen must return RESULT_OK when closed with back.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.message.feedback.HmFeedBackDetailActivity;
import com.brinevan.ccschool.ui.teacher.message.feedback.HmFeedBackListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** Message tab of a headmaster: the school's mailbox, a letter set aside, a letter read and answered. */
@RunWith(RobolectricTestRunner.class)
public class HeadmasterMailJobTest {

    /**
     * Path template of the letter detail endpoint, used twice: first for the plain letter, then
     * for the letter with its reply list.
     */
    private static final String DETAIL = "Teacher/GetHmFeedbackDetailData/{mailboxID}/{userID}";
    /**
     * Fields of letter mb1 without the surrounding braces, so both detail replies can wrap them
     * and the second can append a reply list.
     */
    private static final String LETTER = "\"mailboxId\":\"mb1\",\"fbuserName\":\"小明妈妈\",\"className\":\"一年级1班\","
            + "\"courseType\":\"英语\",\"feedbackContent\":\"食堂饭菜偏咸\"";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void readsSetsAsideAndAnswersLetters() throws Exception {
        // The message center holds one category, type 17, and schoolId s1, which the mailbox
        // screen receives. The list reply has mb1 unread (hasRead 0) and mb2 read (hasRead 1).
        server = TestSupport.startServer("{\"" + ClassMessageJobTest.CENTER + "\":{\"schoolId\":[\"s1\"],\"items\":["
                + "{\"messageTypeId\":17,\"messageTypeNme\":\"校长信箱\",\"lastContent\":\"2封家长来信\"}]},"
                + "\"Teacher/GetHmFeedbackListData/{pageIndex}/{pageSize}/{schoolId}/{userId}/{searchDate}\":["
                + "{\"mailboxId\":\"mb1\",\"fbuserName\":\"小明妈妈\",\"feedbackContent\":\"食堂饭菜偏咸\",\"hasRead\":0},"
                + "{\"mailboxId\":\"mb2\",\"fbuserName\":\"小红爸爸\",\"feedbackContent\":\"校车晚点\",\"hasRead\":1}],"
                + "\"" + DETAIL + "\":{" + LETTER + "}}");
        // The default teacher record with userIdentityType changed from "0" to "4"; the replace
        // relies on that exact key and value being in TEACHER.
        TeacherHome.login(TeacherHome.TEACHER.replace("\"userIdentityType\":\"0\"", "\"userIdentityType\":\"4\""));
        MainBottomTeacherTabActivity home = TeacherHome.open();
        RecyclerView categories = TeacherHome.rows(home, R.id.recyclerView, 1);
        assertEquals("第一小学", ((TextView) home.findViewById(R.id.title_txt)).getText().toString());
        categories.getChildAt(0).performClick();
        HmFeedBackListActivity mailbox = TeacherHome.next(HmFeedBackListActivity.class);
        // s1 is the first entry of schoolId in the message center reply.
        assertEquals("s1", mailbox.getIntent().getStringExtra("schoolId"));

        RecyclerView letters = TeacherHome.rows(mailbox, R.id.recyclerview, 2);
        // The unread letter mb1 is listed first, with a pending-reply status and its content.
        assertTrue(TeacherHome.texts(letters.getChildAt(0)).startsWith("小明妈妈的来信 | 待回复 | 食堂饭菜偏咸"));
        // Setting aside the second letter sends exactly one SetHmFeedbackIgnore request, and that
        // row then reads as replied.
        letters.getChildAt(1).findViewById(R.id.no_tip_txt).performClick();
        TestSupport.waitFor("set aside", () -> TeacherHome.texts(letters.getChildAt(1)).contains("已回复"));
        assertEquals(1, server.requests("Teacher/SetHmFeedbackIgnore/{userId}/{mainboxId}/{ignoreType}").size());

        letters.getChildAt(0).performClick();
        HmFeedBackDetailActivity letter = TeacherHome.next(HmFeedBackDetailActivity.class);
        // The detail arrives from DETAIL, so the test waits for the sender line before reading the
        // content.
        TestSupport.waitFor("letter", () -> TeacherHome.texts(letter.findViewById(R.id.content_view)).contains("来自：小明妈妈"));
        assertTrue(TeacherHome.texts(letter.findViewById(R.id.content_view)).contains("食堂饭菜偏咸"));

        letter.findViewById(R.id.reply_btn_lay).performClick();
        // The reply box is still empty, so sending is refused with a toast. The first
        // ReplyHmFeedback request checked below carries the typed text, which shows this empty
        // send produced none.
        letter.findViewById(R.id.send_btn).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        // Replaced before the real send, so the reload that follows the reply shows the new entry
        // as name, colon, content.
        server.answer(DETAIL, "{" + LETTER + ",\"hmfbreplyInfoList\":[{\"fbreplyUserName\":\"王老师\",\"fbreplyContent\":\"已转告食堂\"}]}");
        ((EditText) letter.findViewById(R.id.reply_edit)).setText("已转告食堂");
        letter.findViewById(R.id.send_btn).performClick();
        TestSupport.waitFor("answer", () -> TeacherHome.texts(letter.findViewById(R.id.reply_lay)).contains("王老师：已转告食堂"));
        // The reply is posted as form fields: replyContent with the text and mailboxId with the
        // opened letter mb1.
        assertEquals("已转告食堂", server.requests("Teacher/ReplyHmFeedback").get(0).fields.get("replyContent"));
        assertEquals("mb1", server.requests("Teacher/ReplyHmFeedback").get(0).fields.get("mailboxId"));
        // Leaving with back after a reply must set RESULT_OK on the letter screen.
        letter.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(letter).getResultCode());
    }
}
