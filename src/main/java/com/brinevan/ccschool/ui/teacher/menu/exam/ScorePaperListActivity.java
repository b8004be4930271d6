/*
 * Lists the score papers of one of the teacher's classes, starting with the first class in the
 * sorted class list. Tapping the title opens a bottom menu of all classes; picking one stores its
 * id in the key-value cache, retitles the screen and requests that class's papers again. Every
 * successful reply rebuilds the adapter in initAdapter. Tapping a paper opens
 * ScorePaperDetailActivity with the paper record and the current class id.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperListInfo;
import com.brinevan.ccschool.ui.teacher.menu.exam.adapter.ScorePaperListAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ScorePaperListActivity extends MyBasicActivty {

    /**
     * Not injected; initTitleBar finds it in the custom title layout from getTitleLayoutId.
     */
    private TextView titleTxt;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private SchoolApiRequest presenter;
    private KeyValueStore cache;

    private String classId;

    private ScorePaperListAdapter adapter;

    private List<ClassInfo> classList = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();

    private List<ScorePaperListInfo> scorePaperList = new ArrayList<>();

    @Override
    protected void onInitView() {
        super.onInitView();
        cache = new KeyValueStore();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        classList = AppUtils.getSortedClassList();
        // At least one class is needed here, because get(0) throws on an empty list.
        classId = classList.get(0).getClassId();

        initTitleBar();

        dismissDialog();
        presenter.getScorePaperList(classId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == R.id.getScorePaperList) {
            if (handleResult(msg)) {
                InfoResult infoResult = (InfoResult) msg.obj;
                scorePaperList = infoResult.getRawListData();
                initAdapter();
            }
        }
    }

    /**
     * Adds one item per class to menuItems without clearing it, so callers must clear the list
     * first; the title click does this, and without it items would repeat on each opening.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo info : classList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(info.getClassName());
            // The tag carries the class id that the click handler reads back.
            menuItem.setTag(info.getClassId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    // Switching class updates the field read by the detail intent, persists the
                    // choice under "classId", retitles the screen and reloads the papers.
                    classId = item.getTag();
                    cache.putString("classId", classId);
                    titleTxt.setText(item.getSubtitle());
                    dismissDialog();
                    presenter.getScorePaperList(classId);
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "TimeTableActivity");
    }

    /**
     * Needs classList to be filled first, because the initial title is taken from its first entry.
     */
    public void initTitleBar() {
        View titleView = getTitleView();
        View leftLay = titleView.findViewById(R.id.left_lay);
        ImageView rightDatImg = titleView.findViewById(R.id.right_data_view);
        rightDatImg.setVisibility(View.INVISIBLE);
        titleTxt = titleView.findViewById(R.id.title_class_txt);
        titleTxt.setText(classList.get(0).getClassName());
        titleTxt.setOnClickListener(v -> {
            menuItems.clear();
            showClassMenu();
        });
        leftLay.setOnClickListener(v -> finish());
    }

    /**
     * A new adapter is created for every reply, so the click listener below is registered again on
     * each one.
     */
    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ScorePaperListAdapter(R.layout.teacher_activity_score_paper_list_item, scorePaperList);

        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(ScorePaperListActivity.this, ScorePaperDetailActivity.class);
            // The lambda reads the adapter field, which always points to the newest adapter; the
            // extra keys match those read by ScorePaperDetailActivity.
            intent.putExtra("paperListInfo", adapter.getItem(position));
            intent.putExtra("classId", classId);
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_score_paper_list);
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_assessment_title;
    }
}
