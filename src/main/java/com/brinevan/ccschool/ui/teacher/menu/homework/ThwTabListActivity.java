/*
 * Hosts the teacher's current homework in two tabs, online and offline, for one selected class,
 * and shows a live upload counter for homework files. A local broadcast receiver, registered in
 * onCreate and removed in onDestroy, counts finished files per upload event and shows or hides the
 * progress bar; tapping the bar opens the detailed upload screen with the latest list. Adding
 * homework, opening history and choosing a class all reload both fragments. Child screens started
 * with request 10016 that return RESULT_OK make the screen reread the class list and reset to the
 * first class.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentStateListAdapter;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.UploadHmInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.OfflineHwDetailFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwAddActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.upload.HmUploadProgressActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.AddOnlineActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineTaskListFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.ChatAddPopup;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ThwTabListActivity extends MyBasicActivty {
	@BindView(R.id.viewPage)
	private ViewPager viewPager;
	@BindView(R.id.st)
	private SmartTabLayout tabLayout;
	@BindView(R.id.history_txt)
	private TextView historyText;
	@BindView(R.id.progress_lay)
	private View progressLayout;
	@BindView(R.id.upload_progress_txt)
	private TextView progressText;
	
	private ChatAddPopup addPopup;
	private FragmentStateListAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();
	private OnlineTaskListFragment onlineFragment;
	private OfflineHwDetailFragment offlineFragment;
	private List<ClassInfo> classList = new ArrayList<>();
	private List<MenuItem> menuItems = new ArrayList<>();
	private View titleBarView;
	private TextView className;
	private View classLayout;
	private ImageView addImg;
	private int courseType = 1;
	private String classId;
	/**
	 * Latest upload snapshot from a broadcast; handed to HmUploadProgressActivity when the
	 * progress bar is tapped.
	 */
	private List<UploadHmInfo> uploadInfos;
	/**
	 * Recomputed from the snapshot and shown as "finished/total".
	 */
	private int totalCount, finishedCount;
	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS")) {
				// While the bar is already showing, a progress event only stores the newest list
				// and leaves the counter text untouched; the counts change only on success or
				// error events, or when the bar first appears.
				if (progressLayout.getVisibility() == View.VISIBLE) {
					uploadInfos = intent.getParcelableArrayListExtra("uploadHmInfos");
				} else {
					// Count all files and the finished (succeeded or failed) ones, then show the progress bar.
					totalCount = 0;
					finishedCount = 0;
					uploadInfos = intent.getParcelableArrayListExtra("uploadHmInfos");
					// A file counts as finished when it either succeeded or failed. For example,
					// two homework entries with 3 and 2 files, of which 2 succeeded and 1 failed,
					// give "3/5".
					for (int i = 0; i < uploadInfos.size(); i++) {
						UploadHmInfo info = uploadInfos.get(i);
						totalCount += info.getFileInfos().size();
						for (UploadVideoInfo videoInfo : info.getFileInfos()) {
							if (videoInfo.isSuccess() || videoInfo.isError()) {
								finishedCount++;
							}
						}
					}
					progressText.setText(String.format("%d/%d", finishedCount, totalCount));
					progressLayout.setVisibility(View.VISIBLE);
				}
			} else if (intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS") || intent
					.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_ERROR")) {
				// Each single-file success or error recounts everything from the sent list instead
				// of adding one, so the counter always matches the snapshot; it also makes the bar
				// visible if it was hidden.
				totalCount = 0;
				finishedCount = 0;
				uploadInfos = intent.getParcelableArrayListExtra("uploadHmInfos");
				for (int i = 0; i < uploadInfos.size(); i++) {
					UploadHmInfo info = uploadInfos.get(i);
					totalCount += info.getFileInfos().size();
					for (UploadVideoInfo videoInfo : info.getFileInfos()) {
						if (videoInfo.isSuccess() || videoInfo.isError()) {
							finishedCount++;
						}
					}
				}
				progressText.setText(String.format("%d/%d", finishedCount, totalCount));
				progressLayout.setVisibility(View.VISIBLE);
			} else if (intent.getAction().equals("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS")) {
				// Hiding the bar means the next progress event takes the recount branch again.
				progressLayout.setVisibility(View.GONE);
			} else if (intent.getAction().equals("BROADCAST_HW_BIND_KEY_SUCCESS")) {
				// The offline tab reloads for the current class; the second argument is the same
				// value used at every other refresh.
				offlineFragment.refreshClass(classId, 1);
			}
		}
	};
	private KeyValueStore keyValueStore;
	
	@Override
	protected void onInitView() {
		super.onInitView();
		classList = AppUtils.getSortedClassList();
		classId = classList.get(0).getClassId();
		courseType = classList.get(0).getCourseType();
		keyValueStore = new KeyValueStore();
		onlineFragment = new OnlineTaskListFragment();
		offlineFragment = new OfflineHwDetailFragment();
		titles.add("线上任务");
		titles.add("线下任务");
		// The same Bundle goes to both fragments, so they start with the same class id and "from"
		// value 0.
		Bundle bundle = new Bundle();
		bundle.putString("classId", classId);
		bundle.putInt("from", 0);
		onlineFragment.setArguments(bundle);
		offlineFragment.setArguments(bundle);
		fragments.add(onlineFragment);
		fragments.add(offlineFragment);
		setupViewPager(fragments, titles);
		// Passes the last received snapshot to the upload screen; the raw ArrayList cast is there
		// because the extra requires an ArrayList.
		progressLayout.setOnClickListener(v -> {
			Intent intent = new Intent(this, HmUploadProgressActivity.class);
			intent.putParcelableArrayListExtra("uploadHmInfos", (ArrayList) uploadInfos);
			startActivity(intent);
		});
		// History opens on the tab currently shown here; request 10016 means a RESULT_OK return,
		// sent only if something changed there, triggers the reload in onActivityResult.
		historyText.setOnClickListener(v -> {
			Intent intent = new Intent(this, ThwTabHistoryActivity.class);
			intent.putExtra("classId", classId);
			intent.putExtra("index", viewPager.getCurrentItem());
			startActivityForResult(intent, 10016);
		});
		addPopup = new ChatAddPopup(this, 1);
		// Popup position 0 opens offline homework creation and 1 opens online creation, which also
		// gets the course type; other positions do nothing.
		addPopup.setOnAddItemClickListener(position -> {
			if (position == 0) {
				Intent intent = new Intent(this, ThwAddActivity.class);
				startActivityForResult(intent.putExtra("classId", classId), 10016);
			} else if (position == 1) {
				Intent intent = new Intent(this, AddOnlineActivity.class);
				intent.putExtra("classId", classId);
				intent.putExtra("courseType", courseType);
				startActivityForResult(intent, 10016);
			}
		});
		// The title bar is built last because its add button shows addPopup, which must exist
		// before any tap.
		initTitleBar();
	}
	
	@Override
	protected int getTitleLayoutId() {
		return R.layout.layout_online_tab_list_title;
	}
	
	protected void setupViewPager(List<Fragment> fragments, List<String> titles) {
		pagerAdapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, so both fragments stay alive and the receiver and class
		// changes can always reach the offline one.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabLayout.setViewPager(viewPager);
	}
	
	/**
	 * Each call builds a new menu fragment but appends to the shared menuItems list, so the caller
	 * must clear it first or entries would repeat.
	 */
	public void showClassMenu() {
		BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
		for (ClassInfo info : classList) {
			MenuItem menuItem = new MenuItem();
			menuItem.setSelected(false);
			menuItem.setSubtitle(info.getClassName());
			menuItem.setTag(info.getClassId());
			// Course type rides in the item id and class id in the tag, so the click handler can
			// restore both.
			menuItem.setId(info.getCourseType());
			menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
				@Override
				public void onMenuItemClick(View v, MenuItem item) {
					// Class selection stores the id under "classId" in the key-value store,
					// relabels the title and reloads both tabs for the new class.
					classId = item.getTag();
					keyValueStore.putString("classId", classId);
					courseType = item.getId();
					className.setText(item.getSubtitle());
					onlineFragment.loadByClass(classId);
					offlineFragment.refreshClass(classId, 1);
				}
			});
			menuItems.add(menuItem);
		}
		bottomMenuFragment.setItems(menuItems);
		// Uses the platform fragment manager, unlike the pager, which uses the support manager.
		bottomMenuFragment.show(getFragmentManager(), "CallTheRollActivity");
	}
	
	public void initTitleBar() {
		titleBarView = createTitleView();
		ImageView leftBtn = titleBarView.findViewById(R.id.left_arrow);
		classLayout = titleBarView.findViewById(R.id.class_lay);
		className = titleBarView.findViewById(R.id.class_name_txt);
		addImg = titleBarView.findViewById(R.id.add_img);
		className.setText(classList.get(0).getClassName());
		addImg.setOnClickListener(v -> {
			addPopup.show(addImg);
		});
		classLayout.setOnClickListener(v -> {
			menuItems.clear();
			showClassMenu();
		});
		// Unlike the history screen, the left arrow just finishes, without setting a result.
		leftBtn.setOnClickListener(v -> finish());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every screen started from here under 10016, whether the add screens or history, leads to
		// the same reset: reread the sorted classes, select the first one and reload both tabs.
		if (resultCode == Activity.RESULT_OK && requestCode == 10016) {
			classList = AppUtils.getSortedClassList();
			classId = classList.get(0).getClassId();
			courseType = classList.get(0).getCourseType();
			className.setText(classList.get(0).getClassName());
			onlineFragment.loadByClass(classId);
			offlineFragment.refreshClass(classId, 1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views are created, and paired with the unregister in onDestroy so
		// the receiver is not left registered after this activity is gone.
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_SUCCESS");
		filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ALL_SUCCESS");
		filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_PROGRESS");
		filter.addAction("BROADCAST_WORK_SUBMIT_SUCCESS");
		filter.addAction("BROADCAST_WORK_UPLOAD_VIDEO_ERROR");
		filter.addAction("BROADCAST_HW_BIND_KEY_SUCCESS");
		LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);
		setContentView(R.layout.t_activity_hw_tab_list);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops broadcasts from touching views of an activity
		// being torn down.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}
}
