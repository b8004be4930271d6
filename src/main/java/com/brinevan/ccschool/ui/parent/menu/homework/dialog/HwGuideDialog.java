/*
 * Dialog that walks through five fixed feature-introduction pages in a ViewPager, with a circle
 * indicator showing the position. The pages are built in code before the pager adapter is created.
 * The fragment manager the adapter needs must be set through setFragmentManager before the dialog
 * is shown, since onCreate reads it. On the last page the indicator is hidden and a text button
 * appears that closes the dialog.
 */
package com.brinevan.ccschool.ui.parent.menu.homework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.HwGuideInfo;
import com.brinevan.ccschool.ui.parent.menu.homework.adapter.HwGuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HwGuideDialog extends Dialog {

    private Activity activity;

    private ViewPager viewPager;

    private CircleIndicator indicator;

    private TextView experienceTxt;

    private List<HwGuideInfo> guides = new ArrayList<>();

    private HwGuidePagerAdapter guideAdapter;

    private FragmentManager fragmentManager;

    /**
     * Uses the ActionSheetDialogStyle theme and keeps the activity for the pager adapter.
     */
    public HwGuideDialog(Activity context) {
        super(context, R.style.ActionSheetDialogStyle);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hw_guide);
        initViews();
    }

    private void initViews() {
        // The pages must exist before the adapter is built, and their order here is the swipe
        // order.
        loadGuides();
        // Runs after setContentView and makes the window full width and as tall as its content.
        setWindowSize();
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        experienceTxt = findViewById(R.id.experience_txt);
        guideAdapter = new HwGuidePagerAdapter(fragmentManager, guides, activity);
        viewPager.setAdapter(guideAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five pages, selecting index 4 shows the close text and hides the indicator,
                // and any other index does the reverse. Nothing fires for page 0 at first display,
                // so the starting state comes from the layout.
                if (position == guides.size() - 1) {
                    experienceTxt.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                } else {
                    experienceTxt.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        experienceTxt.setOnClickListener(v -> dismiss());
    }

    /**
     * Each call appends five pages to guides; it runs once per onCreate.
     */
    private void loadGuides() {
        HwGuideInfo info1 = new HwGuideInfo();
        info1.setTitle("任务列表全新样式");
        info1.setDetail("图文展示更具互动性，最新任务一目了然");
        info1.setSrc(R.drawable.hw_p_guide_1);
        guides.add(info1);

        HwGuideInfo info2 = new HwGuideInfo();
        info2.setTitle("增加优秀作业荣誉榜");
        info2.setDetail("评为优秀的作业将展示给全班同学观摩学习");
        info2.setSrc(R.drawable.hw_p_guide_2);
        guides.add(info2);

        HwGuideInfo info3 = new HwGuideInfo();
        info3.setTitle("首位提交获得小皇冠奖励");
        info3.setDetail("每次任务首位提交的学生将获得“小皇冠”奖励");
        info3.setSrc(R.drawable.hw_p_guide_3);
        guides.add(info3);

        HwGuideInfo info4 = new HwGuideInfo();
        info4.setTitle("新增“撤回、修改和订正”功能");
        info4.setDetail("提交任务后在教师点评前可撤回或修改 教师点评后可进行订正");
        info4.setSrc(R.drawable.hw_p_guide_4);
        guides.add(info4);

        HwGuideInfo info5 = new HwGuideInfo();
        info5.setTitle("增加语音转文字功能");
        info5.setDetail("提交任务解答时，支持语音转文字， 减少打字耗时");
        info5.setSrc(R.drawable.hw_p_guide_5);
        guides.add(info5);
    }

    private void setWindowSize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
