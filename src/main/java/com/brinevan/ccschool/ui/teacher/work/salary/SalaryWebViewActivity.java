/*
 * Shows the user's salary page for the last six months in a WebView. initView enables JavaScript,
 * prefers cached content and shows progress while each page loads. It then loads a URL whose path
 * holds the user id, the ID card number, a start date, an end date and a trailing 1. Some links
 * act as commands: two URL markers either close this screen or open SalarySettingActivity instead
 * of loading a page.
 */
package com.brinevan.ccschool.ui.teacher.work.salary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class SalaryWebViewActivity extends BasicActivity {

    @BindView(id = R.id.webview)
    private WebView webView;

    @Override
    protected boolean isBaseFeatureEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_cc);
    }

    @Override
    protected void initView() {
        super.initView();
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView是否支持JavaScript
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy regardless of age; the clearCache call in
        // onDestroy empties that cache when the screen closes.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. A URL with the
                // first marker finishes this activity; one with the second opens settings and
                // keeps this page underneath. Any other URL returns false and loads normally.
                boolean isChange = false;
                if (url.contains("baidu")) {
                    finish();
                    isChange = true;
                } else if (url.contains("sina")) {
                    startActivity(new Intent(SalaryWebViewActivity.this, SalarySettingActivity.class));
                    isChange = true;
                }
                return isChange;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }
        });
        // Locale.US keeps the formatted digits ASCII on any device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String endDate = dateFormat.format(calendar.getTime());
        // endDate is today; moving the same Calendar back six months gives startDate. When that
        // month is shorter, Calendar clamps the day, so a 31st becomes the last day of the earlier
        // month.
        calendar.add(Calendar.MONTH, -6);
        String startDate = dateFormat.format(calendar.getTime());
        webView.loadUrl("https://salary.example/HTML/Salary/" + userInfo.getUserId() + "/" + userInfo.getUserIDCardNo() + "/" + startDate + "/" + endDate + "/1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
    }
}
