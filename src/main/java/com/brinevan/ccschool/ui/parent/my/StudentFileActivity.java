/*
 * Shows each child's file record on its own page of a zoomed carousel, with one
 * StudentFileFragment per record. The records come from getStudentFileInfoData, and each record is
 * handed to its fragment as the "fileInfo" parcelable argument. Leaving by back or by the title's
 * left button asks every fragment whether its data changed. Any change brings up a leave-or-stay
 * dialog; with no changes the screen finishes with RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.stufile.StudentFileInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.my.adapter.FragmentListPagerAdapter;
import com.brinevan.ccschool.ui.parent.widget.ZoomPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class StudentFileActivity extends MyBasicActivty {

	@BindView(R.id.view_pager)
	private ViewPager viewPager;

	private ParentRequester presenter;

	private List<StudentFileInfo> fileInfos = new ArrayList<StudentFileInfo>();

	private FragmentListPagerAdapter pagerAdapter;
	/**
	 * One fragment per record, in server order; the pager adapter and the unsaved-changes check
	 * both read this list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private StudentFileFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_file);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "管理孩子档案", false);
		presenter = createLogic(new ParentRequester(this));

		dismissDialog();
		presenter.getStudentFileInfoData();

		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackOrExit();
			}
		});
	}

	private void onBackOrExit() {
		boolean isEdit = false;
		// Stops at the first fragment that reports changes; one edited page is enough to ask.
		for (int i = 0; i < fragments.size(); i++) {
			StudentFileFragment item = (StudentFileFragment) fragments.get(i);
			if (item != null && item.isDataChanged()) {
				isEdit = true;
				break;
			}
		}
		if (isEdit) {
			showLeaveDialog();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	public void showLeaveDialog() {
		CustomDialog dialog = new CustomDialog(this)
				.setContentLayout(R.layout.layout_dialog_two_btn)
				.setWidthRatio(0.7f)
				.setHeightRatio(0.4f)
				.setButtonClick(R.id.ok_btn_cancle, new CustomDialog.OnButtonClickListener() {
					@Override
					public void onClick(Window window, Dialog self) {
						self.dismiss();
					}
				})
				.setButtonClick(R.id.ok_btn, new CustomDialog.OnButtonClickListener() {
					@Override
					public void onClick(Window window, Dialog self) {
						// Choosing to leave drops unsaved edits but still returns RESULT_OK.
						self.dismiss();
						setResult(RESULT_OK);
						finish();
					}
				}).build();
		dialog.showDialog();
		TextView dialogTxt = dialog.findView(R.id.dialog_txt);
		Button okBtn = dialog.findView(R.id.ok_btn);
		Button cancleBtn = dialog.findView(R.id.ok_btn_cancle);
		okBtn.setText("是");
		cancleBtn.setText("否");
		dialogTxt.setText("编辑内容未保存，是否离开？");
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		int what = msg.what;
		if (what == R.id.getStudentFileInfoData) {
			if (handleResult(msg)) {
				InfoResult resp = (InfoResult) msg.obj;
				fileInfos = resp.getRawListData();
				for (StudentFileInfo ite : fileInfos) {
					fragment = new StudentFileFragment();
					Bundle args = new Bundle();
					args.putParcelable("fileInfo", ite);
					fragment.setArguments(args);
					fragments.add(fragment);
				}
				// Sizing and transformer setup come before the adapter is set, so the first pages
				// are laid out with the final size.
				setupViewPager();
				pagerAdapter = new FragmentListPagerAdapter(
						getSupportFragmentManager(), fragments);
				viewPager.setAdapter(pagerAdapter);
			}
		}
	}

	private void setupViewPager() {
		adjustPagerHeight();

		viewPager.clearOnPageChangeListeners();

		// The negative margin makes neighbouring pages overlap by 20 px; with clipping off, their
		// edges show beside the current page.
		viewPager.setPageMargin(-20);

		viewPager.setClipChildren(false);

		// Keeping every page alive keeps each fragment's edits, so isDataChanged still holds for
		// pages scrolled out of view; with 3 records the limit is 3.
		viewPager.setOffscreenPageLimit(fileInfos.size());

		viewPager.setPageTransformer(true, new ZoomPageTransformer());
	}

	/**
	 * Makes the pager 80% of the screen width and 1.9 times that tall. For example, a 1080 px
	 * screen gives a width of 864 and a height of (int)(864 × 1.9) = 1641. The cast requires the
	 * pager's parent to be a LinearLayout.
	 */
	public void adjustPagerHeight() {
		int sWidth = DensityUtil.getDisplayWidth(this);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		layoutParams.width = (int) (sWidth * 0.8);
		layoutParams.height = (int) (layoutParams.width * 1.9);
		viewPager.setLayoutParams(layoutParams);
	}

	@Override
	public void onBackPressed() {
		// Back runs the same unsaved-changes check as the title's left button, instead of
		// finishing at once.
		onBackOrExit();
	}

}
