/*
 * Shows the privacy policy layout under a title bar carrying the privacy policy title string, with
 * no logic beyond setting the layout and the title.
 */
package com.brinevan.ccschool.ui.comment;

import android.os.Bundle;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.brinevan.ccschool.R;

/**
 * 隐私政策: the privacy policy the splash screen's privacy dialog links to.
 */
public class PrivacyPolicyActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, getString(R.string.privacy_policy_title), false);
    }
}
