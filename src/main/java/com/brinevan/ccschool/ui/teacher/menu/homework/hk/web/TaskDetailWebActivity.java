/*
 * Opens the detail page for one task step in an X5 web view, built from the stepId and title
 * intent extras and the signed-in user's id. loadUrl installs a client that calls the base class's
 * dismissDialog when a page starts and refresh when it finishes. The same client closes the
 * activity instead of navigating when a URL contains backciva. The back key walks the web view's
 * own history and closes the activity once nothing is left.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.util.web.X5WebView;

public class TaskDetailWebActivity extends MyBasicActivty {

    @BindView(R.id.webview)
    private X5WebView webView;
    private String title;
    private String stepId;

    @Override
    protected void onInitView() {
        super.onInitView();
        stepId = getIntent().getStringExtra("stepId");
        title = getIntent().getStringExtra("title");

        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The title extra goes to the page as stepName, along with stepId and the user id as uid.
        loadUrl("https://api.school.example//ReturnClassTm/Task/TaskDetails2?stepId=" + stepId + "&stepName=" + title + "&uid=" + userInfo.getUserId());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl(String url) {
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
                // Returning true cancels the load, so the closing page is never shown.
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
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hk_detail_web);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }
}
