package com.brinevan.ccschool.ui.parent;

import static com.brinevan.ccschool.ui.parent.ParentHome.request;
import static com.brinevan.ccschool.ui.parent.ParentHome.row;
import static com.brinevan.ccschool.ui.parent.ParentHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.headmaster.FeedBackHistoryActivity;
import com.brinevan.ccschool.ui.parent.menu.homework.PhwDetailActivity;
import com.brinevan.ccschool.ui.parent.message.HmFeedBackMsgActivity;
import com.brinevan.ccschool.ui.parent.message.InformActivity;
import com.brinevan.ccschool.ui.parent.message.LeaveMessageActivity;
import com.brinevan.ccschool.ui.parent.message.NoticeActivity;
import com.brinevan.ccschool.ui.parent.message.UrgeTipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.server.SchoolServer;

/** The message tab of the parent home: each kind of message opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    static final String ROWS = "'" + ParentHomeTest.MESSAGE_CENTER + "': {classId: [], items: ["
            + "{messageTypeId: 2, messageTypeNme: '学校通知', lastContent: '运动会', unReadCount: 1},"
            + "{messageTypeId: 3, messageTypeNme: '签到提醒', lastContent: '已签到'},"
            + "{messageTypeId: 8, messageTypeNme: '请假审批', lastContent: '已审批'},"
            + "{messageTypeId: 14, messageTypeNme: '校长信箱', lastContent: '已回复'},"
            + "{messageTypeId: 15, messageTypeNme: '作业催交', lastContent: '请提交'},"
            + "{messageTypeId: 21, messageTypeNme: '校园活动', lastContent: '报名'},"
            + "{messageTypeId: 22, messageTypeNme: '我的券包', lastContent: '新券'}]}";

    private SchoolServer server;
    private MainBottomTabActivity home;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    /** Starts the server on the rows and this data, opens the home and taps the row. */
    private <T extends Activity> T openRow(String data, String row, Class<T> screen) throws Exception {
        server = TestSupport.startServer("{" + ROWS + (data.isEmpty() ? "" : ", " + data) + "}");
        home = ParentHome.open(ParentHome.PARENT);
        ParentHome.tapRow(home.findViewById(R.id.recyclerView), row);
        return ParentHome.next(home, screen);
    }

    @Test
    public void schoolNoticesAreReadAndMarkedReceived() throws Exception {
        NoticeActivity notices = openRow("'Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}': ["
                + "{key: 'n1', date: '2024-09-01', state: 1, isAssistant: 1, teacherName: '王老师', content: '周五开运动会', hasRead: '0'},"
                + "{key: 'n2', date: '2024-09-02', state: 1, isAssistant: 1, teacherName: '李老师', content: '周一交作业', hasRead: '1'}]",
                "学校通知", NoticeActivity.class);
        SchoolServer.Received asked = request(server, "Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}");
        assertEquals("2", asked.param("type"));
        assertEquals("c1", asked.param("classId"));
        RecyclerView list = ParentHome.rows(notices, R.id.rv, 2);
        assertTrue(texts(row(list, 0)).contains("周五开运动会"));
        assertTrue(texts(row(list, 1)).contains("来自：李老师"));

        // A notice already received sends nothing; an unread one is confirmed once.
        row(list, 1).findViewById(R.id.receive_txt).performClick();
        row(list, 0).findViewById(R.id.receive_txt).performClick();
        assertEquals("n1", request(server, "Parent/SetNoticeReceive/{classId}/{userId}/{studentId}/{noticeId}").param("noticeId"));
        int grey = notices.getResources().getColor(R.color.hint_txt);
        TestSupport.waitFor("the notice shown as received",
                () -> ((TextView) row(list, 0).findViewById(R.id.receive_txt)).getCurrentTextColor() == grey);
        row(list, 0).findViewById(R.id.receive_txt).performClick();
        TestSupport.waitFor("", () -> true);
        assertEquals(1, server.requests("Parent/SetNoticeReceive/{classId}/{userId}/{studentId}/{noticeId}").size());
    }

    @Test
    public void classInformsAreListedByDate() throws Exception {
        InformActivity informs = openRow("'Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}': ["
                + "{key: 'i1', date: '2024-09-01 08:00', content: '李明已签到', title: '签到'},"
                + "{key: 'i2', date: '2024-09-02 08:01', content: '李明已签到', title: '签到'}]",
                "签到提醒", InformActivity.class);
        assertEquals("3", request(server, "Parent/GetNoticeListByUser/{type}/{classId}/{studentId}/{userId}/{pageIndex}/{pageSize}/{date}").param("type"));
        assertEquals("签到提醒", ParentHome.withText(informs.getWindow().getDecorView(), "签到提醒").getText().toString());
        RecyclerView list = ParentHome.rows(informs, R.id.rv, 2);
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("2024-09-01 08:00"));
        assertTrue(texts(row(list, 1)).contains("2024-09-02 08:01"));
    }

    @Test
    public void leaveResultsShowApprovalAndRefusal() throws Exception {
        LeaveMessageActivity leaves = openRow("'Parent/GetLeaveData/{userId}/{pageIndex}/{pageSize}/{status}/{classId}': ["
                + "{id: 'l1', content: '李明请假', className: '一年级1班', status: 2, modifyBy: '王老师', modifyDate: '2024-09-01', applicationReason: '感冒'},"
                + "{id: 'l2', content: '李明请假', className: '一年级1班', status: 1, modifyBy: '王老师', modifyDate: '2024-09-05', applicationReason: '旅游', rejectReason: '考试周不能请假'}]",
                "请假审批", LeaveMessageActivity.class);
        assertEquals("1,2", request(server, "Parent/GetLeaveData/{userId}/{pageIndex}/{pageSize}/{status}/{classId}").param("status"));
        RecyclerView list = ParentHome.rows(leaves, R.id.rv, 2);
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.jj_lay).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.jj_lay).getVisibility());
        assertTrue(texts(row(list, 0)).contains("审批人：王老师"));
        assertTrue(texts(row(list, 1)).contains("考试周不能请假"));
    }

    @Test
    public void headmasterRepliesOpenThePastLetters() throws Exception {
        HmFeedBackMsgActivity replies = openRow("'Parent/GetHmFeedbackData/{pageIndex}/{pageSize}/{userId}/{studentId}/{classId}': ["
                + "{mailBoxId: 'm1', mailBoxContent: '食堂饭菜偏咸', replyUserName: '张校长', replyContent: '已通知食堂', replyDate: '2024-09-03'},"
                + "{mailBoxId: 'm2', mailBoxContent: '校车太挤', replyUserName: '张校长', replyContent: '下周加一辆', replyDate: '2024-09-04'}]",
                "校长信箱", HmFeedBackMsgActivity.class);
        RecyclerView list = ParentHome.rows(replies, R.id.recyclerview, 2);
        assertTrue(texts(row(list, 0)).contains("已通知食堂"));
        assertTrue(texts(row(list, 1)).contains("校车太挤"));
        row(list, 1).performClick();
        ParentHome.started(replies, FeedBackHistoryActivity.class);
    }

    @Test
    public void homeworkRemindersOpenTheHomework() throws Exception {
        UrgeTipActivity reminders = openRow("'CCParentStuJob/GetUrgeJobRemindListData/{classId}/{parentId}/{studentId}/{pageIndex}/{pageSize}': ["
                + "{urgeJobId: 'j1', urgeDtime: '2024-09-01', urgeContent: '请尽快提交语文作业，点击去提交', urgeFrom: '王老师'},"
                + "{urgeJobId: 'j2', urgeDtime: '2024-09-02', urgeContent: '请尽快提交数学作业，点击去提交', urgeFrom: '李老师'}]",
                "作业催交", UrgeTipActivity.class);
        RecyclerView list = ParentHome.rows(reminders, R.id.rv, 2);
        assertTrue(texts(row(list, 1)).contains("来自：李老师"));
        row(list, 1).performClick();
        Intent homework = ParentHome.started(reminders, PhwDetailActivity.class);
        assertEquals("j2", homework.getStringExtra("jobId"));
        assertEquals("c1", homework.getStringExtra("classId"));
    }
}
