/*
 * Shows a parent the paged history of class evaluations for one class, with pull-to-refresh,
 * load-more paging, a class picker and a date filter. onInitView builds the title bar first, which
 * loads the sorted class list, then takes the class from the intent or the first entry of that
 * list and requests page 1. Each request goes through ParentRequester, and its answer comes back
 * to onMessage under getStuEvalHistoryData, which hands the rows to setListData. The shared fields
 * classId, keyword and pageNum make up every request. The class menu, the date picker and a
 * refresh each set pageNum to 1 before asking again, so their answer replaces the list instead of
 * extending it.
 */
package com.brinevan.ccschool.ui.parent.menu.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.assessment.AssessmentInfo;
import com.brinevan.ccschool.ui.parent.menu.assessment.adapter.AssessmentAdapter;
import com.brinevan.ccschool.ui.parent.view.dateutil.BottomDateFragment;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.teacher.menu.assessment.TAsmDetailActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AssessmentActivity extends MyBasicActivty implements OnDateSelectListener
{
	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeLayout;
	@BindView(R.id.recycle_view)
	private RecyclerView recycleView;
	
	/**
	 * Title text view, found in initTitleBar; it must be set before onInitView writes the class
	 * name into it.
	 */
	private TextView       classTitleTxt;
	/**
	 * Key-value store where a class picked from the menu is saved under "classId".
	 */
	private KeyValueStore  tracker;
	private ParentRequester presenter;
	private AssessmentAdapter adapter;
	private List<ClassInfo>   classList = new ArrayList<>();
	private List<MenuItem>    menuItems = new ArrayList<>();
	private List<AssessmentInfo> assessments = new ArrayList<>();
	
	private int    fromType;//1 使用传入的班级，否则默认第1个班级
	/**
	 * Page to ask for next: it starts at 1 and setListData adds one after each successful answer,
	 * so after pages 1 and 2 have arrived it holds 3.
	 */
	private int    pageNum   = 1;
	private String classId   = "";
	private String className = "";
	/**
	 * Date chosen in the date picker and sent as the request's filter; it stays empty until a date
	 * is picked, and the first request passes an empty string as well.
	 */
	private String keyword   = "";

	@Override
	protected int getTitleLayoutId()
	{
		return R.layout.layout_assessment_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment);
	}

	/**
	 * 初始化view
	 */
	@Override
	protected void onInitView()
	{
		super.onInitView();
		// 初始化titlebar
		initTitleBar();
		presenter = createLogic(new ParentRequester(this));
		fromType = getIntent().getIntExtra("from", 0);
		//tracker 来缓存一些数据
		tracker = new KeyValueStore();
		// Both branches rely on initTitleBar having run, because it fills classList and finds
		// classTitleTxt; the else branch needs at least one class in the sorted list.
		if (fromType == 1)
		{
			classId = getIntent().getStringExtra("classId");
			className = getIntent().getStringExtra("className");
			classTitleTxt.setText(className);
		}
		else
		{
			classId = classList.get(0).getClassId();
			className = classList.get(0).getClassName();
		}
		dismissDialog();
		// The first load asks for page 1 with no date filter, and the answer arrives in onMessage.
		presenter.getStuEvalHistoryData(classId, "", pageNum);
		setRefreshListener();
		recycleView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new AssessmentAdapter(R.layout.activity_assessment_item,assessments);
		// Load-more reuses requestData with the pageNum that setListData has already advanced.
		adapter.setOnLoadMoreListener(() -> loadMoreData(), recycleView);
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		recycleView.setAdapter(adapter);
		// Opens the evaluation detail for the tapped row, combining the signed-in parent's student
		// with the row's evaluation id and course date.
		adapter.setOnItemClickListener((quickAppAdapter, view, position) -> {
			UserInfo user = MyDroid.getInstance().getUserInfo();
			Intent intent = new Intent(AssessmentActivity.this, TAsmDetailActivity.class);
			intent.putExtra("stuName", AppUtils.getParentStudentName());
			intent.putExtra("studentId", user.getParentStudentId());
			intent.putExtra("classEvalId", adapter.getItem(position).getClassEvalId());
			intent.putExtra("skDate", adapter.getItem(position).getCourseDate());
			startActivity(intent);
		});
	}

	@Override
	public void onMessage(Message msg)
	{
		super.onMessage(msg);
		int what = msg.what;
		if (what == R.id.getStuEvalHistoryData)
		{
			// The refresh spinner stops on every answer, whether it succeeded or failed.
			swipeLayout.setRefreshing(false);
			if (handleResult(msg))
			{
				InfoResult result = (InfoResult) msg.obj;
				// From here the field points at the newly arrived page only, not at the whole list
				// held by the adapter.
				assessments = result.getRawListData();
				if(assessments != null) {
					// If pageNum is still 1, the answer belongs to a first load, a refresh, a
					// class switch or a date change, so it replaces the rows; otherwise it is
					// appended.
					if (pageNum == 1) {
						setListData(true, assessments);
					} else {
						setListData(false, assessments);
					}
				}
			}
			else if (pageNum == 1)
			{
				adapter.setEnableLoadMore(true);
			}
			else
			{
				adapter.loadMoreFail();
			}
		}
	}

	/**
	 * 显示班级
	 */
	public void showClassMenu()
	{
		// Builds one menu item per class, and the title click handler clears menuItems first so
		// that items from earlier openings don't pile up. Picking a class keeps the date keyword,
		// saves the class id in tracker and reloads from page 1.
		BottomMenuFragment menuFragment = new BottomMenuFragment();
		for (final ClassInfo classInfo : classList)
		{
			MenuItem item = new MenuItem();
			item.setSubtitle(classInfo.getClassName());
			item.setTag(classInfo.getClassId());
			item.setListener(new MenuItemClickListener(menuFragment, item) {
				@Override
				public void onMenuItemClick(View v, MenuItem dataEntry) {
					classId = dataEntry.getTag();
					tracker.putString("classId", classId);
					classTitleTxt.setText(dataEntry.getSubtitle());
					className = dataEntry.getSubtitle();
					pageNum = 1;
					dismissDialog();
					requestData();
				}
			});
			menuItems.add(item);
		}
		menuFragment.setMenuItems(menuItems);
		menuFragment.show(getFragmentManager(), "LoginActivity");
	}

	/**
	 * 显示日期选择框
	 */
	public void showDatePicker()
	{
		BottomDateFragment dateFrg = new BottomDateFragment();
		dateFrg.setDateListener(this);
		dateFrg.show(getFragmentManager(), "BottomDateFragment");
	}

	/**
	 * 完成
	 */
	public void finishWithResult()
	{
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 请求数据
	 */
	public void requestData()
	{
		// Sends the current classId, keyword and pageNum; each caller (menu, date, refresh,
		// load-more) must set pageNum before calling.
		presenter.getStuEvalHistoryData(classId, keyword, pageNum);
	}

	@Override
	public void onDateSelected(String s)
	{
		// The picked date becomes the filter and paging restarts, so the answer replaces the list.
		keyword = s;
		pageNum = 1;
		dismissDialog();
		requestData();
	}

	/**
	 * 初始化titlebar
	 */
	public void initTitleBar()
	{
		View v = getTitleView();
		ImageView rightDataBtn = v.findViewById(R.id.right_data_view);
		View leftView = v.findViewById(R.id.left_lay);
		classTitleTxt = v.findViewById(R.id.title_class_txt);
		// classList is filled here, and both onInitView and showClassMenu depend on it.
		classList = AppUtils.getSortedClassList();
		//班级名称默认是第1个
		classTitleTxt.setText(classList.get(0).getClassName());
		//点击班级
		classTitleTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				menuItems.clear();
				showClassMenu();
			}
		});
		rightDataBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDatePicker();
			}
		});
		leftView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishWithResult();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		finishWithResult();
	}

	private void loadMoreData()
	{
		requestData();
	}

	/**
	 * 设置刷新事件
	 */
	private void setRefreshListener()
	{
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			/**
			 * 刷新
			 */
			@Override
			public void onRefresh()
			{
				// A load-more request still in flight would be answered as a refresh, so wait for it.
				if (adapter.isLoading())
				{
					swipeLayout.setRefreshing(false);
					return;
				}
				pageNum = 1;
				// Load-more is off while refreshing so that scrolling can't start a second
				// request; the failure path in onMessage switches it back on.
				adapter.setEnableLoadMore(false);
				requestData();
			}
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void setListData(boolean isRefresh,List<AssessmentInfo> newList)
	{
		// The page number advances first, so the next load-more asks for the following page.
		pageNum++;
		int size = ((newList == null) ? 0 : newList.size());
		if (isRefresh)
		{
			adapter.setNewData(newList);
		}
		else
		{
			if (size > 0)
			{
				adapter.addData(newList);
			}
		}
		// A page shorter than AppUtils.defaultPageSize is taken as the last one. With a page size
		// of 10, an answer of 7 rows ends paging, while 10 rows leaves load-more ready for the
		// next page; isRefresh is passed so a short first page ends differently from a short later
		// one.
		if (size < AppUtils.defaultPageSize)
		{
			adapter.loadMoreEnd(isRefresh);
		}
		else
		{
			adapter.loadMoreComplete();
		}
	}
}
