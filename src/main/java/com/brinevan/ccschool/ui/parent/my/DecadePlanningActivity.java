/*
 * Shows a remote HTML page, chosen by the caller's highestClasslevel extra, in a WebView with
 * JavaScript enabled. The page is fitted to the screen width, scrollbars are hidden and long
 * presses are swallowed. A separate back image, offset by AppUtils, closes the screen.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class DecadePlanningActivity extends MyBasicActivty {

    @BindView(R.id.webview)
    private WebView webView;
    @BindView(R.id.left_back)
    private ImageView backButton;


    private String classLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decade_planning);
    }

    /**
     * Turns off the base class immersion bar. The back button is placed with
     * AppUtils.setLinearTopMargin instead.
     */
    @Override
    protected boolean useImmersionBar(){
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setLinearTopMargin(backButton,this);
        final WebSettings settings = webView.getSettings();
        // A missing extra gives 0, so the URL ends in /0; an extra of 3 loads the page ending in
        // /3.
        classLevel = String.valueOf(getIntent().getIntExtra("highestClasslevel",0));
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.loadUrl("https://api.schoolapp.example/HTML/TenYearsPlanning/" + classLevel);
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
