/*
 * Drives the teacher home's class tab against fixed dynamics answers. It likes, comments on, opens
 * and deletes dynamics, changes the cover from a picked file, and visits the new-message and
 * my-dynamics screens. Every action is checked both by the request the server receives and by the
 * text the list shows afterwards. Rows are read through a helper that skips the list's header.
 * Request lookups reuse the path template taken from the start of DYNAMICS.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import school.server.SchoolServer;

/**
 * The class tab of the teacher home: the class dynamics with likes, comments, deleting, comment
 * visibility and the cover; the new-message list; my dynamics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ClassDynamicsTest {

    /**
     * Relaxed-JSON answer for the dynamics list. D1 has private comments and one comment by a
     * parent. D2 is public with no comments. Both may be deleted, and one new message is counted.
     * The string starts with the quoted path template, which the test cuts out again to find its
     * requests.
     */
    static final String DYNAMICS = "'ClassDynamic/GetDynamicsData/{pageIndex}/{pageSize}/{userId}/{useridType}/{isSelfData}/{pstudentId}/{selclassId}/{schoolId}':"
            + "{dynamicCnt:2, dynamicNewmsgCnt:1, dynamicCover:'', dynamicInfoList:["
            + " {dynamicId:'D1', userName:'王老师', contentTxt:'今天春游', classNames:'一年级1班', isPublic:0, isAllowDel:1,"
            + "  thumbNums:0, hasThumbed:0, commentNums:1, dynamicFileType:1, dynamicFileInfoList:[], thumbUserInfoList:[],"
            + "  commentInfoList:[{cminfoId:'R1', cmAuid:'P1', cmAuname:'李明家长', cmAuIdtype:2, cmContent:'真好', isAllowDel:1, isAllowReply:1}]},"
            + " {dynamicId:'D2', userName:'王老师', contentTxt:'运动会', classNames:'一年级2班', isPublic:1, isAllowDel:1,"
            + "  thumbNums:0, hasThumbed:0, commentNums:0, dynamicFileType:1, dynamicFileInfoList:[], thumbUserInfoList:[], commentInfoList:[]}]}";

    /**
     * Shut down in the After method.
     */
    private SchoolServer server;

    @After
    public void stop() {
        TestSupport.stopServer(server);
    }

    /**
     * Returns the item view for the dynamic at this position, so 0 is the first dynamic.
     */
    private static View row(MainBottomTeacherTabActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // the header is row 0
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    @Test
    public void classTab() throws Exception {
        // Adds answers for a new comment, the uploaded cover's address and the new-message list.
        server = TestSupport.startServer("{" + DYNAMICS + ","
                + "'ClassDynamic/SubDynamicCommentData':{cminfoId:'R2', cmAuname:'王老师', cmContent:'谢谢大家', isAllowDel:1},"
                + "'ClassDynamic/UploadDynamicCover':'http://files.test/cover.jpg',"
                + "'ClassDynamic/GetDynamicMessageData/{userId}/{useridType}':[{dusrName:'李明家长', dmsgTxt:'赞了你的动态',"
                + " dtimeTxt:'10:00', dynamicId:'D1', dcontentTxt:'今天春游', isonlyTxt:1}]}");
        MainBottomTeacherTabActivity home = ClassTab.home(R.id.class_lay);
        View root = home.getWindow().getDecorView();
        TestSupport.waitFor("dynamics", () -> TestSupport.texts(root).contains("运动会"));
        // substring from 1 to the first "':" drops the opening quote and yields the path template;
        // the first load asks for page 1.
        assertEquals("1", TestSupport.request(server, DYNAMICS.substring(1, DYNAMICS.indexOf("':"))).param("pageIndex"));
        // isPublic 0 shows as "评论不公开", and each comment is shown as name, full-width colon, then
        // content.
        assertTrue(TestSupport.texts(row(home, 0)).containsAll(java.util.Arrays.asList("今天春游", "评论不公开", "李明家长：真好")));
        assertEquals("1条新消息", ((TextView) home.findViewById(R.id.new_message_dynamic)).getText().toString());

        // like the first one
        row(home, 0).findViewById(R.id.zan_txt).performClick();
        // The like is sent as a form field, read through fields rather than param.
        assertEquals("D1", TestSupport.request(server, "ClassDynamic/SubDynamicThumbData").fields.get("dynamicId"));
        // After a like the list shows the current user as "我" among the likers.
        TestSupport.waitFor("liked", () -> TestSupport.texts(row(home, 0)).contains("我"));

        // comment on it; an empty comment is not sent
        row(home, 0).findViewById(R.id.pl_txt).performClick();
        EditText input = home.findViewById(R.id.edit_input);
        // A comment of spaces only is dropped before sending, which the count of one request below
        // confirms.
        input.setText("   ");
        home.findViewById(R.id.send_btn).performClick();
        input.setText("谢谢大家");
        home.findViewById(R.id.send_btn).performClick();
        SchoolServer.Received comment = TestSupport.request(server, "ClassDynamic/SubDynamicCommentData");
        assertEquals(1, server.requests("ClassDynamic/SubDynamicCommentData").size());
        assertEquals("谢谢大家", comment.fields.get("contentTxt"));
        assertEquals("D1", comment.fields.get("dynamicId"));
        // The new comment is added from the server's answer, so its author name comes from
        // cmAuname.
        TestSupport.waitFor("comment shown", () -> TestSupport.texts(row(home, 0)).contains("王老师：谢谢大家"));

        // open its comments to everyone
        row(home, 0).findViewById(R.id.gk_txt).performClick();
        SchoolServer.Received state = TestSupport.request(server, "ClassDynamic/SetDynamicsPublicState");
        // A tap on the visibility control of a private dynamic sends publicState "1".
        assertEquals("1", state.fields.get("publicState"));
        TestSupport.waitFor("public", () -> TestSupport.texts(row(home, 0)).contains("评论已公开"));

        // delete the second one
        row(home, 1).findViewById(R.id.delect_img).performClick();
        // The delete confirmation is a dialog fragment, shown only once pending transactions run.
        home.getFragmentManager().executePendingTransactions();
        ClassTab.dialogWith(R.id.affirm_tv_delect).findViewById(R.id.affirm_tv_delect).performClick();
        assertEquals("D2", TestSupport.request(server, "ClassDynamic/DelDynamicData").fields.get("dynamicId"));
        TestSupport.waitFor("deleted", () -> !TestSupport.texts(root).contains("运动会"));
        // The total count drops from 2 to 1 after the delete.
        assertEquals("1", ((TextView) home.findViewById(R.id.dynamic_total_num)).getText().toString());

        // a new cover from the album
        home.findViewById(R.id.top_img).performClick();
        home.getFragmentManager().executePendingTransactions();
        ClassTab.dialogWith(R.id.tv_photo_img).findViewById(R.id.tv_photo_img).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("cover", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The cropped path is set to the same file, so the upload has a real file whichever path
        // it reads.
        media.setCutPath(picture.getPath());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        SchoolServer.Received cover = TestSupport.request(server, "ClassDynamic/UploadDynamicCover");
        assertEquals("T1", cover.param("userId"));
        // The cover goes up as a multipart request with at least one part.
        assertFalse(cover.parts.isEmpty());

        // the new messages
        home.findViewById(R.id.new_message_dynamic).performClick();
        TDynamicMessageActivity messages = ClassTab.next(home, TDynamicMessageActivity.class);
        TestSupport.waitFor("messages", () -> TestSupport.texts(messages.getWindow().getDecorView()).contains("赞了你的动态"));
        // one row a message: the sender's name beside the head, not under it
        View message = ((RecyclerView) messages.findViewById(R.id.recyclerview)).getChildAt(0);
        View head = message.findViewById(R.id.head_img);
        View name = message.findViewById(R.id.user_name_txt);
        int[] at = new int[2];
        int[] nameAt = new int[2];
        head.getLocationInWindow(at);
        name.getLocationInWindow(nameAt);
        // The name starts at or right of the head's right edge, and its top is above the head's
        // bottom, so the two share a line.
        assertTrue(nameAt[0] >= at[0] + head.getWidth() && nameAt[1] < at[1] + head.getHeight());

        // my dynamics: the same list, only the teacher's own
        home.findViewById(R.id.user_message_lay).performClick();
        TDynamicMyActivity mine = ClassTab.next(home, TDynamicMyActivity.class);
        TestSupport.waitFor("my dynamics", () -> TestSupport.texts(mine.getWindow().getDecorView()).contains("今天春游"));
        // The latest dynamics request comes from my-dynamics and asks only for the teacher's own
        // dynamics with isSelfData "1".
        assertEquals("1", TestSupport.request(server, DYNAMICS.substring(1, DYNAMICS.indexOf("':"))).param("isSelfData"));
    }
}
