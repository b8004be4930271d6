/*
 * Shows a teacher or parent FAQ page in a WebView, chosen by the "from" extra, with JavaScript on
 * and the page fitted to the screen width. A customer-service icon in the title bar opens a Sobot
 * chat built from AppUtils.buildSobotInformation.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.sobot.chat.SobotApi;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class FAQActivity extends MyBasicActivty {
    @BindView(R.id.webview)
    private WebView webView;

    private int from;//0-老师 2-家长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "常见问题", true);
        // The layout's own top bar belongs to BroadcastActivity; this screen has the title bar.
        findViewById(R.id.top_bar_lay).setVisibility(View.GONE);
        // Only 0 and 2 load a page; the switch has no default, so any other value leaves the
        // WebView empty.
        from = getIntent().getIntExtra("from", 0);
        setRightButtonIconSize(R.drawable.kf_icon,22,22);
        setRightClickListener(view -> openSobotChat());
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        switch (from) {
            case 0:
                webView.loadUrl("https://api.schoolapp.example//Assist/TeacherFaq.html");
                break;
            case 2:
                webView.loadUrl("https://api.schoolapp.example//Assist/ParentFaq.html");
                break;
        }
        // Long presses are consumed so the WebView's default long-press handling never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
    /**
     * Starts the Sobot chat with this activity as context and the information AppUtils builds from
     * it.
     */
    public void openSobotChat() {
        SobotApi.startSobotChat(this,AppUtils.buildSobotInformation(this));
    }

}
