/*
 * Full-screen screen that shows the signed-in user's end-of-term report in a WebView and lets the
 * user share it. The report URL comes from the user info and gets "&app=1" appended. Page links
 * are caught by the WebViewClient, and only a URL containing "report_sharing" does anything: it
 * opens the share panel. The page title is kept from the WebChromeClient and later used as the
 * share title. The WebView's pause, resume and destroy calls follow the activity lifecycle.
 */
package com.brinevan.ccschool.ui.comment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class EndTermActivity extends MyBasicActivty {

    @BindView(R.id.webview)
    private WebView webView;
    @BindView(R.id.left_back_img)
    private ImageView backImage;

    private String pageTitle;


    /**
     * Turns each share outcome into a short message; a share that starts shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showMessage("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showMessage("分享取消");
        }
    };


    @Override
    protected boolean useImmersionBar() {
        // False, since this screen sets its own fullscreen window flags in onCreate.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_end_term);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        backImage.setOnClickListener(view -> {
            EndTermActivity.this.finish();
        });

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        WebSettings webSettings = webView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁用缩放
        webSettings.setSupportZoom(false);
        // Together with overview mode, the wide viewport scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true for every URL keeps the WebView from ever leaving the report
                // page; links other than "report_sharing" are silently ignored.
                if (url.contains("report_sharing")) {
                    shareReport();
                }
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (title != null) {
                    // Null titles are skipped so the last real title is kept; if sharing starts
                    // before any title arrives, the share title is null.
                    pageTitle = title;
                }
            }
        });
        // Adds app=1 with "&", so the report URL is expected to already have a query string.
        webView.loadUrl(userInfo.getReportUrl() + "&app=1");
    }

    private void shareReport() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The shared link is the plain report URL without the app=1 flag used for the in-app view.
        UMWeb shareParam = new UMWeb(userInfo.getReportUrl());
        shareParam.setTitle(pageTitle);
        shareParam.setDescription(userInfo.getUserName() + "的2019年CC校内通期末总结报告");
        // The cast needs report_small_icon to resolve to a bitmap drawable, or a
        // ClassCastException is thrown.
        Bitmap bm = ((BitmapDrawable) getResources().getDrawable(R.drawable.report_small_icon)).getBitmap();
        shareParam.setThumb(new UMImage(this, bm));
        ShareAction shareAction = new ShareAction(EndTermActivity.this).withMedia(shareParam);
        // The panel offers only these four platforms, and the results are reported through
        // shareListener.
        shareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class's onDestroy, and the field is cleared so
        // it is not used again.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Timers are paused after the view is paused, and onResume does the reverse order,
        // restarting timers before the view.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }
}
