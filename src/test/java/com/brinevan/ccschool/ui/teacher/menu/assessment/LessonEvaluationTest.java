/*
 * Walks a teacher through evaluating one lesson against canned server answers. It opens the lesson
 * screen from its workbench tile, then grades the first item on the save screen, deletes an old
 * lesson from the history, submits, reads the class's and one student's results, and finally
 * submits again from the edit screen. Results are handed between screens by hand through the
 * shadows. server.answer swaps a route's answer mid-test so that later reloads see the new state.
 * The second test checks that an empty course list leaves only the no-lesson hint.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.menu.TeacherDesk;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LessonEvaluationTest {

    /**
     * The item list loads from this route. Its answer is swapped once the first item is saved.
     */
    private static final String TYPES = "CeClassEvaluate/GetEvaluatedTypes";
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Looks the id up under any view, including a dialog's or a row's.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The lesson's four evaluation items, the first one done or not. */
    private static String types(int firstDone) {
        // Only the first item's hasEvaluated varies. The other three stay 0, and this is why the
        // submit warning later names three items. hasAttendData with one absent name lets the
        // screen show that name, which the test waits on.
        return "{\"hasAttendData\":1,\"notAtttendStudent\":[\"王五\"],\"ClassEvalTypeList\":["
                + "{\"evalType\":1,\"evalTypeName\":\"预习完成\",\"hasEvaluated\":" + firstDone + "},"
                + "{\"evalType\":2,\"evalTypeName\":\"笔头任务\",\"hasEvaluated\":0},"
                + "{\"evalType\":3,\"evalTypeName\":\"课堂表现\",\"hasEvaluated\":0},"
                + "{\"evalType\":4,\"evalTypeName\":\"还课评价\",\"hasEvaluated\":0}]}";
    }

    private static String level(int level, String students) {
        // Level 3 gets an empty comment and isDefaultComment 0, while the other levels get a
        // default comment of their own. For example, level(1, "") gives comment "评语1",
        // isDefaultComment 1 and no students. stuTotalCount "2" appears as "/2" on the save
        // screen.
        return "{\"classEvalLevel\":" + level + ",\"stuTotalCount\":\"2\",\"classEvalDetail\":[{\"classEvalComment\":\""
                + (level == 3 ? "" : "评语" + level) + "\",\"isDefaultComment\":" + (level == 3 ? 0 : 1)
                + ",\"defaultComment\":[\"上课走神\",\"自定义\"],\"stuList\":[" + students + "]}]}";
    }

    @Test
    public void evaluatesALessonSubmitsAndReadsTheResults() throws Exception {
        // Only level 2 holds students (both of them). Picking for level 1 therefore draws from
        // that level's list, and level 3 stays empty.
        server = TestSupport.startServer("{"
                + "\"General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType}\":["
                + "{\"courseDate\":\"2024-03-04\",\"courseDay\":\"03-04\",\"courseType\":\"1\",\"isInplan\":1,\"isEnable\":1}],"
                + "\"" + TYPES + "\":" + types(0) + ","
                + "\"CeClassEvaluate/GetClasEvalList\":[{\"date\":\"2024-03-04\",\"classEvalId\":\"E1\",\"teacher\":\"王老师\",\"courseType\":\"1\"},"
                + "{\"date\":\"2024-02-26\",\"classEvalId\":\"E0\",\"teacher\":\"王老师\",\"courseType\":\"1\"}],"
                + "\"CeClassEvaluate/GetClassEvalSummary\":[{\"stuId\":\"S1\",\"stuName\":\"张三\",\"excellentCnt\":\"1\",\"goodCnt\":\"0\",\"toBeGoodCnt\":\"0\",\"classEvalId\":\"E1\",\"submitDate\":\"2024-03-04 18:00\"},"
                + "{\"stuId\":\"S2\",\"stuName\":\"李四\",\"excellentCnt\":\"0\",\"goodCnt\":\"1\",\"toBeGoodCnt\":\"0\",\"classEvalId\":\"E1\",\"submitDate\":\"2024-03-04 18:00\"}],"
                + "\"CeClassEvaluate/GetStudentClassEvalDetail\":{\"excellentCnt\":\"1\",\"goodCnt\":\"0\",\"toBeGoodCnt\":\"0\",\"className\":\"一年级1班\",\"evalDate\":\"2024-03-04\","
                + "\"classEvalInfoList\":[{\"classEvalLevel\":1,\"classEvalTypeName\":\"预习完成\",\"comment\":\"评语1\"}]},"
                + "\"CeClassEvaluate/GetClassEvalDetail\":[" + level(1, "") + "," + level(2,
                        "{\"stuId\":\"S1\",\"stuName\":\"张三\"},{\"stuId\":\"S2\",\"stuName\":\"李四\"}") + "," + level(3, "") + "]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        TAsmActivity lesson = TeacherDesk.open(home, R.id.kt_lay, TAsmActivity.class);
        // The absent student's name appears once the items have loaded, so the assertions below
        // see a finished load.
        TestSupport.waitFor("items", () -> "王五".equals(text(lesson.getWindow().getDecorView(), R.id.stuName_single_txt)));
        // The item request carries the date of the only course returned.
        assertEquals("2024-03-04", server.requests(TYPES).get(0).param("courseDate"));
        // The submit button stays hidden while no item is evaluated.
        assertEquals(View.GONE, lesson.findViewById(R.id.submit_btn).getVisibility());

        // preparation: 张三 excellent (taken from the good students), saved without to-be-better ones
        lesson.findViewById(R.id.aem_yx_img).performClick();
        TSaveAsmActivity save = TeacherDesk.started(lesson, TSaveAsmActivity.class);
        TestSupport.waitFor("levels", () -> "/2".equals(text(save.getWindow().getDecorView(), R.id.yx_total_num_txt)));
        ((View) save.findViewById(R.id.yx_lay)).findViewById(R.id.add_stu_lay).performClick();
        // The student picker is added with an empty tag through the framework FragmentManager, so
        // it is looked up by "".
        TestSupport.waitFor("picker", () -> save.getFragmentManager().findFragmentByTag("") != null);
        View picker = save.getFragmentManager().findFragmentByTag("").getView();
        RecyclerView good = picker.findViewById(R.id.slide_recyclerview);
        TestSupport.waitFor("good students", () -> good.getChildCount() == 2);
        good.getChildAt(0).performClick();
        // The picker counts its selection before the confirm.
        assertEquals("1", text(picker, R.id.select_total_num_txt));
        picker.findViewById(R.id.confirm_txt).performClick();
        assertEquals("1", text(save.getWindow().getDecorView(), R.id.yx_selected_num_txt));
        // The picked student leaves the good level, so its count goes from 2 to 1 while the
        // excellent level rises to 1.
        assertEquals("1", text(save.getWindow().getDecorView(), R.id.lh_selected_num_txt));
        save.findViewById(R.id.save_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Level 3 still has no students, which triggers this confirmation before the save.
        assertEquals("待优学生还未点评，确定要保存？", text(confirm.getWindow().getDecorView(), R.id.dialog_txt));
        // The swap must come before the confirm, because the reload that follows the save has to
        // see the first item done, or submit_btn stays hidden.
        server.answer(TYPES, types(1));
        confirm.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("saved", save::isFinishing);
        SchoolServer.Received saved = server.requests("CeClassEvaluate/CreateClassEvaluate").get(0);
        assertEquals("1", saved.param("classEvalType"));
        JsonArray levels = JsonParser.parseString(saved.param("SubmitClassEvalCommentDetailsJson")).getAsJsonArray();
        // The picked student is the first student of the first detail in the first level sent,
        // which is the excellent level.
        assertEquals("S1", levels.get(0).getAsJsonObject().getAsJsonArray("classEvalDetail").get(0).getAsJsonObject()
                .getAsJsonArray("stuList").get(0).getAsJsonObject().get("stuId").getAsString());
        // The result is passed with a null intent; the lesson screen reacts to the result code and
        // reloads.
        shadowOf(lesson).receiveResult(save.getIntent(), shadowOf(save).getResultCode(), null);
        TestSupport.waitFor("item done", () -> lesson.findViewById(R.id.submit_btn).getVisibility() == View.VISIBLE);

        // the class's evaluated lessons: an old one deleted, this one opens its students
        lesson.findViewById(R.id.ls_lay).performClick();
        HistoryTimeActivity history = TeacherDesk.started(lesson, HistoryTimeActivity.class);
        RecyclerView lessons = history.findViewById(R.id.recyclerView);
        TestSupport.waitFor("lessons", () -> lessons.getChildCount() == 2);
        // Rows follow the server's order, newest first, so row 1 is the older lesson.
        assertEquals("上课时间：2024-02-26", text(lessons.getChildAt(1), R.id.sk_time_txt));
        lessons.getChildAt(1).performLongClick();
        // Confirming the long-press dialog deletes that row's lesson, which sends its id E0.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("deleted", () -> server.requests("CeClassEvaluate/DeleteClassEvaluate").size() == 1);
        assertEquals("E0", server.requests("CeClassEvaluate/DeleteClassEvaluate").get(0).param("classEvalId"));
        lessons.getChildAt(0).performClick();
        // Tapping the newest row only needs to start the student list; that screen is not kept.
        TeacherDesk.started(history, TAsmHistoryStuListActivity.class);

        // submit with three items open, then the students' results and one student's detail
        lesson.findViewById(R.id.submit_btn).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        // The message joins the names of the three items still open, in the order of the item
        // list.
        assertEquals("笔头任务、课堂表现、还课评价评价项还未完成，是否提交？", text(submit.getWindow().getDecorView(), R.id.dialog_txt));
        submit.findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("submitted", lesson::isFinishing);
        assertEquals("2024-03-04", server.requests("CeClassEvaluate/SubmitClassEvaluate").get(0).param("courseDate"));
        // The success screen was recorded before the lesson screen finished, so it can still be
        // popped here.
        TAsmSubmitSuccessActivity done = TeacherDesk.started(lesson, TAsmSubmitSuccessActivity.class);
        done.findViewById(R.id.detail_lay).performClick();
        TAsmHistoryStuListActivity results = TeacherDesk.started(done, TAsmHistoryStuListActivity.class);
        RecyclerView students = results.findViewById(R.id.recyclerview);
        TestSupport.waitFor("results", () -> students.getChildCount() == 2);
        // The publish time is taken from the summary's submitDate.
        assertEquals("发布时间：2024-03-04 18:00", text(results.getWindow().getDecorView(), R.id.time_txt));
        // Rows follow the summary's order, and the first student has one excellent.
        assertEquals("1", text(students.getChildAt(0), R.id.yx_num));
        students.getChildAt(0).performClick();
        TAsmDetailActivity detail = TeacherDesk.started(results, TAsmDetailActivity.class);
        // The detail adds one row to add_lay for each entry of classEvalInfoList; with one entry
        // the wait ends at one row.
        TestSupport.waitFor("detail", () -> ((ViewGroup) detail.findViewById(R.id.add_lay)).getChildCount() == 1);
        assertEquals("张三的评价", text(detail.getWindow().getDecorView(), R.id.title_txt));
        // Evaluation level 1 is shown as the excellent label.
        assertEquals("优秀", text(detail.findViewById(R.id.add_lay), R.id.asm_level_txt));
        assertEquals("S1", server.requests("CeClassEvaluate/GetStudentClassEvalDetail").get(0).param("studentId"));

        // edit: submitted again from the edit screen
        results.findViewById(R.id.edit_txt).performClick();
        TAsmEditActivity edit = TeacherDesk.started(results, TAsmEditActivity.class);
        TestSupport.waitFor("edit items", () -> edit.findViewById(R.id.submit_btn).getVisibility() == View.VISIBLE);
        assertEquals("2024-03-04", text(edit.getWindow().getDecorView(), R.id.date_txt));
        edit.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.waitFor("resubmitted", edit::isFinishing);
        // The edit screen uses the same submit route, so the route now has two requests in total.
        assertEquals(2, server.requests("CeClassEvaluate/SubmitClassEvaluate").size());
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassWithoutLessonsShowsTheNoLessonHint() throws Exception {
        server = TestSupport.startServer("{"
                + "\"General/GetCourseData_V_2_8_0/{module}/{classId}/{teacherId}/{isMatched}/{courseType}\":[]}");
        TeacherDesk.login(TeacherDesk.TEACHER);
        Activity home = TeacherDesk.workbench();
        TAsmActivity lesson = TeacherDesk.open(home, R.id.kt_lay, TAsmActivity.class);
        TestSupport.waitFor("no lesson", () -> lesson.findViewById(R.id.no_time_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lesson.findViewById(R.id.aem_lay).getVisibility());
    }
}
