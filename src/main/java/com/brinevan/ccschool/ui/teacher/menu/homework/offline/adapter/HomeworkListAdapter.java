/*
 * Renders one row per homework assignment with its course data, submission and review counts, a
 * grid of up to four attached media files and a player for the first attached audio. Each bind
 * builds a fresh MultimediaGridAdapter for the inner list, sized from the screen width. Taps on a
 * grid cell reach the ViewEventListener with both the row position and the cell position. The
 * AudioController from the constructor is shared by every row's audio view. Delete taps reach the
 * base adapter's item-child-click listener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwListInfo;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.ListAudioView;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListAdapter extends BaseQuickAdapter<ThwListInfo, BaseViewHolder> {
    private AudioController audioController;

    public void setItemClickListener(ViewEventListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be set through setItemClickListener before a grid cell is tapped, because the cell
     * click handler calls it with no null check.
     */
    private ViewEventListener itemClickListener;

    private Context context;

    public HomeworkListAdapter(int layoutResId, @NonNull List<ThwListInfo> data, AudioController audioController, Context context) {
        super(layoutResId, data);
        this.audioController = audioController;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helperRight, final ThwListInfo item) {
        // Counts read as submitted over total and evaluated over submitted: 3 submitted of 10 with
        // 2 evaluated gives "3" "/10" and "2" "/3". The review layout shows only when someone has
        // submitted, and the content text only when it is non-empty. The delete action shows only
        // while nothing is submitted, so a homework with submissions offers no delete here.
        helperRight.setText(R.id.homework_name_txt, item.getJobData().getCourseDate()).setText(R.id.type_txt, item.getJobData().getCourseName()).setText(R.id.publis_time_txt, item.getJobData().getJobCreateDate() + "  发布")
                .setText(R.id.homework_content_txt, item.getJobData().getJobContent()).setText(R.id.submit_total_stu_txt, String.valueOf(item.getSubmitStudentCnt())).setText(R.id.total_stu_txt, "/" + item.getTotalStudentCnt())
                .setText(R.id.comment_stu_txt, String.valueOf(item.getEvaluatedStudentCnt())).setText(R.id.submit_stu_num_txt, "/" + item.getSubmitStudentCnt())
                .setGone(R.id.comment_lay, item.getSubmitStudentCnt() > 0).setGone(R.id.homework_content_txt, !TextUtils.isEmpty(item.getJobData().getJobContent())).setGone(R.id.delect_txt, item.getSubmitStudentCnt() == 0).addOnClickListener(R.id.delect_txt);
        RecyclerView recyclerView = helperRight.getView(R.id.homework_recyclerview);
        final ListAudioView audioView = helperRight.getView(R.id.audio_view);
        if (item.getJobData().getFileList().size() > 0) {
            // A new four-column layout manager and grid adapter are made on every bind, so a
            // recycled row never keeps the previous homework's files.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            recyclerView.setVisibility(View.VISIBLE);
            MultimediaGridAdapter adapter;
            // The grid shows at most four files; with more, the last cell gets a "more" marker
            if (item.getJobData().getFileList().size() > 4) {
                List<MultimediaFileInfo> multimediaFileInfos = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    multimediaFileInfos.add(item.getJobData().getFileList().get(i));
                }
                // Grid width is screen width minus 60dp, which the grid adapter divides by four
                // per cell: 1080px at density 3 gives 1080 − 180 = 900 and 225px cells.
                adapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, multimediaFileInfos, AppUtils.getScreenWidth(context) - CacheDirUtils.dp2px(context, 60.0F));
                adapter.setShowMore(true);
            } else {
                adapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, item.getJobData().getFileList(), AppUtils.getScreenWidth(context) - CacheDirUtils.dp2px(context, 60.0F));
            }

            recyclerView.setAdapter(adapter);
            // The row position is read at tap time, not bind time, so it follows later inserts or
            // removals.
            adapter.setOnItemClickListener((adapter1, view, position) -> itemClickListener.onViewEvent(view, helperRight.getAdapterPosition(), position));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        if (item.getJobData().getAudioList().size() > 0) {
            audioView.setVisibility(View.VISIBLE);
            // Only the first audio entry is shown; further entries are not displayed in the row.
            audioView.setData(audioController, item.getJobData().getAudioList().get(0), () -> {
                // Playback is keyed by the row's current adapter position, passed with the audio
                // URL.
                audioView.playAudio(helperRight.getAdapterPosition(), item.getJobData().getAudioList().get(0).getUf_audioUrl());
            }, this, getRecyclerView());
        } else {
            audioView.setVisibility(View.GONE);
        }
    }
}
