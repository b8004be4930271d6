/*
 * Builds the news screen's tabs from the column list the presenter returns. Each column becomes
 * one pager page, chosen by its display model: "1" gives a scrolling NewsListFragment, "2" gives a
 * card carousel NewsPagerFragment, and any other value is skipped. Every fragment gets the column
 * id as its "columnId" argument. setupViewPager then hands the fragments and their titles to the
 * adapter and the tab strip, in the same order.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentStateListAdapter;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.NewsTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends MyBasicActivty {

	@BindView(value = R.id.st)
	private SmartTabLayout tabLayout;

	@BindView(value = R.id.vp)
	private ViewPager viewPager;

	private VideoUploadPresenter presenter;

	private FragmentStateListAdapter adapter;

	private List<Fragment> fragments;

	@Override
	protected void onInitView() {
		super.onInitView();
		showTitleBar(true, "资讯", false);
		presenter = (VideoUploadPresenter) bindPresenter(new VideoUploadPresenter(this));
		setSlideEnabled(false);
		showLoading();
		presenter.loadNewsColumns();
	}

	/**
	 * 设置Pager
	 */
	protected void setupViewPager(List<Fragment> fragments, List<String> titles) {
		// fragments and titles must have equal length and order, since the adapter pairs them by
		// index.
		adapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		// The offscreen limit equals the page count, so every column's fragment stays alive and
		// its loaded data is not refetched when swiping, e.g. 3 columns gives a limit of 3.
		viewPager.setOffscreenPageLimit(fragments.size());
		// The custom tab view is set before setViewPager, which builds the tabs from the adapter's
		// titles.
		tabLayout.setCustomTabView(R.layout.news_tab_item, R.id.title_txt_select);
		tabLayout.setViewPager(viewPager);
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.getnewscolumnlist:
				if (isResultOk(message)) {
					InfoResult result = (InfoResult) message.obj;
					List<NewsTypeInfo> typeInfos = result.getRawListData();
					List<String> stringList = new ArrayList<>();
					fragments = new ArrayList<>();
					// Columns are visited in server order, so tab order follows the returned list.
					for (NewsTypeInfo typeInfo : typeInfos) {
						if (typeInfo.getDisplayModel().equals("1")) {
							Fragment fragment = new NewsListFragment();
							Bundle bundle = new Bundle();
							bundle.putString("columnId", typeInfo.getColumnId());
							fragment.setArguments(bundle);
							fragments.add(fragment);
						} else if (typeInfo.getDisplayModel().equals("2")) {
							Fragment fragment = new NewsPagerFragment();
							Bundle bundle = new Bundle();
							bundle.putString("columnId", typeInfo.getColumnId());
							fragment.setArguments(bundle);
							fragments.add(fragment);
						} else {
							// Skipping here also skips the title, which keeps titles aligned with
							// fragments.
							continue;
						}
						stringList.add(typeInfo.getColumnName());
					}
					setupViewPager(fragments, stringList);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
	}
}
