/*
 * Lists exam papers for one of the teacher's classes, a page at a time, with a class picker and a
 * date picker in the title bar. initView asks for the class list, and its reply picks the first
 * class and requests page 1. Each paper reply replaces the list (page 1) or appends to it, then
 * advances pageIndex. Changing class or date, and pull-to-refresh, restart from page 1. A
 * load-more request still in flight blocks a new page-1 request until its reply arrives. Each
 * row's buttons open the detail or score screen for that paper.
 */
package com.brinevan.ccschool.ui.teacher.work.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.DateSelectListener2;
import com.brinevan.ccschool.ui.teacher.work.exam.adapter.ExamPaperAdapter;
import com.brinevan.ccschool.ui.util.DensityUtil2;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 考试
 */
public class ExamActivty extends BasicActivity {

    /**
     * Shows the selected class name, and tapping it opens the class menu.
     */
    private TextView classTitleText;
    /**
     * Opens the date dialog. The chosen day becomes a filter on the paper list.
     */
    private ImageView dataButton;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private SchoolApiRequest presenter;
    /**
     * Replaced by the class-list reply, and read when building the class menu.
     */
    private List<ClassInfo> classes = new ArrayList<>();
    /**
     * Cleared on each tap before showClassMenu refills it, so items do not pile up across
     * openings.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private VideoUploadPresenter workDetailLogic;
    private String classId;
    private String date = "";
    //页码
    private int pageIndex = 1;

    /**
     * Passed to the adapter when it is built, and later reassigned to each reply's list.
     */
    private List<PaperInfo> papers = new ArrayList<>();
    private ExamPaperAdapter adapter;
    /**
     * Set when the class or date changes while a next-page request is in flight. That reply belongs
     * to the list being left, so it is dropped and page 1 is requested when it arrives.
     */
    private boolean reloadOnReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_exam);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleBar();

        workDetailLogic = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The progress dialog cannot be dismissed while the class list loads. Nothing is listed
        // until a class id is known.
        setProgressCancelable(false);
        showProgress();
        workDetailLogic.getExamineeClassList(userInfo.getUserId());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        // setEmptyView by layout id inflates against the bound RecyclerView, so bindToRecyclerView
        // comes first.
        adapter = new ExamPaperAdapter(R.layout.teacher_fragment_exam_list_item, papers);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        // Load-more asks for pageIndex with the current class and date. appendPapers has already
        // moved pageIndex past the last page received.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPapers();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        initRefresh();

        // Both buttons send the row's paper detail id, name and test time under the same three
        // extra keys. Only the target screen differs.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.detail_btn:
                        //详情查看
                        Intent intent = new Intent(ExamActivty.this, ExamDetailActivity.class);
                        intent.putExtra("paperId", ExamActivty.this.adapter.getItem(position).getTestPaperDetailId());
                        intent.putExtra("paperName", ExamActivty.this.adapter.getItem(position).getTestPaperName());
                        intent.putExtra("paperTime", ExamActivty.this.adapter.getItem(position).getTestTime());
                        startActivity(intent);
                        break;
                    case R.id.score_btn:
                        //成绩查看
                        Intent scoreIntent = new Intent(ExamActivty.this, StudentScoreActivity.class);
                        scoreIntent.putExtra("paperId", ExamActivty.this.adapter.getItem(position).getTestPaperDetailId());
                        scoreIntent.putExtra("paperName", ExamActivty.this.adapter.getItem(position).getTestPaperName());
                        scoreIntent.putExtra("paperTime", ExamActivty.this.adapter.getItem(position).getTestTime());
                        startActivity(scoreIntent);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void initTitleBar() {
        View rootView = getTitleView();
        dataButton = rootView.findViewById(R.id.right_data_view);
        dataButton.setVisibility(View.VISIBLE);
        ImageView leftImage = rootView.findViewById(R.id.left_arrow_btn);
        classTitleText = rootView.findViewById(R.id.title_class_txt);
        classTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing here pairs with showClassMenu adding one item per class on every
                // opening.
                menuItems.clear();
                showClassMenu();
            }
        });

        dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DensityUtil2.showDateDialog(ExamActivty.this, new DateSelectListener2() {
                    @Override
                    public void onDateSelected(String day) {
                        // The new date takes effect for page 1 at once, even when the request
                        // itself has to wait.
                        date = day;
                        pageIndex = 1;
                        showProgress();
                        // A load-more request still in flight would be answered as this page 1,
                        // so wait for it.
                        if (adapter.isLoading()) {
                            reloadOnReply = true;
                            return;
                        }
                        // Load-more is turned off so it cannot fire while page 1 is pending. An
                        // appended page would otherwise mix with the new list.
                        adapter.setEnableLoadMore(false);
                        presenter.getTestPaperList(classId, pageIndex, date);
                    }
                });
            }
        });

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Builds one menu item per class. The label holds the class name and the summary holds the
     * class id, which the click handler reads back.
     */
    public void showClassMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        for (ClassInfo classInfo : classes) {
            MenuItem item = new MenuItem();
            item.setLabel(classInfo.getClassName());
            item.setSummary(classInfo.getClassId());
            item.setMenuItemClickListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    // The class title and class id change at once, but the list changes only when
                    // the page-1 reply arrives.
                    classId = item.getSummary();
                    classTitleText.setText(item.getLabel());
                    pageIndex = 1;
                    showProgress();
                    // A load-more request still in flight would be answered as this page 1, so
                    // wait for it.
                    if (adapter.isLoading()) {
                        reloadOnReply = true;
                        return;
                    }
                    adapter.setEnableLoadMore(false);
                    presenter.getTestPaperList(classId, pageIndex, date);
                }
            });
            menuItems.add(item);
        }
        menuFragment.setItems(menuItems);
        menuFragment.show(getFragmentManager(), "ReportCardActivity");
    }

    @Override
    protected int getTitleLayout() {
        return R.layout.layout_assessment_title;
    }

    public void initRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh shows no progress dialog. The swipe spinner is stopped when the
                // reply arrives.
                // A load-more request still in flight would be answered as a refresh, so wait for it.
                if (adapter.isLoading()) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                // Reached only when no load-more is pending, so the reply that comes back is this
                // refresh's page 1.
                pageIndex = 1;
                // Load-more is off until the reply. A failed refresh turns it back on in
                // onMessage.
                adapter.setEnableLoadMore(false);
                presenter.getTestPaperList(classId, pageIndex, date);
            }
        });
    }

    /**
     * Uses whatever pageIndex, class and date hold when load-more fires.
     */
    public void loadPapers() {
        presenter.getTestPaperList(classId, pageIndex, date);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getExamineeClassList:
                if (handleMessageDefault(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // A failed reply skips this whole case, so no class id is set and no paper
                    // request is made.
                    classes = result.getRawListData();
                    // An empty class list leaves nothing to load. Otherwise the first class becomes the default.
                    if (classes.isEmpty()) {
                        hideProgress();
                        break;
                    }
                    // pageIndex is still 1 here, so the reply replaces the list.
                    classTitleText.setText(classes.get(0).getClassName());
                    classId = classes.get(0).getClassId();
                    presenter.getTestPaperList(classId, pageIndex, date);
                }
                break;
            case R.id.getTestPaperList:
                // This reply answers a load-more for the previous class or date. It is dropped,
                // the load-more state is closed, and page 1 is requested. The progress dialog
                // stays up until that reply.
                if (reloadOnReply) {
                    reloadOnReply = false;
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    presenter.getTestPaperList(classId, pageIndex, date);
                    break;
                }
                // Both indicators stop for every handled reply, whichever of progress,
                // pull-to-refresh or load-more started it.
                hideProgress();
                swipeLayout.setRefreshing(false);
                if (handleMessageDefault(msg)) {

                    InfoResult result = (InfoResult) msg.obj;
                    papers = result.getRawListData();
                    // pageIndex still holds the page that was requested, because appendPapers
                    // raises it only after this check.
                    if (pageIndex == 1) {
                        appendPapers(true, papers);
                    } else {
                        appendPapers(false, papers);
                    }
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    // A failed later page keeps pageIndex, so retrying load-more asks for the same
                    // page again.
                    adapter.loadMoreFail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts a successful reply into the adapter and decides whether more pages may follow.
     */
    private void appendPapers(boolean isRefresh, List<PaperInfo> list) {
        // Raised even when the reply is empty, so the next request asks for the following page.
        pageIndex++;
        // A null reply counts as zero papers.
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            // A refresh passes the reply straight to setNewData, even when it is empty or null.
            adapter.setNewData(list);
        } else {
            // Appending nothing is skipped, but the end check below still runs.
            if (size > 0) {
                adapter.addData((Collection) list);
            }
        }

        // A page shorter than PAGE_SIZE means no more pages, so load-more ends.
        if (size < DensityUtil2.PAGE_SIZE) {
            // The argument is isRefresh: after a short page 1 the end footer is hidden, and after
            // a short later page it is shown.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

}
