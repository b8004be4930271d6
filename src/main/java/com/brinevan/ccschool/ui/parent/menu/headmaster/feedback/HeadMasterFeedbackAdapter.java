/*
 * Binds each headmaster-feedback record into one row: date, content, course-type tags, school and
 * class names, a three-column photo grid and a stacked block of replies. On every bind convert
 * builds a new PhotoGridAdapter from the record's image list and inflates fresh reply views into
 * reply_lay after clearing what a recycled row held. Photo taps in any row are forwarded to the
 * single listener given through setOnPhotoClickListener, which the click handler calls directly,
 * so it must be set before a photo can be tapped.
 */
package com.brinevan.ccschool.ui.parent.menu.headmaster.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.parent.FeedbackReplyInfo;
import com.brinevan.ccschool.logic.model.parent.HeadMasterFeedBackInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class HeadMasterFeedbackAdapter extends BaseQuickAdapter<HeadMasterFeedBackInfo, BaseViewHolder>
        implements GravitySnapHelper.SnapListener {


    /**
     * Used to inflate reply rows and handed to each row's photo grid adapter.
     */
    private Context context;

    /**
     * Shared by every row's grid; receives the tapped row's photo list and index.
     */
    private OnPhotoClickListener photoClickListener;

    /**
     * Hands over the whole photo list of the tapped row with the tapped index, so a viewer can
     * page through that row's photos.
     */
    public interface OnPhotoClickListener {
        /**
         * 图片点击的回调
         */
        void onPhotoClick(List<MyPhotoInfo> photoList, int position);
    }

    /**
     * layoutResId is the row layout passed to the base adapter; context is kept for inflation in
     * convert.
     */
    public HeadMasterFeedbackAdapter(int layoutResId, @NonNull List<HeadMasterFeedBackInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadMasterFeedBackInfo item) {
        helper.setText(R.id.time_txt, item.getFeedbackDate())
                .setText(R.id.feedback_context_txt, item.getFeedbackContent());
        // Course type is split on "|". Two or more parts set both ky_txt and jc_txt with true. A
        // single part picks ky_txt only when it equals "口语", otherwise jc_txt. A string without
        // "|" still gives one element, so courseTypes[0] always exists.
        String[] courseTypes = item.getCourseType().split("\\|");
        if (courseTypes.length >= 2) {
            helper.setGone(R.id.ky_txt, true);
            helper.setGone(R.id.jc_txt, true);
        } else {
            if (courseTypes[0].equals("口语")) {
                helper.setGone(R.id.ky_txt, true);
                helper.setGone(R.id.jc_txt, false);
            } else {
                helper.setGone(R.id.ky_txt, false);
                helper.setGone(R.id.jc_txt, true);
            }
        }
        helper.setText(R.id.xq_txt, item.getSchoolName())
                .setText(R.id.bj_txt, item.getClassName());
        // Each bind gives the nested grid a new three-column vertical layout manager and a snap
        // helper whose snaps are reported to this adapter's onSnap.
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false));
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false, this);
        snapHelper.attachToRecyclerView(recyclerView);
        // Each WorkImageInfo becomes a MyPhotoInfo with photo type "1" and its image URL; a null
        // or empty list leaves the grid empty.
        List<MyPhotoInfo> myPhotoInfoList = new ArrayList<>();
        List<WorkImageInfo> ufimageInfoList = item.getUfimageInfoList();
        if (ufimageInfoList != null && ufimageInfoList.size() > 0) {
            for (WorkImageInfo s : ufimageInfoList) {
                MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
                myPhotoInfo.setPhotoType("1");
                myPhotoInfo.setPhotoUrl(s.getUf_imageUrl());
                myPhotoInfoList.add(myPhotoInfo);
            }
        }
        // Mode 0 means PhotoGridAdapter adds no "top" add-button entry and sizes cells with its 80
        // dp margin.
        PhotoGridAdapter adapter = new PhotoGridAdapter(R.layout.activity_work_detail_item, myPhotoInfoList, context, 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // adapter.getData() is this row's own list, so position indexes straight into it.
                photoClickListener.onPhotoClick(adapter.getData(), position);
            }
        });
        LinearLayout replyLayout = helper.getView(R.id.reply_lay);
        List<FeedbackReplyInfo> hmfbreplyInfoList = item.getHmfbreplyInfoList();
        // Clearing first keeps replies from a recycled row from piling up on top of the new
        // record's replies.
        replyLayout.removeAllViews();
        if (hmfbreplyInfoList != null && hmfbreplyInfoList.size() > 0) {
            replyLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < hmfbreplyInfoList.size(); i++) {
                FeedbackReplyInfo feedbackReplyInfo = hmfbreplyInfoList.get(i);
                View replayItem = LayoutInflater.from(context).inflate(R.layout.activity_feedback_history_reply_item, null);
                TextView replyTitleTxt = replayItem.findViewById(R.id.reply_title);
                TextView replyTxt = replayItem.findViewById(R.id.reply_txt);
                TextView replyTime = replayItem.findViewById(R.id.reply_time);
                View replyLine = replayItem.findViewById(R.id.reply_line);
                replyTxt.setText(feedbackReplyInfo.getFbreplyContent());
                replyTime.setText(feedbackReplyInfo.getFbreplyDate());
                // Only the first reply shows the title, so the block carries one heading.
                if (i == 0) {
                    replyTitleTxt.setVisibility(View.VISIBLE);
                } else {
                    replyTitleTxt.setVisibility(View.GONE);
                }
                // Divider lines sit only between replies: with 3 replies items 0 and 1 show a line
                // and item 2 does not; a single reply shows none.
                if (hmfbreplyInfoList.size() <= 1) {
                    replyLine.setVisibility(View.GONE);
                } else {
                    if (i == (hmfbreplyInfoList.size() - 1)) {
                        replyLine.setVisibility(View.GONE);
                    } else {
                        replyLine.setVisibility(View.VISIBLE);
                    }
                }
                replyLayout.addView(replayItem);
            }
        } else {
            replyLayout.setVisibility(View.GONE);
        }
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * Snap callback for every row's grid; it does nothing.
     */
    @Override
    public void onSnap(int position) {

    }
}
