/*
 * Receives playback events from VoicePlayer for one leave record, with one listener for each play
 * started by LeaveRecordAdapter. Each callback redraws the row's play icon, stops or starts the
 * adapter's shared animation, toggles the error icon and sets the item's playing flag. The adapter
 * reads that flag on the next tap to choose between stopping and playing.
 */
package com.brinevan.ccschool.ui.parent.message.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

class VoicePlayListener implements VoicePlayer.PlayerListener {
    final LeaveRecordAdapter owner;
    ImageView playImg;
    TextView timeTxt;
    ImageView errorIcon;
    LeaveRecordInfo item;

    VoicePlayListener(LeaveRecordAdapter owner,
                      ImageView playImg,
                      TextView timeTxt,
                      ImageView errorIcon,
                      LeaveRecordInfo item) {
        this.owner = owner;
        this.playImg = playImg;
        this.timeTxt = timeTxt;
        this.errorIcon = errorIcon;
        this.item = item;
    }

    @Override
    public void onBuffering(int percentage) {
    }

    @Override
    public void onError() {
        playImg.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.play_icon3));
        // On error the duration text is hidden and the error icon shown;
        // LeaveRecordAdapter.convert makes the duration visible again on the next bind.
        owner.animationDrawable.stop();
        timeTxt.setVisibility(View.GONE);
        errorIcon.setVisibility(View.VISIBLE);
        item.setPlaying(false);
    }

    @Override
    public void onCompleted() {
        playImg.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.play_icon3));
        owner.animationDrawable.stop();
        errorIcon.setVisibility(View.GONE);
        item.setPlaying(false);
    }

    @Override
    public void onPause() {
        playImg.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.play_icon3));
        owner.animationDrawable.stop();
        errorIcon.setVisibility(View.GONE);
        item.setPlaying(false);
    }

    @Override
    public void onStart(int duration) {
        // The animated drawable now on the view becomes the adapter's shared animation, so the
        // next stop from the adapter or any listener halts the one on this row.
        playImg.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.animation_play_list));
        owner.animationDrawable = (AnimationDrawable) playImg.getDrawable();
        owner.animationDrawable.start();
        errorIcon.setVisibility(View.GONE);
        item.setPlaying(true);
    }

    @Override
    public void onStop() {
        playImg.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.play_icon3));
        owner.animationDrawable.stop();
        errorIcon.setVisibility(View.GONE);
        item.setPlaying(false);
    }
}
