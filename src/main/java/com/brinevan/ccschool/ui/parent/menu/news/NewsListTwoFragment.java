/*
 * Shows a column's news as a zooming ViewPager of cards, from a single request for the first 20
 * items. Around the pager are arrows, an "n /total" counter and a blurred copy of the current
 * card's thumbnail as the page background. onRootViewCreated requests the list. onMessage loads
 * and blurs every thumbnail, and only when the last one is ready does it size the pager, attach
 * the adapter and set the total. blurredBitmaps is shared with the page-change callbacks, which
 * swap the background, arrows and counter; tapping a card opens the detail screen.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class NewsListTwoFragment extends BasicFragment implements ViewPager.OnPageChangeListener, ItemClickListener {

	@BindView(R.id.empty_page_img)
	private ImageView emptyImg;

	@BindView(R.id.view_pager)
	private MViewPager viewPager;

	@BindView(R.id.left_arrow)
	private ImageView leftArrow;

	@BindView(R.id.right_arrow)
	private ImageView rightArrow;

	@BindView(R.id.index_page)
	private TextView indexText;

	@BindView(R.id.size_page)
	private TextView sizeText;

	@BindView(R.id.content_lay)
	private View contentLay;

	private NewsPagerAdapter pagerAdapter;

	private String columnId;

	private VideoUploadPresenter newsListLogic;

	private boolean firstScroll = true;

	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();

	/**
	 * Blurred thumbnails keyed by item index written as text ("0", "1", ...). Its size is compared
	 * with newsList to tell when every image is done.
	 */
	private Map<String, Bitmap> blurredBitmaps = new HashMap<String, Bitmap>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.fragment_new_list_two, this);
	}

	@Override
	protected void onRootViewCreated(View rootView) {
		super.onRootViewCreated(rootView);

		newsListLogic = registerLogic(new VideoUploadPresenter(this));
		columnId = getArguments().getString("columnId");

		// Starts the counter on the first page and hides the left arrow, matching what
		// updateArrows gives for position 0.
		indexText.setText(String.format("%d ", 1));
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
		showProgress();

		// Asks for page 1 with 20 items; no further pages are ever requested.
		newsListLogic.loadNewsList(columnId, 1, 20);
	}

	private void setupViewPager() {
		updateViewPagerSize();
		// 清理掉所有滑动监听器
		viewPager.clearOnPageChangeListeners();
		// 設置ViewPager的一些屬性:间距,動畫等
		viewPager.setPageMargin(-1);
		// The pager is only 70% of the screen wide, so unclipped children let neighbouring cards
		// show at its sides.
		viewPager.setClipChildren(false);
		// Keeps every page built instead of dropping off-screen ones as the user swipes.
		viewPager.setOffscreenPageLimit(newsList.size());
		viewPager.setPageTransformer(true, new ZoomPageTransformer());

		// 設置監聽
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * 跟新方向指示
	 * 
	 * @param position
	 */
	public void updateArrows(int position) {
		if (position == 0) {
			leftArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}
		// With a single item both arrows end up hidden, since position 0 is also the last.
		if (position == newsList.size() - 1) {
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	public void updateViewPagerSize() {
		// 跟新VIEWPAGER宽度和高度
		int width = DensityUtil.getDisplayWidth(getActivity());
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// A 1080-pixel-wide display gives 756 pixels wide and 1209 high. The cast holds only while
		// the pager's parent is a RelativeLayout.
		layoutParams.width = (int) (width * 0.7);
		layoutParams.height = (int) (layoutParams.width * 1.6);
		viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * 处理Logic发送的结果
	 */
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.newslist:
				if (handleMessageDefault(msg)) {
					// Old blurs are dropped so the completion count below starts from zero for the
					// new list.
					blurredBitmaps.clear();
					newsList = ((InfoResult) msg.obj).getRawListData();
					if (newsList == null || newsList.size() == 0) {
						newsList = new ArrayList<NewsInfo>();
						// With no items the loop below starts no loads, so the loading indicator
						// has to be dismissed here, and the pager is never set up.
						dismissLoading();
						emptyImg.setVisibility(View.VISIBLE);
					} else {
						emptyImg.setVisibility(View.GONE);
					}
					for (int i = 0; i < newsList.size(); i++) {
						// Copied to a final local so each callback stores its bitmap under its own
						// index.
						final int index = i;
						ImageLoader.loadImage(getActivity(), newsList.get(i).getImgThumbnailUrl(), new IResult() {
							@Override
							public void onResult(Object obj) {
								onBitmapLoaded((Bitmap) obj);
							}

							public void onBitmapLoaded(Bitmap bitmap) {
								Bitmap blurredBitmap = BitmapBlurHelper.blur(getActivity(), bitmap);
								blurredBitmaps.put(index + "", blurredBitmap);
								// 所有图片都模糊处理完后再显示ViewPager
								if (blurredBitmaps.size() == newsList.size()) {
									dismissLoading();
									setupViewPager();

									pagerAdapter = new NewsPagerAdapter(newsList);
									pagerAdapter.setListener(NewsListTwoFragment.this);
									viewPager.setAdapter(pagerAdapter);

									// Pairs with indexText: on the third of ten items the two read
									// "3 " and "/10".
									sizeText.setText("/" + newsList.size());
								}
							}
						});
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Listener of ViewPager
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// onPageSelected does not fire for the page shown when the adapter is attached, so the
		// first scroll callback sets that page's background once.
		if (firstScroll) {
			contentLay.setBackground(new BitmapDrawable(getActivity().getResources(), blurredBitmaps.get(position + "")));
			firstScroll = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 更新方向指示
		updateArrows(position);
		contentLay.setBackground(new BitmapDrawable(getActivity().getResources(), blurredBitmaps.get(position + "")));
		indexText.setText(String.format("%d ", (position + 1)));
	}

	/**
	 * 轮播图点击回调事件
	 */
	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(getActivity(), NewsDetailTwoActivity.class);
		// Passes the tapped item's id under "newId", along with its student name, description,
		// class name and score.
		intent.putExtra("newId", newsList.get(position).getNewsId());
		intent.putExtra("stuName", newsList.get(position).getStuName());
		intent.putExtra("descName", newsList.get(position).getDesc());
		intent.putExtra("className", newsList.get(position).getClassName());
		intent.putExtra("score", newsList.get(position).getScore());
		startActivity(intent);
	}
}
