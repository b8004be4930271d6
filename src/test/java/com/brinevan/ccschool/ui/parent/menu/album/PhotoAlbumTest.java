/*
 * Tests the parent's photo album screen, reached from the class entry of the menu tab, with a
 * SchoolServer answering the child's album and the class album endpoints. Each test logs the
 * parent in, builds the screen from the intent it was launched with, and waits for the ViewPager's
 * two pages and their lists before checking row texts and the requests sent. The first test also
 * switches class through the title menu and expects both albums to be fetched again. The second
 * test opens a video row in the viewer.
 */
package com.brinevan.ccschool.ui.parent.menu.album;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.parent.circle.PhotoAlbumActivity;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** The child's album and the class album from the menu tab, by class. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

    /**
     * Each template is both a key in the reply map and the key for reading its requests back.
     */
    private static final String MINE = "Group/GetStudentPhotoAlbumList/{classId}/{studentId}/{userId}/{identity}/{pageIndex}/{pageSize}";
    private static final String CLASS = "Group/GetClassPhotoAlbumList/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void showsTheChildsAndTheClassAlbums() throws Exception {
        // The child's album reply wraps its rows in items next to a classId list, while the class
        // album reply is a bare list.
        server = TestSupport.startServer("{\"" + MINE + "\": {\"classId\": [\"c2\"], \"items\": [{\"photoAlbumDate\": \"05-06\","
                + " \"photoCount\": 2, \"videoCount\": 0, \"photoList\": [{\"photoId\": \"f1\", \"photoUrl\": \"a.jpg\", \"photoType\": \"1\"},"
                + " {\"photoId\": \"f2\", \"photoUrl\": \"b.jpg\", \"photoType\": \"1\"}]}]},"
                + "\"" + CLASS + "\": [{\"photoAlbumDate\": \"05-05\", \"photoCount\": 1,"
                + " \"videoCount\": 1, \"photoList\": [{\"photoId\": \"f3\", \"photoUrl\": \"c.jpg\", \"photoType\": \"1\"}]},"
                + " {\"photoAlbumDate\": \"05-04\", \"photoCount\": 1, \"photoList\": [{\"photoId\": \"f4\", \"photoUrl\": \"d.jpg\", \"photoType\": \"1\"}]}]}");
        MenuJobs.loginParent();
        PhotoAlbumActivity album = MenuJobs.start(MenuJobs.openFromMenu(R.id.menu_class_lay));
        ViewPager tabs = album.findViewById(R.id.vp);
        // Two pager children means both pages exist; the ViewPager also builds the page beside the
        // current one, so the class list can load before it is selected.
        TestSupport.waitFor("albums", () -> tabs.getChildCount() == 2);
        assertEquals("我的相册", tabs.getAdapter().getPageTitle(0).toString());
        RecyclerView mine = tabs.getChildAt(0).findViewById(R.id.recycleview);
        TestSupport.waitFor("the child's album", () -> mine.getChildCount() == 1
                && mine.getChildAt(0).findViewById(R.id.desc_txt) != null);
        // photoCount 2 with videoCount 0 gives the text 2 photos with no video part.
        assertEquals("2 photos", ((TextView) mine.getChildAt(0).findViewById(R.id.desc_txt)).getText().toString());
        // The request uses c1, the stored user's first class, even though the reply names c2.
        assertEquals("c1", server.requests(MINE).get(0).param("classId"));

        tabs.setCurrentItem(1);
        RecyclerView all = tabs.getChildAt(1).findViewById(R.id.recycleview);
        TestSupport.waitFor("the class album", () -> all.getChildCount() == 2);
        // photoCount 1 and videoCount 1 give both parts, joined by four spaces.
        assertEquals("1 photos    1 videos", ((TextView) all.getChildAt(0).findViewById(R.id.desc_txt)).getText().toString());
        // A class with new photos is marked in the title.
        assertEquals(View.VISIBLE, album.findViewById(R.id.red_tip).getVisibility());

        // Another class reloads both albums.
        album.findViewById(R.id.title_class_txt).performClick();
        // The class picker is the bottom menu dialog, and 二班 is chosen by its text.
        ParentHome.pickMenu("二班");
        // Both albums must be fetched again, so each endpoint ends with two requests.
        TestSupport.waitFor("other class", () -> server.requests(MINE).size() == 2 && server.requests(CLASS).size() == 2);
        // get(1) is the request sent after the switch.
        assertEquals("c2", server.requests(CLASS).get(1).param("classId"));
    }

    @Test
    public void aVideoRowOpensTheViewerOnItsVideo() throws Exception {
        // The second row holds one video (photoType 2) whose cover is given by videoImageUrl.
        server = TestSupport.startServer("{\"" + CLASS + "\": [{\"photoAlbumDate\": \"05-05\", \"photoCount\": 1,"
                + " \"photoList\": [{\"photoId\": \"f3\", \"photoUrl\": \"c.jpg\", \"photoType\": \"1\"}]},"
                + " {\"photoAlbumDate\": \"05-04\", \"photoCount\": 0, \"videoCount\": 1, \"photoList\": [{\"photoId\": \"v1\","
                + " \"photoUrl\": \"v1\", \"videoImageUrl\": \"v1.jpg\", \"photoType\": \"2\", \"checkStatus\": 1}]}]}");
        MenuJobs.loginParent();
        PhotoAlbumActivity album = MenuJobs.start(MenuJobs.openFromMenu(R.id.menu_class_lay));
        ViewPager tabs = album.findViewById(R.id.vp);
        TestSupport.waitFor("albums", () -> tabs.getChildCount() == 2);
        tabs.setCurrentItem(1);
        RecyclerView all = tabs.getChildAt(1).findViewById(R.id.recycleview);
        TestSupport.waitFor("the video row", () -> all.getChildCount() == 2
                && all.getChildAt(1).findViewById(R.id.img_view) != null);
        // Clears earlier launches so that the next call returns the viewer.
        MenuJobs.nextStarted();
        all.getChildAt(1).findViewById(R.id.img_view).performClick();
        PhotoAndVideoActivity viewer = MenuJobs.start(MenuJobs.nextStarted());
        // The viewer's title reads 1/1, one item of one.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.title_class_txt)).getText().toString());
    }
}
