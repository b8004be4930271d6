/*
 * Pages through a list of MyPhotoInfo items passed in the launch Intent, shows a 1-based
 * "current/total" title, and opens an item in MediaPlayActivity when the adapter reports a tap.
 * initView reads the extras and wires MViewPager, PhotoPagerAdapter and this page listener
 * together. onPageSelected keeps currentPosition and the title in step, and onDestroy detaches the
 * listener and adapter and drops the references.
 */
package com.brinevan.ccschool.ui.comment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.facebook.fresco.helper.photoview.MViewPager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.view.ItemCheckListener;

import java.util.List;
import java.util.Locale;

/**
 * 多媒体相册浏览Activity
 */
public class PhotoAndVideoActivity extends BasicActivity implements ViewPager.OnPageChangeListener, ItemCheckListener {
    /**
     * 圖片集合
     */
    protected List<MyPhotoInfo> photoInfos;

    /**
     * ViewPager相关内容
     */
    protected MViewPager viewPager;
    protected PhotoPagerAdapter adapter;//适配器
    protected int currentPosition;//当前位置
    protected int totalCount;//总数

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_and_video);
    }

    @Override
    protected void initView() {
        super.initView();
        // Expects a Serializable List under "photoInfos" and a start index under "position", which
        // defaults to 0.
        photoInfos = (List<MyPhotoInfo>) getIntent().getSerializableExtra("photoInfos");
        currentPosition = getIntent().getIntExtra("position", 0);
        if (photoInfos == null || photoInfos.size() == 0) {
            // With no items there is nothing to page through, so the screen closes at once through
            // the animation-free onBackPressed.
            onBackPressed();
        } else {
            viewPager = findViewById(R.id.vp_picture_browse);
            // Listeners are cleared first and this activity is added only after setCurrentItem, so
            // the initial jump to currentPosition does not go through onPageSelected. The title
            // for that first page is therefore set directly on the next lines.
            viewPager.clearOnPageChangeListeners();
            adapter = new PhotoPagerAdapter(photoInfos);
            adapter.setOnItemCheckListener(this);
            viewPager.setAdapter(adapter);
            totalCount = photoInfos.size();
            viewPager.setCurrentItem(currentPosition);
            setTitleBar(true, (currentPosition + 1) + "/" + totalCount, false);
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The title shows position plus one over the total: selecting index 2 of 5 items displays
        // "3/5".
        titleView.setText(String.format(Locale.getDefault(), "%d/%d", (currentPosition + 1), totalCount));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        finish();
        // Passing 0 for both animations finishes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (photoInfos != null) {
            photoInfos = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.setAdapter(null);
            viewPager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemCheck(View view, int position) {
        // Plays the tapped item's photo URL; position must be a valid index into photoInfos.
        MediaPlayActivity.start(this, photoInfos.get(position).getPhotoUrl(), false);
    }
}
