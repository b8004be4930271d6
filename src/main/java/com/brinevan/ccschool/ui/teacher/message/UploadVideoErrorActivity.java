/*
 * Lists locally stored video uploads that have not reached 100 percent and lets the user retry or
 * delete them. Rows come from LocalUploadDao. Tapping a row's child view either starts
 * VideoUploadService with that video id or, once an upload is running, binds to the service and
 * queues the id. Upload broadcasts update a row's progress and status, drop finished rows or reset
 * a failed one. The screen closes with RESULT_OK once no rows remain, which makes
 * TeacherMessageFragment reload; the uploading and serviceBound flags decide how the next retry
 * reaches the service.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.teacher.message.adapter.UploadVideoAdapter;
import com.brinevan.ccschool.ui.teacher.message.service.VideoUploadService;

import java.util.Iterator;
import java.util.List;

public class UploadVideoErrorActivity extends MyBasicActivty {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private UploadVideoAdapter adapter;

    /**
     * The adapter is built on this list, and code indexes both by the same position, so the two
     * must stay in step.
     */
    private List<LocalUploadInfo> infolist;
    /**
     * Id of the last tapped row; onServiceConnected queues it once a bind completes.
     */
    private String pendingVideoId;

    /**
     * Set true as soon as a bind is requested, not only on connection, so repeated taps during the
     * bind do not bind twice. It also decides whether unbindService is called.
     */
    private boolean serviceBound = false;

    private VideoUploadService uploadService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            serviceBound = true;
            VideoUploadService.LocalBinder binder = (VideoUploadService.LocalBinder) service;
            uploadService = binder.getService();

            // Queues the id from the tap that asked for the bind; if several taps came before the
            // connection, only the last id is queued here.
            uploadService.addToQueue(pendingVideoId);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is reset; uploadService keeps its old reference.
            serviceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Covers the progress, error and success actions for each upload source plus the service's
        // all-success action. The receiver is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPLOAD_PROGRESS");
        filter.addAction("UPLOAD_ERROR");
        filter.addAction("BROADCAST_UPLOAD_VIDEO_SUCCESS");

        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_PROGRESS");
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR");
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS");
        filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS");
        filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ERROR");
        filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
        filter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS");
        filter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR");
        filter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");

        // Of these four, PROGRESS also sets uploading, and ALL_SUCCESS also unbinds and resets
        // both flags.
        filter.addAction("BROADCAST_VIDEO_UPLOAD_PROGRESS");
        filter.addAction("BROADCAST_VIDEO_UPLOAD_ERROR");
        filter.addAction("BROADCAST_VIDEO_UPLOAD_SUCCESS");
        filter.addAction("BROADCAST_VIDEO_UPLOAD_ALL_SUCCESS");

        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video_error);

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "视频上传列表", false);
        this.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title-bar back button returns RESULT_OK, just as onBackPressed does.
                finishWithResult();
            }
        });

        // Drops rows with progress over 99, the same filter the message fragment uses to count
        // failed uploads, so this list and that count agree.
        infolist = LocalUploadDao.queryAll();
        if (infolist.size() > 0) {
            Iterator<LocalUploadInfo> it = infolist.iterator();
            while (it.hasNext()) {
                LocalUploadInfo item = it.next();
                if (item.getProgress() > 99) {
                    it.remove();
                }
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UploadVideoAdapter(R.layout.activity_upload_video_error_item, infolist);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                          int position) {
                // Status 2 is set and the row redrawn at once, before the service reports
                // anything.
                pendingVideoId = UploadVideoErrorActivity.this.adapter.getItem(position).getUploadId();
                UploadVideoErrorActivity.this.adapter.getItem(position).setUploadStatus(2);
                refreshItem(position);

                // There are three paths. If an upload is running and the service is connected, the
                // id is queued directly. If one is running but not yet bound, the activity binds
                // and queues the id in onServiceConnected. If nothing is running, the service is
                // started with the id as the "videoId" extra.
                if (uploading) {
                    if (serviceBound) {
                        if (uploadService != null) {
                            uploadService.addToQueue(pendingVideoId);
                        }
                    } else {
                        serviceBound = true;
                        Intent intent = new Intent(UploadVideoErrorActivity.this, VideoUploadService.class);
                        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                } else {
                    // Set before the service reports progress, so a second tap takes the queue or
                    // bind route instead of starting the service again.
                    uploading = true;
                    Intent intent = new Intent(UploadVideoErrorActivity.this,
                            VideoUploadService.class);
                    intent.putExtra("videoId", UploadVideoErrorActivity.this.adapter.getItem(position).getUploadId());
                    UploadVideoErrorActivity.this.startService(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view,
                             int position) {
                // Rows in status 1, which progress broadcasts set, are not offered for deletion.
                if (UploadVideoErrorActivity.this.adapter.getItem(position).getUploadStatus() != 1) {
                    showDeleteDialog("确定删除该视频吗？", position,
                            UploadVideoErrorActivity.this.adapter.getItem(position).getUploadId());
                }
                return false;
            }
        });
    }

    /**
     * On OK, removes the row from the adapter, deletes the stored upload by id and flushes the
     * DAO. The position and uploadId are captured when the dialog opens, so the row must not move
     * before OK is pressed.
     */
    public void showDeleteDialog(String msg, final int postion, final String uploadId) {
        CustomDialog dialog = new CustomDialog(this).setLayout(
                R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setHeightRatio(0.4f).setOnViewClickListener(
                R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(Window view, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(Window view, Dialog dialog) {
                dialog.dismiss();
                adapter.remove(postion);
                LocalUploadDao.deleteByUploadId(uploadId);

                LocalUploadDao.flush();
            }
        }).build();
        dialog.show();
        // The text and button views are looked up after show().
        TextView txt = dialog.findView(R.id.dialog_txt);
        Button okButton = dialog.findView(R.id.ok_btn);
        okButton.setText("确定");
        txt.setText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // TeacherMessageFragment needs RESULT_OK together with request code 10001 to reload its
        // message list.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Finds the row whose upload id equals the broadcast's "videoId", sets its status to 1 and its
     * progress to the broadcast value (0 if the extra is missing), then redraws it. A null or
     * unknown id changes nothing.
     */
    private void updateProgress(Intent intent) {
        currentVideoId = intent.getStringExtra("videoId");

        progress = intent.getIntExtra("progress", 0);
        if (currentVideoId != null) {
            for (int j = 0; j < infolist.size(); j++) {
                if (infolist.get(j).getUploadId().equals(currentVideoId)) {
                    adapter.getItem(j).setUploadStatus(1);
                    adapter.getItem(j).setProgress(progress);

                    if (adapter != null) {
                        refreshItem(j);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Posted through a Handler on the calling thread's looper, so the notification runs after the
     * current call returns. Change animations are turned off so that frequent progress updates
     * redraw in place instead of cross-fading.
     */
    private void refreshItem(final int position) {

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.
                        getItemAnimator();
                animator.setSupportsChangeAnimations(false);
                adapter.notifyItemChanged(position);
            }
        });

    }

    /**
     * Shared between updateProgress and the receiver. uploading stays true from the first started
     * upload until BROADCAST_VIDEO_UPLOAD_ALL_SUCCESS.
     */
    private String currentVideoId;
    private int progress;
    private boolean uploading = false;

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Source-specific progress actions only update the row. The generic
            // BROADCAST_VIDEO_UPLOAD_PROGRESS also marks an upload as running, so later taps queue
            // instead of starting the service.
            if (intent.getAction().equals("UPLOAD_PROGRESS") ||
                    intent.getAction().equals("BROADCAST_BJQ_UPLOAD_VIDEO_PROGRESS") ||
                    intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS") ||
                    intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS")) {
                updateProgress(intent);
            } else if (intent.getAction().equals("BROADCAST_VIDEO_UPLOAD_PROGRESS")) {
                uploading = true;
                updateProgress(intent);
            } else if (intent.getAction().equals("BROADCAST_VIDEO_UPLOAD_ALL_SUCCESS")) {

                // After all uploads finish, the service is unbound and both flags reset, so the
                // next tap starts the service afresh. The list is then reloaded with the same
                // over-99 filter, and the screen closes if nothing is left.
                if (serviceBound) {
                    unbindService(serviceConnection);
                }
                uploading = false;
                serviceBound = false;

                infolist = LocalUploadDao.queryAll();

                if (infolist.size() > 0) {
                    Iterator<LocalUploadInfo> it = infolist.iterator();
                    while (it.hasNext()) {
                        LocalUploadInfo item = it.next();
                        if (item.getProgress() > 99) {
                            it.remove();
                        }
                    }
                }

                if (infolist.size() == 0) {
                    UploadVideoErrorActivity.this.finishWithResult();
                } else {
                    UploadVideoErrorActivity.this.adapter.setNewData(infolist);
                }
            } else if (intent.getAction().equals("BROADCAST_VIDEO_UPLOAD_SUCCESS")
                    || intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS")
                    || intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS")
                    || intent.getAction().equals("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS")
                    || intent.getAction().equals("BROADCAST_UPLOAD_VIDEO_SUCCESS")) {

                // Removes the matching row. If it was the last one, the screen closes with
                // RESULT_OK and returns before the adapter is touched.
                currentVideoId = intent.getStringExtra("videoId");

                if (currentVideoId != null) {

                    for (int j = 0; j < infolist.size(); j++) {
                        if (infolist.get(j).getUploadId().equals(currentVideoId)) {
                            infolist.remove(j);
                            if (infolist.size() == 0) {
                                UploadVideoErrorActivity.this.finishWithResult();
                                return;
                            } else {
                                if (adapter != null) {
                                    UploadVideoErrorActivity.this.adapter.setNewData(infolist);
                                }
                            }
                            break;
                        }
                    }
                }
            } else if (intent.getAction().equals("UPLOAD_ERROR") ||
                    intent.getAction().equals("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR") ||
                    intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_ERROR") ||
                    intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR") ||
                    intent.getAction().equals("BROADCAST_VIDEO_UPLOAD_ERROR")) {

                // Only row 0 is compared, so an error changes the screen only when it names the
                // first row, which then goes back to status 0.
                currentVideoId = intent.getStringExtra("videoId");

                if (currentVideoId != null && infolist.size() > 0 &&
                        infolist.get(0).getUploadId().equals(currentVideoId)) {
                    UploadVideoErrorActivity.this.adapter.getItem(0).setUploadStatus(0);
                    if (adapter != null) {
                        refreshItem(0);
                    }
                }
            }
        }
    };

}
