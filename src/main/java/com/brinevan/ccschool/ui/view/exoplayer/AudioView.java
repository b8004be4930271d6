/*
 * Row built in code from an icon and a duration label. setData connects it to a shared
 * AudioController and the click action, and play asks the controller to play or stop. The
 * controller calls onPlayStateChanged, which swaps the icon between the play picture and the voice
 * animation.
 */
package com.brinevan.ccschool.ui.view.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevan.ccschool.R;

import java.util.List;

/**
 * A voice clip row: play icon and length; a tap runs the caller's action, which calls play.
 */
public class AudioView extends LinearLayout implements AudioController.PlayListener {

    private final ImageView iconView;
    private final TextView durationView;
    private AudioController controller;
    /**
     * The screen's clips, indexed by list position; may be null.
     */
    private List<AudioView> audioViews;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.btn_play);
        durationView = new TextView(context);
        durationView.setPadding(20, 0, 0, 0);
        addView(iconView);
        addView(durationView);
    }

    public void setData(AudioController controller, long duration, Runnable onClick) {
        setData(controller, duration, onClick, null);
    }

    /** duration in milliseconds; audioViews are the screen's other clips, stopped when this one plays. */
    public void setData(AudioController controller, long duration, Runnable onClick, List<AudioView> audioViews) {
        this.controller = controller;
        this.audioViews = audioViews;
        // Shown in whole seconds, rounded, at least 1: 2600 ms gives 3'', while 400 ms or 0 gives
        // 1''.
        durationView.setText(Math.max(1, Math.round(duration / 1000f)) + "''");
        // Restores the icon for a reused view that is still the controller's current listener.
        onPlayStateChanged(controller != null && controller.isPlaying(this));
        setOnClickListener(v -> onClick.run());
    }

    /** Starts the clip at url, or stops it when this view is already playing. */
    public void play(int position, String url) {
        if (controller == null) {
            return;
        }
        if (controller.isPlaying(this)) {
            controller.stop();
            return;
        }
        // Every other clip's icon is reset to play, skipping the one at position. The controller's
        // own stop also resets the previous listener.
        if (audioViews != null) {
            for (int i = 0; i < audioViews.size(); i++) {
                if (i != position) {
                    audioViews.get(i).onPlayStateChanged(false);
                }
            }
        }
        controller.play(url, this);
    }

    public void playAudio(int position, String url) {
        play(position, url);
    }

    public boolean isPlaying() {
        return controller != null && controller.isPlaying(this);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        iconView.setImageResource(playing ? R.drawable.animation_voice_list : R.drawable.btn_play);
    }
}
