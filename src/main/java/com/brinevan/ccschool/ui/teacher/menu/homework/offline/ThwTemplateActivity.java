/*
 * Loads evaluation templates and shows each group as a tab. onInitView sends one
 * getCCScoringTermDetail request. Its reply in onMessage creates one ThwTemplateDetailFragment per
 * group, titled by the group's name and given the group's value list, and then builds the pager.
 * Picking an item on a page finishes this activity with the chosen text.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentStateListAdapter;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwTempalteInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThwTemplateActivity extends MyBasicActivty {

    @BindView(R.id.st)
    private SmartTabLayout tabLayout;

    @BindView(R.id.vp)
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private FragmentStateListAdapter pagerAdapter;

    private SchoolApiRequest presenter;

    private List<ThwTempalteInfo> templateInfos;

    private ThwTemplateDetailFragment detailFragment;

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "评价模板", false);
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        dismissDialog();
        presenter.getCCScoringTermDetail();
    }

    /**
     * The offscreen limit equals the page count, so every tab's fragment stays created. The custom
     * tab view is set before setViewPager, which builds the tabs from it.
     */
    protected void setupPager(List<Fragment> fragments, List<String> titles) {
        pagerAdapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setCustomTabView(R.layout.news_tab_item, R.id.title_txt_select);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getCCScoringtermdetail) {
            InfoResult<ThwTempalteInfo> tmp = (InfoResult<ThwTempalteInfo>) message.obj;
            templateInfos = tmp.getRawListData();
            // Titles and fragments are appended in the same order, so tab i matches page i. Each
            // value list goes in under the key that the detail fragment reads back.
            for (ThwTempalteInfo templateInfo : templateInfos) {
                detailFragment = new ThwTemplateDetailFragment();
                titles.add(templateInfo.getItemName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("tempalteWorkDetailInfos", (Serializable) templateInfo.getItemValueList());
                detailFragment.setArguments(bundle);
                fragments.add(detailFragment);
            }
            setupPager(fragments, titles);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hw_template);
    }

}
