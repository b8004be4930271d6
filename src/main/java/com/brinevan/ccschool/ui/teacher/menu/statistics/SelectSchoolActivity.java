/*
 * Lets the user pick a school from area-grouped lists passed in by the launching activity, then
 * returns that choice. The area list is read from the "infoList" intent extra. The first area is
 * preselected, and its schools fill the second list. Tapping an area swaps the school list and
 * stores that area's name in selectedAreaName. A school tap then returns that name with the
 * school's id and name as an OK result and closes the screen.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.statistics.AreaListInfo;
import com.brinevan.ccschool.ui.teacher.menu.statistics.adapter.AreaListAdapter;
import com.brinevan.ccschool.ui.teacher.menu.statistics.adapter.SchoolListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 *
 */
public class SelectSchoolActivity extends MyBasicActivty {

    @BindView(R.id.area_list)
    private RecyclerView areaRecycler;

    private AreaListAdapter areaAdapter;

    /**
     * Replaced in onInitView by the intent's list, which is null when the extra is absent, so this
     * initial empty list is not kept.
     */
    private List<AreaListInfo> areaInfoList = new ArrayList<>();

    @BindView(R.id.school_list)
    private RecyclerView schoolRecycler;

    private SchoolListAdapter schoolAdapter;

    /**
     * Name of the area whose schools are shown; it stays null when no areas were passed, and the
     * "areaName" result extra is then null.
     */
    private String selectedAreaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_select_school);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "选择校区", false);
        setLeftButtonIconSize(R.drawable.left_finsh, CacheDirUtils.dpToPx(this, 14.0F),
                CacheDirUtils.dpToPx(this, 14.0F));
        areaInfoList = getIntent().getParcelableArrayListExtra("infoList");
        areaRecycler.setLayoutManager(new LinearLayoutManager(this));
        schoolRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Guards the first-area preselection and the initial school data against a null or empty
        // area list; with no areas, the school adapter starts with null data.
        boolean hasAreas = areaInfoList != null && areaInfoList.size() > 0;
        if (hasAreas) {
            selectedAreaName = areaInfoList.get(0).getAreaName();
        }
        areaAdapter = new AreaListAdapter(R.layout.teacher_activity_select_school_item,
                areaInfoList);
        areaAdapter.setSelectedPosition(0);

        areaRecycler.setAdapter(areaAdapter);
        // Both lists share one row layout, and the school list starts on the first area's schools
        // to match selected position 0 above.
        schoolAdapter = new SchoolListAdapter(R.layout.teacher_activity_select_school_item,
                hasAreas ? areaInfoList.get(0).getSchoolList() : null);

        schoolRecycler.setAdapter(schoolAdapter);

        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedAreaName = areaAdapter.getItem(position).getAreaName();
                // The new selection index is set before the full refresh below, so every area row
                // is redrawn against the new selection.
                areaAdapter.setSelectedPosition(position);
                schoolAdapter.setNewData(areaAdapter.getItem(position).getSchoolList());
                areaAdapter.notifyDataSetChanged();
            }
        });

        schoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("schoolId", schoolAdapter.getItem(position).getSchoolId());
                intent.putExtra("schoolName", schoolAdapter.getItem(position).getSchoolName());
                // The area name comes from the last area tap or from the initial first area, not
                // from the tapped school item.
                intent.putExtra("areaName", selectedAreaName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
