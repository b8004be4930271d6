/*
 * Callback receiving a recording state and two integer timing values.
 */
package com.brinevan.ccschool.ui.view.menu;

public interface AudioRecorder {
	public void onRecordProgress(int state, int millisUntilFinished, int recTime);
}
