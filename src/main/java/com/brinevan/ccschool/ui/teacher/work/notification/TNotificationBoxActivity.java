/*
 * Shows the teacher's sent notices in a paged list with pull-to-refresh and load-more, driven by
 * pageIndex and the SchoolApiRequest results handled in onResponse. From a row, the teacher can
 * open the list of students the notice went to, then a student's parent phone numbers, and hand
 * one number to the dialer. The teacher can also confirm saving the notice text as a template.
 * Leaving through finishWithResult sets RESULT_OK, so the compose screen reloads its templates.
 */
package com.brinevan.ccschool.ui.teacher.work.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.TemplateBoxInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxStuInfo;
import com.brinevan.ccschool.ui.teacher.work.notification.adapter.BoxAdapter;
import com.brinevan.ccschool.ui.teacher.work.notification.adapter.BoxStudentAdapter;
import com.brinevan.ccschool.ui.teacher.work.notification.adapter.ParentAdapter;
import com.brinevan.ccschool.ui.util.Constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 发件箱：包含所有已经发送的信息
 */
public class TNotificationBoxActivity extends BasicActivity {
    // 列表下拉刷新
    @BindView(id = R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    // 列表
    @BindView(id = R.id.recycleview)
    private RecyclerView recycleView;
    // 逻辑部分
    private SchoolApiRequest boxLogic;
    // 适配器
    private BoxAdapter boxAdapter;
    private BoxStudentAdapter stuAdapter;
    private ParentAdapter parentAdapter;
    // 页数-列表
    private int pageIndex = 1;
    /**
     * Holds the page last received, not the whole list; the adapter keeps the rows that are shown.
     */
    private List<TemplateBoxInfo> boxList = new ArrayList<>();
    private List<TemplateBoxStuInfo> stuList = new ArrayList<>();
    private List<TemplateBoxStuInfo.ParentInfo> parentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_notification_box);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleBar(true, "发件箱", false);
        boxLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        setupRefresh();
        showProgress();
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        boxLogic.getSendedNotice(pageIndex);

