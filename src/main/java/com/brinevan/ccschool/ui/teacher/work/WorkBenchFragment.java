/*
 * Builds the teacher workbench: an image banner, a scrolling news ticker and a grid of entries
 * that open feature screens. On creation it sizes the banner and then asks the presenter for
 * carousel images. Only a successful carousel reply triggers the latest-news request, and both
 * replies arrive through onMessage. The banner turns only while the fragment is resumed.
 * refreshWorkBench empties the ticker and runs the same two-request chain again.
 */
package com.brinevan.ccschool.ui.teacher.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.parent.news.CarouselFigureInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.ui.parent.menu.about.AboutCCActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsListActivity;
import com.brinevan.ccschool.ui.parent.view.BannerViewHolder;
import com.brinevan.ccschool.ui.parent.view.ComplexViewMF;
import com.brinevan.ccschool.ui.teacher.circle.TphotoAlbumActivity;
import com.brinevan.ccschool.ui.teacher.menu.call.CallTheRollActivity;
import com.brinevan.ccschool.ui.teacher.menu.checking.TCheckingInActivity;
import com.brinevan.ccschool.ui.teacher.work.evaluation.EvaluationActivity;
import com.brinevan.ccschool.ui.teacher.menu.exam.old.ExamActivty;
import com.brinevan.ccschool.ui.teacher.menu.notification.TNotificationActivity;
import com.brinevan.ccschool.ui.teacher.menu.salary.SalaryActivity;
import com.brinevan.ccschool.ui.teacher.work.schedule.TClassScheduleActivity;
import com.brinevan.ccschool.ui.teacher.work.work.HomeWorkListActivity;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.ArrayList;
import java.util.List;

public class WorkBenchFragment extends BasicFragment {
    @BindView(R.id.convenientBanner)
    private ConvenientBanner banner;
    @BindView(R.id.marqueeView)
    private SimpleMarqueeView marqueeView;
    @BindView(R.id.head_img)
    private SimpleDraweeView headImg;
    @BindView(R.id.more_txt)
    private TextView moreTxt;
    @BindView(R.id.top_bar_lay)
    private RelativeLayout topBarLay;
    @BindView(R.id.class_schedule_lay)
    private TextView classScheduleLay;

