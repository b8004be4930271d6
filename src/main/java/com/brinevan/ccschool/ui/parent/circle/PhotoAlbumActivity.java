/*
 * Hosts the parent's album screen: a ViewPager with a "my album" tab and a "class album" tab, both
 * started on the same class id. That id comes from the intent when from is 1, otherwise from the
 * first sorted class. Tapping the title opens a bottom menu of classes. Choosing one saves its id
 * in KeyValueStore, sets the title, moves to the first tab and tells both fragments to reload for
 * that class. MyAlbumFragment reports class ids back through updateRedTip, which drives the red
 * dot and the menu marks.
 */
package com.brinevan.ccschool.ui.parent.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长相册页面
 */
public class PhotoAlbumActivity extends MyBasicActivty {

	// 标题
	private TextView classTitleTxt;

	// 切换班级红点
	private View redTip;

	// viewpage
	@BindView(R.id.vp)
	private ViewPager viewPager;
	// Tab
	@BindView(R.id.st)
	private SmartTabLayout tabLayout;
	// viewpager
	private FragmentStateListAdapter tabAdapter;
	/**
	 * Parallel to titles: index 0 is the my-album tab and index 1 the class-album tab, in the
	 * order onInitView adds them.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> titles = new ArrayList<>();

	// fragment
	private MyAlbumFragment myAlbumFragment = new MyAlbumFragment();
	private ClassAlbumFragment classAlbumFragment = new ClassAlbumFragment();

	// 从哪个页面过来
	private int from;

	private List<ClassInfo> classes = new ArrayList<>();

	// menu菜单
	private List<MenuItem> menuItems = new ArrayList<>();

	/**
	 * Starts empty and is set in onInitView before the fragments receive their arguments.
	 */
	private String selectedClassId = "";
	private String selectedClassName = "";

	// 保存所选班级id
	private KeyValueStore prefs;

	// tips班级id
	private List<String> selectedClassIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
	}


	@Override
	protected int getTitleLayoutId() {
		return R.layout.layout_class_tip_title;
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		// Must run before the from check, because it fills classes, which the else branch reads.
		initTitleBar();
		from = getIntent().getIntExtra("from", 0);
		prefs = new KeyValueStore();
		if (from == 1) {
			// With from equal to 1 the caller supplies both the class id and the name, and the
			// name overwrites the default title set in initTitleBar.
			selectedClassId = getIntent().getStringExtra("classId");
			selectedClassName = getIntent().getStringExtra("className");
			classTitleTxt.setText(selectedClassName);
		} else {
			// Requires at least one class; an empty sorted list throws IndexOutOfBoundsException
			// here.
			selectedClassId = classes.get(0).getClassId();
		}
		Bundle bundle = new Bundle();
		bundle.putString("classId", selectedClassId);
		myAlbumFragment.setArguments(bundle);
		// Both fragments receive the same Bundle, so both start on the same class.
		classAlbumFragment.setArguments(bundle);
		fragments.add(myAlbumFragment);
		fragments.add(classAlbumFragment);
		titles.add("我的相册");
		titles.add("班级相册");
		setupViewPager(fragments, titles);
	}

	/**
	 * 初始化ViewPage
	 */
	protected void setupViewPager(List<Fragment> items, List<String> titles) {
		tabAdapter = new FragmentStateListAdapter(getSupportFragmentManager(),
				items, titles);
		viewPager.setAdapter(tabAdapter);
		// The limit equals the tab count, so both fragments stay loaded and each can receive
		// switchClass.
		viewPager.setOffscreenPageLimit(items.size());
		tabLayout.setCustomTabView(R.layout.news_tab_item, R.id.title_txt_select);
		tabLayout.setViewPager(viewPager);
	}

	/**
	 * 弹出班级列表
	 */
	public void showClassMenu() {
		BottomMenuFragment menuFragment = new BottomMenuFragment();
		for (ClassInfo classInfo : classes) {
			MenuItem menuItem = new MenuItem();
			// Example: with tip ids [B], class A is marked unselected and class B selected,
			// because the loop breaks at the first match. With no tip ids the loop never runs, and
			// the item keeps its default flag.
			for (String str : selectedClassIds) {
				if (classInfo.getClassId().equals(str)) {
					menuItem.setSelected(true);
					break;
				}
				menuItem.setSelected(false);
			}

			menuItem.setSubtitle(classInfo.getClassName());
			menuItem.setTag(classInfo.getClassId());
			menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {
				@Override
				public void onMenuItemClick(View view, MenuItem item) {
					selectedClassId = item.getTag();
					// Stores the picked id under "classId" before the fragments reload.
					prefs.putString("classId",selectedClassId);
					classTitleTxt.setText(item.getSubtitle());
					switchClass(selectedClassId);
				}
			});
			// menuItems grows on each call; the title click clears it first, so entries do not
			// repeat.
			menuItems.add(menuItem);
		}
		menuFragment.setMenuItems(menuItems);
		menuFragment.show(getFragmentManager(), "MessageFragment");
	}

	/**
	 * 退出有结果
	 */
	public void exitWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	public void switchClass(String classId) {
		// Moves to the first tab, then both fragments restart at page 1 for the new class.
		viewPager.setCurrentItem(0);
		myAlbumFragment.switchClass(classId);
		classAlbumFragment.switchClass(classId);
	}

	/**
	 * 更新小红点
	 */
	public void updateRedTip(List<String> classIds){
		// Keeps the list from MyAlbumFragment's latest reply; showClassMenu later uses it to mark
		// classes.
		selectedClassIds = classIds;
		if (selectedClassIds.size() > 0) {
			redTip.setVisibility(View.VISIBLE);
		} else {
			redTip.setVisibility(View.GONE);
		}
	}


	/**
	 * 初始化标题栏
	 */
	public void initTitleBar() {
		View titleBar = getTitleBarView();
		ImageView rightImg = (ImageView) titleBar
				.findViewById(R.id.right_data_view);
		View leftLay = titleBar.findViewById(R.id.left_lay);
		classTitleTxt = titleBar.findViewById(R.id.title_class_txt);
		redTip =  titleBar.findViewById(R.id.red_tip);
		redTip.setVisibility(View.GONE);
		rightImg.setVisibility(View.INVISIBLE);
		// Sorted by AppUtils; the first entry gives the default title, and the default class when
		// from is not 1.
		classes = AppUtils.getSortedClassList();
		classTitleTxt.setText(classes.get(0).getClassName());

		classTitleTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItems.clear();
				showClassMenu();
			}
		});
		leftLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitWithResult();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK, the same as the title bar's left button.
		exitWithResult();
	}
}
