/*
 * Walks a teacher through grading one submitted offline homework and then finding it on the
 * excellent list. The local server serves the job info, the student's record and the comment
 * templates. The student's photo is a real white PNG written to a temp file, and its path replaces
 * the PHOTO token in the replies so the doodle screen can load it. Robolectric only records
 * activities started for a result, so the test builds each child screen itself and hands its
 * result back with receiveResult. Native graphics mode makes the bitmap and the doodle canvas
 * really draw.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.ParentHome;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.HwDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwCommentActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwExcellentActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwTemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import cn.hzw.doodle.activity.LtDooleActivity;
import school.server.SchoolServer;

/** Grading a student's offline homework: doodle on the photo, level, text from a template, voice, excellent; then the excellent list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradeHomeworkTest {

    /**
     * Shared by the test and tearDown, which stops it after the test.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void gradeAndMarkExcellent() throws Exception {
        // The temp file gets a 200x100 all-white PNG. Its path is later substituted for PHOTO in
        // the file and cover URLs.
        File photo = File.createTempFile("answer", ".png");
        Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A job fragment used in both the first reply and the later updated reply. Both therefore
        // describe task j1, with one student submitted and one not.
        String job = "jobData:{jobId:'j1', courseName:'语文', courseDate:'2024-03-01', jobCreateDate:'2024-03-01 10:00', jobContent:'背诵课文'},"
                + " submitStudentCnt:1, unSubmitStudentCnt:1, unSubmitStudentList:[{studentId:'s2', studentName:'张华'}],";
        // The JSON is written with single quotes for readability in Java. The final replace turns
        // them into the double quotes JSON needs, so no value may itself contain an apostrophe.
        server = TestSupport.startServer(("{'CCStuJob/GetJobDataInfo_V_2_9_0': {" + job + " goodJobCount:0,"
                + " submitStudentInfo:{unEvaluatedStudentCnt:1, unEvaluatedStudentList:[{jobID:'j1', jobRecordID:'r1',"
                + " jobRecordDate:'2024-03-01 20:00', jobRecordCount:1, evalLevel:'', stuInfo:{studentId:'s1', studentName:'李明'}}]}},"
                + "'CCStuJob/GetStudentJobRecord_V_2_9_0': [{stuInfo:{studentId:'s1', studentName:'李明'}, jobRecord:{jobRecordId:'r1',"
                + " jobRecordDate:'2024-03-01 20:00', answer:'我背完了', hasJobEval:0, jobEvalLevel:'',"
                + " jobRecordFileList:[{fileId:'f1', type:1, coverUrl:'PHOTO', thumbCoverUrl:'PHOTO', sort:1}]}}],"
                + "'Teacher/GetCCScoringtermdetail': [{itemName:'表扬', itemValueList:[{itemValue:'书写工整，继续保持'}]}]}")
                .replace("PHOTO", photo.getPath()).replace('\'', '"'));
        TeacherDesk.login(TeacherDesk.TEACHER);
        ThwTabListActivity tabs = TeacherDesk.open(TeacherDesk.workbench(), R.id.work_lay, ThwTabListActivity.class);
        // Lets the job-info request and its reply run. The tab label "未评价（1）" comes from
        // unEvaluatedStudentCnt 1.
        Homework.settle();
        assertTrue(TestSupport.texts(tabs.getWindow().getDecorView()).contains("未评价（1）"));
        Homework.row(tabs.findViewById(R.id.comment_recyclerView), 0).performClick();
        ThwCommentActivity grading = TeacherDesk.started(tabs, ThwCommentActivity.class);
        Homework.settle();
        // The grading screen opens with a dialog. The test taps its tip_img before reading the
        // student's answer from the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_img).performClick();
        assertTrue(TestSupport.texts(grading.getWindow().getDecorView()).contains("我背完了"));

        // A red stroke across the student's photo.
        Homework.row(grading.findViewById(R.id.recyclerview), 0).findViewById(R.id.correct_lay).performClick();
        // The correct_lay tap must have started the doodle screen with request code 10028.
        // startedForResult fails if anything else was started.
        Intent doodleIntent = Homework.startedForResult(grading, 10028);
        LtDooleActivity doodle = Robolectric.buildActivity(LtDooleActivity.class, doodleIntent).setup().get();
        FrameLayout box = doodle.findViewById(cn.hzw.doodle.R.id.lt_doodle_container);
        // The drawing view is added to the container only once the picture has loaded, so the test
        // waits for that single child.
        TestSupport.waitFor("picture", () -> box.getChildCount() == 1);
        View decor = doodle.getWindow().getDecorView();
        // Robolectric windows have no size of their own. Measuring and laying out the decor at
        // 400x700 gives the canvas a height, so the stroke coordinates land on it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 400, 700);
        View canvas = box.getChildAt(0);
        // The stroke runs along the vertical middle: one down at x 50, thirty moves from 60 to 350
        // in steps of 10, and one up at 350.
        float y = canvas.getHeight() / 2f;
        stroke(canvas, MotionEvent.ACTION_DOWN, 50, y);
        for (int x = 60; x <= 350; x += 10) {
            stroke(canvas, MotionEvent.ACTION_MOVE, x, y);
        }
        stroke(canvas, MotionEvent.ACTION_UP, 350, y);
        doodle.findViewById(cn.hzw.doodle.R.id.finsh_lay).performClick();
        // finsh_lay saves the drawing and ends the doodle screen; the test waits until it is
        // finishing before taking its result.
        TestSupport.waitFor("doodle saved", doodle::isFinishing);
        // Passes the doodle's result code and intent to the grading screen as the system would.
        // This is what opens the comment sheet with the doodled photo.
        shadowOf(grading).receiveResult(doodleIntent, shadowOf(doodle).getResultCode(), shadowOf(doodle).getResultIntent());
        Homework.settle();

        // The comment sheet opens with the doodled photo; a level is required.
        View sheet = grading.getWindow().getDecorView();
        // performClick works even on a view that is off screen, so the test first checks the
        // button can really be reached.
        Homework.onScreen(sheet.findViewById(R.id.submit_txt));
        sheet.findViewById(R.id.submit_txt).performClick();
        // Submitting without a level only shows this toast, and no request is sent.
        assertEquals("请选择评价等级！", ShadowToast.getTextOfLatestToast());
        // a_img picks level A, which later appears in the request as jobEvalLevel "A".
        sheet.findViewById(R.id.a_img).performClick();
        ((EditText) sheet.findViewById(R.id.edit_txt)).setText("背得很流利");
        sheet.findViewById(R.id.template_lay).performClick();
        // 10007 is the request code of the template picker, which the template tap must have
        // started.
        Intent templateIntent = Homework.startedForResult(grading, 10007);
        ThwTemplateActivity templates = Robolectric.buildActivity(ThwTemplateActivity.class, templateIntent).setup().get();
        Homework.settle();
        // Choosing the first template returns its text. The sheet appends it on a new line after
        // the typed text, giving "背得很流利\n书写工整，继续保持".
        Homework.row(templates.findViewById(R.id.recycleview), 0).performClick();
        shadowOf(grading).receiveResult(templateIntent, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        assertEquals("背得很流利\n书写工整，继续保持", ((EditText) sheet.findViewById(R.id.edit_txt)).getText().toString());
        Homework.record(grading, R.id.record_lay);
        // Reads the clip path from the private commentDialog's audioUrl field by reflection.
        // Filling it gives the upload bytes, so it is sent as AUDIO0.
        Homework.fill(ReflectionHelpers.getField(ReflectionHelpers.getField(grading, "commentDialog"), "audioUrl"));
        // This tap is the excellent mark, so the request must then carry goodJobRecord "1".
        sheet.findViewById(R.id.explain_lay).performClick();
        sheet.findViewById(R.id.submit_txt).performClick();

        // The evaluation carries its fields as JSON in jsonString and its files as multipart
        // parts. The doodled photo's part name contains the record id r1.
        SchoolServer.Received eval = TestSupport.request(server, "CCStuJob/SubmitJobEvalData_V_2_9_0");
        String json = eval.param("jsonString");
        assertTrue(json, json.contains("\"jobRecordIds\":\"r1\"") && json.contains("\"jobEvalLevel\":\"A\"")
                && json.contains("\"goodJobRecord\":\"1\"") && json.contains("书写工整"));
        assertTrue(eval.parts.toString(), eval.parts.contains("IMG_r1_0_1") && eval.parts.contains("AUDIO0"));
        // A successful evaluation closes the grading screen and shows the success toast.
        TestSupport.waitFor("graded", grading::isFinishing);
        assertEquals("点评成功！", ShadowToast.getTextOfLatestToast());

        // Back on the list, now with one excellent homework: its list and the task's detail.
        server.answer("CCStuJob/GetJobDataInfo_V_2_9_0", ("{" + job + " goodJobCount:1, submitStudentInfo:{evaluatedStudentCnt:1,"
                + " evaluatedStudentList:[{jobID:'j1', jobRecordID:'r1', evalLevel:'A', isGoodJobRecord:1, stuInfo:{studentId:'s1', studentName:'李明'}}]}}")
                .replace('\'', '"'));
        // The list reloads when it gets RESULT_OK for 10016, the request code it used to open
        // grading. That start is consumed here and answered by hand.
        shadowOf(tabs).receiveResult(Homework.startedForResult(tabs, 10016), Activity.RESULT_OK, null);
        Homework.settle();
        // The 排行榜 count comes from goodJobCount 1.
        assertTrue(TestSupport.texts(tabs.getWindow().getDecorView()).contains("排行榜（1）"));
        tabs.findViewById(R.id.excellent_lay).performClick();
        ThwExcellentActivity excellent = TeacherDesk.started(tabs, ThwExcellentActivity.class);
        Homework.settle();
        assertTrue(TestSupport.texts(excellent.getWindow().getDecorView()).contains("李明"));
        excellent.findViewById(R.id.hw_title_lay).performClick();
        HwDetailActivity task = TeacherDesk.started(excellent, HwDetailActivity.class);
        assertTrue(TestSupport.texts(task.getWindow().getDecorView()).contains("背诵课文"));
    }

    /**
     * Builds a single-pointer event with no meta state and the current uptime for both down time
     * and event time. It is dispatched directly to the view and then recycled back to the event
     * pool.
     */
    private static void stroke(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
