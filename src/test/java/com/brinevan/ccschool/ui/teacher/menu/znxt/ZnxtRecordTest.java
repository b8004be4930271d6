/*
 * Drives the patrol feature end to end under Robolectric: a teacher logs in, opens the patrol home
 * from the workbench, fills and submits a patrol form for each of five stages, and the video
 * upload service then works through the queued patrols. A SchoolServer started from DATA answers
 * the routes the screens call and keeps their requests, which the tests read back through
 * requests(route). The static helpers move from screen to screen by turning each started intent
 * into a built activity. They also tap rows in menus, popups and lists, and wait until views or
 * requests appear. Two further tests call ZnxtUploadVideoService directly to check how queued
 * patrols and failed videos are handled.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.TeacherHome;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.service.ZnxtUploadVideoService;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.upload.BatchUploadListener;
import com.brinevan.ccschool.upload.UploadManager;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import school.server.SchoolServer;

/** Recording a patrol at each stage, as a teacher reaches it from the patrol tile of the workbench. */
@RunWith(RobolectricTestRunner.class)
public class ZnxtRecordTest {

    /**
     * Route of the patrol submission; the tests count its requests to tell whether a record has
     * been sent and to read the parameters it carried.
     */
    static final String SUBMIT = "CCAiPatrolHall/SubmitAiPatrolHallData";
    /**
     * Two locales: L1 is a room (isroomFlag 1) holding class c1 with one teacher of course type 1,
     * and L2 has no class list; choosing L1 is what fills the class and teacher fields of the
     * forms.
     */
    static final String LOCALES = "[{\"localeId\":\"L1\",\"localeName\":\"三年级一班教室\",\"isroomFlag\":1,"
            + "\"lstClassInfo\":[{\"classId\":\"c1\",\"className\":\"三年级一班\",\"lstTeacherInfo\":"
            + "[{\"teacherId\":\"t7\",\"teacherName\":\"张老师\",\"courseType\":1}]}]},"
            + "{\"localeId\":\"L2\",\"localeName\":\"操场\",\"isroomFlag\":0}]";
    /**
     * Maps each route the patrol screens call to its answer body: both cascade routes share
     * LOCALES, the duration route lists two periods, the two check items have two options each,
     * and studentCnt 40 is the class size the absence rate is reckoned on.
     */
    static final String DATA = "{\"CCAiPatrolHall/GetCascadeListData/{schoolId}\": " + LOCALES + ","
            + "\"CCAiPatrolHall/GetInClassCascadeListData\": " + LOCALES + ","
            + "\"CCAiPatrolHall/GetPatrolHallDurationData/{schoolId}\": [\"第一节\", \"第二节\"],"
            + "\"CCAiPatrolHall/GetAiPotralHallCheckItem/{aphType}\": ["
            + "{\"checkItemId\":\"k1\",\"checkItem\":\"课前准备\",\"optList\":[{\"optId\":\"o1\",\"opt\":\"良好\"},{\"optId\":\"o2\",\"opt\":\"自定义\"}]},"
            + "{\"checkItemId\":\"k2\",\"checkItem\":\"黑板整洁\",\"optList\":[{\"optId\":\"o3\",\"opt\":\"整洁\"},{\"optId\":\"o4\",\"opt\":\"不整洁\"}]}],"
            + "\"CCAiPatrolHall/GetClassReferenceData/{classId}/{teacherId}/{courseType}\": {\"studentCnt\":40},"
            + "\"General/GetVideoAppKey\": {\"apiKey\":\"k\",\"userId\":\"cc1\"}}";

    /**
     * Started anew by each test and stopped in tearDown; a test that stops it early sets it to
     * null.
     */
    private SchoolServer server;

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Stores a signed-in user in MyDroid with the given identity type and manager flag and one
     * school s1 holding class c1; each test logs in before opening a screen so the screens find a
     * user, a token and a school.
     */
    static void logIn(String identityType, int manager) {
        MyDroid.getInstance().saveUserInfo(new Gson().fromJson("{\"userId\":\"u1\",\"userName\":\"李校长\",\"userToken\":\"tk\","
                + "\"registrarSchoolId\":\"s1\",\"userIdentityType\":\"" + identityType + "\",\"isManager\":" + manager + ",\"menuList\":[[99],[99]],"
                + "\"schoolInfoList\":[{\"schoolId\":\"s1\",\"schoolName\":\"第一小学\",\"classInfoList\":[{\"classId\":\"c1\",\"className\":\"三年级一班\"}]}]}", UserInfo.class));
    }

