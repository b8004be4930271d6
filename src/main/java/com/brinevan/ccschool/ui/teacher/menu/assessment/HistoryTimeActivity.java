/*
 * Shows a class's evaluation history as a list of dated entries and lets the teacher filter, open
 * or delete them. Every load goes through presenter.getClassEvalList with the current classId and
 * selectedDate. The reply arrives in onMessage, which replaces historyList and rebuilds the
 * adapter. Changing the class from the title menu, picking a date, deleting an entry, or returning
 * RESULT_OK from the detail screen each calls dismissDialog and then reloads with the current pair
 * of values.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.HistoryTimeInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.teacher.menu.assessment.adapter.HistoryTimeAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryTimeActivity extends MyBasicActivty {

	@BindView(R.id.recyclerView)
	private RecyclerView recyclerView;
	private String classId;
	private String className;
	private List<HistoryTimeInfo> historyList = new ArrayList<>();
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private List<MenuItem> menuItems = new ArrayList<>();
	private SchoolApiRequest presenter;
	private TextView titleTxt;
	/**
	 * Date filter sent with every load; only the bottom date picker replaces it.
	 */
	private String selectedDate = "";
	/**
	 * Stores the class picked in the menu under the key classId.
	 */
	private KeyValueStore cache;

	/**
	 * Builds a fresh adapter on each load, because onMessage swaps historyList for a new list
	 * reference instead of filling the old one.
	 */
	private void initAdapter(){
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		HistoryTimeAdapter adapter = new HistoryTimeAdapter(R.layout.teacher_activity_assessment_history_time_item, historyList);
		adapter.bindToRecyclerView(recyclerView);
		// The empty view layout shows whenever the loaded list has no items.
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(((baseQuickAdapter, view, i) -> {
			Intent intent = new Intent(this, TAsmHistoryStuListActivity.class);
			intent.putExtra("courseDate", adapter.getItem(i).getDate());
			intent.putExtra("classId", classId);
			intent.putExtra("className", className);
			intent.putExtra("courseType", adapter.getItem(i).getCourseType());
			// Request code 10000 is matched in onActivityResult to reload after the detail screen
			// returns RESULT_OK.
			startActivityForResult(intent, 10000);
		}));
		adapter.setOnItemLongClickListener(((baseQuickAdapter, view, i) -> {
			// Passes the item's classEvalId so that confirming the dialog deletes that record.
			showDeleteDialog("确认删除该时间段的课堂评价吗？", adapter.getItem(i).getClassEvalId());
			// Returning true reports the long press as consumed.
			return true;
		}));
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		// presenter must exist before initTitleBar wires listeners that call it, and before the
		// first load below.
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		classList = AppUtils.getSortedClassList();
		classId = getIntent().getStringExtra("classId");
		className = getIntent().getStringExtra("className");
		cache = new KeyValueStore();
		// initTitleBar must run after className is read, since it sets the title text from it.
		initTitleBar();
		dismissDialog();
		presenter.getClassEvalList(classId, selectedDate);
	}


	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.getClasEvalList:
				// Data is replaced and the adapter rebuilt only when handleResult returns true for
				// the list reply.
				if (handleResult(msg)) {
					InfoResult infoResult = (InfoResult) msg.obj;
					historyList = infoResult.getRawListData();
					initAdapter();
				}
				break;
			case R.id.deleteClassEval:
				if (handleResult(msg)) {
					showMessage("删除成功");
					// After a delete, the list reloads with the same class and date so the removed
					// entry disappears.
					presenter.getClassEvalList(classId, selectedDate);
				}
				break;
			default:
				break;
		}
	}

	public void showClassMenu() {
		BottomMenuFragment menuFragment = new BottomMenuFragment();
		// Adds one menu item per class from the sorted list; the tag holds the class id that is
		// read back on click.
		for (ClassInfo classInfo : classList) {
			MenuItem menuItem = new MenuItem();
			menuItem.setSelected(false);
			menuItem.setSubtitle(classInfo.getClassName());
			menuItem.setTag(classInfo.getClassId());
			menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {
				@Override
				public void onMenuItemClick(View v, MenuItem item) {
					// Switching class updates the title, the stored classId and className, then
					// reloads while keeping the current date filter.
					classId = item.getTag();
					cache.putString("classId", classId);
					titleTxt.setText(item.getSubtitle());
					className = item.getSubtitle();
					dismissDialog();
					presenter.getClassEvalList(classId, selectedDate);
				}
			});
			// menuItems is a field, so callers clear it first; initTitleBar does this before each
			// call.
			menuItems.add(menuItem);
		}
		menuFragment.setMenuItems(menuItems);
		menuFragment.show(getFragmentManager(), "HomeWorkListActivity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_assessment_history_time);
	}

	/**
	 * 删除确认对话框
	 */
	public void showDeleteDialog(String str, String classEvalId) {
		CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.7f).setHeightScale(0.4f).setOnViewClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
			dialog1.dismiss();
		}).setOnViewClickListener(R.id.ok_btn, (window, dialog12) -> {
			dialog12.dismiss();
			dismissDialog();
			// Deletes the id passed to showDeleteDialog; the list reloads when the deleteClassEval
			// reply reaches onMessage.
			presenter.deleteClassEval(classEvalId);
		}).build();
		dialog.showDialog();
		TextView textView = dialog.getView(R.id.dialog_txt);
		Button okBtn = dialog.getView(R.id.ok_btn);
		okBtn.setText("确定");
		textView.setText(str);
	}

	public void initTitleBar() {
		View title_view = getTitleView();
		View left_lay = title_view.findViewById(R.id.left_arrow_lay);
		View title_lay = title_view.findViewById(R.id.title_lay);
		TextView date_txt = title_view.findViewById(R.id.date_txt);
		titleTxt = title_view.findViewById(R.id.title_txt);
		titleTxt.setText(className);
		date_txt.setOnClickListener(v -> {
			AppUtils.showBottomDate(this, date -> {
				// A chosen date replaces the filter and reloads the current class.
				selectedDate = date;
				dismissDialog();
				presenter.getClassEvalList(classId, selectedDate);
			});
		});
		title_lay.setOnClickListener(v -> {
			menuItems.clear();
			showClassMenu();
		});
		left_lay.setOnClickListener(v -> {
			finish();
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a reload happens only for the detail screen started with 10000
		// that finishes with RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == 10000) {
			dismissDialog();
			presenter.getClassEvalList(classId, selectedDate);
		}
	}

	@Override
	protected int getTitleLayoutId() {
		return R.layout.teacher_layout_date_class_title;
	}
}
