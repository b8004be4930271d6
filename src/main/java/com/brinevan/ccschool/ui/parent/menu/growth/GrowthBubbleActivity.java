/*
 * Shows the student's growth total, an animated field of unclaimed bubbles and the newest day of
 * claim history, and lets the parent collect bubbles locally before telling the server. Each
 * collected bubble adds its score to the shown total, its id to excitationIds and a row to the
 * today group of the history list. The ids are sent in one receiveExcitation call only when the
 * parent leaves for the rank or history screen, and target records which of the two to open once
 * the reply arrives. Going back hands isSubmit, the pending ids and submitInfo to the caller when
 * anything was collected or sent.
 */
package com.brinevan.ccschool.ui.parent.menu.growth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.bumptech.glide.Glide;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthBubbleInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthHistoryInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthHistoryListInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthSubmitInfo;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthValueInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.growth.adapter.GrowthHistoryAdapter;
import com.brinevan.ccschool.ui.parent.menu.growth.view.AntForestView;

import java.util.ArrayList;
import java.util.List;

public class GrowthBubbleActivity extends MyBasicActivty {

    @BindView(R.id.scrollView)
    private NestedScrollView scrollView;
    @BindView(R.id.bubble_lay)
    private ImageView bubbleImg;
    @BindView(R.id.left_back_img)
    private ImageView backImg;
    @BindView(R.id.value_txt)
    private TextView valueTxt;
    @BindView(R.id.leave_img)
    private ImageView leaveImg;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.empty_txt)
    private TextView emptyTxt;
    @BindView(R.id.rank_lay)
    private ImageView rankImg;
    @BindView(R.id.growth_title_lay)
    private View titleLayout;
    @BindView(R.id.antForestView)
    private AntForestView antForestView;
    private List<GrowthHistoryListInfo> historyList = new ArrayList<>();
    private GrowthValueInfo valueInfo;
    private ParentRequester growthLogic;
    /**
     * Ids of bubbles collected since the last successful submit; the success reply of
     * receiveExcitation clears it.
     */
    private List<String> excitationIds = new ArrayList<>();
    private GrowthHistoryAdapter historyAdapter;
    /**
     * True right after a successful submit and reset to false when another bubble is collected, so
     * together with excitationIds it tells whether unsent collections exist.
     */
    private boolean isSubmit = false;
    private List<GrowthHistoryListInfo> todayHistoryList;
    /**
     * Destination once a submit succeeds: 0 opens the history screen and 1 the rank screen; the
     * click that triggered the submit sets it.
     */
    private int target = 0;
    private GrowthSubmitInfo submitInfo;

    /**
     * Back goes through finishWithResult so the caller learns what was collected even when the
     * back arrow is not used.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setRelativeTopMargin(titleLayout, this);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_bubble);
        // The status bar is configured here by hand, and the scroll listener re-initialises it as
        // the page moves.
        immersionBar.reset().statusBarDarkFont(false).init();
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getStuHistoryExcitationList:
                // bindView reads valueInfo, which initViews took from the Intent before this
                // request was sent.
                if (handleResult(message)) {
                    historyList = ((InfoResult<GrowthHistoryListInfo>) message.obj).getRawListData();
                    bindView();
                }
                break;
            case R.id.receiveExcitation:
                if (handleResult(message)) {
                    InfoResult<GrowthSubmitInfo> infoResult = (InfoResult<GrowthSubmitInfo>) message.obj;
                    submitInfo = infoResult.getData();
                    excitationIds.clear();
                    isSubmit = true;
                    // Opening the rank screen after a submit passes valueInfo along, while the
                    // direct path in the rank click handler starts it without extras.
                    if (target == 0) {
                        Intent intent = new Intent(this, GrowthHistoryActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, GrowthRankActivity.class);
                        intent.putExtra("valueInfo", valueInfo);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    public void initViews() {
        Intent intent = getIntent();

        // Required, because bindView dereferences valueInfo, so the launching screen must put a
        // "valueInfo" parcelable.
        valueInfo = intent.getParcelableExtra("valueInfo");

        growthLogic = createLogic(new ParentRequester(this));

        // Fades the title bar in over the first 200px of scrolling
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            int threshold = 200;
            float ratio = 0f;
            int alpha = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The status bar is transparent only when the page sits exactly at the top; any
                // scroll gives it the growth background color.
                if (scrollY == 0) {
                    GrowthBubbleActivity.this.immersionBar.reset().statusBarDarkFont(false).statusBarColor(R.color.transparent).init();
                } else {
                    GrowthBubbleActivity.this.immersionBar.reset().statusBarDarkFont(false).statusBarColor(R.color.growth_bg_color).init();
                }
                // Within the first 200px the alpha follows the scroll linearly: scrollY 100 gives
                // ratio 0.5 and alpha (int)127.5 = 127. Beyond that the title is made fully opaque
                // once, and the alpha < 255 check skips repaints on further scrolling.
                if (scrollY <= threshold) {
                    ratio = (float) (scrollY) / threshold;
                    alpha = (int) (255 * ratio);
                    titleLayout.setBackgroundColor(Color.argb(alpha, 30, 28, 31));
                }else if (alpha < 255){
                    alpha = 255;
                    titleLayout.setBackgroundColor(Color.argb(alpha, 30, 28, 31));
                }
            }
        });

        backImg.setOnClickListener(v -> finishWithResult());
        rankImg.setOnClickListener(v -> {
            target = 1;
            // Unsent collections are submitted first, and the rank screen then opens from
            // onMessage when the reply succeeds; otherwise it opens at once.
            if (excitationIds.size() > 0 && !isSubmit) {
                submitExcitations();
            }else {
                startActivity(new Intent(this, GrowthRankActivity.class));
            }

        });

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) bubbleImg.getLayoutParams();
        // The bubble image keeps a fixed ratio to screen width: a 1080px-wide display gives 1080 /
        // 0.56 ≈ 1928.57, stored as 1928, and the bubble view gets (int)(1928.57 × 0.5) = 964.
        float height = (float) DensityUtil.getDisplayWidth(this) / 0.56f;
        imgLayoutParams.height = (int) height;
        bubbleImg.setLayoutParams(imgLayoutParams);

        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams)antForestView.getLayoutParams();
        viewParams.height = (int) (height * 0.5f);
        antForestView.setLayoutParams(viewParams);

        dismissDialog();
        // Asks for page 1 with a page size of 1, the argument order GrowthHistoryActivity uses for
        // page index and page size, so only the newest date group comes back.
        growthLogic.getStuHistoryExcitationList(1, 1);
    }

    private void bindView(){

        // The server total is shown first, and onStopAnimate later parses this text back to add
        // scores, so it must stay a plain integer string.
        valueTxt.setText(String.valueOf(valueInfo.getTotalScore()));

        Glide.with(this)
                .load(valueInfo.getTxtIcon())
                .into(leaveImg);

        // Both offsets are converted from dp to pixels before AntForestView receives them.
        antForestView.setViewDisappearLocation(new int[]{
                CacheDirUtils.dip2px(this, 70f),
                CacheDirUtils.dip2px(this, -20f)
        });

        antForestView.setData(valueInfo.getUnReceiveList());
        // Runs once for each bubble after its animation stops.
        antForestView.setOnStopAnimateListener(new AntForestView.OnStopAnimateListener() {
            @Override
            public void onStopAnimate(GrowthBubbleInfo bubbleInfo) {
                isSubmit = false;
                // The running total comes from the shown text: a shown 120 plus a bubble scored 5
                // becomes 125, and the server is not told until submitExcitations runs.
                int scoreNum = Integer.parseInt(valueTxt.getText().toString());
                scoreNum += bubbleInfo.getScore();
                valueTxt.setText(String.valueOf(scoreNum));
                excitationIds.add(bubbleInfo.getStuExcitationId());
                GrowthHistoryInfo growthHistoryInfo = new GrowthHistoryInfo();
                growthHistoryInfo.setIcon(bubbleInfo.getTypeIcon());
                growthHistoryInfo.setItemName(bubbleInfo.getItemName());
                growthHistoryInfo.setScore(bubbleInfo.getScore());
                growthHistoryInfo.setTypeName(bubbleInfo.getTypeName());
                if (historyAdapter != null) {
                    // If the first group is already the today group, the new record goes on top
                    // and the list is cut back to five, the same limit bindView applies to the
                    // loaded first group.
                    if ((historyAdapter.getData().get(0).getDate()).equals("今天")) {
                        List<GrowthHistoryInfo> list = historyAdapter.getData().get(0).getStudentExcitationList();
                        list.add(0, growthHistoryInfo);
                        if (list.size() > 5) {
                            list.remove(list.size() - 1);
                        }
                        historyAdapter.notifyDataSetChanged();
                    }else {
                        // Otherwise the adapter's groups are replaced by a fresh single today
                        // group that holds only this record.
                        buildTodayHistory(growthHistoryInfo);
                        historyAdapter.setNewData(todayHistoryList);
                    }

                }else {
                    buildTodayHistory(growthHistoryInfo);
                    showHistory(todayHistoryList);
                }
            }

            @Override
            public void onAnimateEnd() {

            }
        });
        antForestView.setMoreClickListener(() -> {
            Intent intent = new Intent(this, GrowthStrategyActivity.class);
            intent.putExtra("valueInfo", valueInfo);
            startActivity(intent);
        });
        // The loaded first group is cut to its first five records, and subList is a view backed by
        // the server's list.
        if (historyList != null && historyList.size() > 0) {
            if (historyList.get(0).getStudentExcitationList().size() > 5) {
                List<GrowthHistoryInfo> list = historyList.get(0).getStudentExcitationList().subList(0, 5);
                historyList.get(0).setStudentExcitationList(list);
            }
            showHistory(historyList);
        }else {
            emptyTxt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showHistory(List<GrowthHistoryListInfo> list){
        emptyTxt.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is made on each call, and the today-group check in onStopAnimate reads
        // whichever adapter is current.
        historyAdapter = new GrowthHistoryAdapter(R.layout.activity_growth_history_item, list);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Tapping a history row child follows the same submit-first rule as the rank button,
            // but target 0 leads to the history screen.
            target = 0;
            if (excitationIds.size() > 0 && ! isSubmit) {
                submitExcitations();
            }else {
                Intent intent = new Intent(this, GrowthHistoryActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * The result is stored in todayHistoryList rather than returned, and callers read that field
     * right after the call.
     */
    private void buildTodayHistory(GrowthHistoryInfo growthHistoryInfo){
        todayHistoryList = new ArrayList<>();
        GrowthHistoryListInfo listInfo = new GrowthHistoryListInfo();
        listInfo.setDate("今天");
        List<GrowthHistoryInfo> list = new ArrayList<>();
        list.add(growthHistoryInfo);
        listInfo.setStudentExcitationList(list);
        todayHistoryList.add(listInfo);
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        // With nothing collected or sent no result is set, so the caller gets the default
        // cancelled result.
        if (isSubmit || (excitationIds.size() > 0)) {
            intent.putExtra("isSubmit", isSubmit);
            intent.putExtra("stuExcitationIds", AppUtils.listToString(excitationIds));
            intent.putExtra("submitInfo", submitInfo);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void submitExcitations(){
        // The ids are joined by AppUtils.listToString, and excitationIds stays intact until the
        // success reply clears it, so after a failed submit they are sent again on the next try.
        String ids = AppUtils.listToString(excitationIds);
        dismissDialog();
        growthLogic.receiveExcitation(ids);
    }

}
