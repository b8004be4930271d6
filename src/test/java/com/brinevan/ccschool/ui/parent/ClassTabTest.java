/*
 * Robolectric tests of the parent home's class tab against a server loaded with DATA: two
 * dynamics, the first with one comment the parent may only reply to and one the parent may only
 * delete, a detail for the second, and two interaction messages. Each test opens the tab through
 * openClassTab, acts by taps and typed text, and checks both the request the server received and
 * what the rows show once the reply has been handled on the main looper. One test checks that the
 * comment input under a shrunken visible frame does not make the tab lay itself out without end.
 */
package com.brinevan.ccschool.ui.parent;

import static com.brinevan.ccschool.ui.parent.ParentHome.dialogWith;
import static com.brinevan.ccschool.TestSupport.request;
import static com.brinevan.ccschool.ui.parent.ParentHome.row;
import static com.brinevan.ccschool.TestSupport.texts;
import static com.brinevan.ccschool.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.dynamic.DynamicDetailActivity;
import com.brinevan.ccschool.ui.parent.dynamic.DynamicMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import school.server.SchoolServer;

/** The class tab of the parent home: the class's dynamics and what the parent does with them. */
@RunWith(RobolectricTestRunner.class)
public class ClassTabTest {

    /**
     * Route templates key both the server data and the recorded requests; request(...).param reads
     * back the values the app filled into the placeholders.
     */
    static final String DYNAMICS = "ClassDynamic/GetDynamicsData/{pageIndex}/{pageSize}/{userId}/{useridType}/{isSelfData}/{pstudentId}/{selclassId}";
    static final String COMMENT = "ClassDynamic/SubDynamicCommentData";
    /**
     * The isAllowDel and isAllowReply flags of each comment decide what its dialog offers, and
     * dynamicNewmsgCnt 2 is the count the new-message label shows.
     */
    static final String DATA = "{'" + DYNAMICS + "': {dynamicNewmsgCnt: 2, dynamicInfoList: ["
            + "{dynamicId: 'd1', userName: '王老师', contentTxt: '今天学了新歌', classNames: '一年级1班', dynamicFileInfoList: [],"
            + " thumbUserInfoList: [], commentNums: 2, commentInfoList: ["
            + "  {cminfoId: 'cm1', cmAuid: 't1', cmAuIdtype: 3, cmAuname: '王老师', cmContent: '欢迎大家', isAllowDel: 0, isAllowReply: 1},"
            + "  {cminfoId: 'cm2', cmAuid: 'p1', cmAuIdtype: 2, cmAuname: '李明家长', cmContent: '谢谢老师', isAllowDel: 1, isAllowReply: 0}]},"
            + "{dynamicId: 'd2', userName: '李老师', contentTxt: '运动会照片', classNames: '一年级1班', dynamicFileInfoList: [],"
            + " thumbUserInfoList: [], commentInfoList: []}]},"
            + " 'ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}': {dynamicId: 'd2', userName: '李老师', isAllowDel: 1,"
            + " contentTxt: '运动会照片', classNames: '一年级1班', dynamicFileInfoList: [], thumbUserInfoList: [], commentInfoList: []},"
            + " 'ClassDynamic/GetDynamicMessageData/{userId}/{useridType}': ["
            + "  {dynamicId: 'd1', dusrName: '王老师', dmsgTxt: '回复了你', dtimeTxt: '09-01', isonlyTxt: 0, dcontentTxt: '今天学了新歌'},"
            + "  {dynamicId: 'd2', dusrName: '李老师', dmsgTxt: '赞了你', dtimeTxt: '09-02', isonlyTxt: 0, dcontentTxt: '运动会照片'}]}";

    private SchoolServer server;
    private MainBottomTabActivity home;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    /**
     * Every test starts here: the first dynamics request must carry the student "s1" before the
     * list is awaited with its two rows.
     */
    private RecyclerView openClassTab() throws Exception {
        server = TestSupport.startServer(DATA);
        home = ParentHome.open(ParentHome.PARENT);
        home.findViewById(R.id.class_lay).performClick();
        assertEquals("s1", request(server, DYNAMICS).param("pstudentId"));
        return ParentHome.rows(home, R.id.recyclerview, 2);
    }

