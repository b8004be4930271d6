/*
 * Shows a swipeable full-screen pager over a list of photo and video items passed in the launching
 * intent, with an "n/total" title and per-item download and share actions. onInitView reads the
 * intent extras, drops the first item whose URL is "top", builds the pager and wires every click
 * and page listener. Page changes update the title and show or hide the download and share
 * buttons. Download runs on a worker thread and reports back through the handler, which shows
 * toasts and toggles whether the download button can be clicked. Share builds an Umeng
 * ShareAction, either as an image or as a web link.
 */
package com.brinevan.ccschool.ui.comment.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.adapter.PhotoPagerAdapter;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class PhotoAndVideoActivity extends BasicActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;

    @BindView(R.id.share_lay) private View shareLayout;

    protected PhotoPagerAdapter adapter;

    protected List<MyPhotoInfo> photoInfos;

    /**
     * Index of the visible page: it starts from the "position" extra (default 0) and is kept
     * current by onPageSelected.
     */
    protected int position;

    /**
     * Item count after the "top" entry is removed; it is the denominator of the title.
     */
    protected int total;

    /**
     * Taken from the "source" extra (default 0) and used only in the video share link.
     */
    private int source;

    @BindView(R.id.toolbar_lay) private View toolbarLayout;

    @BindView(R.id.left_lay) private View leftLayout;

    @BindView(R.id.title_class_txt) private TextView titleText;

    @BindView(R.id.down_load_lay) private View downloadLayout;

    /**
     * Created on the activity's thread, so its toasts and button changes run there. Code 4
     * disables the download button, codes 2 and 3 re-enable it, and other codes are ignored.
     * Within this class only code 4 is posted; the handler is also handed to saveBitmapToAlbum.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 4: {
                    showMessage("开始保存图片...");
                    downloadLayout.setClickable(false);
                    break;
                }
                case 2: {
                    File file = new File(Environment.getExternalStorageDirectory(), "校内通");
                    showMessage("图片保存成功,请到相册查看");
                    downloadLayout.setClickable(true);
                    break;
                }
                case 3: {
                    showMessage("图片保存失败,请稍后再试...");
                    downloadLayout.setClickable(true);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onInitView() {
        super.onInitView();

        AppUtils.setLinearHeightWithStatusBar(toolbarLayout, this);

        photoInfos = (List<MyPhotoInfo>)getIntent().getSerializableExtra("photoInfos");

        position = getIntent().getIntExtra("position", 0);

        source = getIntent().getIntExtra("source", 0);

        // A null or empty list leaves at once through onBackPressed, and the return skips building
        // the adapter, the listeners and the title.
        if (photoInfos == null || photoInfos.size() == 0) {

            onBackPressed();
            return;
        }

        // Removes only the first item whose URL equals "top". The break right after remove is
        // required, because continuing a for-each loop over the list after changing it would
        // typically throw ConcurrentModificationException.
        for (MyPhotoInfo photoInfo : photoInfos) {

            if (TextUtils.equals(photoInfo.getPhotoUrl(), "top")) {
                photoInfos.remove(photoInfo);
                break;
            }
        }

        viewPager = findViewById(R.id.vp_picture_browse);

        viewPager.clearOnPageChangeListeners();
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoInfos);

        viewPager.setAdapter(adapter);

        total = photoInfos.size();
        // The page listener is attached only further down, so this jump does not call
        // onPageSelected. The title is therefore set by hand: position 2 with 5 items shows "3/5".
        viewPager.setCurrentItem(position);
        titleText.setText(String.format("%d/%d", position + 1, total));

        // 返回.
        leftLayout.setOnClickListener(v -> finish());

        // 下载图片.
        downloadLayout.setOnClickListener(v -> new Thread(() -> {
            // 设置下载中.
            downloadLayout.setClickable(false);

            // Posting code 4 makes the handler show the "saving" toast on the activity's thread.
            handler.obtainMessage(4).sendToTarget();

            // The item is read from the pager when the worker thread runs, not when the click
            // happened.
            Bitmap bitmap =
                AppUtils.downloadBitmap(photoInfos.get(viewPager.getCurrentItem()).getPhotoUrl());

            AppUtils.saveBitmapToAlbum(this, bitmap, handler);

        }).start());

        viewPager.addOnPageChangeListener(this);

        shareLayout.setOnClickListener(v -> {

            MyPhotoInfo photoInfo = photoInfos.get(viewPager.getCurrentItem());

            // Type "1" shares the photo URL itself as an image. Any other type shares a web page
            // built around the same URL.
            if (photoInfo.getPhotoType().equals("1")) {

                UMImage thumb =
                    new UMImage(PhotoAndVideoActivity.this, photoInfos.get(viewPager.getCurrentItem())
                        .getPhotoUrl());

                ShareAction shareAction = new ShareAction(PhotoAndVideoActivity.this).withMedia(thumb)

                                                                                      .setDisplayList(SHARE_MEDIA.QQ,
                                                                                          SHARE_MEDIA.QZONE,
                                                                                          SHARE_MEDIA.WEIXIN,
                                                                                          SHARE_MEDIA.WEIXIN_CIRCLE)
                                                                                      .setCallback(shareListener);

                shareAction.open();
            }
            else {

                // The item's URL becomes videoKey, and the source extra is appended. For example,
                // source 0 gives a link ending "&source=0".
                UMWeb web = new UMWeb(String.format("%s/HTML/ShareVideo?videoKey=%s&source=%d",
                    "https://api.school.example/", photoInfos.get(viewPager.getCurrentItem()).getPhotoUrl(), source));
                web.setTitle("来自CC校内通视频分享");
                web.setDescription("“校内通”让校区管理更轻松，让家校互动更便捷");
                web.setThumb(new UMImage(PhotoAndVideoActivity.this, photoInfos.get(viewPager.getCurrentItem())
                    .getVideoImageUrl()));
                ShareAction shareAction =
                    new ShareAction(PhotoAndVideoActivity.this).withMedia(web)
                                       .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                           SHARE_MEDIA.WEIXIN_CIRCLE)
                                       .setCallback(shareListener);
                shareAction.open();
            }
        });
    }

    /**
     * Finishes with no exit animation. It is also the exit path taken when the list is empty.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_and_video);
    }

    /**
     * Detaches the page listener and the adapter from the pager before releasing the references,
     * so the pager no longer calls back into this activity.
     */
    @Override
    protected void onDestroy() {
        if (photoInfos != null) {
            photoInfos = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        //        remove listener
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.setAdapter(null);
            viewPager = null;
        }
        super.onDestroy();
    }

    /**
     * Called repeatedly while swiping, with the index of the left-hand page. Local items hide both
     * buttons, type "2" hides only download, and every other type shows both.
     */
    @Override
    public void onPageScrolled(int currentPage, float currentPageOffset, int currentPageOffsetPixels) {

        if(photoInfos.get(currentPage).isLocal()){
            downloadLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        } else {
            if(photoInfos.get(currentPage).getPhotoType().equals("2")){
                downloadLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the selected index and refreshes the title. For example, page 0 of 4 shows "1/4".
     */
    @Override
    public void onPageSelected(int currentPage) {
        position = currentPage;
        titleText.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, total));
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * Reports the share result as a toast; a share that starts does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showMessage("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showMessage("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showMessage("分享取消");
        }
    };
}
