/*
 * Lists the teacher's classes and opens ClassManageActivity for the tapped one. onInitView builds
 * the adapter before it requests getClassInfoList, and onMessage then swaps the reply's rows into
 * that adapter. The tapped row's class name, id and course type go along as extras, and leaving
 * this screen reports RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.manage.ClassManageInfo;
import com.brinevan.ccschool.ui.teacher.menu.manage.adapter.ClassManageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassManageListActivity extends MyBasicActivty {
    private SchoolApiRequest presenter;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private ClassManageAdapter classAdapter;

    /**
     * Starts empty so the adapter can be built before the reply arrives; the reply's list then
     * replaces it instead of being copied into it.
     */
    private List<ClassManageInfo> classInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_class_manage_list);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        setTitleBar(true, "班级管理", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        // The adapter has to exist before the request, because onMessage calls setNewData on it.
        initAdapter();
        dismissDialog();
        presenter.getClassInfoList();
    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassInfoList:
                if (handleResult(msg)) {
                    // A failed reply leaves the previous rows, or the empty view, in place.
                    classInfos = ((InfoResult) msg.obj).getRawListData();
                    classAdapter.setNewData(classInfos);
                }
                break;
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        classAdapter = new ClassManageAdapter(R.layout.teacher_activity_class_manage_list_item, classInfos);
        // Binding the adapter first lets setEmptyView inflate the layout id against this
        // RecyclerView; the empty layout shows whenever the list has no rows.
        classAdapter.bindToRecyclerView(recyclerView);
        classAdapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ClassManageListActivity.this, ClassManageActivity.class);
                // The tapped row is read back from the adapter, so this always matches the data
                // most recently set by onMessage.
                intent.putExtra("className", classAdapter.getItem(position).getClassName());
                intent.putExtra("classId", classAdapter.getItem(position).getClassId());
                intent.putExtra("courseType", classAdapter.getItem(position).getCourseType());
                // Started without a request code, so the RESULT_OK that ClassManageActivity sets
                // is not acted on here.
                startActivity(intent);
            }
        });
    }

    /**
     * 结束并返回成功
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed(){
        finishWithResult();
    }
}
