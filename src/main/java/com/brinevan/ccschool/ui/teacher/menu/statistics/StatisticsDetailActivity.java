/*
 * Shows a paged statistics list for one school, where the intent extra "intType" picks one of
 * eight column layouts and the kind of statistic requested. On startup it loads the school list,
 * selects the first school of the first area and requests page 1. Every later request (search
 * button, keyword send, pull-to-refresh, load-more) goes through SchoolApiRequest.getStatistics
 * with the shared schoolId, statType, pageIndex and keyword fields and the text of the two date
 * labels. Answers arrive in onMessage keyed by request id, where bindListData replaces or appends
 * rows depending on whether pageIndex was still 1, then advances pageIndex. A school chosen in
 * SelectSchoolActivity only updates the shared fields, so it takes effect with the next request.
 */
package com.brinevan.ccschool.ui.teacher.menu.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.statistics.AreaListInfo;
import com.brinevan.ccschool.logic.model.teacher.statistics.StatisticDetailInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.teacher.menu.statistics.adapter.StatisticDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 统计详情
 **/
public class StatisticsDetailActivity extends MyBasicActivty {

    /**
     * onInitView grows this bar by the status bar height, since the immersion bar is switched off
     * below.
     */
    @BindView(R.id.top_bar_lay)
    private View topBarLay;
    @BindView(R.id.left_arrow_lay)
    private View leftArrowLay;
    @BindView(R.id.date_lay)
    private View dateLay;
    @BindView(R.id.school_lay)
    private View schoolLay;
    @BindView(R.id.school_name_txt)
    private TextView schoolNameTxt;
    /**
     * The two date labels are the only store of the chosen range: their text is sent unchanged
     * with every statistics request and checked for order only by the search button.
     */
    @BindView(R.id.start_time_txt)
    private TextView startTimeTxt;
    @BindView(R.id.end_time_txt)
    private TextView endTimeTxt;

