/*
 * Shows a question report page in an X5 web view and picks both the page and the header style from
 * the integer intent extra named from. onInitView reads all extras, styles the title bar and then
 * calls loadQuestionPage. That method installs a web client whose page-start and page-finish hooks
 * call the base class's dismissDialog and refresh. Source 0 loads a task list for one student, 1 a
 * detail page for a question number, and 2 a detail page for a student and a question number; any
 * other value loads nothing.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkReportStuInfo;
import com.brinevan.ccschool.ui.util.web.X5WebView;

public class ReportWebQuestionActivity extends MyBasicActivty {

    @BindView(R.id.webview)
    private X5WebView webView;

    @BindView(R.id.title_lay)
    private View titleLayout;

    @BindView(R.id.back_img)
    private ImageView backImage;

    @BindView(R.id.title_txt)
    private TextView titleText;

    @BindView(R.id.content_lay)
    private View contentLayout;

    private String practiceId;
    private String backWorkTaskId;

    private int source;

    private HkReportStuInfo stuInfo;

    private int position;

    private String studentId;

    @Override
    protected void onInitView() {
        super.onInitView();
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        stuInfo = getIntent().getParcelableExtra("stuInfo");
        source = getIntent().getIntExtra("from", 0);
        // This is the question number, sent as num for sources 1 and 2. Its fallback is the
        // field's current value, which is still 0 here.
        position = getIntent().getIntExtra("position", position);
        studentId = getIntent().getStringExtra("studentId");
        practiceId = getIntent().getStringExtra("practiceId");
        // The bar starts white with black text and the back drawable. Only the final else branch
        // overrides all three.
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        titleText.setTextColor(getResources().getColor(R.color.black));
        backImage.setImageResource(R.drawable.back);
        AppUtils.setLinearHeightWithStatusBar(titleLayout, this);
        backImage.setOnClickListener(v -> finish());

        // stuInfo is read only for source 0, here for the title and later for the student id, so
        // the extra must be present in that case.
        if (source == 0) {
            titleText.setText(String.format("%s的还课", stuInfo.getStudentName()));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.layout_bg));
        } else if (source == 1) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.layout_bg));
        } else {
            contentLayout.setBackgroundColor(0xff88da85);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleText.setTextColor(getResources().getColor(R.color.white));
            backImage.setImageResource(R.drawable.left_arrow);
        }
        loadQuestionPage();
    }

    public void loadQuestionPage() {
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
        });
        // Every URL carries practiceId and backWorkTaskId. Source 2 takes the student from the
        // studentId extra rather than from stuInfo.
        if (source == 0) {
            webView.loadUrl("https://api.school.example//ReturnClassTm/Task/TmList?practiceId=" + practiceId + "&backWorkTaskId=" + backWorkTaskId + "&studentId=" + stuInfo.getStudentId());
        } else if (source == 1) {
            webView.loadUrl("https://api.school.example//ReturnClassTm/Task/TmDetail?practiceId=" + practiceId + "&backWorkTaskId=" + backWorkTaskId + "&num=" + position);
        } else if (source == 2) {
            webView.loadUrl("https://api.school.example//ReturnClassTm/Task/StudentTmDetail?practiceId=" + practiceId + "&backWorkTaskId=" + backWorkTaskId + "&studentId=" + studentId + "&num=" + position);
        }
        Log.d("webUrl", webView.getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_report_web_question);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }
}
