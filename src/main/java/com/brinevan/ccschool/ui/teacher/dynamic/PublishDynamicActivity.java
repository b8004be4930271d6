/*
 * Lets a teacher write a post, attach either images or one video, choose target classes and
 * whether comments are public, then publish it. The title-bar button picks the route: with no
 * video it calls publishDynamics on SchoolApiRequest, and on success finishes with "from" set to
 * 0. With a video it asks VideoUploadPresenter for an app key. The R.id.getVedioAppKey reply in
 * onMessage then packs an UploadVideoInfo into the result with "from" set to 1 and finishes.
 * Picker results come back through onActivityResult, which fills the shared media lists and
 * switches the visible views.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.ui.comment.MediaPlayActivity;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.ClassSelectAdapter;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishDynamicActivity extends MyBasicActivty {

	@BindView(R.id.dynamic_content_edit)
	private EditText contentEdit;
	@BindView(R.id.recyclerview_top)
	private RecyclerView topRecyclerView;
	@BindView(R.id.img_view)
	private SimpleDraweeView imagePreview;
	@BindView(R.id.right_finsh_img)
	private ImageView removeVideoButton;
	@BindView(R.id.video_play_btn)
	private ImageView videoPlayButton;
	@BindView(R.id.recyclerview_bottom)
	private RecyclerView classRecyclerView;
	@BindView(R.id.add_img_lay)
	private ImageView addImageView;
	@BindView(R.id.gk_txt)
	private TextView commentPermissionText;

	private SchoolApiRequest dynamicLogic;
	private VideoUploadPresenter videoUploadApi;

	/**
	 * Kept index-aligned with photoInfos: onActivityResult builds one MyPhotoInfo per LocalMedia
	 * in the same order, and the delete handler removes the same position from both lists.
	 */
	private List<LocalMedia> selectedMedia = new ArrayList<>();
	private List<MyPhotoInfo> photoInfos = new ArrayList<>();
	private PhotoGridAdapter picAdapter;
	private List<ClassInfo> classInfos = new ArrayList<>();
	/**
	 * Mirrors the selected flags on classInfos and is joined into a comma-separated string when
	 * publishing.
	 */
	private List<String> selectedClassIds = new ArrayList<>();
	private String apiKey;
	private String userId;

	/**
	 * 1 means comments are public and 0 means they are hidden; it is toggled by
	 * commentPermissionText and sent as a string or stored on the upload info.
	 */
	private int isPublic = 1;
	private String videoPath;
	/**
	 * 1 after picking images and 0 after picking a video; together with videoPath it decides which
	 * publish route the title-bar button takes.
	 */
	private int mediaType = 1;
	private String videoCoverPath;

	@Override
	protected void onInitView() {
		super.onInitView();
		initView();
		initClassList();
	}

	public void showPickerDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setLayoutId(R.layout.layout_class_photo_dialog);
		dialog.setWidthScale(0.8f);
		dialog.setDimAmount(0.3f);
		dialog.setViewClickListener(R.id.send_photo_img, (window, customDialog) -> {
			// The current selection is passed in, and the result arrives under
			// PictureConfig.CHOOSE_REQUEST, which replaces the whole list rather than appending.
			PictureLauncher.pickMultipleImages(this, 9, true, true, selectedMedia);
			dialog.dismiss();
		});
		dialog.setViewClickListener(R.id.send_video_img, (window, customDialog) -> {
			// Request code 10002 must match the video branch in onActivityResult.
			PictureLauncher.pickVideosWithOptions(this, 1, 61, true, 10002, null);
			dialog.dismiss();
		});
		dialog.build();
		dialog.show();
	}

	public void initClassList() {
		LinearLayoutManager classLayoutManager = new LinearLayoutManager(this);
		classLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		classRecyclerView.setLayoutManager(classLayoutManager);
		classInfos = AppUtils.getSortedClassList();
		// When the list is null or empty, nothing is selected, and the joined class ids later come
		// out empty.
		if (classInfos != null && classInfos.size() > 0) {
			// The first class starts selected, so selectedClassIds is never empty once a class
			// exists.
			classInfos.get(0).setSelected(true);
			selectedClassIds.add(classInfos.get(0).getClassId());
			ClassSelectAdapter classAdapter = new ClassSelectAdapter(R.layout.teacher_activity_publish_dynamic_class_item, classInfos);
			classRecyclerView.setAdapter(classAdapter);
			classAdapter.setOnItemClickListener((adapter, view, position) -> {
				if (classAdapter.getItem(position).isSelected()) {
					// At least one class must stay selected
					if (selectedClassIds.size() == 1) {
						return;
					}
					classAdapter.getItem(position).setSelected(false);
					selectedClassIds.remove(classAdapter.getItem(position).getClassId());
				} else {
					classAdapter.getItem(position).setSelected(true);
					selectedClassIds.add(classAdapter.getItem(position).getClassId());
				}
				classAdapter.notifyItemChanged(position);
			});
		}
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.getVedioAppKey:
				// The message object is assumed to carry an InfoResult of CCVideoInfo for this id,
				// and the cast is unchecked.
				InfoResult<CCVideoInfo> cCVideoInfoResult = (InfoResult<CCVideoInfo>) message.obj;
				CCVideoInfo videoInfo = cCVideoInfoResult.getData();
				apiKey = videoInfo.getApiKey();
				userId = videoInfo.getUserId();
				// Comma-separated class ids without brackets or spaces
				String classIds = selectedClassIds.toString().replace("[", "").replace("]", "").replace(" ", "");
				UploadVideoInfo uploadVideoInfo = new UploadVideoInfo();
				uploadVideoInfo.setCategoryId("93AA337956DF4A9F");
				uploadVideoInfo.setUserID(userId);
				uploadVideoInfo.setApiKey(apiKey);
				uploadVideoInfo.setClassIds(classIds);
				uploadVideoInfo.setDesc(contentEdit.getText().toString().trim());
				uploadVideoInfo.setVideoPath(videoPath);
				uploadVideoInfo.setVideoCoverPath(videoCoverPath);
				uploadVideoInfo.setIsPublic(isPublic);
				Intent intent = new Intent();
				// "from" tells the caller which outcome this is: 1 carries the video upload
				// details under "uploadVideoInfo", while the 0 result below only reports a
				// finished post.
				intent.putExtra("from", 1);
				intent.putExtra("uploadVideoInfo", uploadVideoInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.publishDynamics:
				// The screen only closes when handleResult accepts the message; otherwise it stays
				// open for another try.
				if (handleResult(message)) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("from", 0);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
				break;
			default:
				break;
		}
	}

	public void initPicList() {
		picAdapter = new PhotoGridAdapter(R.layout.teacher_activity_publish_dynamic_pic_item, photoInfos, this);
		topRecyclerView.setAdapter(picAdapter);
		picAdapter.setOnItemClickListener((adapter, view, position) -> {
			// An item whose URL is the literal "top" acts as the add tile and reopens the image
			// picker instead of the viewer.
			if (picAdapter.getItem(position).getPhotoUrl().equals("top")) {
				PictureLauncher.pickMultipleImages(this, 9, true, true, selectedMedia);
			} else {
				Intent intent = new Intent(this, PhotoAndVideoActivity.class);
				// The whole adapter list is handed over with the clicked index, so the viewer can
				// page through every image.
				intent.putExtra("photoInfos", (java.io.Serializable) picAdapter.getData());
				intent.putExtra("position", position);
				intent.putExtra("source", 0);
				startActivity(intent);
			}
		});
		picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			// Both lists drop the same index, which relies on them staying aligned.
			selectedMedia.remove(position);
			photoInfos.remove(position);
			// A single remaining entry means the grid is hidden and the standalone add button
			// returns; otherwise the adapter is rebuilt from the shortened list.
			if (photoInfos.size() == 1) {
				topRecyclerView.setVisibility(View.GONE);
				addImageView.setVisibility(View.VISIBLE);
			} else {
				initPicList();
			}
		});
	}

	public void initView() {
		setTitleBar(true, "发布动态", true);
		setRightButtonText(R.string.publish_dynamic);
		setRightTextColor(R.color.login_yellow);
		dynamicLogic = createLogic(new SchoolApiRequest(this));
		videoUploadApi = createLogic(new VideoUploadPresenter(this));
		setLeftButtonIconSize(R.drawable.left_finsh, CacheDirUtils.dip2px(this, 14.0f), CacheDirUtils.dip2px(this, 14.0f));
		GridLayoutManager picLayoutManager = new GridLayoutManager(this, 3);
		setRightClickListener(view -> {
			// An empty or whitespace-only text blocks publishing on both routes.
			if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				showMessage("请输入动态内容");
				return;
			}
			// Removing a video clears videoPath but leaves mediaType at 0, so the empty-path check
			// sends such a post down the text and photo route.
			if (mediaType == 1 || TextUtils.isEmpty(videoPath)) {
				// For example, ids 12 and 34 give the list string "[12, 34]", which becomes
				// "12,34".
				String classIds = selectedClassIds.toString().replace("[", "").replace("]", "").replace(" ", "");
				dismissDialog();
				dynamicLogic.publishDynamics(contentEdit.getText().toString().trim(), String.valueOf(isPublic), classIds, "", photoInfos);
			} else {
				dismissDialog();
				videoUploadApi.getVideoAppKey();
			}
		});
		topRecyclerView.setLayoutManager(picLayoutManager);
		commentPermissionText.setOnClickListener(view -> {
			// Each tap flips between the two states, updating the colour, label and lock or text
			// icon to match.
			if (isPublic == 1) {
				isPublic = 0;
				commentPermissionText.setTextColor(getResources().getColor(R.color.dynamic_blue_text_color));
				commentPermissionText.setText("评论不公开");
				AppUtils.setLeftDrawable(this, commentPermissionText, R.drawable.dynamic_right_lock_icon);
			} else {
				isPublic = 1;
				commentPermissionText.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
				commentPermissionText.setText("评论已公开");
				AppUtils.setLeftDrawable(this, commentPermissionText, R.drawable.dynamic_right_text_icon);
			}
		});
		addImageView.setOnClickListener(view ->
				showPickerDialog()
		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == PictureConfig.CHOOSE_REQUEST) {
				// The picker returns the full current selection, so photoInfos is cleared and
				// rebuilt rather than appended to.
				selectedMedia = PictureSelector.obtainMultipleResult(data);
				photoInfos.clear();
				for (LocalMedia localMedia : selectedMedia) {
					MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
					myPhotoInfo.setPhotoUrl(localMedia.getPath());
					myPhotoInfo.setPhotoType("1");
					myPhotoInfo.setLocal(true);
					photoInfos.add(myPhotoInfo);
				}
				addImageView.setVisibility(View.GONE);
				topRecyclerView.setVisibility(View.VISIBLE);
				initPicList();
				mediaType = 1;
			} else if (requestCode == 10002) {
				List<LocalMedia> videos = PictureSelector.obtainMultipleResult(data);
				// Only the first returned video is used, and the list is assumed to be non-empty
				// here; the same path serves as the cover and the preview image.
				videoPath = videos.get(0).getPath();
				videoCoverPath = videos.get(0).getPath();
				mediaType = 0;
				imagePreview.setVisibility(View.VISIBLE);
				videoPlayButton.setVisibility(View.VISIBLE);
				removeVideoButton.setVisibility(View.VISIBLE);
				topRecyclerView.setVisibility(View.GONE);
				addImageView.setVisibility(View.GONE);
				Phoenix.with(imagePreview).load(videoPath);
				imagePreview.setOnClickListener(view -> {
					MediaPlayActivity.launch(this, videoPath, true);
				});
				videoPlayButton.setOnClickListener(view -> {
					MediaPlayActivity.launch(this, videoPath, true);
				});
				removeVideoButton.setOnClickListener(view -> {
					// Clearing the path makes the publish check fall back to the text and photo
					// route; the image list is left as it was.
					videoPath = "";
					addImageView.setVisibility(View.VISIBLE);
					imagePreview.setVisibility(View.GONE);
					videoPlayButton.setVisibility(View.GONE);
					removeVideoButton.setVisibility(View.GONE);
				});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_publish_dynamic);
	}

	@Override
	protected void onDestroy() {
		// Resets the selected flags that initClassList and the click handler set on these
		// ClassInfo objects.
		for (ClassInfo classInfo : classInfos) {
			classInfo.setSelected(false);
		}
		super.onDestroy();
	}
}
