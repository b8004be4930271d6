/*
 * Shows upload status in one of two modes chosen by the "from" extra. Mode 1 previews one video
 * with a numeric progress bar; any other value lists photo uploads with a finished/total count in
 * the title. The starting state comes from the launching intent. Later updates arrive as
 * broadcasts, which the receiver registered in onCreate applies to the same views until onDestroy
 * unregisters it. The receiver and initView share uploadInfos, finishedCount and adapter.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.ui.teacher.circle.adapter.PhotoUploadAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadActivity extends BasicActivity {

    /**
     * Holds the video preview and its progress bar; made visible only in video mode.
     */
    @BindView(R.id.video_progress_view)
    private View videoProgressView;
    @BindView(R.id.photo_img)
    private ImageView photoImg;
    /**
     * Overlay that is hidden, together with uploadTxt, once progress reaches exactly 100.
     */
    @BindView(R.id.back_cover_img)
    private View backCoverImg;
    @BindView(R.id.upload_txt)
    private TextView uploadTxt;
    @BindView(R.id.number_progress_bar)
    private NumberProgressBar numberProgressBar;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;


    private List<UploadInfo> uploadInfos = new ArrayList<>();
    private String videoPath;
    private int from;
    private int progress;

    private PhotoUploadAdapter adapter;
    private int finishedCount = 0;

    //接收上传进度广播
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        // Handles two actions. "UPLOAD_PROGRESS" moves the bar and hides the overlay at 100.
        // "UPLOAD_SUCCESS_NUM" reads the finished count, updates the title, then takes a fresh
        // list from the broadcast and hands it to the adapter.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPLOAD_PROGRESS")) {
                int progress = intent.getIntExtra("progress", 0);
                numberProgressBar.setProgress(progress);
                if (progress == 100) {
                    backCoverImg.setVisibility(View.GONE);
                    uploadTxt.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("UPLOAD_SUCCESS_NUM")) {
                finishedCount = intent.getIntExtra("finshNum", 0);
                titleText.setText(finishedCount + "/" + uploadInfos.size());
                uploadInfos = (List<UploadInfo>) intent.getSerializableExtra("uploadInfos");
                adapter.setNewData(uploadInfos);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both actions go to one receiver, which stays registered from here until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPLOAD_PROGRESS");
        filter.addAction("UPLOAD_SUCCESS_NUM");
        // 注册广播
        registerReceiver(uploadReceiver, filter);

        setContentView(R.layout.teacher_photo_upload);
    }

    @Override
    protected void initView() {
        super.initView();
        // from == 1 selects video mode; a missing extra defaults to 0, which is list mode.
        from = getIntent().getIntExtra("from", 0);
        videoPath = getIntent().getStringExtra("videoPath");
        if (from == 1) {
            setTitleBar(true, "视频上传", false);
            progress = getIntent().getIntExtra("progress", 0);
            numberProgressBar.setProgress(progress);
            // A video that has already reached 100 starts without the overlay, as the receiver
            // does for later broadcasts.
            if (progress == 100) {
                backCoverImg.setVisibility(View.GONE);
                uploadTxt.setVisibility(View.GONE);
            }
            videoProgressView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Glide loads a still of the video at videoPath into photoImg.
            Glide.with(this).load(videoPath).into(photoImg);
        } else {
            videoProgressView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));//创建布局管理
            uploadInfos = (List<UploadInfo>) getIntent().getSerializableExtra("uploadInfos");
            // Counts the entries already marked succeeded; for example, 5 infos with 3 succeeded
            // give the title "3/5". The "uploadInfos" extra must be present, because it is
            // iterated without a null check.
            for (UploadInfo info : uploadInfos) {
                if (info.isSucceed()) {
                    finishedCount++;
                }
            }
            setTitleBar(true, finishedCount + "/" + uploadInfos.size(), false);
            // The adapter is created only in this branch, so it exists only in list mode.
            adapter = new PhotoUploadAdapter(R.layout.teacher_photo_upload_item, uploadInfos);
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时解除广播
        unregisterReceiver(uploadReceiver);
    }

}
