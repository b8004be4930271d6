/*
 * Lets a teacher review picked photos or one video, choose a class and its recipients, add a
 * description, and hand the send request off. onInitView reads intent extras, fills the horizontal
 * class strip and the photo grid, and wires every click. The title-bar send button branches on
 * from and fileType. Photos are packaged into UploadInfo lists and returned either as the activity
 * result or as a local broadcast. Videos first call presenter.getVideoAppKey(), and onMessage
 * builds and delivers the bundle once the key arrives. Recipient state (selectedPosition,
 * studentsByClass, selectedStudents) is shared by the class strip, the student picker result and
 * validateSelection, which must run before studentIds and isSelectClass are read.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.bumptech.glide.Glide;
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
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.ui.comment.MediaPlayActivity;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.circle.photo.ClassTextAdapter;
import com.brinevan.ccschool.ui.teacher.circle.photo.ImageGridAdapter;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ItemClickListener so the grid adapter's per-image callback lands in onItemClick,
 * which deletes that image.
 */
public class TSendPhotoActivity extends MyBasicActivty implements ItemClickListener {

	@BindView(R.id.select_student_txt)
	private TextView selectStudentText;
	@BindView(R.id.select_student_num)
	private TextView selectStudentNum;
	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;
	@BindView(R.id.no_scroll_gridview)
	private NoScrollGridView photoGridView;
	@BindView(R.id.desc_edit)
	private EditText descEdit;
	@BindView(R.id.play_btn_photo)
	private ImageView playButton;
	@BindView(R.id.desc_txt)
	private TextView descText;
	@BindView(R.id.video_img)
	private ImageView videoImage;
	@BindView(R.id.select_lay)
	private View selectLayout;
	@BindView(R.id.select_student_lay)
	private View selectStudentLayout;

	/**
	 * Replaced in onInitView by AppUtils.getSortedClassList(); its indexes are the keys used in
	 * studentsByClass and selectedPosition.
	 */
	private List<ClassInfo> classList = new ArrayList<>();
	private ClassTextAdapter classAdapter;

	private SchoolApiRequest photoPresenter;
	private VideoUploadPresenter presenter;

	/**
	 * Entries equal to "top" mark the add-picture cell: tapping one opens the picker, and the send
	 * branches skip them.
	 */
	private List<String> photoPaths = new ArrayList<>();
	private ImageGridAdapter photoAdapter;

	private List<StudentInfo> selectedStudents = new ArrayList<>();

	/**
	 * Keyed by position in classList, not by class id, and filled only by the request-10005
	 * result, so a class whose picker was never opened maps to null.
	 */
	private Map<Integer, List<StudentInfo>> studentsByClass = new HashMap<>();
	private int selectedPosition;

	/**
	 * Kept index-aligned with photoPaths, so onItemClick can remove the same position from both.
	 */
	private List<LocalMedia> selectedMedia = new ArrayList<>();
	private String userId;
	private String className;
	private String classId;

	private String apiKey;
	private String videoUserId;
	private String videoPath;
	private String videoCoverPath;
	/**
	 * 0 shows the photo grid and sends photos; any other value shows the video preview and takes
	 * the video-key path.
	 */
	private int fileType;
	/**
	 * 0 shows the class/recipient selector and validates it; 1 sends to the single userId by
	 * broadcast; 2 sends to the whole class with empty studentIds.
	 */
	private int from;

