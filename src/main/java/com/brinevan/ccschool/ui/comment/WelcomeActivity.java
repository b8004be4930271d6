/*
 * Shows four guide images in a ViewPager with a CircleIndicator and reveals a start button only on
 * the last page. Pressing the button stores "isVisiable" as true, which UpdatePageActivity reads
 * to skip this guide later. It then opens LoginActivity and finishes.
 */
package com.brinevan.ccschool.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.comment.adapter.GuidePagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends BasicActivity {

    @BindView(R.id.viewpager)
    private ViewPager viewPager;

    @BindView(R.id.indicator)
    private CircleIndicator indicator;

    @BindView(R.id.begin_user)
    private Button beginButton;

    private KeyValueStore settings;

    private int[] mGuideImgId;

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        settings = new KeyValueStore();

        // The order of this array is the order in which the pages are shown.
        mGuideImgId = new int[]{
                R.drawable.guide_page_1,
                R.drawable.guide_page_2,
                R.drawable.guide_page_3,
                R.drawable.guide_page_4
        };

        GuidePagerAdapter adapter = new GuidePagerAdapter(mGuideImgId, this);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Starts hidden because paging begins at page 0, and the listener is added only after that
        // first page is set.
        beginButton.setVisibility(View.GONE);

        viewPager.setCurrentItem(0);
        // 监听滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the last of the four images; if guide images are added or removed,
                // this index has to change to match.
                if (position == 3) {
                    beginButton.setVisibility(View.VISIBLE);
                } else {
                    beginButton.setVisibility(View.GONE);
                }
            }


        });

        beginButton.setOnClickListener(v -> {
            // The flag is written before leaving, so later launches through UpdatePageActivity go
            // to the login screen instead of this guide.
            settings.putBoolean("isVisiable", true);
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
