/*
 * QR-code scanner built on CaptureActivity, with its own layout and a title button that picks a
 * picture from the gallery instead. The camera scan is set to QR formats only, with beep and
 * vibration, a single scan and no auto zoom. A picked picture comes back through onActivityResult,
 * and its path is decoded on a new thread. The decoded text is returned under SCAN_RESULT with
 * RESULT_OK, and the activity then finishes.
 */
package com.brinevan.ccschool.ui.parent.message.capture;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;

import java.util.List;

/**
 * 复写默认实现，修改界面
 *
 */
public class EasyCaptureActivity extends CaptureActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_easy_capture;
	}

	private void runInBackground(final Runnable r) {
		Thread thread = new Thread(r);
		thread.start();
	}

	/**
	 * Decodes the selected picture in the background, puts the decoded text into an intent and
	 * finishes the activity.
	 */
	private void returnDecodedResult(final String result) {
		if (TextUtils.isEmpty(result)) return;

		// Decoding runs off the main thread, and the result intent is set and the activity
		// finished from that same thread.
		Runnable runnable = () -> {
			String decodedText = com.king.zxing.util.CodeUtils.parseQRCode(result);
			Intent returnIntent = new Intent();
			returnIntent.putExtra("SCAN_RESULT", decodedText);
			setResult(RESULT_OK, returnIntent);
			finish();
		};
		runInBackground(runnable);
	}

	private boolean hasResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 188 is handled, and hasResult keeps a second pick from starting
		// another decode.
		if (resultCode == RESULT_OK && data != null && requestCode == 188 && !hasResult) {
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

			// Only the first selected picture is decoded.
			LocalMedia localMedia = selectList.get(0);
			String path = localMedia.getRealPath();
			returnDecodedResult(path);
			hasResult = true;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View topLinear = findViewById(R.id.title_bar_lay);
		View backView = findViewById(R.id.left_lay);
		TextView titleTextView = findViewById(R.id.ivRight);

		backView.setOnClickListener(view -> finish());
		titleTextView.setOnClickListener(view -> {
			PictureLauncher.openPictureSelector(EasyCaptureActivity.this, 1, false, false, null);
		});

		AppUtils.setLinearTopMargin(topLinear, this);

		getCaptureHelper().decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).playBeep(true).vibrate(true).continuousScan(false).supportAutoZoom(false);
	}
}