    /** The patrol home, opened from its tile on the teacher home's workbench. */
    static ZnxtActivity fromWorkbench() {
        MainBottomTeacherTabActivity teacherHome = TeacherHome.open();
        // Opens the workbench menu so its tile grid is laid out.
        teacherHome.findViewById(R.id.menu_lay).performClick();
        // Waits until the grid shows six tiles; the fifth, at index 4, is the patrol tile.
        RecyclerView tiles = TeacherHome.rows(teacherHome, R.id.recyclerview_btn, 6);
        tiles.getChildAt(4).performClick();
        // Builds the activity the tile started and checks that it is the patrol home.
        return TeacherHome.next(ZnxtActivity.class);
    }

    /**
     * Builds the activity the given one last started, from the class named in its intent, and runs
     * it through setup so its views exist and its first requests go out; a class that cannot be
     * loaded fails the test. getNextStartedActivity consumes the intent, so each started screen
     * can be taken only once.
     */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of the latest bottom menu that shows this text. */
    static void chooseMenu(String text) {
        // The menu is a dialog that may show only after a request returns, so this waits until the
        // latest dialog is showing and holds the lv_menu list; each row must be a TextView and is
        // matched on its exact text.
        TestSupport.waitFor("menu", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu) != null);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** Taps the option of the bottom option popup that shows this text. */
    static void chooseOption(Activity activity, String text) {
        // The option popup places its list under id recyclerview in the activity's own view tree;
        // the wait covers the options being laid out.
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor("options", () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.option_txt)).getText().toString())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popup closes
                // The popup has closed once its list no longer resolves from the activity.
                assertNull(activity.findViewById(R.id.recyclerview));
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Taps the item at position in a list once at least position + 1 items are laid out; the tests
     * use it for the first photo or video slot and for the first row of the upload history.
     */
    static void tapListItem(Activity activity, int listId, int position) throws InterruptedException {
        Thread.sleep(900); // the picker ignores a second launch within 800 ms
        RecyclerView list = activity.findViewById(listId);
        TestSupport.waitFor("list items", () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /** The picker answers the last request the screen started with this media file. */
    static void pick(Activity activity, File file) {
        // Takes the picker launch the screen made, checks it went to PictureSelectorActivity, and
        // answers it with a one-item result from PictureSelector.putIntentResult that holds only
        // the file path.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", request.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    /**
     * Depth-first search from root, root included, returning the first view of the type in child
     * order, or null when there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the wheel of the shown picker to this row and confirms. */
    static void pickWheel(Activity activity, int row) {
        View done = activity.findViewById(R.id.tv_finish);
        // The wheel sits in the same window as the finish button, so the search starts at that
        // button's root view and turns the first WheelView it meets.
        find(done.getRootView(), WheelView.class).setCurrentItem(row);
        done.performClick();
    }

    /** Waits until the patrol list shows this many records. */
    static RecyclerView records(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Both the count and the last row's class name view must be in place, so a list whose last
        // row is not yet bound does not pass.
        TestSupport.waitFor("records", () -> list.getChildCount() == count
                && list.getChildAt(count - 1).findViewById(R.id.class_name_txt) != null);
        return list;
    }

    /** Waits until the server has had this many requests of the route and their answers are in. */
    static void answered(SchoolServer server, String route, int count) throws InterruptedException {
        // Waits for the request count, then allows 300 ms for the answer to arrive and idles the
        // main looper so callbacks posted for it run before the test reads any view.
        TestSupport.waitFor(route, () -> server.requests(route).size() == count);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The finished screen hands its result to the one that started it. */
    static void returnResult(Activity child, Activity parent) {
        // The child must have called finish; its result code and intent go to the parent as the
        // answer to the child's own starting intent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The header picture is a band that the white title, back and history icons read on. */
    static void banded(Activity stage) {
        assertNotNull(stage.findViewById(R.id.znxt_top_img).getBackground());
    }

    /**
     * Text of the TextView with this id under a view, used for rows and list items; the Activity
     * overload below does the same from the activity's window.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsAPatrolAtEachStage() throws Exception {
        server = TestSupport.startServer(DATA);
        logIn("3", 0);
        ZnxtActivity home = fromWorkbench();

        // First stage: the before-class patrol; its screen loads the two check items of DATA into
        // come_lay, which the wait counts.
        home.findViewById(R.id.kq_lay).performClick();
        Activity before = next(home);
        assertEquals("课前巡堂", text(before, R.id.title_txt));
        banded(before);
        ViewGroup course = before.findViewById(R.id.come_lay);
        TestSupport.waitFor("check items", () -> course.getChildCount() == 2);

        // Submitting with no locale chosen is refused with a toast.
        before.findViewById(R.id.xt_submit_btn).performClick();
        assertEquals("请选择巡堂地点！", ShadowToast.getTextOfLatestToast());

        // Choosing room locale L1 brings up a tip dialog; once it is closed, the class and teacher
        // fields come from L1's class list.
        before.findViewById(R.id.classRoom_lay).performClick();
        chooseMenu("三年级一班教室");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick(); // the classroom tip
        assertEquals("三年级一班", text(before, R.id.class_txt));
        assertEquals("张老师", text(before, R.id.teacher_name_txt));
        before.findViewById(R.id.class_lay).performClick();
        chooseMenu("三年级一班");
        // Choosing the class from its menu makes a second class-size request; waiting for both
        // means studentCnt 40 is known before the absence count is set.
        answered(server, "CCAiPatrolHall/GetClassReferenceData/{classId}/{teacherId}/{courseType}", 2); // the class size

        before.findViewById(R.id.absence_txt).performClick();
        // Row 3 of the wheel reads as 2 absent; with 40 students the rate is (40 - 2) / 40 = 38 /
        // 40 = 95%.
        pickWheel(before, 3);
        assertEquals("2人", text(before, R.id.absence_txt));
        assertEquals("95%", text(before, R.id.absence_rate_txt));
        // Check items: the first answered with a text of one's own, the second with an option.
        View first = course.getChildAt(0);
        // Picking the custom option shows the item's custom layout; submitting while its text is
        // empty is refused, so the text is typed and confirmed before the second item is set.
        first.findViewById(R.id.option_txt).performClick();
        chooseOption(before, "自定义");
        assertEquals(View.VISIBLE, first.findViewById(R.id.custom_lay).getVisibility());
        before.findViewById(R.id.xt_submit_btn).performClick();
        assertEquals("自定义内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) first.findViewById(R.id.edit_txt)).setText("学生提前到齐");
        first.findViewById(R.id.confirm_btn).performClick();
        assertTrue(text(before, R.id.custom_detail_txt).startsWith("学生提前到齐"));
        course.getChildAt(1).findViewById(R.id.option_txt).performClick();
        chooseOption(before, "不整洁");
        assertEquals("不整洁", ((TextView) course.getChildAt(1).findViewById(R.id.option_txt)).getText().toString());

        // The photo gets three bytes and the video stays empty; their paths are what the submit
        // info is checked to carry.
        File photo = File.createTempFile("board", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        File video = File.createTempFile("lesson", ".mp4");
        tapListItem(before, R.id.photo_list, 0);
        pick(before, photo);
        assertEquals("1", text(before, R.id.photo_num_txt));
        tapListItem(before, R.id.video_list, 0);
        pick(before, video);
        assertEquals("1", text(before, R.id.video_num_txt));

        // With every field valid the screen starts the finished screen, which the wait looks for.
        before.findViewById(R.id.xt_submit_btn).performClick();
        TestSupport.waitFor("patrol saved", () -> shadowOf(before).peekNextStartedActivity() != null);
        Activity done = next(before);
        assertEquals("课前巡堂完成", text(done, R.id.znxt_type_name_txt));
        // more_btn finishes the finished screen; passing both results back leaves the patrol home
        // starting the same stage's form again.
        done.findViewById(R.id.more_btn).performClick();
        returnResult(done, before);
        returnResult(before, home);
        assertEquals(before.getClass().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName()); // ready for the next

        // The videos upload in the background; the patrol home shows how far, and the record is
        // sent once they are up (the video cloud's stand-in never finishes an upload).
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A patrol with videos is not posted to SUBMIT by the form; it goes to the upload service
        // as a parcelable, checked field by field: stage 1, locale L1, class c1, two absent, both
        // answers and the picked paths.
        SubmitInfo sent = upload.getParcelableExtra("submitInfo");
        assertEquals(1, sent.getAphType());
        assertEquals("L1", sent.getPatrolLocaleId());
        assertEquals("c1", sent.getPatrolClassId());
        assertEquals(2, sent.getAbsentStuNum());
        assertTrue(sent.getCheckItemListJson().contains("学生提前到齐"));
        assertTrue(sent.getCheckItemListJson().contains("不整洁"));
        assertEquals(photo.getPath(), sent.getPhotoInfos().get(0).getPhotoUrl());
        assertEquals(video.getPath(), sent.getZnxtVideoInfos().get(0).getVideoPath());
        // The teacher taps the progress as soon as it shows.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only while the progress layout is shown and before any screen is started
                // from the home, so the tap happens once, while the count still reads 0 of 1.
                if (home.findViewById(R.id.progress_lay).isShown() && shadowOf(home).peekNextStartedActivity() == null) {
                    assertEquals("0/1", text(home, R.id.upload_progress_txt));
                    home.findViewById(R.id.upload_progress_txt).performClick();
                }
            }
        }, new IntentFilter("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS"));
        // Runs the service on the intent the form started: create, then one start command.
        Robolectric.buildService(ZnxtUploadVideoService.class, upload).create().startCommand(0, 1);
        // The upload is over once the progress layout hides and the count reads 1 of 1; no SUBMIT
        // request is made for this patrol, as asserted next.
        TestSupport.waitFor("upload over", () -> !home.findViewById(R.id.progress_lay).isShown()
                && "1/1".equals(text(home, R.id.upload_progress_txt)));
        assertTrue(server.requests(SUBMIT).isEmpty());
        // The screen the progress tap opened; its first row shows the failed upload.
        Activity progress = next(home);
        tapListItem(progress, R.id.recyclerview, 0);
        assertEquals("上传失败", text(progress, R.id.upload_txt)); // the video cloud stand-in refuses

        // The other four stages: a classroom, one check item answered, sent at once without videos.
        int[] tiles = {R.id.kz_lay, R.id.kj_lay, R.id.kh_lay, R.id.jjb_lay};
        String[] names = {"课中巡堂", "课间巡堂", "课后巡堂", "交接班巡堂"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Activity stage = next(home);
            assertEquals(names[i], text(stage, R.id.title_txt));
            banded(stage);
            TestSupport.waitFor("check items", () -> stage.findViewById(R.id.option_txt) != null);
            stage.findViewById(R.id.classRoom_lay).performClick();
            chooseMenu("三年级一班教室");
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            assertEquals("张老师", text(stage, R.id.teacher_name_txt));
            stage.findViewById(R.id.option_txt).performClick();
            chooseOption(stage, "自定义");
            ((EditText) stage.findViewById(R.id.edit_txt)).setText("第" + (i + 2) + "次");
            stage.findViewById(R.id.confirm_btn).performClick();
            stage.findViewById(R.id.xt_submit_btn).performClick();
            // The first patrol never reached SUBMIT, so stage i is request i and the wait is for i
            // + 1 requests; count is a separate final local so the lambda can capture it.
            int count = i + 1;
            TestSupport.waitFor("patrol saved", () -> server.requests(SUBMIT).size() == count);
            SchoolServer.Received saved = server.requests(SUBMIT).get(i);
            assertEquals(String.valueOf(i + 2), saved.param("aphType"));
            assertEquals("c1", saved.param("patrolClassId"));
            assertTrue(saved.param("checkItemListJson").contains("第" + (i + 2) + "次"));
            TestSupport.waitFor("done", () -> shadowOf(stage).peekNextStartedActivity() != null);
            Activity finished = next(stage);
            assertEquals(names[i] + "完成", text(finished, R.id.znxt_type_name_txt));
        }

        // No period at the moment: the in-class patrol shows its no-lesson picture instead of the form.
        server.answer("CCAiPatrolHall/GetPatrolHallDurationData/{schoolId}", "[]");
        home.findViewById(R.id.kz_lay).performClick();
        Activity noLesson = next(home);
        TestSupport.waitFor("no lesson", () -> noLesson.findViewById(R.id.no_time_img).isShown());
        assertFalse(noLesson.findViewById(R.id.come_lay).isShown());
    }

    /**
     * Extras of an upload request: a submit info with the locale id and that many blank video
     * infos, plus an apiKey of k.
     */
    static Bundle patrol(String localeId, int videos) {
        SubmitInfo info = new SubmitInfo();
        info.setPatrolLocaleId(localeId);
        ArrayList<ZnxtVideoInfo> list = new ArrayList<>();
        for (int i = 0; i < videos; i++) {
            list.add(new ZnxtVideoInfo());
        }
        info.setZnxtVideoInfos(list);
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitInfo", info);
        bundle.putString("apiKey", "k");
        return bundle;
    }

    /** Patrols saved while the first one's videos upload wait their turn, and each is tried once. */
    @Test
    public void uploadsQueuedPatrolsInTurn() throws Exception {
        server = TestSupport.startServer(DATA);
        logIn("3", 0);
        List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        };
        broadcasts.registerReceiver(receiver, new IntentFilter("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR"));
        broadcasts.registerReceiver(receiver, new IntentFilter("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS"));
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ZnxtUploadVideoService.class).putExtras(patrol("L1", 2));
        // Copies the first intent's target service and swaps in its own extras.
        Intent second = new Intent(first).replaceExtras(patrol("L2", 1));
        // Called straight, so the main looper hands on no upload event before all three are queued.
        ZnxtUploadVideoService service = Robolectric.buildService(ZnxtUploadVideoService.class, first).create().get();
        service.onStartCommand(first, 0, 1);
        service.onStartCommand(second, 0, 2); // the history screen starts it again
        service.addSubmitInfo(patrol("L3", 1)); // the patrol home adds to the running service

        // Five broadcasts: each of the 2 + 1 + 1 = 4 queued videos is heard as an error, then the
        // ALL_SUCCESS at index 4; the error at index 3 carries the whole queue of three patrols.
        TestSupport.waitFor("upload over", () -> heard.size() == 5);
        assertEquals("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS", heard.get(4).getAction());
        List<SubmitInfo> queue = heard.get(3).getParcelableArrayListExtra("submitInfos");
        assertEquals(3, queue.size());
        for (SubmitInfo info : queue) {
            for (ZnxtVideoInfo video : info.getZnxtVideoInfos()) {
                assertTrue(video.isError()); // the video cloud stand-in refuses each one
            }
        }
    }

    /** A video that fails before its key, or whose finish callback fails, holds up neither its patrol nor the queue. */
    @Test
    public void aFailedVideoHoldsUpNeitherThePatrolNorTheQueue() throws Exception {
        server = TestSupport.startServer(DATA);
        logIn("3", 0);
        List<String> heard = TestSupport.heardActions("BROADCAST_ZNXTK_SUBMIT_SUCCESS", "BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS");
        // Two videos with cover files, plus the fields the submission sends, so the patrol can be
        // posted once its videos settle.
        Bundle extras = patrol("L1", 2);
        SubmitInfo info = extras.getParcelable("submitInfo");
        info.setPatrolLocaleName("三年级一班教室");
        info.setExceptionType("");
        info.setCheckItemListJson("[]");
        File cover = File.createTempFile("cover", ".jpg");
        for (ZnxtVideoInfo video : info.getZnxtVideoInfos()) {
            video.setVideoCoverPath(cover.getPath());
        }
        // The edited info is put back into the extras before they go into the start intent.
        extras.putParcelable("submitInfo", info);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZnxtUploadVideoService.class).putExtras(extras);
        ZnxtUploadVideoService service = Robolectric.buildService(ZnxtUploadVideoService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // The test plays the video cloud: the stand-in's own refusals go nowhere.
        UploadManager uploader = ReflectionHelpers.getField(service, "videoUploader");
        // The listener is taken before it is replaced, so the test can call the service's own
        // callbacks while the uploader reports to a proxy whose every method does nothing.
        BatchUploadListener cloud = ReflectionHelpers.getField(uploader, "listener");
        uploader.setListener((BatchUploadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BatchUploadListener.class}, (proxy, method, args) -> null));

        // A key for one video and an error for the other are enough for the patrol to be posted,
        // carrying key1 in ccvideoKeyJson.
        cloud.onVideoIdReady(1, "key1", 0);
        cloud.onItemError(0);
        TestSupport.waitFor("patrol sent", () -> heard.contains("BROADCAST_ZNXTK_SUBMIT_SUCCESS"));
        assertTrue(server.requests(SUBMIT).get(0).param("ccvideoKeyJson").contains("key1"));
        TestSupport.stopServer(server); // the finish callback of the second video cannot reach the school
        // Cleared so tearDown is handed null rather than the server stopped here.
        server = null;
        // Even with its finish callback unable to reach the school, the queue ends, heard as
        // ALL_SUCCESS.
        cloud.onItemFailed(1, "key1", 0);
        TestSupport.waitFor("queue done", () -> heard.contains("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS"));
    }
}
