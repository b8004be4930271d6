/*
 * Shows the teacher workbench: a carousel, a horizontal news strip, fixed menu tiles and a
 * two-column shortcut grid. onRootViewReady sizes the banner and photo tile, creates the presenter
 * and requests carousel data. onMessage handles the carousel reply by requesting the latest news
 * and then rendering the carousel. The news reply fills the strip and may show a one-time hint
 * dialog. Every tile and shortcut is gated by AppUtils.hasMenuPermission(1, id): true shows its
 * shade image and blocks navigation. The banner auto-turns only between onResume and onPause.
 */
package com.brinevan.ccschool.ui.teacher.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.CarouselFigureInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.ui.comment.EndTermActivity;
import com.brinevan.ccschool.ui.parent.view.BannerViewHolder;
import com.brinevan.ccschool.ui.parent.menu.about.AboutCCActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsListActivity;
import com.brinevan.ccschool.ui.teacher.circle.TphotoAlbumActivity;
import com.brinevan.ccschool.ui.teacher.menu.assessment.TAsmActivity;
import com.brinevan.ccschool.ui.teacher.menu.call.CallTheRollActivity;
import com.brinevan.ccschool.ui.teacher.menu.checking.TCheckingInActivity;
import com.brinevan.ccschool.ui.teacher.menu.exam.ScorePaperListActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.ThwTabListActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.HkListActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.ReportWebActivity;
import com.brinevan.ccschool.ui.teacher.menu.manage.ClassManageListActivity;
import com.brinevan.ccschool.ui.teacher.menu.notification.TNotificationActivity;
import com.brinevan.ccschool.ui.teacher.menu.salary.SalaryActivity;
import com.brinevan.ccschool.ui.teacher.menu.statistics.StatisticsActivity;
import com.brinevan.ccschool.ui.teacher.menu.timetable.TimeTableActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtActivity;
import com.brinevan.ccschool.ui.teacher.message.feedback.HmFeedBackListActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:工作台
 */
public class WorkbenchFragment extends BasicFragment {

	@BindView(R.id.convenientBanner)
	private ConvenientBanner banner;

	@BindView(R.id.news_recyclerview)
	private RecyclerView newsRecyclerView;
	private NewsItemAdapter newsAdapter;

	private WorkbenchBtnAdapter btnAdapter;

	/**
	 * This is assigned in onRootViewReady. loadData dereferences it, so loadData must not run
	 * before the root view is ready.
	 */
	private VideoUploadPresenter commentApi;
	/**
	 * This holds the photo tile's params from the last adjustLayoutSizes call.
	 */
	private FrameLayout.LayoutParams photoParams;

	@BindView(R.id.news_lay)
	private View newsLay;
	@BindView(R.id.photo_img)
	private ImageView photoImg;
	@BindView(R.id.recyclerview_btn)
	private RecyclerView btnRecyclerView;
	// 遮罩控件
	@BindView(R.id.inform_shade_img)
	private ImageView informShadeImg;
	@BindView(R.id.class_schedule_shade_img)
	private ImageView classScheduleShadeImg;
	@BindView(R.id.call_shade_img)
	private ImageView callShadeImg;
	@BindView(R.id.kt_shade_img)
	private ImageView ktShadeImg;
	@BindView(R.id.bk_img)
	private ImageView bkImg;

	@BindView(R.id.photo_shade_img)
	private ImageView photoShadeImg;
	@BindView(R.id.work_shade_img)
	private ImageView workShadeImg;
	@BindView(R.id.exam_shade_img)
	private ImageView examShadeImg;


	/**
	 * This is the row holding tiles 1 to 4 and bk. The whole row is set GONE when all five of
	 * their ids return true.
	 */
	@BindView(R.id.sk_lay)
	private View skLay;

	/**
	 * initAdapter fills this with ids 8 to 13 in that order. The grid shows them two per row in
	 * the same order.
	 */
	private List<Integer> btnItems = new ArrayList<>();
	private boolean phMenuShown;
	/**
	 * This is created on each showPhMenuShade call. Its "phMenuShade" flag defaults to true when
	 * nothing is stored.
	 */
	private KeyValueStore prefs;

