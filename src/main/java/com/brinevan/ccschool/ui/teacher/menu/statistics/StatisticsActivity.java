/*
 * Shows a fixed two-column grid of statistics categories and opens the detail screen for the
 * tapped one. onInitView first fills itemList through initItems and then passes that list to the
 * adapter, so the entries exist before the adapter is built. Each entry carries an icon, a label
 * and an integer type. Only the type is passed on, as the "intType" extra of
 * StatisticsDetailActivity.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.statistics.StatisticsInfo;
import com.brinevan.ccschool.ui.teacher.menu.statistics.adapter.StatisticsAdapter;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends MyBasicActivty {

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    private StatisticsAdapter statisticsAdapter;

    /**
     * Backs the adapter directly; initItems only appends, so calling it a second time would add
     * the eight entries again.
     */
    private List<StatisticsInfo> itemList = new ArrayList<>();

    /**
     * Scratch reference reused by initItems for each new entry; after it runs, it points at the
     * last entry added.
     */
    private StatisticsInfo currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_statistics);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "统计", false);
        initItems();

        // Two columns lay the eight entries out in four rows, in the order initItems adds them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        statisticsAdapter = new StatisticsAdapter(R.layout.teacher_activity_statistics_item,
                itemList, this);
        recyclerView.setAdapter(statisticsAdapter);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        //bean的点击事件
        statisticsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(StatisticsActivity.this, StatisticsDetailActivity.class);
                // Sends the entry's type code, not its position: tapping position 2 (the third
                // entry) sends 7, because the codes follow their own order rather than the list
                // order.
                intent.putExtra("intType", statisticsAdapter.getItem(position).getType());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the eight entries in display order, giving each a drawable, a label and a type code.
     * The codes used are 8, 5, 7, 6, 3, 1, 4 and 2, each appearing once. The method is public, but
     * it has no guard against being called twice, and every call appends to itemList.
     */
    public void initItems() {
        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.inform_icon);
        currentItem.setItemName("通知发布");
        currentItem.setType(8);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.ly_msg);
        currentItem.setItemName("留言回复");
        currentItem.setType(5);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.msg_kt_icon);
        currentItem.setItemName("课堂评价");
        currentItem.setType(7);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.home_work_icon);
        currentItem.setItemName("任务布置");
        currentItem.setType(6);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.msg_photo_icon);
        currentItem.setItemName("个人照片数");
        currentItem.setType(3);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.class_photo_icon);
        currentItem.setItemName("班级照片数");
        currentItem.setType(1);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.gr_video_icon);
        currentItem.setItemName("个人视频数");
        currentItem.setType(4);
        itemList.add(currentItem);

        currentItem = new StatisticsInfo();
        currentItem.setDrawable(R.drawable.class_video_icon);
        currentItem.setItemName("班级视频数");
        currentItem.setType(2);
        itemList.add(currentItem);
    }

}