	/**
	 * Comma-joined student ids, written only by validateSelection.
	 */
	private String studentIds;
	/**
	 * Set only by validateSelection and never set back to false in this class.
	 */
	private boolean isSelectClass;

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "发照片", true);
		setRightButtonText(R.string.send_txt);
		setLeftClickListener(v -> {
			showConfirmDialog("确定放弃上传吗？");
		});
		photoPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		presenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));

		from = getIntent().getIntExtra("from", 0);
		fileType = getIntent().getIntExtra("fileType", 0);
		userId = getIntent().getStringExtra("userId");
		videoPath = getIntent().getStringExtra("videoPath");
		className = getIntent().getStringExtra("className");
		classId = getIntent().getStringExtra("classId");
		videoCoverPath = getIntent().getStringExtra("videoCoverPath");
		classList = AppUtils.getSortedClassList();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		// The grid adapter is built on this same list object, so later clear/add/remove calls
		// change what the grid shows once initAdapter rebuilds it.
		photoPaths = getIntent().getStringArrayListExtra("photoPaths");
		selectedMedia = getIntent().getParcelableArrayListExtra("selectList");
		// The map is still empty here, so this yields null; updateSelectedText then swaps in an
		// empty list and shows "(已选0)".
		selectedStudents = studentsByClass.get(0);
		updateSelectedText();

		classAdapter = new ClassTextAdapter(R.layout.teacher_activity_send_class_item, classList);
		recyclerView.setAdapter(classAdapter);
		// Only mode 0 lets the user change class and recipients.
		if (from == 0) {
			selectLayout.setVisibility(View.VISIBLE);
		} else {
			selectLayout.setVisibility(View.GONE);
		}
		if (fileType == 0) {
			videoImage.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			photoGridView.setVisibility(View.VISIBLE);
			descText.setText("注：一次最多上传30张照片哦");
			initAdapter();
		} else {
			videoImage.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			photoGridView.setVisibility(View.GONE);
			Glide.with(this).load(videoPath).into(videoImage);
			descText.setText("注：单个视频时长暂时不可超过1分钟哦");
			videoImage.setOnClickListener(v -> {
				MediaPlayActivity.launch(this, videoPath, true);
			});
		}
		// Preselects the class passed in the intent and loads its saved recipients; if no id
		// matches, selectedPosition keeps its default 0.
		for (int i = 0; i < classList.size(); i++) {
			if (classId.equals(classList.get(i).getClassId())) {
				selectedPosition = i;
				classAdapter.setSelectedPosition(i);
				recyclerView.scrollToPosition(i);
				selectedStudents = studentsByClass.get(i);
				updateSelectedText();
				classAdapter.notifyDataSetChanged();
				break;
			}
		}
		// Switching class swaps in that position's saved recipients and updates classId, so later
		// bundles carry the newly chosen class.
		classAdapter.setOnItemClickListener((adapter, view, position) -> {
			selectedPosition =position;
			classAdapter.setSelectedPosition(position);
			classId = classAdapter.getItem(position).getClassId();
			selectedStudents = studentsByClass.get(position);
			updateSelectedText();
			classAdapter.notifyDataSetChanged();
		});
		// Passes the current class's saved selection to the picker so it can show it; the answer
		// returns under request code 10005.
		selectStudentLayout.setOnClickListener(v -> {
			Intent intent = new Intent(this, SelectAlbumActivity.class);
			selectedStudents = studentsByClass.get(selectedPosition);
			if (selectedStudents != null) {
				intent.putParcelableArrayListExtra("studentInfos", (ArrayList<? extends Parcelable>) studentsByClass.get(selectedPosition));
			}
			intent.putExtra("classId", classId);
			intent.putExtra("from", 2);
			startActivityForResult(intent, 10005);
		});
		// The "top" cell opens the multi-picker capped at 30, preloaded with selectedMedia; any
		// other cell opens the viewer over all paths, starting at the tapped one.
		photoGridView.setOnItemClickListener((parent, view1, position, id) -> {
			if (photoPaths.get(position).equals("top")) {
				if (selectedMedia == null) {
					selectedMedia = new ArrayList<>();
				}
				PictureLauncher.pickMultipleImages(TSendPhotoActivity.this, 30, true, true, selectedMedia);
			} else {
				ArrayList<MyPhotoInfo> photoInfos = new ArrayList<>();
				for (String p : photoPaths) {
					MyPhotoInfo info = new MyPhotoInfo();
					info.setPhotoUrl(p);
					info.setPhotoType("1");
					info.setLocal(true);
					photoInfos.add(info);
				}
				Intent intent = new Intent(this, PhotoAndVideoActivity.class);
				intent.putExtra("photoInfos", photoInfos);
				intent.putExtra("position", position);
				intent.putExtra("source", 1);
				startActivity(intent);
			}
		});
		this.setRightClickListener(v -> {
			switch (from) {
				case 0:
					// Validation runs first because it computes studentIds and isSelectClass,
					// which the bundle reads.
					if (fileType == 0) {
						if (validateSelection()) {
							// With an empty list the button does nothing and the screen stays
							// open.
							if (photoPaths.size() > 0) {
								List<UploadInfo> uploadInfos = new ArrayList<>();
								for (String path : photoPaths) {
									if (!path.equals("top")) {
										UploadInfo uploadInfo = new UploadInfo();
										uploadInfo.setPath(path);
										uploadInfo.setProgress(0);
										uploadInfo.setSucceed(false);
										uploadInfos.add(uploadInfo);
									}
								}
								Bundle bundle = new Bundle();
								bundle.putSerializable("uploadInfos", (Serializable) uploadInfos);
								bundle.putString("studentIds", studentIds);
								bundle.putString("classId", classId);
								bundle.putString("desc", descEdit.getText().toString());
								bundle.putBoolean("isSeclectClass", isSelectClass);
								Intent data = new Intent();
								data.putExtras(bundle);
								// The upload list goes back to the starting activity as the
								// result, not as a broadcast.
								setResult(Activity.RESULT_OK, data);
								finish();
							}
						}
					} else {
						// The screen stays open here; onMessage finishes it once the video key
						// response is handled.
						if (validateSelection()) {
							dismissDialog();
							presenter.getVideoAppKey();
						}
					}
					break;
				// Personal mode skips recipient validation and uses the intent's userId as the
				// only recipient, delivered on the "PERSON_UPLOAD_PHOTO" local broadcast with
				// fromType 1.
				case 1:
					if (fileType == 0) {
						if (photoPaths.size() > 0) {
							List<UploadInfo> uploadInfos = new ArrayList<>();
							for (String path : photoPaths) {
								if (!path.equals("top")) {
									UploadInfo uploadInfo = new UploadInfo();
									uploadInfo.setPath(path);
									uploadInfo.setProgress(0);
									uploadInfo.setSucceed(false);
									uploadInfos.add(uploadInfo);
								}
							}
							Bundle bundle = new Bundle();
							bundle.putSerializable("uploadInfos", (Serializable) uploadInfos);
							bundle.putString("studentIds", userId);
							bundle.putString("classId", classId);
							bundle.putString("desc", descEdit.getText().toString());
							bundle.putBoolean("isSeclectClass", false);
							bundle.putInt("fromType", 1);
							Intent intent = new Intent("PERSON_UPLOAD_PHOTO");
							intent.putExtras(bundle);
							LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
							finish();
						}
					} else {
						dismissDialog();
						presenter.getVideoAppKey();
					}
					break;
				// Whole-class mode sends empty studentIds with the class flag set, returned as the
				// activity result.
				case 2:
					if (fileType == 0) {
						if (photoPaths.size() > 0) {
							List<UploadInfo> uploadInfos = new ArrayList<>();
							for (String path : photoPaths) {
								if (!path.equals("top")) {
									UploadInfo uploadInfo = new UploadInfo();
									uploadInfo.setPath(path);
									uploadInfo.setProgress(0);
									uploadInfo.setSucceed(false);
									uploadInfos.add(uploadInfo);
								}
							}
							Bundle bundle = new Bundle();
							bundle.putSerializable("uploadInfos", (Serializable) uploadInfos);
							bundle.putString("studentIds", "");
							bundle.putString("classId", classId);
							bundle.putString("desc", descEdit.getText().toString());
							bundle.putBoolean("isSeclectClass", true);
							Intent data = new Intent();
							data.putExtras(bundle);
							setResult(Activity.RESULT_OK, data);
							finish();
						}
					} else {
						dismissDialog();
						presenter.getVideoAppKey();
					}
					break;
			}
		});
	}

	/**
	 * Hardware back goes through the same confirmation as the title-bar back button, so the screen
	 * only closes on confirm.
	 */
	@Override
	public void onBackPressed() {
		showConfirmDialog("确定放弃上传吗？");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_send_file);
	}

	/**
	 * Cancel only dismisses; confirm dismisses and finishes, discarding the pending upload.
	 */
	public void showConfirmDialog(String message) {
		CustomDialog dialog = new CustomDialog(this)
			.setContentLayout(R.layout.layout_dialog_two_btn)
			.setWidthRatio(0.8f)
			.setHeightRatio(0.4f)
			.setOnViewClickListener(R.id.ok_btn_cancle, (window, dialog13) -> dialog13.dismiss())
			.setOnViewClickListener(R.id.ok_btn, (window, dialog1) -> {
				dialog1.dismiss();
				finish();
			})
			.build();
		dialog.show();
		// The text and button label are set on views looked up from the built dialog after show().
		TextView dialog_txt = dialog.getView(R.id.dialog_txt);
		Button ok_btn = dialog.getView(R.id.ok_btn);
		ok_btn.setText("确定");
		dialog_txt.setText(message);
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		if (message.what == R.id.getVedioAppKey) {
			InfoResult<CCVideoInfo> result = (InfoResult<CCVideoInfo>) message.obj;
			CCVideoInfo videoInfo = result.getData();
			apiKey = videoInfo.getApiKey();
			videoUserId = videoInfo.getUserId();
			Bundle bundle = new Bundle();
			// For example, className "3" gives the title "3班视频".
			bundle.putString("videoTitle", className + "班视频");
			bundle.putString("tags", className);
			bundle.putString("description", descEdit.getText().toString());
			bundle.putString("CategoryId", "93AA337956DF4A9F");
			bundle.putString("userID", videoUserId);
			// Recipient fields per mode mirror the photo branches; mode 0 relies on the
			// validateSelection call made before the key request.
			if (from == 0) {
				bundle.putString("studentIds", studentIds);
				bundle.putBoolean("isSeclectClass", isSelectClass);
			} else if (from == 1) {
				bundle.putString("studentIds", userId);
				bundle.putBoolean("isSeclectClass", false);
			} else if (from == 2) {
				bundle.putString("studentIds", "");
				bundle.putBoolean("isSeclectClass", true);
			}
			bundle.putString("classId", classId);
			bundle.putString("desc", descEdit.getText().toString());
			bundle.putString("apiKey", apiKey);
			bundle.putString("videoPath", videoPath);
			bundle.putString("videoCoverPath", videoCoverPath);
			// fromType carries the real mode, while "from" is always 1 in this bundle.
			bundle.putInt("fromType", from);
			bundle.putInt("from", 1);
			if (from == 1) {
				Intent intent = new Intent("PERSON_UPLOAD_VIDEO");
				intent.putExtras(bundle);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
			} else {
				Intent data = new Intent();
				data.putExtras(bundle);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	/**
	 * Returns false with a prompt when no recipient is chosen. Example: classId "c1" and selected
	 * ids [c1, s2, s3] set isSelectClass to true and studentIds to "s2,s3". If the class entry is
	 * the only selection, nothing is appended and studentIds keeps its earlier value.
	 */
	public boolean validateSelection() {
		if (selectedStudents == null || selectedStudents.size() == 0) {
			showMessage("请选择相册");
			return false;
		}
		selectedStudents.size();
		StringBuffer idBuffer = new StringBuffer();
		// an entry whose id equals the class id stands for the whole class
		for (StudentInfo studentInfo : selectedStudents) {
			if (studentInfo.getStudentId().equals(classId)) {
				isSelectClass = true;
			} else {
				idBuffer.append(studentInfo.getStudentId() + ",");
			}
		}
		// Drops the trailing comma left by the loop.
		if (idBuffer.length() > 0) {
			studentIds = idBuffer.substring(0, idBuffer.length() - 1);
		}
		return true;
	}

	/**
	 * Example: names A and B show "(已选2)" and "A,B".
	 */
	public void updateSelectedText() {
		// The new empty list is not stored in studentsByClass, so the map entry for that class
		// stays null.
		if (selectedStudents == null) {
			selectedStudents = new ArrayList<>();
		}
		if (selectedStudents.size() > 0) {
			StringBuffer nameBuffer = new StringBuffer();
			selectStudentNum.setText(String.format("(已选%d)", selectedStudents.size()));
			for (StudentInfo studentInfo : selectedStudents) {
				nameBuffer.append(studentInfo.getStudentName() + ",");
			}
			selectStudentText.setText(nameBuffer.substring(0, nameBuffer.length() - 1));
		} else {
			selectStudentNum.setText("(已选0)");
			selectStudentText.setText("");
		}
	}

	/**
	 * Builds a fresh adapter over the current photoPaths each time, so every list change shows up
	 * by calling this again.
	 */
	public void initAdapter() {
		photoAdapter = new ImageGridAdapter(this, R.layout.teacher_activity_send_photo_item, photoPaths);
		photoAdapter.setImageClickListener(TSendPhotoActivity.this);
		photoGridView.setAdapter(photoAdapter);
	}

	@Override
	public void onItemClick(View view, int position) {
		selectedMedia.remove(position);
		photoPaths.remove(position);
		initAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Replaces all paths with the picker's full result, since the picker was preloaded
			// with the current selection, then rebuilds the grid.
			case PictureConfig.CHOOSE_REQUEST:
				if (data != null) {
					photoPaths.clear();
					selectedMedia = PictureSelector.obtainMultipleResult(data);
					for (LocalMedia media : selectedMedia) {
						photoPaths.add(media.getPath());
					}
					initAdapter();
				} else {
					showMessage("没有数据");
				}
				break;
			// Stores the returned recipients under the current class position, so switching away
			// and back restores them.
			case 10005:
				if (data != null) {
					selectedStudents = (List<StudentInfo>) data.getSerializableExtra("studentInfos");
					studentsByClass.put(selectedPosition, selectedStudents);
					updateSelectedText();
				}
				break;
		}
	}
}
