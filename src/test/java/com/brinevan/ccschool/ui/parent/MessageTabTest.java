/*
 * Robolectric tests for the parent home's message tab, run against a local SchoolServer that
 * answers named endpoints with lenient JSON. Most tests call openRow, which serves the
 * message-centre rows plus one screen's data, taps a row by its title, and returns the screen that
 * opens. They then check which endpoint parameters the app sent and what the list rows show. The
 * score-card, activity-signup and badge tests drive the home screen directly instead. Results
 * between screens are handed back by hand with receiveResult, because nothing forwards them on its
 * own.
 */
package com.brinevan.ccschool.ui.parent;

import static com.brinevan.ccschool.TestSupport.request;
import static com.brinevan.ccschool.ui.parent.ParentHome.row;
import static com.brinevan.ccschool.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;
import com.brinevan.ccschool.ui.parent.menu.headmaster.FeedBackHistoryActivity;
import com.brinevan.ccschool.ui.parent.menu.homework.PhwDetailActivity;
import com.brinevan.ccschool.ui.parent.message.HmFeedBackMsgActivity;
import com.brinevan.ccschool.ui.parent.message.InformActivity;
import com.brinevan.ccschool.ui.parent.message.LeaveMessageActivity;
import com.brinevan.ccschool.ui.parent.message.NoticeActivity;
import com.brinevan.ccschool.ui.parent.message.UrgeTipActivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;

