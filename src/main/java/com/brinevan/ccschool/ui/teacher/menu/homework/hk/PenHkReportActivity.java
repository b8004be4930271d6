/*
 * Presents the homework-return report as two swipeable pages with a SmartTabLayout strip: a grade
 * page and an accuracy page. onInitView reads backWorkTaskId and taskId from the Intent and adds
 * both tab titles. initFragments then gives both fragments the same Bundle and builds the pager
 * adapter from the paired lists. Selecting the second page asks the accuracy fragment to show its
 * guide.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentPagerListAdapter;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.AccuracyReportFragment;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.fragment.PenReportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 笔头还课报告
 */
public class PenHkReportActivity extends MyBasicActivty {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    // 判卷评分 正确率
    private PenReportFragment gradeFragment;
    private AccuracyReportFragment accuracyFragment;
    private String backWorkTaskId;
    private String taskId;
    @BindView(R.id.vp)
    private ViewPager viewPager;
    @BindView(R.id.st)
    private SmartTabLayout tabLayout;

    /**
     * Both fragments are created with the activity, so their arguments can be set before the pager
     * attaches them.
     */
    public PenHkReportActivity() {
        gradeFragment = new PenReportFragment();
        accuracyFragment = new AccuracyReportFragment();
    }

    private void setupViewPager(List<Fragment> fragments, List<String> titles) {
        FragmentPagerListAdapter adapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        //预加载全部页面
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The order of adds must match pageTitles: index 0 is the grade page "成绩详情" and index 1 is the
     * accuracy page. One Bundle instance is shared by both fragments.
     */
    private void initFragments() {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("backWorkTaskId", backWorkTaskId);
        gradeFragment.setArguments(bundle);
        accuracyFragment.setArguments(bundle);
        fragments.add(gradeFragment);
        fragments.add(accuracyFragment);
        setupViewPager(fragments, pageTitles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_pen_report);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "还课报告", false);
        titleLine.setVisibility(View.GONE);

        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        taskId = getIntent().getStringExtra("taskId");

        // The titles must be added before initFragments, because the adapter is built from this
        // list there.
        pageTitles.add("成绩详情");
        pageTitles.add("正确率（线上）");

        initFragments();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 needs no action when selected.
                switch (position) {
                    //切换到正确率页时加载报告
                    case 0:
                        break;
                    // Page 1 shows the accuracy page's guide the first time it is reached.
                    case 1:
                        accuracyFragment.showShadeGuide();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
