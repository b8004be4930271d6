/*
 * Popup holding a RecoderButton that records audio, hands the recording path and time to a
 * RecordFinishListener, then closes. setupRecorder must be called after onCreateContentView has
 * found the button, and any dismissal stops recording.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.content.Context;
import android.view.View;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.AudioRecorder;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import razerdp.basepopup.BasePopupWindow;

public class RecordDialog extends BasePopupWindow {

    private RecordFinishListener listener;
    private RecoderButton recoderButton;

    public RecordDialog(Context context, RecordFinishListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setupRecorder() {
        recoderButton.setAudioRecord(new AudioRecorder(true));
        recoderButton.setAutoStop(true);
        recoderButton.setRecordListener((recordPath, recordTime) -> {
            listener.onRecordFinished(recoderButton, recordPath, recordTime);
            // The listener runs before dismiss, so it receives the button while the popup is still
            // showing.
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.dialog_recoder_layout);
        recoderButton = view.findViewById(R.id.record_btn);
        return view;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, so recording is stopped however the popup closes.
        recoderButton.stopRecord();
    }

}
