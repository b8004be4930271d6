/*
 * Shows one voice clip as a tappable row whose icon, duration text, progress bar and error icon
 * follow the clip's status in a shared PlayStatusHolder. bind attaches the view to a URL and to
 * the holder, and the view redraws whenever the holder notifies. A tap stops, cancels or starts
 * playback. Remote clips play from the download cache when present; otherwise they are downloaded
 * through CommentApiService, and DownloadObserver handles the result. Playback runs on the shared
 * VoicePlayer, whose callbacks become statuses for this view's URL.
 */
package com.brinevan.ccschool.ui.view.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.baseline.framework.ui.activity.base.helper.LogicCollector;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.CommentApiService;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

/**
 * 音频文件播放控件
 */

public class VoiceView extends LinearLayout implements Observer {

    /**
     * Set by bind and shared with other VoiceViews, so starting one clip resets the others.
     */
    PlayStatusHolder statusHolder = null;

    private View playLayout;
    // 播放图标
    private ImageView playIcon;
    // 下载进度
    private ProgressBar downloadProgress;
    // 播放时长
    private TextView timeText;
    // 错误图标
    private ImageView errorIcon;
    // 播放动画
    private AnimationDrawable animation;

    /**
     * LOCAL plays mediaUrl as a file path, while REMOTE treats it as a URL to download or to find
     * in the cache.
     */
    private MediaFrom mediaFrom;
    private String mediaUrl;
    private String durationText;

    private ItemClickListener viewClickListener;

    // 删除按钮
    private ImageView deleteButton;

    private VideoUploadPresenter apiClient;
    private LogicCollector apiHelper;
    private CommentApiService commentService;

    public enum MediaFrom {
        LOCAL,
        REMOTE
    }

    public VoiceView(Context context) {
        super(context);
    }