    /**
     * Comments and replies go through the same input bar; which one is sent depends on what was
     * tapped before.
     */
    private void send(String text) {
        ((EditText) home.findViewById(R.id.edit_input)).setText(text);
        home.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void dynamicsAreLikedCommentedRepliedAndOpened() throws Exception {
        RecyclerView list = openClassTab();
        assertTrue(texts(row(list, 0)).contains("今天学了新歌"));
        assertTrue(texts(row(list, 1)).contains("运动会照片"));

        row(list, 0).findViewById(R.id.zan_txt).performClick();
        assertEquals("d1", request(server, "ClassDynamic/SubDynamicThumbData").param("dynamicId"));
        TestSupport.waitFor("the like counted", () -> "1".contentEquals(((TextView) row(list, 0).findViewById(R.id.zan_txt)).getText()));

        // A comment: blank text is not sent, words are.
        server.answer(COMMENT, "{cminfoId: 'cm3', cmAuname: '李明家长', cmContent: '真好听', isAllowDel: 1}");
        row(list, 0).findViewById(R.id.pl_txt).performClick();
        // The blank text is dropped before any request, so exactly one comment arrives, with an
        // empty touserId since it answers nobody.
        send("  ");
        send("真好听");
        SchoolServer.Received comment = request(server, COMMENT);
        assertEquals(1, server.requests(COMMENT).size());
        assertEquals("真好听", comment.param("contentTxt"));
        assertEquals("", comment.param("touserId"));
        // A new comment is shown in the row as author, full-width colon, content.
        TestSupport.waitFor("the comment shown", () -> texts(row(list, 0)).contains("李明家长：真好听"));

        // A reply to the teacher's comment.
        server.answer(COMMENT, "{cminfoId: 'cm4', cminfoType: 1, cmAuname: '李明家长', cmBuname: '王老师', cmContent: '收到'}");
        // Tapping the teacher's comment opens a dialog whose reply targets that comment's author,
        // so touserId becomes its cmAuid "t1".
        withText(row(list, 0), "王老师：欢迎大家").performClick();
        dialogWith(R.id.tv_reply).findViewById(R.id.tv_reply).performClick();
        send("收到");
        // request gives the latest request, so waiting for a count of 2 makes the asserts below
        // read the reply rather than the first comment.
        TestSupport.waitFor("the reply sent", () -> server.requests(COMMENT).size() == 2);
        assertEquals("t1", request(server, COMMENT).param("touserId"));
        assertEquals("王老师", request(server, COMMENT).param("touserName"));
        TestSupport.waitFor("the reply shown", () -> texts(row(list, 0)).contains("李明家长回复王老师：收到"));

        // The parent's own comment can be deleted (and not replied to).
        withText(row(list, 0), "李明家长：谢谢老师").performClick();
        // cm2 has isAllowDel 1 and isAllowReply 0, so its dialog hides reply and offers delete,
        // which sends its cminfoId.
        assertEquals(android.view.View.GONE, dialogWith(R.id.tv_delect).findViewById(R.id.tv_reply).getVisibility());
        dialogWith(R.id.tv_delect).findViewById(R.id.tv_delect).performClick();
        assertEquals("cm2", request(server, "ClassDynamic/DelDynamicCommentData").param("delcminfoId"));
        TestSupport.waitFor("the comment gone", () -> !texts(row(list, 0)).contains("李明家长：谢谢老师"));

        row(list, 1).performClick();
        // Tapping the second row opens the detail, loaded for "d2".
        DynamicDetailActivity detail = ParentHome.next(home, DynamicDetailActivity.class);
        assertEquals("d2", request(server, "ClassDynamic/GetDynamicDetailData/{dynamicId}/{userId}/{useridType}/{pstudentId}").param("dynamicId"));
        TestSupport.waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains("运动会照片"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("李老师"));

        // The dynamic itself is deleted from the title bar.
        detail.findViewById(R.id.title_right_btn).performClick();
        dialogWith(R.id.affirm_tv_delect).findViewById(R.id.affirm_tv_delect).performClick();
        assertEquals("d2", request(server, "ClassDynamic/DelDynamicData").param("dynamicId"));
        TestSupport.waitFor("the detail closed", detail::isFinishing);
        // The finished detail hands back isDelect true in its result intent.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("isDelect", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreenSettlesWhileACommentIsTyped() throws Exception {
        RecyclerView list = openClassTab();
        row(list, 0).findViewById(R.id.pl_txt).performClick();
        // The keyboard comes up over the lower half of the screen (Robolectric gives the display as the visible frame).
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(home.getWindow().getDecorView().getHeight() / 2);
        // Halving the display height shrinks the visible frame as a keyboard would; the layout
        // request makes the tab react to it.
        home.getWindow().getDecorView().requestLayout();
        // Settling is checked after each change: the smaller frame, then the typed text, and the
        // input bar and send button must stay visible.
        assertSettles();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_lay_input).getVisibility());
        ((EditText) home.findViewById(R.id.edit_input)).setText("真好听");
        assertSettles();
        assertEquals(View.VISIBLE, home.findViewById(R.id.send_btn).getVisibility());
    }

    /** The main looper runs out of work within a bounded number of tasks (no endless relayout). */
    private void assertSettles() {
        // Tasks run one at a time, at most 500, instead of idle(), which would not return if every
        // layout posted another.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        // Before failing, the display gets its full height back; otherwise the looper stays busy
        // and the idle in stopServer during tear-down would keep running it.
        if (!looper.isIdle()) {
            // The keyboard goes down, so that the screen stops and the test can end.
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(home.getWindow().getDecorView().getHeight());
            fail("the class tab lays itself out again and again");
        }
    }

    @Test
    public void interactionMessagesAreReadAndLeadToTheirDynamic() throws Exception {
        openClassTab();
        TextView news = home.findViewById(R.id.new_message_dynamic);
        // The label shows dynamicNewmsgCnt from the dynamics reply; tapping it loads the messages
        // for the parent's user id "p1".
        assertEquals("2条新消息", news.getText().toString());
        news.performClick();
        DynamicMessageActivity messages = ParentHome.next(home, DynamicMessageActivity.class);
        assertEquals("p1", request(server, "ClassDynamic/GetDynamicMessageData/{userId}/{useridType}").param("userId"));
        RecyclerView list = ParentHome.rows(messages, R.id.recyclerview, 2);
        assertTrue(texts(row(list, 0)).contains("回复了你"));
        assertTrue(texts(row(list, 1)).contains("赞了你"));
        // A tapped message starts the detail of its dynamic while the message list stays open.
        row(list, 1).performClick();
        Intent dynamic = ParentHome.started(messages, DynamicDetailActivity.class);
        assertEquals("d2", dynamic.getStringExtra("dynamicId"));
        assertFalse(messages.isFinishing());
    }
}
