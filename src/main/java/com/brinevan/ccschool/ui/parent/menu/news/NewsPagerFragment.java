/*
 * Shows one column as a carousel of cards with a blurred copy of the current card's thumbnail as
 * background. One request fetches page 1 with 20 items. Each thumbnail is then loaded, blurred and
 * stored in blurCache by position. The pager and adapter are built only when the cache holds an
 * entry for every item. Page changes update the arrows, the page counter and the background.
 * Tapping a card opens NewsDetailTwoActivity with the extras it reads.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.blur.BitmapBlurHelper;
import com.facebook.fresco.helper.listener.IResult;
import com.facebook.fresco.helper.photoview.MViewPager;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.ui.parent.menu.news.adapter.NewsPagerAdapter;
import com.brinevan.ccschool.ui.parent.widget.ZoomPageTransformer;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPagerFragment extends BasicFragment implements ViewPager.OnPageChangeListener, ItemClickListener {

	@BindView(value = R.id.view_pager)
	private MViewPager viewPager;

	@BindView(value = R.id.left_arrow)
	private ImageView leftArrow;

	@BindView(value = R.id.right_arrow)
	private ImageView rightArrow;

	@BindView(value = R.id.index_page)
	private TextView indexTxt;

	@BindView(value = R.id.size_page)
	private TextView sizeTxt;

	private NewsPagerAdapter adapter;

	/** 背景layout */
	@BindView(value = R.id.content_lay)
	private View contentLay;

	private VideoUploadPresenter presenter;

	private String columnId;

	@BindView(value = R.id.empty_page_img)
	private ImageView emptyImg;

	/** 是否首次滑动，首次滑动时设置背景 */
	private boolean firstScroll = true;

	private List<NewsInfo> newsList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.fragment_new_list_two, this);
	}

	/**
	 * Keys are item positions as strings ("0", "1", ...); the entry count is also how onMessage
	 * detects that every thumbnail is done.
	 */
	private Map<String, Bitmap> blurCache = new HashMap<>();

	/**
	 * 初始化ViewPager
	 */
	private void initPager() {
		resizePager();
		// Clearing first stops this fragment from being registered twice if initPager runs again.
		viewPager.clearOnPageChangeListeners();
		viewPager.setPageMargin(-1);
		// A page margin of -1 and no child clipping let neighbouring cards overlap slightly and
		// draw outside the pager's bounds.
		viewPager.setClipChildren(false);
		// The offscreen limit equals the item count, so every card stays attached.
		viewPager.setOffscreenPageLimit(newsList.size());
		viewPager.setPageTransformer(true, new ZoomPageTransformer());
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent it = new Intent(getActivity(), NewsDetailTwoActivity.class);
		// These keys match the ones NewsDetailTwoActivity reads from its intent.
		it.putExtra("newId", newsList.get(position).getNewsId());
		it.putExtra("stuName", newsList.get(position).getStuName());
		it.putExtra("descName", newsList.get(position).getDesc());
		it.putExtra("className", newsList.get(position).getClassName());
		it.putExtra("score", newsList.get(position).getScore());
		startActivity(it);
	}

	/**
	 * 设置ViewPager 的宽度和高度
	 */
	public void resizePager() {
		int width = DensityUtil.getDisplayWidth(getActivity());
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// The pager is 70% of the display width with a 1.6 height ratio, e.g. 1080 px gives 756 px
		// wide and 1209 px high (1209.6 truncated).
		layoutParams.width = (int) (width * 0.7);
		layoutParams.height = (int) (layoutParams.width * 1.6);
		viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * 更新左右箭头状态
	 */
	public void updateArrows(int position) {
		// With a single item, position 0 is also the last, so both arrows are hidden.
		if (position == 0) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}
		if (position == newsList.size() - 1) {
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRootViewReady(View rootView) {
		super.onRootViewReady(rootView);
		presenter = (VideoUploadPresenter) bindPresenter(new VideoUploadPresenter(this));
		columnId = getArguments().getString("columnId");
		// The counter starts at "1 " before data arrives; sizeTxt gets "/n" only once the adapter
		// is set.
		indexTxt.setText(String.format("%d ", 1));
		leftArrow.setVisibility(View.INVISIBLE);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});
		setAutoDismiss(false);
		showLoading();
		// Only this one request is made; the carousel does no further paging.
		presenter.loadNewsList(columnId, 1, 20);
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.newslist:
				if (this.handleResult(message)) {
					// Clearing drops bitmaps from an earlier reply so they cannot count toward
					// this list's completion.
					blurCache.clear();
					InfoResult infoResult = (InfoResult) message.obj;
					newsList = infoResult.getRawListData();
					if (newsList != null && newsList.size() != 0) {
						emptyImg.setVisibility(View.GONE);
					} else {
						emptyImg.setVisibility(View.VISIBLE);
					}
					// 创建蒙层
					if (newsList != null && newsList.size() > 0) {
						for (int i = 0; i < newsList.size(); i++) {
							// The index is copied to a local so each callback stores its bitmap
							// under its own position, whatever order the loads finish in.
							int position = i;
							ImageLoader.loadImage(getActivity(), newsList.get(i).getImgThumbnailUrl(), new IResult<Bitmap>() {
								@Override
								public void onResult(Bitmap bitmap) {
									Bitmap rBitmap = BitmapBlurHelper.blur(getActivity(), bitmap);
									blurCache.put("" + position, rBitmap);
									// Setup runs once, when the last bitmap arrives, e.g. for 5
									// items after the fifth is stored, so the background lookup
									// never finds a gap.
									if (blurCache.size() == newsList.size()) {
										dismissLoading();
										initPager();
										// 初始化Adapter
										adapter = new NewsPagerAdapter(newsList);
										adapter.setListener(NewsPagerFragment.this);
										viewPager.setAdapter(adapter);
										sizeTxt.setText("/" + newsList.size());
									}
								}
							});
						}
					} else {
						// With no items no image callback will run, so loading is dismissed here.
						dismissLoading();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// onPageScrolled reports the initial page, for which onPageSelected is not reported when
		// the adapter is set, so the first background is set here only once.
		if (firstScroll) {
			contentLay.setBackground(new BitmapDrawable(getActivity().getResources(), blurCache.get("" + position)));
			firstScroll = false;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The cache key position + "" matches the "" + position used when storing, and the counter
	 * shows position + 1, e.g. position 2 shows "3 " before "/5".
	 */
	@Override
	public void onPageSelected(int position) {
		// 更新箭头状态
		updateArrows(position);
		// 切换蒙层
		contentLay.setBackground(new BitmapDrawable(getActivity().getResources(), blurCache.get(position + "")));
		// 更新页码
		indexTxt.setText(String.format("%d ", position + 1));
	}
}
