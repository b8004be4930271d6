/*
 * Shows upload progress for patrol videos. Every SubmitInfo's video list from the submitInfos
 * extra is flattened into one list for ZnxtVideoAdapter. A local broadcast receiver is registered
 * in onCreate and unregistered in onDestroy. On success, progress or error events it replaces that
 * list with fresh submitInfos, and it closes the screen when the all-success action arrives. The
 * receiver and getVideoInfos share the submitInfos field, which each update overwrites.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.teacher.adapter.ZnxtVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class EvalProgressActivity extends MyBasicActivty {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private List<SubmitInfo> submitInfos;
    private ZnxtVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS");
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS");
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter);
        setContentView(R.layout.teacher_video_upload);
    }

    private IntentFilter intentFilter;
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the four filtered actions reach this receiver. The three update actions share
            // one path, and the all-success action just ends the screen.
            if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS") ||
                    intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS") || intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR")) {
                // Each update event must carry a full submitInfos list, because it replaces the
                // field outright and every row is rebuilt from it.
                submitInfos = intent.getParcelableArrayListExtra("submitInfos");
                adapter.setNewData(getVideoInfos());
            } else if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver stops getting events once the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "巡堂视频上传", false);
        submitInfos = getIntent().getParcelableArrayListExtra("submitInfos");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZnxtVideoAdapter(R.layout.teacher_video_upload_item, getVideoInfos());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new list on each call by concatenating each SubmitInfo's videos in order; infos
     * holding 2 and 3 videos give 5 rows. submitInfos must be non-null, or the loop throws.
     */
    public List<ZnxtVideoInfo> getVideoInfos() {
        List<ZnxtVideoInfo> videoList = new ArrayList<>();
        for (SubmitInfo info : submitInfos) {
            videoList.addAll(info.getZnxtVideoInfos());
        }
        return videoList;
    }
}
