/*
 * Shows the task list of one class's current online assignment, with a filter for all, preview or
 * review tasks, per-task deletion and a guide overlay shown once. Loading goes through
 * getJobDetail. onMessage stores the reply in detailInfo and uses it to drive showTaskList and
 * showShadeGuide. A successful delete triggers another getJobDetail, so the list is rebuilt from
 * the new reply. The item clicks, the filter and the delete dialog share detailInfo and the
 * adapter, and each reads them at the moment it runs.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.lxj.xpopup.XPopup;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.OnlineTaskAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.view.OnlineFiltrateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:任务列表
 */
public class OnlineTaskListFragment extends BasicFragment {

    /**
     * 主体
     */
    @BindView(R.id.content_lay)
    private View contentLay;
    /**
     * 空布局
     */
    @BindView(R.id.empty_lay)
    private View emptyLay;
    /**
     * 顶部
     */
    @BindView(R.id.top_lay)
    private View topLay;

    /**
     * 任务名
     */
    @BindView(R.id.task_name_txt)
    private TextView taskNameTxt;
    /**
     * 任务类型
     */
    @BindView(R.id.type_txt)
    private TextView typeTxt;
    /**
     * 筛选
     */
    @BindView(R.id.screen_txt)
    private TextView screenTxt;
    /**
     * 箭头
     */
    @BindView(R.id.arrow_img)
    private ImageView arrowImg;
    /**
     * 任务列表
     */
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    private OnlineTaskAdapter adapter;

    /**
     * 详情
     */
    private ThwOnlineInfo detailInfo;

    /**
     * 班级ID
     */
    private String classId;

    /**
     * api
     */
    private SchoolApiRequest presenter;

    /**
     * 遮罩
     */
    private KeyValueStore shadePrefs;
    /**
     * 是否可以遮罩
     */
    private boolean showShade;

