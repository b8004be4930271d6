/*
 * Drives the parent's class homework screens end to end against a local server that answers fixed
 * JSON per endpoint path. The main test opens the homework list from the menu, opens one lesson's
 * homework, views a classmate's answer from the title bar, then hands in text plus one picked
 * picture and checks the sent upload. The second test opens a lesson's homework straight from an
 * intent and checks that a voice the server cannot serve shows the error mark. Screens opened by
 * taps are turned into running activities through MenuJobs in the order they are started.
 */
package com.brinevan.ccschool.ui.parent.menu.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import school.server.SchoolServer;

/** The class homework of the menu tab: the list, a lesson's homework answered with text and a picture, classmates' answers. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkTest {

    private static final String LIST = "CCParentStuJob/GetJobHistoryData";
    private static final String JOB = "CCStuJob/GetStudentJobData";
    private static final String UPLOAD = "CCStuJob/UploadWork";
    private static final String CLASSMATES = "CCStuJob/GetDoneJobStuList";
    private static final String ANSWER = "CCStuJob/GetStuDoneJobDetail";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void answersTheClassHomeworkAndSeesClassmates() throws Exception {
        // One lesson with 12 of 30 students done, shown as 已提交 12/30; courseType 2 is the lesson
        // shown as 教材 below.
        server = TestSupport.startServer("{\"" + LIST + "\": [{\"stujobId\": \"j1\", \"stujobDate\": \"05-06\","
                + " \"stujobTspantxt\": \"08:00-08:45\", \"publishJobtime\": \"05-06 18:00\", \"jobstatus\": \"0\","
                + " \"publishTeacherId\": \"t1\", \"doneStunum\": \"12\", \"stuTotalnum\": \"30\", \"courseType\": 2}],"
                + "\"" + JOB + "\": {\"penJob\": \"抄写单词\", \"previewJob\": \"预习第二课\", \"returnContent\": \"朗读\"},"
                + "\"" + CLASSMATES + "\": [{\"stuName\": \"王芳\", \"jobrecordId\": \"r9\", \"submitDtime\": \"05-06 20:00\","
                + " \"ishaveWord\": 1, \"ishaveImage\": 0, \"ishaveAudio\": 0}],"
                + "\"" + ANSWER + "\": {\"wordAnswer\": \"我抄好了\"}}");
        MenuJobs.loginParent();
        HomeWorkActivity list = MenuJobs.start(MenuJobs.openFromMenu(R.id.woke_lay));
        RecyclerView works = list.findViewById(R.id.recyclerview);
        TestSupport.waitFor("homework", () -> works.getChildCount() == 1);
        // The list request sends class c1, which appears in none of the replies.
        assertEquals("c1", server.requests(LIST).get(0).param("classId"));
        assertEquals("已提交 12/30", text(works.getChildAt(0), R.id.done_num_txt));

        MenuJobs.tapRow(works, 0);
        HomeWorkDetailActivity work = MenuJobs.start(MenuJobs.nextStarted());
        View page = work.getWindow().getDecorView();
        // The detail screen fills its fields after its request returns, so the wait is on the 抄写单词
        // text.
        TestSupport.waitFor("the lesson's homework", () -> "抄写单词".equals(text(page, R.id.bt_work_txt)));
        assertEquals("教材", text(page, R.id.work_type_txt));

        // Classmates' answers, from the title bar.
        work.findViewById(R.id.title_right_btn).performClick();
        HomeWorkStuActivity classmates = MenuJobs.start(MenuJobs.nextStarted());
        RecyclerView rows = classmates.findViewById(R.id.work_stu_list);
        TestSupport.waitFor("classmates", () -> rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.stu_name) != null);
        assertEquals("王芳", text(rows.getChildAt(0), R.id.stu_name));
        rows.getChildAt(0).performClick();
        HomeWorkStuDetailActivity answer = MenuJobs.start(MenuJobs.nextStarted());
        // The classmate's answer screen uses the same field id as the edit box of the homework
        // screen.
        TestSupport.waitFor("classmate's answer", () -> "我抄好了".equals(text(answer.getWindow().getDecorView(), R.id.wz_jd_txt)));
        // The classmate row's record id r9 is what the answer request sends as jobRecordId.
        assertEquals("r9", server.requests(ANSWER).get(0).param("jobRecordId"));

        // The first submit tap, with nothing filled in, must be refused with a toast.
        work.findViewById(R.id.submit_btn).performClick();
        assertEquals("至少填入一项！", ShadowToast.getTextOfLatestToast());

        // Text and a picture from the album (the grid's add tile).
        ((EditText) work.findViewById(R.id.wz_jd_txt)).setText("单词已抄写三遍");
        GridView pictures = work.findViewById(R.id.gridView_bottom);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(work).getNextStartedActivityForResult();
        // Called only to take the picker off the queue of started screens; its result is dropped.
        MenuJobs.nextStarted();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Both paths point to the one temp file, so it exists whichever path the screen reads.
        media.setCompressPath(photo.getPath());
        shadowOf(work).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Two grid items after picking one file: the picture plus the add tile.
        assertEquals(2, pictures.getAdapter().getCount());

        work.findViewById(R.id.submit_btn).performClick();
        // The screen finishing is the sign that the upload went out and was answered.
        TestSupport.waitFor("handed in", work::isFinishing);
        SchoolServer.Received sent = server.requests(UPLOAD).get(0);
        assertEquals("单词已抄写三遍", sent.param("content"));
        assertEquals("j1", sent.param("jobId"));
        // The picked picture travels as an upload part named IMG0.
        assertTrue(sent.parts.contains("IMG0"));

    }

    @Test
    public void aVoiceThatCannotBeDownloadedShowsTheError() throws Exception {
        // The lesson's only voice points at a path the server has no file for.
        server = TestSupport.startServer("{\"" + JOB + "\": {\"penJob\": \"抄写单词\","
                + " \"uf_audioInfoList\": [{\"uf_audioUrl\": \"files/missing.aac\", \"uf_audioTimespan\": \"3000\"}]}}");
        MenuJobs.loginParent();
        // Opened straight from an intent, with the job id, class id and isEval value that a list
        // row would pass.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailActivity.class);
        open.putExtra("jobId", "j1");
        open.putExtra("classId", "c1");
        open.putExtra("isEval", "0");
        HomeWorkDetailActivity work = MenuJobs.start(open);
        TestSupport.waitFor("the lesson's homework", () -> "抄写单词".equals(text(work.getWindow().getDecorView(), R.id.bt_work_txt)));

        // The server has no such file: the voice shows the error mark, not the download spinner.
        View voice = work.findViewById(R.id.voice_view);
        voice.performClick();
        TestSupport.waitFor("the error mark", () -> voice.findViewById(R.id.download_error).getVisibility() == View.VISIBLE);
        // Once the error mark shows, the download spinner must be hidden.
        assertEquals(View.GONE, voice.findViewById(R.id.download_progress).getVisibility());
    }
}