    public VoiceView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.layout_play_voice, null);
        playLayout = rootView.findViewById(R.id.play_lay);
        playIcon = rootView.findViewById(R.id.play_img);
        downloadProgress = rootView.findViewById(R.id.download_progress);
        timeText = rootView.findViewById(R.id.voice_time_txt);
        // 删除按钮
        deleteButton = rootView.findViewById(R.id.delect_voice_btn);
        // Forwards delete taps with position 0. A listener must be set through
        // setOnViewClickListener before the button is tapped.
        deleteButton.setOnClickListener(view -> viewClickListener.onItemClick(view, 0));

        errorIcon = rootView.findViewById(R.id.download_error);
        // This initial animation gives the stop calls in updateView a target before anything has
        // played, and the PLAYING case replaces it.
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_play_list);
        addView(rootView);

        // The presenter is registered in a LogicCollector and unregistered in
        // onDetachedFromWindow.
        apiHelper = new LogicCollector();
        apiClient = (VideoUploadPresenter) apiHelper.addLogic(new VideoUploadPresenter(context));
        commentService = apiClient.createService(CommentApiService.class);

        setupClickListener();
    }

    private void updateView() {
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // The URL must already have a status, which bind seeds. Every case sets the visibility of
        // the time text, progress bar and error icon, so nothing carries over from a previous
        // status.
        switch (statusHolder.getStatus(mediaUrl)) {
            case INIT:
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_icon3));
                animation.stop();
                timeText.setVisibility(VISIBLE);
                timeText.setText(durationText);
                downloadProgress.setVisibility(GONE);
                errorIcon.setVisibility(GONE);
                break;
            case DOWNLOADING:
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_icon3));
                animation.stop();
                timeText.setVisibility(GONE);
                downloadProgress.setVisibility(VISIBLE);
                errorIcon.setVisibility(GONE);
                break;
            case PLAYING:
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.animation_play_list));
                // Keeps the drawable actually shown in the icon, so a later stop halts the running
                // animation rather than the initial one.
                animation = (AnimationDrawable) playIcon.getDrawable();
                animation.start();
                timeText.setVisibility(VISIBLE);
                timeText.setText(durationText);
                downloadProgress.setVisibility(GONE);
                errorIcon.setVisibility(GONE);
                break;
            case ERROR:
                playIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_icon3));
                animation.stop();
                timeText.setVisibility(GONE);
                downloadProgress.setVisibility(GONE);
                errorIcon.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Each callback writes to mediaUrl rather than path, so playing a cached file updates the same
     * status entry the row displays. isOnline is always true here, so local paths and URLs both
     * pass through Uri.parse.
     */
    final void playFile(String path) {
        VoicePlayer.getInstance().playUrl(path, new VoicePlayer.PlayerListener() {
            @Override
            public void onStop() {
                statusHolder.setStatus(mediaUrl, MediaStatus.INIT);
            }

            @Override
            public void onStart(int duration) {
                // Setting PLAYING through setStatus resets whichever clip was active before.
                statusHolder.setStatus(mediaUrl, MediaStatus.PLAYING);
            }

            @Override
            public void onCompleted() {
                statusHolder.setStatus(mediaUrl, MediaStatus.INIT);
            }

            @Override
            public void onError() {
                statusHolder.setStatus(mediaUrl, MediaStatus.ERROR);
            }

            @Override
            public void onBuffering(int duration) {
            }

            @Override
            public void onPause() {
                statusHolder.setStatus(mediaUrl, MediaStatus.INIT);
            }
        }, true);
    }

    /**
     * Streams the body in 1024-byte chunks into name.temp inside the download cache directory,
     * then renames it to the cache name that the click handler checks for. Returns the trimmed
     * mediaUrl on success, not the file path, and an empty string if any step throws.
     */
    public String downloadFile(ResponseBody body) {
        String path = mediaUrl.trim();
        String fileName = CacheDirUtils.getCacheFileName(path);

        InputStream is = body.byteStream();
        // 写入的位置
        File file = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[1024];
        int len = 0;
        File dir = CacheDirUtils.getCacheDir(MyDroid.getInstance().getApplicationContext(), "download");
        try {
            file = new File(dir, fileName + ".temp");
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            File file1 = new File(dir, fileName);
            // Writing to a temp name first keeps a half-written file from being taken as a
            // complete cached copy.
            file.renameTo(file1);
            if (file.exists()) {
                file.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
            if (file != null && file.exists()) {
                file.deleteOnExit();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    public void setupClickListener() {
        setClickable(true);
        // Taps are handled by status. DOWNLOADING goes back to INIT, and the running download then
        // finishes without playing. PLAYING stops the shared player, whose onStop sets INIT. Any
        // other status starts playback.
        setOnClickListener(view -> {
            if (TextUtils.isEmpty(mediaUrl)) {
                Toast.makeText(getContext(), "没有发现录音", Toast.LENGTH_SHORT).show();
                return;
            }
            if (statusHolder.getStatus(mediaUrl) == MediaStatus.DOWNLOADING) {
                statusHolder.setStatus(mediaUrl, MediaStatus.INIT);
            } else if (statusHolder.getStatus(mediaUrl) == MediaStatus.PLAYING) {
                VoicePlayer.getInstance().stop();
            } else {
                // Local clips play straight from their path, or show ERROR if the file is missing.
                if (mediaFrom == MediaFrom.LOCAL) {
                    File localFile = new File(mediaUrl);
                    if (!localFile.exists()) {
                        statusHolder.setStatus(mediaUrl, MediaStatus.ERROR);
                        return;
                    }
                    playFile(mediaUrl);
                    return;
                }

                // Remote clips are looked up in the download cache under the same name that
                // downloadFile renames to.
                String fileName = CacheDirUtils.getCacheFileName(mediaUrl);
                File dir = CacheDirUtils.getCacheDir(MyDroid.getInstance().getApplicationContext(), "download");
                File cachedFile = new File(dir, fileName);
                if (!cachedFile.exists()) {
                    // DOWNLOADING is set before subscribing so that DownloadObserver can tell
                    // whether the user cancelled in the meantime.
                    statusHolder.setStatus(mediaUrl, MediaStatus.DOWNLOADING);
                    // The request runs on the io scheduler, and results arrive on a new thread
                    // rather than the main thread.
                    commentService.downloadFile(mediaUrl.trim())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .subscribe(new DownloadObserver(VoiceView.this, mediaUrl));
                } else {
                    playFile(cachedFile.getAbsolutePath());
                }
            }
        });
    }

    /**
     * A deletable of 0 hides the delete button. The status is seeded only when absent, so a recycled
     * view shows an ongoing PLAYING or DOWNLOADING state. For an empty URL, setStatus ignores the
     * path and nothing is seeded.
     */
    public void bind(MediaFrom mediaFrom, String mediaUrl, PlayStatusHolder statusHolder, String durationText, int deletable) {
        this.mediaFrom = mediaFrom;
        this.mediaUrl = mediaUrl;
        this.durationText = durationText;
        if (TextUtils.isEmpty(mediaUrl)) {
            playLayout.setVisibility(GONE);
        } else {
            playLayout.setVisibility(VISIBLE);
        }
        if (deletable == 0) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }

        this.statusHolder = statusHolder;
        // java.util.Observable ignores an observer that is already registered, so binding again to
        // the same holder does not double the notifications.
        this.statusHolder.addObserver(this);
        if (this.statusHolder.getStatus(this.mediaUrl) == null) {
            this.statusHolder.setStatus(this.mediaUrl, MediaStatus.INIT);
        }
        updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops receiving holder updates once the view leaves the window; bind registers it again.
        if (apiClient != null) {
            apiClient.unregisterAll();
        }
        if (statusHolder != null) {
            statusHolder.deleteObserver(this);
        }
    }

    public void setOnViewClickListener(ItemClickListener listener) {
        viewClickListener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        updateView();
    }
}