    /**
     * Registered through registerLogic, which lets its replies reach this fragment's onMessage.
     */
    private VideoUploadPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.teacher_fragment_workbench_old, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);

        // Sizes the banner before any data arrives, so it keeps its height while loading.
        adjustBannerHeight();

        AppUtils.setLinearHeightWithStatusBar(topBarLay, getActivity());

        presenter = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));
        showLoading();
        // Starts the request chain. The news request is sent from the carousel reply, not from
        // here.
        presenter.getCarouselFigure();

        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsListActivity.class));
            }
        });

        // Only the exact string "0" hides the class schedule entry. Null or any other value shows
        // it, since TextUtils.equals accepts null.
        if (TextUtils.equals("0", MyDroid.getInstance().getUserInfo().getIsShowUnCompleteModule())) {
            classScheduleLay.setVisibility(View.GONE);
        } else {
            classScheduleLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the banner height to 28% of the screen height in pixels. For a 1920 px screen, 1920 *
     * 0.28 = 537.6, which truncates to 537. The cast requires the banner's parent layout to be a
     * LinearLayout.
     */
    public void adjustBannerHeight() {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        LinearLayout.LayoutParams bannerLps = (LinearLayout.LayoutParams) banner.getLayoutParams();
        bannerLps.height = (int) (screenHeight * 0.28);
        banner.setLayoutParams(bannerLps);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getcarouselfigure:
                // News is only requested once the carousel reply passes handleResult. A failed
                // carousel request leaves the ticker unfilled.
                if (handleResult(msg)) {
                    presenter.getLatestNews();
                    InfoResult result1 = (InfoResult) msg.obj;
                    // The raw list is cast to CarouselFigureInfo without checks, so the presenter
                    // must send that element type for this message id.
                    List<CarouselFigureInfo> datas = (List<CarouselFigureInfo>) result1.getRawListData();

                    showCarousel(datas);
                }
                break;
            case R.id.getlastestnewws:
                if (handleResult(msg)) {
                    InfoResult result2 = (InfoResult) msg.obj;
                    List<NewsInfo> newsList = (List<NewsInfo>) result2.getRawListData();

                    showNews(newsList);
                }
                break;
            default:
                break;
        }
    }

    public void showCarousel(final List<CarouselFigureInfo> carousels) {
        List<String> urls = new ArrayList<>();
        // Image URLs are collected in list order, so banner position i matches carousels.get(i) in
        // the click handler.
        for (CarouselFigureInfo info : carousels) {
            urls.add(info.getImg());
        }
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerViewHolder();
            }
        }, urls)
                .setPageIndicator(new int[]{R.drawable.point_nomal, R.drawable.point_select});
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Opens the news item linked to the clicked banner image, passing its id as
                // "newsId".
                intent.putExtra("newsId", carousels.get(position).getNewsId());
                WorkBenchFragment.this.startActivity(intent);
            }
        });
    }

    public void showNews(final List<NewsInfo> newsList) {
        List<String> titles = new ArrayList<>();

        for (NewsInfo info : newsList) {
            titles.add(info.getNewsTitle());
        }
        // Each call builds a new ticker factory from the titles and restarts flipping. This is
        // also the only place besides refreshWorkBench that starts the ticker after it has been
        // stopped.
        MarqueeFactory<TextView, String> marqueeFactory = new ComplexViewMF(getActivity());
        marqueeFactory.setData(titles);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> viewHolder) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // viewHolder.position indexes newsList, which works because the titles were added
                // in the same order.
                intent.putExtra("newsId", newsList.get(viewHolder.position).getNewsId());
                WorkBenchFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner pages advance every 4000 ms while the fragment is resumed, and onPause stops
        // them.
        banner.startTurning(4000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.pay_lay, R.id.kt_lay,
            R.id.work_lay, R.id.class_lay, R.id.salay_search_lay, R.id.inform_lay,
            R.id.checking_in_lay, R.id.call_lay, R.id.about_cc, R.id.class_schedule_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_lay:
                startActivity(new Intent(getActivity(), ExamActivty.class));
                break;
            case R.id.kt_lay:
                startActivity(new Intent(getActivity(), EvaluationActivity.class));
                break;
            case R.id.work_lay:
                startActivity(new Intent(getActivity(), HomeWorkListActivity.class));
                break;
            case R.id.class_lay:
                startActivity(new Intent(getActivity(), TphotoAlbumActivity.class));
                break;
            case R.id.salay_search_lay:
                startActivity(new Intent(getActivity(), SalaryActivity.class));
                break;
            case R.id.inform_lay:
                startActivity(new Intent(getActivity(), TNotificationActivity.class));
                break;
            case R.id.checking_in_lay:
                startActivity(new Intent(getActivity(), TCheckingInActivity.class));
                break;
            case R.id.call_lay:
                startActivity(new Intent(getActivity(), CallTheRollActivity.class));
                break;
            case R.id.about_cc:
                startActivity(new Intent(getActivity(), AboutCCActivity.class));
                break;
            // This entry can only be clicked when onRootViewCreated left it visible.
            case R.id.class_schedule_lay:
                startActivity(new Intent(getActivity(), TClassScheduleActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    public void refreshWorkBench() {
        // Stops the ticker, gives it a factory with null data to clear the old titles, and
        // restarts it. It then repeats the carousel-then-news chain, which fills the ticker again
        // on success.
        marqueeView.stopFlipping();
        MarqueeFactory<TextView, String> marqueeFactory = new ComplexViewMF(getActivity());
        marqueeFactory.setData((List<String>) null);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();
        showLoading();
        presenter.getCarouselFigure();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the ticker. Showing the fragment again does not restart it; that only
        // happens through showNews or refreshWorkBench.
        if (hidden) {
            marqueeView.stopFlipping();
        }
    }
}
