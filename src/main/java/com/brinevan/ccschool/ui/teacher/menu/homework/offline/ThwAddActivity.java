/*
 * Lets a teacher publish an offline homework task for one class. Loading is a chain driven by
 * onMessage: the course-data result picks the last in-plan course date and then requests the
 * textbook list, which preselects the first book. The user then sets book, unit, date, text, up to
 * 9 images, up to 3 videos and one recording. Submit validates the form and sends JSON plus the
 * local files through submitStuJobs. On success, any videos go to MultiUploadVideoService under
 * the new job id before ThwDetailActivity opens; with no videos the detail screen opens at once.
 * hasUnsavedEdits decides whether back asks for confirmation.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.KeyboardHeightObserver;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.SubmitStuHwInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.THwBookInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwUnitInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.dialog.WorkDateFragment;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.List;

public class ThwAddActivity extends MyBasicActivty implements WorkDateFragment.OnDateSelectListener, RecordFinishListener
{
	@BindView(R.id.root_lay)
	private View rootLay;

	@BindView(R.id.content_lay)
	private View contentLay;

	@BindView(R.id.no_data_img)
	private ImageView noDataImg;

	@BindView(R.id.date_txt)
	private TextView dateTxt;

	@BindView(R.id.unit_txt)
	private TextView unitTxt;

	@BindView(R.id.edit_txt)
	private EditText editTxt;

	@BindView(R.id.file_recyclerview)
	private RecyclerView fileRecyclerView;

	@BindView(R.id.camera_lay)
	private View cameraLay;

	@BindView(R.id.camera_img)
	private ImageView cameraImg;

	@BindView(R.id.camera_txt)
	private TextView cameraTxt;

	@BindView(R.id.audio_lay)
	private View audioLay;

	@BindView(R.id.audio_view)
	private AudioView audioView;

	@BindView(R.id.audio_img)
	private ImageView audioImg;

	@BindView(R.id.audio_txt)
	private TextView audioTxt;

	@BindView(R.id.video_lay)
	private View videoLay;

	@BindView(R.id.video_img)
	private ImageView videoImg;

	@BindView(R.id.video_txt)
	private TextView videoTxt;

	@BindView(R.id.record_lay)
	private View recordLay;

	@BindView(R.id.submit_btn)
	private TextView submitBtn;

	/**
	 * The picker's last result, passed back to it so earlier picks stay preselected; deleting a
	 * grid image drops the entry with the matching path.
	 */
	private List<LocalMedia> selectedImages = new ArrayList<>();

	/**
	 * Replaced by each video picker result; only its first entry is read.
	 */
	private List<LocalMedia> selectedVideos = new ArrayList<>();

	private SchoolApiRequest hwAddPresenter;

	private String classId;

	private String courseDate;

	/**
	 * Replaced by the server list and checked for null before scanning; onDateSelected indexes
	 * into it.
	 */
	private List<CourseInfo> courseInfos = new ArrayList<>();

	private List<THwBookInfo> textBookInfos = new ArrayList<>();

	/**
	 * Units of the currently chosen textbook, swapped whenever the book changes.
	 */
	private List<ThwUnitInfo> unitInfos = new ArrayList<>();

	/**
	 * Shared by the book and unit menus and cleared each time either one opens.
	 */
	private List<MenuItem> menuItems = new ArrayList<>();

	private List<AudioView> audioViewList = new ArrayList<>();

	/**
	 * Backing list of the grid, rebuilt as imageItems followed by videoItems, so images always
	 * come first.
	 */
	private List<MultimediaFileInfo> fileItems = new ArrayList<>();

	private List<MultimediaFileInfo> imageItems = new ArrayList<>();

	private List<MultimediaFileInfo> videoItems = new ArrayList<>();

	/**
	 * Empty means no recording; the submit check and the delete button both rely on that.
	 */
	private String audioPath = "";

	/**
	 * Milliseconds, converted from the recorder's seconds.
	 */
	private long audioDuration;

	private String apiKey;

	private String userId;

	/**
	 * Id returned by a successful submit, used for the upload bundle and the detail screen.
	 */
	private String jobId;

	private VideoUploadPresenter uploadPresenter;

	private UploadHmInfo uploadHmInfo;

	private String textBookId;

	private String unitId;

	private MultiUploadVideoService uploadService;

	/**
	 * -1 means no in-plan course has been found or chosen; it decides between the empty image and
	 * the form.
	 */
	private int courseIndex = -1;

	/**
	 * Set only in onRecordFinished and null until the first recording finishes.
	 */
	private RecoderButton recorderButton;

	@BindView(R.id.book_txt)
	private TextView bookTxt;

	private MultimediaGridAdapter gridAdapter;

	private AudioController audioController;

	private boolean isSubmitted;

	/**
	 * Set by any text, date, book, unit, media or recording change and read only on back.
	 */
	private boolean hasUnsavedEdits;

	@Override
	public void onMessage(Message message)
	{
		super.onMessage(message);
		// Each branch acts only when handleResult accepts the message.
		switch (message.what) {
		case R.id.getCourseData:
			if (handleResult(message)) {
				InfoResult courseResult = (InfoResult) message.obj;
				courseInfos = courseResult.getRawListData();
				if (courseInfos != null) {
					// The scan runs from the end, so the last in-plan course in list order wins;
					// with flags [1,0,1,0] it picks index 2.
					for (int i = courseInfos.size() - 1; i >= 0; i--) {
						CourseInfo course = courseInfos.get(i);
						if (course.getIsInplan() == 1) {
							courseDate = course.getCourseDate();
							courseIndex = i;
							dateTxt.setText(course.getCourseDate());
							break;
						}
					}
				}
				// Stays -1 when the list is null or has no in-plan course, so the form is hidden
				// until a date is picked.
				if (courseIndex == -1) {
					noDataImg.setVisibility(View.VISIBLE);
					contentLay.setVisibility(View.GONE);
				} else {
					noDataImg.setVisibility(View.GONE);
					contentLay.setVisibility(View.VISIBLE);
				}
				// The textbook request is sent only after a successful course result, so the two
				// requests never run at the same time.
				hwAddPresenter.getTextBookList(classId);
			}
			break;
		case R.id.getTextBookList:
			// Dismissed before the result check, so the loading dialog closes on failure too.
			dismissLoadingDialog();
			if (handleResult(message)) {
				InfoResult bookResult = (InfoResult) message.obj;
				textBookInfos = bookResult.getRawListData();
				// The first book is preselected and the unit cleared, so the user still has to
				// choose a unit before submit passes.
				if (textBookInfos != null && textBookInfos.size() > 0) {
					bookTxt.setText(textBookInfos.get(0).getTextBookName());
					unitInfos = textBookInfos.get(0).getUnitList();
					textBookId = textBookInfos.get(0).getTextBookId();
					unitTxt.setText("");
					unitId = "";
				} else {
					bookTxt.setText("");
					unitTxt.setText("");
				}
			}
			break;
		// Reached only after a submit that had videos; the returned key and user id go on each
		// upload entry.
		case R.id.getVedioAppKey:
			if (handleResult(message)) {
				InfoResult ccResult = (InfoResult) message.obj;
				CCVideoInfo ccVideoInfo = (CCVideoInfo) ccResult.getData();
				apiKey = ccVideoInfo.getApiKey();
				userId = ccVideoInfo.getUserId();
				List<UploadVideoInfo> uploadVideos = new ArrayList<>();
				// Builds one upload entry per video, using the local path stored in videoKey as
				// the file and the thumb path as the cover; the category, description and callback
				// are the same for every entry.
				for (int i = 0; i < videoItems.size(); i++) {
					UploadVideoInfo uploadVideoInfo = new UploadVideoInfo();
					uploadVideoInfo.setVideoCoverPath(videoItems.get(i).getThumbCoverUrl());
					uploadVideoInfo.setVideoPath(videoItems.get(i).getVideoKey());
					uploadVideoInfo.setUserID(userId);
					uploadVideoInfo.setApiKey(apiKey);
					uploadVideoInfo.setCategoryId("93AA337956DF4A9F");
					uploadVideoInfo.setDesc("任务发布");
					uploadVideoInfo.setCallBack("https://api.school.example/CCStuJob/StuJobCCVideoCallBack");
					uploadVideos.add(uploadVideoInfo);
				}
				// The upload is tied to jobId, which is why videos are sent only after the job
				// exists.
				uploadHmInfo = new UploadHmInfo();
				uploadHmInfo.setJobId(jobId);
				uploadHmInfo.setFileInfos(uploadVideos);
				startUploadService();
			}
			break;
		case R.id.submitStuJobs:
			dismissLoadingDialog();
			if (handleResult(message)) {
				// Set before branching, so the detail screen always receives isSubmit as true
				// after this point.
				isSubmitted = true;
				showMessage("任务发布成功！");
				InfoResult jobResult = (InfoResult) message.obj;
				jobId = (String) jobResult.getData();
				// With no videos there is nothing to upload, so the detail screen opens straight
				// away.
				if (videoItems.size() > 0) {
					uploadPresenter.getVideoAppKey();
				} else {
					openDetail();
				}
			}
			break;
		default:
			break;
		}
	}

	public void openDetail()
	{
		// Started with request 10016; onActivityResult returns RESULT_OK and finishes when that
		// request comes back OK, so this screen closes after detail.
		Intent intent = new Intent(this, ThwDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("jobId", jobId);
		bundle.putInt("from", 1);
		bundle.putString("classId", classId);
		bundle.putBoolean("isSubmit", isSubmitted);
		intent.putExtras(bundle);
		startActivityForResult(intent, 10016);
	}

	/**
	 * 处理返回事件，根据是否有未保存的编辑内容显示确认对话框
	 */
	private void handleBackPress()
	{
		// The title-bar back button and the system back key both route here.
		if (hasUnsavedEdits) {
			showExitDialog();
		} else {
			finish();
		}
	}

	/**
	 * 刷新文件列表，合并图片和视频列表并更新RecyclerView
	 */
	private void refreshFileList()
	{
		// Rebuilt from scratch on each call, so changes to imageItems or videoItems show up only
		// after this runs.
		fileItems.clear();
		fileItems.addAll(imageItems);
		fileItems.addAll(videoItems);
		if (fileItems.size() > 0) {
			fileRecyclerView.setVisibility(View.VISIBLE);
		} else {
			fileRecyclerView.setVisibility(View.GONE);
		}
		// The first call builds the layout manager, divider, adapter and listeners; later calls
		// only replace the data.
		if (gridAdapter != null) {
			gridAdapter.setNewData(fileItems);
		} else {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
			fileRecyclerView.setLayoutManager(gridLayoutManager);
			DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(this);
			itemDecoration.setDividerColor("#ffffff");
			itemDecoration.setDividerSize(5);
			fileRecyclerView.addItemDecoration(itemDecoration);
			// The adapter gets the screen width less 39dp; at density 3 on a 1080px screen that is
			// 1080 - 117 = 963px.
			int width = AppUtils.getScreenWidth(this) - CacheDirUtils.dip2px(this, 39.0F);
			gridAdapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, fileItems, width);
			gridAdapter.setShowDelete(true);

			fileRecyclerView.setAdapter(gridAdapter);
			gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
			{
				@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position)
				{
					AppUtils.openMultimediaPreview(ThwAddActivity.this, fileItems, position);
				}
			});
			gridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
			{
				@Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
				{
					// Type 1 marks an image and anything else a video, matching the types set in
					// onActivityResult.
					if (view.getId() == R.id.delect_img) {
						if (gridAdapter.getItem(position).getType() == 1) {
							// Drops the image info and the first LocalMedia whose path equals its
							// thumb path, so the picker stops preselecting it; the break leaves
							// the loop right after removal, so the loop never continues over a
							// list it has just changed.
							if (imageItems.contains(gridAdapter.getItem(position))) {
								imageItems.remove(gridAdapter.getItem(position));
								for (LocalMedia localMedia : selectedImages) {
									if (localMedia.getPath().equals(gridAdapter.getItem(position).getThumbCoverUrl())) {
										selectedImages.remove(localMedia);
										break;
									}
								}
							}
							// The count is now below 9, so the camera entry is enabled again.
							setCameraEnabled(true);
						} else {
							if (videoItems.contains(gridAdapter.getItem(position))) {
								videoItems.remove(gridAdapter.getItem(position));
							}
							setVideoEnabled(true);
						}
						// Removing by position from fileItems and then notifying updates the grid
						// without rebuilding it from the two source lists.
						fileItems.remove(position);
						gridAdapter.notifyDataSetChanged();
					}
				}
			});

		}
	}

	/**
	 * 启动多媒体上传服务
	 */
	private void startUploadService()
	{
		// The check compares the running service by its full class name. If it is running, the
		// activity binds and adds this job to it; otherwise it starts the service with the job as
		// an extra and opens detail at once.
		boolean isRunning = AppUtils.isServiceRunning("com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.service.MultiUploadVideoService",
				this);
		if (isRunning) {
			Intent bindIntent = new Intent(this, MultiUploadVideoService.class);
			bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
		} else {
			Intent intent = new Intent(this, MultiUploadVideoService.class);
			intent.putExtra("uploadHmInfo", uploadHmInfo);
			startService(intent);
			openDetail();
		}
	}

	/**
	 * Set on connect and checked in onDestroy, so unbinding happens only after a bind succeeded.
	 */
	private boolean serviceBound = false;

	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override public void onServiceConnected(ComponentName name, IBinder service)
		{
			serviceBound = true;
			MultiUploadVideoService.LocalBinder binder = (MultiUploadVideoService.LocalBinder) service;
			uploadService = binder.getService();
			// Detail opens only after the job has been handed to the bound service.
			uploadService.addHomework(uploadHmInfo);
			openDetail();
		}

		@Override public void onServiceDisconnected(ComponentName name)
		{
		}
	};

	@Override
	protected void onInitView()
	{
		super.onInitView();
		initViews();
		setAutoDismiss(false);
		// The textbook-list result dismisses this dialog, after the course result has chained that
		// request.
		showLoadingDialog();
		hwAddPresenter.getCourseData(1, classId, 0, "0");
	}

	public void showExitDialog()
	{
		// "否" only closes the dialog; "是" closes it and finishes the screen, discarding the edits.
		CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setHeightRatio(0.4f).setViewClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
			dialog1.dismiss();
		}).setViewClickListener(R.id.ok_btn, (window, dialog1) -> {
			dialog1.dismiss();
			finish();
		}).build();
		dialog.showDialog();
		// The button and message texts are set after showDialog, on views looked up from the shown
		// dialog.
		TextView dialogTxt = dialog.findView(R.id.dialog_txt);
		Button okBtn = dialog.findView(R.id.ok_btn);
		Button okBtnCancle = dialog.findView(R.id.ok_btn_cancle);
		okBtn.setText("是");
		okBtnCancle.setText("否");
		dialogTxt.setText("编辑内容未保存，是否离开？");
	}

	public void showBookMenu()
	{
		menuItems.clear();
		BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
		for (int i = 0; i < textBookInfos.size(); i++) {
			THwBookInfo textBookInfo = textBookInfos.get(i);
			MenuItem menuItem = new MenuItem();
			menuItem.setSubtitle(textBookInfo.getTextBookName());
			menuItem.setTag(textBookInfo.getTextBookId());
			// The id is the list index, which the click handler uses to look up the chosen book.
			menuItem.setId(i);
			menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem)
			{
				@Override public void onMenuItemClick(View v, MenuItem item)
				{
					bookTxt.setText(item.getSubtitle());
					textBookId = textBookInfos.get(item.getId()).getTextBookId();
					// Units belong to a book, so changing the book clears the unit and forces a
					// new unit choice.
					unitInfos = textBookInfos.get(item.getId()).getUnitList();
					unitTxt.setText("");
					unitId = "";
					hasUnsavedEdits = true;
				}
			});
			menuItems.add(menuItem);
		}
		bottomMenuFragment.setMenuItems(menuItems);
		bottomMenuFragment.show(getFragmentManager(), "LoginActivity");
	}

	public void showUnitMenu()
	{
		menuItems.clear();
		BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
		for (int i = 0; i < unitInfos.size(); i++) {
			ThwUnitInfo unitInfo = unitInfos.get(i);
			MenuItem menuItem = new MenuItem();
			menuItem.setSubtitle(unitInfo.getUnitName());
			// The unit id travels in the tag, which the click handler reads back into unitId.
			menuItem.setTag(unitInfo.getUnitId());
			menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem)
			{
				@Override public void onMenuItemClick(View v, MenuItem item)
				{
					unitTxt.setText(item.getSubtitle());
					unitId = item.getTag();
					hasUnsavedEdits = true;
				}
			});
			menuItems.add(menuItem);
		}
		bottomMenuFragment.setMenuItems(menuItems);
		bottomMenuFragment.show(getFragmentManager(), "LoginActivity");
	}

	public void initViews()
	{
		setTitleBar(true, "布置任务", false);
		audioController = new AudioController(this);
		// Both presenters and classId must exist before onInitView sends the first request, which
		// is why this runs first.
		hwAddPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		uploadPresenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
		classId = getIntent().getStringExtra("classId");

		/**
		 * 设置标题栏的返回按钮点击监听器，处理返回事件
		 */
		setLeftClickListener(v -> {
			handleBackPress();
		});
		/**
		 * 监听键盘打开和关闭
		 */
		KeyboardHeightObserver.attach(getWindow().getDecorView(), new KeyboardHeightObserver.KeyboardHeightListener()
		{
			@Override public void onKeyboardClosed(int keyboardHeight)
			{
				// The submit button is hidden while the keyboard is open and shown again when it
				// closes.
				submitBtn.setVisibility(View.VISIBLE);
			}

			@Override public void onKeyboardOpened(int keyboardHeight)
			{
				submitBtn.setVisibility(View.GONE);
			}
		});
		// 录音播放视图列表
		audioViewList.add(audioView);
		//     编辑监听
		editTxt.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override public void afterTextChanged(Editable s)
			{
				// 文本有变化就认为有编辑
				hasUnsavedEdits = true;
			}
		});
	}

	public void setAudioEnabled(boolean enabled)
	{
		// Only clickability and icon or colour change; disabled after a recording so a second one
		// can't start until the first is deleted.
		recordLay.setClickable(enabled);
		if (enabled) {
			audioImg.setBackground(getResources().getDrawable(R.drawable.audio_usable_icon));
			audioTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
		} else {
			audioImg.setBackground(getResources().getDrawable(R.drawable.audio_forbidden_icon));
			audioTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
		}
	}

	public void setCameraEnabled(boolean enabled)
	{
		// Disabled at 9 images and enabled again by a deletion or a smaller selection.
		cameraLay.setClickable(enabled);
		if (enabled) {
			cameraImg.setBackground(getResources().getDrawable(R.drawable.camera_usable_icon));
			cameraTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
		} else {
			cameraImg.setBackground(getResources().getDrawable(R.drawable.camera_forbidden_icon));
			cameraTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
		}
	}

	public void setVideoEnabled(boolean enabled)
	{
		videoLay.setClickable(enabled);

		if (enabled) {
			videoImg.setBackground(getResources().getDrawable(R.drawable.video_usable_icon));
			videoTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
		} else {
			videoImg.setBackground(getResources().getDrawable(R.drawable.video_forbidden_icon));
			videoTxt.setTextColor(ContextCompat.getColor(this, R.color.hint_txt));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, so a picker closed without a choice leaves the lists
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 188:
				if (data != null) {
					// The picker returns the whole selection, so imageItems is rebuilt rather than
					// appended; with 9 picked the camera is disabled, with 8 it stays enabled.
					selectedImages = PictureSelector.obtainMultipleResult(data);
					imageItems.clear();
					if (selectedImages.size() < 9) {
						setCameraEnabled(true);
					} else {
						setCameraEnabled(false);
					}
					for (LocalMedia localMedia : selectedImages) {
						MultimediaFileInfo fileInfo = new MultimediaFileInfo();
						fileInfo.setCoverUrl(localMedia.getPath());
						fileInfo.setThumbCoverUrl(localMedia.getPath());
						fileInfo.setType(1);
						fileInfo.setLocal(true);
						imageItems.add(fileInfo);
					}
					refreshFileList();
					hasUnsavedEdits = true;
				} else {
					showMessage("没有数据");
				}
				break;
			case 10002:
				if (data != null) {
					selectedVideos = PictureSelector.obtainMultipleResult(data);
					// Each pick adds one video to videoItems; when the third is added, the video
					// entry is disabled.
					LocalMedia videoMedia = selectedVideos.get(0);
					MultimediaFileInfo fileInfo = new MultimediaFileInfo();
					fileInfo.setCoverUrl(videoMedia.getPath());
					fileInfo.setThumbCoverUrl(videoMedia.getPath());
					fileInfo.setVideoKey(videoMedia.getPath());
					fileInfo.setType(2);
					fileInfo.setLocal(true);
					videoItems.add(fileInfo);
					if (videoItems.size() < 3) {
						setVideoEnabled(true);
					} else {
						setVideoEnabled(false);
					}
					refreshFileList();
					hasUnsavedEdits = true;
				} else {
					showMessage("没有数据");
				}
				break;
			case 10016:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		handleBackPress();
	}

	@OnClick({ R.id.date_lay, R.id.unit_lay, R.id.camera_lay, R.id.speech_lay, R.id.delect_img, R.id.video_lay, R.id.record_lay, R.id.book_lay,
			R.id.submit_btn })
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.date_lay:
			// courseIndex lets the dialog start on the current date; the choice comes back through
			// onDateSelected.
			AppUtils.showWorkDateDialog(2, this, courseInfos, getTitleBarView(), courseIndex, this);
			break;
		case R.id.book_lay:
			showBookMenu();
			break;
		case R.id.unit_lay:
			showUnitMenu();
			break;
		case R.id.camera_lay:
			// Allows up to 9 images and passes selectedImages so earlier picks stay preselected.
			PictureLauncher.pickMultipleImages(this, 9, true, true, selectedImages);
			break;
		case R.id.speech_lay:
			AppUtils.showSpeechToTextDialog(this, rootLay, editTxt);
			break;
		case R.id.record_lay:
			AppUtils.showRecordDialog(this, rootLay, this);
			break;
		case R.id.video_lay:
			// One video per pick, returned under request code 10002, which onActivityResult
			// handles.
			PictureLauncher.pickVideosWithOptions(this, 1, 181, true, 10002, null);
			break;
		case R.id.delect_img:
			// Stops playback, hides the player, clears path and duration, resets the recorder and
			// re-enables recording.
			audioController.stop();
			audioLay.setVisibility(View.GONE);
			audioPath = "";
			audioDuration = 0;
			recorderButton.reset();
			setAudioEnabled(true);
			break;
		case R.id.submit_btn:
			if (recorderButton != null) {
				// States 2 and 3 block submit with a request to stop recording first.
				if (recorderButton.getRecordState() == 2 || recorderButton.getRecordState() == 3) {
					showMessage("请先停止录音");
					return;
				}
			}
			// Checks run in order: book, then unit, then at least one of text, attached files or
			// recording.
			if (TextUtils.isEmpty(textBookId)) {
				showMessage("请选择教材");
				return;
			}
			if (TextUtils.isEmpty(unitId)) {
				showMessage("请选择进度/单元");
				return;
			}
			if (TextUtils.isEmpty(editTxt.getText().toString()) && fileItems.size() == 0 && TextUtils.isEmpty(audioPath)) {
				showMessage("请至少填写一项内容");
				return;
			}
			showLoadingDialog();
			UserInfo userInfo = MyDroid.getInstance().getUserInfo();
			SubmitStuHwInfo submitStuHwInfo = new SubmitStuHwInfo();
			submitStuHwInfo.setUserId(userInfo.getUserId());
			submitStuHwInfo.setClassId(classId);
			submitStuHwInfo.setCourseDate(courseDate);
			submitStuHwInfo.setTextBookId(textBookId);
			submitStuHwInfo.setUnitId(unitId);
			submitStuHwInfo.setPenJob(editTxt.getText().toString());
			// Sent as a string of milliseconds, "0" when there is no recording.
			submitStuHwInfo.setAudioDuration(String.valueOf(audioDuration));
			submitStuHwInfo.setVideoCount(videoItems.size());
			// A new job has nothing to delete and no id yet, so these are sent empty.
			submitStuHwInfo.setDeleteFileIds("");
			submitStuHwInfo.setDeleteVideoKeys("");
			submitStuHwInfo.setJobId("");

			Gson reGson = new Gson();
			String reStr = reGson.toJson(submitStuHwInfo);

			// The JSON and the local image, video and audio files go in one request; the result
			// arrives as R.id.submitStuJobs.
			hwAddPresenter.submitStuJobs(reStr, imageItems, videoItems, audioPath);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_hw_add);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (serviceBound) {
			unbindService(serviceConnection);
		}
		// Stopped before release, so no playback continues on a freed player.
		audioController.stop();
		audioController.release();
	}

	@Override public void onDateSelected(int index)
	{
		// The index comes from the date dialog and points into courseInfos; picking a date also
		// shows the form if none was found automatically.
		courseDate = courseInfos.get(index).getCourseDate();
		noDataImg.setVisibility(View.GONE);
		contentLay.setVisibility(View.VISIBLE);
		dateTxt.setText(courseInfos.get(index).getCourseDate());
		this.courseIndex = index;     // 记录选中的日期索引
		hasUnsavedEdits = true;       // 选择日期认为有编辑
	}

	@Override public void onRecordFinished(RecoderButton recoderButton, String filePath, float duration)
	{
		// Kept for the submit state check and for reset when the recording is deleted.
		this.recorderButton = recoderButton;
		// Only state 0 with a non-empty path is accepted as a finished recording.
		if (recoderButton.getRecordState() == 0) {
			if (!TextUtils.isEmpty(filePath)) {
				// Seconds become whole milliseconds by truncation, e.g. 2.3456 s gives 2345.
				audioDuration = (long) (duration * 1000.0F);
				this.audioPath = filePath;
				audioLay.setVisibility(View.VISIBLE);
				// The play callback always starts the saved file from position 0.
				audioView.setData(audioController, audioDuration, () -> audioView.play(0, audioPath), audioViewList);
				setAudioEnabled(false);
				hasUnsavedEdits = true;     // 录音保存认为有编辑
			}
		}
	}

}
