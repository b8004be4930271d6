/*
 * Callback receiving the RecoderButton, a recorded file path and a length in seconds.
 */
package com.brinevan.ccschool.ui.view.menu;

import com.brinevan.ccschool.ui.view.player.RecoderButton;

public interface RecordFinishListener {
    public void onRecordFinished(RecoderButton btView, String filePath,float seconds);
}
