/*
 * Builds the parent's home tab. It sizes the banner and menu blocks from the screen and shows a
 * one-time guide, then asks the presenter for carousel figures and, once they arrive, for the
 * latest news. Replies come back through onMessage by message id and feed the image banner and the
 * scrolling news titles; tapping either opens NewsDetailActivity with the item's newsId. Menu
 * taps, bound through @OnClick, each open one screen. Banner turning follows resume and pause,
 * ticker flipping stops when the tab is hidden, and refreshData repeats the load chain from the
 * start.
 */
package com.brinevan.ccschool.ui.parent.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.keyvalue.KeyValueStore;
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
import com.brinevan.ccschool.ui.parent.circle.PhotoAlbumActivity;
import com.brinevan.ccschool.ui.parent.menu.about.AboutCCActivity;
import com.brinevan.ccschool.ui.parent.menu.assessment.AssessmentActivity;
import com.brinevan.ccschool.ui.parent.menu.board.MessageBoardActivity;
import com.brinevan.ccschool.ui.parent.menu.checking.CheckingInActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.HeadMasterBoxActivity;
import com.brinevan.ccschool.ui.parent.menu.leave.LeaveActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.news.NewsListActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesSelectionActivity;
import com.brinevan.ccschool.ui.parent.menu.report.ReportCardActivity;
import com.brinevan.ccschool.ui.teacher.menu.timetable.TimeTableActivity;
import com.brinevan.ccschool.ui.parent.menu.work.HomeWorkActivity;
import com.brinevan.ccschool.ui.parent.view.BannerViewHolder;
import com.brinevan.ccschool.ui.parent.view.ComplexViewMF;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Parent home menu tab. It loads the carousel and the latest news through VideoUploadPresenter, routes
 * menu taps to their screens and shows a one-time guide overlay.
 */
public class HomeMenuFragment extends BasicFragment {

    @BindView(R.id.convenientBanner)
    private ConvenientBanner banner;

    @BindView(R.id.marqueeView)
    private SimpleMarqueeView marqueeView;

    /**
     * Set in onRootViewCreated; onMessage and refreshData both use it, so neither may run before
     * the view is created.
     */
    private VideoUploadPresenter presenter;

    @BindView(R.id.head_img)
    private SimpleDraweeView headImage;

    @BindView(R.id.top_bar_lay)
    private RelativeLayout topBarLayout;

    @BindView(R.id.more_txt)
    private TextView moreText;

    @BindView(R.id.bottom_head_lay)
    private View bottomHeadLayout;

    @BindView(R.id.pay_lay)
    private TextView payText;

    @BindView(R.id.head_master_txt_1)
    private TextView headMasterText;

    @BindView(R.id.root_view)
    private View rootLayout;

    /**
     * Display width in pixels, set in initLayout and used there for the quarter widths.
     */
    private int screenWidth;

    @BindView(R.id.left_tip_lay)
    private LinearLayout leftTipLayout;

    /**
     * Kept in a field because the layout and click callbacks must reach the same instance to add
     * targets, show the overlay and advance it.
     */
    private HighLight highLight;

    /**
     * The menu_guide flag as read in initLayout; it is not updated after the guide shows.
     */
    private boolean guideShown;

    /**
     * Created in initLayout just before showGuide can be called; the guide's layout callback
     * writes the menu_guide flag through it.
     */
    private KeyValueStore preferences;

    @BindView(R.id.menu_class_lay)
    private TextView menuClassText;

    @BindView(R.id.kt_lay)
    private TextView ktText;

