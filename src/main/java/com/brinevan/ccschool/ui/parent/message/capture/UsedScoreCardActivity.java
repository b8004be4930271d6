/*
 * Shows that a score card has already been used; the close view finishes the page without setting
 * a result.
 */
package com.brinevan.ccschool.ui.parent.message.capture;

import android.os.Bundle;
import android.view.View;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

/**
 * 
 * 描述：积分卡已使用界面
 *
 */
public class UsedScoreCardActivity extends MyBasicActivty {

	@BindView(R.id.left_finsh_view)
	private View leftFinishView;

	/**
	 * Returning false turns off the immersion bar handling of MyBasicActivty for this page.
	 */
	@Override
	protected boolean useImmersionBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_used_score_card);
		leftFinishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
