/*
 * Robolectric tests of the parent home's me tab and the screens it opens: head photo, student
 * files, family identities, bound phone and password, feedback, help pages, apps, orders and
 * logging out. Every test calls openMe first, which starts the server on ME plus its own routes,
 * opens the tab and waits until the child's data is shown. Steps then move from screen to screen
 * through ParentHome.next and ParentHome.started, and each step checks the parameters of the
 * request the server got and the toast, text or finished state that follows once the reply has run
 * on the main looper. Where Robolectric does not pass a screen's result back to the one that
 * started it, the test hands it over by hand.
 */
package com.brinevan.ccschool.ui.parent;

import static com.brinevan.ccschool.ui.parent.ParentHome.dialogWith;
import static com.brinevan.ccschool.TestSupport.request;
import static com.brinevan.ccschool.ui.parent.ParentHome.row;
import static com.brinevan.ccschool.TestSupport.texts;
import static com.brinevan.ccschool.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesHistoryActivity;
import com.brinevan.ccschool.ui.parent.my.AboutAppActivity;
import com.brinevan.ccschool.ui.parent.my.AddParentIdentityActivity;
import com.brinevan.ccschool.ui.parent.my.ChangePasswordActivity;
import com.brinevan.ccschool.ui.parent.my.ChangePhoneActivity;
import com.brinevan.ccschool.ui.parent.my.DecadePlanningActivity;
import com.brinevan.ccschool.ui.parent.my.FAQActivity;
import com.brinevan.ccschool.ui.parent.my.FeedBackActivity;
import com.brinevan.ccschool.ui.parent.my.FeedBackSuccessActivity;
import com.brinevan.ccschool.ui.parent.my.HeadActivity;
import com.brinevan.ccschool.ui.parent.my.MyFeedBackHistoryActivity;
import com.brinevan.ccschool.ui.parent.my.ParentIdentityActivity;
import com.brinevan.ccschool.ui.parent.my.ParentMyFragment;
import com.brinevan.ccschool.ui.parent.my.PhoneVerifyActivity;
import com.brinevan.ccschool.ui.parent.my.SelectIdentityActivity;
import com.brinevan.ccschool.ui.parent.my.StudentFileActivity;
import com.brinevan.ccschool.ui.parent.my.StudentFileFragment;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import school.server.SchoolServer;

