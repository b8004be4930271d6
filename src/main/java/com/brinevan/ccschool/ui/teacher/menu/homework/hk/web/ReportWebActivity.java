/*
 * Hosts a web page for the signed-in user in an X5 web view and keeps its own list of visited URLs
 * to drive the back key. onInitView builds the start address from the first entry of the sorted
 * school list and the user's id and identity type. openUrl then installs a client and loads that
 * address. The client records each URL it is asked to navigate to and closes the activity when a
 * URL contains backciva.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.web;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.util.web.X5WebView;

import java.util.ArrayList;

public class ReportWebActivity extends MyBasicActivty {

    @BindView(R.id.webview)
    private X5WebView webView;

    /**
     * Only shouldOverrideUrlLoading adds to this list, so the start URL passed to openUrl is not
     * in it.
     */
    private ArrayList<String> history = new ArrayList<>();

    /**
     * Pressing back with history [A, B, C] removes C and reloads B through openUrl. When the web
     * view cannot go back, or one entry or fewer remains, the activity closes instead.
     */
    private void handleBack() {
        if (goBackInHistory()) {
            reloadLastPage();
        } else {
            finish();
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The sorted school list must hold at least one school, because get(0) is read without a
        // check.
        String url = "https://api.school.example//#/pages/tm/index?schoolId=" + AppUtils.getSortedSchoolList().get(0).getSchoolId() + "&userId=" + userInfo.getUserId() + "&identity=" + userInfo.getUserIdentityType();
        openUrl(url);
    }

    public boolean goBackInHistory() {
        if (webView.canGoBack() && (history.size() > 1)) {
            history.remove(history.size() - 1);
            return true;
        } else {
            return false;
        }
    }

    public void reloadLastPage() {
        String url = history.get(history.size() - 1);
        openUrl(url);
    }

    public void openUrl(String url) {
        IX5WebViewExtension iX5WebViewExtension = webView.getX5WebViewExtension();
        if (iX5WebViewExtension != null) {
            iX5WebViewExtension.setScrollBarFadingEnabled(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refresh();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true cancels the navigation, so a backciva URL is never loaded while
                // the activity finishes.
                history.add(url);
                if (url.contains("backciva")) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_report_web);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }
}
