/*
 * Mirrors voice playback state onto one leave-record row. The adapter creates one instance per
 * play request and passes it to VoicePlayer, which reports start, pause, stop, completion and
 * error. On start the row gets an animated icon whose drawable is stored in the adapter's shared
 * field, so the adapter's click handler and later callbacks stop that same animation. Each other
 * event restores the static icon and clears the record's playing flag.
 */
package com.brinevan.ccschool.ui.parent.menu.leave.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

class AudioPlayCallback implements VoicePlayer.PlayerListener {
    /**
     * Shared with the adapter: its context supplies drawables, and its animationDrawable field is
     * both read and overwritten here.
     */
    final LeaveRecordAdapter adapter;
    final ImageView playIcon;
    final TextView voiceTimeText;
    final ImageView downloadErrorIcon;
    /**
     * The adapter reads this record's playing flag to decide whether a tap stops playback or
     * starts it.
     */
    final LeaveRecordInfo info;

    AudioPlayCallback(LeaveRecordAdapter adapter, ImageView playIcon, TextView voiceTimeText, ImageView downloadErrorIcon, LeaveRecordInfo info) {
        this.adapter = adapter;
        this.playIcon = playIcon;
        this.voiceTimeText = voiceTimeText;
        this.downloadErrorIcon = downloadErrorIcon;
        this.info = info;
    }

    @Override
    public void onBuffering(int percentage) {
    }

    @Override
    public void onCompleted() {
        playIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.play_icon3));
        adapter.animationDrawable.stop();
        downloadErrorIcon.setVisibility(View.GONE);
        info.setPlaying(false);
    }

    @Override
    public void onStart(int duration) {
        playIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.animation_play_list));
        // The drawable is read back from the ImageView after it is set, so the stored reference is
        // the instance actually animating in this row.
        adapter.animationDrawable = (AnimationDrawable) playIcon.getDrawable();
        adapter.animationDrawable.start();
        downloadErrorIcon.setVisibility(View.GONE);
        info.setPlaying(true);
    }

    @Override
    public void onStop() {
        playIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.play_icon3));
        adapter.animationDrawable.stop();
        downloadErrorIcon.setVisibility(View.GONE);
        info.setPlaying(false);
    }

    @Override
    public void onPause() {
        playIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.play_icon3));
        adapter.animationDrawable.stop();
        downloadErrorIcon.setVisibility(View.GONE);
        info.setPlaying(false);
    }

    @Override
    public void onError() {
        playIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.play_icon3));
        adapter.animationDrawable.stop();
        // Only the error path hides the duration text and shows the download-error icon; the other
        // callbacks hide that icon again.
        voiceTimeText.setVisibility(View.GONE);
        downloadErrorIcon.setVisibility(View.VISIBLE);
        info.setPlaying(false);
    }
}
