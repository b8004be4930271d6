/*
 * Reflects VoicePlayer state changes for one leave record row onto that row's views and onto the
 * record's playing flag. When playback starts, it swaps the play icon for the animated list
 * drawable and stores that drawable in the adapter's shared animationDrawable field, so the
 * adapter's click handler can stop it later. Stop, pause, completion and error each restore the
 * static icon, stop the shared animation and clear the flag. Only onError hides the duration text
 * and shows the error icon instead.
 */
package com.brinevan.ccschool.ui.teacher.message.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

class AudioPlayCallback implements VoicePlayer.PlayerListener {

    /**
     * Supplies the context used to load drawables and holds the animationDrawable field that every
     * row shares.
     */
    final LeaveRecordAdapter adapter;
    final ImageView playImage;
    final TextView durationText;
    final ImageView errorIcon;
    final LeaveRecordInfo info;

    AudioPlayCallback(
            LeaveRecordAdapter adapter,
            ImageView playImage,
            TextView durationText,
            ImageView errorIcon,
            LeaveRecordInfo info) {

        this.adapter = adapter;
        this.playImage = playImage;
        this.durationText = durationText;
        this.errorIcon = errorIcon;
        this.info = info;
    }

    @Override
    public void onStop() {

        playImage.setImageDrawable(
                adapter.context.getResources().getDrawable(R.drawable.play_icon3)
        );

        adapter.animationDrawable.stop();
        errorIcon.setVisibility(View.GONE);
        info.setPlaying(false);
    }

    @Override
    public void onBuffering(int percent) {
        // 预留
    }

    @Override
    public void onStart(int lenght) {

        playImage.setImageDrawable(
                adapter.context.getResources().getDrawable(R.drawable.animation_play_list)
        );

        // The drawable is read back from the view because that is the instance the ImageView
        // actually animates. Storing it here replaces whatever an earlier row had started, so the
        // shared field only ever tracks the most recently started row.
        adapter.animationDrawable =
                (AnimationDrawable) playImage.getDrawable();

        adapter.animationDrawable.start();
        errorIcon.setVisibility(View.GONE);
        info.setPlaying(true);
    }

    @Override
    public void onCompleted() {

        playImage.setImageDrawable(
                adapter.context.getResources().getDrawable(R.drawable.play_icon3)
        );

        adapter.animationDrawable.stop();
        errorIcon.setVisibility(View.GONE);
        info.setPlaying(false);
    }

    @Override
    public void onError() {

        playImage.setImageDrawable(
                adapter.context.getResources().getDrawable(R.drawable.play_icon3)
        );

        // Stops whatever animation was last published to the adapter, which is this row's own if
        // onStart ran for it.
        adapter.animationDrawable.stop();
        durationText.setVisibility(View.GONE);
        errorIcon.setVisibility(View.VISIBLE);
        info.setPlaying(false);
    }

    @Override
    public void onPause() {

        playImage.setImageDrawable(
                adapter.context.getResources().getDrawable(R.drawable.play_icon3)
        );

        adapter.animationDrawable.stop();
        errorIcon.setVisibility(View.GONE);
        info.setPlaying(false);
    }
}
