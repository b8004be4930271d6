/*
 * Shows one news item and its paged comment list. onInitView reads the news id, builds the adapter
 * with a header for the article, and requests the news info. Each presenter reply arrives in
 * onMessage keyed by request id: a news-info reply triggers the first comment request and fills
 * the header, and comment replies go to showComments. pageIndex is the shared paging cursor;
 * refreshing and posting a comment reset it to 1, and each delivered page advances it. The
 * keyboard listener swaps the collapsed and expanded input bars.
 */
package com.brinevan.ccschool.ui.parent.menu.news;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsCommentInfo;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;
import com.brinevan.ccschool.ui.parent.menu.news.adapter.NewsCommentAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.zzhoujay.richtext.RichText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class NewsDetailActivity extends MyBasicActivty {

    @BindView(value = R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @BindView(value = R.id.rv_list)
    private RecyclerView recyclerView;
    @BindView(value = R.id.view_zz)
    private View zoomView;
    @BindView(value = R.id.edit_input)
    private EditText inputEdit;
    @BindView(value = R.id.send_btn)
    private TextView sendButton;
    @BindView(value = R.id.content_view)
    private View contentView;
    @BindView(value = R.id.bottom_lay_input)
    private View bottomInputLayout;
    @BindView(value = R.id.bottom_lay_no_input)
    private View bottomNoInputLayout;
    @BindView(value = R.id.edit_no_input)
    private EditText noInputEdit;
    @BindView(value = R.id.back_img)
    private ImageView backButton;
    @BindView(value = R.id.comment_num)
    private ImageView commentIcon;
    @BindView(value = R.id.share_btn)
    private ImageView shareButton;

    private VideoUploadPresenter presenter;

    private NewsCommentAdapter newsAdapter;

    private TextView noMessageTip;
    private TextView newsContentText;
    private TextView newsTitleText;
    private TextView newsTypeText;
    private TextView newsTimeText;
    private TextView newsWatchText;
    private ImageView likeImg;
    private TextView likeNumText;
    private WebView newsContentWeb;

    /**
     * Set once from the intent extra; every presenter request, the web content and the share page
     * are keyed by it.
     */
    private String newsId;

    /**
     * The comment page to request next, starting at 1. showComments increments it after applying a
     * page, so in onMessage a value of 1 still means a fresh list.
     */
    private int pageIndex = 1;

    /**
     * Null until the info request succeeds; the share button does nothing while it is null.
     */
    private NewsInfo newsInfo;

    private List<NewsCommentInfo> commentList = new ArrayList<NewsCommentInfo>();

    /**
     * Caches the header's title, metadata, web view, like controls and empty-comments tip in
     * fields for showNewsInfo and showComments. It needs newsAdapter to exist already.
     */
    private void addHeader() {
        // Inflating against the list's parent with attachToRoot false gives the header proper
        // layout params without adding it to that parent.
        View headView = getLayoutInflater().inflate(R.layout.header_news_detail, (ViewGroup) recyclerView.getParent(), false);
        newsContentText = headView.findViewById(R.id.new_content_txt);
        newsContentWeb = headView.findViewById(R.id.new_content_web);
        noMessageTip = headView.findViewById(R.id.no_message_tip);
        newsTitleText = headView.findViewById(R.id.news_detail_title);
        newsTypeText = headView.findViewById(R.id.new_type);
        newsTimeText = headView.findViewById(R.id.new_time);
        newsWatchText = headView.findViewById(R.id.new_watch);
        likeImg = headView.findViewById(R.id.like_img);
        likeNumText = headView.findViewById(R.id.like_num);
        newsAdapter.addHeaderView(headView);
    }

    /**
     * Called by the adapter's load-more listener; it requests whatever page pageIndex already
     * points to.
     */
    private void loadMoreComments() {
        presenter.getNewsContentById(newsId, pageIndex);
    }

    private void initRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and reloads the news info before the
                // comments. Load-more is disabled meanwhile, and onMessage re-enables it if the
                // info request or the first comment page fails.
                pageIndex = 1;
                newsAdapter.setEnableLoadMore(false);
                presenter.getNewsInfoById(newsId);
            }
        });
    }

    private void showComments(boolean isRefresh, List<NewsCommentInfo> msgInfoList) {
        pageIndex++;
        // A null list counts as zero loaded items.
        int loadSize = (msgInfoList == null ? 0 : msgInfoList.size());
        if (isRefresh) {
            newsAdapter.setNewData(msgInfoList);
        } else {
            newsAdapter.addData(msgInfoList);
        }
        // The empty tip follows the adapter's total data, not just this page.
        if (newsAdapter.getData().size() == 0) {
            noMessageTip.setVisibility(View.VISIBLE);
        } else {
            noMessageTip.setVisibility(View.GONE);
        }
        // A page shorter than AppUtils.defaultPageSize ends paging. If that size were 10, a first
        // page of 4 comments would call loadMoreEnd(true), while a later full page of 10 would
        // call loadMoreComplete so that the next scroll asks again.
        if (loadSize < AppUtils.defaultPageSize) {
            newsAdapter.loadMoreEnd(isRefresh);
        } else {
            newsAdapter.loadMoreComplete();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showNewsInfo(final NewsInfo info) {
        // JavaScript, overview-mode loading and built-in zoom are turned on, and
        // setZoomControlGone then suppresses the on-screen zoom buttons.
        WebSettings webSetting = newsContentWeb.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        newsContentWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setBuiltInZoomControls(true);
        setZoomControlGone(newsContentWeb);

        // Mixed-content mode exists only from Lollipop on, so older releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The web view loads the article body from the URI-encoded news id rather than from info's
        // content, while the text views show the header metadata.
        newsContentWeb.loadUrl("https://news.example/HTML/NewsMobile/" + Uri.encode(newsId));
        newsTitleText.setText(info.getNewsTitle());
        newsTypeText.setText(info.getNewsColumnName());
        newsTimeText.setText(info.getPublishTime());
        newsWatchText.setText("阅读量 " + info.getReadCount());
        // A hasPraise of "0" means not yet liked; any other value shows the liked icon.
        if (info.getHasPraise().equals("0")) {
            likeImg.setBackgroundResource(R.drawable.detail_like_nomal);
        } else {
            likeImg.setBackgroundResource(R.drawable.detail_like_select);
        }
        likeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                // The reply carries the new like state, and the praisenews case in onMessage
                // updates the icon and count.
                presenter.praiseNews(newsId);
            }
        });
        likeNumText.setText(info.getPraiseCount());
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        presenter = createLogic(new VideoUploadPresenter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        newsId = getIntent().getStringExtra("newsId");
        // The adapter and header must exist before the info request, because its reply fills
        // header views.
        initAdapter();
        initRefresh();
        setAutoDismiss(false);
        dismissDialog();
        presenter.getNewsInfoById(newsId);

        commentIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position 0 is the header, so scrolling to 1 brings the first comment into view.
                recyclerView.smoothScrollToPosition(1);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Empty input is ignored. Otherwise the comment is posted, the field is cleared
                // and the keyboard is hidden, and the commentnews case reloads page 1.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    return;
                }
                dismissDialog();
                presenter.commentNews(newsId, inputEdit.getText().toString());
                inputEdit.setText("");
                KeyboardHelper.hideKeyboardFromFocus(NewsDetailActivity.this);
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the input has text.
                if (TextUtils.isEmpty(s.toString())) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
        backButton.setOnClickListener((v) -> finish());
        // While the keyboard is up, the expanded input bar and the overlay view are shown. When it
        // hides, the collapsed bar returns and its field gets the draft text, so unsent text stays
        // visible.
        KeyboardHelper.setKeyboardListener(NewsDetailActivity.this, contentView, new KeyboardListener() {

            @Override
            public void onKeyboardShown() {
                zoomView.setVisibility(View.VISIBLE);
                bottomNoInputLayout.setVisibility(View.GONE);
                bottomInputLayout.setVisibility(View.VISIBLE);
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
            }

            @Override
            public void onKeyboardHidden() {
                zoomView.setVisibility(View.GONE);
                bottomNoInputLayout.setVisibility(View.VISIBLE);
                bottomInputLayout.setVisibility(View.GONE);
                noInputEdit.setText(inputEdit.getText().toString());
            }
        });

        shareButton.setOnClickListener((v) -> {
            // Sharing needs the loaded news info for the title, description and thumbnail.
            if (newsInfo == null) {
                return;
            }
            UserInfo userInfo = MyDroid.getInstance().getUserInfo();
            // The shared page address combines the news id with the current user's id from
            // MyDroid.
            UMWeb web = new UMWeb("https://news.example/HTML/NewsShare/" + newsId + "/" + userInfo.getUserId());
            web.setTitle(newsInfo.getNewsTitle());//标题
            // The news content is parsed as HTML and reduced to plain text for the description.
            web.setDescription(Html.fromHtml(newsInfo.getNewsContent()).toString());  //描述
            UMImage thumb = new UMImage(this, newsInfo.getCoverImg1());
            web.setThumb(thumb);  //缩略图
            // Offers four share targets. shareListener reports the outcome with a message for
            // success, failure or cancel.
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showMessage("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showMessage("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showMessage("分享取消");
        }
    };

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getnewsinfobyid:
                // On success, the comment request is sent with the current pageIndex (1 on first
                // load or refresh). A null payload is then replaced with an empty NewsInfo so that
                // the header still fills.
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    newsInfo = (NewsInfo) result.getData();
                    presenter.getNewsContentById(newsId, pageIndex);
                    if (newsInfo == null) {
                        newsInfo = new NewsInfo();
                    }
                    showNewsInfo(newsInfo);
                } else {
                    // On failure no comment request follows, so the refresh spinner stops here and
                    // load-more is re-enabled.
                    swipeLayout.setRefreshing(false);
                    newsAdapter.setEnableLoadMore(true);
                }
                break;
            case R.id.getnewscontentbyid:
                // The spinner stops for every comment reply, whether it succeeded or not.
                refresh();
                swipeLayout.setRefreshing(false);
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    List<NewsCommentInfo> infoList = (List<NewsCommentInfo>) result.getRawListData();
                    // A positive total count puts a gray badge with that number at the top end of
                    // the comment icon.
                    if (result.getCount() > 0) {
                        //设置圆形气泡
                        new QBadgeView(this)
                                .bindTarget(commentIcon)
                                .setBadgeBackgroundColor(Color.GRAY)
                                .setBadgeNumber(result.getCount())
                                .setBadgeGravity(Gravity.END | Gravity.TOP)
                                .setGravityOffset(20, false);
                    }
                    // pageIndex is still the page just requested, because showComments has not
                    // incremented it yet. Page 1 replaces the list, and any higher page appends.
                    if (this.pageIndex == 1) {
                        showComments(true, infoList);
                    } else {
                        showComments(false, infoList);
                    }
                } else if (pageIndex == 1) {
                    newsAdapter.setEnableLoadMore(true);
                } else {
                    newsAdapter.loadMoreFail();
                }
                break;
            case R.id.praisenews:
                refresh();
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    // A new state of "0" means the like was removed, so the shown count drops by
                    // one (12 becomes 11); any other value adds one.
                    String isLike = (String) result.getData();
                    if (isLike.equals("0")) {//取消点赞
                        likeImg.setBackgroundResource(R.drawable.detail_like_nomal);
                        likeNumText.setText(String.valueOf(Integer.parseInt(likeNumText.getText().toString()) - 1));
                    } else {
                        //点赞
                        likeImg.setBackgroundResource(R.drawable.detail_like_select);
                        likeNumText.setText(String.valueOf(Integer.parseInt(likeNumText.getText().toString()) + 1));
                    }
                }
                break;
            case R.id.commentnews:
                refresh();
                if (handleResult(message)) {
                    showMessage("评论成功！");
                    // Reloading from page 1 takes the isRefresh path, so the list is replaced and
                    // the new comment shows up.
                    pageIndex = 1;
                    dismissDialog();
                    presenter.getNewsContentById(newsId, pageIndex);
                }
                break;
        }
    }

    public void initAdapter() {
        // The adapter starts on the empty commentList and gets its load-more listener before the
        // header is added and it is attached to the list.
        newsAdapter = new NewsCommentAdapter(R.layout.activity_news_detail_item, commentList);
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreComments();
            }

        });
        newsAdapter.openLoadAnimation(1);
        addHeader();
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the share API's resources tied to this activity and RichText's resources when
        // the screen is destroyed.
        super.onDestroy();
        //释放友盟
        UMShareAPI.get(this).release();
        RichText.recycle();
    }

    // Replaces WebView's internal zoom controller via reflection so its zoom buttons stay hidden
    public void setZoomControlGone(View view) {
        Field field;

        try {
            // If the field is absent, or access is denied, the exception is caught and printed,
            // and the web view keeps its default zoom controller.
            field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);

            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
