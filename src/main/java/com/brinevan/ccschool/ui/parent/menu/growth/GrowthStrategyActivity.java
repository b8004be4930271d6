/*
 * Shows the growth rules carried by the valueInfo in the Intent: a summary line with the level
 * counts, a tips text, a horizontal list of levels and a vertical list of how scores are earned.
 * It makes no request and takes all content from the parcelable, so the launching screen must pass
 * "valueInfo". The title bar and its text fade in while scrolling, and the status bar color is set
 * once in onCreate.
 */
package com.brinevan.ccschool.ui.parent.menu.growth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthValueInfo;
import com.brinevan.ccschool.ui.parent.menu.growth.adapter.GrowthStrategyLevelAdapter;
import com.brinevan.ccschool.ui.parent.menu.growth.adapter.GrowthStrategyScoreAdapter;

public class GrowthStrategyActivity extends MyBasicActivty {

    @BindView(R.id.scrollView)
    private NestedScrollView scrollView;
    @BindView(R.id.left_back_img)
    private ImageView backImg;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.leave_list)
    private RecyclerView levelList;
    @BindView(R.id.rank_list)
    private RecyclerView scoreList;
    @BindView(R.id.tips_txt)
    private TextView tipsTxt;
    @BindView(R.id.top_desc_txt)
    private TextView topDescTxt;
    @BindView(R.id.growth_title_lay)
    private View titleLayout;

    private GrowthValueInfo valueInfo;
    private GrowthStrategyLevelAdapter levelAdapter;
    private GrowthStrategyScoreAdapter scoreAdapter;

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setRelativeTopMargin(titleLayout, this);

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_strategy);

        // The status bar keeps growth_bg_color throughout, because the scroll listener here does
        // not touch it, unlike on the bubble screen.
        immersionBar.reset().statusBarDarkFont(false).statusBarColor(R.color.growth_bg_color).init();
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    public void initViews() {
        Intent intent = getIntent();

        // Required, because bindData dereferences it at once.
        valueInfo = intent.getParcelableExtra("valueInfo");

        // Fades the title bar and its text in over the first 200px of scrolling
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            int threshold = 200;
            float ratio = 0f;
            int alpha = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Both title text and background fade linearly over the first 200px: scrollY 50
                // gives ratio 0.25 and alpha (int)63.75 = 63. Past 200px both become fully opaque
                // once, and alpha < 255 then skips repeat work.
                if (scrollY <= threshold) {
                    ratio = (float) (scrollY) / threshold;
                    alpha = (int) (255 * ratio);
                    titleTxt.setTextColor(Color.argb(alpha, 255,255,255));
                    titleLayout.setBackgroundColor(Color.argb(alpha, 30, 28, 31));
                }else if (alpha < 255){
                    alpha = 255;
                    titleLayout.setBackgroundColor(Color.argb(alpha, 30, 28, 31));
                    titleTxt.setTextColor(Color.argb(alpha, 255,255,255));
                }
            }
        });

        // Back only finishes; no result is returned to the caller.
        backImg.setOnClickListener(v -> finish());

        bindData();

    }

    private void bindData(){
        // The first placeholder takes getSubLevelCnt and the second getLevelCnt.
        topDescTxt.setText(String.format("共%d个等级，%d个段位", valueInfo.getSubLevelCnt(), valueInfo.getLevelCnt()));
        tipsTxt.setText(valueInfo.getTips());
        initLevelList();
        initScoreList();
    }

    private void initLevelList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        levelList.setLayoutManager(layoutManager);

        levelAdapter = new GrowthStrategyLevelAdapter(R.layout.growth_strategy_level_item, valueInfo.getLevelList());
        levelList.setAdapter(levelAdapter);
        // The list starts scrolled to its last level rather than its first.
        levelList.scrollToPosition(levelAdapter.getItemCount() - 1);
    }

    private void initScoreList(){
        scoreList.setLayoutManager(new LinearLayoutManager(this));
        // The score rules use a vertical list, unlike the horizontal level list above.
        scoreAdapter = new GrowthStrategyScoreAdapter(R.layout.growth_strategy_item, valueInfo.getScoreList());
        scoreList.setAdapter(scoreAdapter);
    }

}
