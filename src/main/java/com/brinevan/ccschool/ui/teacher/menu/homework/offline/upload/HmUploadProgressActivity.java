/*
 * Shows per-file progress for homework video uploads. The starting list of UploadHmInfo arrives in
 * the "uploadHmInfos" intent extra, and the files of every entry are flattened into one list for
 * the adapter. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * replaces the whole list on each progress, success or error broadcast. It closes the screen when
 * the all-success broadcast arrives.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.adapter.UploadVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class HmUploadProgressActivity extends MyBasicActivty {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private UploadVideoAdapter uploadAdapter;

    private List<UploadHmInfo> uploadList = new ArrayList<>();

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleBar(true, "视频上传列表", false);
        initRecyclerView();
    }

    /**
     * Flattens in order, e.g. two entries with 2 and 3 files give 5 rows.
     */
    public List<UploadVideoInfo> getAllVideoInfos() {
        List<UploadVideoInfo> list = new ArrayList<>();
        for (UploadHmInfo info : uploadList) {
            list.addAll(info.getFileInfos());
        }
        return list;
    }

    public void initRecyclerView() {
        // Replaces the initial empty list with the one passed by the starting intent.
        uploadList = this.getIntent().getParcelableArrayListExtra("uploadHmInfos");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off change animations so that frequent progress updates redraw rows without
        // animating each change.
        animator.setSupportsChangeAnimations(false);
        uploadAdapter = new UploadVideoAdapter(R.layout.teacher_video_upload_item, this.getAllVideoInfos());
        recyclerView.setAdapter(uploadAdapter);
    }

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each update broadcast carries the complete list, so the adapter data is rebuilt from
            // scratch rather than patched row by row.
            if (intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS")
                    || intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS")
                    || intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_ERROR")) {
                uploadList = intent.getParcelableArrayListExtra("uploadHmInfos");
                uploadAdapter.setNewData(getAllVideoInfos());
            } else if (intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS");
        intentFilter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
        intentFilter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ERROR");
        intentFilter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter);

        setContentView(R.layout.t_activity_hw_video_upload_list);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so that no later broadcast reaches the adapter of a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }
}
