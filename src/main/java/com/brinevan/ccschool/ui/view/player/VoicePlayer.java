/*
 * Wraps one Android MediaPlayer and reports its events to a single PlayerListener, the one passed
 * to the latest play call. getInstance returns a shared instance, while newInstance builds an
 * independent one. URLs are prepared asynchronously and started in onPrepared only while autoPlay
 * is set, and assets are prepared and started synchronously. stop can release the MediaPlayer, and
 * each play call rebuilds it through initPlayer when it is null.
 */
package com.brinevan.ccschool.ui.view.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.brinevan.ccschool.ui.util.droid.MyDroid;

/**
 * 音频文件播放类( 单例模式)
 */
public class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private static VoicePlayer instance;
    private MediaPlayer player;
    /**
     * Only the listener of the most recent play call receives events, and stop clears it so later
     * callbacks reach nobody.
     */
    private PlayerListener listener;
    private int savedVolume;
    AudioManager audioManager;
    // 是否自动播放
    boolean autoPlay = true;

    private VoicePlayer() {
        initPlayer();
    }

    private void initPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener((mediaPlayer, progress) -> {
            if (listener != null) {
                // Converts the buffered percentage into milliseconds of media: a 200000 ms clip at
                // 50 percent reports 100000.
                listener.onBuffering((int) ((double) mediaPlayer.getDuration() * (progress / 100f)));
            }
        });
        player.setOnCompletionListener(this);
        audioManager = (AudioManager) MyDroid.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Synchronized so that concurrent first calls create only one shared instance.
     */
    public static synchronized VoicePlayer getInstance() {
        if (instance == null)
            instance = new VoicePlayer();
        return instance;
    }

    // 创建独立的播放器实例(非单例)
    public static VoicePlayer newInstance() {
        return new VoicePlayer();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null)
            player.pause();
        if (listener != null)
            listener.onPause();
    }

    /**
     * 播放Assets 中的文件
     *
     * @param fileDescriptor
     * @param playerListener
     */
    public void playAsset(AssetFileDescriptor fileDescriptor, PlayerListener playerListener) {
        autoPlay = false;
        listener = playerListener;
        try {
            if (player == null) {
                initPlayer();
            }
            // reset returns a reused player to the idle state so that a new data source can be
            // set.
            player.reset();
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The synchronous prepare blocks the calling thread until the asset is ready, and
            // start follows at once.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (playerListener != null) {
                playerListener.onError();
            }
        }
    }

    /**
     * 播放指定路径的音频
     *
     * @param playUrl
     * @param playerListener
     * @param isOnline       true 时通过 Uri 设置数据源
     */
    public void playUrl(String playUrl, PlayerListener playerListener, boolean isOnline) {
        autoPlay = true;
        listener = playerListener;
        try {
            if (player == null) {
                initPlayer();
            }
            player.reset();
            // Online sources go through a Uri with the application context; otherwise the string
            // is used as a path.
            if (isOnline) {
                player.setDataSource(MyDroid.getInstance().getApplicationContext(), Uri.parse(playUrl));
            } else {
                player.setDataSource(playUrl);
            }
            // prepareAsync returns at once, and playback begins in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (playerListener != null) {
                playerListener.onError();
            }
        }
    }

    public void setMaxVolume() {
        int masVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolume(masVolume);
    }

    public void setVolume(int volume) {
        // Sets the system music stream volume, so the change applies to all audio on that stream.
        // The flag suppresses the feedback sound and vibration.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void resume() {
        if (player != null) {
            player.start();
            if (listener != null) {
                listener.onStart(player.getDuration());
            }
        }
    }

    public void stop() {
        autoPlay = false;
        // The player is stopped and released only while it is playing, so a paused or idle player
        // stays allocated. listener.onStop fires either way.
        if (player != null && isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }
        if (listener != null)
            listener.onStop();
        listener = null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (autoPlay) {
            mediaPlayer.start();
            if (listener != null) {
                // Reports the duration in milliseconds, as given by getDuration.
                listener.onStart(player.getDuration());
            }
        }
    }

    /**
     * Player callbacks; VoiceView maps each one to a status in PlayStatusHolder.
     */
    public interface PlayerListener {
        // 停止播放
        void onStop();

        // 缓冲
        void onBuffering(int progress);

        // 开始播放
        void onStart(int duration);

        // 成功播放完毕
        void onCompleted();

        // 播放失败
        void onError();

        void onPause();
    }
}
