package com.brinevan.ccschool.ui.view.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * One audio player shared by the AudioViews of a screen: playing a clip stops the clip that was
 * playing before and tells its view.
 */
public class AudioController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * The view that asked for the clip now playing, or the list row showing it after rows were
     * rebound; told when the clip ends or is stopped.
     */
    public interface PlayListener {
        void onPlayStateChanged(boolean playing);
    }

    private final Context context;
    private MediaPlayer player;
    private PlayListener current;
    private String currentUrl;

    public AudioController(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Plays a local path or an http(s) address; the listener is told when playback ends. */
    public void play(String url, PlayListener listener) {
        stop();
        current = listener;
        currentUrl = url;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            }
            player.reset();
            if (url.startsWith("http")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            player.prepareAsync();
            listener.onPlayStateChanged(true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public boolean isPlaying(PlayListener listener) {
        return listener != null && current == listener;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /** Hands the clip now playing to the list row that shows it now, or to none (null). */
    public void setListener(PlayListener listener) {
        current = listener;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        finish();
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        finish();
    }

    public void release() {
        finish();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void finish() {
        PlayListener listener = current;
        current = null;
        currentUrl = null;
        if (listener != null) {
            listener.onPlayStateChanged(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (currentUrl != null) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        return true;
    }
}
