/*
 * Lists the exam papers of one class, with pull-to-refresh and paging. At startup the examinee
 * class list is requested first; its reply picks the first class, or an empty id, and only then
 * requests page 1 of papers. Refresh, load-more, picking a class and picking a date all call
 * getTestPaperList with the shared classId, pageIndex and dateFilter. Each reply goes to
 * showPapers, which advances pageIndex. The row buttons open the detail or score screen for that
 * paper.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.old;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: ExamActivty <br>考试列表
 */
public class ExamActivty extends MyBasicActivty {

	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	private VideoUploadPresenter classListPresenter;
	private SchoolApiRequest examPresenter;

	private List<ClassInfo> classList = new ArrayList<>();

	private List<MenuItem> classMenuItems = new ArrayList<>();

	private TextView classTitleTxt;
	private ImageView dateFilterView;

	private PaperListAdapter examAdapter;

	/**
	 * Starts empty and is replaced by the date chosen in the title-bar picker. It is sent with
	 * every paper request.
	 */
	private String dateFilter = "";
	/**
	 * Null until the class list reply arrives. It then holds the first class id, or the empty
	 * string when no classes came back.
	 */
	private String classId;

	/**
	 * Next page to request. It is reset to 1 before each fresh load and incremented by showPapers
	 * after each successful reply.
	 */
	private int pageIndex = 1;

	private List<PaperInfo> paperList = new ArrayList<>();

	@Override
	protected int getTitleLayoutId() {
		return R.layout.layout_assessment_title;
	}

