/*
 * Runs the teacher home screen under Robolectric against a fake SchoolServer that answers two
 * endpoints from a JSON map. Each test starts the server, logs in a teacher built by editing
 * TeacherHome.TEACHER, opens MainBottomTeacherTabActivity and clicks views, then checks which
 * activity the app started next. The server is kept in a field so that the @After hook stops it
 * even when an assertion fails.
 */
package com.brinevan.ccschool.ui.teacher.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.comment.EndTermActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsDetailActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.menu.notification.TNotificationActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtActivity;
import com.brinevan.ccschool.ui.teacher.message.feedback.HmFeedBackListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

/** Workbench tab: the end-of-term report offer, banner, news row, the tiles and a tile the user may not open. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobTest {

    /**
     * Set by each test and read by tearDown; each test starts its own server, so no state carries
     * from one test to the next.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void workbenchOpensItsScreens() throws Exception {
        // The map keys are endpoint paths with the {userIdentity} placeholder left as written. The
        // carousel gets two pages, n1 with isReport 0 and n2 with isReport 1, and the news list
        // gets one item, n9, so the clicks below have a known target.
        server = TestSupport.startServer("{"
                + "\"General/GetCarouselFigure/{userIdentity}\":[{\"img\":\"a.png\",\"newsId\":\"n1\",\"isReport\":0},"
                + "{\"img\":\"b.png\",\"newsId\":\"n2\",\"isReport\":1}],"
                + "\"General/GetLastestNews/{userIdentity}\":[{\"newsId\":\"n9\",\"newsTitle\":\"开学典礼\"}]}");
        // The photo album (code 5) is not granted to this teacher; the report is ready.
        TeacherHome.login(TeacherHome.TEACHER.replace("\"menuList\":[[99],[99]]", "\"menuList\":[[99],[5]]")
                .replace("\"teaGender\"", "\"reportFlag\":1,\"reportUrl\":\"https://report.example/term?u=t1\",\"teaGender\""));
        // The server and the login are set up before the home is opened, so that its first screen
        // already has the report flag and the menu list from the edited teacher.
        MainBottomTeacherTabActivity home = TeacherHome.open();

        // The end-of-term offer on opening the home leads to the report page.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.top_img) != null).findFirst().get()
                .findViewById(R.id.top_img).performClick();
        EndTermActivity report = TeacherHome.next(EndTermActivity.class);
        // This is the com.tencent.smtt.sdk WebView, not android.webkit's, so getUrl is read from
        // that class.
        com.tencent.smtt.sdk.WebView web = report.findViewById(R.id.webview);
        assertEquals("https://report.example/term?u=t1&app=1", web.getUrl());

        home.findViewById(R.id.menu_lay).performClick();
        // The news list fills in after the server answers, so the test polls until the list exists
        // and holds exactly the one row that the server sent.
        TestSupport.waitFor("news", () -> home.findViewById(R.id.news_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.news_recyclerview)).getChildCount() == 1);
        RecyclerView news = home.findViewById(R.id.news_recyclerview);
        assertTrue(TeacherHome.texts(news).contains("开学典礼"));
        news.getChildAt(0).performClick();
        // The row carries the newsId from the server answer, so the detail screen gets "n9".
        assertEquals("n9", TeacherHome.nextIntent(NewsDetailActivity.class).getStringExtra("newsId"));

        // Banner pages: a news page opens the news, the report page the end-of-term page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Children 0 and 1 are taken as the carousel pages in the server's order. Page n1 has
        // isReport 0 and opens the news, and page n2 has isReport 1 and opens the end-of-term
        // page.
        pager.getChildAt(0).performClick();
        assertEquals("n1", TeacherHome.nextIntent(NewsDetailActivity.class).getStringExtra("newsId"));
        pager.getChildAt(1).performClick();
        TeacherHome.nextIntent(EndTermActivity.class);

        home.findViewById(R.id.inform_lay).performClick();
        TeacherHome.nextIntent(TNotificationActivity.class);
        RecyclerView buttons = home.findViewById(R.id.recyclerview_btn);
        // Index 5 relies on the grid's tile order; the test expects it to lead to the feedback
        // list.
        buttons.getChildAt(5).performClick();
        TeacherHome.nextIntent(HmFeedBackListActivity.class);

        // The shaded photo album tile opens nothing.
        home.findViewById(R.id.photo_img).performClick();
        // Every earlier click had its started intent taken by nextIntent, so any activity found
        // here could only come from the photo tile.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** On a 360x640 dp phone, with no news yet, the grid still holds all six buttons, 智能巡堂 and 校长信箱 too. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everyGridButtonOnAPhone() throws Exception {
        // Both endpoints answer with empty arrays, so there is no banner page and no news row. The
        // @Config qualifier sets the 360x640 dp screen.
        server = TestSupport.startServer("{\"General/GetCarouselFigure/{userIdentity}\":[], \"General/GetLastestNews/{userIdentity}\":[]}");
        TeacherHome.login(TeacherHome.TEACHER);
        MainBottomTeacherTabActivity home = TeacherHome.open();
        home.findViewById(R.id.menu_lay).performClick();
        // The grid is checked only after the news request has reached the server, so that the
        // empty news answer has been handled first.
        TestSupport.request(server, "General/GetLastestNews/{userIdentity}");
        RecyclerView buttons = TeacherHome.rows(home, R.id.recyclerview_btn, 6);
        assertTrue(TeacherHome.texts(buttons).contains("校长信箱"));
        // Index 4 is expected to be the 智能巡堂 tile, which opens ZnxtActivity.
        buttons.getChildAt(4).performClick();
        TeacherHome.nextIntent(ZnxtActivity.class);
    }
}
