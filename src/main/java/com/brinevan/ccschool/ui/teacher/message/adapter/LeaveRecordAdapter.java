/*
 * Binds leave request records into list rows, covering voice playback, the student header, the
 * course time and the approval state. A click on the voice area goes to the VoicePlayer singleton,
 * with a new AudioPlayCallback for each play. The approve and reject buttons are registered as
 * child clicks for the host to handle. The record's playing flag, which the callback sets, decides
 * whether a click stops playback or starts it.
 */
package com.brinevan.ccschool.ui.teacher.message.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.List;

/**
 * 请假记录适配器
 *
 */
public class LeaveRecordAdapter extends BaseQuickAdapter<LeaveRecordInfo, BaseViewHolder> {

    /**
     * Shared by all rows. It starts as a drawable loaded from resources and attached to no view,
     * so stop() has a target before any playback. AudioPlayCallback.onStart then replaces it with
     * the drawable of the row being played.
     */
    AnimationDrawable animationDrawable;
    Context context;

    public LeaveRecordAdapter(int layoutResId, @NonNull List<LeaveRecordInfo> data,
                              Context context) {
        super(layoutResId, data);
        this.context = context;
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_play_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveRecordInfo item) {

        final ImageView playImage = helper.getView(R.id.play_img);
        final TextView durationText = helper.getView(R.id.voice_time_txt);
        final ImageView errorIcon = helper.getView(R.id.download_error);

        // Reset on every bind because rows are recycled, and an earlier AudioPlayCallback.onError
        // may have hidden the duration on this view.
        durationText.setVisibility(View.VISIBLE);
        durationText.setText(DateUtils.formatDuration(item.getAudioTimespan()));
        playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));

        View playVoiceLay = helper.getView(R.id.play_voice_lay);
        // A record with no file path hides the voice area, though the click listener below is
        // still attached.
        if (TextUtils.isEmpty(item.getFilePath())) {
            playVoiceLay.setVisibility(View.GONE);
        } else {
            playVoiceLay.setVisibility(View.VISIBLE);
        }
        playVoiceLay.setOnClickListener(v -> {
            // The record's own flag decides the action, not the player's state. A playing record
            // is stopped. Otherwise any other playback is stopped first, so only one voice plays
            // at a time, and then this record's file is played.
            if (item.isPlaying()) {
                //有正在播放的录音
                VoicePlayer.getInstance().stop();
                animationDrawable.stop();
                playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
            } else {//没有录音在播放
                if (VoicePlayer.getInstance().isPlaying()) {
                    VoicePlayer.getInstance().stop();
                    animationDrawable.stop();
                    playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
                }
                //播放新的未播放的录音
                String voicePath = item.getFilePath();
                // Each play gets a fresh callback bound to this row's views and record, so state
                // changes land on the row that was clicked.
                VoicePlayer.getInstance().playUrl(voicePath,new AudioPlayCallback(
                        this,
                        playImage,
                        durationText,
                        errorIcon,
                        item
                ),false);
            }
        });

        SimpleDraweeView headIcon = helper.getView(R.id.head_icon);
        Phoenix.with(headIcon).load(item.getHeadIcon());
        helper.setText(R.id.leave_stu, String.format("%s的请假", item.getStuName()))
                .setText(R.id.class_name, "请假班级：" + item.getClassName())
                .setText(R.id.leave_type, "请假类型：" + item.getApplicationReasonType())
                .setText(R.id.leave_content, item.getApplicationReason())
                .setText(R.id.create_time, item.getCreateDate())
                .addOnClickListener(R.id.no_leave_btn)
                .addOnClickListener(R.id.yes_leave_btn)
        ;
        // A course time containing a CRLF break is shown in the leave_time_next view, otherwise in
        // leave_time; the other view is hidden either way.
        if (item.getCourseTime().contains("\r\n")) {
            helper.setGone(R.id.leave_time, false)
                    .setGone(R.id.leave_time_next, true)
                    .setText(R.id.leave_time_next, item.getCourseTime());
        } else {
            helper.setGone(R.id.leave_time, true)
                    .setGone(R.id.leave_time_next, false)
                    .setText(R.id.leave_time, item.getCourseTime());
        }
        // Status 0 shows the action layout sp_lay and hides the approver, reject reason and stamp.
        // Statuses 1 and 2 hide the actions and show the approver and stamp, with the reject
        // reason shown only for 1. Any other value leaves these views as the recycled row last had
        // them.
        if (item.getStatus() == 0) {//未审批
            helper.setGone(R.id.sp_lay,true)
                    .setGone(R.id.spr_txt,false)
                    .setGone(R.id.jj_lay,false)
                    .setGone(R.id.sp_img,false);
        } else if (item.getStatus() == 1) {//拒绝
            helper.setGone(R.id.sp_lay,false)
                    .setGone(R.id.spr_txt,true)
                    .setText(R.id.spr_txt,"审批人："+item.getModifyBy())
                    .setGone(R.id.jj_lay,true)
                    .setText(R.id.jj_txt,item.getRejectReason())
                    .setGone(R.id.sp_img,true)
                    .setBackgroundRes(R.id.sp_img,R.drawable.sp_no);
        } else if (item.getStatus() == 2) {//同意
            helper.setGone(R.id.sp_lay,false)
                    .setGone(R.id.spr_txt,true)
                    .setText(R.id.spr_txt,"审批人："+item.getModifyBy())
                    .setGone(R.id.jj_lay,false)
                    .setGone(R.id.sp_img,true)
                    .setBackgroundRes(R.id.sp_img,R.drawable.sp_yes);
        }


    }
}
