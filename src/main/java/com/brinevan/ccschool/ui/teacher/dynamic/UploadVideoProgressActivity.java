/*
 * Shows the upload queue in a list and keeps it current. onInitView seeds the adapter from the
 * list passed in the intent. A local receiver, registered in onCreate, then swaps in the list that
 * each progress, success or error broadcast carries. The all-done broadcast closes the screen, and
 * onDestroy unregisters the receiver, so updates reach the list only while the activity exists.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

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
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.UploadVideoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of the class-dynamic videos that UploadVideoService uploads: starts from the list the
 * class tab last heard of ("videoInfos") and follows the service's broadcasts; closes when all are
 * done.
 */
public class UploadVideoProgressActivity extends MyBasicActivty {

    /**
     * Injected from the layout through BindView rather than looked up with findViewById.
     */
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    /**
     * Created in onInitView and never replaced; the receiver only hands it new data.
     */
    private UploadVideoAdapter uploadAdapter;

    /**
     * LocalBroadcastManager delivers on the main thread, so this receiver can change the adapter
     * directly without posting to the UI thread.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS".equals(intent.getAction())) {
                finish();
            } else {
                // every broadcast carries the whole queue
                List<UploadVideoInfo> infos = intent.getParcelableArrayListExtra("videoInfos");
                // A broadcast without the list leaves the rows as they are rather than clearing
                // them.
                if (infos != null) {
                    uploadAdapter.setNewData(infos);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_PROGRESS");
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS");
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR");
        filter.addAction("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS");
        // Registered before the layout is set; the matching unregister in onDestroy keeps the
        // manager from holding on to this activity after it is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);
        setContentView(R.layout.teacher_video_upload);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleBar(true, "视频上传列表", false);
        List<UploadVideoInfo> infos = (List<UploadVideoInfo>) getIntent().getSerializableExtra("videoInfos");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // no change animation, so frequent progress updates do not make rows flash
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A missing extra gives an empty list, so the adapter always starts with non-null data.
        uploadAdapter = new UploadVideoAdapter(R.layout.teacher_video_upload_item,
                infos == null ? new ArrayList<>() : infos);
        recyclerView.setAdapter(uploadAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }
}
