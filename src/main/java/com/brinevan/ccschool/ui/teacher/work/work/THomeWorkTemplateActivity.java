/*
 * Loads the evaluation templates and shows each one as a tab page. onInitView sends the request
 * and shows progress, and onMessage receives the reply under R.id.getCCScoringtermdetail. It
 * builds one fragment per template, each with that template's detail list as an argument, and a
 * matching title. initTabs then attaches both lists to the pager and the tab strip. The fragments
 * and titles lists are only appended to, so they must be filled in the same order.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.adapter.fragment.FragmentPagerListAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwTempalteInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the evaluation templates as tabs, one page per ThwTempalteInfo. The chosen template text
 * is returned to the caller by the page's fragment as this activity's result.
 */
public class THomeWorkTemplateActivity extends BasicActivity {

	@BindView(R.id.vp)
	private ViewPager viewPager;
	@BindView(R.id.st)
	private SmartTabLayout tabLayout;

	private FragmentPagerListAdapter pagerAdapter;
	private SchoolApiRequest presenter;

	private THomeWorkTemplateFragment fragment;
	private List<ThwTempalteInfo> templateInfos;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_home_work_template);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "评价模板", false);
		// The presenter is registered before the request is sent, and onMessage handles the reply.
		presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
		showProgress();
		presenter.getCCScoringTermDetail();
	}


	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.getCCScoringtermdetail:
				InfoResult result = (InfoResult) msg.obj;
				// The raw list is read as ThwTempalteInfo entries, each holding a name and a list
				// of detail rows.
				templateInfos = result.getRawListData();
				for (ThwTempalteInfo info : templateInfos) {
					fragment = new THomeWorkTemplateFragment();
					// Titles and fragments are added in the same loop pass, so index i in each
					// list describes the same template for the adapter.
					titles.add(info.getItemName());
					Bundle args = new Bundle();
					// The key must match the one THomeWorkTemplateFragment reads. The list is cast
					// to Serializable, so it must be a serializable List implementation or the
					// cast throws.
					args.putSerializable("tempalteWorkDetailInfos", (Serializable) info.getItemValueList());
					fragment.setArguments(args);
					fragments.add(fragment);
				}
				initTabs(fragments, titles);
				break;
		}
	}

	protected void initTabs(List<Fragment> fragmentList, List<String> titleList) {
		pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragmentList,
				titleList);
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps every page alive once created. With zero
		// templates, ViewPager raises the limit to its minimum of 1.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		// The custom tab layout must be set before setViewPager, because setViewPager builds the
		// tabs using it.
		tabLayout.setCustomTabView(R.layout.news_tab_item, R.id.title_txt_select);
		tabLayout.setViewPager(viewPager);
	}

}
