/*
 * Keeps one status per audio path and notifies its observers whenever a status changes, so every
 * bound VoiceView can redraw. At most one path is tracked as the active one. Marking a new path
 * PLAYING or DOWNLOADING first drops the previous active path back to INIT.
 */
package com.brinevan.ccschool.ui.view.player;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 音频文件播放状态类
 */

public class PlayStatusHolder extends Observable {
    private Map<String, MediaStatus> statusMap = new HashMap<>();

    private String playingPath;

    public String getPlayingPath() {
        return playingPath;
    }

    public MediaStatus getStatus(String path) {
        return statusMap.get(path);
    }

    public void resetPlaying() {
        if (TextUtils.isEmpty(playingPath)) {
            return;
        }
        if (getStatus(playingPath) == MediaStatus.DOWNLOADING || getStatus(playingPath) == MediaStatus.PLAYING) {
            statusMap.put(playingPath, MediaStatus.INIT);
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Example: with A playing, setStatus(B, DOWNLOADING) puts A to INIT and notifies, makes B
     * active, then stores B and notifies again. Any other status releases the active slot if it
     * names this path. Empty paths are ignored.
     */
    public void setStatus(String path, MediaStatus status) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (status == MediaStatus.PLAYING || status == MediaStatus.DOWNLOADING) {
            if (!TextUtils.isEmpty(playingPath)) {
                statusMap.put(playingPath, MediaStatus.INIT);
                setChanged();
                notifyObservers(path);
            }
            playingPath = path;
        } else {
            if (path.equals(playingPath)) {
                playingPath = null;
            }
        }
        // No notification is sent when the stored status is unchanged.
        if (!statusMap.containsKey(path) || statusMap.get(path) != status) {
            statusMap.put(path, status);
            setChanged();
            notifyObservers(path);
        }
    }
}
