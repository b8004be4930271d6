/*
 * Runs the offline homework screens under Robolectric against a server started per test, whose
 * JSON routes are written with single quotes and then switched to double quotes. The first test
 * assigns a task with text, a unit, a photo, a video and a voice clip. It then runs the video
 * upload service and walks through urge, edit and delete on the task's detail. The other tests
 * check the unsaved-text prompt on back, that a second photo-picker opening left unanswered still
 * lets the first photo go out, and that a refused video key is broadcast as an error.
 * Homework.settle is called after each screen change before its views are read.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwAddActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwEditActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.HmUploadProgressActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService;
import com.brinevan.ccschool.upload.BatchUploadListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import school.server.SchoolServer;

/** Offline homework from the workbench tile: assign it with text, a photo, a video and a voice clip; urge, edit and delete it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineHomeworkTest {

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void assignUrgeEditAndDelete() throws Exception {
        // The SubmitStuJob answer j9 becomes the new task's id passed to its detail screen, and
        // the urge answer is the next urge time that the detail shows.
        server = TestSupport.startServer(("{'CCStuJob/GetJobDataInfo_V_2_9_0': {jobData:{jobId:'j1', courseName:'语文',"
                + " courseDate:'2024-03-01', jobCreateDate:'2024-03-01 10:00', jobContent:'背诵课文'}, submitStudentCnt:0, urgeFlag:1,"
                + " unSubmitStudentCnt:2, unSubmitStudentList:[{studentId:'s1', studentName:'李明'}, {studentId:'s2', studentName:'张华'}]},"
                + "'General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType}': [{courseDate:'2024-03-01', isInplan:1}],"
                + "'CCStuJob/GetTextBookList/{classId}/{teacherId}': [{textBookId:'b1', textBookName:'语文一上',"
                + " unitList:[{unitId:'u1', unitName:'第一单元'}]}],"
                + "'CCStuJob/SubmitStuJob_V_2_9_0': 'j9', 'Group/GetVedioAppKey/{studentId}': {apiKey:'k', userId:'cc'},"
                + "'CCStuJob/TeacherUrgeStuJob/{teacherId}/{classId}/{jobId}': '2024-03-02 10:00'}").replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        ThwTabListActivity tabs = TeacherDesk.open(TeacherDesk.workbench(), R.id.work_lay, ThwTabListActivity.class);
        Homework.settle();
        assertTrue(TestSupport.texts(tabs.getWindow().getDecorView()).contains("背诵课文"));

        // Assign: the add menu's offline entry.
        tabs.findViewById(R.id.add_img).performClick();
        // The add button opens a popup menu rather than a dialog, so its entries are read from the
        // latest popup window.
        TestSupport.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "布置线下任务").performClick();
        ThwAddActivity add = TeacherDesk.started(tabs, ThwAddActivity.class);
        Homework.settle();
        Homework.onScreen(add.findViewById(R.id.submit_btn));
        ((EditText) add.findViewById(R.id.edit_txt)).setText("朗读第一课");
        add.findViewById(R.id.submit_btn).performClick();
        // Text alone is refused until a unit is chosen.
        assertEquals("请选择进度/单元", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.unit_lay).performClick();
        Homework.settle();
        // The unit chooser is a platform DialogFragment registered under the tag LoginActivity.
        android.app.DialogFragment units = (android.app.DialogFragment) add.getFragmentManager().findFragmentByTag("LoginActivity");
        TestSupport.withText(units.getDialog().getWindow().getDecorView(), "第一单元").performClick();
        // Answers the photo and video pickers with temp files; 188 is the request code the camera
        // entry starts its picker with, as the edit test checks.
        Homework.pick(add, R.id.camera_lay, 188, Homework.file(".jpg"));
        Homework.pick(add, R.id.video_lay, 10002, Homework.file(".mp4"));
        Homework.record(add, R.id.record_lay);
        // The recording's path is read from the screen's private audioPath field so the clip can
        // be given content before submit.
        Homework.fill(ReflectionHelpers.getField(add, "audioPath"));
        add.findViewById(R.id.submit_btn).performClick();

        SchoolServer.Received submit = TestSupport.request(server, "CCStuJob/SubmitStuJob_V_2_9_0");
        String job = submit.param("SubmitStuJobJson");
        // The job JSON carries the unit, the text as penJob and a video count, while the files
        // travel as parts named IMG0, VIDEOIMG0 and AUDIO0.
        assertTrue(job, job.contains("\"unitId\":\"u1\"") && job.contains("\"penJob\":\"朗读第一课\"") && job.contains("\"videoCount\":1"));
        assertTrue(submit.parts.toString(), submit.parts.containsAll(java.util.Arrays.asList("IMG0", "VIDEOIMG0", "AUDIO0")));
        // The video goes to the upload service; the new task's detail opens.
        TestSupport.request(server, "Group/GetVedioAppKey/{studentId}");
        Homework.settle();
        // Both come from the add screen's queues: first the service start, then the detail
        // activity.
        Intent upload = shadowOf(add).getNextStartedService();
        assertEquals(MultiUploadVideoService.class.getName(), upload.getComponent().getClassName());
        Intent detailIntent = shadowOf(add).getNextStartedActivity();
        assertEquals("j9", detailIntent.getStringExtra("jobId"));
        // The upload bar of the task list shows while the service works (until it gives up on the
        // unreachable video cloud); a tap opens the upload list.
        Robolectric.buildService(MultiUploadVideoService.class, upload).create().startCommand(0, 1);
        View bar = tabs.findViewById(R.id.progress_lay);
        // Steps one task at a time, at most 50, and stops as soon as the bar shows, because the
        // bar hides again once the upload gives up.
        for (int i = 0; i < 50 && bar.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        tabs.findViewById(R.id.progress_lay).performClick();
        Activity progress = TeacherDesk.started(tabs, HmUploadProgressActivity.class);
        assertTrue(TestSupport.texts(progress.getWindow().getDecorView()).contains("任务发布"));

        // Urge, edit and delete from the task's detail.
        ThwDetailActivity detail = Robolectric.buildActivity(ThwDetailActivity.class, detailIntent).setup().get();
        Homework.settle();
        detail.findViewById(R.id.call_lay).performClick();
        // The urge goes out for j1, the id the detail route answers with, not the new j9.
        assertEquals("j1", TestSupport.request(server, "CCStuJob/TeacherUrgeStuJob/{teacherId}/{classId}/{jobId}").pathParams.get("jobId"));
        Homework.settle();
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("下次催交时间：2024-03-02 10:00"));

        detail.findViewById(R.id.change_txt).performClick();
        ThwEditActivity edit = TeacherDesk.started(detail, ThwEditActivity.class);
        Homework.settle();
        Homework.onScreen(edit.findViewById(R.id.submit_btn));
        EditText text = edit.findViewById(R.id.edit_txt);
        assertEquals("背诵课文", text.getText().toString());
        text.setText("背诵并默写课文");
        edit.findViewById(R.id.submit_btn).performClick();
        // The edit resubmits through the same SubmitStuJob route with the task's jobId, so it is
        // the second such request.
        TestSupport.waitFor("edit sent", () -> server.requests("CCStuJob/SubmitStuJob_V_2_9_0").size() == 2);
        String edited = server.requests("CCStuJob/SubmitStuJob_V_2_9_0").get(1).param("SubmitStuJobJson");
        assertTrue(edited, edited.contains("\"jobId\":\"j1\"") && edited.contains("背诵并默写课文"));
        TestSupport.waitFor("edit closes", edit::isFinishing);

        detail.findViewById(R.id.delect_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // path is the full request path, which shows that the jobId sits in the URL.
        assertEquals("/CCStuJob/DeleteStuJob/j1", TestSupport.request(server, "CCStuJob/DeleteStuJob/{jobId}").path);
        TestSupport.waitFor("detail closes", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void backWithUnsavedTextAsksFirst() throws Exception {
        server = TestSupport.startServer(("{'CCStuJob/GetJobDataInfo_V_2_9_0': {jobData:{jobId:'j1', courseName:'语文',"
                + " courseDate:'2024-03-01', jobCreateDate:'2024-03-01 10:00', jobContent:'背诵课文'}, submitStudentCnt:0, urgeFlag:1,"
                + " unSubmitStudentCnt:0},"
                + "'General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType}': [{courseDate:'2024-03-01', isInplan:1}]}")
                .replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        ThwTabListActivity tabs = TeacherDesk.open(TeacherDesk.workbench(), R.id.work_lay, ThwTabListActivity.class);
        Homework.settle();
        tabs.findViewById(R.id.add_img).performClick();
        TestSupport.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "布置线下任务").performClick();
        ThwAddActivity add = TeacherDesk.started(tabs, ThwAddActivity.class);
        Homework.settle();
        ((EditText) add.findViewById(R.id.edit_txt)).setText("朗读第一课");
        // With unsaved text, back shows a confirm dialog and keeps the screen open.
        add.onBackPressed();
        assertFalse(add.isFinishing());
        assertEquals("编辑内容未保存，是否离开？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt)).getText().toString());
    }

    @Test
    public void editKeepsPickedPhotoWhenPickerIsCancelled() throws Exception {
        server = TestSupport.startServer(("{'CCStuJob/GetTextBookList/{classId}/{teacherId}': [{textBookId:'b1', textBookName:'语文一上',"
                + " unitList:[{unitId:'u1', unitName:'第一单元'}]}], 'CCStuJob/SubmitStuJob_V_2_9_0': 'j1'}").replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        // The edit screen is started directly with a class id and a task whose textbook and unit
        // are already set, so submitting needs only the photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThwEditActivity.class);
        intent.putExtra("classId", "C1");
        intent.putExtra("thwDetailInfo", new com.google.gson.Gson().fromJson(("{jobId:'j1', courseDate:'2024-03-01的任务',"
                + " jobContent:'背诵课文', textBookId:'b1', unitId:'u1'}").replace('\'', '"'),
                com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo.class));
        ThwEditActivity edit = Robolectric.buildActivity(ThwEditActivity.class, intent).setup().get();
        Homework.settle();
        Homework.pick(edit, R.id.camera_lay, 188, Homework.file(".jpg"));
        // the picker opened again and left without a choice
        Thread.sleep(900);
        edit.findViewById(R.id.camera_lay).performClick();
        // The second opening is consumed without an answer, and the submit must still carry the
        // first photo as IMG0.
        assertEquals(188, shadowOf(edit).getNextStartedActivityForResult().requestCode);
        Homework.onScreen(edit.findViewById(R.id.submit_btn));
        edit.findViewById(R.id.submit_btn).performClick();
        SchoolServer.Received submit = TestSupport.request(server, "CCStuJob/SubmitStuJob_V_2_9_0");
        assertTrue(submit.parts.toString(), submit.parts.contains("IMG0"));
    }

    /** The server refuses to bind a task's video key: the upload reports an error, not a bound key. */
    @Test
    public void refusedVideoKeyIsReportedAsFailed() throws Exception {
        // The callback route answers with an envelope carrying code 1 and an error message, so
        // binding the key is refused.
        server = TestSupport.startServer("{'CCStuJob/SubmitJobCallBack_V_2_9_0': {'$envelope': {code:'1', desc:'任务不存在'}}}"
                .replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        // Records both actions from here on, so the test can count errors and rule out a bound-key
        // success.
        List<String> heard = TestSupport.heardActions("BROADCAST_WORK_UPLOAD_VIDEO_ERROR", "BROADCAST_HW_BIND_KEY_SUCCESS");
        UploadVideoInfo video = new UploadVideoInfo();
        video.setApiKey("k");
        video.setVideoPath(Homework.file(".mp4").getPath());
        UploadHmInfo homework = new UploadHmInfo();
        homework.setJobId("j9");
        homework.setFileInfos(new ArrayList<>(Collections.singletonList(video)));
        // The service receives the whole task as the uploadHmInfo extra: job j9 and one video with
        // its api key and file.
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), MultiUploadVideoService.class).putExtra("uploadHmInfo", homework);
        MultiUploadVideoService service = Robolectric.buildService(MultiUploadVideoService.class, upload).create().get();
        // Calling onStartCommand on the built instance lets the uploader it uses be reached
        // through reflection afterwards.
        service.onStartCommand(upload, 0, 1);
        // The video cloud hands out the file's key as its upload starts (its stand-in never does).
        BatchUploadListener cloud = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "uploader"), "listener");
        // Hands index 0, the task's only video, the key key1, which leads to the SubmitJobCallBack
        // request that binds it to j9.
        cloud.onVideoIdReady(0, "key1", 1);

        assertEquals("j9", TestSupport.request(server, "CCStuJob/SubmitJobCallBack_V_2_9_0").param("jobId"));
        // One error for the upload the video cloud stand-in refuses, one for the refused key.
        TestSupport.waitFor("key failure reported", () -> Collections.frequency(heard, "BROADCAST_WORK_UPLOAD_VIDEO_ERROR") == 2);
        assertFalse(heard.contains("BROADCAST_HW_BIND_KEY_SUCCESS"));
    }
}
