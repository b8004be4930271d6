package com.brinevan.ccschool.ui.view.exoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * The voice clip of a list row. Rows are recycled, so the playing state follows the clip's
 * address rather than the view.
 */
public class ListAudioView extends AudioView {

    private AudioInfo audioInfo;

    public ListAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(AudioController controller, AudioInfo audioInfo, Runnable onClick,
                        BaseQuickAdapter adapter, RecyclerView recyclerView) {
        this.audioInfo = audioInfo;
        long duration = TextUtils.isEmpty(audioInfo.getUf_audioTimespan()) ? 0 : Long.parseLong(audioInfo.getUf_audioTimespan());
        setData(controller, duration, onClick);
        boolean playing = controller.getCurrentUrl() != null && controller.getCurrentUrl().equals(audioInfo.getUf_audioUrl());
        // The row showing the playing clip is told when it ends; a row rebound to another clip lets go.
        if (playing || controller.isPlaying(this)) {
            controller.setListener(playing ? this : null);
        }
        onPlayStateChanged(playing);
    }
}
