/*
 * Lists the classmates who submitted a homework job. The list is requested once, using the jobId
 * and classId from the intent, and shown in a RecyclerView through HomeWorkStuAdapter. Tapping a
 * row opens HomeWorkStuDetailActivity with that row's item passed as a Parcelable extra.
 */
package com.brinevan.ccschool.ui.parent.menu.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.HomeWorkStuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 提交作业学生列表页面
 * </p>
 */

public class HomeWorkStuActivity extends BasicActivity {

    @BindView(R.id.work_stu_list)
    private RecyclerView stuListView;

    public SchoolApiRequest workLogic;

    private String jobId;
    private String classId;
    private List<TWorkStuInfo> stuList = new ArrayList<TWorkStuInfo>();

    private HomeWorkStuAdapter stuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_stu);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        setTitleBar(true, "同学作业", false);

        workLogic = registerLogic(new SchoolApiRequest(this));

        this.jobId = getIntent().getStringExtra("jobId");
        this.classId = getIntent().getStringExtra("classId");

        stuListView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts on the empty list and shows the empty-state layout until data
        // arrives.
        stuAdapter = new HomeWorkStuAdapter(R.layout.activity_home_work_datail_item, stuList);
        stuAdapter.openLoadAnimation(1);
        stuAdapter.bindToRecyclerView(stuListView);
        stuListView.setAdapter(stuAdapter);
        stuAdapter.setEmptyView(R.layout.layout_date_empty_view);

        showLoading();
        workLogic.getDoneJobStuList(jobId, classId);

        stuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent workStuIntent = new Intent(HomeWorkStuActivity.this, HomeWorkStuDetailActivity.class);
                // The item is cast to Parcelable, so TWorkStuInfo has to implement Parcelable for
                // this extra to work.
                workStuIntent.putExtra("stuWorkInfo", (Parcelable) stuAdapter.getItem(position));
                startActivity(workStuIntent);
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            case R.id.getDoneJobStuList:
                if (checkResponse(msg)) {
                    // On success the reply's raw list replaces stuList and is handed to the
                    // adapter. On failure the list keeps its earlier contents.
                    stuList = ((InfoResult<TWorkStuInfo>) msg.obj).getRawListData();
                    stuAdapter.setNewData(stuList);
                }
                break;
            default:
                break;
        }
    }
}
