/*
 * Lets a teacher edit an existing between-class patrol record, received as the "detailInfo"
 * parcelable extra, and send the changes back. onCreate calls initView, which ends in bindDetail.
 * bindDetail fills the locale, class, teacher, exception tags, routine check items, photos and
 * videos from that record. Menus, tag taps, media pickers and delete buttons then change shared
 * fields: exceptionTypes, photoInfos, videoInfos, the delete-key buffers and dataChanged. On
 * submit, fillSubmitInfo packs these into submitInfo. If a video was picked, it first requests
 * video upload keys and returns submitInfo plus apiKey as the activity result; otherwise it
 * submits directly and finishes on success.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.between;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.CCVideoInfo;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.comment.WorkVideoInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineCheckItemJsonInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineOptionInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtClassInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtLocaleInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtTeacherInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.comment.adapter.ParentPhotoAdapter;
import com.brinevan.ccschool.ui.comment.adapter.ParentPhotoVideoAdapter;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述:编辑课间巡堂.<br>
 */
public class EditBetweenClassActivity extends MyBasicActivty {

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.top_line)
    private View topLine;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @BindView(R.id.znxt_top_img)
    private ImageView topImg;

    @BindView(R.id.class_room_txt)
    private TextView classRoomTxt;

    @BindView(R.id.class_lay)
    private View classLay;
    @BindView(R.id.class_txt)
    private TextView classTxt;
    @BindView(R.id.teacher_lay)
    private View teacherLay;
    @BindView(R.id.teacher_name_txt)
    private TextView teacherNameTxt;

    @BindView(R.id.abnormal_txt)
    private TextView abnormalTxt;

    @BindView(R.id.abnormal_detal_lay)
    private View abnormalDetailLay;

    @BindView(R.id.photo_num_txt)
    private TextView photoNumTxt;
    @BindView(R.id.photo_list)
    private RecyclerView photoList;

    @BindView(R.id.video_num_txt)
    private TextView videoNumTxt;
    @BindView(R.id.video_list)
    private RecyclerView videoList;

    @BindView(R.id.teacher_lable_txt)
    private TextView teacherLableTxt;
    @BindView(R.id.stu_lable_txt)
    private TextView stuLableTxt;
    @BindView(R.id.zj_lable_txt)
    private TextView zjLableTxt;
    @BindView(R.id.hq_lable_txt)
    private TextView hqLableTxt;
    @BindView(R.id.ss_lable_txt)
    private TextView ssLableTxt;
    @BindView(R.id.yc_edittxt)
    private EditText abnormalEdit;

    @BindView(R.id.routine_lay)
    private View routineLay;//常规项目

    @BindView(R.id.come_lay)
    private LinearLayout comeLay;//检查项目列表

    private SchoolApiRequest submitPresenter;
    private VideoUploadPresenter videoUploader;

    /**
     * Cascade from the record: each locale carries its classes, and each class carries its
     * teachers; bindDetail and the menus walk this chain.
     */
    private List<ZnxtLocaleInfo> localeInfos = new ArrayList<ZnxtLocaleInfo>();
    private List<ZnxtClassInfo> classInfos = new ArrayList<ZnxtClassInfo>();
    private List<ZnxtTeacherInfo> teacherInfos = new ArrayList<ZnxtTeacherInfo>();

    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Current selections sent on submit; refreshClassAndTeacher sets class and teacher fields to
     * empty strings when nothing can be selected.
     */
    private String localeId;
    private String localeName;
    private String classId;
    private String className;
    private String teacherId;
    private String teacherName;

    /**
     * Choices of the exception menu, filled in initView as "无" then "有"; showAbnormalTypeMenu
     * matches on "无" to clear hasException.
     */
    private List<String> abnormalOptions = new ArrayList<String>();
    /**
     * Label texts of the exception tags currently selected, in the order they were selected;
     * buildExceptionTypeCodes turns them into codes and the description watcher reads the size.
     */
    private List<String> exceptionTypes = new ArrayList<String>();

    /**
     * photoInfos and videoInfos mix server entries (isLocal false) with picked files (isLocal
     * true); localPhotos is the last picker result and is handed back to the picker as its
     * preselection.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<MyPhotoInfo>();
    private List<LocalMedia> localPhotos = new ArrayList<LocalMedia>();
    private List<LocalMedia> localVideos = new ArrayList<LocalMedia>();
    private List<MyPhotoInfo> videoInfos = new ArrayList<MyPhotoInfo>();

    /**
     * Comma-terminated lists of server ids removed during this edit, e.g. "a,b," after deleting
     * two server photos; local files never enter them.
     */
    private StringBuffer deleteFileKeys;
    private StringBuffer deleteVideoKeys;

    /**
     * Reused across submit attempts; fillSubmitInfo overwrites its fields each time.
     */
    private SubmitInfo submitInfo = new SubmitInfo();

    private boolean hasException = false;

    /**
     * Set by buildCheckItemJson, so it is only current right after fillSubmitInfo has run.
     */
    private boolean customEmpty;//自定义是否为空

    /**
     * Set by any menu pick, media change or deletion; makes back navigation ask before leaving.
     */
    private boolean dataChanged;

    // 记录云视频上传时需要的参数
    private String apiKey;
    private String userId;

    /**
     * Replaced in initView by the intent extra before bindDetail reads it.
     */
    private ZnxtDetailInfo detailInfo = new ZnxtDetailInfo();

    /**
     * Maps each selected tag label to a code from 1 to 5 and joins them by commas in selection
     * order, e.g. ["学生", "设施"] gives "2,5"; a label outside the five adds nothing. It is called
     * from fillSubmitInfo only when hasException is set, and the submit check has then required at
     * least one selected type.
     */
    private String buildExceptionTypeCodes() {
        StringBuffer sBuffer = new StringBuffer();
        for (String exceptType : exceptionTypes) {
            if (exceptType.equals("老师")) {
                sBuffer.append(1);
                sBuffer.append(",");
                continue;
            }
            if (exceptType.equals("学生")) {
                sBuffer.append(2);
                sBuffer.append(",");
                continue;
            }
            if (exceptType.equals("助教")) {
                sBuffer.append(3);
                sBuffer.append(",");
                continue;
            }
            if (exceptType.equals("后勤")) {
                sBuffer.append(4);
                sBuffer.append(",");
                continue;
            }
            if (exceptType.equals("设施")) {
                sBuffer.append(5);
                sBuffer.append(",");
            }
        }
        // Drops the trailing comma, e.g. "2,5," becomes "2,5".
        return sBuffer.substring(0, sBuffer.length() - 1);
    }

    /**
     * Presenters, delete buffers and detailInfo are set up before bindDetail runs at the end,
     * because bindDetail and the grids it builds read them.
     */
    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, EditBetweenClassActivity.this);
        submitPresenter = createLogic(new SchoolApiRequest(EditBetweenClassActivity.this));
        videoUploader = createLogic(new VideoUploadPresenter(this));
        deleteFileKeys = new StringBuffer();
        deleteVideoKeys = new StringBuffer();
        detailInfo = getIntent().getParcelableExtra("detailInfo");

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        // The header image is 30% of the display width, e.g. 1080 px wide gives a height of 324
        // px.
        params.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
        topImg.setLayoutParams(params);

        titleTxt.setText("课间巡堂");
        topImg.setBackgroundResource(R.drawable.znxt_kj_bg);
        leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
        rightImg.setVisibility(View.INVISIBLE);

        topLine.setVisibility(View.GONE);
        abnormalOptions.add("无");
        abnormalOptions.add("有");
        // Fades the toolbar from transparent to opaque white over the first 100 px of scroll, and
        // switches to dark icons once the page leaves the top.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int alpha = 0;
            //  透明度比例因子，范围在0到1之间
            float ratio = 0;

            // 渐变最大的滑动距离阈值
            int threshold = 100;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the exact top position keeps the white back icon and title; any scroll
                // switches to the dark set and shows the divider.
                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }

                // Alpha grows linearly with scroll, e.g. scrollY 50 gives ratio 0.5 and alpha
                // (int)(255 * 0.5) = 127.
                if (scrollY <= threshold) {
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (255 * ratio);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // Past the threshold, alpha is set to 255 once; the check skips repeated
                    // redraws on further scrolling.
                    if (alpha < 255) {
                        alpha = 255;
                        toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }

            }
        });

        abnormalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is cleared while no exception type is selected, so any code that
                // fills the description must add to exceptionTypes first.
                if (!TextUtils.isEmpty(s) && exceptionTypes.size() == 0) {
                    showMessage("请先选择异常类型！");
                    abnormalEdit.setText("");
                }
            }
        });

        bindDetail();
    }

    /**
     * 构造检查项目json数据
     */
    private String buildCheckItemJson() {
        // Reset on each call so a custom-empty result from an earlier submit does not block this
        // one.
        customEmpty = false;
        List<RoutineCheckItemJsonInfo> jsonInfos = new ArrayList<RoutineCheckItemJsonInfo>();
        for (RoutineInfo info : detailInfo.getCheckedItemList()) {
            RoutineCheckItemJsonInfo jsonInfo = new RoutineCheckItemJsonInfo();
            jsonInfo.setCheckItem(info.getCheckItem());//检查项目
            jsonInfo.setCheckItemId(info.getCheckItemId());//检查项目id
            // Only the first selected option of each item is sent; an item with no selected option
            // is sent with its option fields unset.
            for (RoutineOptionInfo optionInfo : info.getOptList()) {
                if (optionInfo.getIsSelected() == 1) {
                    if (optionInfo.getOpt().equals("自定义")) {
                        if (TextUtils.isEmpty(optionInfo.getOptDesc())) {
                            customEmpty = true;
                        }
                    }
                    jsonInfo.setOpt(optionInfo.getOpt());
                    jsonInfo.setOptDesc(optionInfo.getOptDesc());
                    jsonInfo.setOptId(optionInfo.getOptId());
                    break;
                }
            }
            jsonInfos.add(jsonInfo);
        }
        // Gson serialises the list to a JSON array; an empty checked-item list gives "[]".
        Gson gson = new Gson();
        return gson.toJson(jsonInfos);
    }

    /**
     * Shared by the system back key and the toolbar back button so both ask for confirmation after
     * edits.
     */
    private void handleBackPressed() {
        if (dataChanged) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Server images become non-local entries of type "1", the type the photo grid and submitInfo
     * use for photos.
     */
    private void initPhotos() {
        for (WorkImageInfo workImageInfo : detailInfo.getImageInfoModel()) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            photoInfo.setPhotoUrl(workImageInfo.getUf_imageUrl());
            photoInfo.setPhotoId(workImageInfo.getUf_imageFileid());
            photoInfo.setPhotoType("1");
            photoInfo.setLocal(false);
            photoInfos.add(photoInfo);
        }
        photoNumTxt.setText(String.format("%d", photoInfos.size()));
        initPhotoGrid();
    }

    /**
     * The video key serves as both URL and id, so deleting a server video appends that key to
     * deleteVideoKeys.
     */
    private void initVideos() {
        for (WorkVideoInfo videoInfo : detailInfo.getVideoInfoModel()) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            photoInfo.setPhotoUrl(videoInfo.getUf_ccvideoKey());
            photoInfo.setVideoImageUrl(videoInfo.getUf_videoCover());
            photoInfo.setCheckStatus(videoInfo.getUf_checkStatus());
            photoInfo.setPhotoId(videoInfo.getUf_ccvideoKey());
            photoInfo.setLocal(false);
            photoInfo.setPhotoType("2");
            videoInfos.add(photoInfo);
        }
        videoNumTxt.setText(String.valueOf(videoInfos.size()));
        initVideoGrid();
    }

    /**
     * 加载常规巡查项目
     */
    private void initRoutineItems() {
        //先清空所有的子View
        comeLay.removeAllViews();
        for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
            // A one-element array so the confirm button below and the option listeners share and
            // update the same index for this row.
            final int[] selectedIndex = new int[1];
            final RoutineInfo info = detailInfo.getCheckedItemList().get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
            final TextView optionTxt = itemView.findViewById(R.id.option_txt);
            TextView optionTitleTxt = itemView.findViewById(R.id.option_title_txt);

            final View customLay = itemView.findViewById(R.id.custom_lay);//自定义布局
            final View editLay = itemView.findViewById(R.id.edit_lay);//自定义编辑布局
            View bottomLine = itemView.findViewById(R.id.bottom_line);
            final TextView customDetailTxt = itemView.findViewById(R.id.custom_detail_txt);//自定义内容
            final EditText editTxt = itemView.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = itemView.findViewById(R.id.input_num_txt);
            Button button = itemView.findViewById(R.id.confirm_btn);

            customLay.setVisibility(View.GONE);

            optionTitleTxt.setText(info.getCheckItem());
            for (int j = 0; j < info.getOptList().size(); j++) {
                final RoutineOptionInfo option = info.getOptList().get(j);
                // Shows the first selected option; when it has a description, the custom area
                // opens in read mode.
                if (option.getIsSelected() == 1) {
                    optionTxt.setText(option.getOpt());
                    if (!TextUtils.isEmpty(option.getOptDesc())) {
                        customLay.setVisibility(View.VISIBLE);
                        editLay.setVisibility(View.GONE);
                        customDetailTxt.setVisibility(View.VISIBLE);
                        customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), option.getOptDesc())));
                        // selectedIndex is only set when the option has a description; otherwise
                        // it stays 0 until the user picks "自定义" in the popup.
                        selectedIndex[0] = j;
                    }
                    break;
                }
            }

            //单选
            optionTxt.setOnClickListener(new OptionPopupClickListener(EditBetweenClassActivity.this, info, customLay, editLay, customDetailTxt, optionTxt, selectedIndex));


            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the typed text into the option at the shared index, which
                    // buildCheckItemJson later reads as optDesc.
                    info.getOptList().get(selectedIndex[0]).setOptDesc(editTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    customDetailTxt.setVisibility(View.VISIBLE);
                    customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
                }
            });
            editTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    inputNumTxt.setText(String.valueOf(s.toString().length()));
                }
            });
            customDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reopening the editor puts the displayed text back without its last two
                    // characters, trimmed, so the editor starts from the saved description.
                    editTxt.setText(customDetailTxt.getText().toString().substring(0, customDetailTxt.getText().toString().length() - 2).trim());
                    customDetailTxt.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });
            // The last row has no bottom divider.
            if (i == detailInfo.getCheckedItemList().size() - 1) {
                bottomLine.setVisibility(View.GONE);
            }
            comeLay.addView(itemView);
        }
    }

    /**
     * Builds the submit payload from the current selections. The check-item JSON is built last,
     * and it also sets customEmpty, which onClick reads right after this call.
     */
    private void fillSubmitInfo() {
        submitInfo.setAphType(3);
        submitInfo.setPatrolHallId(detailInfo.getPatrolHallId());
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        // Exception codes are sent only when "有" is selected; otherwise the type is an empty
        // string while the description text is still sent.
        submitInfo.setExceptionType(hasException ? buildExceptionTypeCodes() : "");
        submitInfo.setExceptionDesc(abnormalEdit.getText().toString());
        submitInfo.setDeleteVideoKeys(deleteVideoKeys.toString());
        submitInfo.setDeleteFileKeys(deleteFileKeys.toString());
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        submitInfo.setCheckItemListJson(buildCheckItemJson());
    }

    /**
     * 刷新班级和教师选择情况
     */
    private void refreshClassAndTeacher() {
        // Preselects the first class of the locale and that class's first teacher; with no
        // classes, or a class without teachers, the related fields become empty and the prompts
        // are shown.
        if (classInfos != null && classInfos.size() > 0) {
            teacherInfos = classInfos.get(0).getLstTeacherInfo();
            if (teacherInfos == null) {
                teacherInfos = new ArrayList<ZnxtTeacherInfo>();
            }
            ZnxtClassInfo classInfo = classInfos.get(0);
            classId = classInfo.getClassId();
            className = classInfo.getClassName();
            classTxt.setText(className);
            if (teacherInfos.size() > 0) {
                ZnxtTeacherInfo teacherInfo = teacherInfos.get(0);
                teacherId = teacherInfo.getTeacherId();
                teacherName = teacherInfo.getTeacherName();
                teacherNameTxt.setText(teacherName);
            } else {
                teacherId = "";
                teacherName = "";
                teacherNameTxt.setText("选择老师");
            }
        } else {
            classId = "";
            className = "";
            teacherId = "";
            teacherName = "";
            classTxt.setText("选择班级");
            teacherNameTxt.setText("选择老师");
            teacherInfos.clear();
        }
    }

    /**
     * A second tap on a selected tag deselects it and greys it out. Selecting a tag appends its
     * prefix as a new line, e.g. "老师异常：" then "学生异常：" gives two lines. The type is added before
     * setText so the description watcher does not clear the text.
     */
    private void toggleExceptionTag(TextView logTxt, String logStr) {
        if (exceptionTypes.contains(logTxt.getText().toString())) {
            logTxt.setTextColor(getResources().getColor(R.color.hint_txt));
            logTxt.setBackgroundResource(R.drawable.shape_corner_gray);
            exceptionTypes.remove(logTxt.getText().toString());
        } else {
            logTxt.setTextColor(getResources().getColor(R.color.black));
            logTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
            exceptionTypes.add(logTxt.getText().toString());
            if (TextUtils.isEmpty(abnormalEdit.getText().toString())) {
                abnormalEdit.setText(logStr);
            } else {
                String str = abnormalEdit.getText().toString() + "\n" + logStr;
                abnormalEdit.setText(str);
            }
            // Moves the cursor to the end so typing continues after the inserted prefix.
            abnormalEdit.setSelection(abnormalEdit.getText().toString().length());
        }
    }

    /**
     * Handles presenter replies: the video-key reply ends the upload path, and the submit reply
     * ends the direct path.
     */
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getVedioAppKey:
                refresh();
                if (handleResult(message)) {
                    showMessage("巡堂修改完成");
                    InfoResult infoResult = (InfoResult) message.obj;
                    CCVideoInfo ccVedioInfo = (CCVideoInfo) infoResult.getData();
                    apiKey = ccVedioInfo.getApiKey();
                    userId = ccVedioInfo.getUserId();

                    // Cleared first so repeated attempts do not pile up duplicate upload entries.
                    submitInfo.getZnxtVideoInfos().clear();
                    for (int i = 0; i < videoInfos.size(); i++) {
                        // Skips the "top" placeholder and server videos. uploadId is the entry's
                        // index in videoInfos, e.g. a local video in second place gets 1.
                        if (!videoInfos.get(i).getPhotoUrl().equals("top") && videoInfos.get(i).isLocal()) {
                            ZnxtVideoInfo info = new ZnxtVideoInfo();
                            info.setUploadId(i);
                            info.setCategoryId("CC_VIDEO_CATEGORY_ID");
                            info.setUserID(userId);
                            info.setCallBack("https://api.school.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                            info.setVideoPath(videoInfos.get(i).getPhotoUrl());
                            info.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                            submitInfo.getZnxtVideoInfos().add(info);
                        }
                    }
                    // The caller receives submitInfo and apiKey and does the upload from there;
                    // this activity finishes without submitting.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("submitInfo", submitInfo);
                    bundle.putString("apiKey", apiKey);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.submitAiPatrolHallData:
                refresh();
                if (handleResult(message)) {
                    showMessage("巡堂修改完成");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * "是" dismisses and leaves without saving; "否" only dismisses.
     */
    public void showExitDialog() {
        CustomDialog customDialog = new CustomDialog(EditBetweenClassActivity.this).setLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.7f).setDimAmount(0.4f).setClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(Window window, Dialog dialog) {
                dialog.dismiss();
            }
        }).setClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(Window window, Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).build();
        customDialog.show();
        TextView dialog_txt = customDialog.getView(R.id.dialog_txt);
        Button ok_btn = customDialog.getView(R.id.ok_btn);
        Button ok_btn_cancle = customDialog.getView(R.id.ok_btn_cancle);

        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        dialog_txt.setText("编辑内容未保存，是否离开？");
    }

    /**
     * All three bottom menus share menuItems, so each clears it before adding its own entries.
     */
    public void showAbnormalTypeMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String s : abnormalOptions) {
            MenuItem abnormalItem = new MenuItem();
            abnormalItem.setSubtitle(s);
            abnormalItem.setListener(new MenuItemClickListener(menuFragment, abnormalItem) {

                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    // Picking "无" hides the exception details and clears hasException; "有" shows
                    // them and sets it.
                    dataChanged = true;
                    abnormalTxt.setText(item.getSubtitle());
                    if (item.getSubtitle().equals("无")) {
                        abnormalDetailLay.setVisibility(View.GONE);
                        hasException = false;
                    } else {
                        abnormalDetailLay.setVisibility(View.VISIBLE);
                        hasException = true;
                    }
                }
            });
            menuItems.add(abnormalItem);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Each class item carries the class id in its tag and its teacher list, so a pick can swap
     * teacherInfos without a lookup.
     */
    public void showClassMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtClassInfo s : classInfos) {
            MenuItem classItem = new MenuItem();
            classItem.setSubtitle(s.getClassName());
            classItem.setTag(s.getClassId());
            classItem.setZnxtTeacherList(s.getLstTeacherInfo());
            classItem.setListener(new MenuItemClickListener(menuFragment, classItem) {

                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    dataChanged = true;
                    // The picked class's teachers replace teacherInfos, and its first teacher is
                    // preselected when there is one.
                    teacherInfos = item.getZnxtTeacherList();
                    if (teacherInfos == null) {
                        teacherInfos = new ArrayList<ZnxtTeacherInfo>();
                    }
                    classId = item.getTag();
                    className = item.getSubtitle();
                    classTxt.setText(className);
                    if (teacherInfos != null && teacherInfos.size() > 0) {
                        teacherName = teacherInfos.get(0).getTeacherName();
                        teacherId = teacherInfos.get(0).getTeacherId();
                        teacherNameTxt.setText(teacherName);
                    }
                }
            });
            menuItems.add(classItem);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Lists only the teachers of the currently chosen class, as last set by the class menu or
     * refreshClassAndTeacher.
     */
    public void showTeacherMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtTeacherInfo s : teacherInfos) {
            MenuItem teacherItem = new MenuItem();
            teacherItem.setSubtitle(s.getTeacherName());
            teacherItem.setTag(s.getTeacherId());
            teacherItem.setId(s.getCourseType());
            teacherItem.setListener(new MenuItemClickListener(menuFragment, teacherItem) {

                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    dataChanged = true;
                    teacherName = item.getSubtitle();
                    teacherId = item.getTag();
                    teacherNameTxt.setText(teacherName);
                }
            });
            menuItems.add(teacherItem);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Photo picker result: the local entries of photoInfos are replaced by the picked
                // local images; server photos stay.
                case 188:
                    dataChanged = true;
                    // 图片选择结果回调
                    localPhotos = PictureSelector.obtainMultipleResult(data);
                    // An iterator is used so entries can be removed while walking the list.
                    Iterator<MyPhotoInfo> photoIt = photoInfos.iterator();
                    while (photoIt.hasNext()) {
                        MyPhotoInfo photo = photoIt.next();
                        if (photo.isLocal() || "top".equals(photo.getPhotoUrl())) {
                            photoIt.remove();
                        }
                    }
                    for (LocalMedia local : localPhotos) {
                        MyPhotoInfo photoInfo = new MyPhotoInfo();
                        photoInfo.setPhotoUrl(local.getPath());
                        photoInfo.setPhotoType("1");
                        photoInfo.setLocal(true);
                        photoInfos.add(photoInfo);
                    }
                    photoNumTxt.setText(String.valueOf(photoInfos.size()));
                    initPhotoGrid();
                    break;
                // Video picker result: the "top" placeholder is dropped and the first picked file
                // is appended as a local video with check status 1, using its path as the cover
                // too.
                case 10002:
                    dataChanged = true;
                    if (data != null) {
                        localVideos = PictureSelector.obtainMultipleResult(data);
                        for (MyPhotoInfo photoInfo : videoInfos) {
                            if (photoInfo.getPhotoUrl().equals("top")) {
                                videoInfos.remove(photoInfo);
                                break;
                            }
                        }
                        MyPhotoInfo topinfo = new MyPhotoInfo();
                        topinfo.setPhotoUrl(localVideos.get(0).getPath());
                        topinfo.setVideoImageUrl(localVideos.get(0).getPath());
                        topinfo.setPhotoType("2");
                        topinfo.setCheckStatus(1);
                        topinfo.setLocal(true);
                        videoInfos.add(topinfo);

                        videoNumTxt.setText(String.valueOf(videoInfos.size()));
                        initVideoGrid();
                    } else {
                        showMessage("没有数据");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Routes taps on the exception tags, menus, back button and submit button.
     */
    @OnClick({2131298053, R.id.hq_lable_txt, R.id.ss_lable_txt, R.id.xt_submit_btn,
            R.id.left_back_lay, R.id.teacher_lable_txt, R.id.zj_lable_txt,
            R.id.stu_lable_txt, R.id.abnormal_lay, R.id.class_lay,
            R.id.teacher_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ss_lable_txt:
                toggleExceptionTag(ssLableTxt, "设施异常：");
                break;
            case R.id.hq_lable_txt:
                toggleExceptionTag(hqLableTxt, "后勤异常：");
                break;
            case R.id.teacher_lay:
                showTeacherMenu();
                break;
            case R.id.class_lay:
                showClassMenu();
                break;
            case R.id.abnormal_lay:
                showAbnormalTypeMenu();
                break;
            case R.id.left_back_lay:
                handleBackPressed();
                break;
            case R.id.teacher_lable_txt:
                toggleExceptionTag(teacherLableTxt, "老师异常：");
                break;
            case R.id.zj_lable_txt:
                toggleExceptionTag(zjLableTxt, "助教异常：");
                break;
            case R.id.stu_lable_txt:
                toggleExceptionTag(stuLableTxt, "学生异常：");
                break;
            case R.id.xt_submit_btn:
                // Validation order: locale first, then at least one exception type when "有" is
                // selected, then non-empty custom check-item text.
                if (TextUtils.isEmpty(localeId)) {
                    showMessage("请选择巡堂地点！");
                    return;
                }
                if (hasException && exceptionTypes.size() == 0) {
                    showMessage("至少选择一项异常类型！");
                    return;
                }
                fillSubmitInfo();
                // Checked after fillSubmitInfo because building the check-item JSON is what sets
                // the flag.
                if (customEmpty) {
                    showMessage("自定义内容不能为空！");
                    return;
                }
                // localVideos is only filled by the video picker, so this takes the video-key path
                // when a video was picked during this edit.
                if (localVideos.size() > 0) {
                    dismissDialog();
                    videoUploader.getVideoAppKey();
                } else {
                    dismissDialog();
                    submitPresenter.submitAiPatrolHallData(submitInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_between_class);
        initView();
    }

    /**
     * 初始化图片列表
     */
    public void initPhotoGrid() {
        // A new adapter over photoInfos is built on every call, so callers rebuild the grid after
        // changing the list.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        final ParentPhotoAdapter adapter = new ParentPhotoAdapter(R.layout.activity_work_detail_file_item, photoInfos, this, 9);
        photoList.setAdapter(adapter);

        // 当前图片预览
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                // The "top" entry opens the picker. Local entries are not counted because the
                // picker is preselected from localPhotos and onActivityResult replaces them with
                // its result.
                if (adapter.getItem(position).getPhotoUrl().equals("top")) {
                    // Counts the entries that are not local.
                    int keptCount = 0;
                    for (MyPhotoInfo x : photoInfos) {
                        if (!x.isLocal()) {
                            keptCount++;
                        }
                    }
                    // With 4 non-local entries, up to 6 more images can be picked.
                    PictureLauncher.pickMultipleImages(EditBetweenClassActivity.this, 10 - keptCount, true, true, localPhotos);
                } else {
                    Intent intent = new Intent(EditBetweenClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) adapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        // 删除单张图片
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view,
                          int position) {
                // Deleting a local photo also removes it from localPhotos by path, so the next
                // picker call no longer preselects it.
                dataChanged = true;
                if (adapter.getItem(position).isLocal()) {
                    for (LocalMedia local : localPhotos) {
                        if (local.getPath().equals(adapter.getItem(position).getPhotoUrl())) {
                            localPhotos.remove(local);
                            break;
                        }
                    }
                } else {
                    // A server photo's id is queued in deleteFileKeys for the submit.
                    deleteFileKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                photoInfos.remove(position);
                initPhotoGrid();
                photoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    /**
     * 初始化视频列表
     */
    public void initVideoGrid() {
        // Same rebuild-on-change pattern as the photo grid, over videoInfos.
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        final ParentPhotoVideoAdapter adapter = new ParentPhotoVideoAdapter(R.layout.activity_work_detail_file_item, videoInfos, this, 3);
        videoList.setAdapter(adapter);

        // 当前视频预览
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
                // The "top" entry opens the video picker; its result comes back with request code
                // 10002 in onActivityResult.
                if (adapter.getItem(position).getPhotoUrl().equals("top")) {
                    PictureLauncher.pickVideosWithOptions(EditBetweenClassActivity.this, 1, 17, true, 10002, null);
                } else {
                    Intent intent = new Intent(EditBetweenClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) adapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        // 删除单个视频
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view,
                          int position) {
                dataChanged = true;
                // Only server videos are queued for deletion; local ones are just dropped from the
                // list.
                if (!adapter.getItem(position).isLocal()) {
                    deleteVideoKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                videoInfos.remove(position);
                initVideoGrid();
                videoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    /**
     * 绑定课间巡堂详细
     */
    public void bindDetail() {
        // Nothing is bound when detailInfo is missing or has no locale; photos and videos are only
        // loaded inside that check.
        if (detailInfo != null) {
            classRoomTxt.setCompoundDrawables(null, null, null, null);
            localeInfos = detailInfo.getLstCascadeData();
            if (localeInfos != null && localeInfos.size() > 0) {
                ZnxtLocaleInfo localeInfo = localeInfos.get(0);
                localeId = localeInfo.getLocaleId();
                localeName = localeInfo.getLocaleName();
                classRoomTxt.setText(localeName);
                // When the room flag is 1, the class, teacher and routine sections are shown and
                // filled; any other value hides them.
                if (localeInfo.getIsroomFlag() == 1) {
                    classInfos = localeInfo.getLstClassInfo();
                    classLay.setVisibility(View.VISIBLE);
                    teacherLay.setVisibility(View.VISIBLE);
                    routineLay.setVisibility(View.VISIBLE);
                    refreshClassAndTeacher();
                    initRoutineItems();
                } else {
                    classLay.setVisibility(View.INVISIBLE);
                    teacherLay.setVisibility(View.INVISIBLE);
                    routineLay.setVisibility(View.GONE);
                }
                if (detailInfo.getHasExceptionFlag() == 1) {
                    hasException = true;
                    abnormalTxt.setText("有");
                    abnormalDetailLay.setVisibility(View.VISIBLE);
                    // The stored codes are split and their tags selected, e.g. "1,4" selects the
                    // 老师 and 后勤 tags; codes outside 1 to 5 select nothing.
                    String[] exceptionTypeCodes = detailInfo.getExceptionType().split(",");
                    for (int i = 0; i < exceptionTypeCodes.length; i++) {
                        int typeCode = Integer.parseInt(exceptionTypeCodes[i]);
                        switch (typeCode) {
                            case 1://老师
                                teacherLableTxt.setTextColor(getResources().getColor(R.color.black));
                                teacherLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(teacherLableTxt.getText().toString());
                                break;
                            case 2://学生
                                stuLableTxt.setTextColor(getResources().getColor(R.color.black));
                                stuLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(stuLableTxt.getText().toString());
                                break;
                            case 3://助教
                                zjLableTxt.setTextColor(getResources().getColor(R.color.black));
                                zjLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(zjLableTxt.getText().toString());
                                break;
                            case 4://后勤
                                hqLableTxt.setTextColor(getResources().getColor(R.color.black));
                                hqLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(hqLableTxt.getText().toString());
                                break;
                            case 5://设施
                                ssLableTxt.setTextColor(getResources().getColor(R.color.black));
                                ssLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(ssLableTxt.getText().toString());
                                break;
                        }
                        // The description is set after a type has been added, so the watcher in
                        // initView does not clear it.
                        abnormalEdit.setText(detailInfo.getExceptionDesc());
                    }
                } else {
                    abnormalDetailLay.setVisibility(View.GONE);
                }

                initPhotos();
                initVideos();
            }

        }
    }
}
