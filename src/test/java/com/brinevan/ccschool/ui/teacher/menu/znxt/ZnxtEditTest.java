/*
 * Drives the correction of recorded patrols under Robolectric against a scripted SchoolServer.
 * openEditor walks from the patrol home through one stage's history and the first record's detail
 * to that record's edit screen, which is filled from the DETAIL reply. The first test fully edits
 * the first stage, then edits each of the other four stages once, checking every save for the
 * stage number, the record id and the changed answers. The second test checks that editors still
 * open when the class's locale data lists no teacher.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt;

import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.chooseOption;
import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.next;
import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.returnResult;
import static com.brinevan.ccschool.ui.teacher.menu.znxt.ZnxtRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

/** A teacher corrects patrols already recorded, from each patrol's detail. */
@RunWith(RobolectricTestRunner.class)
public class ZnxtEditTest {

    /**
     * Detail of record p1, reused by both tests. It allows editing and holds an exception of type
     * 5, counts written with a unit suffix, two check items each with one selected option, and one
     * stored image, f1. The second test strips a teacher entry from the embedded LOCALES by exact
     * text replacement, so that fragment must stay identical in LOCALES or the replacement changes
     * nothing.
     */
    static final String DETAIL = "{\"patrolHallId\":\"p1\",\"className\":\"三年级一班\",\"place\":\"三年级一班教室\",\"classTeacher\":\"张老师\","
            + "\"isallowEdit\":1,\"isroomFlag\":1,\"hasExceptionFlag\":1,\"exceptionType\":\"5\",\"exceptionDesc\":\"设施异常：投影仪不亮\","
            + "\"classDuration\":\"第一节\",\"absentStuNum\":\"2人\",\"previewStuNum\":\"30人\",\"handinStuNum\":\"35人\",\"correctStuNum\":\"20人\",\"lstCascadeData\":" + ZnxtRecordTest.LOCALES + ","
            + "\"checkedItemList\":[{\"checkItemId\":\"k1\",\"checkItem\":\"课前准备\",\"optList\":[{\"optId\":\"o1\",\"opt\":\"良好\",\"isSelected\":1},"
            + "{\"optId\":\"o2\",\"opt\":\"自定义\"}]},{\"checkItemId\":\"k2\",\"checkItem\":\"黑板整洁\",\"optList\":"
            + "[{\"optId\":\"o3\",\"opt\":\"整洁\",\"isSelected\":1},{\"optId\":\"o4\",\"opt\":\"不整洁\"}]}],"
            + "\"imageInfoModel\":[{\"uf_imageFileid\":\"f1\",\"uf_imageUrl\":\"http://127.0.0.1/p.jpg\"}],\"videoInfoModel\":[]}";

    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** From the patrol home: the stage, its history, the first record's detail, its edit screen. */
    static Activity openEditor(ZnxtActivity home, int tile) {
        // Each call starts over from the same home, so it can be repeated once per stage tile.
        home.findViewById(tile).performClick();
        next(home).findViewById(R.id.right_lay).performClick();
        Activity history = next(home);
        ZnxtRecordTest.records(history, 1).getChildAt(0).performClick();
        Activity detail = next(history);
        // The class name is awaited because the detail arrives from the server after the screen
        // starts.
        TestSupport.waitFor("detail", () -> text(detail, R.id.class_name_txt).equals("三年级一班"));
        detail.findViewById(R.id.right_img).performClick();
        Activity editor = next(detail);
        ZnxtRecordTest.banded(editor);
        return editor;
    }