	/**
	 * This shows the photo-tile hint dialog at most once per stored flag. The flag is read with
	 * default true and written as false right after the dialog is requested, so later news loads
	 * skip it.
	 */
	private void showPhMenuShade() {
		prefs=new KeyValueStore();
		phMenuShown=prefs.getBoolean("phMenuShade",true);
		if (phMenuShown) {
			List<ShadeInfo> shadeList = new ArrayList<>();
			ShadeInfo shadeInfo = new ShadeInfo();
			shadeInfo.setShadeDrawable(R.drawable.t_photo_shade);
			shadeInfo.setLocation(2);
			// The shade image is placed at location 2 with a 60dp margin, converted to pixels for
			// the current screen.
			shadeInfo.setMargin(CacheDirUtils.dpToPx(getActivity(), 60.0F));
			shadeList.add(shadeInfo);
			AppUtils.showShadeDialog(getActivity(), shadeList);
			prefs.putBoolean("phMenuShade",false);
		}

	}

	/**
	 * Tiles 1 to 7 open their screen only when hasMenuPermission returns false, which matches the
	 * shades set in updateShadeVisibility. bk_lay and about_cc are never gated.
	 */
	@OnClick({R.id.bk_lay,R.id.inform_lay, R.id.class_schedule_lay, R.id.call_lay, R.id.kt_lay, R.id.photo_img, R.id.work_lay,
			R.id.exam_lay, R.id.about_cc})
	public void onMenuClick(View view) {
		switch (view.getId()) {
			case R.id.bk_lay:
				// A returnTaskWebFlag of exactly 1 opens the web report page. Any other value
				// opens the native list.
				if (MyDroid.getInstance().getUserInfo().getReturnTaskWebFlag() == 1){
					startActivity(new Intent(getActivity(), ReportWebActivity.class));
				}else {
					startActivity(new Intent(getActivity(), HkListActivity.class));
				}
				break;
			case R.id.inform_lay:
				if (!AppUtils.hasMenuPermission(1, 1)) {
					startActivity(new Intent(getActivity(), TNotificationActivity.class));
				}
				break;
			case R.id.class_schedule_lay:
				if (!AppUtils.hasMenuPermission(1, 2)) {
					startActivity(new Intent(getActivity(), TimeTableActivity.class));
				}
				break;
			case R.id.call_lay:
				if (!AppUtils.hasMenuPermission(1, 3)) {
					startActivity(new Intent(getActivity(), CallTheRollActivity.class));
				}
				break;
			case R.id.kt_lay:
				if (!AppUtils.hasMenuPermission(1, 4)) {
					startActivity(new Intent(getActivity(), TAsmActivity.class));
				}
				break;
			case R.id.photo_img:
				if (!AppUtils.hasMenuPermission(1, 5)) {
					startActivity(new Intent(getActivity(), TphotoAlbumActivity.class));
				}
				break;
			case R.id.work_lay:
				if (!AppUtils.hasMenuPermission(1, 6)) {
					startActivity(new Intent(getActivity(), ThwTabListActivity.class));
				}
				break;
			case R.id.exam_lay:
				if (!AppUtils.hasMenuPermission(1, 7)) {
					startActivity(new Intent(getActivity(), ScorePaperListActivity.class));
				}
				break;
			case R.id.about_cc:
				startActivity(new Intent(getActivity(), AboutCCActivity.class));
				break;
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// This restarts the same chain as the first load. The carousel reply in onMessage triggers
		// the news request, so calling this refreshes both.
		showLoading();
		commentApi.getCarouselFigure();
	}

	/**
	 * 显示新闻
	 *
	 * @param newsLists 新闻列表
	 */
	public void showNews(List<NewsInfo> newsLists) {
		// Each call builds a new layout manager and adapter, replacing whatever the strip showed
		// before rather than appending to it.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		newsRecyclerView.setLayoutManager(linearLayoutManager);
		newsRecyclerView.setHasFixedSize(true);
		newsRecyclerView.setNestedScrollingEnabled(false);
		newsAdapter = new NewsItemAdapter(R.layout.fragment_work_bench_new_list_item, newsLists);
		newsRecyclerView.setAdapter(newsAdapter);
		newsAdapter.setOnItemClickListener((adapter, view, position) -> {
			Intent newsDetailIntent = new Intent(getActivity(), NewsDetailActivity.class);
			// The news id is read from the adapter's current data at click time and passed to the
			// detail screen under "newsId".
			newsDetailIntent.putExtra("newsId", newsAdapter.getItem(position).getNewsId());
			startActivity(newsDetailIntent);
		});
	}

	/**
	 * 显示轮播图
	 *
	 * @param list 数据
	 */
	public void showCarousel(List<CarouselFigureInfo> list) {
		// The URLs keep the order of list, so a banner position is also an index into list inside
		// the click listener.
		List<String> urls = new ArrayList<>();
		for (CarouselFigureInfo figureInfo : list) {
			urls.add(figureInfo.getImg());
		}
		banner.setPages(() -> new BannerViewHolder(), urls)
				.setPageIndicator(new int[]{R.drawable.point_nomal, R.drawable.point_select}).setOnItemClickListener(position -> {
			// An isReport of 1 opens EndTermActivity. Any other value opens the news detail for
			// that entry's newsId.
			if (list.get(position).getIsReport() == 1) {
				startActivity(new Intent(getActivity(), EndTermActivity.class));
			} else {
				Intent newsDetailIntent = new Intent(getActivity(), NewsDetailActivity.class);
				newsDetailIntent.putExtra("newsId", list.get(position).getNewsId());
				startActivity(newsDetailIntent);
			}
		});
	}

	private void initAdapter() {
		btnItems.add(8);
		btnItems.add(9);
		btnItems.add(10);
		btnItems.add(11);
		btnItems.add(12);
		btnItems.add(13);
		// Two columns match WorkbenchBtnAdapter, whose itemWidth is computed as half the screen.
		btnRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		btnRecyclerView.setHasFixedSize(true);
		btnRecyclerView.setNestedScrollingEnabled(false);
		btnAdapter = new WorkbenchBtnAdapter(R.layout.teacher_fragment_workbench_btn_item, btnItems, getActivity());
		btnRecyclerView.setAdapter(btnAdapter);
		btnAdapter.setOnItemClickListener((adapter, view, position) -> {
			// This switches on the item's menu id, not on its position. Reordering btnItems
			// therefore keeps each id tied to its screen, and each case repeats the shade check
			// from the adapter.
			switch (btnAdapter.getItem(position)) {
				case 8:
					if (!AppUtils.hasMenuPermission(1, btnAdapter.getItem(position))) {
						startActivity(new Intent(getActivity(), TCheckingInActivity.class));
					}
					break;
				case 9:
					if (!AppUtils.hasMenuPermission(1, btnAdapter.getItem(position))) {
						startActivity(new Intent(getActivity(), ClassManageListActivity.class));
					}
					break;
				case 10:
					if (!AppUtils.hasMenuPermission(1, btnAdapter.getItem(position))) {
						startActivity(new Intent(getActivity(), SalaryActivity.class));
					}
					break;
				case 11:
					if (!AppUtils.hasMenuPermission(1, btnAdapter.getItem(position))) {
						startActivity(new Intent(getActivity(), StatisticsActivity.class));
					}
					break;
				case 12:
					if (!AppUtils.hasMenuPermission(1, btnAdapter.getItem(position))) {
						startActivity(new Intent(getActivity(), ZnxtActivity.class));
					}
					break;
				case 13:
					if (!AppUtils.hasMenuPermission(1, btnAdapter.getItem(position))) {
						startActivity(new Intent(getActivity(), HmFeedBackListActivity.class));
					}
					break;
			}
		});
	}

	/**
	 * 更新遮罩显隐
	 */
	public void updateShadeVisibility() {
		// When all of ids 1, 2, 3, 4 and 14 return true, the whole row is removed and its shades
		// are left untouched. Otherwise each shade follows its own id. For example, if only ids 1
		// and 3 return true, the row stays and just the inform and call shades show.
		if (AppUtils.hasMenuPermission(1, 1) && AppUtils.hasMenuPermission(1, 2) && AppUtils.hasMenuPermission(1, 3) && AppUtils.hasMenuPermission(1, 4) && AppUtils.hasMenuPermission(1, 14)) {
			skLay.setVisibility(View.GONE);
		} else {
			if (AppUtils.hasMenuPermission(1, 1)) {
				informShadeImg.setVisibility(View.VISIBLE);
			} else {
				informShadeImg.setVisibility(View.GONE);
			}
			if (AppUtils.hasMenuPermission(1, 2)) {
				classScheduleShadeImg.setVisibility(View.VISIBLE);
			} else {
				classScheduleShadeImg.setVisibility(View.GONE);
			}
			if (AppUtils.hasMenuPermission(1, 3)) {
				callShadeImg.setVisibility(View.VISIBLE);
			} else {
				callShadeImg.setVisibility(View.GONE);
			}
			if (AppUtils.hasMenuPermission(1, 4)) {
				ktShadeImg.setVisibility(View.VISIBLE);
			} else {
				ktShadeImg.setVisibility(View.GONE);
			}
			if (AppUtils.hasMenuPermission(1, 14)) {
				bkImg.setVisibility(View.VISIBLE);
			} else {
				bkImg.setVisibility(View.GONE);
			}

		}


		// Tiles 5 to 7 are outside skLay, so their shades are updated whichever branch ran above.
		if (AppUtils.hasMenuPermission(1, 5)) {
			photoShadeImg.setVisibility(View.VISIBLE);
		} else {
			photoShadeImg.setVisibility(View.GONE);
		}
		if (AppUtils.hasMenuPermission(1, 6)) {
			workShadeImg.setVisibility(View.VISIBLE);
		} else {
			workShadeImg.setVisibility(View.GONE);
		}
		if (AppUtils.hasMenuPermission(1, 7)) {
			examShadeImg.setVisibility(View.VISIBLE);
		} else {
			examShadeImg.setVisibility(View.GONE);
		}
	}

	public void adjustLayoutSizes() {
		int screenWidth = DensityUtil.getDisplayWidth(getActivity());

		LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
		// The banner spans the full width with a 0.56 height ratio. A 1080px screen gives (int)
		// 604.8 = 604px.
		int bannerHeight = (int) (screenWidth * 0.56);
		bannerParams.height = bannerHeight;
		bannerParams.width = screenWidth;
		banner.setLayoutParams(bannerParams);

		photoParams = (FrameLayout.LayoutParams) photoImg.getLayoutParams();
		// This uses the same formula as the grid cell width. At 1080px and density 3 the photo
		// tile is 498px tall.
		int photoHeight = (screenWidth - CacheDirUtils.dpToPx(getActivity(), 28.0F)) / 2;
		photoParams.height = photoHeight;
		photoImg.setLayoutParams(photoParams);
	}

	@Override
	protected void onRootViewReady(View rootView) {
		super.onRootViewReady(rootView);
		// Sizes are applied before the data requests, so the banner and photo tile already have
		// their final height when content arrives.
		adjustLayoutSizes();
		commentApi = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
		// The loading indicator shown here is expected to be cleared through handleResult when the
		// carousel reply arrives in onMessage.
		showLoading();
		commentApi.getCarouselFigure();
		newsLay.setOnClickListener(v -> {
			//跳转到新闻列表界面
			startActivity(new Intent(getActivity(), NewsListActivity.class));
		});
		//初始化快捷操作按钮适配器
		initAdapter();
		// Within this class, shade visibility is computed only here, once per root view.
		updateShadeVisibility();

	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.getcarouselfigure:
				// The news request is sent only after a successful carousel reply. If the carousel
				// call fails, no news is requested and the hint dialog never shows.
				if (handleResult(message)) {
					commentApi.getLatestNews();
					//显示轮播图
					InfoResult<CarouselFigureInfo> carouselFigureInfoInfoResult = (InfoResult<CarouselFigureInfo>) message.obj;
					showCarousel(carouselFigureInfoInfoResult.getRawListData());
				}
				break;
			//新闻填充
			case R.id.getlastestnewws:
				if (handleResult(message)) {
					InfoResult<NewsInfo> newsInfoInfoResult = (InfoResult<NewsInfo>) message.obj;
					showNews(newsInfoInfoResult.getRawListData());
					// The hint dialog waits until the news strip is filled, so it appears over a
					// fully populated screen.
					showPhMenuShade();
				}
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.teacher_fragment_workbench, this);
	}

	/**
	 * Auto-turning runs every 4000 ms only while the fragment is resumed. onPause stops it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//开始轮播
		banner.startTurning(4000L);
	}

	@Override
	public void onPause() {
		super.onPause();
		//结束轮播
		banner.stopTurning();
	}
}