    @BindView(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    @BindView(R.id.search_txt)
    private TextView searchTxt;

    /**
     * Visible only while the soft keyboard is up, driven by the keyboard listener in
     * initReplyView.
     */
    @BindView(R.id.input_edit_lay)
    private View inputEditLay;
    @BindView(R.id.reply_edit)
    private EditText replyEdit;
    @BindView(R.id.send_btn)
    private TextView sendBtn;
    /**
     * Root view watched by KeyboardHelper to detect the keyboard being shown or hidden.
     */
    @BindView(R.id.content_lay)
    private View contentLay;

    /**
     * 搜索内容title
     */
    @BindView(R.id.search_top_txt)
    private TextView searchTopTxt;
    /**
     * 搜索内容布局
     */
    @BindView(R.id.search_lay)
    private View searchLay;

    /**
     * Column headers above the list; initView sets their icons and titles per statType and hides
     * the third column for the two-column types.
     */
    @BindView(R.id.col_top_lay_1)
    private View colTopLay1;
    @BindView(R.id.col_img_1)
    private ImageView colImg1;
    @BindView(R.id.col_txt_1)
    private TextView colTxt1;
    @BindView(R.id.col_top_lay_2)
    private View colTopLay2;
    @BindView(R.id.col_img_2)
    private ImageView colImg2;
    @BindView(R.id.col_txt_2)
    private TextView colTxt2;
    @BindView(R.id.col_top_lay_3)
    private View colTopLay3;
    @BindView(R.id.col_img_3)
    private ImageView colImg3;
    @BindView(R.id.col_txt_3)
    private TextView colTxt3;

    /**
     * Read once from the "intType" extra. Values 1 to 8 choose the header layout, and the same
     * value goes to the adapter, to every statistics request and to StatisticsSmActivity.
     */
    private int statType;

    private SchoolApiRequest statisticsPresenter;

    /**
     * Together with schoolName and areaName, set either from the first school in the loaded list
     * or from the SelectSchoolActivity result.
     */
    private String schoolId;
    private String schoolName;
    private String areaName;

    private StatisticDetailAdapter statisticsAdapter;

    /**
     * Stays 0 until the first keyword is sent; from then on onMessage no longer shows or hides the
     * search bar by result count.
     */
    private int replyMode;

    @BindView(R.id.title_txt)
    private TextView titleTxt;

    /**
     * Passed whole to SelectSchoolActivity, so it must still be an ArrayList when the school
     * picker is opened, as the cast there requires.
     */
    private List<AreaListInfo> areaList = new ArrayList<>();

    /**
     * Starts as the adapter's initial empty list and is then reassigned to each page of rows as it
     * arrives.
     */
    private List<StatisticDetailInfo> detailList = new ArrayList<>();

    /**
     * Next page to request. It is reset to 1 before a fresh query and raised by bindListData after
     * each successful answer, so 1 at answer time means the answer starts a new list.
     */
    private int pageIndex = 1;
    /**
     * Empty until the send button stores the input text; it is kept for all later requests,
     * including refresh and load-more.
     */
    private String keyword = "";

    /**
     * Example: a refresh answer with pageIndex 1 replaces the rows and moves pageIndex to 2, so
     * the next load-more asks for page 2 and its answer is appended. A null list counts as zero
     * rows.
     */
    private void bindListData(boolean isRefresh, List infoList) {
        pageIndex++;
        int infoSize = (infoList == null ? 0 : infoList.size());

        // On a refresh the rows are replaced even when the list is null or empty, so the adapter's
        // empty view can show; on a later page an empty answer leaves the rows untouched.
        if (isRefresh) {
            statisticsAdapter.setNewData(infoList);
        } else {
            if (infoSize > 0) {
                statisticsAdapter.addData(infoList);
            }
        }

        // A page shorter than AppUtils.defaultPageSize, including an empty one, is taken as the
        // last page and ends load-more. isRefresh is passed as loadMoreEnd's flag, so a one-page
        // result is handled differently from the end of a longer list.
        if (infoSize < AppUtils.defaultPageSize) {
            statisticsAdapter.loadMoreEnd(isRefresh);
        } else {
            statisticsAdapter.loadMoreComplete();
        }
    }

    private void initView() {
        // Types 1, 2 and 8 show three columns and types 3 to 7 show two. Any other value,
        // including 0 when the extra is missing, leaves the headers as the layout defines them.
        switch (statType) {
            case 1:
                titleTxt.setText("班级照片数");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.VISIBLE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.class_photo_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.class_photo_2));
                colImg3.setImageDrawable(getResources().getDrawable(
                        R.drawable.class_photo_3));
                colTxt1.setText("班级人数");
                colTxt2.setText("发布次数");
                colTxt3.setText("班级照片数");
                break;
            case 2:
                titleTxt.setText("班级视频数");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.VISIBLE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.class_photo_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.class_photo_2));
                colImg3.setImageDrawable(getResources().getDrawable(
                        R.drawable.class_video_3));
                colTxt1.setText("班级人数");
                colTxt2.setText("发布次数");
                colTxt3.setText("班级视频数");
                break;
            case 3:
                titleTxt.setText("个人照片数");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.GONE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.person_photo_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.person_photo_2));
                colTxt1.setText("有照片学生占比");
                colTxt2.setText("人均照片数");
                break;
            case 4:
                titleTxt.setText("个人视频数");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.GONE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.person_photo_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.person_photo_2));
                colTxt1.setText("有视频学生占比");
                colTxt2.setText("人均视频数");
                break;
            case 5:
                titleTxt.setText("留言回复统计");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.GONE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.ly_col_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.ly_col_2));
                colTxt1.setText("回复/留言（人数）");
                colTxt2.setText("回复/留言（条数）");
                break;
            case 6:
                titleTxt.setText("任务布置统计");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.GONE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.work_col_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.work_col_2));
                colTxt1.setText("上课次数");
                colTxt2.setText("任务布置次数");
                break;
            case 7:
                titleTxt.setText("课堂评价统计");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.GONE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.work_col_1));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.pj_col_2));
                colTxt1.setText("上课次数");
                colTxt2.setText("课堂评价次数");
                break;
            case 8:
                titleTxt.setText("通知发布统计");
                colTopLay1.setVisibility(View.VISIBLE);
                colTopLay2.setVisibility(View.VISIBLE);
                colTopLay3.setVisibility(View.VISIBLE);
                colImg1.setImageDrawable(getResources().getDrawable(
                        R.drawable.tz_1_icon));
                colImg2.setImageDrawable(getResources().getDrawable(
                        R.drawable.tz_2_icon));
                colImg3.setImageDrawable(getResources().getDrawable(
                        R.drawable.tz_3_icon));
                colTxt1.setText("通知总数");
                colTxt2.setText("班级通知数");
                colTxt3.setText("个人通知数");
                break;
            default:
                break;
        }

        // The default range runs from the first day of the current month to today, both as
        // yyyy-MM-dd. On the 17th of a month, the start label shows day 01 and the end label day
        // 17 of that month.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Calendar leftCal = Calendar.getInstance();
        leftCal.set(Calendar.DAY_OF_MONTH, 1);
        leftCal.getTime();
        startTimeTxt.setText(String.format("%s",
                dateFormat.format(leftCal.getTime())));
        Calendar rightCal = Calendar.getInstance();
        rightCal.getTime();
        endTimeTxt.setText(String.format("%s",
                dateFormat.format(rightCal.getTime())));

        searchTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The labels are compared as text through AppUtils.isDateOrderValid; when the end
                // date is earlier, only a message is shown and no request goes out.
                if (AppUtils.isDateOrderValid(startTimeTxt.getText().toString(),
                        endTimeTxt.getText().toString())) {
                    dismissDialog();
                    // Going back to page 1 makes the answer replace the list instead of being
                    // appended to it.
                    pageIndex = 1;
                    statisticsPresenter.getStatistics(schoolId, statType,
                            pageIndex, keyword, startTimeTxt.getText()
                                    .toString(), endTimeTxt.getText()
                                    .toString());
                } else {
                    StatisticsDetailActivity.this
                            .showMessage("结束时间不能小于开始时间！");
                }
            }
        });

        schoolLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker gets the already loaded area list instead of fetching it again; its
                // choice comes back in onActivityResult under request code 10022.
                Intent intent = new Intent(StatisticsDetailActivity.this, SelectSchoolActivity.class);
                intent.putParcelableArrayListExtra("infoList", (ArrayList<? extends Parcelable>) areaList);
                StatisticsDetailActivity.this.startActivityForResult(intent, 10022);
            }
        });

        leftArrowLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsDetailActivity.this.finish();
            }
        });

        startTimeTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picked date only replaces the label text. The range is checked when the
                // search button is pressed, not here.
                AppUtils.showBottomDateWithFlag(StatisticsDetailActivity.this,
                        new OnDateSelectListener() {

                            @Override
                            public void onDateSelected(String date) {
                                startTimeTxt.setText(date);
                            }
                        }, true);
            }
        });

        endTimeTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.showBottomDateWithFlag(StatisticsDetailActivity.this,
                        new OnDateSelectListener() {

                            @Override
                            public void onDateSelected(String date) {
                                endTimeTxt.setText(date);
                            }
                        }, true);
            }
        });

        dateLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the StatisticsSmActivity screen for the same statistic type, passed under
                // the same "intType" key this screen reads.
                Intent intent = new Intent(StatisticsDetailActivity.this, StatisticsSmActivity.class);
                intent.putExtra("intType", statType);
                StatisticsDetailActivity.this.startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares statType so its rows match the headers chosen above; detailList here
        // is still the empty initial list.
        statisticsAdapter = new StatisticDetailAdapter(
                R.layout.teacher_activity_statistics_detail_item, detailList,
                statType);
        statisticsAdapter.bindToRecyclerView(recyclerView);
        statisticsAdapter.setEmptyView(R.layout.layout_date_empty_view);
        // Load-more is served by loadMoreData, which requests whatever page bindListData last
        // moved pageIndex to.
        statisticsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, recyclerView);
        recyclerView.setAdapter(statisticsAdapter);

        // Both helpers attach listeners that use statisticsAdapter, so they run after the adapter
        // is created.
        initReplyView();
        initRefreshListener();

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setLinearHeightWithStatusBar(topBarLay, this);

        // Must be read before initView, which lays out the headers and builds the adapter from it.
        statType = getIntent().getIntExtra("intType", 0);
        // The request object is made through createLogic, and its answers are delivered back to
        // onMessage below.
        statisticsPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        initView();
        setAutoDismiss(false);
        dismissDialog();
        // The statistics list is not requested here; it is sent only after the school list answer
        // has picked a default school.
        statisticsPresenter.getSchoolList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getSchoolList:
                if (handleResult(message)) {
                    // The first school of the first area becomes the default selection; without
                    // an area holding a school, nothing is selected and no request is sent.
                    areaList = ((InfoResult) message.obj)
                            .getRawListData();
                    if (areaList.isEmpty() || areaList.get(0).getSchoolList().isEmpty()) {
                        break;
                    }
                    areaName = areaList.get(0).getAreaName();
                    schoolName = areaList.get(0).getSchoolList().get(0)
                            .getSchoolName();
                    schoolId = areaList.get(0).getSchoolList().get(0)
                            .getSchoolId();

                    schoolNameTxt.setText(String.format("%s  %s", areaName,
                            schoolName));

                    // Resetting to page 1 makes the first statistics answer replace the list
                    // instead of appending to it.
                    pageIndex = 1;
                    statisticsPresenter.getStatistics(schoolId, statType,
                            pageIndex, keyword, startTimeTxt.getText()
                                    .toString(), endTimeTxt.getText()
                                    .toString());
                }
                break;
            case R.id.getStatistics:
                // The refresh spinner is stopped for every statistics answer, whether it succeeded
                // or failed.
                swipeRefreshLayout.setRefreshing(false);
                refresh();
                if (handleResult(message)) {
                    detailList = ((InfoResult) message.obj)
                            .getRawListData();

                    // pageIndex has not yet been raised for this answer, so a value of 1 means the
                    // request was page 1.
                    if (pageIndex == 1) {
                        bindListData(true, detailList);
                    } else {
                        bindListData(false, detailList);
                    }
                    // Before any keyword search, the search bar is hidden when the list is empty.
                    // After a search it stays visible, so the user can change the keyword even if
                    // nothing matched.
                    if (replyMode == 0) {
                        if (statisticsAdapter.getData().size() == 0) {
                            searchLay.setVisibility(View.GONE);
                        } else {
                            searchLay.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (pageIndex == 1) {
                    // A failed first page turns load-more back on after pull-to-refresh disabled
                    // it. A failed later page marks load-more as failed, and pageIndex is
                    // unchanged so a retry asks for the same page.
                    statisticsAdapter.setEnableLoadMore(true);
                } else {
                    statisticsAdapter.loadMoreFail();
                }
                break;
        }
    }

    /**
     * 初始化搜索输入view
     */
    public void initReplyView() {
        sendBtn.setVisibility(View.VISIBLE);
        // The input bar follows the keyboard: it appears with focus on the edit field when the
        // keyboard opens and disappears when it closes.
        KeyboardHelper.setKeyboardListener(this, contentLay,
                new KeyboardListener() {

                    @Override
                    public void onKeyboardShown() {
                        inputEditLay.setVisibility(View.VISIBLE);
                        replyEdit.setFocusable(true);
                        replyEdit.setFocusableInTouchMode(true);
                        replyEdit.requestFocus();
                    }

                    @Override
                    public void onKeyboardHidden() {
                        inputEditLay.setVisibility(View.GONE);
                    }
                });

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sending a keyword fixes replyMode at 1, so result counts no longer toggle the
                // search bar.
                replyMode = 1;
                inputEditLay.setVisibility(View.GONE);
                replyEdit.setFocusable(false);
                replyEdit.setFocusableInTouchMode(false);
                // An empty input is stored too, which clears the filter for this and later
                // requests; the text is echoed in the search bar title.
                keyword = replyEdit.getText().toString();
                searchTopTxt.setText(keyword);
                pageIndex = 1;
                KeyboardHelper
                        .hideKeyboard(StatisticsDetailActivity.this, replyEdit);
                dismissDialog();
                statisticsPresenter.getStatistics(schoolId, statType,
                        pageIndex, keyword, startTimeTxt.getText().toString(),
                        endTimeTxt.getText().toString());
            }
        });

        searchLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Showing the keyboard causes the keyboard listener to reveal the input bar and
                // focus the edit field.
                KeyboardHelper
                        .showKeyboard(StatisticsDetailActivity.this, replyEdit);
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // pageIndex is not changed here; it already points at the next page because bindListData
        // raised it after the last answer.
        statisticsPresenter.getStatistics(schoolId, statType, pageIndex,
                keyword, startTimeTxt.getText().toString(), endTimeTxt.getText()
                        .toString());
    }

    /**
     * 初始化刷新
     */
    public void initRefreshListener() {
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // A load-more request still in flight would be answered as a refresh, so wait for it.
                        if (statisticsAdapter.isLoading()) {
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        // Starting again from page 1 with load-more disabled keeps scrolling from
                        // sending a page request while the refresh is pending; a failed answer
                        // turns it back on in onMessage.
                        pageIndex = 1;
                        statisticsAdapter.setEnableLoadMore(false);
                        statisticsPresenter.getStatistics(schoolId, statType, pageIndex,
                                keyword, startTimeTxt.getText().toString(),
                                endTimeTxt.getText().toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's answer is used only when it returns RESULT_OK with data; cancelling keeps
        // the current school.
        if ((resultCode == RESULT_OK) && requestCode == 10022) {
            if (data != null) {
                schoolId = data.getStringExtra("schoolId");
                schoolName = data.getStringExtra("schoolName");
                areaName = data.getStringExtra("areaName");

                // Only the label and the shared fields change, and no request is sent; the new
                // school is used by the next search, refresh or load-more.
                schoolNameTxt.setText(areaName + "  " + schoolName);
            }
        }
    }

    // 布局layout作为view加入
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views bound with @BindView only exist after this layout is set, and onInitView
        // relies on them.
        setContentView(R.layout.teacher_activity_statistics_detail);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

}
