/*
 * Shows a homework task's requirements. onInitView reads a ThwDetailInfo parcelable from the
 * launching intent under the "detailInfo" key and passes it to HwDetailView for rendering, along
 * with a fresh audio view list and an AudioController. This activity owns the controller and stops
 * and releases it in onDestroy, so any playback the view started ends when the screen closes.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.view.HwDetailView;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.ArrayList;
import java.util.List;

public class HwDetailActivity extends MyBasicActivty
{
	@BindView(R.id.detailView)
	private HwDetailView detailView;

	private AudioController audioController;

	private ThwDetailInfo detailInfo;

	private List<AudioView> audioViews;

	@Override
	protected void onInitView()
	{
		super.onInitView();
		setTitleBar(true, "任务要求", false);
		audioController = new AudioController(this);
		audioViews = new ArrayList<>();

		detailInfo = (ThwDetailInfo) getIntent().getParcelableExtra("detailInfo");
		// The mode is set before the data, so setDetailData already sees this value when it lays
		// out the task.
		detailView.setFrom(3);
		detailView.setDetailData(detailInfo, audioViews, audioController);

		detailView.setDetailClickListener(new HwDetailView.DetailClickListener()
		{
			@Override public void onShareClick()
			{

			}

			@Override public void onParentClick()
			{

			}

			@Override public void onChangeClick()
			{

			}

			@Override public void onDeleteClick()
			{

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_activity_detail);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Playback is stopped before release, so the player halts before its resources are freed.
		audioController.stop();
		audioController.release();
	}
}
