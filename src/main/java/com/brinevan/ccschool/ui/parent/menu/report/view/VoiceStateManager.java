/*
 * Holds a playback status per voice path for every row bound to it and notifies them on each
 * change. At most one path is DOWNLOADING or PLAYING at a time: starting either on a path first
 * puts the previous current path back to INIT.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class VoiceStateManager extends Observable {

    //当前正在下载或播放的路径
    private String currentPath;

    private Map<String, VoiceLView.MediaStatus> statusMap = new HashMap<String, VoiceLView.MediaStatus>();

    public String getCurrentPath() {
        return currentPath;
    }
    public VoiceLView.MediaStatus getStatus(String path) {
        return statusMap.get(path);
    }
    //停止正在播放的
    public void stopCurrent(){
        if(!TextUtils.isEmpty(currentPath) && (getStatus(currentPath) == VoiceLView.MediaStatus.DOWNLOADING || getStatus(currentPath) == VoiceLView.MediaStatus.PLAYING)){
            statusMap.put(currentPath, VoiceLView.MediaStatus.INIT);
            setChanged();
            notifyObservers();
        }
    }
    public void setStatus(String path, VoiceLView.MediaStatus status) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // If the path already is the current one, it is first put to INIT and then to the new
        // status, giving two notifications.
        if (status == VoiceLView.MediaStatus.DOWNLOADING || status == VoiceLView.MediaStatus.PLAYING) {
            // 当前路径正在执行下载或播放操作
            if (!TextUtils.isEmpty(currentPath)) {
                // 当前有正在执行下载或播放任务的
                statusMap.put(currentPath, VoiceLView.MediaStatus.INIT);
                setChanged();
                notifyObservers();
            }
            currentPath = path;
        }else{
            // Ending activity on the current path clears currentPath, so a later start has nothing
            // to reset.
            if(path.equals(currentPath)) {
                currentPath = null;
            }
        }
        // Setting the status a path already has does not notify.
        if (!statusMap.containsKey(path) || statusMap.get(path) != status) {
            statusMap.put(path, status);
            setChanged();
            notifyObservers();
        }
    }
}
