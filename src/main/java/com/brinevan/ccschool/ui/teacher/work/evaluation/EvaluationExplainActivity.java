/*
 * Shows a two-page tabbed screen: one page loads a scoring-explanation web page and the other
 * shows list reasons for a class. The class id arrives in the launching intent and is forwarded to
 * the reason page as a fragment argument. onInitView fills the fragment list and the title list in
 * the same order, then setupViewPager binds both to the pager and the tab strip.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.adapter.fragment.FragmentPagerListAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluationExplainActivity extends BasicActivity {

    //选项卡和滑动控件
    @BindView(value = R.id.vp)
    private ViewPager viewPager;
    //选项卡；
    @BindView(value = R.id.st)
    private SmartTabLayout tabLayout;
    //adapter配置分页
    private FragmentPagerListAdapter adapter;
    //页面的
    private List<Fragment> fragments = new ArrayList<>();
    //标题
    private List<String> pageTitles = new ArrayList<>();
    //保存切换的fragment
    private ExplaninFragment explainFragment;
    private ReasonFragment reasonFragment;

    private String classId;

    /**
     * Both fragments are created once with the activity, so onInitView can attach arguments to
     * reasonFragment before the pager adapter first adds it.
     */
    public EvaluationExplainActivity() {
        explainFragment = new ExplaninFragment();
        reasonFragment = new ReasonFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_evaluation_explain);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "说明", false);
        classId = getIntent().getStringExtra("classId");
        // Only the reason page receives the class id; the explanation page loads a fixed page and
        // takes no arguments.
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        reasonFragment.setArguments(bundle);
        // Fragments and titles are matched by index, so the adding order must stay the same in
        // both lists.
        fragments.add(explainFragment);
        fragments.add(reasonFragment);
        pageTitles.add("评分说明");
        pageTitles.add("上榜理由");
        setupViewPager(fragments, pageTitles);
    }

    //关联界面和pageFragment
    protected void setupViewPager(List<Fragment> fragmentList, List<String> pageTitles) {
        adapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragmentList, pageTitles);
        viewPager.setAdapter(adapter);
        //缓存所有的fragment
        viewPager.setOffscreenPageLimit(fragmentList.size());
        //设置关联的viewpage
        tabLayout.setViewPager(viewPager);
    }
}
