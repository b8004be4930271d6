/*
 * Checks the message tab's list of failed video uploads under Robolectric. Records saved to
 * LocalUploadDao before the home opens drive the failure count, the list rows, a retry through a
 * started and then a bound VideoUploadService, and a delete. A second test checks that destroying
 * the teacher home drops a record at progress 100. tearDown empties the stored records, since they
 * outlive each test.
 */
package com.brinevan.ccschool.ui.teacher.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.message.service.VideoUploadService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import school.server.SchoolServer;

/** Message tab, failed uploads: a retry (the video cloud stand-in fails it again) and a delete. */
@RunWith(RobolectricTestRunner.class)
public class FailedUploadJobTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
        // The app's database outlives a test here; the uploads kept for this user go with it.
        LocalUploadDao.queryAll().clear();
        LocalUploadDao.flush();
        LocalUploadDao.reset();
    }

    @Test
    public void retriesAndDeletesFailedUploads() throws Exception {
        server = TestSupport.startServer("{}");
        TeacherHome.login(TeacherHome.TEACHER);
        Gson gson = new Gson();
        // Three records: u1 and u2 unfinished, u3 at progress 100; the tab counts two failures, so
        // u3 is not among them.
        LocalUploadDao.save(gson.fromJson("{\"uploadId\":\"u1\",\"videoType\":3,\"progress\":40,"
                + "\"videoInfo\":{\"videoId\":\"u1\",\"title\":\"运动会\"}}", LocalUploadInfo.class));
        LocalUploadDao.save(gson.fromJson("{\"uploadId\":\"u2\",\"videoType\":0,\"videoInfo\":{\"videoId\":\"u2\"}}", LocalUploadInfo.class));
        LocalUploadDao.save(gson.fromJson("{\"uploadId\":\"u3\",\"videoType\":0,\"progress\":100}", LocalUploadInfo.class));
        // Flushed before the home opens and reads the records.
        LocalUploadDao.flush();
        MainBottomTeacherTabActivity home = TeacherHome.open();

        RecyclerView categories = TeacherHome.rows(home, R.id.recyclerView, 1);
        assertTrue(TeacherHome.texts(categories).contains("您有2条视频上传失败，请点击查看！"));
        categories.getChildAt(0).performClick();
        UploadVideoErrorActivity uploads = TeacherHome.next(UploadVideoErrorActivity.class);
        // Two rows, u1 first; its videoType 3 is shown as a class-circle video with a retry
        // button.
        RecyclerView list = TeacherHome.rows(uploads, R.id.recyclerview, 2);
        assertEquals("班级圈视频 | 上传失败 | 重新上传", TeacherHome.texts(list.getChildAt(0)));

        // The retry sets the row to waiting and starts the service with videoId u1; running that
        // intent fails again and the row returns to its retry button.
        list.getChildAt(0).findViewById(R.id.upload_btn).performClick();
        TestSupport.waitFor("waiting", () -> TeacherHome.texts(list.getChildAt(0)).equals("班级圈视频 | 等待上传"));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("u1", start.getStringExtra("videoId"));
        Robolectric.buildService(VideoUploadService.class, start).create().startCommand(0, 1);
        TestSupport.waitFor("failed again", () -> TeacherHome.texts(list.getChildAt(0)).equals("班级圈视频 | 上传失败 | 重新上传"));
        // A second retry reaches the service through a binding, as the screen has seen a run; it is
        // tried and fails once more.
        VideoUploadService bound = Robolectric.buildService(VideoUploadService.class).create().get();
        // Any bindService for VideoUploadService now gets this instance's binder, so the second
        // tap reaches it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VideoUploadService.class), bound.onBind(null));
        List<String> failed = new ArrayList<>();
        LocalBroadcastManager.getInstance(uploads).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed.add(intent.getStringExtra("videoId"));
            }
        }, new IntentFilter("BROADCAST_VIDEO_UPLOAD_ERROR"));
        list.getChildAt(0).findViewById(R.id.upload_btn).performClick();
        TestSupport.waitFor("failed once more", () -> failed.size() == 1);
        assertEquals("u1", failed.get(0));
        assertEquals("班级圈视频 | 上传失败 | 重新上传", TeacherHome.texts(list.getChildAt(0)));

        // A long press on u2's row and the dialog's OK delete it; the wait is for the list to drop
        // to one row.
        list.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TeacherHome.rows(uploads, R.id.recyclerview, 1);
        // After reset the lookups show u2 gone and u1 kept.
        LocalUploadDao.reset();
        assertNull(LocalUploadDao.findByUploadId("u2"));
        assertEquals("u1", LocalUploadDao.findByUploadId("u1").getUploadId());
    }

    @Test
    public void closingTheHomeForgetsFinishedUploads() throws Exception {
        server = TestSupport.startServer("{}");
        TeacherHome.login(TeacherHome.TEACHER);
        LocalUploadDao.save(new Gson().fromJson("{\"uploadId\":\"u3\",\"videoType\":0,\"progress\":100}", LocalUploadInfo.class));
        LocalUploadDao.flush();
        // Builds, sets up and destroys the home, with nothing in between.
        Robolectric.buildActivity(MainBottomTeacherTabActivity.class).setup().destroy();
        LocalUploadDao.reset();
        // u3, finished, is gone once the home has been destroyed.
        assertNull(LocalUploadDao.findByUploadId("u3"));
    }
}
