/*
 * Lets a teacher build a group from a class: it loads the class's students, lets them be checked
 * into the group, lets one selected member be marked as head, and submits the group. Two adapters
 * share the same StudentManageInfo objects: stuAdapter lists every student with a checked flag,
 * and refreshSelectedStudents copies the checked ones into selectedStudents, which groupAdapter
 * shows along the top. Replies arrive in onMessage keyed by request id. The student list reply
 * fills stuAdapter, and a passing createGroup reply returns RESULT_OK and closes the screen.
 * Leaving with a typed name or any selection first asks for confirmation.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageStuInfo;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.CheckableStudentAdapter;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.SizedStudentAdapter;
import com.brinevan.ccschool.ui.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class AddGroupActivity extends MyBasicActivty {

    @BindView(R.id.switch_btn)
    private SwitchButton switchButton;

    @BindView(R.id.select_stu_num_txt)
    private TextView selectStuNumTxt;

    @BindView(R.id.select_recyclerView)
    private RecyclerView selectRecyclerView;

    @BindView(R.id.student_recyclerView)
    private RecyclerView studentRecyclerView;

    @BindView(R.id.group_name_txt)
    private EditText groupNameEdit;

    /**
     * Read from the "classId" extra and sent with both the student list request and createGroup.
     */
    private String classId;

    private SchoolApiRequest groupPresenter;

    //选择的组员
    private List<StudentManageInfo> selectedStudents = new ArrayList<>();

    //班级全部学生
    private List<StudentManageInfo> stuList = new ArrayList<>();

    private SizedStudentAdapter groupAdapter;

    private CheckableStudentAdapter stuAdapter;

    private int screenWidth;

    private int itemWidth;

    //开关状态
    private int groupStatus = 1;

    /**
     * From the "from" extra, defaulting to 0. Only the value 1 makes onMessage add
     * selectedStuInfos to the loaded list as already-checked students.
     */
    private int fromSource;

    //需要默认选中的组员信息
    private List<GroupManageStuInfo> selectedStuInfos = new ArrayList<>();

    private String courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_add_group);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "创建小组", true);
        setRightText(R.string.qd_txt);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        classId = getIntent().getStringExtra("classId");
        courseType = getIntent().getStringExtra("courseType");
        fromSource = getIntent().getIntExtra("from", 0);
        // getParcelableArrayListExtra gives null when the extra is absent. The list is only
        // iterated when fromSource is 1.
        selectedStuInfos = getIntent().getParcelableArrayListExtra("selectStuInfos");
        groupPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        screenWidth = DensityUtil.getDisplayWidth(this);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = groupNameEdit.getText().toString().trim();
                // The name is trimmed first, so "  a " counts as one character and is rejected.
                // Only the lower bound of 2 is checked here.
                if (groupName.length() < 2) {
                    showToast("小组名称长度为（2-10个字）");
                    return;
                }
                if (selectedStudents.size() == 0) {
                    showToast("请选择小组成员");
                    return;
                }
                // The createGroup case in onMessage finishes the screen only when checkResponse
                // passes.
                showLoading();
                String status = "";
                String students = buildStudentJson();
                groupPresenter.createGroup(status, classId, groupNameEdit.getText().toString().trim(),
                        students, groupStatus, courseType);
            }
        });
        // The switch starts from groupStatus, which is 1. Each switch event maps status 1 to 1 and
        // anything else to 0, so createGroup gets 0 or 1.
        switchButton.setCurrentStatus(groupStatus);
        switchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitch() {
                if (switchButton.getCurrentStatus() == 1) {
                    groupStatus = 1;
                } else {
                    groupStatus = 0;
                }
            }
        });
        // initAdapter has to run before the request below, because the reply handled in onMessage
        // writes into stuAdapter and groupAdapter.
        initAdapter();
        showLoading();
        groupPresenter.getClassStuListData(classId, courseType, "");
        selectStuNumTxt.setText(String.format("已选小组成员（%d）", selectedStudents.size()));
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassStuListData:
                if (checkResponse(msg)) {
                    InfoResult inforResult = (InfoResult) msg.obj;
                    // The field is replaced by the server list, so setNewData below has to hand
                    // this new list to stuAdapter.
                    stuList = inforResult.getRawListData();
                    // With fromSource 1, each preset member becomes a checked, non-head student
                    // appended after the server list. These students then show as checked in the
                    // list and appear in the top row.
                    if (fromSource == 1) {
                        for (GroupManageStuInfo item : selectedStuInfos) {
                            StudentManageInfo studentManageInfo = new StudentManageInfo();
                            studentManageInfo.setStuHeadicon(item.getStuHeadicon());
                            studentManageInfo.setIsHeadman(0);
                            studentManageInfo.setIsChecked(1);
                            studentManageInfo.setStuId(item.getStuId());
                            studentManageInfo.setStuName(item.getStuName());
                            stuList.add(studentManageInfo);
                        }
                    }
                    stuAdapter.setNewData(stuList);
                    // For a null or empty list the selection and its count are left as they were.
                    if (stuList != null && stuList.size() > 0) {
                        refreshSelectedStudents();
                    }
                }
                break;
            case R.id.createGroup:
                if (checkResponse(msg)) {
                    //成功
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void handleBack() {
        // The name is not trimmed here, so a name made only of spaces still brings up the
        // confirmation dialog.
        if (TextUtils.isEmpty(groupNameEdit.getText().toString()) && selectedStudents.size() <= 0) {
            finish();
        } else {
            showExitConfirmDialog();
        }
    }

    /**
     * 编辑继续还是保存
     */
    public void showExitConfirmDialog() {
        // 否 only closes the dialog and keeps the screen open. 是 closes it and finishes the
        // activity without creating the group.
        CustomDialog customDialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f)
                .setHeightRatio(0.4f).setClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        customDialog.show();
        TextView dialogTxt = customDialog.getView(R.id.dialog_txt);
        Button okBtn = customDialog.getView(R.id.ok_btn);
        Button cancelBtn = customDialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        dialogTxt.setText("编辑内容还未保存，是否退出？");
    }

    /**
     * 设为组长
     *
     * @param position position
     */
    public void showHeadmanDialog(final int position) {
        // The student comes from groupAdapter, so position indexes the selected members, not the
        // full class list.
        final StudentManageInfo studentManageInfo = groupAdapter.getItem(position);
        CustomDialog customDialog = new CustomDialog(this).setLayout(R.layout.layout_student_manage_dialog).
                setWidthRatio(0.7f).setHeightRatio(0.5f).setClickListener(R.id.dialog_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        // Making someone head first clears the first other member found with
                        // isHeadman 1, so there is still at most one head if there was at most one
                        // before. Picking the current head just removes the flag. Example: with
                        // members A (head) and B, choosing B sets A to 0 and B to 1.
                        if (studentManageInfo.getIsHeadman() != 1) {
                            for (int i = 0; i < groupAdapter.getData().size(); i++) {
                                StudentManageInfo temp = groupAdapter.getData().get(i);
                                if (temp.getIsHeadman() == 1) {
                                    temp.setIsHeadman(0);
                                    groupAdapter.setData(i, temp);
                                    break;
                                }
                            }
                            studentManageInfo.setIsHeadman(1);
                        } else {
                            studentManageInfo.setIsHeadman(0);
                        }
                        // The same object is also in stuAdapter's data, so this flag is the one
                        // buildStudentJson reads later.
                        groupAdapter.setData(position, studentManageInfo);
                    }
                }).build();
        customDialog.show();
        TextView confirmTxt = customDialog.getView(R.id.dialog_btn);
        SimpleDraweeView headImg = customDialog.getView(R.id.head_img);
        TextView stuNameTxt = customDialog.getView(R.id.stu_name_txt);
        View xxWyLay = customDialog.getView(R.id.xx_wy_lay);
        View groupLay = customDialog.getView(R.id.group_lay);
        Phoenix.with(headImg).load(studentManageInfo.getStuHeadicon());
        stuNameTxt.setText(studentManageInfo.getStuName());
        // groupLay is shown only for the current head, and the button text names the action the
        // button will take.
        if (studentManageInfo.getIsHeadman() == 1) {
            groupLay.setVisibility(View.VISIBLE);
            confirmTxt.setText("取消组长身份");
        } else {
            groupLay.setVisibility(View.GONE);
            confirmTxt.setText("设为组长");
        }
        xxWyLay.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void refreshSelectedStudents() {
        // The list is rebuilt in stuAdapter's order, so the top row follows the class list order
        // rather than the order in which students were tapped.
        selectedStudents.clear();
        for (StudentManageInfo studentManageInfo : stuAdapter.getData()) {
            if (studentManageInfo.getIsChecked() == 1) {
                selectedStudents.add(studentManageInfo);
            }
        }
        groupAdapter.setNewData(selectedStudents);
        selectStuNumTxt.setText(String.format("已选小组成员（%d）", selectedStudents.size()));
    }

    /**
     * Example: members s1 (head) and s2 give
     * [{"studentId":"s1","isHead":1},{"studentId":"s2","isHead":0}], and the last object gets no
     * trailing comma. An empty selection gives [], but the confirm handler returns before that can
     * happen.
     */
    private String buildStudentJson() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (int i = 0; i < selectedStudents.size(); i++) {
            StudentManageInfo studentInfo = selectedStudents.get(i);
            buffer.append("{");
            buffer.append("\"studentId\":");
            buffer.append("\"" + studentInfo.getStuId() + "\"");
            buffer.append(",");
            buffer.append("\"isHead\":");
            buffer.append(studentInfo.getIsHeadman());
            if (i == selectedStudents.size() - 1) {
                buffer.append("}");
            } else {
                buffer.append("},");
            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecyclerView.setLayoutManager(linearLayoutManager);
        // The space left after subtracting 40 is split into six: with screenWidth 1080 and dip2px
        // giving 120 for 40, itemWidth is (1080 - 120) / 6 = 160. screenWidth is set in onInitView
        // before this runs.
        itemWidth = (screenWidth - CacheDirUtils.dip2px(AddGroupActivity.this
                , 40.0F)) / 6;
        groupAdapter = new SizedStudentAdapter(R.layout
                .teacher_activity_add_group_top_item, selectedStudents, itemWidth);
        groupAdapter.bindToRecyclerView(selectRecyclerView);
        // bindToRecyclerView comes first because setEmptyView with a layout id inflates it against
        // the bound RecyclerView. The empty layout shows while no member is selected.
        groupAdapter.setEmptyView(R.layout.teacher_activity_add_group_top_empty_item);
        selectRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showHeadmanDialog(position);
            }
        });
        studentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        stuAdapter = new CheckableStudentAdapter(R.layout.teacher_activity_add_group_item
                , stuList, 0);
        studentRecyclerView.setAdapter(stuAdapter);
        stuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentManageInfo studentManageInfo = stuAdapter.getItem(position);
                // Unchecking a student also clears the head flag, so a removed member cannot stay
                // marked as head. Checking a student never sets the flag.
                if (studentManageInfo.getIsChecked() == 1) {
                    studentManageInfo.setIsHeadman(0);
                    stuAdapter.getItem(position).setIsChecked(0);
                } else {
                    stuAdapter.getItem(position).setIsChecked(1);
                }
                // After the row redraws, refreshSelectedStudents rebuilds the top row and the
                // count from the new checked flags.
                stuAdapter.notifyItemChanged(position);
                refreshSelectedStudents();
            }
        });
    }
}
