/*
 * Shows the salary statement as a web page built from the current user's id, ID card number and a
 * six-month date window. onInitView configures the WebView, installs a client that watches page
 * loads and intercepts certain links, then loads the page. Links act as commands: one kind closes
 * the screen and another opens SalarySettingActivity. The WebView cache is cleared when the
 * activity is destroyed.
 */
package com.brinevan.ccschool.ui.teacher.menu.salary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

public class SalaryWebViewActivity extends MyBasicActivty {

    @BindView(R.id.webview)

    private WebView webView;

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

    protected void onInitView() {
        super.onInitView();
        UserInfo mRegisterInfo = MyDroid.getInstance().getUserInfo();

        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        // Uses cached copies even when they are stale and falls back to the network only when
        // nothing is cached; onDestroy clears that cache.
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        set.setLoadWithOverviewMode(true);//缩放到自适应屏幕大小

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refresh();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);


                // Runs each time a page begins loading, whether from loadUrl or from a followed
                // link.
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked in order: a URL containing "baidu" finishes the screen and one
                // containing "sina" opens the settings screen. Returning true stops the WebView
                // from loading either, and any other URL loads normally.
                if (url.contains("baidu")) {
                    finish();
                    return true;
                }
                if (url.contains("sina")){
                    startActivity(new Intent(SalaryWebViewActivity.this,SalarySettingActivity.class));
                    return true;
                }

                return false;
            }

        });
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        String endDate = fmt.format(cal.getTime());
        // Calendar moves the month back and clamps the day to that month's length, so a window
        // ending on the 31st starts on the last day of a shorter month.
        cal.add(Calendar.MONTH, -6);
        String startDate = fmt.format(cal.getTime());
        // Path segments in order: user id, ID card number, start date, end date, then a fixed 1.
        webView.loadUrl("https://api.campus.example/HTML/Salary/"+mRegisterInfo.getUserId()+"/"+mRegisterInfo.getUserIDCardNo()+"/"+startDate+"/"+endDate+"/1");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also deletes the disk files, so cached salary pages do not outlive the
        // screen.
        webView.clearCache(true);
    }
}
