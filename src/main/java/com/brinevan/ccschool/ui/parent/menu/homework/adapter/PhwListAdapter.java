/*
 * Binds each parent-side homework entry into a list row. A row shows the course date, course name,
 * creation time and content text, a grid of attached files, an optional audio player, and a strip
 * of heads of students who have submitted. Taps on a grid cell are forwarded to the listener given
 * to setItemClickListener, together with the row's adapter position and the cell position. The one
 * AudioController passed to the constructor is handed to every row's audio view.
 */
package com.brinevan.ccschool.ui.parent.menu.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PhwListInfo;
import com.brinevan.ccschool.ui.parent.menu.homework.view.PhwHeadView;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.ListAudioView;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

public class PhwListAdapter extends BaseQuickAdapter<PhwListInfo, BaseViewHolder> {

    private Context context;

    private AudioController audioController;

    private ViewEventListener itemClickListener;

    public PhwListAdapter(int layoutResId, @Nullable List<PhwListInfo> data, AudioController audioController, Context context) {
        super(layoutResId, data);
        this.audioController = audioController;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhwListInfo item) {
        // The content text is shown only when it is non-empty; the other texts are set in every
        // case.
        helper.setText(R.id.homework_name_txt, item.getJobData().getCourseDate())
                .setText(R.id.type_txt, item.getJobData().getCourseName()).setText(R.id.publis_time_txt, item.getJobData().getJobCreateDate())
                .setText(R.id.homework_content_txt, item.getJobData().getJobContent())
                .setGone(R.id.homework_content_txt, !TextUtils.isEmpty(item.getJobData().getJobContent()));
        RecyclerView homeWorkListView = helper.getView(R.id.homework_recyclerview);
        ListAudioView audioView = helper.getView(R.id.audio_view);
        View submitStuLay = helper.getView(R.id.submit_stu_lay);
        PhwHeadView headView = helper.getView(R.id.head_view);
        if (item.getJobData().getFileList().size() > 0) {
            homeWorkListView.setLayoutManager(new GridLayoutManager(mContext, 4));
            homeWorkListView.setVisibility(View.VISIBLE);
            MultimediaGridAdapter homeWorkAdapter;
            // More than four files are cut to the first four, and the grid is told to show its
            // more marker. For example, 6 files show files 0 to 3 plus the marker, while exactly 4
            // files pass the full list with no marker.
            if (item.getJobData().getFileList().size() > 4) {
                List items = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    items.add(item.getJobData().getFileList().get(i));
                }
                homeWorkAdapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, items,
                        AppUtils.getScreenWidth(context) - CacheDirUtils.dpToPx(context, 60));
                homeWorkAdapter.setShowMore(true);
            } else {
                homeWorkAdapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, item.getJobData().getFileList(),
                        AppUtils.getScreenWidth(context) - CacheDirUtils.dpToPx(context, 60));
            }
            homeWorkListView.setAdapter(homeWorkAdapter);
            // getAdapterPosition is read when the cell is tapped, not when the row is bound, so
            // the row index reflects the list at tap time.
            homeWorkAdapter.setOnItemClickListener((adapter, view, position) -> {
                itemClickListener.onViewEvent(view, helper.getAdapterPosition(), position);
            });
        } else {
            homeWorkListView.setVisibility(View.GONE);
        }
        if (item.getJobData().getAudioList().size() > 0) {
            audioView.setVisibility(View.VISIBLE);
            // Only the first audio entry is used; the play callback passes the row's current
            // adapter position and that entry's URL to playAudio.
            audioView.setData(audioController, (AudioInfo) item.getJobData().getAudioList().get(0), () -> {
                audioView.playAudio(helper.getAdapterPosition(), ((AudioInfo) item.getJobData().getAudioList().get(0)).getUf_audioUrl());
            }, this, getRecyclerView());
        } else {
            audioView.setVisibility(View.GONE);
        }
        // The count text uses the full list size, while PhwHeadView may draw fewer heads than that
        // when space runs out.
        if (item.getSubmitStudentHeadIcon().size() > 0) {
            submitStuLay.setVisibility(View.VISIBLE);
            headView.setList(item.getSubmitStudentHeadIcon());
            headView.refreshHeads();
            helper.setText(R.id.submit_stu_num_txt, String
                    .format("等%d人已提交", item.getSubmitStudentHeadIcon().size()));
        } else {
            submitStuLay.setVisibility(View.GONE);
        }
        // A submission record count above 0 picks the submitted label in the hint_txt colour; 0 or
        // less picks the to-submit label in the more_txt_blue colour.
        helper.setText(R.id.submit_txt, item.getHasSubmitJobRecord() > 0 ? "已提交" : "去提交").setTextColor(R.id.submit_txt, item.getHasSubmitJobRecord() > 0 ?
                mContext.getResources().getColor(R.color.hint_txt) : mContext.getResources().getColor(R.color.more_txt_blue));
    }

    /**
     * Set this before any grid cell can be tapped, since the click lambda calls it directly.
     */
    public void setItemClickListener(ViewEventListener listener) {
        this.itemClickListener = listener;
    }

}
