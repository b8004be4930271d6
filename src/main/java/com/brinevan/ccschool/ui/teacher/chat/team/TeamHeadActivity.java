/*
 * Shows a team's avatar as a full-width square under an overlay image, and lets the user replace
 * it with a new photo. The right title button opens a bottom menu whose two labels start either
 * the camera or the album through PictureLauncher. The selected picture's cropped path is uploaded
 * to NOS, and the returned URL is written to the team's ICON field through TeamService.
 * uploadFuture is the state shared by the upload, its 30-second timeout task and onUpdateDone: it
 * is set when an upload starts and cleared when it ends, and cancelUpload acts only while it is
 * non-null.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:群聊头像页面
 */

public class TeamHeadActivity extends MyBasicActivty {
    /**
     * Screen width in pixels, used as both width and height so both images are drawn square.
     */
    private int displayWidth;

    @BindView(R.id.head_img)
    private SimpleDraweeView headImage;

    @BindView(R.id.head_zz)
    private SimpleDraweeView headOverlay;

    /**
     * These labels build the menu and are also compared against in the click handler, so the two
     * sets of text must match.
     */
    private List<String> menuLabels = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * 超时时间
     */
    private static final int UPDATE_TIMEOUT_MS = 30 * 1000;

    private String teamId;
    private String headPath;

    /**
     * Non-null only while an upload is in progress; onUpdateDone resets it to null.
     */
    private AbortableFuture<String> uploadFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
    }

    /**
     * 超时取消上传
     */
    private Runnable uploadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.team_update_failed);
        }
    };

    /**
     * 取消上传
     *
     * @param msg
     */
    private void cancelUpload(int msg) {
        // After onUpdateDone has cleared the future, a timer that fires late does nothing.
        if (uploadFuture != null) {
            uploadFuture.abort();
            ToastHelper.showToast(TeamHeadActivity.this, msg);
            onUpdateDone();
        }
    }

    /**
     * 上传完毕
     */
    private void onUpdateDone() {
        // Clears the upload state, refreshes and closes the page; it runs on success, on upload
        // failure and on timeout.
        uploadFuture = null;
        refresh();
        finish();
    }

    /**
     * 修改群头像
     *
     * @param path
     */
    private void updateTeamIcon(String path) {
        // An empty or null path starts no upload and no timer.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        dismissDialog();

        // 设置超时时间
        new Handler().postDelayed(uploadTimeoutTask, UPDATE_TIMEOUT_MS);

        // 上传头像
        uploadFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
        uploadFuture.setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                // Only a 200 code with a non-empty URL counts as success; the URL then becomes the
                // team's ICON in a second call.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.ICON, url).setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            refresh();
                            ToastHelper.showToast(TeamHeadActivity.this, R.string.update_success);
                            onUpdateDone();
                        }

                        @Override
                        public void onFailed(int code) {
                            refresh();
                            ToastHelper.showToast(TeamHeadActivity.this, String.format(getString(R.string.update_failed), code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            refresh();
                        }
                    });
                } else {
                    // A failed upload shows a toast and closes the page through onUpdateDone.
                    ToastHelper.showToast(TeamHeadActivity.this, R.string.team_update_failed);
                    onUpdateDone();
                }
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "群聊头像", true);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightButtonIconSize(R.drawable.right_menu, 25, 7);
        displayWidth = DensityUtil.getDisplayWidth(this);
        // teamId and headPath come from the launching Intent; an empty headPath shows the default
        // group avatar.
        teamId = getIntent().getStringExtra("teamId");
        headPath = getIntent().getStringExtra("headPath");
        Phoenix.with(headOverlay).setWidth(displayWidth).setHeight(displayWidth)
                .load(R.drawable.head_zz_img);
        if (TextUtils.isEmpty(headPath)) {
            Phoenix.with(headImage).setWidth(displayWidth).setHeight(displayWidth)
                    .load(R.drawable.nim_avatar_group);
        } else {
            Phoenix.with(headImage).setWidth(displayWidth).setHeight(displayWidth)
                    .load(headPath);
        }
        // Labels are added on each onInitView call, and showHeadMenu builds one item per label.
        menuLabels.add("拍照");
        menuLabels.add("本地相册");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHeadMenu();
            }
        });
    }

    public void showHeadMenu() {
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        // Items are rebuilt on each call and bound to the new fragment, so each listener dismisses
        // the dialog it belongs to.
        menuItems = new ArrayList<>();
        for (final String label : menuLabels) {
            MenuItem item = new MenuItem();
            item.setSubtitle(label);
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    // The action is chosen by label text: "拍照" opens the camera and "本地相册" opens
                    // the album with selection.
                    if (item.getSubtitle().equals("拍照")) {
                        PictureLauncher.pickAvatar(TeamHeadActivity.this);
                    } else if (item.getSubtitle().equals("本地相册")) {
                        PictureLauncher.pickAvatarWithSelection(TeamHeadActivity.this, true);
                    }
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "HeadActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Replies under 188 or 909 are read through PictureSelector; the first item's cropped
            // path becomes headPath and is uploaded, so at least one item is expected.
            if (requestCode == 188 || requestCode == 909) {
                List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
                headPath = pictures.get(0).getCutPath();
                updateTeamIcon(headPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
