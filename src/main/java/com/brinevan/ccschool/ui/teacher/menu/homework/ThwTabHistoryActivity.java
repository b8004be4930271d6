/*
 * Shows the teacher's past homework in two tabs, online and offline, both filtered by one selected
 * class and an optional date. The class and date live in this activity; picking a class from the
 * bottom menu or a date from the picker pushes both values into the two fragments through
 * refreshList. It returns RESULT_OK to its caller only after a child screen reported a change, so
 * the list screen can reload.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentStateListAdapter;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.ThwListFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.OnlineHistoryFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ThwTabHistoryActivity extends MyBasicActivty {
	@BindView(R.id.viewPage)
	private ViewPager viewPager;
	@BindView(R.id.st)
	private SmartTabLayout tabLayout;
	
	private FragmentStateListAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();
	private OnlineHistoryFragment onlineFragment;
	private ThwListFragment offlineFragment;
	
	private List<ClassInfo> classList = new ArrayList<>();
	private List<MenuItem> menuItems = new ArrayList<>();
	private View titleBarView;
	private TextView className;
	private View classLayout;
	private ImageView addImg;
	/**
	 * Set only when a child returns RESULT_OK under request 10016; exitWithResult reads it to
	 * decide whether the caller gets RESULT_OK.
	 */
	private boolean needRefresh;
	private int courseType = 1;
	private int index;
	/**
	 * Starts empty and is replaced only by a date from the bottom picker.
	 */
	private String selectDate = "";
	private String classId;
	private KeyValueStore keyValueStore;
	
	/**
	 * Both fragments receive the same class and date, so the two tabs always show the same filter;
	 * both fragments must already exist, which onInitView ensures.
	 */
	private void refreshList() {
		offlineFragment.refreshWithFilter(classId, selectDate);
		onlineFragment.applyFilter(classId, selectDate);
	}
	
	@Override
	protected void onInitView() {
		super.onInitView();
		// The first sorted class is the starting filter, so the list must hold at least one class.
		classList = AppUtils.getSortedClassList();
		classId = classList.get(0).getClassId();
		courseType = classList.get(0).getCourseType();
		// Initial tab chosen by the caller; titles are added online first, so 0 opens online and 1
		// opens offline.
		index = getIntent().getIntExtra("index", 0);
		keyValueStore = new KeyValueStore();
		initTitleBar();
		onlineFragment = new OnlineHistoryFragment();
		offlineFragment = new ThwListFragment();
		titles.add("线上任务");
		titles.add("线下任务");
		// One Bundle is given to both fragments, so they start with identical classId, selectDate
		// and courseType.
		Bundle bundle = new Bundle();
		bundle.putString("classId", classId);
		bundle.putString("selectDate", selectDate);
		bundle.putInt("courseType", courseType);
		onlineFragment.setArguments(bundle);
		offlineFragment.setArguments(bundle);
		fragments.add(onlineFragment);
		fragments.add(offlineFragment);
		setupViewPager(fragments, titles);
		viewPager.setCurrentItem(index);
	}
	
	@Override
	protected int getTitleLayoutId() {
		return R.layout.layout_online_tab_list_title;
	}
	
	protected void setupViewPager(List<Fragment> fragments, List<String> titles) {
		pagerAdapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, so with two pages neither fragment is destroyed on
		// swiping, and refreshList can reach both at any time.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabLayout.setViewPager(viewPager);
	}
	
	/**
	 * Builds a fresh menu fragment each time but appends to the shared menuItems list; the caller
	 * clears that list first, or entries would repeat on every opening.
	 */
	public void showClassMenu() {
		BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
		for (ClassInfo info : classList) {
			MenuItem menuItem = new MenuItem();
			menuItem.setSelected(false);
			menuItem.setSubtitle(info.getClassName());
			menuItem.setTag(info.getClassId());
			// The item id carries the course type and the tag carries the class id, so the click
			// handler can restore both from the chosen item.
			menuItem.setId(info.getCourseType());
			menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
				@Override
				public void onMenuItemClick(View v, MenuItem item) {
					// Choosing a class updates the filter, stores the class id under "classId" in
					// the key-value store and relabels the title before reloading both tabs.
					classId = item.getTag();
					courseType = item.getId();
					keyValueStore.putString("classId", classId);
					className.setText(item.getSubtitle());
					refreshList();
				}
			});
			menuItems.add(menuItem);
		}
		bottomMenuFragment.setItems(menuItems);
		// Uses the platform fragment manager, not getSupportFragmentManager, which setupViewPager
		// uses for the pages.
		bottomMenuFragment.show(getFragmentManager(), "CallTheRollActivity");
	}
	
	public void exitWithResult() {
		// Without a change the result is left unset, so the list screen's check for RESULT_OK
		// under 10016 fails and it does not reload.
		if (needRefresh) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}
	
	public void initTitleBar() {
		titleBarView = createTitleView();
		ImageView leftBtn = titleBarView.findViewById(R.id.left_arrow);
		classLayout = titleBarView.findViewById(R.id.class_lay);
		className = titleBarView.findViewById(R.id.class_name_txt);
		addImg = titleBarView.findViewById(R.id.add_img);
		className.setText(classList.get(0).getClassName());
		addImg.setImageResource(R.drawable.new_date_icon);
		// The picked date replaces the date filter and both tabs reload with the current class.
		addImg.setOnClickListener(v -> AppUtils.showBottomDate(this, date -> {
			selectDate = date;
			refreshList();
		}));
		classLayout.setOnClickListener(v -> {
			menuItems.clear();
			showClassMenu();
		});
		leftBtn.setOnClickListener(v -> {
			exitWithResult();
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a RESULT_OK under 10016 the class list is reread and the filter resets to the
		// first class, dropping any class picked earlier; needRefresh then passes the change on to
		// the caller.
		if (resultCode == Activity.RESULT_OK && requestCode == 10016) {
			classList = AppUtils.getSortedClassList();
			classId = classList.get(0).getClassId();
			courseType = classList.get(0).getCourseType();
			className.setText(classList.get(0).getClassName());
			refreshList();
			needRefresh = true;
		}
	}
	
	@Override
	public void onBackPressed() {
		exitWithResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_hw_tab_history);
	}
}
