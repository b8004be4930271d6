/*
 * Reads school news from the menu tab: columns in a pager, the stories of a column, one story with
 * its comments, a like, a comment and a share. It then opens the card column and follows a card to
 * the student's story. Every column and every story read gets the same canned list and story
 * response, so counts that change on the client show up only on the screen that changed them.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import school.server.SchoolServer;

/** School news from the menu tab: by column, a story with its comments, like, comment, share. */
@RunWith(RobolectricTestRunner.class)
public class SchoolNewsTest {

    /**
     * Each key must match both the startServer JSON and the server.requests lookups.
     */
    private static final String COLUMNS = "General/GetNewsColumnList/{userIdentity}";
    private static final String LIST = "General/GetNewsList/{userIdentity}/{userId}/{columnId}/{pageIndex}/{pageSize}";
    private static final String STORY = "General/GetNewsInfoById";
    private static final String COMMENTS = "General/GetNewsContentById/{newsId}/{pageIndex}/{pageSize}/{userId}";
    private static final String LIKE = "General/PraiseNews";
    private static final String COMMENT = "General/CommentNews";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readsLikesAndCommentsOnSchoolNews() throws Exception {
        // Writes an 8 by 8 PNG to disk. Its path serves as both the image and thumbnail URL, so
        // image loading reads a real file.
        File coverFile = File.createTempFile("cover", ".png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(coverFile));
        String cover = coverFile.getPath();
        // Column n1 has displayModel 1 and column n2 has displayModel 2. The two are shown as a
        // story list and as cards, as checked below.
        server = TestSupport.startServer("{\"" + COLUMNS + "\": [{\"columnId\": \"n1\", \"columnName\": \"校园动态\", \"displayModel\": \"1\"},"
                + " {\"columnId\": \"n2\", \"columnName\": \"优秀学子\", \"displayModel\": \"2\"}],"
                + "\"" + LIST + "\": [{\"newsId\": \"a1\", \"newsTitle\": \"运动会开幕\", \"readCount\": \"120\", \"publishTime\": \"05-06\","
                + " \"isOnTop\": \"1\", \"isHot\": \"0\", \"stuName\": \"李明\", \"className\": \"一班\", \"score\": \"98\","
                + " \"imgUrl\": \"" + cover + "\", \"imgThumbnailUrl\": \"" + cover + "\"}],"
                + "\"" + STORY + "\": {\"newsId\": \"a1\", \"newsTitle\": \"运动会开幕\", \"newsColumnName\": \"校园动态\","
                + " \"readCount\": \"121\", \"praiseCount\": \"7\", \"hasPraise\": \"0\", \"newsContent\": \"<p>开幕</p>\"},"
                + "\"" + COMMENTS + "\": [{\"commentUser\": \"王芳家长\", \"commentContent\": \"精彩\", \"commentTime\": \"05-06\"}],"
                + "\"" + LIKE + "\": \"1\"}");
        MenuJobs.loginParent();
        NewsListActivity news = MenuJobs.start(MenuJobs.openFromMenu(R.id.more_txt));
        ViewPager columns = news.findViewById(R.id.vp);
        // Polls for both the adapter and two pages, because the pager is filled only after the
        // column request returns.
        TestSupport.waitFor("columns", () -> columns.getAdapter() != null && columns.getChildCount() == 2);
        assertEquals("优秀学子", columns.getAdapter().getPageTitle(1).toString());
        // Two list requests, one per column, both answered with the same story.
        TestSupport.waitFor("both columns asked", () -> server.requests(LIST).size() == 2);
        RecyclerView stories = columns.getChildAt(0).findViewById(R.id.rv_list);
        TestSupport.waitFor("stories", () -> stories.getChildCount() == 1
                && stories.getChildAt(0).findViewById(R.id.read_num) != null);
        // readCount 120 is shown with the 阅读 prefix.
        assertEquals("阅读 120", text(stories.getChildAt(0), R.id.read_num));

        MenuJobs.tapRow(stories, 0);
        NewsDetailActivity story = MenuJobs.start(MenuJobs.nextStarted());
        View page = story.getWindow().getDecorView();
        TestSupport.waitFor("story", () -> "运动会开幕".equals(text(page, R.id.news_detail_title)));
        assertEquals("a1", server.requests(STORY).get(0).param("newsId"));
        RecyclerView comments = story.findViewById(R.id.rv_list);
        // Two children for one comment: the comment row is at index 1, after another child.
        TestSupport.waitFor("comments", () -> comments.getChildCount() == 2);
        assertEquals("精彩", text(comments.getChildAt(1), R.id.content_txt));

        // Like.
        page.findViewById(R.id.like_img).performClick();
        // Liking raises the shown praiseCount from 7 to 8 on the client.
        TestSupport.waitFor("liked", () -> "8".equals(text(page, R.id.like_num)));

        // An empty comment is not sent; a comment is, and the comments reload.
        story.findViewById(R.id.send_btn).performClick();
        EditText input = story.findViewById(R.id.edit_input);
        input.setText("为孩子们加油");
        story.findViewById(R.id.send_btn).performClick();
        TestSupport.waitFor("commented", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests(COMMENT).size());
        assertEquals("为孩子们加油", server.requests(COMMENT).get(0).param("content"));
        // A second comments request means the list reloaded after the comment was accepted.
        TestSupport.waitFor("reloaded", () -> server.requests(COMMENTS).size() == 2);

        // Share hands the story to the share SDK (its stand-in shows no panel).
        story.findViewById(R.id.share_btn).performClick();

        // The column of student cards: a card opens the student's story.
        columns.setCurrentItem(1);
        ViewPager cards = columns.getChildAt(1).findViewById(R.id.view_pager);
        TestSupport.waitFor("cards", () -> cards.getAdapter() != null && cards.getChildCount() == 1);
        assertEquals("李明", text(cards.getChildAt(0), R.id.tv_title));
        cards.getChildAt(0).findViewById(R.id.card_lay).performClick();
        NewsDetailTwoActivity card = MenuJobs.start(MenuJobs.nextStarted());
        View cardPage = card.getWindow().getDecorView();
        // The card's story reads the unchanged STORY response, so it shows 7, not the 8 set on the
        // other screen.
        TestSupport.waitFor("student story", () -> "7".equals(text(cardPage, R.id.like_num)));
        // The score 98 comes from the list entry, and the reflection text from the markup in
        // newsContent.
        assertEquals("98", text(cardPage, R.id.score_txt));
        // trim removes the whitespace left after the markup in newsContent is converted to text.
        assertEquals("开幕", text(cardPage, R.id.gr_ganyan).trim());
    }
}