    /**
     * Written and passed on in onMessage each time a carousel reply is accepted; a refresh
     * overwrites it.
     */
    private List<CarouselFigureInfo> carouselInfos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, R.layout.fragment_menu, this);
    }

    /**
     * Layout sizing and the guide run before the first load, so the banner already has its final
     * height when carousel data arrives.
     */
    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);
        initLayout();
        AppUtils.setLinearHeightWithStatusBar(topBarLayout, getActivity());
        // The presenter must be set before loadData here. Later message handling and reloadData
        // both use this field.
        presenter = (VideoUploadPresenter) super.attachPresenter(new VideoUploadPresenter(this));
        // Only the carousel reply calls presenter.getLatestNews(). The news reply never does.
        showProgress();
        presenter.getCarouselFigure();
        // Wired here rather than through @OnClick; it opens the news list with no extras.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看更多
                startActivity(new Intent(HomeMenuFragment.this.getActivity(), NewsListActivity.class));
            }
        });
        // Only a payment flag of exactly 1 changes visibility: the pay entry and bottom head block
        // are hidden and the second headmaster entry is shown. Both headmaster ids open the same
        // screen. Any other value keeps the layout defaults.
        if (MyDroid.getInstance().getUserInfo().getIsShowPayment() == 1) {//支付课程
            bottomHeadLayout.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            headMasterText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes views from the real display metrics. The casts require each view's parent to be a
     * LinearLayout, or a ClassCastException is thrown.
     */
    public void initLayout() {
        // getActivity() is used directly, so this must run while the fragment is attached, as it
        // does from onRootViewCreated.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // The height only feeds the banner size and is not kept.
        int screenHeight = metrics.heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner gets 28% of the screen height. For example, 1920 px gives (int) 537.6 = 537.
        params.height = (int) (screenHeight * 0.28);
        banner.setLayoutParams(params);

        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftTipLayout.getLayoutParams();
        // Division happens before multiplication, so the left block is three whole quarters. For
        // example, 1080 / 4 = 270 and 270 * 3 = 810, leaving exactly 270 for menuClassText.
        leftParams.width = (screenWidth / 4) * 3;
        leftTipLayout.setLayoutParams(leftParams);

        // A width not divisible by 4 leaves the two blocks short of the screen: 1081 gives 810
        // plus 270, which is 1080.
        menuClassText.setWidth(screenWidth / 4);

        preferences = new KeyValueStore();
        // The guide appears only while "menu_guide" is false. showGuide writes true only after the
        // overlay is actually displayed.
        guideShown = preferences.getBoolean("menu_guide", false);
        if (!guideShown) {
            showGuide();
        }

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Any other message id is ignored here. Each reply is used only when handleMessageDefault
        // accepts it.
        switch (msg.what) {
            case R.id.getcarouselfigure:
                if (this.handleMessageDefault(msg)) {
                    // If handleMessageDefault rejects the carousel reply, no news request goes
                    // out, and the ticker keeps what it showed before.
                    presenter.getLatestNews();
                    // The cast relies on msg.obj holding an InfoResult for this message id.
                    InfoResult result = (InfoResult) msg.obj;
                    // The carousel list is kept in a field and also passed on. The click handler
                    // indexes the same list it was built from.
                    carouselInfos =
                            result.getRawListData();
                    showCarousel(carouselInfos);
                }
                break;
            case R.id.getlastestnewws:
                if (this.handleMessageDefault(msg)) {
                    InfoResult newsResult = (InfoResult) msg.obj;
                    // The raw list is passed untyped; its items must be NewsInfo, or the loop in
                    // showNewsTicker fails with a ClassCastException.
                    showNewsTicker(newsResult.getRawListData());
                }
                break;
        }
    }


    /**
     * Image URLs are added in the same order as carousels. A clicked banner position is therefore
     * also an index into carousels for the newsId lookup.
     */
    public void showCarousel(final List<CarouselFigureInfo> carousels) {
        List<String> list = new ArrayList<>();
        // An empty list gives the banner no pages; a null list throws here.
        for (final CarouselFigureInfo figureInfo : carousels) {
            // Each item yields exactly one URL and therefore one page.
            list.add(figureInfo.getImg());
        }
        // Each call hands the banner a fresh holder creator, URL list, indicator and click
        // listener.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerViewHolder();
            }
        }, list).setPageIndicator(new int[]{R.drawable.point_nomal, R.drawable.point_select})
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(HomeMenuFragment.this.getActivity(), NewsDetailActivity.class);
                // The newsId is read at tap time from the list this call received, not from the
                // carouselInfos field.
                intent.putExtra("newsId", carousels.get(position).getNewsId());
                startActivity(intent);
            }
        });
    }


    /**
     * Titles are added in list order, so a clicked ticker index also indexes newsList. Each call
     * installs a new factory and restarts flipping.
     */
    public void showNewsTicker(final List<NewsInfo> newsList) {
        List<String> list = new ArrayList<>();
        // A null list throws in this loop; an empty one gives the ticker no titles.
        for (NewsInfo figureInfo : newsList) {
            list.add(figureInfo.getNewsTitle());
        }

        // A new ComplexViewMF is made on each call, bound to the current activity; the previous
        // factory is dropped.
        MarqueeFactory<TextView, String> factory = new ComplexViewMF(getActivity());
        factory.setData(list);
        marqueeView.setMarqueeFactory(factory);
        marqueeView.startFlipping();
        // Attached after setMarqueeFactory, on the same factory object the view now holds.
        factory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {
                Intent intent = new Intent(HomeMenuFragment.this.getActivity(), NewsDetailActivity.class);
                intent.putExtra("newsId", newsList.get(holder.position).getNewsId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with banner.stopTurning() in onPause. Keep both calls in matching resume and pause
        // callbacks.
        banner.startTurning(4000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops automatic page turning so the banner does not advance while the fragment is
        // paused.
        banner.stopTurning();
    }


    @OnClick(value = {R.id.about_cc, R.id.leave_lay, R.id.ly_lay, R.id.class_schedule_lay, R.id.head_master_txt,
            R.id.menu_class_lay, R.id.woke_lay, R.id.pay_lay, R.id.checking_in_lay, R.id.kt_lay, R.id.cj_lay
            , R.id.head_master_txt_1})
    public void onMenuClick(View view) {
        // Only ids listed in @OnClick reach this switch, and each listed id has a case here.
        switch (view.getId()) {
            case R.id.cj_lay:
                startActivity(new Intent(getActivity(), ReportCardActivity.class));
                break;
            case R.id.about_cc:
                startActivity(new Intent(getActivity(), AboutCCActivity.class));
                break;
            case R.id.leave_lay:
                startActivity(new Intent(getActivity(), LeaveActivity.class));
                break;
            case R.id.checking_in_lay:
                startActivity(new Intent(getActivity(), CheckingInActivity.class));
                break;
            case R.id.ly_lay:
                startActivity(new Intent(getActivity(), MessageBoardActivity.class));
                break;
            case R.id.class_schedule_lay:
                // The only route that adds an extra: "from" is set to 1 for TimeTableActivity.
                startActivity(new Intent(getActivity(), TimeTableActivity.class).putExtra("from", 1));
                break;
            case R.id.kt_lay:
                startActivity(new Intent(getActivity(), AssessmentActivity.class));
                break;
            case R.id.woke_lay:
                startActivity(new Intent(getActivity(), HomeWorkActivity.class));
                break;
            case R.id.head_master_txt://校长信箱
            case R.id.head_master_txt_1:
                startActivity(new Intent(getActivity(), HeadMasterBoxActivity.class));
                break;
            case R.id.menu_class_lay:
                startActivity(new Intent(getActivity(), PhotoAlbumActivity.class));
                break;
            case R.id.pay_lay:
                // pay_lay is hidden when the payment flag is 1, so this case can be reached only
                // for other flag values; head_master_txt_1 is the entry shown instead.
                startActivity(new Intent(getActivity(), PayFeesSelectionActivity.class));
                break;
        }
    }

    /**
     * A new factory with a null list replaces the old titles before reloading. showNewsTicker
     * installs the real factory once the news reply arrives.
     */
    public void refreshData() {
        // Flipping is stopped before the factory is swapped and started again afterwards, on the
        // empty factory.
        marqueeView.stopFlipping();
        MarqueeFactory<TextView, String> factory = new ComplexViewMF(getActivity());
        factory.setData((List<String>) null);
        marqueeView.setMarqueeFactory(factory);
        marqueeView.startFlipping();
        // Starts the same chain as the first load: carousel first, then news after an accepted
        // carousel reply.
        showProgress();
        presenter.getCarouselFigure();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Flipping is stopped on hide but never restarted on show. It resumes only through
        // showNewsTicker or reloadData.
        if (hidden) {
            marqueeView.stopFlipping();
        }
    }

    /**
     * Registers four highlighted targets in order: left tip, class album, news, message board.
     * Each placement callback sets margins from that target's rectangle. bottomMargin plus a 20 px gap
     * is added under the target's height.
     */
    public void showGuide() {
        // With autoRemove(false) and enableNext, a tap does not close the overlay by itself; the
        // click callback below calls next to move on.
        highLight = new HighLight(getActivity()).autoRemove(false).enableNext();
        highLight.setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
            @Override
            public void onLayouted() {
                // Targets are registered only once the library reports that layout is done, so
                // each rectF holds the target's laid-out bounds.
                highLight.addHighLight(R.id.left_tip_lay, R.layout.guide_menu_view_1, new zhy.com.highlight.position.OnBaseCallback() {//参数1:控件  参数2:显示布局  参数3:布局显示在什么位置
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        //用来设置引导图布局的参数（就这么屌，直接操作属性而不是方法）
                        marginInfo.leftMargin = rectF.left;
                        // For example, a 120 px tall target with bottomMargin 400 gives 120 + 400
                        // + 20 = 540.
                        marginInfo.bottomMargin = rectF.height() + bottomMargin + 20;
                    }
                }, new RectLightShape()).addHighLight(R.id.menu_class_lay, R.layout.guide_menu_view_2, new zhy.com.highlight.position.OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The class-album guide sits one target width to the left of the view. For
                        // example, left 810 and width 270 give 540.
                        marginInfo.leftMargin = rectF.left - rectF.width();
                        marginInfo.bottomMargin = rectF.height() + bottomMargin + 20;
                    }
                }, new RectLightShape()).addHighLight(R.id.new_zixun_lay, R.layout.guide_menu_view_3, new zhy.com.highlight.position.OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The news guide is placed 20 px past the right edge and 30 px below the
                        // top of the target.
                        marginInfo.leftMargin = rectF.right + 20;
                        // This target sets leftMargin and topMargin rather than bottomMargin, so
                        // its guide is placed from the top.
                        marginInfo.topMargin = rectF.top + 30;
                    }
                }, new RectLightShape()).addHighLight(R.id.ly_lay, R.layout.guide_menu_view_4, new zhy.com.highlight.position.OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // As with the first target, the guide's left edge lines up with the
                        // target's left edge.
                        marginInfo.leftMargin = rectF.left;
                        marginInfo.bottomMargin = rectF.height() + bottomMargin + 20;
                    }
                }, new RectLightShape());
                // show runs after all four addHighLight calls, so every target is registered
                // before the overlay appears.
                highLight.show();
                // The flag is written inside the callback, right after the overlay is shown. If
                // the callback never runs, the guide is tried again on the next launch.
                preferences.putBoolean("menu_guide", true);
            }
        }).setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {//高亮区域点击事件
            @Override
            public void onClick() {
                // Each tap on the highlight moves to the next target, in the order the targets
                // were added.
                highLight.next();
            }
        });
    }
}
