/*
 * Hosts three album tabs (learning map, personal album, class album) for the current class and
 * drives photo, video and learning-map uploads from them. The class comes from the sorted class
 * list and can be switched from a bottom menu, which reloads every tab. Media are picked on the
 * add button, sent to TSendPhotoActivity for publishing, and its result is handed to
 * UploadService. Progress comes back as local broadcasts that the receiver turns into the progress
 * label, the add button's visibility and tab reloads. The upload fields (uploadInfos, videoPath,
 * from, finishNum, uploadingMap) are shared between these paths and feed PhotoUploadActivity when
 * the label is tapped.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.adapter.fragment.FragmentStateListAdapter;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.UploadInfo;
import com.brinevan.ccschool.logic.model.teacher.photo.MapFileInfo;
import com.brinevan.ccschool.ui.teacher.circle.upload.PhotoUploadActivity;
import com.brinevan.ccschool.ui.teacher.circle.upload.service.UploadService;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TphotoAlbumActivity extends MyBasicActivty {

    private FragmentStateListAdapter pagerAdapter;

    @BindView(R.id.vp)
    private ViewPager viewPager;

    @BindView(R.id.st)
    private SmartTabLayout tabLayout;

    /**
     * Insertion order in onInitView fixes the tab indexes: 0 learning map, 1 personal album, 2
     * class album, which the page listener and onActivityResult compare against.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private LearningMapFragment learningMapFragment;
    private ClassAlbumFragment classAlbumFragment;
    private PersonalAlbumFragment personalAlbumFragment;
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Starts as the first entry of the sorted class list and is replaced when a class is picked
     * from the menu; every reload and publish intent uses it.
     */
    private String classId;
    private String className;
    @BindView(R.id.title_class_txt)
    private TextView classNameTxt;


    private List<ClassInfo> classInfos = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();

    private TextView editBtn;
    private ImageView addImg;
    @BindView(R.id.progress_lay)
    private View progressLay;
    @BindView(R.id.upload_progress_txt)
    private TextView uploadProgressTxt;


    private String videoPath = null;

    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set to 0 or 1 by startUploadService and overwritten from the UPLOAD_PROGRESS extra;
     * forwarded to PhotoUploadActivity.
     */
    private int from;
    /**
     * Replaced from the service's broadcasts and passed as a Serializable extra when the progress
     * label is tapped.
     */
    private List<UploadInfo> uploadInfos = new ArrayList<>();
    /**
     * Shared by the media and learning-map progress counters; whichever broadcast arrived last
     * decides its value.
     */
    private int finishNum;
    private int progress;


    private List<MapFileInfo> mapFileInfos = new ArrayList<>();
    private int totalNum;
    /**
     * True between the map TOTAL_NUM broadcast and its FINISH or ERROR broadcast; while set, the
     * add button stays hidden on tabs 1 and 2 and tapping the label does nothing.
     */
    private boolean uploadingMap;
    private KeyValueStore prefs;

    // 广播接收者
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

        // Dispatches on the action string; only the actions added to the filter in onCreate reach
        // here, and each case updates the progress layout, the add button or the tabs.
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "PERSON_UPLOAD_PHOTO":
                    // Upload requests can also arrive as broadcasts; the second argument picks
                    // photo (0) or video (1) handling in startUploadService.
                    startUploadService(intent.getExtras(), 0);
                    break;
                case "PERSON_UPLOAD_VIDEO":
                    startUploadService(intent.getExtras(), 1);
                    break;
                case "UPLOAD_SUBMIT_SUCCESS":
                    refreshAlbums();
                    break;
                case "UPLOAD_CALLBACK_SUCCESS":
                    // The callback-finished action restores the add button, hides progress and
                    // reloads all three tabs for the current class.
                    addImg.setVisibility(View.VISIBLE);
                    progressLay.setVisibility(View.GONE);
                    refreshAlbums();
                    break;

                case "BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS":
                case "BROADCAST_UPLOAD_PHOTO_CLASS_SUCCESS":
                    onUploadComplete();
                    break;
                case "UPLOAD_SUCCESS_NUM":
                    addImg.setVisibility(View.GONE);
                    progressLay.setVisibility(View.VISIBLE);
                    // The extra key is read as "finshNum", unlike the map cases, which read
                    // "finishNum".
                    finishNum = intent.getIntExtra("finshNum", 0);
                    uploadProgressTxt.setText(String.format("%d/%d", finishNum, uploadInfos.size()));
                    uploadInfos = (List<UploadInfo>) intent.getSerializableExtra("uploadInfos");
                    break;
                case "UPLOAD_PROGRESS":
                    // Progress, path and origin are stored so a later tap on the label can pass
                    // them to PhotoUploadActivity; the label shows a single item.
                    progress = intent.getIntExtra("progress", 0);
                    videoPath = intent.getStringExtra("videoPath");
                    from = intent.getIntExtra("from", 0);
                    progressLay.setVisibility(View.VISIBLE);
                    uploadProgressTxt.setText("0/1");
                    break;
                case "UPLOAD_ERROR":
                    showMessage(getString(R.string.requesting_failure));
                    addImg.setVisibility(View.VISIBLE);
                    progressLay.setVisibility(View.GONE);
                    break;
                case "BROADCAST_UPLOAD_VIDEO_SUCCESS":
                    uploadProgressTxt.setText("1/1");
                    // After a video succeeds the label reads "1/1" and the picker's cache files
                    // are removed.
                    PictureFileUtils.deleteAllCacheDirFile(TphotoAlbumActivity.this);
                    break;
                //############ 上传地图图片 ###################//
                case "BROADCAST_LEARNING_MAP_UPLOADING_TOTAL_NUM":
                    // Example: four mapFileInfos with finishNum 0 set totalNum to 4 and show
                    // "0/4"; a later FINISH_NUB broadcast with 2 shows "2/4".
                    uploadingMap = true;
                    progressLay.setVisibility(View.VISIBLE);
                    finishNum = intent.getIntExtra("finishNum", 0);
                    mapFileInfos = intent.getParcelableArrayListExtra("mapFileInfos");
                    // getParcelableArrayListExtra returns null when the extra is absent, so this
                    // action must carry the list.
                    totalNum = mapFileInfos.size();
                    uploadProgressTxt.setText(String.format("%d/%d", finishNum, totalNum));
                    break;
                case "BROADCAST_LEARNING_MAP_UPLOADING_FINISH_NUB":
                    finishNum = intent.getIntExtra("finishNum", 0);
                    uploadProgressTxt.setText(String.format("%d/%d", finishNum, totalNum));
                    break;
                case "BROADCAST_LEARNING_MAP_UPLOADING_FINISH":
                    uploadingMap = false;
                    progressLay.setVisibility(View.GONE);
                    break;
                case "BROADCAST_LEARNING_MAP_UPLOADING_ERROR":
                    uploadingMap = false;
                    progressLay.setVisibility(View.GONE);
                    showMessage("学习地图图片上传失败，请检查网络连接后重试！");
                    break;
                case "BROADCAST_LEARNING_MAP_UPLOADING_SUCCESS":
                    // Only the learning map tab is reloaded after a map upload; the two album tabs
                    // are left as they are.
                    learningMapFragment.reloadClass(classId);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_teacher_class_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        prefs = new KeyValueStore();
        initViews();
        // initViews must run first, since it fills classInfos; the list needs at least one entry
        // because index 0 gives the starting class.
        classId = classInfos.get(0).getClassId();
        className = classInfos.get(0).getClassName();

        Bundle bundle = new Bundle();
        // The same Bundle is given to all three fragments, so each starts on the first class's id.
        bundle.putString("classId", classId);

        learningMapFragment = new LearningMapFragment();
        classAlbumFragment = new ClassAlbumFragment();
        personalAlbumFragment = new PersonalAlbumFragment();
        learningMapFragment.setArguments(bundle);
        personalAlbumFragment.setArguments(bundle);
        classAlbumFragment.setArguments(bundle);

        fragments.add(learningMapFragment);
        fragments.add(personalAlbumFragment);
        fragments.add(classAlbumFragment);

        tabTitles.add("学习地图");
        tabTitles.add("个人相册");
        tabTitles.add("班级相册");


        setupViewPager(fragments, tabTitles);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The edit button shows only on the class album tab (index 2), the one whose edit
                // mode it toggles.
                if (position < 2) {
                    editBtn.setVisibility(View.GONE);
                } else {
                    editBtn.setVisibility(View.VISIBLE);
                }
                // During a map upload the add button is hidden on the album tabs but kept on the
                // map tab.
                if (position > 0 && uploadingMap) {//position = 0 地图页 position>0 其他页面
                    addImg.setVisibility(View.GONE);
                } else {
                    addImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        uploadProgressTxt.setOnClickListener(v -> {
            Intent intent = null;
            // While map images upload the intent stays null, so the tap is ignored; otherwise the
            // current media upload state opens PhotoUploadActivity.
            if(!uploadingMap){
                intent = new Intent(TphotoAlbumActivity.this, PhotoUploadActivity.class);
                intent.putExtra("uploadInfos", (Serializable) uploadInfos);
                intent.putExtra("from", from);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("progress", progress);
            }
            if (intent != null) {
                startActivity(intent);
            }
        });
    }

    /**
     * 配置ViewPager
     */
    protected void setupViewPager(List<Fragment> fragments, List<String> tabTitles) {
        pagerAdapter = new FragmentStateListAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (3) keeps every tab alive off screen, so none is torn
        // down while another is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
    }

    public void showClassMenu() {
        BottomMenuFragment bottomMenu = new BottomMenuFragment();
        // Each class becomes one menu item tagged with its id; menuItems is cleared by the caller
        // first, otherwise items from earlier openings would pile up.
        for (ClassInfo classInfo : classInfos) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(classInfo.getClassName());
            menuItem.setTag(classInfo.getClassId());
            MenuItemClickListener listener = new MenuItemClickListener(bottomMenu, menuItem) {

                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    // Choosing a class stores its id under "classId" in prefs, updates the title
                    // text and reloads all three tabs with the new id.
                    classId = item.getTag();
                    // 保存下最新的班级ID
                    prefs.putString("classId", classId);
                    className = item.getSubtitle();
                    classNameTxt.setText(item.getSubtitle());
                    refreshFragments(classId);
                }
            };

            menuItem.setListener(listener);
            menuItems.add(menuItem);
        }
        bottomMenu.setMenuItems(menuItems);
        bottomMenu.show(getFragmentManager(), "LoginActivity");
    }

    public void setEditLabel(boolean isEditMode) {
        // Edit mode shows "取消" (cancel) and normal mode "编辑" (edit).
        if (isEditMode) {
            editBtn.setText("取消");
        } else {
            editBtn.setText("编辑");
        }
    }

    public void showUploadDialog() {
        CustomDialog dlg = new CustomDialog(TphotoAlbumActivity.this);
        dlg.setContentLayout(R.layout.layout_class_photo_dialog);
        dlg.setWidthRatio(0.8f);
        dlg.setDimAmount(0.3f);
        dlg.setOnViewClickListener(R.id.send_photo_img, (window, dialog) -> {
            // 选照片
            int maxSelectNum = 30;
            // Up to 30 images may be picked; selectedMedia is passed in with the current
            // selection.
            PictureLauncher.pickMultipleImages(this, maxSelectNum, true, true, selectedMedia);
            dlg.dismiss();
        });
        dlg.setOnViewClickListener(R.id.send_video_img, (window, dialog) -> {
            // 选视频
            PictureLauncher.pickVideosWithOptions(this,
                    1,
                    61,
                    true,
                    10002,
                    null);
            dlg.dismiss();
        });
        dlg.create();
        dlg.show();
    }

    public void refreshFragments(String classId) {
        // All three tabs are reloaded, not just the visible one; onUploadComplete, refreshAlbums
        // and the class menu share this path.
        learningMapFragment.reloadClass(classId);
        personalAlbumFragment.reloadClass(classId);
        classAlbumFragment.reloadClass(classId);
    }

    /**
     * requestCode: 188 添加图片
     * requestCode: 10002 添加视频
     * requestCode: 10003 发布图片
     * requestCode: 10004 发布视频
     * 根据requestCode 和 当前选中 viewpager 来执行对应的分支
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Check request code
            List<LocalMedia> mediaResults = new ArrayList<LocalMedia>();
            ArrayList<String> photoPathList = new ArrayList<>();
            Intent tIntent;
            switch (requestCode) {
                case 188:// 188 添加图片
                    mediaResults = PictureSelector.obtainMultipleResult(intent);
                    for (LocalMedia localMedia : mediaResults) {
                        photoPathList.add(localMedia.getPath());
                    }
                    tIntent = new Intent(this, TSendPhotoActivity.class);
                    // On tab 0 no publish screen opens for picked images; the map tab uploads
                    // through LearningMapSendActivity.
                    if (viewPager.getCurrentItem() == 1) {
                        // 发布到个人相册
                        tIntent.putStringArrayListExtra("photoPaths", photoPathList);
                        tIntent.putParcelableArrayListExtra("selectList", (ArrayList<LocalMedia>) mediaResults);
                        // "from" is 0 for the personal album and 2 for the class album; "fileType"
                        // 0 marks photos.
                        tIntent.putExtra("from", 0);
                        tIntent.putExtra("fileType", 0);
                        tIntent.putExtra("classId", classId);
                        startActivityForResult(tIntent, 10003);
                    } else if (viewPager.getCurrentItem() == 2) {
                        // 发布到班级相册
                        tIntent.putStringArrayListExtra("photoPaths", photoPathList);
                        tIntent.putParcelableArrayListExtra("selectList", (ArrayList<LocalMedia>) mediaResults);
                        tIntent.putExtra("from", 2);
                        tIntent.putExtra("fileType", 0);
                        tIntent.putExtra("classId", classId);
                        startActivityForResult(tIntent, 10003);
                    }
                    break;
                case 10003:
                    // 添加照片回调，发布图片
                    startUploadService(intent.getExtras(), 0);
                    break;
                case 10002:
                    // 选择视频回调，发布视频
                    mediaResults = PictureSelector.obtainMultipleResult(intent);
                    tIntent = new Intent(this, TSendPhotoActivity.class);//跳转到发布页面
                    // Requires at least one picked item; only the first is used, and its path
                    // serves as both the video and its cover.
                    videoPath = mediaResults.get(0).getPath();
                    if (viewPager.getCurrentItem() == 1) {
                        // 发布到个人相册
                        tIntent.putExtra("videoPath", videoPath);
                        tIntent.putExtra("videoCoverPath", mediaResults.get(0).getPath());
                        tIntent.putExtra("from", 0);
                        tIntent.putExtra("fileType", 1);
                        tIntent.putExtra("className", className);
                        tIntent.putExtra("classId", classId);
                        startActivityForResult(tIntent, 10004);
                    } else if (viewPager.getCurrentItem() == 2) {
                        // 发布到班级相册
                        tIntent.putExtra("videoPath", videoPath);
                        tIntent.putExtra("videoCoverPath", mediaResults.get(0).getPath());
                        tIntent.putExtra("from", 2);
                        tIntent.putExtra("fileType", 1);
                        tIntent.putExtra("className", className);
                        tIntent.putExtra("classId", classId);
                        startActivityForResult(tIntent, 10004);
                    }
                    break;
                case 10004:
                    // 添加视频回调，发布视频
                    startUploadService(intent.getExtras(), 1);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter lists every action that onReceive handles; an action missing here never
        // reaches the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("PERSON_UPLOAD_PHOTO");
        filter.addAction("PERSON_UPLOAD_VIDEO");
        filter.addAction("UPLOAD_SUBMIT_SUCCESS");
        filter.addAction("UPLOAD_PROGRESS");
        filter.addAction("UPLOAD_SUCCESS_NUM");
        filter.addAction("UPLOAD_ERROR");
        filter.addAction("BROADCAST_UPLOAD_VIDEO_SUCCESS");
        filter.addAction("BROADCAST_UPLOAD_PHOTO_PERSON_SUCCESS");
        filter.addAction("BROADCAST_UPLOAD_PHOTO_CLASS_SUCCESS");
        filter.addAction("UPLOAD_CALLBACK_SUCCESS");

        filter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_TOTAL_NUM");
        filter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_FINISH");
        filter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_FINISH_NUB");
        filter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_ERROR");
        filter.addAction("BROADCAST_LEARNING_MAP_UPLOADING_SUCCESS");

        //注册广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);

        setContentView(R.layout.teacher_fragment_photo_album);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Picker cache files are removed when the activity ends, as after a video upload succeeds.
        PictureFileUtils.deleteAllCacheDirFile(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }

    public void onUploadComplete() {
        // Restores the idle state (progress hidden, add button shown) and reloads the tabs for the
        // current class.
        progressLay.setVisibility(View.GONE);
        addImg.setVisibility(View.VISIBLE);
        refreshFragments(classId);
    }

    public void refreshAlbums() {
        refreshFragments(classId);
    }

    public void initViews() {
        View contentView = getTitleView();
        addImg =  contentView.findViewById(R.id.add_img);
        ImageView backImg =  contentView.findViewById(R.id.left_lay);
        View classChooseLay =  contentView.findViewById(R.id.class_lay);
        // classNameTxt is looked up again in the title view, replacing the bound reference, so the
        // menu's text updates land in the title bar.
        classNameTxt =  contentView.findViewById(R.id.class_name_txt);
        editBtn =  contentView.findViewById(R.id.edit_right_txt);
        editBtn.setVisibility(View.GONE);
        addImg.setVisibility(View.VISIBLE);
        // The sorted list also drives the class menu and the starting class in onInitView.
        classInfos = AppUtils.getSortedClassList();
        classNameTxt.setText(classInfos.get(0).getClassName());
        addImg.setOnClickListener(v -> {
            // A list holding only an id of "-1" is treated as having no class, and publishing is
            // refused.
            if (classInfos.size() == 1 && classInfos.get(0).getClassId().equals("-1")) {
                showMessage("您当前没有班级，无法发布照片和视频");
                return;
            }

            // On the map tab the add button opens LearningMapSendActivity for the current class;
            // the other tabs get the photo/video dialog.
            if (viewPager.getCurrentItem() == 0) {
                //跳转学习地图上传界面
                Intent intent = new Intent(TphotoAlbumActivity.this, LearningMapSendActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
                return;
            }
            showUploadDialog();
        });
        editBtn.setOnClickListener(v -> {
            // A true result from toggleEditMode shows "编辑", a false one "取消".
            if (classAlbumFragment.toggleEditMode()) {
                editBtn.setText("编辑");
            } else {
                editBtn.setText("取消");
            }
        });
        classChooseLay.setOnClickListener(v -> {
            menuItems.clear();
            // 显示班级菜单列表
            showClassMenu();
        });
        backImg.setOnClickListener(v -> finish());
    }

    public void startUploadService(Bundle bundle, int isPhoto) {
        // isPhoto 0 means photos; any other value is treated as a video.
        from = isPhoto;
        Intent intent = new Intent(TphotoAlbumActivity.this, UploadService.class);
        intent.putExtras(bundle);
        //创建一个任务，在这个service中处理
        if (isPhoto == 0) {
            // For photos the label starts at zero of the upload count; for example five
            // uploadInfos show "0/5".
            uploadInfos = (List<UploadInfo>) bundle.getSerializable("uploadInfos");
            progressLay.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.GONE);
            uploadProgressTxt.setText(String.format("0/%d", uploadInfos.size()));
        } else {
            videoPath = bundle.getString("videoPath");
            progressLay.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.GONE);
            uploadProgressTxt.setText("0/1");
        }
        // The whole bundle goes to UploadService, whose progress comes back through the broadcasts
        // handled in onReceive.
        startService(intent);
    }
}
