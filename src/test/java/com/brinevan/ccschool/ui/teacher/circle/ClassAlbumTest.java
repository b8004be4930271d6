/*
 * Exercises the teacher's class album screen, opened from the workbench, against a server that
 * answers the routes in ALBUMS. The first test browses the three tabs, then opens, copies and
 * deletes photos and checks the parameters each request carries. The second test holds the
 * learning map's page-2 request on an RxJava TestScheduler and switches class in the meantime. It
 * then checks that the late page is not added to the new class's list. AlbumUploadTest also uses
 * openAlbum and ALBUMS.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapTimeInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.ClassTab;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import school.server.SchoolServer;

/**
 * The class album from the workbench: the learning map, each student's album (open a photo, copy it
 * to other albums, delete it) and the class album (select all, delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ClassAlbumTest {

    /**
     * Route answers keyed by URL template: the learning map with one day of two photos,
     * per-student photo counts, the class album days with P1 and P2, the first student's album (a
     * photo day plus a day with only a video) and the class's student list.
     */
    static final String ALBUMS = "'Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize}':"
            + " {classPhotoInfo:[{photoAlbumDate:'2024-05-01', photoCount:2, photoList:[{photoUrl:'http://files.test/m1.jpg'},"
            + "  {photoUrl:'http://files.test/m2.jpg'}]}], unUploadFileList:[]},"
            + "'Group/GetClassStudentPhotoAlbumList/{classId}':[{studentId:'S1', stuName:'李明', photoCount:2},"
            + " {studentId:'S2', stuName:'张华', photoCount:0}],"
            + "'Group/GetClassPhotoAlbumList/{classId}/{userId}/{studentId}/{pageIndex}/{pageSize}':[{photoAlbumDate:'2024-05-02',"
            + " photoCount:2, photoList:[{photoId:'P1', photoType:'1'}, {photoId:'P2', photoType:'1'}]}],"
            + "'Group/GetStudentPhotoAlbumList/{classId}/{studentId}/{userId}/{identity}/{pageIndex}/{pageSize}':"
            + " {items:[{photoAlbumDate:'2024-05-03', photoCount:2, photoList:[{photoId:'Q1', photoType:'1', photoUrl:'http://files.test/q1.jpg'},"
            + "  {photoId:'Q2', photoType:'1'}]}, {photoAlbumDate:'2024-05-04', photoCount:0, videoCount:1,"
            + "  photoList:[{photoId:'V1', photoType:'2', checkStatus:1}]}]},"
            + "'Teacher/GetClassStudentList/{classId}':[{classId:'C1', className:'一年级1班', studentList:["
            + " {studentId:'S1', studentName:'李明', studentHeadicon:''}, {studentId:'S2', studentName:'张华', studentHeadicon:''}]}]";

    private SchoolServer server;

    @After
    public void stop() {
        // classSwitchedWhileNextMapPageLoads replaces the io scheduler; resetting here too means a
        // failed assertion cannot leave it in place for the next test.
        RxJavaPlugins.reset();
        TestSupport.stopServer(server);
    }

    /** The album screen as the workbench's photo tile opens it. */
    static TphotoAlbumActivity openAlbum() {
        MainBottomTeacherTabActivity home = ClassTab.home(R.id.menu_lay);
        // The workbench fills in after loading, so the photo tile may not exist yet.
        TestSupport.waitFor("workbench", () -> home.findViewById(R.id.photo_img) != null);
        home.findViewById(R.id.photo_img).performClick();
        return ClassTab.next(home, TphotoAlbumActivity.class);
    }

    /** The view of a photo in the grid of the album row at this position. */
    private static View photo(View screen, int row, int index) {
        // let the list lay out what changed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The outer list has one row per day, and each row holds its own grid of tiles, so a tile
        // is reached by row and then by index.
        RecyclerView albums = screen.findViewById(R.id.recyclerview);
        // The ids differ only in case: recyclerview is the day list, and recyclerView is the grid
        // inside a row.
        RecyclerView grid = albums.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.image);
    }

    @Test
    public void browseCopyAndDelete() throws Exception {
        server = TestSupport.startServer("{" + ALBUMS + "}");
        TphotoAlbumActivity album = openAlbum();
        View root = album.getWindow().getDecorView();
        TestSupport.waitFor("learning map", () -> TestSupport.texts(root).contains("2024-05-01"));
        // The learning map is the tab shown first, and it loads for class C1.
        assertEquals("C1", TestSupport.request(server, "Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize}").query.get("classId"));

        // each student's album
        SmartTabLayout tabs = album.findViewById(R.id.st);
        tabs.getTabAt(1).performClick();
        TestSupport.waitFor("students", () -> TestSupport.texts(root).contains("张华"));
        // Students are listed in server order, so position 0 is S1.
        RecyclerView students = album.findViewById(R.id.recycleview);
        students.findViewHolderForAdapterPosition(0).itemView.performClick();
        TPhotoDetailActivity student = ClassTab.next(album, TPhotoDetailActivity.class);
        View studentRoot = student.getWindow().getDecorView();
        TestSupport.waitFor("student album", () -> TestSupport.texts(studentRoot).contains("2024-05-03"));
        assertEquals("S1", TestSupport.request(server, "Group/GetStudentPhotoAlbumList/{classId}/{studentId}/{userId}/{identity}/{pageIndex}/{pageSize}").param("studentId"));
        // a day with one video shows as its own row
        TestSupport.waitFor("video day", () -> TestSupport.texts(studentRoot).contains("2024-05-04"));

        // open a photo
        photo(studentRoot, 0, 0).performClick();
        ClassTab.started(student, PhotoAndVideoActivity.class);

        // copy it to the class album and 张华's album; nothing chosen is refused first
        student.findViewById(R.id.right_txt).performClick();
        student.findViewById(R.id.bottom_lay).performClick();
        assertEquals("请选择照片或视频", ShadowToast.getTextOfLatestToast());
        // In select mode the same tap selects the photo instead of opening it.
        photo(studentRoot, 0, 0).performClick();
        student.findViewById(R.id.bottom_lay).performClick();
        SelectAlbumActivity select = ClassTab.next(student, SelectAlbumActivity.class);
        View selectRoot = select.getWindow().getDecorView();
        TestSupport.waitFor("albums to choose", () -> TestSupport.texts(selectRoot).contains("张华"));
        ((View) TestSupport.withText(selectRoot, "班级相册").getParent()).performClick();
        ((View) TestSupport.withText(selectRoot, "张华").getParent()).performClick();
        // Both the class album entry and the second student are chosen, so the count reads 2.
        TestSupport.waitFor("2 chosen", () -> TestSupport.texts(selectRoot).contains("(已选2)"));
        select.findViewById(R.id.bottom_lay).performClick();
        // toClass 1 marks the class album as a target, studentIds lists only the student targets,
        // and photoIds holds the one selected photo.
        SchoolServer.Received copy = TestSupport.request(server, "Group/CopyToPhotoAlbum");
        assertEquals("1", copy.param("toClass"));
        assertEquals("S2", copy.param("studentIds"));
        assertEquals("Q1", copy.param("photoIds"));
        // Once the copy request is answered, the chooser finishes.
        TestSupport.waitFor("copied", select::isFinishing);

        // delete it from the student's album
        student.findViewById(R.id.delect_icon).performClick();
        // Deleting asks first, and only the dialog's ok button sends the request.
        ClassTab.dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        SchoolServer.Received delete = TestSupport.request(server, "Group/DeletePhoto");
        // type tells the albums apart: 0 here for a student's album, 1 below for the class album.
        assertEquals("0", delete.param("type"));
        assertEquals("Q1", delete.param("photoIds"));

        // the class album: select a whole day and delete it
        tabs.getTabAt(2).performClick();
        TestSupport.waitFor("class album", () -> TestSupport.texts(root).contains("2024-05-02"));
        // edit_right_txt switches the class album into edit mode, which reveals the select-all
        // control.
        root.findViewById(R.id.edit_right_txt).performClick();
        TestSupport.waitFor("select all", () -> TestSupport.texts(root).contains("全选"));
        TestSupport.withText(root, "全选").performClick();
        // Selecting all on the one day chooses P1 and P2, so the count shows two photos.
        TestSupport.waitFor("2 chosen", () -> TestSupport.texts(root).contains("(2照片）"));
        album.findViewById(R.id.delect_icon).performClick();
        ClassTab.dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        // The student-album delete was the first DeletePhoto request, so the class delete is the
        // second.
        TestSupport.waitFor("2 deletes", () -> server.requests("Group/DeletePhoto").size() == 2);
        delete = server.requests("Group/DeletePhoto").get(1);
        assertEquals("1", delete.param("type"));
        // The selected ids are sent comma-joined in list order.
        assertEquals("P1,P2", delete.param("photoIds"));
    }

    /** A learning map answer of count days of May 2024 from this day on, five photos a day. */
    private static String mapDays(int from, int count) {
        String photo = "{photoUrl:'http://files.test/m1.jpg'}";
        String photos = String.join(",", photo, photo, photo, photo, photo);
        StringBuilder days = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // The separator goes only between entries, and %02d pads the day, so mapDays(11, 4)
            // yields days 11 through 14.
            days.append(days.length() == 0 ? "" : ",")
                    .append(String.format("{photoAlbumDate:'2024-05-%02d', photoCount:5, photoList:[%s]}", i, photos));
        }
        return "{classPhotoInfo:[" + days + "], unUploadFileList:[]}";
    }

    @Test
    public void classSwitchedWhileNextMapPageLoads() throws Exception {
        String route = "Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize}";
        // The first answer holds ten days; after the class switch, both later requests are
        // answered with days 11 to 14.
        server = TestSupport.startServer("{'" + route + "':" + mapDays(1, 10) + "}");
        TphotoAlbumActivity album = openAlbum();
        View root = album.getWindow().getDecorView();
        TestSupport.waitFor("learning map", () -> TestSupport.texts(root).contains("2024-05-01"));
        // Only one map request so far, so index 1 below is the page-2 request and index 2 is the
        // new class's load.
        assertEquals(1, server.requests(route).size());
        RecyclerView days = null;
        // The map list lives in the LearningMapFragment's view, and the loop takes that fragment's
        // recyclerview.
        for (androidx.fragment.app.Fragment f : album.getSupportFragmentManager().getFragments()) {
            if (f instanceof LearningMapFragment) {
                days = f.getView().findViewById(R.id.recyclerview);
            }
        }
        // The cast is unchecked; the adapter is read only for its data, which shows what the map
        // holds after the race.
        BaseQuickAdapter<LearningMapTimeInfo, ?> map = (BaseQuickAdapter<LearningMapTimeInfo, ?>) days.getAdapter();

        // the end of the list asks for page 2, and the class is switched before it is answered
        TestScheduler network = new TestScheduler();
        // From here, every RxJava io subscription is queued on the TestScheduler, so the page-2
        // request does not run until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        // Scrolling to the last item asks for the next page, and the idle lets that scroll and
        // load call run.
        days.scrollToPosition(map.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Switches class through the class menu while page 2 is still queued.
        album.findViewById(R.id.class_lay).performClick();
        // The menu is a platform dialog fragment; executing pending transactions shows it before
        // its items are looked up.
        album.getFragmentManager().executePendingTransactions();
        TestSupport.withText(ClassTab.dialogWith(R.id.lv_menu).getWindow().getDecorView(), "一年级2班").performClick();
        // This answer is set before the queued request runs, so the late page 2 and the new
        // class's load both receive the days from the 11th.
        server.answer(route, mapDays(11, 4));
        // Later requests use the normal io scheduler again, and triggerActions then releases the
        // one already queued.
        RxJavaPlugins.reset();
        network.triggerActions();
        // The queued request is page 2 of the old class.
        assertEquals("2", server.requests(route).get(1).query.get("pageIndex"));

        TestSupport.waitFor("other class", () -> map.getData().stream().anyMatch(d -> "2024-05-11".equals(d.getPhotoAlbumDate())));
        // Gives a late answer time to arrive and be applied on the main looper before the list is
        // checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C2", server.requests(route).get(2).query.get("classId"));
        // Four items means only the new class's single page is shown; had the old class's late
        // page 2 been appended, there would be eight.
        assertEquals(4, map.getData().size());
        assertEquals("2024-05-11", map.getData().get(0).getPhotoAlbumDate());
    }
}