/** The me tab of the parent home and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Every test's server data starts with this entry; its stuTotalScore '120' and the two counts
     * come back on the tab as "120积分", "2 孩子" and "2 家长".
     */
    static final String ME = "'Parent/GetSwitchStudentData_V2/{userId}/{studentId}': {stuTotalScore: '120', stuGender: 0,"
            + " stuCount: 2, parentCount: 2}";

    private SchoolServer server;
    private MainBottomTabActivity home;
    private View me;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    /** Opens the me tab of a parent (this user JSON) over the server on this data. */
    private void openMe(String parent, String data) throws Exception {
        // The extra routes are joined after ME with a comma, and an empty string adds none, so ""
        // gives a server with only the me tab's data.
        server = TestSupport.startServer("{" + ME + (data.isEmpty() ? "" : ", " + data) + "}");
        home = ParentHome.open(parent);
        home.findViewById(R.id.me_lay).performClick();
        // The tab's fragment and its view may not exist right after the tap, so both are waited
        // for before the view is kept in me.
        TestSupport.waitFor("the me tab", () -> myFragment() != null && myFragment().getView() != null);
        me = myFragment().getView();
        // Opening the tab asks for the data of the current student "s1"; the score is then awaited
        // as proof the reply was shown.
        assertEquals("s1", request(server, "Parent/GetSwitchStudentData_V2/{userId}/{studentId}").param("studentId"));
        TestSupport.waitFor("the child's data", () -> texts(me).contains("120积分"));
    }

    /**
     * Looks the fragment up by type among those the home's fragment manager holds; null while none
     * is there.
     */
    private ParentMyFragment myFragment() {
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ParentMyFragment) {
                return (ParentMyFragment) fragment;
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A finger tap on the row at this position. */
    private static void touch(RecyclerView list, int position) {
        // Row bounds are relative to the list, so the row's centre in list coordinates is where
        // both events land; they go through the list's own touch handling rather than
        // performClick, and nothing is idled afterwards, so callers wait for the outcome.
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void headPhotoIsChangedFromTheAlbum() throws Exception {
        // The upload route answers with the new head photo address, which the saved user must hold
        // at the end.
        openMe(ParentHome.PARENT, "'General/UploadHeadIcon': 'https://cc.example/head/p1.png'");
        assertTrue(texts(me).containsAll(Arrays.asList("李明", "2 孩子", "2 家长")));
        me.findViewById(R.id.head_img).performClick();
        Intent open = ParentHome.started(home, HeadActivity.class);
        // ParentHome.started gives only the intent, so the head screen is built from it and set up
        // here.
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class, open).setup().get();

        Intent album = openAlbum(head);
        // Leaving the album without a picture sends nothing.
        shadowOf(head).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertTrue(server.requests("General/UploadHeadIcon").isEmpty());

        album = openAlbum(head);
        // The picker's result carries the cropped file as cutPath, and
        // PictureSelector.putIntentResult packs the list into the result intent.
        LocalMedia picture = new LocalMedia();
        picture.setCutPath(picture());
        shadowOf(head).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picture))));
        SchoolServer.Received upload = request(server, "General/UploadHeadIcon");
        assertEquals("p1", upload.param("userId"));
        // The image goes up as a multipart part named "IMG0".
        assertTrue(upload.parts.toString(), upload.parts.contains("IMG0"));
        TestSupport.waitFor("the new photo kept", () -> "https://cc.example/head/p1.png".equals(MyDroid.getInstance().getUserInfo().getUserHeadicon()));

        // Going back after a change returns RESULT_OK to the tab.
        head.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
    }

    /** The head page's menu, "local album": the picker opens (it ignores a tap within 0.8 s of the last one). */
    private static Intent openAlbum(HeadActivity head) throws InterruptedException {
        // Before each menu tap 900 ms pass in real time, longer than the 0.8 s window; openAlbum
        // runs twice in one test, so the second tap needs it too.
        Thread.sleep(900);
        head.findViewById(R.id.title_right_btn).performClick();
        ParentHome.pickMenu("本地相册");
        Intent album = shadowOf(head).getNextStartedActivity();
        // The picker is the library's own activity, checked by class name.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", album.getComponent().getClassName());
        return album;
    }

    /**
     * A 60 by 60 PNG in a temp file serves as the cropped picture; PNG is lossless, so the quality
     * argument has no effect on it.
     */
    private static String picture() throws Exception {
        File file = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void studentFileIsViewedAndEdited() throws Exception {
        // Two children: the first with full file data and a grade list to pick from, the second
        // with empty lists, which must still give a card.
        openMe(ParentHome.PARENT, "'Parent/GetStudentFileInfoData/{parentId}': ["
                + "{studentId: 's1', studentName: '李明', stuGender: 0, stuBirthday: '2016-05-01', schoolNames: ['第一小学'],"
                + " classNames: ['一年级1班'], highestClasslevel: 3, currentWeeknum: 4, totalWeeknum: 20, isallowEditScore: 1,"
                + " scoreYear: '2024', scoreLabel: '期末考试', scoreConfigId: 'cfg1',"
                + " gradeInfoList: [{gradeId: 3, gradeDesc: '三年级'}, {gradeId: 4, gradeDesc: '四年级'}]},"
                + "{studentId: 's2', studentName: '李红', stuGender: 1, schoolNames: [], classNames: [], gradeInfoList: []}]");
        me.findViewById(R.id.stu_file_lay).performClick();
        StudentFileActivity files = ParentHome.next(home, StudentFileActivity.class);
        assertEquals("p1", request(server, "Parent/GetStudentFileInfoData/{parentId}").param("parentId"));
        // Cards are the StudentFileFragments that have a view; both are awaited before the first
        // is read.
        TestSupport.waitFor("both children's cards", () -> cards(files).size() == 2);
        View card = cards(files).get(0).getView();
        assertTrue(texts(cards(files).get(1).getView()).contains("李红"));
        // The first card shows stuGender 0 as 男, highestClasslevel 3 as "3级" and currentWeeknum 4
        // as "第4单元".
        assertTrue(texts(card).containsAll(Arrays.asList("李明", "男", "2016-05-01", "第一小学", "一年级1班", "3级", "第4单元")));

        // Nothing can be changed before "edit" is pressed.
        card.findViewById(R.id.sex_lay).performClick();
        // Outside edit mode the gender row opens no menu, so no dialog with the menu list is
        // found.
        assertEquals(null, ParentHome.findDialog(R.id.lv_menu));
        // The same button enters edit mode and, labelled save, sends the changes.
        card.findViewById(R.id.edit_btn).performClick();
        assertEquals("保存", ((TextView) card.findViewById(R.id.edit_btn)).getText().toString());
        card.findViewById(R.id.sex_lay).performClick();
        ParentHome.pickMenu("女");
        card.findViewById(R.id.out_class_txt).performClick();
        ParentHome.pickMenu("四年级");
        ((EditText) card.findViewById(R.id.out_school_txt)).setText("实验小学");
        ((EditText) card.findViewById(R.id.edit_score_txt)).setText("96");
        card.findViewById(R.id.edit_btn).performClick();

        SchoolServer.Received saved = request(server, "Parent/ModifyStudentFileInfo");
        assertEquals("s1", saved.param("studentId"));
        // The picked 女 is sent as "1", and 四年级 as its gradeId "4" from gradeInfoList.
        assertEquals("1", saved.param("stuGender"));
        assertEquals("4", saved.param("outGrade"));
        assertEquals("实验小学", saved.param("outSchool"));
        assertEquals("96", saved.param("imptScore"));
        TestSupport.waitFor("the file saved", () -> "孩子档案修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the save the button is back to its edit label.
        assertEquals("修改资料", ((TextView) card.findViewById(R.id.edit_btn)).getText().toString());
    }

    /**
     * Only fragments whose view exists count, so pages not created yet are left out.
     */
    private static List<Fragment> cards(StudentFileActivity files) {
        List<Fragment> cards = new ArrayList<>();
        for (Fragment fragment : files.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StudentFileFragment && fragment.getView() != null) {
                cards.add(fragment);
            }
        }
        return cards;
    }

    @Test
    public void familyIdentitiesAreAddedChangedAndUnbound() throws Exception {
        // validateFlag: 1 is put after the main-account flag by text replacement, which changes
        // PARENT only where that exact text occurs.
        openMe(ParentHome.PARENT.replace("ismainParentacc:'1',", "ismainParentacc:'1', validateFlag: 1,"),
                "'Parent/GetCurrentIdentifyData/{userId}': ["
                + "{identifyId: 'p1', identifyTitle: '主账号', identifyName: '爸爸', identifyMobile: '13800000002', ismainParentacc: '1'},"
                + "{identifyId: 'p2', identifyTitle: '子账号', identifyName: '妈妈', identifyMobile: '13800000003', ismainParentacc: '0'}],"
                + " 'Parent/GetParentIdentifyListData': [{descInfo: '爸爸'}, {descInfo: '妈妈'}, {descInfo: '爷爷'}, {descInfo: '奶奶'}],"
                + " 'Parent/ParentIdentitySendMsg/{mobile}/{smsType}': '6688'");
        // For this user the me tab labels the row as managing parent identities.
        assertEquals("管理家长身份", ((TextView) me.findViewById(R.id.parent_persent)).getText().toString());
        me.findViewById(R.id.parent_persent_lay).performClick();
        ParentIdentityActivity identities = ParentHome.next(home, ParentIdentityActivity.class);
        // Three rows: the two identities and, last, the row that adds one.
        RecyclerView list = ParentHome.rows(identities, R.id.recyclerview, 3);
        assertTrue(texts(row(list, 0)).contains("家长身份：爸爸"));
        assertTrue(texts(row(list, 1)).contains("13800000003"));

        // Unbind the second parent.
        row(list, 1).findViewById(R.id.jie_bang_txt).performClick();
        // Unbinding asks first; confirming sends the identity id of that row.
        dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        assertEquals("p2", request(server, "Parent/UnbindIdentifyData").param("identifyId"));
        TestSupport.waitFor("unbound", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));

        // Change the second parent's role: the roles already taken are not offered.
        row(list, 1).findViewById(R.id.change_txt).performClick();
        SelectIdentityActivity roles = ParentHome.next(identities, SelectIdentityActivity.class);
        // The role list leaves out the roles the identities already hold, 爸爸 and 妈妈, so of the
        // four roles only 爷爷 and 奶奶 remain, in that order.
        RecyclerView roleList = ParentHome.rows(roles, R.id.recyclerview, 2);
        assertTrue(texts(row(roleList, 0)).contains("爷爷"));
        touch(roleList, 0);
        SchoolServer.Received changed = request(server, "Parent/ModifyIdentifyData");
        assertEquals("p2", changed.param("identifyId"));
        assertEquals("爷爷", changed.param("identifyName"));
        // The role screen closes itself after the change is sent.
        TestSupport.waitFor("the role changed", roles::isFinishing);

        // Adding a parent asks for the SMS check first.
        withText(row(list, 2), "添加家长身份").performClick();
        PhoneVerifyActivity verify = ParentHome.next(identities, PhoneVerifyActivity.class);
        verify.findViewById(R.id.send_code_txt).performClick();
        // The code goes to the mobile already bound to the account; the screen has no number of
        // its own to type.
        assertEquals("13800000002", request(server, "Parent/ParentIdentitySendMsg/{mobile}/{smsType}").param("mobile"));
        verify.findViewById(R.id.next_btn).performClick();
        // Next without a code is refused with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.code_edit, "6688");
        verify.findViewById(R.id.next_btn).performClick();
        // The typed code is checked through ValidateMobile, and the add screen opens after it.
        assertEquals("6688", request(server, "Parent/ValidateMobile").param("smsCode"));
        AddParentIdentityActivity add = ParentHome.next(verify, AddParentIdentityActivity.class);
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择家长身份", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.add_parent_lay).performClick();
        SelectIdentityActivity pick = ParentHome.next(add, SelectIdentityActivity.class);
        // Row 1 of the same two remaining roles is 奶奶, which the add request carries below.
        touch(ParentHome.rows(pick, R.id.recyclerview, 2), 1);
        TestSupport.waitFor("the role picked", pick::isFinishing);
        // The picker's result intent is handed to the add screen against the intent it was started
        // with, since Robolectric does not deliver it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(pick).getResultIntent());
        type(add, R.id.tel_edit, "13800000009");
        add.findViewById(R.id.submit_btn).performClick();
        SchoolServer.Received added = request(server, "Parent/AddIdentifyData");
        assertEquals("奶奶", added.param("addParentRole"));
        assertEquals("13800000009", added.param("addParentMobile"));
        TestSupport.waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void boundPhoneAndPasswordAreChanged() throws Exception {
        openMe(ParentHome.PARENT, "'Parent/ParentIdentitySendMsg/{mobile}/{smsType}': '1234'");
        me.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity password = ParentHome.next(home, ChangePasswordActivity.class);
        // The password screen shows the mobile bound to the saved user.
        assertEquals("13800000002", ((TextView) password.findViewById(R.id.tel_txt)).getText().toString());

        // The bound phone: SMS check of the old number, then the new number and the password.
        password.findViewById(R.id.change_phone_txt).performClick();
        PhoneVerifyActivity verify = ParentHome.next(password, PhoneVerifyActivity.class);
        verify.findViewById(R.id.send_code_txt).performClick();
        // On the phone-change path the SMS type sent is "0".
        assertEquals("0", request(server, "Parent/ParentIdentitySendMsg/{mobile}/{smsType}").param("smsType"));
        type(verify, R.id.code_edit, "1234");
        verify.findViewById(R.id.next_btn).performClick();
        assertEquals("1234", request(server, "Parent/ValidateMobile").param("smsCode"));
        ChangePhoneActivity phone = ParentHome.next(verify, ChangePhoneActivity.class);
        type(phone, R.id.tel_txt, "13900000009");
        // Typing the new number alone sends CheckMobileIsOk; no button is pressed for it.
        assertEquals("13900000009", request(server, "Parent/CheckMobileIsOk").param("newMobile"));
        type(phone, R.id.password_edit, "123");
        // Next is pressed again on each poll until the length toast appears, since the number
        // check above is answered asynchronously; 3 characters is outside the 6 to 12 allowed.
        TestSupport.waitFor("the number checked", () -> {
            phone.findViewById(R.id.next_btn).performClick();
            return "密码长度为6-12位！".equals(ShadowToast.getTextOfLatestToast());
        });
        type(phone, R.id.password_edit, "123456");
        phone.findViewById(R.id.next_btn).performClick();
        assertEquals("13900000009", request(server, "Parent/ChangeMobile").param("userMobile"));
        TestSupport.waitFor("the phone changed", phone::isFinishing);
        // The changed phone is kept both in the user in memory and in the key-value store under
        // "USER_INFO".
        assertEquals("13900000009", MyDroid.getInstance().getUserInfo().getUserMobile());
        assertTrue(new KeyValueStore().getString("USER_INFO", "").contains("13900000009"));

        // The password: the two new ones must agree.
        type(password, R.id.old_password, "123456");
        type(password, R.id.new_password, "654321");
        // The confirmation differs in its last digit, so the mismatch toast is expected.
        type(password, R.id.again_password, "654320");
        password.findViewById(R.id.submit_btn).performClick();
        assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(password, R.id.again_password, "654321");
        password.findViewById(R.id.submit_btn).performClick();
        SchoolServer.Received changed = request(server, "General/ModifyPassword");
        assertEquals("123456", changed.param("oldPassword"));
        assertEquals("654321", changed.param("newPassword"));
        TestSupport.waitFor("the password changed", password::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndPastFeedbackRead() throws Exception {
        // One feedback record with slots for type, content, date and reply; the same format gives
        // the commit reply and both history entries.
        String past = "{suggestionType: '%s', descriptionContent: '%s', mobileModel: 'Pixel', OSVersion: 'Android 14',"
                + " createDate: '%s', replyContent: '%s', imgList: []}";
        openMe(ParentHome.PARENT, "'General/CommitSuggestions': " + String.format(past, "2", "希望增加作业提醒的声音", "2024-09-03", "")
                + ", 'General/GetHistorySuggestions/{userID}/{pageIndex}/{pageSize}': ["
                + String.format(past, "2", "希望增加作业提醒的声音", "2024-09-03", "") + ", "
                + String.format(past, "1", "相册打不开了怎么办呢", "2024-08-01", "已修复，请更新") + "]");
        me.findViewById(R.id.feedback_txt).performClick();
        FeedBackActivity feedback = ParentHome.next(home, FeedBackActivity.class);
        // The send button is on the screen, not pushed off it.
        assertTrue(feedback.findViewById(R.id.send_btn).getGlobalVisibleRect(new Rect()));
        // Tapping cp_txt picks the type sent as suggestType "2".
        feedback.findViewById(R.id.cp_txt).performClick();
        // "太短了" has 3 characters, below the minimum of 10; the text typed next has 11 and passes.
        type(feedback, R.id.cp_edit, "太短了");
        feedback.findViewById(R.id.send_btn).performClick();
        assertEquals("问题和意见不能少于10个字", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.cp_edit, "希望增加作业提醒的声音");
        type(feedback, R.id.tel_edit, "13800000002");
        feedback.findViewById(R.id.send_btn).performClick();
        SchoolServer.Received sent = request(server, "General/CommitSuggestions");
        assertEquals("2", sent.param("suggestType"));
        assertEquals("希望增加作业提醒的声音", sent.param("content"));
        assertEquals("13800000002", sent.param("mobile"));

        // The success screen repeats the sent content and leads to the history.
        FeedBackSuccessActivity done = ParentHome.next(feedback, FeedBackSuccessActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("希望增加作业提醒的声音"));
        done.findViewById(R.id.history_btn).performClick();
        MyFeedBackHistoryActivity history = ParentHome.next(done, MyFeedBackHistoryActivity.class);
        RecyclerView list = ParentHome.rows(history, R.id.recyclerview, 2);
        // The history shows type "2" as 产品建议, and type "1" as 功能异常 together with its reply.
        assertTrue(texts(row(list, 0)).contains("产品建议"));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("功能异常", "已修复，请更新")));
    }

    @Test
    public void helpPagesAppsAndOrdersOpenFromTheMeTab() throws Exception {
        openMe(ParentHome.PARENT, "'General/AppInfoList': [{name: 'CC英语', icon: '', applicationId: 'com.example.ccenglish',"
                + " launcherActivity: 'com.example.ccenglish.Main'}, {name: 'CC数学', icon: '', applicationId: 'com.example.ccmath',"
                + " launcherActivity: 'com.example.ccmath.Main'}]");
        // FAQ, with customer service in the title bar.
        me.findViewById(R.id.faq_txt).performClick();
        FAQActivity faq = ParentHome.next(home, FAQActivity.class);
        // The FAQ page is loaded in the screen's WebView; the title bar button is tapped with
        // nothing checked after it.
        assertEquals("https://api.schoolapp.example//Assist/ParentFaq.html",
                shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        faq.findViewById(R.id.title_right_btn).performClick();

        // About: the other apps of the school, opened in the app store when not installed.
        me.findViewById(R.id.about_app).performClick();
        AboutAppActivity about = ParentHome.next(home, AboutAppActivity.class);
        RecyclerView apps = ParentHome.rows(about, R.id.about_cc_app_list, 2);
        assertTrue(texts(row(apps, 1)).contains("CC数学"));
        // Robolectric's package manager resolves no intent unless told, so a store activity is
        // registered for the second app's market link; the tapped row then starts that link, and
        // only its data is compared.
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.example.ccmath"));
        android.content.pm.ResolveInfo store = new android.content.pm.ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(market, store);
        row(apps, 1).performClick();
        assertEquals(market.getData(), shadowOf(about).getNextStartedActivity().getData());

        // The decade plan of the child's level, and the orders.
        me.findViewById(R.id.decade_planning_lay).performClick();
        DecadePlanningActivity plan = ParentHome.next(home, DecadePlanningActivity.class);
        assertEquals("https://api.schoolapp.example/HTML/TenYearsPlanning/0",
                shadowOf((WebView) plan.findViewById(R.id.webview)).getLastLoadedUrl());
        me.findViewById(R.id.order_manage_txt).performClick();
        // Orders only need to be started, so no screen is built for them.
        ParentHome.started(home, PayFeesHistoryActivity.class);
    }

    @Test
    public void logOutLeadsToTheLogin() throws Exception {
        openMe(ParentHome.PARENT, "");
        me.findViewById(R.id.log_out_btn).performClick();
        // Cancelling the confirm dialog leaves the home open.
        dialogWith(R.id.ok_btn_cancle).findViewById(R.id.ok_btn_cancle).performClick();
        assertFalse(home.isFinishing());
        me.findViewById(R.id.log_out_btn).performClick();
        dialogWith(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        // Confirming starts the login screen with FLAG_ACTIVITY_CLEAR_TASK set and finishes the
        // home.
        Intent login = ParentHome.started(home, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
    }
}
