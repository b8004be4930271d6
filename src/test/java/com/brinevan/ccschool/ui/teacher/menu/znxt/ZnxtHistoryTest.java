/*
 * Drives the patrol history screens against a local school server that is started for each test
 * and stopped in tearDown. First a manager picks a school on the patrol home, and that choice
 * becomes the schoolId of the after-class list request. A teacher session then opens the same list
 * from the after-class stage screen, opens one record's detail, and deletes the other record after
 * first cancelling the prompt. Login, navigation, text reading and row waiting all come from
 * ZnxtRecordTest, so each next screen is built from the intent the previous click started.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt;

import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.next;
import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

/** A school manager looks through the after-class patrols of a school, opens one and deletes another. */
@RunWith(RobolectricTestRunner.class)
public class ZnxtHistoryTest {

    /**
     * Route of the patrol list; its recorded requests are read back to check the query parameters
     * the list sent.
     */
    static final String LIST = "CCAiPatrolHall/GetPatrollHallList";
    /**
     * Two records: the first has a class and a teacher, while the second has only a place, which
     * is what makes the second row hide its place line.
     */
    static final String RECORDS = "[{\"patrolHallId\":\"p1\",\"aphType\":4,\"className\":\"三年级一班\",\"place\":\"三年级一班教室\","
            + "\"classTeacher\":\"张老师\",\"operateDate\":\"2024-05-06 16:10\",\"operateUser\":\"李校长\"},"
            + "{\"patrolHallId\":\"p2\",\"aphType\":4,\"place\":\"操场\",\"operateDate\":\"2024-05-06 16:30\",\"operateUser\":\"李校长\"}]";
    /**
     * A JSON member rather than a whole object, so it can be spliced into the server's route map
     * beside other members.
     */
    static final String SCHOOLS = "\"Statistics/GetSchoolList/{userId}\": [{\"areaId\":\"a1\",\"areaName\":\"城东区\","
            + "\"schoolList\":[{\"schoolId\":\"s1\",\"schoolName\":\"第一小学\"},{\"schoolId\":\"s2\",\"schoolName\":\"第二小学\"}]}]";

