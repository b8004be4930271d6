/*
 * Lists a parent's homework jobs for one class in pages, with pull-to-refresh, load-more, a class
 * menu and a date filter in the title bar. Every load calls hwDataManager.getJobDataList with the
 * current classId, dateFilter and pageIndex. The answer arrives in onMessage, which hands it to
 * onJobListLoaded. pageIndex is the shared cursor: a class change, a date pick or a refresh sets
 * it to 1, and each response advances it by one, so a page-1 response replaces the list and later
 * ones append. Tapping a job opens its detail for result, and success there reloads page 1.
 */
package com.brinevan.ccschool.ui.parent.menu.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.homework.PhwListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.hk.PhkListActivity;
import com.brinevan.ccschool.ui.parent.menu.homework.adapter.PhwListAdapter;
import com.brinevan.ccschool.ui.parent.menu.homework.dialog.HwGuideDialog;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhwListActivity extends MyBasicActivty {
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;

    private ParentRequester hwDataManager;

    private AudioController audioController;

    private String dateFilter = "";

    private KeyValueStore prefs;

    private String classId;

    private int pageIndex = 1;

    private List<ClassInfo> classList = new ArrayList<>();

    private List<MenuItem> menuItems = new ArrayList<>();

    private List<PhwListInfo> jobList = new ArrayList<>();

    private PhwListAdapter jobAdapter;

    private TextView titleText;

    /**
     * Read from the key-value store under "pHmGuideShow"; true once the guide dialog has been
     * dismissed.
     */
    private boolean guideShown = false;

    /**
     * The flag is written only on dismiss, so the guide reappears on each visit until the user
     * closes it once.
     */
    private void showGuideDialog() {
        HwGuideDialog helpDialog = new HwGuideDialog(this);
        helpDialog.setFragmentManager(getSupportFragmentManager());
        helpDialog.setOnDismissListener(dialog -> prefs.putBoolean("pHmGuideShow", true));
        helpDialog.show();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // initView must run first: it sets classList, classId and hwDataManager, which
        // initTitleBar and the request below both use.
        initView();
        initTitleBar();
        dismissDialog();
        hwDataManager.getJobDataList(classId, dateFilter, pageIndex);
    }

    private void initView() {
        classList = AppUtils.getSortedClassList();
        // Starts on the first class of the sorted list, so the list must hold at least one class.
        classId = classList.get(0).getClassId();
        hwDataManager = createLogic(new ParentRequester(this));
        prefs = new KeyValueStore();
        guideShown = prefs.getBoolean("pHmGuideShow", false);
        if (!guideShown) {
            showGuideDialog();
        }
        audioController = new AudioController(this);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // pageIndex still holds the page just requested, so pageIndex == 1 marks a refresh;
        // onJobListLoaded then advances it.
        if (message.what == R.id.getJobDataList) {
            audioController.pause();
            swipeLayout.setRefreshing(false);
            InfoResult response = (InfoResult) message.obj;
            jobList = response.getRawListData();
            onJobListLoaded(pageIndex == 1, jobList);
        }
    }

    /**
     * The back arrow and the system back key both end here, so the caller gets RESULT_OK on either
     * of those exits.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds one item per class, tagged with its class id. menuItems is not cleared here, so
     * callers clear it first, as the title click does, or items would repeat.
     */
    public void showClassMenu() {
        BottomMenuFragment dialog = new BottomMenuFragment();
        for (ClassInfo classInfo : classList) {
            MenuItem item = new MenuItem();
            item.setSelected(false);
            item.setSubtitle(classInfo.getClassName());
            item.setTag(classInfo.getClassId());
            item.setListener(new MenuItemClickListener(dialog, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    // A chosen class is stored under "classId", its name becomes the title, and
                    // the list reloads from page 1.
                    classId = item.getTag();
                    prefs.putString("classId", classId);
                    titleText.setText(item.getSubtitle());
                    pageIndex = 1;
                    dismissDialog();
                    hwDataManager.getJobDataList(classId, dateFilter, pageIndex);
                }
            });
            menuItems.add(item);
        }
        dialog.setMenuItems(menuItems);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Load-more entry point: it requests the page pageIndex already points to, because each
     * response has advanced it.
     */
    public void loadJobs() {
        hwDataManager.getJobDataList(classId, dateFilter, pageIndex);
    }

    /**
     * Example: page 1 is requested, the response comes in with refresh true, the data is replaced
     * and pageIndex becomes 2, so the next load-more asks for page 2 and appends. A null list
     * counts as zero items; on refresh it is still passed to setNewData as is.
     */
    private void onJobListLoaded(boolean refresh, List<PhwListInfo> jobs) {
        pageIndex++;
        int number = jobs == null ? 0 : jobs.size();
        if (refresh) {
            jobAdapter.setNewData(jobs);
        } else if (number > 0) {
            jobAdapter.addData(jobs);
        }

        // 返回的数量小于每页数量时，结束加载更多
        if (number < AppUtils.defaultPageSize) {
            jobAdapter.loadMoreEnd(refresh);
        } else {
            // 完成数据加载
            jobAdapter.loadMoreComplete();
        }
    }

    public void initRefreshLayout() {
        swipeLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (jobAdapter.isLoading()) {
                swipeLayout.setRefreshing(false);
                return;
            }
            pageIndex = 1;
            // Load-more is switched off on the adapter while page 1 is fetched.
            jobAdapter.setEnableLoadMore(false);
            hwDataManager.getJobDataList(classId, dateFilter, pageIndex);
        });
    }

    public void initTitleBar() {
        // Views come from the layout given by getTitleLayoutId. The title area opens the class
        // menu, the date area the date picker and the return text PhkListActivity; the left arrow
        // finishes with a result.
        View titleLayout = getTitleView();
        ImageView leftImg = titleLayout.findViewById(R.id.left_arrow_img);
        View SelectTitle = titleLayout.findViewById(R.id.title_lay);
        View SelectImg = titleLayout.findViewById(R.id.date_lay);
        TextView returnTxt = titleLayout.findViewById(R.id.return_txt);
        returnTxt.setVisibility(View.VISIBLE);
        titleText = titleLayout.findViewById(R.id.title_txt);
        titleText.setText(classList.get(0).getClassName());
        SelectImg.setOnClickListener(view -> AppUtils.showBottomDate(this, date -> {
            // A picked date becomes the filter for every later request and restarts at page 1;
            // classId stays as it was.
            this.dateFilter = date;
            pageIndex = 1;
            dismissDialog();
            hwDataManager.getJobDataList(classId, dateFilter, pageIndex);
        }));
        SelectTitle.setOnClickListener(view -> {
            menuItems.clear();
            showClassMenu();
        });
        returnTxt.setOnClickListener(view -> {
            Intent intent = new Intent(this, PhkListActivity.class);
            startActivity(intent);
        });
        leftImg.setOnClickListener(view -> finishWithResult());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10016 is the request code the row click uses for PhwDetailActivity; only RESULT_OK
        // reloads, starting again from page 1.
        if (requestCode == 10016) {
            if (resultCode == RESULT_OK) {
                pageIndex = 1;
                hwDataManager.getJobDataList(classId, dateFilter, pageIndex);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_hw_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller created in initView is stopped and released here and paused in onPause,
        // so playback ends with the screen.
        this.audioController.stop();
        this.audioController.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.audioController.pause();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows get the same audioController, so all playback goes through the one instance that
        // onMessage, onPause and onDestroy control.
        jobAdapter = new PhwListAdapter(R.layout.p_activity_hw_list_item, jobList, audioController,
                this);
        jobAdapter.setOnLoadMoreListener(() -> loadJobs(), recyclerView);
        jobAdapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(jobAdapter);
        jobAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail for the current classId and the tapped row's job id, for result
            // 10016.
            Intent intent = new Intent(this, PhwDetailActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("jobId", jobAdapter.getItem(position).getJobData().getJobId());
            startActivityForResult(intent, 10016);
        });
        // Tapping a media thumbnail opens the preview on that row's file list, starting at
        // vposition within it.
        jobAdapter.setItemClickListener((view, position, vposition) -> AppUtils.openMultimediaPreview(this, jobAdapter.getItem(position).getJobData().getFileList(), vposition));
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.p_layout_select_class_title;
    }
}