    @Test
    public void editsRecordedPatrols() throws Exception {
        // One record, p1, in every history, plus its detail and reference data giving the class 40
        // students.
        server = TestSupport.startServer("{\"" + ZnxtHistoryTest.LIST + "\": [{\"patrolHallId\":\"p1\",\"className\":\"三年级一班\","
                + "\"place\":\"三年级一班教室\",\"classTeacher\":\"张老师\"}],"
                + "\"CCAiPatrolHall/GetPatrolHallInfo/{patrolHallId}\": " + DETAIL + ","
                + "\"CCAiPatrolHall/GetClassReferenceData/{classId}/{teacherId}/{courseType}\": {\"studentCnt\":40}}");
        ZnxtRecordTest.logIn("3", 0);
        ZnxtActivity home = ZnxtRecordTest.fromWorkbench();

        Activity editor = openEditor(home, R.id.kq_lay);
        assertEquals("三年级一班教室", text(editor, R.id.class_room_txt));
        assertEquals("三年级一班", text(editor, R.id.class_txt));
        assertEquals("设施异常：投影仪不亮", text(editor, R.id.yc_edittxt));
        TestSupport.waitFor("counts", () -> text(editor, R.id.absence_txt).equals("2人"));
        // 95% follows from the 40 students in the reference data with 2 absent: 38 out of 40.
        assertEquals("95%", text(editor, R.id.absence_rate_txt));
        ViewGroup course = editor.findViewById(R.id.come_lay);
        // Child 1 of come_lay holds the second check item, whose selected option is replaced by
        // the other one.
        assertEquals("整洁", text(course.getChildAt(1), R.id.option_txt));
        course.getChildAt(1).findViewById(R.id.option_txt).performClick();
        chooseOption(editor, "不整洁");
        RecyclerView photos = editor.findViewById(R.id.photo_list);
        TestSupport.waitFor("photos", () -> photos.getChildCount() == 2); // the photo and the add tile
        photos.getChildAt(0).findViewById(R.id.right_finsh_img).performClick();
        // Removing the only photo drops the count to 0, and its file id is later sent for
        // deletion.
        assertEquals("0", text(editor, R.id.photo_num_txt));
        editor.findViewById(R.id.xt_submit_btn).performClick();
        TestSupport.waitFor("saved", () -> editor.isFinishing());
        assertEquals("巡堂修改完成", ShadowToast.getTextOfLatestToast());
        SchoolServer.Received saved = server.requests(ZnxtRecordTest.SUBMIT).get(0);
        assertEquals("p1", saved.param("patrolHallId"));
        assertEquals("1", saved.param("aphType"));
        // Each deleted file id is followed by a comma, so the single id f1 is sent with a trailing
        // comma.
        assertEquals("f1,", saved.param("deleteFileKeys"));
        assertEquals("5", saved.param("exceptionType"));
        assertEquals("2", saved.param("absentStuNum"));
        assertTrue(saved.param("checkItemListJson").contains("不整洁"));

        // The other four stages' editors: one answer changed, sent for the same record.
        int[] tiles = {R.id.kz_lay, R.id.kj_lay, R.id.kh_lay, R.id.jjb_lay};
        // Stage i of this loop is saved as aphType i + 2, so 2 to 5, after the first stage's 1.
        for (int i = 0; i < tiles.length; i++) {
            Activity stageEditor = openEditor(home, tiles[i]);
            assertEquals("三年级一班教室", text(stageEditor, R.id.class_room_txt));
            stageEditor.findViewById(R.id.option_txt).performClick();
            chooseOption(stageEditor, "自定义");
            stageEditor.findViewById(R.id.xt_submit_btn).performClick();
            // Saving with the custom option chosen and its text empty is refused with a toast
            // before any request.
            assertEquals("自定义内容不能为空！", ShadowToast.getTextOfLatestToast());
            ((android.widget.EditText) stageEditor.findViewById(R.id.edit_txt)).setText("改" + i);
            stageEditor.findViewById(R.id.confirm_btn).performClick();
            stageEditor.findViewById(R.id.xt_submit_btn).performClick();
            // Copied to a final local so the lambda can capture it. One save already exists, so
            // the loop's save for index i brings the total to i + 2.
            int count = i + 2;
            TestSupport.waitFor("saved", () -> server.requests(ZnxtRecordTest.SUBMIT).size() == count);
            SchoolServer.Received edited = server.requests(ZnxtRecordTest.SUBMIT).get(i + 1);
            assertEquals(String.valueOf(i + 2), edited.param("aphType"));
            assertEquals("p1", edited.param("patrolHallId"));
            assertTrue(edited.param("checkItemListJson").contains("改" + i));
        }
    }

    @Test
    public void editorsOpenWhenTheClassListsNoTeacher() throws Exception {
        server = TestSupport.startServer("{\"" + ZnxtHistoryTest.LIST + "\": [{\"patrolHallId\":\"p1\",\"className\":\"三年级一班\"}],"
                + "\"CCAiPatrolHall/GetPatrolHallInfo/{patrolHallId}\": "
                + DETAIL.replace("[{\"teacherId\":\"t7\",\"teacherName\":\"张老师\",\"courseType\":1}]", "[]") + "}");
        ZnxtRecordTest.logIn("3", 0);
        ZnxtActivity home = ZnxtRecordTest.fromWorkbench();
        for (int tile : new int[]{R.id.kq_lay, R.id.kz_lay}) {
            Activity editor = openEditor(home, tile);
            assertEquals("三年级一班", text(editor, R.id.class_txt));
            assertEquals("选择老师", text(editor, R.id.teacher_name_txt));
        }
    }
}