    private SchoolServer server;

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the next test can start its own server.
        TestSupport.stopServer(server);
    }

    /**
     * Waits for exactly count rows through ZnxtRecordTest.records, which also waits until the last
     * row has its class-name view bound.
     */
    static RecyclerView rows(Activity activity, int count) {
        return ZnxtRecordTest.records(activity, count);
    }

    @Test
    public void seesPatrolsOpensOneAndDeletesAnother() throws Exception {
        // Keys of the map are route templates, and the braces name the path parameters that
        // requests are later read by.
        server = TestSupport.startServer("{" + SCHOOLS + ", \"" + LIST + "\": " + RECORDS + ","
                + "\"CCAiPatrolHall/GetPatrolHallInfo/{patrolHallId}\": {\"patrolHallId\":\"p1\",\"aphType\":4,\"className\":\"三年级一班\","
                + "\"place\":\"三年级一班教室\",\"classTeacher\":\"张老师\",\"operateDate\":\"2024-05-06 16:10\",\"isallowEdit\":1,\"isroomFlag\":1,"
                + "\"attendStuRate\":\"95%\",\"hasExceptionFlag\":1,\"exceptionDesc\":\"设施异常：投影仪不亮\",\"checkStuNum\":\"5\",\"passStuRate\":\"60%\","
                + "\"masterWellStuNum\":\"3\",\"masterPartStuNum\":\"2\",\"masterNoStuNum\":\"0\",\"teachingMaterial\":\"语文三上\","
                + "\"checkedItemList\":[{\"checkItem\":\"课堂纪律\",\"optDesc\":\"良好\"}],"
                + "\"imageInfoModel\":[{\"uf_imageUrl\":\"http://127.0.0.1/p.jpg\"}]}}");
        // A school manager chooses a school and reads its after-class patrols, with who made them.
        ZnxtRecordTest.logIn("3", 1);
        // With isManager 1 the patrol home shows the school picker, which begins on the login's
        // school s1.
        ZnxtActivity home = ZnxtRecordTest.fromWorkbench();
        TestSupport.waitFor("schools", () -> text(home, R.id.school_name_txt).equals("城东区  第一小学"));
        home.findViewById(R.id.school_lay).performClick();
        Activity schools = next(home);
        // Row 1 is the second school; returnResult then delivers the picker's result to the patrol
        // home by hand.
        TeacherHome.rows(schools, R.id.school_list, 2).getChildAt(1).performClick();
        ZnxtRecordTest.returnResult(schools, home);
        assertEquals("城东区  第二小学", text(home, R.id.school_name_txt));
        home.findViewById(R.id.kh_lay).performClick();
        Activity overview = next(home);
        assertEquals("课后巡堂记录", text(overview, R.id.title_class_txt));
        assertEquals("巡堂教务：李校长", text(rows(overview, 2).getChildAt(0), R.id.teacher_name_txt));
        // The list asks for the chosen school, s2 rather than the login's s1, with aphType 4 for
        // after-class patrols.
        assertEquals("s2", server.requests(LIST).get(0).param("schoolId"));
        assertEquals("4", server.requests(LIST).get(0).param("aphType"));

        // A teacher opens the history of their own after-class patrols from the patrol screen.
        ZnxtRecordTest.logIn("3", 0);
        // Logging in again with isManager 0 replaces the saved user, so the same workbench path
        // now opens the teacher's patrol home.
        ZnxtActivity teacherHome = ZnxtRecordTest.fromWorkbench();
        teacherHome.findViewById(R.id.kh_lay).performClick();
        // right_lay on the after-class stage screen starts the history screen, which
        // next(teacherHome) builds from the intent queued on the home.
        next(teacherHome).findViewById(R.id.right_lay).performClick();
        Activity history = next(teacherHome);
        RecyclerView list = rows(history, 2);
        assertEquals("三年级一班", text(list.getChildAt(0), R.id.class_name_txt));
        assertEquals("老师：张老师", text(list.getChildAt(0), R.id.teacher_name_txt));
        assertEquals("操场", text(list.getChildAt(1), R.id.class_name_txt));
        // The second record has no class name, so its row shows the place in the class-name slot
        // and hides the separate place line.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.place_lay).getVisibility());

        list.getChildAt(0).performClick();
        Activity detail = next(history);
        // The detail is filled from the GetPatrolHallInfo answer once it arrives, so the test
        // waits for the class name before reading any field.
        TestSupport.waitFor("detail", () -> text(detail, R.id.class_name_txt).equals("三年级一班"));
        assertEquals("课后巡堂详情", text(detail, R.id.title_txt));
        assertEquals("老师：张老师", text(detail, R.id.teacher_name_txt));
        assertEquals("95%", text(detail, R.id.cq_lv_txt));
        assertEquals("设施异常：投影仪不亮", text(detail, R.id.exception_txt));
        // A substring check, because this text holds more than the number of students checked.
        assertTrue(text(detail, R.id.check_txt).contains("抽查人数：5"));
        assertEquals("60%", text(detail, R.id.pass_rate_txt));
        assertEquals("良好", text(detail, R.id.option_txt));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.img_recyclerview)).getAdapter().getItemCount());
        // The detail answer sets isallowEdit to 1.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right_img).getVisibility()); // may be edited
        // Returning leaves the history screen and its list reference as they were, so the rows
        // below are the same views.
        detail.onBackPressed();

        // Delete: the first prompt is cancelled, the second confirmed.
        list.getChildAt(1).performLongClick();
        // The long press shows the delete prompt as the newest dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("确认删除这条巡堂记录吗?", text(prompt.getWindow().getDecorView(), R.id.dialog_txt));
        prompt.findViewById(R.id.ok_btn_cancle).performClick();
        // Cancelling sends nothing and keeps both records.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Blocks until the delete has been answered and the list has shrunk to one row.
        rows(history, 1);
        // The id sent is that of the long-pressed second record, not of the first.
        assertEquals("p2", server.requests("CCAiPatrolHall/DeleteAiPatrolHall/{patrolHallID}").get(0).param("patrolHallID"));
        // The remaining row is the first record.
        assertEquals("三年级一班", text(list.getChildAt(0), R.id.class_name_txt));
    }
}
