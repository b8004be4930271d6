/*
 * Shows a fixed remote about page in a WebView with JavaScript on and cache-first loading. The
 * WebView client closes the screen for URLs containing "baidu" and hands tel: links to the dialer,
 * while other links load in place. A dialog is dismissed as a page starts, and refresh() runs when
 * a page finishes. On destroy the WebView's cache, history and child views are cleared and the
 * view is destroyed.
 */
package com.brinevan.ccschool.ui.parent.menu.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class AboutCCActivity extends MyBasicActivty {

    @BindView(R.id.webview)
    private WebView webView;

    @BindView(R.id.webview_content)
    private View webViewContent;


    @Override
    protected void onInitView() {
        super.onInitView();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启JavaScript

        //设定缓存模式
        //从缓存中加载
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refresh();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写WebViewClient的shouldOverrideUrlLoading方法
                // Matches "baidu" anywhere in the URL, including its query, and ends the activity
                // instead of loading the page.
                if (url.contains("baidu")) {
                    finish();
                    return true;
                }
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only fills in the number in the dialer, so no call is placed
                    // without the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            }
        });

        webView.loadUrl("https://api.school.example/AboutCC/Index.html");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_cc);
    }


    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.clearCache(true);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        // destroy() comes last because the WebView cannot be used after it.
        webView.destroy();
    }
}
