/*
 * Drives the teacher's class album under Robolectric against a server started for each test. The
 * first test taps through the send screens and answers the media picker and album chooser with
 * results. It then runs each upload service the app started and checks the requests that reached
 * the server and the on-screen progress. The second test feeds two photo posts straight to one
 * UploadService instance and waits for both success broadcasts. Picked media are temporary files
 * whose paths are also kept in a list, which the learning-map step reads by index to build the
 * server's key answer.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.circle.upload.PhotoUploadActivity;
import com.brinevan.ccschool.ui.teacher.circle.upload.service.LearningMapUploadService;
import com.brinevan.ccschool.ui.teacher.circle.upload.service.UploadService;
import com.brinevan.ccschool.ui.teacher.dynamic.ClassTab;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import school.server.SchoolServer;

/**
 * Sending from the class album: photos to a chosen student, uploaded by the upload service with
 * their progress; photos to the learning map through its upload service; a video (the video cloud is
 * not reached); a second photo post started while the first is uploading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AlbumUploadTest {

    private SchoolServer server;
    /**
     * Every temp file path that media() creates, in creation order; it is cleared before the
     * learning-map choice so that get(0) and get(1) are the two files just picked.
     */
    private final List<String> paths = new ArrayList<>();

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    /**
     * Builds count picked items, each backed by a fresh temp file of four bytes so that every path
     * names an existing, non-empty file; suffix sets the extension, so media(1, ".mp4") gives one
     * video.
     */
    private ArrayList<LocalMedia> media(int count, String suffix) throws Exception {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("album", suffix);
            Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            paths.add(file.getPath());
            list.add(media);
        }
        return list;
    }

    /**
     * Answers the picker that the last tap opened with this choice. (The picker ignores an opening
     * within 800 ms of real time after the last one, hence the pauses before later openings.)
     */
    private static void choose(Activity screen, ArrayList<LocalMedia> media) {
        // The tap must already have started the picker for a result; the call takes that queued
        // start, so each call answers one opening.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // PictureSelector.putIntentResult packs the list the way the picker library returns it, so
        // the screen reads it as a real choice.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void giveBack(Activity from, Activity to) {
        // The result code and intent are final only once the screen finishes, so wait for that
        // before copying them.
        TestSupport.waitFor("closed", from::isFinishing);
        // Robolectric does not pass results between activities by itself; from.getIntent() is the
        // intent that `to` started, which receiveResult matches to its pending request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Runs the service the app started, as Android would. */
    private static <T extends Service> void runService(Class<T> type) {
        // Takes the oldest queued service start on the application, so calls must follow the order
        // in which the app started services.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric never runs a started service on its own; create() and then startCommand with
        // start id 1 deliver that intent as the system would.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    @Test
    public void sendAndUpload() throws Exception {
        // ALBUMS supplies the album lists, and the end-time list preselects index 0, so the
        // learning-map send uses the first end time. The empty IsValidClassEndTime answer lets the
        // send go on, and the video key route answers the video send.
        server = TestSupport.startServer("{" + ClassAlbumTest.ALBUMS + ","
                + "'Teacher/GetClassEndTimeList':{selectedIndex:0, sw:[{endTime:'10:00', isSelected:1}, {endTime:'11:00'}]},"
                + "'Group/IsValidClassEndTime':'',"
                + "'Group/GetVedioAppKey/{studentId}':{apiKey:'k1', userId:'cc1'}}");
        TphotoAlbumActivity album = ClassAlbumTest.openAlbum();
        View root = album.getWindow().getDecorView();
        SmartTabLayout tabs = album.findViewById(R.id.st);
        TextView progress = album.findViewById(R.id.upload_progress_txt);

        // photos to 李明's album
        tabs.getTabAt(1).performClick();
        // On the student tab the add button opens a dialog that offers a photo or a video.
        root.findViewById(R.id.add_img).performClick();
        ClassTab.dialogWith(R.id.send_photo_img).findViewById(R.id.send_photo_img).performClick();
        choose(album, media(2, ".jpg"));
        TSendPhotoActivity send = ClassTab.next(album, TSendPhotoActivity.class);
        // Sending before an album is chosen only shows a toast and keeps the screen open.
        send.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请选择相册", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.select_student_lay).performClick();
        SelectAlbumActivity select = ClassTab.next(send, SelectAlbumActivity.class);
        View selectRoot = select.getWindow().getDecorView();
        TestSupport.waitFor("students", () -> TestSupport.texts(selectRoot).contains("李明"));
        ((View) TestSupport.withText(selectRoot, "李明").getParent()).performClick();
        select.findViewById(R.id.bottom_lay).performClick();
        giveBack(select, send);
        assertEquals("(已选1)", ((TextView) send.findViewById(R.id.select_student_num)).getText().toString());
        ((EditText) send.findViewById(R.id.desc_edit)).setText("春游");
        send.findViewById(R.id.title_right_btn).performClick();
        // Once the send screen finishes and its result reaches the album, the progress text counts
        // 0 of the 2 photos.
        giveBack(send, album);
        assertEquals("0/2", progress.getText().toString());
        runService(UploadService.class);
        // Both photos go in one SavePhotoAlbum request; the parts whose names contain IMG are the
        // photo files.
        SchoolServer.Received saved = TestSupport.request(server, "Group/SavePhotoAlbum");
        assertEquals("S1", saved.param("studentIds"));
        assertEquals("春游", saved.param("photoRemark"));
        assertEquals(2, saved.parts.stream().filter(p -> p.contains("IMG")).count());
        // The service updates the progress text asynchronously, so poll until it reads 2/2.
        TestSupport.waitFor("uploaded", () -> progress.getText().toString().equals("2/2"));
        progress.performClick();
        PhotoUploadActivity uploads = ClassTab.next(album, PhotoUploadActivity.class);
        assertTrue(TestSupport.texts(uploads.getWindow().getDecorView()).contains("2/2"));
        // both uploads have their row on the screen
        TeacherHome.rows(uploads, R.id.recyclerview, 2);

        // photos to the learning map; none chosen is refused first
        tabs.getTabAt(0).performClick();
        // On the learning-map tab the add button opens the map send screen directly, with no
        // dialog.
        root.findViewById(R.id.add_img).performClick();
        LearningMapSendActivity map = ClassTab.next(album, LearningMapSendActivity.class);
        View mapRoot = map.getWindow().getDecorView();
        // The end times arrive from GetClassEndTimeList, so wait until the preselected one shows
        // before sending.
        TestSupport.waitFor("end times", () -> TestSupport.texts(mapRoot).contains("10:00"));
        map.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        RecyclerView tiles = map.findViewById(R.id.photo_list);
        // This pause exceeds the picker's 800 ms guard since the album's photo picker opened, so
        // the tile tap opens it again.
        Thread.sleep(900);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Reset so that paths holds only the two map photos named in the answer below.
        paths.clear();
        choose(map, media(2, ".jpg"));
        // Pairs each key with a picked path; the map service later sends these keys joined in
        // order, as K1,K2.
        server.answer("Group/SaveUploadList", "[{key:'K1', path:'" + paths.get(0) + "'}, {key:'K2', path:'" + paths.get(1) + "'}]");
        map.findViewById(R.id.title_right_btn).performClick();
        // The preselected first end time is validated before the upload list is saved.
        assertEquals("10:00", TestSupport.request(server, "Group/IsValidClassEndTime").param("endTime"));
        assertEquals("C1", TestSupport.request(server, "Group/SaveUploadList").param("classId"));
        TestSupport.waitFor("sent", map::isFinishing);
        // Counts the map loads before the service runs, so the wait below sees a new load caused
        // by the upload rather than the tab's first one.
        int mapLoads = server.requests("Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize}").size();
        runService(LearningMapUploadService.class);
        assertEquals("K1,K2", TestSupport.request(server, "Group/SavePhotoAlbum_P3").param("keys_valid"));
        TestSupport.waitFor("learning map reloaded", () -> server.requests(
                "Group/GetClassPhotoAlbumList_P3/{classId}/{userId}/{pageIndex}/{pageSize}").size() > mapLoads);

        // a video to the class album: the video cloud cannot be reached
        tabs.getTabAt(2).performClick();
        root.findViewById(R.id.add_img).performClick();
        // Again past the picker guard, counted from when the map photo picker opened.
        Thread.sleep(900);
        ClassTab.dialogWith(R.id.send_video_img).findViewById(R.id.send_video_img).performClick();
        choose(album, media(1, ".mp4"));
        send = ClassTab.next(album, TSendPhotoActivity.class);
        send.findViewById(R.id.title_right_btn).performClick();
        // Sending a video first requests the video app key.
        TestSupport.request(server, "Group/GetVedioAppKey/{studentId}");
        giveBack(send, album);
        assertEquals("0/1", progress.getText().toString());
        runService(UploadService.class);
        // The video cloud cannot be reached, so the upload fails; the progress bar hides and the
        // request-failure text is toasted.
        TestSupport.waitFor("upload failed", () -> album.findViewById(R.id.progress_lay).getVisibility() == View.GONE);
        assertEquals(album.getString(R.string.requesting_failure), ShadowToast.getTextOfLatestToast());
    }

    /** A photo post as the send screen hands it to the upload service; fromType 1 is a student's album. */
    private Intent post(int photos, int fromType) throws Exception {
        ArrayList<UploadInfo> infos = new ArrayList<>();
        for (LocalMedia photo : media(photos, ".jpg")) {
            UploadInfo info = new UploadInfo();
            info.setPath(photo.getPath());
            infos.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("classId", "C1");
        intent.putExtra("desc", "春游");
        intent.putExtra("uploadInfos", infos);
        return intent;
    }

    @Test
    public void secondPostWhileTheFirstUploads() throws Exception {
        server = TestSupport.startServer("{}");
        TeacherHome.login(TeacherHome.TEACHER);
        List<String> done = new ArrayList<>();
        // Class posts (fromType 0) and student-album posts (fromType 1) report on different
        // actions, so listening to both shows which posts finished.
        IntentFilter filter = new IntentFilter("BROADCAST_UPLOAD_PHOTO_CLASS_SUCCESS");
        filter.addAction("BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS");
        // The receiver is registered on the application's LocalBroadcastManager, the instance the
        // local broadcasts go through.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent.getAction());
            }
        }, filter);
        // One service instance receives both starts, as Android delivers a second start to a
        // service that is already running.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create();
        service.withIntent(post(2, 0)).startCommand(0, 1);
        // Start id 2 arrives before the first post has finished; this overlap is what the test
        // covers.
        service.withIntent(post(1, 1)).startCommand(0, 2);
        // The two are compared as sets because the posts may finish in either order.
        TestSupport.waitFor("both posted", () -> done.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("BROADCAST_UPLOAD_PHOTO_CLASS_SUCCESS", "BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS")),
                new HashSet<>(done));
        // each post stops the service by its own start, which Android ignores while a later start is running
        assertNotEquals(0, shadowOf(service.get()).getStopSelfId());
    }
}
