/*
 * Confirms a submitted feedback by showing the HeadMasterFeedBackInfo that HeadMasterBoxActivity
 * passes in the intent. It fills in the date, text, campus and class, and shows the subject tags
 * named in the course type. Attached images appear in a three-column grid, and tapping one opens
 * the shared viewer. The history button opens FeedBackHistoryActivity and closes this screen.
 */
package com.brinevan.ccschool.ui.parent.menu.headmaster;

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
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.parent.HeadMasterFeedBackInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.PhotoGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitSuccessActivity extends MyBasicActivty {

    @BindView(R.id.time_txt)
    private TextView timeTxt;

    @BindView(R.id.feedback_context_txt)
    private TextView feedbackContentTxt;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.ky_txt)
    private TextView oralTxt;
    @BindView(R.id.jc_txt)
    private TextView textbookTxt;
    @BindView(R.id.xq_txt)
    private TextView schoolNameTxt;
    @BindView(R.id.bj_txt)
    private TextView classNameTxt;
    @BindView(R.id.history_btn)
    private Button historyBtn;
    private PhotoGridAdapter photoAdapter;

    private HeadMasterFeedBackInfo feedBackInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "提交成功", false);
        Intent infoIntent = getIntent();
        // Reads the extra that HeadMasterBoxActivity stores under this key after a successful
        // submit.
        feedBackInfo = infoIntent.getParcelableExtra("headMasterFeedBackInfo");
        timeTxt.setText(feedBackInfo.getFeedbackDate());
        feedbackContentTxt.setText(feedBackInfo.getFeedbackContent());
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        // Each returned image is converted into a MyPhotoInfo with type "1" so PhotoGridAdapter
        // and the viewer can use it. A null or empty image list leaves the grid empty.
        List<MyPhotoInfo> array = new ArrayList<MyPhotoInfo>();
        List<WorkImageInfo> list = feedBackInfo.getUfimageInfoList();
        if (list != null && list.size() > 0) {
            for (WorkImageInfo status : list) {
                MyPhotoInfo imageBean = new MyPhotoInfo();
                imageBean.setPhotoType("1");
                imageBean.setPhotoUrl(status.getUf_imageUrl());
                array.add(imageBean);
            }
        }
        photoAdapter = new PhotoGridAdapter(R.layout.activity_work_detail_item, array, this, 0);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // 打开预览
                Intent photoIntent = new Intent(SubmitSuccessActivity.this, PhotoAndVideoActivity.class);
                photoIntent.putExtra("photoInfos", (Serializable) photoAdapter.getData());
                photoIntent.putExtra("position", i);
                startActivity(photoIntent);
            }
        });
        // split takes a regular expression, so the bar is escaped to split on a literal "|". For
        // example, "口语|X" gives two parts and shows both tags.
        String[] courseTypes = feedBackInfo.getCourseType().split("\\|");
        if (courseTypes.length >= 2) {
            oralTxt.setVisibility(View.VISIBLE);
            textbookTxt.setVisibility(View.VISIBLE);
        } else {
            // With a single part, only the exact text "口语" shows the oral tag. Any other value,
            // including an empty course type, shows the textbook tag instead.
            if (courseTypes[0].equals("口语")) {
                oralTxt.setVisibility(View.VISIBLE);
                textbookTxt.setVisibility(View.GONE);
            } else {
                oralTxt.setVisibility(View.GONE);
                textbookTxt.setVisibility(View.VISIBLE);
            }
        }

        schoolNameTxt.setText(feedBackInfo.getSchoolName());
        classNameTxt.setText(feedBackInfo.getClassName());

        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this screen after opening the history means Back from the history list
                // does not come back to this confirmation.
                startActivity(new Intent(SubmitSuccessActivity.this, FeedBackHistoryActivity.class));
                finish();
            }
        });
    }
}
