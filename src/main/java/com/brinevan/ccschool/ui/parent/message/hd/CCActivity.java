/*
 * Lists activities for one school, filtered by a search keyword, and lets the parent switch school
 * from a bottom menu. onInitView picks the first school from AppUtils' sorted list, wires the
 * controls and requests the list. Every request goes through ParentRequester with the current
 * schoolId and keyword, and replies come back to onMessage. The school list is fetched only on the
 * first tap of the school label and then reused. Tapping an activity opens CCDetailActivity with
 * request code 10001, and an OK result reloads the list.
 */
package com.brinevan.ccschool.ui.parent.message.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdListInfo;
import com.brinevan.ccschool.ui.parent.message.hd.adapter.HdListAdapter;
import com.brinevan.ccschool.ui.parent.message.hd.view.SearchView;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CCActivity extends MyBasicActivty {

    @BindView(R.id.left_lay)
    private View leftLay;
    @BindView(R.id.school_lay)
    private TextView schoolTxt;
    @BindView(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BindView(R.id.search_txt)
    private TextView searchTxt;
    @BindView(R.id.search_view)
    private SearchView searchView;
    @BindView(R.id.hd_title_view)
    private View hdTitleView;

    private HdListAdapter adapter;

    /**
     * Replaced rather than mutated by each successful list reply. The adapter receives the new
     * list through setNewData.
     */
    private List<HdListInfo> hdList = new ArrayList<>();

    private ParentRequester presenter;

    /**
     * Starts empty and changes only when the search button is tapped. Refreshes and school changes
     * therefore reuse the last searched text, not what is typed now.
     */
    private String keyword = "";

    /**
     * Empty until the first getSchoolInfoList reply. While it is empty, tapping the school label
     * fetches the schools instead of showing the menu.
     */
    private List<SchoolInfo> schools = new ArrayList<>();

    /**
     * Stays null if AppUtils has no schools, and the first list request is then sent without a
     * school.
     */
    private String schoolId;

    private List<MenuItem> menuItems = new ArrayList<>();

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HdListAdapter(R.layout.activity_cc_item, hdList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(CCActivity.this, CCDetailActivity.class);
            intent.putExtra("schoolId", adapter.getItem(position).getSchoolID());
            intent.putExtra("activiId", adapter.getItem(position).getID());
            // The school name is read from the label, which is set together with schoolId on each
            // choice.
            intent.putExtra("schoolName", schoolTxt.getText().toString());
            startActivityForResult(intent, 10001);
        });
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        AppUtils.setLinearHeightWithStatusBar(hdTitleView, this);

        presenter = createLogic(new ParentRequester(this));

        // The sorted list is read again for each use, and its elements are cast to SchoolInfo.
        if (AppUtils.getSortedSchoolList() != null && AppUtils.getSortedSchoolList().size() > 0) {
            schoolId = ((SchoolInfo) AppUtils.getSortedSchoolList().get(0)).getSchoolId();
            schoolTxt.setText(((SchoolInfo) AppUtils.getSortedSchoolList().get(0)).getSchoolName());
        }

        leftLay.setOnClickListener(v -> closeWithResult());

        schoolTxt.setOnClickListener(v -> {
            if (schools.size() > 0) {
                showSchoolMenu();
            } else {
                dismissDialog();
                presenter.getSchoolInfoList();
            }
        });

        // Pull-to-refresh repeats the request with the current school and committed keyword. The
        // spinner is stopped in onMessage.
        swipeRefresh.setOnRefreshListener(() -> presenter.getActivityFileList(schoolId, keyword));

        searchTxt.setOnClickListener(v -> {
            keyword = searchView.getText().toString();
            dismissDialog();
            presenter.getActivityFileList(schoolId, keyword);
        });

        setupList();

        dismissDialog();
        presenter.getActivityFileList(schoolId, keyword);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getActivityFileList:
                // The spinner stops before the result check so a failed reply does not leave it
                // running.
                swipeRefresh.setRefreshing(false);
                if (handleResult(message)) {
                    hdList = ((InfoResult) message.obj).getRawListData();
                    adapter.setNewData(hdList);
                }
                break;
            case R.id.getSchoolInfoList:
                if (handleResult(message)) {
                    schools = ((InfoResult) message.obj).getRawListData();
                    showSchoolMenu();
                }
                break;
        }
    }

    /**
     * Rebuilds the menu from schools on each call, and clearing menuItems first keeps entries from
     * piling up across calls. Each entry's listener captures its own school, so choosing one sets
     * schoolId and the label and reloads with the current keyword.
     */
    public void showSchoolMenu() {
        final BottomMenuFragment fragment = new BottomMenuFragment();
        menuItems.clear();
        for (final SchoolInfo school : schools) {
            MenuItem item = new MenuItem();
            item.setSubtitle(school.getSchoolName());
            item.setTag(school.getSchoolId());
            item.setListener(new MenuItemClickListener(fragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    schoolId = school.getSchoolId();
                    schoolTxt.setText(school.getSchoolName());
                    dismissDialog();
                    presenter.getActivityFileList(schoolId, keyword);
                }
            });
            menuItems.add(item);
        }

        fragment.setMenuItems(menuItems);
        fragment.show(getFragmentManager(), "LoginActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CCDetailActivity returns OK only after its order screen returned OK, so the list is
        // reloaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                presenter.getActivityFileList(schoolId, keyword);
            }
        }
    }

    private void closeWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
    }
}
