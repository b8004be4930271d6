/*
 * Shows every group of a class as a titled six-column grid of checkable students, and lets the
 * teacher move or delete the checked students in bulk. onInitView requests the group data,
 * onMessage stores the reply in groupList, and renderGroups rebuilds one block per group. Check
 * marks are kept on the student objects themselves, so collectSelection walks groupList afterwards
 * to build the comma-joined id strings and the selectedStus list that both the move screen and the
 * delete request read. After a delete reply or a successful move result, the groups are fetched
 * and drawn again.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageListInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.GroupStudentAdapter;

import java.util.ArrayList;
import java.util.List;

public class BatchGroupManageActivity extends MyBasicActivty {

    private SchoolApiRequest presenter;
    private String courseType;

    @BindView(R.id.content_lay)
    private LinearLayout contentLay;
    @BindView(R.id.remove_lay)
    private View removeLay;
    @BindView(R.id.delect_img)
    private ImageView deleteImg;

    private String classId;

    private GroupManageInfo groupManageInfo;

    /**
     * Groups from the last getGroupManageData reply; null until that reply arrives, which
     * collectSelection guards against before iterating.
     */
    private List<GroupManageListInfo> groupList;

    /**
     * Summary written by collectSelection and read by the move intent and the delete dialog, so
     * collectSelection must run right before either uses them.
     */
    private boolean hasSelection;
    private int selectedCount;
    private String studentIdStr;
    private String fromGroupIdStr;
    /**
     * Reused across selections: collectSelection clears it before refilling, so it holds only the
     * students checked at that call.
     */
    private List<GroupManageStuInfo> selectedStus = new ArrayList<>();

    /**
     * Clears contentLay first, so calling this again after a reload replaces the blocks instead of
     * adding duplicates; each block's adapter works on its group's own student list, so toggling a
     * check changes the objects held in groupList.
     */
    private void renderGroups() {
        contentLay.removeAllViews();
        for (int i = 0; i < groupList.size(); i++) {
            final GroupManageListInfo info = groupList.get(i);
            View groupView = View.inflate(this, R.layout.teacher_activity_batch_group_manage_item, null);
            TextView groupNameTxt = groupView.findViewById(R.id.group_name_txt);
            TextView selectAllTxt = groupView.findViewById(R.id.select_all_txt);
            RecyclerView recyclerView = groupView.findViewById(R.id.recyclerview);
            // Header shows name and student count, e.g. a group named A with 5 students reads "A
            // (5)".
            groupNameTxt.setText(info.getGroupName() + "  (" + info.getGroupStuCnt() + ")");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
            recyclerView.setLayoutManager(gridLayoutManager);
            final GroupStudentAdapter adapter = new GroupStudentAdapter(R.layout.teacher_activity_batch_group_manage_grid_item, info.getGroupStuItems(), this);
            recyclerView.setAdapter(adapter);
            selectAllTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text doubles as the toggle state: while it shows the select-all
                    // text, every student in this group is checked and the label switches to the
                    // cancel text; otherwise all are unchecked and the label switches back.
                    if (selectAllTxt.getText().equals("全选")) {
                        for (GroupManageStuInfo stuInfo : adapter.getData()) {
                            stuInfo.setCheck(true);
                        }
                        adapter.notifyDataSetChanged();
                        selectAllTxt.setText("取消全选");
                    } else {
                        for (GroupManageStuInfo stuInfo : adapter.getData()) {
                            stuInfo.setCheck(false);
                        }
                        adapter.notifyDataSetChanged();
                        selectAllTxt.setText("全选");
                    }
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int postion) {
                    GroupManageStuInfo info = adapter.getItem(postion);
                    adapter.getItem(postion).setCheck(!info.isCheck());
                    adapter.notifyItemChanged(postion);
                    // After one student is toggled, the header label is recomputed from the whole
                    // group: if every student is checked it shows the cancel text, and a single
                    // uncheck brings back the select-all text.
                    boolean isAllCheck = true;
                    for (GroupManageStuInfo stuInfo : adapter.getData()) {
                        if (!stuInfo.isCheck()) {
                            isAllCheck = false;
                            break;
                        }
                    }
                    if (isAllCheck) {
                        selectAllTxt.setText("取消全选");
                    } else {
                        selectAllTxt.setText("全选");
                    }
                }
            });
            contentLay.addView(groupView);
        }
    }

    /**
     * 重置选择信息
     */
    private void resetSelection() {
        // Clears only the summary fields; check flags on the student objects stay as they are, and
        // the reload that follows reassigns groupList.
        hasSelection = false;
        selectedCount = 0;
        studentIdStr = "";
        fromGroupIdStr = "";
    }

    /**
     * 结束页面并返回成功
     */
    private void finishWithResult() {
        // Used by both the title-bar back and the system back, so the caller always receives
        // RESULT_OK, even when nothing was changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 收集已选择的学生
     */
    private void collectSelection() {
        // A student id is added for each checked student, but a group id only the first time that
        // group contributes one; e.g. s1 and s2 checked in g1 plus s3 in g2 give studentIdStr
        // "s1,s2,s3", fromGroupIdStr "g1,g2" and selectedCount 3.
        List<String> stuIdList = new ArrayList<>();
        List<String> fromGroupIdList = new ArrayList<>();
        selectedStus.clear();
        if (groupList != null) {
            for (GroupManageListInfo groupInfo : groupList) {
                for (GroupManageStuInfo stuInfo : groupInfo.getGroupStuItems()) {
                    if (stuInfo.isCheck()) {
                        if (!fromGroupIdList.contains(groupInfo.getGroupId())) {
                            fromGroupIdList.add(groupInfo.getGroupId());
                        }
                        stuIdList.add(stuInfo.getStuId());
                        selectedStus.add(stuInfo);
                    }
                }
            }
        }
        if (stuIdList.size() > 0) {
            hasSelection = true;
            selectedCount = stuIdList.size();
            // List.toString gives "[s1, s2, s3]"; removing brackets and spaces leaves "s1,s2,s3".
            // Any bracket or space inside an id is stripped as well.
            studentIdStr = stuIdList.toString();
            studentIdStr = studentIdStr.replace("[", "");
            studentIdStr = studentIdStr.replace("]", "");
            studentIdStr = studentIdStr.replace(" ", "");


            fromGroupIdStr = fromGroupIdList.toString();
            fromGroupIdStr = fromGroupIdStr.replace("[", "");
            fromGroupIdStr = fromGroupIdStr.replace("]", "");
            fromGroupIdStr = fromGroupIdStr.replace(" ", "");
        } else {
            // Only the flag is cleared here; count and id strings keep their earlier values, and
            // callers check hasSelection before reading them.
            hasSelection = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_batch_group_manage);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "小组批量管理", false);
        classId = getIntent().getStringExtra("classId");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        courseType = getIntent().getStringExtra("courseType");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        dismissDialog();
        // First fetch; the reply is handled under getGroupManageData in onMessage.
        presenter.getGroupManageData(classId, courseType);
        removeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectSelection();
                if (hasSelection) {
                    Intent intent = new Intent(BatchGroupManageActivity.this, SelectGroupActivity.class);
                    intent.putExtra("classId", classId);
                    // The casts require groupList to be an ArrayList as returned by getItems;
                    // selectedStus is one by declaration.
                    intent.putParcelableArrayListExtra("listInfos", (ArrayList<GroupManageListInfo>) groupList);
                    intent.putParcelableArrayListExtra("selectStuInfos", (ArrayList<GroupManageStuInfo>) selectedStus);
                    intent.putExtra("studentIdStr", studentIdStr);
                    intent.putExtra("fromGroupIdStr", fromGroupIdStr);
                    intent.putExtra("courseType", courseType);
                    // This request code is matched in onActivityResult, which reloads the groups
                    // when the move screen returns RESULT_OK.
                    startActivityForResult(intent, 10014);
                } else {
                    showMessage("请先选择组员！");
                }
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectSelection();
                if (hasSelection) {
                    showDeleteDialog();
                } else {
                    showMessage("请先选择组员！");
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // A successful reply replaces groupList and redraws all group blocks, which discards
            // any check marks shown before.
            case R.id.getGroupManageData:
                if (handleResult(msg)) {
                    groupManageInfo = (GroupManageInfo) ((InfoResult) msg.obj).getData();
                    groupList = groupManageInfo.getItems();
                    renderGroups();
                }
                break;
            // Whether or not the delete succeeded, the selection summary is reset and a fresh
            // fetch is requested; only the success toast depends on the result.
            case R.id.changeStudentGroup:
                if (handleResult(msg)) {
                    showMessage("删除成功");
                }
                resetSelection();
                dismissDialog();
                presenter.getGroupManageData(classId, courseType);
                break;
        }
    }

    /**
     * Two-button confirmation at 0.7 of the width and 0.4 of the height ratio; confirming sends
     * changeStudentGroup with the selected student ids, the class and the source group ids, and an
     * empty fourth argument, and onMessage reports the reply as a deletion.
     */
    public void showDeleteDialog() {
        final CustomDialog deleteDialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f).setHeightRatio(0.4f).setOnClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        dismissDialog();
                        presenter.changeStudentGroup(studentIdStr,  classId, fromGroupIdStr, "");

                    }
                }).create();
        deleteDialog.show();
        // The message and button texts are filled in after show(), through views looked up on the
        // created dialog.
        TextView contentTxt = deleteDialog.getView(R.id.dialog_txt);
        Button okBtn = deleteDialog.getView(R.id.ok_btn);
        Button cancelBtn = deleteDialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        // Uses the count from the collectSelection call made just before, e.g. 3 checked students
        // ask to confirm deleting 3 members.
        contentTxt.setText("是否确定删除" + selectedCount + "名组员？");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK from the move screen triggers a reload; cancelling leaves the
            // current grids and their checks as they are.
            if (requestCode == 10014) {
                dismissDialog();
                presenter.getGroupManageData(classId, courseType);
            }
        }
    }

    @Override
    public void onBackPressed(){
        finishWithResult();
    }
}