	@Override
	protected void onInitView() {
		super.onInitView();

		initTitleBar();

		// No paper request is made here. The class list reply sets classId and sends the first
		// getTestPaperList.
		classListPresenter = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));

		UserInfo loginInfo = MyDroid.getInstance().getUserInfo();
		setLoadingCancelable(false);
		showLoading();
		classListPresenter.getExamineeClassList(loginInfo.getUserId());

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		examPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
		examAdapter = new PaperListAdapter(R.layout.teacher_fragment_exam_list_item,
				paperList);
		examAdapter.bindToRecyclerView(recyclerView);
		examAdapter.setEmptyView(R.layout.layout_date_empty_view);
		// Load-more reuses the current pageIndex, which showPapers has already moved past the last
		// page received.
		examAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadPapers();
			}
		}, recyclerView);
		recyclerView.setAdapter(examAdapter);
		recyclerView.setHasFixedSize(true);
		initRefresh();

		examAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

				switch (view.getId()) {
				case R.id.detail_btn:
					// Both buttons pass the same three extras, paperId, paperName and paperTime,
					// taken from the item at the clicked position.
					Intent detailIn = new Intent(ExamActivty.this,
							ExamDetailActivity.class);
					detailIn.putExtra("paperId",
							examAdapter.getItem(position)
									.getTestPaperDetailId());
					detailIn.putExtra("paperName",
							examAdapter.getItem(position).getTestPaperName());
					detailIn.putExtra("paperTime",
							examAdapter.getItem(position).getTestTime());
					startActivity(detailIn);
					break;
				case R.id.score_btn:
					Intent scoreIn = new Intent(ExamActivty.this,
							StudentScoreActivity.class);
					scoreIn.putExtra("paperId",
							examAdapter.getItem(position).getTestPaperDetailId());
					scoreIn.putExtra("paperName",
							examAdapter.getItem(position).getTestPaperName());
					scoreIn.putExtra("paperTime",
							examAdapter.getItem(position).getTestTime());
					startActivity(scoreIn);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_exam);
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
		// The loading dialog and the refresh spinner are both cleared, whichever request started
		// the load.
		case R.id.getTestPaperList:
			dismissLoading();
			swipeRefreshLayout.setRefreshing(false);
			if (checkResponse(message)) {
				paperList = ((InfoResult<PaperInfo>) (message.obj)).getRawListData();
				// pageIndex 1 means a first load, a refresh or a new filter, so the list is
				// replaced. Any higher page is appended.
				if (pageIndex == 1) {
					showPapers(true, paperList);
				} else {
					showPapers(false, paperList);
				}
			} else {
				// A failed reply releases the load-more footer without advancing pageIndex, so the
				// next scroll asks for the same page again.
				examAdapter.loadMoreComplete();
			}
			break;
		case R.id.getExamineeClassList:
			if (checkResponse(message)) {
				classList = ((InfoResult<ClassInfo>) (message.obj)).getRawListData();
				// A null or empty class list leaves the title unchanged and requests papers with
				// an empty class id.
				if (classList != null && classList.size() > 0) {
					classTitleTxt.setText(classList.get(0).getClassName());
					classId = classList.get(0).getClassId();
				} else {
					classId = "";
				}
				examPresenter.getTestPaperList(classId, pageIndex, dateFilter);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one menu item per class and uses its id as the tag. Choosing an item resets to page 1
	 * and reloads. The title click handler clears classMenuItems before each call; without that,
	 * items from earlier openings would pile up.
	 */
	public void showClassMenu() {
		BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
		for (ClassInfo classInfo : classList
				) {
			MenuItem resName = new MenuItem();
			resName.setSubtitle(classInfo.getClassName());
			resName.setTag(classInfo.getClassId());
			resName.setListener(new MenuItemClickListener(bottomMenuFragment, resName) {

				@Override
				public void onMenuItemClick(View view, MenuItem menuItem) {
					classId = menuItem.getTag();
					classTitleTxt.setText(menuItem.getSubtitle());
					pageIndex = 1;
					showLoading();
					examPresenter.getTestPaperList(classId, pageIndex, dateFilter);
				}
			});
			classMenuItems.add(resName);
		}
		bottomMenuFragment.setMenuItems(classMenuItems);
		bottomMenuFragment.show(getFragmentManager(), "ReportCardActivity");
	}

	// 加载数据
	public void loadPapers() {
		examPresenter.getTestPaperList(classId, pageIndex, dateFilter);
	}

	// swipeLayout
	public void initRefresh() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				examPresenter.getTestPaperList(classId, pageIndex, dateFilter);
			}
		});
	}

	public void initTitleBar() {
		View headView = getTitleView();
		dateFilterView = headView.findViewById(R.id.right_data_view);
		dateFilterView.setVisibility(View.VISIBLE);

		View leftLay = headView.findViewById(R.id.left_lay);
		classTitleTxt = headView.findViewById(R.id.title_class_txt);
		classTitleTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				classMenuItems.clear();
				showClassMenu();
			}
		});

		dateFilterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A picked date replaces dateFilter and reloads from page 1 for the current class.
				AppUtils.showBottomDate(ExamActivty.this, new OnDateSelectListener() {
					@Override
					public void onDateSelected(String date) {
						dateFilter = date;
						pageIndex = 1;
						showLoading();
						examPresenter.getTestPaperList(classId, pageIndex, dateFilter);
					}
				});
			}
		});

		leftLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Advances pageIndex after every successful reply, even an empty one. A page smaller than
	 * AppUtils.defaultPageSize ends paging: with a page size of 10, 7 items end the list, while 10
	 * items keep load-more on. loadMoreEnd receives isRefresh, so a short first page hides the end
	 * footer.
	 */
	private void showPapers(boolean isRefresh, List<PaperInfo> paperList) {
		pageIndex++;
		int size = paperList == null ? 0 : paperList.size();
		if (isRefresh) {
			examAdapter.setNewData(paperList);
		} else {
			if (size > 0) {
				examAdapter.addData(paperList);
			}
		}
		if (size < AppUtils.defaultPageSize) {
			examAdapter.loadMoreEnd(isRefresh);
		} else {
			examAdapter.loadMoreComplete();
		}
	}

}