    /**
     * Index of the last chosen filter: 0 all, 1 preview, 2 review. It is handed back to the filter
     * dialog each time the dialog opens.
     */
    private int filterIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.t_online_fragment_list, this);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        classId = getArguments().getString("classId");
        shadePrefs = new KeyValueStore();
        // The presenter must exist before the request below. The detail is requested with the
        // class id and an empty second argument, and the reply comes back as R.id.getJobDetail.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        showLoading();
        presenter.getJobDetail(classId, "");
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getJobDetail:
                if (handleResult(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    // A failed reply leaves the previous detailInfo and screen as they were.
                    detailInfo = (ThwOnlineInfo) infoResult.getData();
                    showTaskList();
                    // Runs after every successful load, including reloads after a delete or a
                    // class switch. Its stored flag limits the overlay to a single showing.
                    showShadeGuide();
                }
                break;
            case R.id.deleteJobTask:
                if (handleResult(message)) {
                    showToast("删除成功！");
                    // Reloads the whole detail so the list, counts and filter sources reflect the
                    // removal.
                    presenter.getJobDetail(classId, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 顯示任務列表
     */
    private void showTaskList() {
        // A missing detail or an empty all-task list shows the empty layout instead. Filtering and
        // deleting are wired up only in this branch.
        if (detailInfo != null && detailInfo.getAllTaskList().size() > 0) {
            contentLay.setVisibility(View.VISIBLE);
            emptyLay.setVisibility(View.GONE);

            taskNameTxt.setText(detailInfo.getTitle());
            // teacherType 0 is labelled 教材, and any other value 口语.
            typeTxt.setText(detailInfo.getTeacherType() == 0 ? "教材" : "口语");
            // The label carries the count; for example, 12 tasks gives 全部（12条）.
            screenTxt.setText(String.format("全部（%d条）", detailInfo.getAllTaskList().size()));

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A new adapter is built on every load, always over the full list, so a reload shows
            // all tasks whatever filter was chosen earlier.
            adapter = new OnlineTaskAdapter(R.layout.t_online_fragment_list_item, detailInfo.getAllTaskList());
            adapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
            recyclerView.setAdapter(adapter);

            // Only the delete view inside a row reacts here. Its position is passed on and looked
            // up again when the deletion is confirmed.
            adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
                if (view.getId() == R.id.delect_txt) {
                    confirmDelete(position);
                }
            });
            adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                // taskType 11 opens OnlineXtDetailActivity and every other type opens
                // OnlineTsDetailActivity. Both get the same extras and request code 10016, started
                // through the host activity so the result goes there.
                if (adapter.getItem(position).getTaskType() == 11) {
                    Intent intent = new Intent(getActivity(), OnlineXtDetailActivity.class);
                    intent.putExtra("classPackageId", detailInfo.getClassPackageId());
                    intent.putExtra("classTaskId", adapter.getItem(position).getClassTaskId());
                    intent.putExtra("classId", classId);
                    intent.putExtra("isEnd", adapter.getItem(position).isEnd());
                    intent.putExtra("taskId", adapter.getItem(position).getTaskId());
                    getActivity().startActivityForResult(intent, 10016);
                } else {
                    Intent intent = new Intent(getActivity(), OnlineTsDetailActivity.class);
                    intent.putExtra("classPackageId", detailInfo.getClassPackageId());
                    intent.putExtra("classTaskId", adapter.getItem(position).getClassTaskId());
                    intent.putExtra("classId", classId);
                    intent.putExtra("isEnd", adapter.getItem(position).isEnd());
                    intent.putExtra("taskId", adapter.getItem(position).getTaskId());
                    getActivity().startActivityForResult(intent, 10016);
                }
            });
            screenTxt.setOnClickListener(view -> {
                OnlineFiltrateDialog filtrateDialog = new OnlineFiltrateDialog(getActivity());
                // The callback stores the chosen index and swaps the adapter data to the matching
                // list with a counted label. For example, index 2 shows getAftAssignment as
                // 复习（n条）. Indexes outside 0 to 2 only update filterIndex.
                filtrateDialog.setFiltrateData(filterIndex, detailInfo, index -> {
                    filterIndex = index;
                    switch (index) {
                        case 0:
                            screenTxt.setText(String.format("全部（%d条）", detailInfo.getAllTaskList().size()));
                            adapter.setNewData(detailInfo.getAllTaskList());
                            break;
                        case 1:
                            screenTxt.setText(String.format("预习（%d条）", detailInfo.getPreAssignment().size()));
                            adapter.setNewData(detailInfo.getPreAssignment());
                            break;
                        case 2:
                            screenTxt.setText(String.format("复习（%d条）", detailInfo.getAftAssignment().size()));
                            adapter.setNewData(detailInfo.getAftAssignment());
                            break;
                        default:
                            break;
                    }
                });

                // The filter popup is anchored to the top layout.
                new XPopup.Builder(getActivity())
                        .atView(topLay)
                        .asCustom(filtrateDialog)
                        .show();
            });
        } else {
            contentLay.setVisibility(View.GONE);
            emptyLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 遮罩教程
     */
    private void showShadeGuide() {
        // The flag is read on every call and defaults to true, so the guide shows when nothing has
        // been stored yet.
        shadePrefs = new KeyValueStore();
        showShade = shadePrefs.getBoolean("onlineListShade", true);
        if (showShade) {
            List<ShadeInfo> shadeInfos = new ArrayList<>();
            // Two overlays, both at location 0, placed 30 and 150 below the status bar height.
            ShadeInfo shadeInfo1 = new ShadeInfo();
            shadeInfo1.setShadeDrawable(R.drawable.online_list_shade_1);
            shadeInfo1.setLocation(0);
            shadeInfo1.setMargin(AppUtils.getStatusBarHeight(getActivity()) + 30);
            ShadeInfo shadeInfo2 = new ShadeInfo();
            shadeInfo2.setShadeDrawable(R.drawable.online_list_shade_2);
            shadeInfo2.setLocation(0);
            shadeInfo2.setMargin(AppUtils.getStatusBarHeight(getActivity()) + 150);
            shadeInfos.add(shadeInfo1);
            shadeInfos.add(shadeInfo2);
            AppUtils.showShadeDialog(getActivity(), shadeInfos);
            // Stored as false right after showing, so later loads skip the guide.
            shadePrefs.putBoolean("onlineListShade", false);
        }
    }

    /**
     * 弹出删除提示 dialog
     */
    public void confirmDelete(int pos) {
        // A two-button dialog at 70% width and 40% height; the "no" button only dismisses it.
        CustomDialog cdialog = new CustomDialog(getActivity())
                .setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthPercent(0.7f)
                .setHeightPercent(0.4f)
                .setClickListener(R.id.ok_btn_cancle, (w, d) -> d.dismiss())
                .setClickListener(R.id.ok_btn, (w, d) -> {
                    // Confirming shows loading and deletes by package id plus the row's task id
                    // and category. The row is read at confirm time from whatever list the adapter
                    // then holds, and the reply comes back as R.id.deleteJobTask.
                    d.dismiss();
                    showLoading();
                    presenter.deleteJobTask(detailInfo.getClassPackageId(), adapter.getItem(pos).getTaskId(), adapter.getItem(pos).getCategory());
                }).build();
        cdialog.showDialog();
        // The button labels and message are looked up and filled in after the dialog is shown.
        TextView dialog_txt = cdialog.findView(R.id.dialog_txt);
        Button ok_btn = cdialog.findView(R.id.ok_btn);
        Button ok_btn_cancle = cdialog.findView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        dialog_txt.setText("删除后学生将无法看到此次任务内容，是否确定删除？");
    }

    /**
     * 根据班级加载列表
     */
    public void loadByClass(String classId) {
        // Switches to the given class and reloads; the reply rebuilds the list for that class.
        this.classId = classId;
        presenter.getJobDetail(classId, "");
    }

}
