/*
 * Binds each student's detail record into a history comment view inside a list row. The type, set
 * through setType, and the audio controller, set through setAudioController, are read on every
 * bind, so they need setting before rows are shown or refreshed. One list of audio views is made
 * in the constructor and handed to every row's comment view, so all rows share it.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuDetailInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.view.HwHistoryCommentView;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommentAdapter extends BaseQuickAdapter<ThwStuDetailInfo, BaseViewHolder> {
    private Activity activity;
    private AudioController audioController;
    private List<AudioView> audioViews;
    private int type;

    public HistoryCommentAdapter(int layoutResId, @NonNull List<ThwStuDetailInfo> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        this.audioViews = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helperRight, ThwStuDetailInfo item) {
        HwHistoryCommentView hwHistoryCommentView = helperRight.getView(R.id.hw_history_commentview);
        hwHistoryCommentView.setType(type);
        hwHistoryCommentView.setFrom(2);
        // Registering the clicked view's id on the holder routes taps on that view to the base
        // adapter's item-child-click listener, with this row's position.
        hwHistoryCommentView.setRemoveClickListener(view -> helperRight.addOnClickListener(view.getId()));
        hwHistoryCommentView.setStuInfo(item.getStuInfo());

        // The shared audio view list and the controller go along with the record; the true flag is
        // the same for every row.
        hwHistoryCommentView.setHistoryData(item.getJobRecord(), true, audioViews, audioController);
    }

    public void setAudioController(AudioController audioController) {
        this.audioController = audioController;
    }

    public void setType(int type) {
        this.type = type;
    }
}
