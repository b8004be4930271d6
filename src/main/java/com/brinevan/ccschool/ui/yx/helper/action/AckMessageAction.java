/*
 * Plus-panel action for a team chat. Clicking it opens a screen for composing a read-receipt
 * message. When that screen returns, the action builds a text, image, video or audio team message
 * from the returned extras, marks it as needing acknowledgement and sends it. onClick checks the
 * team size in the cached team data before starting the composer, and onActivityResult handles
 * only the reply for this class's request code.
 */
package com.brinevan.ccschool.ui.yx.helper.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.teacher.chat.team.SendAckMsgActivity;

import java.io.File;

public class AckMessageAction extends BaseAction {

    public AckMessageAction() {
        // Icon and label shown for this action in the input panel's plus menu.
        super(R.drawable.message_plus_ack_selector, R.string.input_panel_ack_msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies for any other request code are ignored. The composer is started with
        // makeRequestCode(REQUEST_CODE), and its reply is matched here against REQUEST_CODE.
        if (requestCode == REQUEST_CODE) {
            IMMessage message = null;
            int type = data.getIntExtra("extra_type", 0);
            // For type 0 this extra is the message text itself; for the other types it is a file
            // path. Missing int and long extras fall back to 0.
            String fileName = data.getStringExtra("extra_content");
            // 0: text, 1: image, 2: video, 3: audio
            switch (type) {
                case 0:
                    message = MessageBuilder.createTextMessage(getContainer().account, SessionTypeEnum.Team, fileName);
                    break;
                case 1:
                    message = MessageBuilder.createImageMessage(getContainer().account, SessionTypeEnum.Team, new File(fileName));
                    break;
                case 2:
                    long duration = data.getLongExtra("extra_length", 0);
                    String md5 = data.getStringExtra("extra_md5");
                    int height = data.getIntExtra("extra_height", 0);
                    int width = data.getIntExtra("extra_width", 0);
                    // The builder takes width before height, the reverse of the order the extras
                    // are read in.
                    message = MessageBuilder.createVideoMessage(getContainer().account, SessionTypeEnum.Team, new File(fileName), duration, width, height, md5);
                    break;
                case 3:
                    long length = data.getLongExtra("extra_length", 0);
                    message = MessageBuilder.createAudioMessage(getContainer().account, SessionTypeEnum.Team, new File(fileName), length);
            }

            // 设置发送消息为已读回执
            message.setMsgAck();
            sendMessage(message);
        }
    }

    @Override
    public void onClick() {
        Team team = TeamDataCache.getInstance().getTeamById(getContainer().account);
        // A team with more than 100 members gets a toast instead. A team of exactly 100, or one
        // not found in the cache, goes on to the composer.
        if (team != null && team.getMemberCount() > 100) {
            ToastHelper.showToast(getContainer().activity, "已读回执适用于小于100人的群");
        } else {
            SendAckMsgActivity.start(getContainer().activity, getContainer().account, makeRequestCode(REQUEST_CODE));
        }
    }

    private final static int REQUEST_CODE = 0x08;
}
