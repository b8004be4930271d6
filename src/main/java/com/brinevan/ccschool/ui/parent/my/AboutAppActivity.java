/*
 * Shows the app version, a QR code image and a five-column grid of related apps, and lets the user
 * share that same QR image through a share panel. onInitView wires the views, sends the app-list
 * request through the presenter and binds an adapter to the empty appInfos list. The reply arrives
 * later in onMessage under R.id.appList and replaces the adapter's data. Tapping a grid item tries
 * to start that app's launcher activity directly and falls back to its store page when no activity
 * matches.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.AppInfo;
import com.brinevan.ccschool.ui.parent.my.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AboutAppActivity extends MyBasicActivty {
    @BindView(R.id.verson_code)
    private TextView versionText;

    private VideoUploadPresenter accountLogic;

    @BindView(R.id.about_cc_app_list)
    private RecyclerView appRecycler;
    @BindView(R.id.er_wei_ma)
    private SimpleDraweeView qrImage;

    private List<AppInfo> appInfos = new ArrayList<>();
    private AppListAdapter appAdapter;


    /**
     * Reports share outcomes through showMessage; onStart is empty, so only result, error and
     * cancel give the user feedback.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showMessage("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showMessage("分享取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "关于", true);
        setRightButtonIcon(R.drawable.share_icon);
        accountLogic = createLogic(new VideoUploadPresenter(this));
        // The panel offers four platforms and shares the same remote image that qrImage displays;
        // each outcome is routed to shareListener.
        setRightClickListener(view -> {
            // 创建图片
            UMImage image = new UMImage(this,
                    "https://api.schoolapp.example/Content/Qrcode/%E4%BA%8C%E7%BB%B4%E7%A0%81Android.gif");
            new ShareAction(this).withMedia(image).
                    setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        });
        // The version name is shown with a V prefix, e.g. "1.2.0" displays as 当前版本V1.2.0.
        String versionCode = CacheDirUtils.getVersionName(this);
        versionText.setText("当前版本V" + versionCode);
        Phoenix.with(qrImage).load("https://api.schoolapp.example/Content/Qrcode/%E4%BA%8C%E7%BB%B4%E7%A0%81Android.gif");
        appRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        dismissDialog();
        // The grid starts empty and is filled asynchronously: onMessage receives the reply and
        // swaps in the returned AppInfo list.
        accountLogic.getAppList();
        appAdapter = new AppListAdapter(R.layout.activity_about_item, appInfos);
        appRecycler.setAdapter(appAdapter);
        // The clicked position p is mapped back to its AppInfo and handed to openApp.
        appAdapter.setOnItemClickListener((adapter, v, p) -> {
            AppInfo appInfo = appAdapter.getItem(p);
            openApp(appInfo);
        });
    }

    /**
     * Returns true when at least one activity matches the intent with no query flags. With zero
     * matches, startActivity would throw ActivityNotFoundException, so both callers check first.
     */
    private boolean canResolveIntent(Context context, Intent intent) {
        final int size = context.getPackageManager().queryIntentActivities(intent, 0).size();
        return (size > 0);
    }

    /**
     * Builds an explicit intent from the package id and launcher activity class name; NEW_TASK
     * starts the other app in its own task. If nothing resolves, because the app is absent or the
     * class name doesn't match, it falls back to openMarket with the same package id.
     */
    private void openApp(AppInfo info) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(info.getApplicationId(), info.getLauncherActivity()));
        if (canResolveIntent(this, intent)) {
            startActivity(intent);
        } else {
            openMarket(this,info.getApplicationId());
        }
    }

    /**
     * Opens the market details URI for the package in whichever store app handles it; when no
     * store app resolves, nothing happens and the user gets no message.
     */
    void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (canResolveIntent(this, goToMarket)) {
            context.startActivity(goToMarket);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the app-list reply is handled here; handleResult from the base class decides
        // success, and the raw list inside InfoResult then replaces the grid's data.
        if (msg.what == R.id.appList) {
            if (handleResult(msg)) {
                InfoResult ir = (InfoResult) msg.obj;
                List<AppInfo> beans = ir.getRawListData();
                appAdapter.setNewData(beans);
            }
        }


    }

}
