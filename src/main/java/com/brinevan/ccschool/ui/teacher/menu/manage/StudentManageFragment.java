/*
 * Shows the students of one class in a pull-to-refresh list and lets the teacher grant or revoke a
 * student's study-minister role from a popup. onRootViewReady reads the class id and course type
 * from the arguments, wires the adapter and listeners, and starts the first load. Swipes and
 * successful role changes repeat the same request. Replies arrive in onMessage, keyed by request
 * id: the list reply replaces the adapter data and the total label, and the role reply shows a
 * toast chosen by ministerState, then reloads. ministerState is written in the dialog click before
 * the role request and read when its reply arrives.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.manage.StudentManageInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.StudentManageAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudentManageFragment extends BasicFragment {
    @BindView(R.id.refresh_view)
    private SwipeRefreshLayout refreshLayout;
    @BindView(R.id.student_total_txt)
    private TextView studentTotalText;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Request object obtained through createLogic; its results are handled in onMessage under the
     * matching request id.
     */
    private SchoolApiRequest presenter;
    private StudentManageAdapter studentAdapter;
    /**
     * Initial backing list handed to the adapter; onMessage later replaces this reference with
     * each list received from the server.
     */
    private List<StudentManageInfo> students = new ArrayList<>();
    private String classId;
    private String courseType;

    /**
     * Target role sent with the last setStudyMinister request: 1 to grant, 0 to revoke. onMessage
     * reads it to pick the success toast, so it must be set before that request is sent.
     */
    private int ministerState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.teacher_fragment_student_manage, this);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        // Both arguments are required, so getArguments() must be non-null here. The same two
        // values are reused for every reload.
        classId = getArguments().getString("classId");
        courseType = getArguments().getString("courseType");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        studentAdapter = new StudentManageAdapter(R.layout.teacher_fragment_student_manage_item, students);
        recyclerView.setAdapter(studentAdapter);
        studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem resolves the tapped row from the adapter's current data, so the dialog
                // reflects the most recently loaded list.
                showStudentDialog(studentAdapter.getItem(position));
            }
        });
        initRefresh();
        // Only the first load shows the loading overlay; swipe refreshes rely on the refresh
        // spinner instead.
        showLoading();
        presenter.getStuManageData(classId, courseType);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getStuManageData(classId, courseType);
            }
        });
    }

    /**
     * Builds the popup for one student and then fills its views from info. The button toggles the
     * role: a current minister (isStudyMinister 1) is sent state 0, and anyone else is sent state
     * 1.
     */
    public void showStudentDialog(final StudentManageInfo info) {
        CustomDialog dialog = new CustomDialog(getActivity())
                .setLayout(R.layout.layout_student_manage_dialog)
                .setWidthScale(0.7f)
                .setDimAmount(0.5f)
                .setOnClickListener(R.id.dialog_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window v, Dialog dialog) {
                        // The dialog closes before the request is sent; the list is reloaded only
                        // after the server confirms, in onMessage.
                        dialog.dismiss();
                        if (info.getIsStudyMinister() == 1) {
                            ministerState = 0;
                        } else {
                            ministerState = 1;
                        }
                        showLoading();
                        presenter.setStudyMinister(classId, info.getStuId(), ministerState);
                    }
                })
                .build();
        dialog.show();
        TextView confirmBtn = dialog.findView(R.id.dialog_btn);
        SimpleDraweeView headImg = dialog.findView(R.id.head_img);
        TextView stuNameTxt = dialog.findView(R.id.stu_name_txt);
        View xxWyLay = dialog.findView(R.id.xx_wy_lay);
        TextView classNameTxt = dialog.findView(R.id.class_name_txt);
        View groupLay = dialog.findView(R.id.group_lay);
        TextView groupNameTxt = dialog.findView(R.id.group_name_txt);
        Phoenix.with(headImg).load(info.getStuHeadicon());
        stuNameTxt.setText(info.getStuName());
        // When a student is both minister and headman, the group name is read as two
        // slash-separated parts: the first goes to the class label and the second to the group
        // label. For example, "A/B" shows "(A)" and "(B)". With only one role, the whole unsplit
        // string goes into that one label.
        String[] groupNames = info.getStuGroupName().split("/");
        if (info.getIsStudyMinister() == 1) {
            xxWyLay.setVisibility(View.VISIBLE);
            // The button text and the minister row depend only on the minister flag. The headman
            // row below is decided separately, so both rows can show at once.
            confirmBtn.setText("取消学习委员身份");
            if (info.getIsHeadman() == 0) {
                classNameTxt.setText("(" + info.getStuGroupName() + ")");
            } else {
                classNameTxt.setText(String.format("(%s)", groupNames[0]));
            }
        } else {
            xxWyLay.setVisibility(View.GONE);
            confirmBtn.setText("设为学习委员");
        }
        if (info.getIsHeadman() == 1) {
            groupLay.setVisibility(View.VISIBLE);
            if (info.getIsStudyMinister() == 0) {
                groupNameTxt.setText("(" + info.getStuGroupName() + ")");
            } else {
                groupNameTxt.setText(String.format("(%s)", groupNames[1]));
            }
        } else {
            groupLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStuManageData:
                // The spinner stops whether or not the request succeeded; handleResult decides
                // whether the data is applied.
                refreshLayout.setRefreshing(false);
                if (handleResult(msg)) {
                    InfoResult data = (InfoResult) msg.obj;
                    // Reassigning the field does not by itself change what the adapter shows;
                    // setNewData below hands the new list to the adapter.
                    students = data.getRawListData();
                    // The total comes from the size of the list just received, so 30 entries show
                    // a count of 30.
                    studentTotalText.setText(String.format("所有学生（%d）", students.size()));
                    studentAdapter.setNewData(students);
                }
                break;
            case R.id.setStudyMinister:
                if (handleResult(msg)) {
                    // ministerState still holds the value sent with the request, so 0 means the
                    // role was revoked and 1 means it was granted.
                    if (ministerState == 0) {
                        showToast("取消学习委员成功！");
                    } else {
                        showToast("设置学习委员成功！");
                    }
                    // Reloading refreshes the row tags, and the next dialog opened from the list
                    // reflects the changed role.
                    presenter.getStuManageData(classId, courseType);
                }
                break;
        }
    }
}
