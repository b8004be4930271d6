/*
 * Displays upload progress in one of two modes chosen by the "from" extra. With 1 it shows a
 * single video cover with a numeric progress bar; otherwise it shows a list of photo uploads with
 * a succeeded/total count in the title. A local broadcast receiver, registered in onCreate and
 * removed in onDestroy, moves the bar on "UPLOAD_PROGRESS" and replaces the list and count on
 * "UPLOAD_SUCCESS_NUM". onInitView reads the starting state from the intent, so the screen shows
 * what the caller passed before any broadcast arrives.
 */
package com.brinevan.ccschool.ui.teacher.circle.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.ui.teacher.circle.photo.UploadAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadActivity extends MyBasicActivty {

    /**
     * Number of finished uploads; in list mode it starts from the items already marked succeeded
     * and is then overwritten by each count broadcast.
     */
    private int succeedCount = 0;
    private List<UploadInfo> uploadInfos = new ArrayList<>();
    private UploadAdapter adapter;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.video_progress_view)
    private View videoProgressView;
    @BindView(R.id.photo_img)
    private ImageView photoImg;
    @BindView(R.id.number_progress_bar)
    private NumberProgressBar progressBar;
    @BindView(R.id.upload_txt)
    private TextView uploadTxt;
    @BindView(R.id.back_cover_img)
    private View backCoverImg;
    private int progress;
    private int from;
    private String videoPath;

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPLOAD_PROGRESS")) {
                //更新进度
                int progress = intent.getIntExtra("progress", 0);
                progressBar.setProgress(progress);
                // At 100 percent the cover overlay and the upload text are hidden, the same rule
                // onInitView applies to the starting value.
                if (progress == 100) {
                    backCoverImg.setVisibility(View.GONE);
                    uploadTxt.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("UPLOAD_SUCCESS_NUM")) {
                succeedCount = intent.getIntExtra("finshNum", 0);
                // The denominator is the size of the list held before the new one is read on the
                // next line, so the title uses the previous list's length.
                titleView.setText(succeedCount + "/" + uploadInfos.size());
                uploadInfos = (List<UploadInfo>) intent.getSerializableExtra("uploadInfos");
                // setNewData swaps the adapter's whole list, so every row is rebound from the
                // broadcast copy.
                adapter.setNewData(uploadInfos);
            }
        }
    };

    @Override
    protected void onInitView() {
        super.onInitView();
        from = getIntent().getIntExtra("from", 0);
        videoPath = getIntent().getStringExtra("videoPath");
        // Mode 1 is video: the list is hidden, the bar starts at the passed progress and the cover
        // image is loaded from videoPath.
        if (from == 1) {
            setTitleBar(true, "视频上传", false);
            progress = getIntent().getIntExtra("progress", 0);
            progressBar.setProgress(progress);
            if (progress == 100) {
                backCoverImg.setVisibility(View.GONE);
                uploadTxt.setVisibility(View.GONE);
            }
            videoProgressView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Glide.with(this).load(videoPath).into(photoImg);
        } else {
            videoProgressView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            uploadInfos = (List<UploadInfo>) getIntent().getSerializableExtra("uploadInfos");
            // Counts the items already marked succeeded; for example, 3 done out of 5 gives the
            // title "3/5".
            for (UploadInfo uploadInfo : uploadInfos) {
                if (uploadInfo.isSucceed()) {
                    succeedCount++;
                }
            }
            setTitleBar(true, succeedCount + "/" + uploadInfos.size(), false);

            adapter = new UploadAdapter(R.layout.teacher_photo_upload_item, uploadInfos);

            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("UPLOAD_PROGRESS");
        myIntentFilter.addAction("UPLOAD_SUCCESS_NUM");
        // Registered before setContentView; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, myIntentFilter);
        setContentView(R.layout.teacher_photo_upload);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }
}
