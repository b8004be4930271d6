/*
 * Hosts a WebView that displays a fixed scoring-description web page inside the explanation tab.
 * onRootViewCreated configures the WebView, ties page start and page finish to the fragment's
 * progress indicator, and starts the load; onDestroyView tears the same WebView down.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;

public class ExplaninFragment extends BasicFragment {


    @BindView(value = R.id.webview)
    private WebView webView;

    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.activity_assessment_help, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);      //开启JavaScript支持
        // Serves cached copies of resources when they exist, even stale ones, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        // Page start shows the fragment's progress indicator and page finish dismisses it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
               dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }
        });
        webView.loadUrl("https://api.evaluation.example/Assist/EvaluateScoreDesc.html");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops any load in progress, turns scripts off, and drops history and child views before
        // destroy, so the WebView's resources are released when the fragment's view is torn down.
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
