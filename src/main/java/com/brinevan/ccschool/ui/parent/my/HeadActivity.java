/*
 * Shows an avatar at full display width and lets the user replace it with a camera shot or an
 * album image, which is uploaded, shown and reported back to the caller. The "from" extra picks
 * the mode. With 0, the user's own avatar is uploaded through VideoUploadPresenter; any other
 * value edits a student's avatar through ParentRequester using the studentId extra. Picker results
 * arrive in onActivityResult, upload replies arrive in onMessage and store the new path in
 * headPath, and finishWithResult hands that path back on leaving.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看头像以及可以设置头像
 */

public class HeadActivity extends MyBasicActivty {

    @BindView(R.id.head_img)
    private SimpleDraweeView headImg;
    @BindView(R.id.head_zz)
    private SimpleDraweeView headOverlayImg;
    // 0 我的头像 1 学生头像
    private int sourceType;
    /**
     * Display width in pixels, used as both width and height so the avatar and the overlay are
     * square and equal in size.
     */
    private int imageSize;
    private String studentId;
    /**
     * Current avatar path: starts from the "headPath" extra, is replaced by each successful
     * upload, and is returned to the caller in student mode.
     */
    private String headPath;
    private VideoUploadPresenter headLogic;
    private ParentRequester studentFileLogic;
    private List<String> menuLabels = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "头像", true);
        // The title bar's back button and the system back key both go through finishWithResult, so
        // the caller always gets a result code.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        headLogic = createLogic(new VideoUploadPresenter(this));
        studentFileLogic = createLogic(new ParentRequester(this));
        sourceType = getIntent().getIntExtra("from", 0);
        studentId = getIntent().getStringExtra("studentId");
        headPath = getIntent().getStringExtra("headPath");
        setRightButtonIconSize(R.drawable.right_menu, 25, 7);
        imageSize = DensityUtil.getDisplayWidth(this);
        Phoenix.with(headOverlayImg)
                .setWidth(imageSize)
                .setHeight(imageSize)
                .load(R.drawable.head_zz_img);
        // Own-avatar mode loads the logged-in user's icon and falls back to the default drawable
        // when it is empty; student mode loads the headPath extra as given.
        if (sourceType == 0) {
            if (TextUtils.isEmpty(MyDroid.getInstance().getUserInfo().getUserHeadicon())) {
                Phoenix.with(headImg)
                        .setWidth(imageSize)
                        .setHeight(imageSize)
                        .load(R.drawable.default_header);
            } else {
                Phoenix.with(headImg)
                        .setWidth(imageSize)
                        .setHeight(imageSize)
                        .load(MyDroid.getInstance().getUserInfo().getUserHeadicon());
            }
        } else {
            Phoenix.with(headImg)
                    .setWidth(imageSize)
                    .setHeight(imageSize)
                    .load(headPath);
        }
        // Labels for the bottom menu; the menu click handler dispatches on these exact strings, so
        // both places must match.
        menuLabels.add("拍照");
        menuLabels.add("本地相册");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoMenu();
            }
        });
    }

    public void showPhotoMenu() {
        BottomMenuFragment fragment = new BottomMenuFragment();
        // Items are rebuilt each time the menu opens, each with a listener tied to this fragment
        // and item.
        menuItems = new ArrayList<>();
        for (String name : menuLabels) {
            MenuItem item = new MenuItem();
            item.setSubtitle(name);
            item.setListener(new MenuItemClickListener(fragment, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    if (item.getSubtitle().equals("拍照")) {
                        PictureLauncher.pickAvatar(HeadActivity.this);
                    } else if (item.getSubtitle().equals("本地相册")) {
                        PictureLauncher.pickAvatarWithSelection(HeadActivity.this, true);
                    }
                }
            });
            menuItems.add(item);
        }
        fragment.setMenuItems(menuItems);
        fragment.show(getFragmentManager(), "HeadActivity");
    }

    /**
     * Own mode returns only RESULT_OK; student mode also returns the current headPath as the
     * "headPath" extra, so after a successful upload the caller receives the path from the server
     * reply.
     */
    public void finishWithResult() {
        if (sourceType == 0) {
            setResult(Activity.RESULT_OK);
        } else {
            Intent backIntent = new Intent();
            backIntent.putExtra("headPath", headPath);
            setResult(Activity.RESULT_OK, backIntent);
        }
        finish();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.uploadHeadIcon:
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    // The reply data is the new avatar path; it is shown and also written into the
                    // cached user info, so later reads of the user's icon return it.
                    headPath = (String) result.getData();
                    Phoenix.with(headImg)
                            .setWidth(imageSize)
                            .setHeight(imageSize)
                            .load(headPath);
                    MyDroid.getInstance().getUserInfo().setUserHeadicon(headPath);
                }
                break;
            case R.id.uploadStudentFileInfo:
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    // Student upload: only headPath and the shown image change; the cached user
                    // info is left as it was.
                    headPath = (String) result.getData();
                    Phoenix.with(headImg)
                            .setWidth(imageSize)
                            .setHeight(imageSize)
                            .load(headPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // result of the album picker or the camera
            if (requestCode == 188 || requestCode == 909) {
                // Only the first selected item is used, and its cropped path is uploaded; the mode
                // read at start picks the endpoint, with "0" as the second argument in student
                // mode.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                final LocalMedia media = selectList.get(0);
                String path = media.getCutPath();
                if (sourceType == 0) {
                    dismissDialog();
                    headLogic.uploadHeadIcon(path);
                } else {
                    dismissDialog();
                    studentFileLogic.uploadStudentFileInfo(studentId, "0", path);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
    }
}