        recycleView.setLayoutManager(new LinearLayoutManager(this));
        boxAdapter = new BoxAdapter(R.layout.teacher_activity_notification_box_item, boxList);
        // bindToRecyclerView gives the adapter the RecyclerView it needs for the empty view and
        // the load-more footer.
        boxAdapter.bindToRecyclerView(recycleView);
        boxAdapter.setEmptyView(R.layout.layout_date_empty_view);
        boxAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more asks for pageIndex, which updateList has already moved past the last
                // loaded page.
                requestPage();
            }
        }, recycleView);
        recycleView.setAdapter(boxAdapter);

        // 条目点击：查看阅读状态、设置模板
        boxAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // 查看阅读状态
                    case R.id.read_num_txt:
                        // The read count opens the students the notice went to, taken from that
                        // row's getTelList.
                        stuList = boxAdapter.getItem(position).getTelList();
                        showStudentDialog();
                        break;
                    // 设置模板
                    case R.id.template_set_lay:
                        showConfirmDialog("确定将该内容设为模板？", position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 确认提示对话框
    public void showConfirmDialog(String content, final int position) {
        // position is captured when the dialog is built, and the yes button saves the content and
        // notice id of the row at that position.
        final CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.8f).setHeightScale(0.4f)
                .setClickListener(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window view, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setClickListener(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window view, Dialog dialog) {
                        dialog.dismiss();
                        showProgress();
                        boxLogic.saveNoticeTemplate(boxAdapter.getItem(position).getContent(), boxAdapter.getItem(position).getNoticeId());
                    }
                }).create();
        dialog.show();
        TextView txt = dialog.findView(R.id.dialog_txt);
        Button btnCancle = dialog.findView(R.id.ok_btn_cancle);
        Button btnOK = dialog.findView(R.id.ok_btn);
        btnOK.setText("是");
        btnCancle.setText("否");
        txt.setText(content);
    }

    /**
     * 请求分页数据
     */
    public void requestPage() {
        boxLogic.getSendedNotice(pageIndex);
    }

    /**
     * 设置下拉刷新
     */
    public void setupRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1, so the answer replaces the list instead of appending to
                // it.
                pageIndex = 1;
                boxLogic.getSendedNotice(pageIndex);
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getSendedNotice:
                // 获取通知列表
                swipeLayout.setRefreshing(false);
                if (checkResponse(msg)) {
                    boxList = ((InfoResult) msg.obj).getRawListData();
                    if (pageIndex == 1) {
                        updateList(true, boxList);
                    } else {
                        updateList(false, boxList);
                    }
                } else if (pageIndex > 1) {
                    boxAdapter.loadMoreFail();
                }
                break;
            case R.id.saveNoticeTemplate:
                if (checkResponse(msg)) {
                    showToast("设置成功");
                    showProgress();
                    // After saving, the list is fetched again from the first page.
                    pageIndex = 1;
                    boxLogic.getSendedNotice(pageIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通知列表
     */
    private void updateList(boolean isRefresh, List<TemplateBoxInfo> data) {
        // pageIndex moves on before the rows are applied. A page-1 load leaves it at 2, so the
        // next load-more asks for page 2.
        pageIndex++;
        // A null page counts as empty.
        int length = data == null ? 0 : data.size();
        if (isRefresh) {
            boxAdapter.setNewData(data);
        } else {
            if (length > 0) {
                boxAdapter.addData((Collection) data);
            }
        }
        // A page shorter than Constants.PAGE_SIZE ends load-more, while a full page lets the next
        // request go out. For example, a full first page keeps the footer active, and a shorter
        // later page ends it.
        if (length < Constants.PAGE_SIZE) {
            // On a refresh, isRefresh is true, which makes BaseQuickAdapter hide the end footer
            // instead of showing it.
            boxAdapter.loadMoreEnd(isRefresh);
        } else {
            boxAdapter.loadMoreComplete();
        }
    }

    /**
     * 学生列表
     */
    private void showStudentDialog() {
        // Each call builds a new dialog and adapter around the current stuList.
        final CustomDialog dialog = new CustomDialog(TNotificationBoxActivity.this).setLayout(R.layout.layout_notification_box_dialog).setWidthScale(0.7f).create();
        dialog.show();
        stuAdapter = new BoxStudentAdapter(R.layout.layout_notification_box_dialog_item, stuList);
        RecyclerView recyclerView = dialog.findView(R.id.recyclerview_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(TNotificationBoxActivity.this));
        recyclerView.setAdapter(stuAdapter);
        stuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // Picking a student closes this dialog and opens a second one listing that
                // student's parent phone numbers.
                parentList = stuAdapter.getItem(position).getParentsTel();
                showParentDialog("拨打给");
            }
        });
    }

    private void showParentDialog(String tag) {
        final CustomDialog dialog = new CustomDialog(TNotificationBoxActivity.this).setLayout(R.layout.layout_notification_box_dialog).setWidthScale(0.7f).create();
        dialog.show();
        parentAdapter = new ParentAdapter(R.layout.layout_notification_box_dialog_item, parentList);
        RecyclerView recyclerView = dialog.findView(R.id.recyclerview_dialog);
        TextView txt = dialog.findView(R.id.dialog_title_txt);
        txt.setText(tag);
        recyclerView.setLayoutManager(new LinearLayoutManager(TNotificationBoxActivity.this));
        recyclerView.setAdapter(parentAdapter);
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // ACTION_DIAL only puts the number into the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parentAdapter.getItem(position).getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    public void finishWithResult() {
        // RESULT_OK is set on every exit through this method, and TNotificationActivity reads it
        // to reload its templates.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the title back button, so the result is set either
        // way.
        finishWithResult();
    }
}