import com.brinevan.ccschool.ui.parent.message.capture.BindScoreSuccessActivity;
import com.brinevan.ccschool.ui.parent.message.capture.EasyCaptureActivity;
import com.brinevan.ccschool.ui.parent.message.capture.SelectScoreStuActivity;
import com.brinevan.ccschool.ui.parent.message.capture.UsedScoreCardActivity;
import com.brinevan.ccschool.ui.parent.message.coupons.CouponsActivity;
import com.brinevan.ccschool.ui.parent.message.hd.CCActivity;
import com.brinevan.ccschool.ui.parent.message.hd.CCDetailActivity;
import com.brinevan.ccschool.ui.parent.message.hd.CCOrderActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** The message tab of the parent home: each kind of message opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /**
     * Message-centre answer shared by the row tests, written as JSON with single quotes. Each
     * item's messageTypeId is what later comes back as the "type" parameter, for example 2 for
     * 学校通知 and 3 for 签到提醒. Only the first item carries unReadCount.
     */
    static final String ROWS = "'" + ParentHomeTest.MESSAGE_CENTER + "': {classId: [], items: ["
            + "{messageTypeId: 2, messageTypeNme: '学校通知', lastContent: '运动会', unReadCount: 1},"
            + "{messageTypeId: 3, messageTypeNme: '签到提醒', lastContent: '已签到'},"
            + "{messageTypeId: 8, messageTypeNme: '请假审批', lastContent: '已审批'},"
            + "{messageTypeId: 14, messageTypeNme: '校长信箱', lastContent: '已回复'},"
            + "{messageTypeId: 15, messageTypeNme: '作业催交', lastContent: '请提交'},"
            + "{messageTypeId: 21, messageTypeNme: '校园活动', lastContent: '报名'},"
            + "{messageTypeId: 22, messageTypeNme: '我的券包', lastContent: '新券'}]}";

    /**
     * Started anew by each test and stopped in stop, so no test sees another's requests or
     * answers.
     */
    private SchoolServer server;
    /**
     * Parent home screen that the tested screens are opened from; scanned and the badge test use
     * it again after it is first opened.
     */
    private MainBottomTabActivity home;

    @After
    public void stop() {
        // Runs after every test, including one that failed before it started a server.
        TestSupport.stopServer(server);
    }

    /** Starts the server on the rows and this data, opens the home and taps the row. */
    private <T extends Activity> T openRow(String data, String row, Class<T> screen) throws Exception {
        // The extra data joins ROWS inside one object; an empty string adds no comma, so "" yields
        // "{" + ROWS + "}".
        server = TestSupport.startServer("{" + ROWS + (data.isEmpty() ? "" : ", " + data) + "}");
        home = ParentHome.open(ParentHome.PARENT);
        // The row is found by its title text, so the title passed in must match a messageTypeNme
        // in ROWS.
        ParentHome.tapRow(home.findViewById(R.id.recyclerView), row);
        // Returns the screen the tap started, so the caller can check its requests and list at
        // once.
        return ParentHome.next(home, screen);
    }

    @Test
    public void schoolNoticesAreReadAndMarkedReceived() throws Exception {
        // The endpoint key keeps its placeholders; the test reads the filled-in values back with
        // request(...).param.
        NoticeActivity notices = openRow("'Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}': ["
                + "{key: 'n1', date: '2024-09-01', state: 1, isAssistant: 1, teacherName: '王老师', content: '周五开运动会', hasRead: '0'},"
                + "{key: 'n2', date: '2024-09-02', state: 1, isAssistant: 1, teacherName: '李老师', content: '周一交作业', hasRead: '1'}]",
                "学校通知", NoticeActivity.class);
        // Notices are served for both notice-type rows, so type tells them apart; here it must be
        // 2, the messageTypeId of 学校通知.
        SchoolServer.Received asked = request(server, "Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}");
        assertEquals("2", asked.param("type"));
        assertEquals("c1", asked.param("classId"));
        // Two rows are expected, one per served notice, in the order the server gave them.
        RecyclerView list = ParentHome.rows(notices, R.id.rv, 2);
        assertTrue(texts(row(list, 0)).contains("周五开运动会"));
        // The teacher name is shown with the prefix 来自： rather than as bare text.
        assertTrue(texts(row(list, 1)).contains("来自：李老师"));

        // A notice already received sends nothing; an unread one is confirmed once.
        row(list, 1).findViewById(R.id.receive_txt).performClick();
        // n2 has hasRead '1', so the tap above sends nothing, and the only SetNoticeReceive
        // request comes from n1, which has hasRead '0'.
        row(list, 0).findViewById(R.id.receive_txt).performClick();
        assertEquals("n1", request(server, "Parent/SetNoticeReceive/{classId}/{userId}/{studentId}/{noticeId}").param("noticeId"));
        // Grey hint colour is how a received notice shows in its row; waiting for it means the
        // confirmation's answer has been applied.
        int grey = notices.getResources().getColor(R.color.hint_txt);
        TestSupport.waitFor("the notice shown as received",
                () -> ((TextView) row(list, 0).findViewById(R.id.receive_txt)).getCurrentTextColor() == grey);
        // A second tap on n1, now received, must not send a second confirmation.
        row(list, 0).findViewById(R.id.receive_txt).performClick();
        TestSupport.waitFor("", () -> true);
        // Still exactly one confirmation after three taps: one on the read notice and two on n1.
        assertEquals(1, server.requests("Parent/SetNoticeReceive/{classId}/{userId}/{studentId}/{noticeId}").size());
    }

    @Test
    public void classInformsAreListedByDate() throws Exception {
        // Same endpoint as the school notices, but reached from the 签到提醒 row.
        InformActivity informs = openRow("'Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}': ["
                + "{key: 'i1', date: '2024-09-01 08:00', content: '李明已签到', title: '签到'},"
                + "{key: 'i2', date: '2024-09-02 08:01', content: '李明已签到', title: '签到'}]",
                "签到提醒", InformActivity.class);
        // Type 3 is the messageTypeId of 签到提醒 in ROWS.
        assertEquals("3", request(server, "Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}").param("type"));
        // The screen title takes the row's name as served, not a fixed label.
        assertEquals("签到提醒", TestSupport.withText(informs.getWindow().getDecorView(), "签到提醒").getText().toString());
        RecyclerView list = ParentHome.rows(informs, R.id.rv, 2);
        // The full row text is the failure message, so a wrong date format shows what was drawn.
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("2024-09-01 08:00"));
        assertTrue(texts(row(list, 1)).contains("2024-09-02 08:01"));
    }

    @Test
    public void leaveResultsShowApprovalAndRefusal() throws Exception {
        // l1 has status 2 and no rejectReason; l2 has status 1 and a rejectReason, which the row
        // checks below tell apart.
        LeaveMessageActivity leaves = openRow("'Parent/GetLeaveData/{userId}/{pageIndex}/{pageSize}/{status}/{classId}': ["
                + "{id: 'l1', content: '李明请假', className: '一年级1班', status: 2, modifyBy: '王老师', modifyDate: '2024-09-01', applicationReason: '感冒'},"
                + "{id: 'l2', content: '李明请假', className: '一年级1班', status: 1, modifyBy: '王老师', modifyDate: '2024-09-05', applicationReason: '旅游', rejectReason: '考试周不能请假'}]",
                "请假审批", LeaveMessageActivity.class);
        // Both statuses are asked for in one request as the comma-joined list "1,2".
        assertEquals("1,2", request(server, "Parent/GetLeaveData/{userId}/{pageIndex}/{pageSize}/{status}/{classId}").param("status"));
        RecyclerView list = ParentHome.rows(leaves, R.id.rv, 2);
        // Row 0 (status 2) keeps its refusal area invisible rather than gone, so the row keeps its
        // layout height.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.jj_lay).getVisibility());
        // Row 1 (status 1) shows the refusal area holding rejectReason.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.jj_lay).getVisibility());
        assertTrue(texts(row(list, 0)).contains("审批人：王老师"));
        assertTrue(texts(row(list, 1)).contains("考试周不能请假"));
    }

    @Test
    public void headmasterRepliesOpenThePastLetters() throws Exception {
        // Each served letter already carries its reply, so both the question and the answer are
        // drawn in the row.
        HmFeedBackMsgActivity replies = openRow("'Parent/GetHmFeedbackData/{pageIndex}/{pageSize}/{userId}/{studentId}/{classId}': ["
                + "{mailBoxId: 'm1', mailBoxContent: '食堂饭菜偏咸', replyUserName: '张校长', replyContent: '已通知食堂', replyDate: '2024-09-03'},"
                + "{mailBoxId: 'm2', mailBoxContent: '校车太挤', replyUserName: '张校长', replyContent: '下周加一辆', replyDate: '2024-09-04'}]",
                "校长信箱", HmFeedBackMsgActivity.class);
        // This screen's list uses the id recyclerview, not rv like the other message screens.
        RecyclerView list = ParentHome.rows(replies, R.id.recyclerview, 2);
        assertTrue(texts(row(list, 0)).contains("已通知食堂"));
        assertTrue(texts(row(list, 1)).contains("校车太挤"));
        // Tapping any reply opens the list of past letters; the second row is used so the tap
        // doesn't rely on being first.
        row(list, 1).performClick();
        ParentHome.started(replies, FeedBackHistoryActivity.class);
    }

    @Test
    public void homeworkRemindersOpenTheHomework() throws Exception {
        // Each reminder's urgeJobId is what the homework screen receives as jobId.
        UrgeTipActivity reminders = openRow("'CCParentStuJob/GetUrgeJobRemindListData/{classId}/{parentId}/{studentId}/{pageIndex}/{pageSize}': ["
                + "{urgeJobId: 'j1', urgeDtime: '2024-09-01', urgeContent: '请尽快提交语文作业，点击去提交', urgeFrom: '王老师'},"
                + "{urgeJobId: 'j2', urgeDtime: '2024-09-02', urgeContent: '请尽快提交数学作业，点击去提交', urgeFrom: '李老师'}]",
                "作业催交", UrgeTipActivity.class);
        RecyclerView list = ParentHome.rows(reminders, R.id.rv, 2);
        assertTrue(texts(row(list, 1)).contains("来自：李老师"));
        row(list, 1).performClick();
        Intent homework = ParentHome.started(reminders, PhwDetailActivity.class);
        // j2 is the urgeJobId of the tapped second row, so the extra comes from that row and not
        // the first.
        assertEquals("j2", homework.getStringExtra("jobId"));
        assertEquals("c1", homework.getStringExtra("classId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreCardIsScannedAndBoundToAChild() throws Exception {
        // Only the two score-card endpoints are served. UseScoreCard answers with the bare string
        // '1250', later shown as the new total.
        server = TestSupport.startServer("{'ScoreCard/GetScoreCardInfo': {Score: '50', usedFlag: 0},"
                + " 'ScoreCard/UseScoreCard': '1250'}");
        home = ParentHome.open(ParentHome.PARENT);
        // A code that is no score card is refused.
        scanned("https://example.invalid/x");
        // The refusal shows only a toast; the wait for two lookups further down shows no
        // GetScoreCardInfo request is sent for this text.
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());

        // The card is read from a picture of its code, picked from the album.
        home.findViewById(R.id.scan_lay).performClick();
        // The scanner is started for a result; it is built by hand below from the same intent.
        Intent scan = ParentHome.started(home, EasyCaptureActivity.class);
        EasyCaptureActivity capture = Robolectric.buildActivity(EasyCaptureActivity.class, scan).setup().get();
        Thread.sleep(900); // the picker ignores a tap within 0.8 s of the last one
        // ivRight opens the album picker instead of the camera.
        capture.findViewById(R.id.ivRight).performClick();
        Intent album = shadowOf(capture).getNextStartedActivity();
        LocalMedia picture = new LocalMedia();
        picture.setRealPath(qrPicture("https://cc.example/CCScoreCard?cardKey=K1"));
        // Answers the picker as the album would, with one picture whose real path is the QR file.
        shadowOf(capture).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picture))));
        // The scanner finishes itself once it has decoded the picture, so finishing marks the end
        // of decoding.
        TestSupport.waitFor("the code read", capture::isFinishing);
        assertEquals("https://cc.example/CCScoreCard?cardKey=K1", shadowOf(capture).getResultIntent().getStringExtra("SCAN_RESULT"));
        // The scanner's result is handed to the home screen, which then starts the card lookup.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        // The card key is taken from the query of the scanned link: cardKey=K1 gives K1.
        assertEquals("K1", request(server, "ScoreCard/GetScoreCardInfo").param("cardKey"));
        // Two children: the parent picks which one gets the points.
        SelectScoreStuActivity select = ParentHome.next(home, SelectScoreStuActivity.class);
        ParentHome.tapRow(ParentHome.rows(select, R.id.recyclerview, 2), "李红");
        select.findViewById(R.id.submit_txt).performClick();
        SchoolServer.Received use = request(server, "ScoreCard/UseScoreCard");
        assertEquals("K1", use.param("cardKey"));
        // Tapping 李红, the second row, sends s2 as the student who gets the points.
        assertEquals("s2", use.param("studentId"));
        BindScoreSuccessActivity bound = ParentHome.next(select, BindScoreSuccessActivity.class);
        assertEquals("恭喜您，李红", ((TextView) bound.findViewById(R.id.stu_name_txt)).getText().toString());
        // The card's Score '50' is shown with a plus sign.
        assertEquals("+50", ((TextView) bound.findViewById(R.id.score_txt)).getText().toString());
        // The total is UseScoreCard's answer, shown as is.
        assertEquals("1250", ((TextView) bound.findViewById(R.id.total_score_txt)).getText().toString());

        // A card used before opens the used-card page.
        server.answer("ScoreCard/GetScoreCardInfo", "{Score: '50', usedFlag: 1}");
        scanned("https://cc.example/CCScoreCard?cardKey=K1");
        // Two lookups in all, one per valid scan, proving the invalid text sent none.
        TestSupport.waitFor("the second check", () -> server.requests("ScoreCard/GetScoreCardInfo").size() == 2);
        ParentHome.next(home, UsedScoreCardActivity.class);
    }

    @Test
    public void aTapOnTheTitleBarArrowClosesTheScreen() throws Exception {
        // These screens load nothing needed for the arrow, so an empty answer set is enough.
        server = TestSupport.startServer("{}");
        MenuJobs.loginParent();
        for (Class<? extends Activity> screen : Arrays.asList(SelectScoreStuActivity.class,
                NoticeActivity.class, FeedBackHistoryActivity.class)) {
            // Each screen is built with no intent extras, so only its title bar is checked here.
            Activity open = Robolectric.buildActivity(screen).setup().get();
            View arrow = open.findViewById(R.id.title_left_btn);
            int[] at = new int[2];
            arrow.getLocationInWindow(at);
            // The tap goes through the window's touch dispatch at the arrow's centre rather than
            // performClick. For example, an arrow at (0, 40) and 96 px square is tapped at (48,
            // 88).
            MenuJobs.tap(open.getWindow().getDecorView(), at[0] + arrow.getWidth() / 2f, at[1] + arrow.getHeight() / 2f);
            // A touch only posts its click, so the main looper must run before finishing can be
            // seen.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), open.isFinishing());
        }
    }

    /** Opens the scanner from the message tab, which reads this text. */
    private void scanned(String text) {
        home.findViewById(R.id.scan_lay).performClick();
        Intent scan = ParentHome.started(home, EasyCaptureActivity.class);
        // Returns the text as the scanner's SCAN_RESULT extra without running the scanner itself.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    /** A PNG file holding a QR code of the text. */
    private static String qrPicture(String text) throws Exception {
        // A 300 by 300 matrix, so each entry maps to one pixel of the bitmap below.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module becomes a black pixel, and every other pixel white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // A temporary file, so each run writes a fresh picture.
        File file = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect and the code stays sharp
            // for decoding.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is what LocalMedia's real path expects.
        return file.getPath();
    }

    @Test
    public void couponsAreListedByStateAndUsedOnAnActivity() throws Exception {
        // Template for one coupon. VoucherType is numeric, 2 for an activity coupon and 1 for a
        // fee coupon in this data, and TargetID names the activity.
        String coupon = "{CardMoney: '%s', TypeName: '%s', VcName: '%s', ExpireDate: '2024-12-31', VoucherType: %d, TargetID: '%s'}";
        // The unused list holds two coupons, the used list one, and the limited list none,
        // matching the counts CntUnuse, CntUsed and CntLimit.
        CouponsActivity coupons = openRow("'Charge/GetStuVoucher/{parentId}/{studentId}': {schoolId: 'sc1', schoolName: '第一小学',"
                + " CntUnuse: '2', CntUsed: '1', CntLimit: '0', LstUnUse: ["
                + String.format(coupon, "50", "活动券", "秋游立减", 2, "hd1") + ", "
                + String.format(coupon, "100", "学费券", "周末班立减", 1, "") + "], LstUsed: ["
                + String.format(coupon, "20", "活动券", "春游立减", 2, "hd0") + "], LstLimit: []}",
                "我的券包", CouponsActivity.class);
        assertEquals("s1", request(server, "Charge/GetStuVoucher/{parentId}/{studentId}").param("studentId"));
        // The unused tab shows first, with its two coupons.
        RecyclerView list = ParentHome.rows(coupons, R.id.recyclerView, 2);
        assertTrue(texts(row(list, 0)).contains("秋游立减"));
        assertTrue(texts(row(list, 1)).contains("学费券"));

        coupons.findViewById(R.id.used_lay).performClick();
        // Switching tabs reloads the same RecyclerView, so list still refers to it and row 0 is
        // now the one used coupon.
        ParentHome.rows(coupons, R.id.recyclerView, 1);
        assertTrue(texts(row(list, 0)).contains("春游立减"));
        coupons.findViewById(R.id.unused_lay).performClick();
        ParentHome.rows(coupons, R.id.recyclerView, 2);
        // An activity coupon leads to its activity.
        row(list, 0).findViewById(R.id.used_btn).performClick();
        Intent activity = ParentHome.started(coupons, CCDetailActivity.class);
        // The target id travels under the extra name activiId, and schoolId comes from the coupon
        // answer's schoolId.
        assertEquals("hd1", activity.getStringExtra("activiId"));
        assertEquals("sc1", activity.getStringExtra("schoolId"));
    }

    @Test
    public void schoolActivityIsSignedUpButLeftUnpaid() throws Exception {
        // hd2 is served already signed up, and only hd1 has detail, price and order answers, so
        // the flow below must go through 秋游.
        CCActivity activities = openRow("'ActivityFile/GetActivityFileList': ["
                + "{ID: 'hd1', Title: '秋游', ActiveMoney: '80', SignEndTime: '2024-10-01', RemainCount: 30, SchoolID: 'sc1'},"
                + "{ID: 'hd2', Title: '科技节', ActiveMoney: '0', SignEndTime: '2024-11-01', RemainCount: 5, SchoolID: 'sc1', Signed: 1}],"
                + " 'ActivityFile/GetActivityFileDetail': {ID: 'hd1', SchoolID: 'sc1', Title: '秋游', StartTime: '2024-10-10',"
                + " EndTime: '2024-10-11', OrgUnit: '少年宫', LimitNumber: '50', RegisteredNumber: '20', RemainCount: 30, ActiveMoney: '80'},"
                + " 'ActiveFile/GetStuCharge': {DiscountMoney: 10, DiscountReason: '秋游立减', TotalPay: '70'},"
                + " 'ActiveFile/SubOrder': {outOrderID: 'o1', localOrderID: 'L1', sdkUrl: 'alipay-order'}",
                "校园活动", CCActivity.class);
        assertEquals("sc1", request(server, "ActivityFile/GetActivityFileList").param("schoolId"));
        assertEquals("第一小学", ((TextView) activities.findViewById(R.id.school_lay)).getText().toString());
        RecyclerView list = ParentHome.rows(activities, R.id.recyclerView, 2);
        assertTrue(texts(row(list, 1)).contains("科技节"));
        ParentHome.tapRow(list, "秋游");

        CCDetailActivity detail = ParentHome.next(activities, CCDetailActivity.class);
        // The detail is requested for the tapped row's ID, hd1.
        assertEquals("hd1", request(server, "ActivityFile/GetActivityFileDetail").param("activeId"));
        Button signUp = detail.findViewById(R.id.submit_btn);
        // The button text appears only once the detail has arrived, so the field checks below wait
        // for it.
        TestSupport.waitFor("the detail", () -> "我要报名".contentEquals(signUp.getText()));
        assertEquals("少年宫", ((TextView) detail.findViewById(R.id.org_unit_txt)).getText().toString());
        // Built from RegisteredNumber 20, LimitNumber 50 and RemainCount 30.
        assertEquals("已报名20人，限额50人，剩余30个名额", ((TextView) detail.findViewById(R.id.minge_txt)).getText().toString());
        signUp.performClick();

        CCOrderActivity order = ParentHome.next(detail, CCOrderActivity.class);
        TextView total = order.findViewById(R.id.total_price_txt);
        // TotalPay '70' is shown with a yuan sign; it equals ActiveMoney 80 less DiscountMoney 10.
        TestSupport.waitFor("the price to pay", () -> "￥70".contentEquals(total.getText()));
        assertEquals("秋游立减", ((TextView) order.findViewById(R.id.discount_reason_txt)).getText().toString());
        order.findViewById(R.id.submit_btn).performClick();
        // The submit button offers a choice of payment, and picking Alipay sends payType 1.
        ParentHome.pickMenu("支付宝支付");
        SchoolServer.Received sub = request(server, "ActiveFile/SubOrder");
        assertEquals("hd1", sub.param("ActiveID"));
        assertEquals("1", sub.param("payType"));
        // The payment service answers "not paid": no success page, no order check.
        TestSupport.waitFor("the payment's answer", () -> "取消支付！".equals(ShadowToast.getTextOfLatestToast()));
        // No order status check is sent after an unpaid answer.
        assertTrue(server.requests("Charge/GetOrderStatus/{studentId}/{outOrderID}").isEmpty());
        // The order screen starts nothing further.
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void unreadBadgeWidensForALongerCount() throws Exception {
        // One school-notice row whose unread count is filled in per request.
        String unread = "{classId: [], items: [{messageTypeId: 2, messageTypeNme: '学校通知', lastContent: '运动会', unReadCount: %d}]}";
        server = TestSupport.startServer("{'" + ParentHomeTest.MESSAGE_CENTER + "': " + String.format(unread, 1) + "}");
        home = ParentHome.open(ParentHome.PARENT);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        ParentHome.tapRow(list, "学校通知");
        // With a count of 1 the badge is as wide as it is tall.
        int circle = row(list, 0).findViewById(R.id.tip_txt).getWidth();
        assertEquals(row(list, 0).findViewById(R.id.tip_txt).getHeight(), circle);

        // Back from the notices with twelve unread: the list is asked again and the badge grows to fit "12".
        server.answer(ParentHomeTest.MESSAGE_CENTER, String.format(unread, 12));
        Intent notices = ParentHome.started(home, NoticeActivity.class);
        // Returning from the notices, even with no data, makes the home screen ask for the rows
        // again.
        shadowOf(home).receiveResult(notices, Activity.RESULT_OK, null);
        // The first request came from opening home, so a count of two means the reload happened.
        TestSupport.waitFor("the list asked again", () -> server.requests(ParentHomeTest.MESSAGE_CENTER).size() == 2);
        // Twelve needs two digits, so the badge must end up wider than the circle it was.
        TestSupport.waitFor("a wider badge", () -> row(list, 0).findViewById(R.id.tip_txt).getWidth() > circle);
    }
}
