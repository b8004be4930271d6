/*
 * Binds leave-request records into list rows showing class, time, reason, approver and an approval
 * badge, and lets a row with an audio file play it through the shared VoicePlayer singleton.
 * Tapping a row's play area either stops that record's playback or stops any other playback and
 * starts this record. Starting playback hands over a VoicePlayListener that updates that row's
 * icon, duration text, error icon and the item's playing flag. The adapter and its listeners share
 * one animationDrawable field: listeners replace it when playback starts, and both sides call stop
 * on it.
 */
package com.brinevan.ccschool.ui.parent.message.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.List;

public class LeaveRecordAdapter extends BaseQuickAdapter<LeaveRecordInfo, BaseViewHolder> {

    Context context;

    /**
     * Starts as a drawable loaded in the constructor, so the stop calls below have an object
     * before any playback has started; VoicePlayListener.onStart swaps in the drawable shown on
     * the playing row.
     */
    AnimationDrawable animationDrawable;


    public LeaveRecordAdapter(int layoutResId, @NonNull List<LeaveRecordInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_play_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveRecordInfo item) {
		ImageView playImg = helper.getView(R.id.play_img);
		TextView timeTxt = helper.getView(R.id.voice_time_txt);
		ImageView errorIcon = helper.getView(R.id.download_error);
        // The duration text is made visible on every bind because VoicePlayListener.onError hides
        // it, and the row may be recycled.
        timeTxt.setVisibility(View.VISIBLE);
        timeTxt.setText(DateUtils.formatDuration(item.getAudioTimespan()));
        playImg.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
        View playLay = helper.getView(R.id.play_voice_lay);
        // A null or empty path hides the play area, so a tap can reach playUrl only for an item
        // with a file path.
        if (TextUtils.isEmpty(item.getFilePath())) {
            playLay.setVisibility(View.GONE);
        } else {
            playLay.setVisibility(View.VISIBLE);
        }
        playLay.setOnClickListener((v) -> {
            // The playing flag is kept by VoicePlayListener callbacks, so a tap on the row that is
            // playing stops it and resets its icon here.
            if (item.isPlaying()) {
                VoicePlayer.getInstance().stop();
                animationDrawable.stop();
                playImg.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
            } else {
                // Stop whatever else is playing before starting this record
                if (VoicePlayer.getInstance().isPlaying()) {
                    VoicePlayer.getInstance().stop();
                    animationDrawable.stop();
                    playImg.setImageDrawable(context.getResources().getDrawable(R.drawable.play_icon3));
                }
                // The listener is bound to this row's views and item, so playback events update
                // the row that was tapped.
                VoicePlayer.getInstance()
                        .playUrl(item.getFilePath(), new VoicePlayListener(this, playImg, timeTxt, errorIcon, item), false);
            }
        });
        helper.setText(R.id.leave_stu, item.getContent())
                .setText(R.id.class_name, item.getClassName())
                .setText(R.id.leave_time, item.getCourseTime())
                .setText(R.id.leave_type, item.getApplicationReasonType())
                .setText(R.id.leave_content, item.getApplicationReason())
                .setText(R.id.time_title, item.getModifyDate())
                .setText(R.id.spr_txt, "审批人：" + item.getModifyBy());
        // Status 0 shows the in-review badge, 1 shows the rejection box with its reason and the
        // rejected badge, and 2 shows the approved badge; other values take no branch.
        if (item.getStatus() == 0) {
            helper.setVisible(R.id.jj_lay, false);
            helper.setBackgroundRes(R.id.sp_img, R.drawable.sp_in);
        } else if (item.getStatus() == 1) {
            helper.setVisible(R.id.jj_lay, true).setText(R.id.leave_no, item.getRejectReason()).setBackgroundRes(R.id.sp_img, R.drawable.sp_no);
        } else if (item.getStatus() == 2) {
            helper.setVisible(R.id.jj_lay, false).setBackgroundRes(R.id.sp_img, R.drawable.sp_yes);
        }
    }
}
