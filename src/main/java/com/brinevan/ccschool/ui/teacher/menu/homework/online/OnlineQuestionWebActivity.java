/*
 * Shows one question's detail page in an X5 web view. onInitView reads the step, class package,
 * class task and student ids from intent extras and appends them as query parameters to a fixed
 * address. loadWebPage installs a client that calls dismissDialog when a page starts and refresh
 * when it finishes, then loads that URL.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.util.web.X5WebView;

/**
 * 功能描述: 题目详情
 */
public class OnlineQuestionWebActivity extends MyBasicActivty {

  @BindView(R.id.x5_webView)
  private X5WebView webView;

  private String stepId;
  private String classPackageId;
  private String classTaskId;
  private String studentId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.t_online_activity_question_web);
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    setTitleBar(true, "题目详情", false);
    stepId = getIntent().getStringExtra("stepId");
    classPackageId = getIntent().getStringExtra("classPackageId");
    classTaskId = getIntent().getStringExtra("classTaskId");
    studentId = getIntent().getStringExtra("studentId");
    // The extras are concatenated as they are; a missing extra becomes the text "null" in the
    // query.
    loadWebPage("https://api.example/ReturnClassTm/Task/TmList2"
        +"?practiceId="+stepId
        +"&classPackageId="+classPackageId
        +"&classTaskId="+classTaskId
        +"&studentId="+studentId);
  }

  public void loadWebPage(String url) {
    // The extension may be null, and then the scroll-bar fading setting is simply skipped.
    IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
    if (x5WebViewExtension != null) {
      x5WebViewExtension.setScrollBarFadingEnabled(false);
    }
    // The client is set before loadUrl so that its start and finish callbacks cover this load.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        dismissDialog();
      }

      @Override
      public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        refresh();
      }
    });
    webView.loadUrl(url);
  }
}
