/*
 * Shows a web page whose address comes from the bcUrl extra. The user can share that address to
 * QQ, QZone, WeChat or WeChat Moments, with the desc extra as its description. onInitView reads
 * both extras before loading the page or wiring the share button, so both use the same url. The
 * scroll offset of the bound NestedScrollView alone drives the top bar's fade to white and the
 * swap of its icon, text colour, title and divider.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.view.NoScrollWebView;

public class BroadcastActivity extends MyBasicActivty {
    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @BindView(R.id.webview)
    private NoScrollWebView webView;
    @BindView(R.id.top_bar_lay)
    private View topBarLayout;
    @BindView(R.id.title_txt)
    private TextView titleText;
    @BindView(R.id.top_line)
    private View topLine;
    @BindView(R.id.left_back_lay)
    private View leftBackLayout;
    @BindView(R.id.left_back_img)
    private ImageView backImage;
    @BindView(R.id.share_btn)
    private TextView shareText;

    private String url;
    private String description;

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

    /**
     * Reports each share outcome through showMessage as success, failure or cancel. onStart is
     * left empty, so nothing is shown when sharing begins.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            showMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showMessage("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showMessage("分享取消");
        }
    };


    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setRelativeHeightWithStatusBar(topBarLayout, this);
        // getStringExtra returns null for an absent extra. url is then used unchanged both by
        // loadUrl and by the shared link.
        url = getIntent().getStringExtra("bcUrl");
        description = getIntent().getStringExtra("desc");
        leftBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A single-column layout with a wide viewport and overview mode fits the page to the
        // screen width instead of opening it zoomed in.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // setSafeBrowsingEnabled exists only from API 26 (Android O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(url);
        //屏蔽长按监听，长按后不弹出复制、保存图片等控件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs after every finished load, including later navigations inside the view, not
                // only the first page.
                refresh();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Any dialog shown by the base activity is closed as soon as a page starts
                // loading.
                dismissDialog();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception while building or opening the share panel is only printed, so a
                // failed share leaves the screen unchanged and shows the user nothing.
                try {
                    UMWeb umWeb = new UMWeb(url);
                    umWeb.setTitle("智能巡堂播报");
                    umWeb.setDescription(description);
                    UMImage shareImage = new UMImage(BroadcastActivity.this, R.drawable.bb_share_icon);
                    umWeb.setThumb(shareImage);
                    ShareAction shareAction = new ShareAction(BroadcastActivity.this)
                            .withMedia(umWeb).setDisplayList(SHARE_MEDIA.QQ,
                                    SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener);
                    shareAction.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top (scrollY 0) the bar shows the white back icon and white share
                // text, with title and divider hidden. Any other offset switches to the dark icon
                // and black text and shows both.
                if (scrollY == 0) {
                    //恢复初始状态
                    backImage.setImageResource(R.drawable.back_white_icon);
                    shareText.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                } else {
                    backImage.setImageResource(R.drawable.back);
                    shareText.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                }

                // Within the first 100 pixels the alpha grows linearly with the offset. For
                // example, scrollY 40 gives percent 0.4 and alpha (int)(0.4*255) = 102. Past 100
                // the bar stays opaque white and the divider opaque light grey.
                if (scrollY <= 100) {//100高度内，渐变
                    float percent = (float) scrollY / 100;
                    int alpha = (int) (percent * 255);

                    //设置标题栏渐变颜色
                    topBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    //下面白色线渐变
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    topBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(255, 235, 235, 235));
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without calling super.onBackPressed.
        finish();
    }

}
