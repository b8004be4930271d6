/*
 * A paged list of homework jobs for one class and date, with pull-to-refresh and load-more. The
 * arguments supply classId and selectDate. Every page request goes through the presenter, and its
 * reply lands in onMessage under getJobDataList, where pageIndex decides whether the page replaces
 * or extends the list. Adding a job and opening details start activities from the host with
 * request code 10016, so the results reach the host. Deleting a job reloads from page one. One
 * audio controller, shared with the adapter, is paused on each reload and in onPause and released
 * on destroy.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwListInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.HomeworkListAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ThwListFragment extends BasicFragment {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.add_button)
    private Button addButton;

    private SchoolApiRequest presenter;
    private KeyValueStore helper;
    private HomeworkListAdapter adapter;
    private AudioController audioController;
    private List<ThwListInfo> jobList = new ArrayList<>();
    private String classId;
    private String selectDate = "";
    /**
     * The page number the next request will ask for. It starts at 1, moves forward in showListData
     * after each successful page, and is reset to 1 by refresh, filter and delete.
     */
    private int pageIndex = 1;

    /**
     * Must run before the first request, because it creates the presenter and adapter that
     * onRootViewReady and the listeners use. getArguments is expected to carry classId and
     * selectDate.
     */
    private void initData() {
        Bundle bundle = getArguments();
        classId = bundle.getString("classId");
        selectDate = bundle.getString("selectDate");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(
                this));
        helper = new KeyValueStore();
        audioController = new AudioController(getActivity());
        initSwipeRefresh();
        initRecyclerView();
        addButton.setOnClickListener((v) -> {
            getActivity().startActivityForResult(new Intent(getActivity(),
                    ThwAddActivity.class).putExtra("classId", classId), 10016);
        });
        // Users whose identity type is the string 9 get no add button.
        if (MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("9")) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a page size of 10: a first reply of 10 items replaces the list, moves pageIndex to 2
     * and keeps load-more on. A later reply of 4 items is appended and ends load-more. A null page
     * counts as size 0.
     */
    private void showListData(boolean isRefresh, List<ThwListInfo> msgInfo) {
        pageIndex++;
        int pageSize = msgInfo == null ? 0 : msgInfo.size();
        if (isRefresh) {
            adapter.setNewData(msgInfo);
        } else {
            if (pageSize > 0) {
                adapter.addData(msgInfo);
            }
        }
        if (pageSize < AppUtils.defaultPageSize) {
            // On a short first page, loadMoreEnd(true) hides the footer; on later pages, false
            // keeps the end footer visible.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HomeworkListAdapter(R.layout.t_activity_hw_list_item,
                jobList, audioController, getActivity());
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
        recyclerView.setAdapter(adapter);

        //查看详情
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent(getActivity(), ThwDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jobId", adapter.getItem(i).getJobData().getJobId());
            bundle.putInt("from", 1);
            bundle.putString("classId", classId);
            intent.putExtras(bundle);
            // Started from the host activity, so the detail screen's result arrives there under
            // 10016.
            getActivity().startActivityForResult(intent, 10016);
        });

        //点击删除按钮
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.delect_txt) {
                showDeleteDialog(adapter.getItem(i).getJobData().getJobId());
            }
        });

        // Tapping a media item opens the preview of that job's file list, starting at the tapped
        // index.
        adapter.setItemClickListener((view, id, index) ->
                AppUtils.openMultimediaPreview(getActivity(), adapter.getItem(id).getJobData().getFileList(), index)
        );
    }

    /**
     * The yes button closes the dialog, shows loading and sends deleteStudentJob. That loading
     * indicator is dismissed either in the failure branch or by the list reply that follows a
     * successful delete.
     */
    public void showDeleteDialog(String jobId) {
        CustomDialog customDialog = new CustomDialog(getActivity()).setLayoutRes(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setHeightRatio(0.4f).addClickListener(R.id.ok_btn_cancle, (window, dialog) -> {
            dialog.dismiss();
        }).addClickListener(R.id.ok_btn, (window, dialog) -> {
            dialog.dismiss();
            setAutoDismiss(false);
            showLoading();
            presenter.deleteStudentJob(jobId);
        }).build();
        customDialog.showDialog();
        TextView dialogText = customDialog.findView(R.id.dialog_txt);
        Button ok_btn = customDialog.findView(R.id.ok_btn);
        Button ok_btn_cancle = customDialog.findView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        dialogText.setText("删除后家长将无法看到此次任务，是否确定删除？");
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        presenter.getJobDataList(classId, selectDate, pageIndex);
    }

    /**
     * Called from outside to switch class or date. It resets to page one, so the reply replaces
     * the list instead of appending to it.
     */
    public void refreshWithFilter(String classId, String date) {
        this.classId = classId;
        this.selectDate = date;
        this.pageIndex = 1;
        presenter.getJobDataList(classId, date, pageIndex);
    }

    /**
     * 设置下拉刷新效果
     */
    public void initSwipeRefresh() {
        swipeLayout.setOnRefreshListener(() -> {
            // A load-more request still in flight would be answered as a refresh, so wait for it.
            if (adapter.isLoading()) {
                swipeLayout.setRefreshing(false);
                return;
            }
            // Load-more is turned off while the refresh runs; if the refresh fails, onMessage
            // turns it back on.
            pageIndex = 1;
            adapter.setEnableLoadMore(false);
            presenter.getJobDataList(classId, selectDate, pageIndex);
        });
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        initData();
        showLoading();
        presenter.getJobDataList(classId, selectDate, pageIndex);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getJobDataList:
                dismissLoading();
                audioController.pause();
                // Every list reply stops the spinners and pauses audio, since rows may be
                // replaced.
                swipeLayout.setRefreshing(false);
                if (handleResult(message)) {
                    InfoResult<ThwListInfo> infoResult = (InfoResult<ThwListInfo>) message.obj;
                    jobList = infoResult.getRawListData();
                    // pageIndex still holds the page just requested, so a value of 1 marks the
                    // reply as a refresh that replaces the list.
                    showListData(pageIndex == 1, jobList);
                } else if (pageIndex == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case R.id.deleteStudentJob:
                if (handleResult(message)) {
                    showToast("任务删除成功");
                    // Reset before the reload so the reply is treated as a refresh; the loading
                    // shown by the dialog is dismissed in the list branch.
                    pageIndex = 1;
                    presenter.getJobDataList(classId, selectDate, 1);
                } else {
                    dismissLoading();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.t_activity_hw_list,
                this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioController.stop();
        audioController.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioController.pause();
    }

}
