/*
 * Shows the feedback record that FeedBackActivity received after submitting: type label, creation
 * time, device, description and images in a read-only grid. Tapping an image opens the viewer. The
 * history button opens the history list and closes this screen.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.FeedBackHistoryInfo;
import com.brinevan.ccschool.logic.model.comment.FeedBackImgListInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.PhotoGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackSuccessActivity extends MyBasicActivty {
    @BindView(R.id.question_type)
    private TextView questionTypeTxt;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    @BindView(R.id.question_context)
    private TextView questionContextTxt;
    @BindView(R.id.recyclerview)
    private RecyclerView photoRecyclerView;
    @BindView(R.id.history_btn)
    private Button historyBtn;
    @BindView(R.id.phone_type)
    private TextView phoneTypeTxt;
    private FeedBackHistoryInfo feedBackInfo;
    private PhotoGridAdapter photoAdapter;

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "提交成功", false);
        // Read as a Parcelable from the "backHistoryInfo" extra; every following line dereferences
        // it at once, so the extra must be present.
        feedBackInfo = getIntent().getParcelableExtra("backHistoryInfo");
        timeTxt.setText(feedBackInfo.getCreateDate());
        // Type codes "1", "2" and "3" map to their labels; any other code leaves the label as the
        // layout set it.
        if(feedBackInfo.getSuggestionType().equals("1")){
            questionTypeTxt.setText("功能异常");
        }else if(feedBackInfo.getSuggestionType().equals("2")){
            questionTypeTxt.setText("产品建议");
        }else if(feedBackInfo.getSuggestionType().equals("3")){
            questionTypeTxt.setText("其他问题");
        }
        // Model and OS version, separated by a single space.
        phoneTypeTxt.setText(String.format("%s %s", feedBackInfo.getMobileModel(),feedBackInfo.getOSVersion()));
        questionContextTxt.setText(feedBackInfo.getDescriptionContent());

        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        photoRecyclerView.setLayoutManager(manager);
        photoRecyclerView.setNestedScrollingEnabled(false);
        final List<MyPhotoInfo> photoInfos = new ArrayList<>();

        // Each image URL becomes a row of photo type "1"; a null or empty list gives an empty
        // grid.
        List<FeedBackImgListInfo> photoList = feedBackInfo.getImgList();
        if (photoList != null && photoList.size() > 0) {
            for (FeedBackImgListInfo photo : photoList) {
                MyPhotoInfo photoInfo = new MyPhotoInfo();
                photoInfo.setPhotoType("1");
                photoInfo.setPhotoUrl(photo.getImg());
                photoInfos.add(photoInfo);
            }
        }

        photoAdapter = new PhotoGridAdapter(R.layout.activity_work_detail_item, photoInfos, this, 0);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The viewer receives all rows plus the tapped position.
                Intent intent = new Intent(FeedBackSuccessActivity.this, PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", (Serializable) photoAdapter.getData());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FeedBackSuccessActivity.this, MyFeedBackHistoryActivity.class));
                // Finishing here means back navigation from the history list does not return to
                // this confirmation.
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_success);
    }
}
