/*
 * Shows an update prompt built from the UpdateInfo passed in the intent, with header and
 * description images loaded by Glide. The update button downloads the APK with FileDownloader to a
 * fixed cache file, sends progress through progressHandler to the text and bar, and opens the
 * system installer when the download completes. When the update is not forced, the cancel button
 * runs checkAutoLogin. That method either sends a login through VideoUploadPresenter and routes by
 * identity in onMessage, or opens WelcomeActivity or LoginActivity depending on the "isVisiable"
 * flag that WelcomeActivity writes.
 */
package com.brinevan.ccschool.ui.comment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UpdateInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdatePageActivity extends BasicActivity {

    /**
     * 是否已看过引导页
     */
    private boolean isVisible = true;

    @BindView(R.id.cancle_btn)
    private TextView cancelButton;

    @BindView(R.id.center_line)
    private View centerLine;

    @BindView(R.id.update_lay)
    private View updateLayout;

    @BindView(R.id.update_line)
    private View updateLine;

    @BindView(R.id.update_btn)
    private TextView updateButton;

    @BindView(R.id.progress_lay)
    private View progressLayout;

    @BindView(R.id.desc_draweeView)
    private ImageView descImage;

    @BindView(R.id.update_top_img)
    private ImageView topImage;

    @BindView(R.id.progress_txt)
    private TextView progressText;

    @BindView(R.id.progress_bar)
    private ProgressBar progressBar;

    @BindView(R.id.down_status)
    private TextView downStatusText;

    /**
     * Built without a Looper argument, so it handles messages on the thread that creates the
     * activity; the download callbacks pass their byte counts here, and the views are updated from
     * that thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Integer> progressMap = (Map<String, Integer>) msg.obj;
            float soFarBytes = progressMap.get("current");
            float totalBytes = progressMap.get("total");
            progressText.setText(AppUtils.bytesToMegabytes((int) soFarBytes) + "M" + "/" + AppUtils.bytesToMegabytes((int) totalBytes) + "M");
            // Float division keeps the ratio from truncating to 0 before it is scaled: 5,242,880
            // of 10,485,760 bytes gives 50.
            progressBar.setProgress((int) (soFarBytes / totalBytes * 100));
        }
    };

    private KeyValueStore settings;

    /**
     * Set by checkAutoLogin before the login request, and read in onMessage to copy its password
     * onto the returned user.
     */
    private UserInfo userInfo;

    private VideoUploadPresenter apiRequest;

    private UpdateInfo updateInfo;

    /**
     * A fixed file name in the cache path, so every download writes to the same file.
     */
    private String apkPath;


    // 安装下载好的安装包
    private void installApk(String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                //provider authorities
                File apkFile = new File(apkPath);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(UpdatePageActivity.this, "com.brinevan.ccschool.installapkdemo", apkFile);
                //Granting Temporary Permissions to a URI
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            }
            // Any failure here is only printed, and the user stays on this page.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // The update details must arrive in the launching intent under "updateInfo"; everything
        // below reads them.
        updateInfo = getIntent().getParcelableExtra("updateInfo");

        apiRequest = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));

        settings = new KeyValueStore();

        // The key "isVisiable" is written as true by WelcomeActivity when the guide is finished;
        // the false default sends a first-time user to the guide from checkAutoLogin.
        isVisible = settings.getBoolean("isVisiable", false);

        // forceUpdate 0 lets the user skip the update; any other value hides the cancel button, so
        // updating is the only way forward.
        if (updateInfo.getForceUpdate() == 0) {
            cancelButton.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) descImage.getLayoutParams();
        descParams.width = CacheDirUtils.dip2px(UpdatePageActivity.this, 270);
        // The height follows the image's height-to-width ratio: with hwPercent 1.5, a 270 dp wide
        // image is 405 dp tall.
        descParams.height = (int) (CacheDirUtils.dip2px(UpdatePageActivity.this, 270) * updateInfo.getHwPercent());
        descImage.setLayoutParams(descParams);

        Glide.with(this).load(updateInfo.getUpdateHeaderDesc()).into(topImage);
        Glide.with(this).load(updateInfo.getUpdateDesc()).into(descImage);

        apkPath = getCachePath() + "/ccschool.apk";

        updateButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                return;
            }
            if (TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
                return;
            }
            // During the download the update row is hidden and the button disabled, so a second
            // download cannot start; error shows the row again.
            progressLayout.setVisibility(View.VISIBLE);
            updateButton.setClickable(false);
            downloadApk(updateInfo.getDownloadUrl());
            updateLayout.setVisibility(View.GONE);
            updateLine.setVisibility(View.GONE);
        });

        cancelButton.setOnClickListener(v -> {
            // 登录
            checkAutoLogin();
        });

    }

    public void downloadApk(String downloadUrl) {
        // Initialises the library with this context before getImpl is used.
        FileDownloader.setup(this);
        // setForceReDownload makes the library fetch the file again even when a file already
        // exists at apkPath.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(apkPath)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {


                    @Override
                    protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                        // Progress arrives from the download library, so the counts go to
                        // progressHandler instead of changing views here.
                        Message msg = new Message();
                        Map<String, Integer> progressMap = new HashMap<>();
                        progressMap.put("current", soFarBytes);
                        progressMap.put("total", totalBytes);
                        msg.obj = progressMap;
                        progressHandler.sendMessage(msg);
                    }

                    @Override
                    protected void completed(BaseDownloadTask baseDownloadTask) {
                        // On success the status text changes, the button is enabled again, and the
                        // installer is opened on the saved file.
                        downStatusText.setText("下载完成");
                        updateButton.setClickable(true);
                        installApk(apkPath);
                    }

                    @Override
                    protected void warn(BaseDownloadTask baseDownloadTask) {

                    }

                    @Override
                    protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                        // On failure the update row comes back so the user can try again; no error
                        // text is shown.
                        updateButton.setClickable(true);
                        updateLayout.setVisibility(View.VISIBLE);
                        updateLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                    }
                }).start();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // R.id.userlogin carries the reply to the login request sent by checkAutoLogin.
        if (msg.what == R.id.userlogin) {
            refresh();
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                UserInfo user = (UserInfo) result.getData();
                // Before the returned user is saved, it takes its password from the locally stored
                // user.
                user.setPassword(userInfo.getPassword());
                MyDroid.getInstance().saveUserInfo(user);
                navigateByIdentity(user.getUserIdentityType());
            } else {
                // A failed login falls back to the manual login screen.
                startActivity(new Intent(UpdatePageActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    public String getCachePath() {
        String path;
        // The external cache is used when external storage is mounted or built in; otherwise the
        // internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {

            path = getExternalCacheDir().getPath();
        } else {

            path = getCacheDir().getPath();
        }

        return path;
    }

    /**
     * @Description: 身份导航
     * @param identity
     * @return: void
     */
    public void navigateByIdentity(String identity) {
        // Identity "2" opens MainBottomTabActivity, "1" only shows a message and stays on this
        // page, and any other value opens MainBottomTeacherTabActivity.
        if (!identity.equals("1") && !identity.equals("2")) {// 老师
            startActivity(new Intent(UpdatePageActivity.this, MainBottomTeacherTabActivity.class));
            finish();
        } else if (identity.equals("1")) {

            showMessage("该身份功能暂未开放");
        } else if (identity.equals("2")) {
            startActivity(new Intent(UpdatePageActivity.this, MainBottomTabActivity.class));
            finish();
        }
    }

    // 验证自动登录
    public void checkAutoLogin() {
        // 获取是否自动登录
        boolean isAutoLogin = settings.getBoolean("isAutoLogin", false);

        // A network login is sent only when auto-login is stored and a saved user exists; its
        // result comes back in onMessage.
        if (isAutoLogin) {
            userInfo = MyDroid.getInstance().getUserInfo();
            if (userInfo != null) {
                apiRequest.userLogin(userInfo.getUserId(), userInfo.getUserIdentityType(), userInfo.getPassword(), "Android", "");
            } else {

                // Without a saved user this follows the non-auto-login path: the guide if it has
                // not been finished, otherwise the login screen.
                if (!isVisible) {
                    startActivity(new Intent(UpdatePageActivity.this, WelcomeActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(UpdatePageActivity.this, LoginActivity.class));
                    finish();
                }

            }
        } else {

            if (!isVisible) {
                startActivity(new Intent(UpdatePageActivity.this, WelcomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(UpdatePageActivity.this, LoginActivity.class));
                finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout here; the views and listeners are set up in onInitView.
        setContentView(R.layout.activity_update_page);
    }
}
