/*
 * Shows the learning-map images being uploaded as a list and keeps each row's progress in step
 * with local broadcasts until the upload ends. The file list arrives as a parcelable extra and is
 * handed to MapUploadAdapter. Each progress broadcast writes its value into the matching item and
 * refreshes only that row. A finish broadcast closes the screen, and an error broadcast first
 * shows a message and then closes it. The receiver is registered in onCreate and removed in
 * onDestroy, so it only reacts while the activity exists.
 */
package com.brinevan.ccschool.ui.teacher.circle.upload;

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
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;
import com.brinevan.ccschool.ui.teacher.circle.upload.adapter.MapUploadAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoMapUploadActivity extends MyBasicActivty {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private List<MapFileInfo> fileInfos = new ArrayList<>();

    private MapUploadAdapter adapter;

    /**
     * Last progress value and row index taken from a progress broadcast; they are only read inside
     * the receiver.
     */
    private int progress;
    private int whichNum;
    /**
     * 上传进度监听
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "BROADCAST_LEARNING_MAP_UPLOADING_PROGRESS":
                    //更新进度
                    progress = intent.getIntExtra("progress", 0);
                    // whichNum is the index the sender used for the file, and it is used directly
                    // as the adapter position, so both lists must be in the same order for the
                    // right row to move.
                    whichNum = intent.getIntExtra("whichNum", 0);
                    MapFileInfo fileInfo = adapter.getItem(whichNum);
                    // The item object is changed in place, then notifyItemChanged rebinds just
                    // that row, so convert in the adapter reads the new value.
                    fileInfo.setProgress(progress);
                    adapter.notifyItemChanged(whichNum);
                    break;
                case "BROADCAST_LEARNING_MAP_UPLOADING_FINISH":
                    finish();
                    break;
                case "BROADCAST_LEARNING_MAP_UPLOADING_ERROR":
                    showMessage("学习地图图片上传失败，请稍后重试！");
                    finish();
                    break;
            }
        }
    };

    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_PROGRESS");
        myIntentFilter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_FINISH");
        myIntentFilter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, myIntentFilter);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "学习地图", false);

        // Replaces the empty list made at field init with the list the caller sent under the key
        // "fileInfos".
        fileInfos = getIntent().getParcelableArrayListExtra("fileInfos");

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapUploadAdapter(R.layout.t_map_activity_upload_list_item, fileInfos);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_map_activity_upload_list);
        // Registered after setContentView; paired with the unregister in onDestroy so the receiver
        // does not outlive the activity.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }

}
