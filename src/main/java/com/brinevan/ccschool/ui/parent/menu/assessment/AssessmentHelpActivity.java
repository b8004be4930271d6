/*
 * Shows a scoring help page in a WebView, loading the URL passed in the "url" extra, which
 * AssessmentDetailActivity fills from its loaded details. The loading indicator is shown whenever
 * a page starts and hidden when it finishes.
 */
package com.brinevan.ccschool.ui.parent.menu.assessment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;

public class AssessmentHelpActivity extends BasicActivity {

    @BindView(R.id.webview)
    private WebView webView;


    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_help);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "评分说明", false);
        url = getIntent().getStringExtra("url");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even if stale, and the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadWithOverviewMode(true);

        // These callbacks run for every page the WebView loads, including links followed inside
        // it, so the indicator tracks each navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });
        webView.loadUrl(url);
    }

}
