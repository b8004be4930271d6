/*
 * Renders a parent's leave requests. Each row shows the student, class, reason, creation time,
 * course time and approval state, plus a tap-to-play voice clip when the record has an audio file.
 * Playback goes through the VoicePlayer singleton with a new AudioPlayCallback per request. That
 * callback and this adapter share the context and the animationDrawable field, and each record's
 * playing flag decides whether a tap stops or starts audio.
 */
package com.brinevan.ccschool.ui.parent.menu.leave.adapter;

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

public class LeaveRecordAdapter extends BaseQuickAdapter<LeaveRecordInfo, BaseViewHolder> {

    Context context;
    /**
     * Holds the animation of whichever row last started playing. AudioPlayCallback replaces it on
     * start, and the constructor seeds it so stop() has an object to act on before any playback.
     */
    AnimationDrawable animationDrawable;

    public LeaveRecordAdapter(int layoutResId, @NonNull List<LeaveRecordInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_play_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveRecordInfo item) {
        final SimpleDraweeView headIcon = helper.getView(R.id.head_icon);
        ImageView playImg = helper.getView(R.id.play_img);
        final TextView voiceTimeTxt = helper.getView(R.id.voice_time_txt);
        ImageView downloadErrorIcon = helper.getView(R.id.download_error);
        // Every binding first resets duration visibility and the static play icon, because a
        // recycled row may still show an earlier error state or a running animation.
        voiceTimeTxt.setVisibility(View.VISIBLE);
        voiceTimeTxt.setText(DateUtils.formatDuration(item.getAudioTimespan()));
        playImg.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
        View playVoiceLay = helper.getView(R.id.play_voice_lay);
        // Records with no file path hide the whole voice area, so no play tap is possible for
        // them.
        if (TextUtils.isEmpty(item.getFilePath())) {
            playVoiceLay.setVisibility(View.GONE);
        } else {
            playVoiceLay.setVisibility(View.VISIBLE);
        }
        // Tapping a record that is playing stops it. Tapping another record first stops any
        // current playback and its animation, then plays this file with a fresh callback bound to
        // this row's views.
        playVoiceLay.setOnClickListener(v -> {
            if (item.isPlaying()) {
                VoicePlayer.getInstance().stop();
                animationDrawable.stop();
                playImg.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
            } else {
                if (VoicePlayer.getInstance().isPlaying()) {
                    VoicePlayer.getInstance().stop();
                    animationDrawable.stop();
                    playImg.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
                }
                VoicePlayer.getInstance().playUrl(item.getFilePath(), new AudioPlayCallback(LeaveRecordAdapter.this, playImg, voiceTimeTxt, downloadErrorIcon, item), false);
            }
        });
        Phoenix.with(headIcon).load(item.getHeadIcon());
        helper.setText(R.id.leave_stu, String.format("%s的请假", (item.getStuName())))
                .setText(R.id.class_name, item.getClassName())
                .setText(R.id.leave_type, item.getApplicationReasonType())
                .setText(R.id.leave_content, item.getApplicationReason())
                .setText(R.id.create_time, item.getCreateDate());
        // Course times that contain a CRLF line break go into the leave_time_next view, and
        // single-line ones into leave_time, with the other view hidden.
        if (item.getCourseTime().contains("\r\n")) {
            helper.setGone(R.id.leave_time, false).setGone(R.id.leave_time_next, true).setText(R.id.leave_time_next, item.getCourseTime());
        } else {
            helper.setGone(R.id.leave_time, true).setGone(R.id.leave_time_next, false).setText(R.id.leave_time, item.getCourseTime());
        }
        // Status 0 hides the approver line, approver text and rejection block. Status 1 shows the
        // approver and the rejection reason, and status 2 shows the approver only. Any other
        // status changes none of these views.
        if (item.getStatus() == 0) {
            helper.setGone(R.id.spr_line, false);
            helper.setGone(R.id.spr_txt, false);
            helper.setGone(R.id.jj_lay, false);
            helper.setBackgroundRes(R.id.sp_img, R.drawable.sp_in);
        } else if (item.getStatus() == 1) {
            helper.setGone(R.id.spr_line, true);
            helper.setGone(R.id.spr_txt, true).setText(R.id.spr_txt, "审批人：" + item.getModifyBy());
            helper.setGone(R.id.jj_lay, true).setText(R.id.leave_no, item.getRejectReason());
            helper.setBackgroundRes(R.id.sp_img, R.drawable.sp_no);
        } else if (item.getStatus() == 2) {
            helper.setGone(R.id.spr_line, true);
            helper.setGone(R.id.spr_txt, true).setText(R.id.spr_txt, "审批人：" + item.getModifyBy());
            helper.setGone(R.id.jj_lay, false);
            helper.setBackgroundRes(R.id.sp_img, R.drawable.sp_yes);
        }
    }
}
