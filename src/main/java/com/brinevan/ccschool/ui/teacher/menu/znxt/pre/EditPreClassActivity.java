/*
 * Lets a teacher edit an existing in-class patrol record, which arrives as the "detailInfo" intent
 * extra, and hands the result back to the calling screen. initView sets up the screen and then
 * calls loadDetail. loadDetail fills in the location, class, teacher, exception labels, routine
 * check rows, and the server photo and video lists from that record. User actions change shared
 * fields: the chosen class and teacher, exceptionTypes, photoInfos, videoInfos, the deleted-key
 * buffers and each RoutineInfo's option state, and hasChanged makes leaving ask for confirmation.
 * On submit, fillSubmitInfo copies this state into submitInfo. If local videos were picked, a
 * video-credential request runs first and its reply returns submitInfo and the api key as the
 * activity result; otherwise submitInfo is posted directly and the screen closes on success.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.pre;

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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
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
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtHistoryActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replies from the two presenters created in initView arrive in onMessage as Messages, keyed by
 * request id.
 */
public class EditPreClassActivity extends MyBasicActivty {

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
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
    @BindView(R.id.znxt_top_img)
    private ImageView topImg;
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
    private EditText exceptionDescEdit;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    @BindView(R.id.routine_lay)
    private View routineLay;
    @BindView(R.id.come_lay)
    private LinearLayout comeLay;
    @BindView(R.id.class_dg_lay)
    private LinearLayout classDgLay;
    @BindView(R.id.top_line)
    private View topLine;

    /**
     * Posts the edited record; its reply comes back to onMessage under submitAiPatrolHallData.
     */
    private SchoolApiRequest submitPresenter;
    /**
     * Requests video credentials, and only when local videos were picked; its reply comes back to
     * onMessage under getVedioAppKey.
     */
    private VideoUploadPresenter uploadPresenter;

    /**
     * Holds the currently chosen location, class and teacher, which loadDetail and
     * resetClassTeacher set and the class and teacher menus change. fillSubmitInfo copies them
     * into submitInfo, an empty string means nothing is chosen, and submit refuses an empty
     * localeId.
     */
    private String localeId;
    private String localeName;
    private String className;
    private String classId;
    private String teacherId;
    private String teacherName;

    /*——————————————————————list选项———————————*/
    private List<ZnxtLocaleInfo> localeInfos = new ArrayList<>();

    /**
     * Holds the classes of the first location, shown by the class menu; each class carries its own
     * teacher list.
     */
    private List<ZnxtClassInfo> classInfos = new ArrayList<>();

    /**
     * Holds the teachers of the chosen class, shown by the teacher menu; it is replaced whenever
     * the class changes.
     */
    private List<ZnxtTeacherInfo> teacherInfos = new ArrayList<>();

    /**
     * Reused by all three bottom menus; each show method clears it before filling it, so only one
     * menu's items live here at a time.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Holds the two choices of the exception menu, added in initView; picking the first hides the
     * exception details and clears hasException.
     */
    private List<String> normalOptions = new ArrayList<>();

    /**
     * Holds the text of each selected exception label. buildExceptionTypeCodes compares these
     * texts against fixed strings, so the label texts in the layout must match those strings
     * exactly.
     */
    private List<String> exceptionTypes = new ArrayList<>();

    /*———————————————————————提交资料———————————*/
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();

    /**
     * Holds the photos returned by the last picker run. They are handed back to the picker when it
     * reopens, and put back into photoInfos when the picker is cancelled.
     */
    private List<LocalMedia> localPhotos = new ArrayList<>();

    /**
     * Holds the videos returned by the video picker; a non-empty list makes submit fetch video
     * credentials first.
     */
    private List<LocalMedia> localVideos = new ArrayList<>();

    /**
     * Holds server videos, local videos and possibly the "top" add tile; onActivityResult removes
     * the tile by its url and onMessage skips it.
     */
    private List<MyPhotoInfo> videoInfos = new ArrayList<>();

    /**
     * Filled by fillSubmitInfo just before submit; it is also returned to the caller when local
     * videos still need uploading.
     */
    private SubmitInfo submitInfo = new SubmitInfo();

    /**
     * Mirrors the exception menu choice; while true, submit requires at least one selected
     * exception type.
     */
    private boolean hasException = false;
    /**
     * Set by menu picks, media picks and media deletions; when true, leaving goes through the
     * confirmation dialog.
     */
    private boolean hasChanged;
    /**
     * Output of buildCheckItemJson: true when a selected custom option has an empty description,
     * which blocks submit.
     */
    private boolean hasCustomOption;

    /**
     * Replaced in initView by the "detailInfo" extra; if that extra is missing, loadDetail leaves
     * the form empty.
     */
    private ZnxtDetailInfo detailInfo = new ZnxtDetailInfo();

    /*————————————————已删除视频或文档keys——————————————*/
    private StringBuffer deletedFileKeys;
    /**
     * Both buffers hold server keys of removed media, each followed by a comma (for example
     * "k1,k2,"). They are created in initView and sent unchanged by fillSubmitInfo.
     */
    private StringBuffer deletedVideoKeys;

    /*———————————————————视频凭证——————————————————*/
    private String apiKey;
    /**
     * apiKey and userId come from the getVedioAppKey reply: userId goes into each upload entry and
     * apiKey into the result bundle.
     */
    private String userId;

    /**
     * Maps each selected label to a code (teacher 1, student 2, assistant 3, logistics 4,
     * facilities 5) and joins the codes with commas; loadDetail parses the same codes back into
     * labels.
     */
    private String buildExceptionTypeCodes() {
        StringBuffer typeBuf = new StringBuffer();
        for (String type : exceptionTypes) {
            if (type.equals("老师")) {
                typeBuf.append("1").append(",");
            } else if (type.equals("学生")) {
                typeBuf.append("2").append(",");
            } else if (type.equals("助教")) {
                typeBuf.append("3").append(",");
            } else if (type.equals("后勤")) {
                typeBuf.append("4").append(",");
            } else if (type.equals("设施")) {
                typeBuf.append("5").append(",");
            }
        }
        // Drops the trailing comma, so at least one label must have matched. For example, ["老师",
        // "设施"] builds "1,5," and returns "1,5"; fillSubmitInfo calls this only when hasException
        // is set, and submit requires a selected type in that case.
        return typeBuf.substring(0, typeBuf.length() - 1);
    }

    /**
     * The presenters are registered through createLogic so their replies reach onMessage. The
     * deleted-key buffers must exist before any delete click or fillSubmitInfo.
     */
    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        submitPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        uploadPresenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        deletedFileKeys = new StringBuffer();
        deletedVideoKeys = new StringBuffer();

        detailInfo = getIntent().getParcelableExtra("detailInfo");
        titleTxt.setText("课中巡堂");
        leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
        rightImg.setVisibility(View.INVISIBLE);
        topLine.setVisibility(View.GONE);
        normalOptions.add("无");
        normalOptions.add("有");
        LinearLayout.LayoutParams topLP = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        // Sets the header image height to 30% of the display width, e.g. 324 px on a display 1080
        // px wide.
        topLP.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
        topImg.setLayoutParams(topLP);
        topImg.setBackgroundResource(R.drawable.znxt_kz_bg);
        // Fades the toolbar from transparent to white over the first 100 px of scroll, and
        // switches the back icon and title to dark colours as soon as the page leaves the top.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            float ratio = 0f;
            int alpha = 0;
            int threshold = 100;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }
                if (scrollY <= threshold) {
                    // Linear ramp: scrollY 40 gives ratio 0.4 and alpha 102; scrollY 100 gives
                    // 255.
                    ratio = ((float) scrollY / threshold);
                    alpha = (int) (ratio * 255);
                    //alpha     0透明    255不透明
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // Past the threshold the opaque colour is set once; later scroll events skip
                    // it because alpha stays at 255.
                    if (alpha < 255) {
                        alpha = 255;
                        toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }
            }
        });
        exceptionDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Description text only counts once an exception type is picked, and typing before
                // that clears the field. Any code that fills this field must therefore add the
                // type first.
                if (!TextUtils.isEmpty(s) && exceptionTypes.size() == 0) {
                    showMessage("请先选择异常类型！");
                    exceptionDescEdit.setText("");
                }
            }
        });
        // Runs last because it writes into the views, presenters and lists prepared above.
        loadDetail();
    }

    /**
     * Builds one entry per check item with its first selected option (or with no option fields
     * when none is selected) and serialises them to a JSON array with Gson. It also resets and
     * recomputes hasCustomOption, so that flag is only valid right after this runs.
     */
    private String buildCheckItemJson() {
        hasCustomOption = false;
        List<RoutineCheckItemJsonInfo> jsonInfos = new ArrayList<>();
        for (RoutineInfo info : detailInfo.getCheckedItemList()) {
            RoutineCheckItemJsonInfo itemJsonInfo = new RoutineCheckItemJsonInfo();
            itemJsonInfo.setCheckItem(info.getCheckItem());
            itemJsonInfo.setCheckItemId(info.getCheckItemId());
            for (RoutineOptionInfo optionInfo : info.getOptList()) {
                if (optionInfo.getIsSelected() == 1) {
                    // A selected custom option with an empty description flags the form, but its
                    // entry is still added.
                    if (optionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        hasCustomOption = true;
                    }
                    itemJsonInfo.setOpt(optionInfo.getOpt());
                    itemJsonInfo.setOptDesc(optionInfo.getOptDesc());
                    itemJsonInfo.setOptId(optionInfo.getOptId());
                    break;
                }
            }
            jsonInfos.add(itemJsonInfo);
        }
        Gson gson = new Gson();
        return gson.toJson(jsonInfos);
    }

    /**
     * Shared by the system back key and the toolbar back button.
     */
    private void handleBack() {
        if (hasChanged) {
            showLeaveConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Turns the record's server images into photo entries with type "1" and local set to false, so
     * deleting one records its file id in deletedFileKeys.
     */
    private void loadPhotos() {
        List<WorkImageInfo> photoInfos = detailInfo.getImageInfoModel();
        for (WorkImageInfo info : photoInfos) {
            MyPhotoInfo photo = new MyPhotoInfo();
            photo.setPhotoUrl(info.getUf_imageUrl());
            photo.setPhotoId(info.getUf_imageFileid());
            photo.setPhotoType("1");
            photo.setLocal(false);
            this.photoInfos.add(photo);
        }
        photoNumTxt.setText(String.format("%d", this.photoInfos.size()));
        setupPhotoList();
    }

    /**
     * Does the same for videos with type "2". The video key serves as both url and id, so deleting
     * a video records that key in deletedVideoKeys.
     */
    private void loadVideos() {
        List<WorkVideoInfo> videoInfos = detailInfo.getVideoInfoModel();
        for (WorkVideoInfo info : videoInfos) {
            MyPhotoInfo photo = new MyPhotoInfo();
            photo.setPhotoUrl(info.getUf_ccvideoKey());
            photo.setVideoImageUrl(info.getUf_videoCover());
            photo.setCheckStatus(info.getUf_checkStatus());
            photo.setPhotoId(info.getUf_ccvideoKey());
            photo.setLocal(false);
            photo.setPhotoType("2");
            this.videoInfos.add(photo);
        }
        videoNumTxt.setText(String.valueOf(this.videoInfos.size()));
        setupVideoList();
    }

    /**
     * Inflates one row per check item: items 0–3 go into comeLay and the rest into classDgLay, and
     * items 4 and 5 use the zj row layout. With six items, rows 0–3 land in the first section and
     * rows 4–5 in the second, where row 5's bottom line is hidden.
     */
    private void renderRoutineItems() {
        /*———————先删除其他的所有项————*/
        comeLay.removeAllViews();
        classDgLay.removeAllViews();
        for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
            View additionView;
            // A one-element array lets the option callback, the confirm button and the detail view
            // share and update the position of the option whose description is edited. It defaults
            // to 0.
            final int[] index = new int[1];
            final RoutineInfo info = detailInfo.getCheckedItemList().get(i);
            if (i >= 4 && i <= 5) {
                additionView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_class_zj_routine_item, null, false);
                TextView optionTitleTxt = additionView.findViewById(R.id.zj_option_title_txt);
                optionTitleTxt.setText(info.getCheckItem());
            } else {
                additionView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
                TextView optionTitleTxt = additionView.findViewById(R.id.option_title_txt);
                optionTitleTxt.setText(info.getCheckItem());
            }
            final TextView optionTxt = additionView.findViewById(R.id.option_txt);
            final View customLay = additionView.findViewById(R.id.custom_lay);
            final View editLay = additionView.findViewById(R.id.edit_lay);
            final View bottomLine = additionView.findViewById(R.id.bottom_line);
            final TextView detailTxt = additionView.findViewById(R.id.custom_detail_txt);
            final EditText editTxt = additionView.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = additionView.findViewById(R.id.input_num_txt);
            Button confirmBtn = additionView.findViewById(R.id.confirm_btn);
            customLay.setVisibility(View.GONE);
            // Shows the first selected option; if that option has a stored description, the custom
            // area opens in read mode with the formatted text.
            for (int j = 0; j < info.getOptList().size(); j++) {
                RoutineOptionInfo optionInfo = info.getOptList().get(j);
                if (optionInfo.getIsSelected() == 1) {
                    optionTxt.setText(optionInfo.getOpt());
                    if (!TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        customLay.setVisibility(View.VISIBLE);
                        editLay.setVisibility(View.GONE);
                        detailTxt.setVisibility(View.VISIBLE);
                        detailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), optionInfo.getOptDesc())));
                        index[0] = j;
                    }
                    break;
                }
            }
            // OptionClickListener opens the option popup, and its callback updates these same
            // views and the shared index.
            optionTxt.setOnClickListener(new OptionClickListener(this, info, customLay, editLay, detailTxt, optionTxt, index));

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the typed description into the RoutineInfo held by detailInfo, which
                    // buildCheckItemJson reads at submit.
                    info.getOptList().get(index[0]).setOptDesc(editTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    detailTxt.setVisibility(View.VISIBLE);
                    detailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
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
            detailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the shown text back into the editor without its last two characters,
                    // trimmed, and switches the row to edit mode.
                    editTxt.setText(detailTxt.getText().toString().substring(0, detailTxt.getText().toString().length() - 2).trim());
                    detailTxt.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });
            if (i < 4) {
                comeLay.addView(additionView);
            } else {
                classDgLay.addView(additionView);
                // Only the last row overall hides its line, and only because rows from index 4 on
                // sit in classDgLay.
                if (i == detailInfo.getCheckedItemList().size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /*—————————————————填写资料——————————————————————*/
    private void fillSubmitInfo() {
        // Copies the whole form state into submitInfo. Its last step, buildCheckItemJson, also
        // sets hasCustomOption, which the submit handler checks right after this call.
        submitInfo.setAphType(2);
        submitInfo.setPatrolHallId(detailInfo.getPatrolHallId());
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        // Without an exception an empty type string is sent, so buildExceptionTypeCodes never runs
        // on an empty list.
        submitInfo.setExceptionType(hasException ? buildExceptionTypeCodes() : "");
        submitInfo.setExceptionDesc(exceptionDescEdit.getText().toString());
        submitInfo.setDeleteVideoKeys(deletedVideoKeys.toString());
        submitInfo.setDeleteFileKeys(deletedFileKeys.toString());
        submitInfo.setClassDuration(detailInfo.getClassDuration());
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        submitInfo.setCheckItemListJson(buildCheckItemJson());
    }

    /*————————————重置班级和老师———————————————*/
    private void resetClassTeacher() {
        // Defaults to the first class and that class's first teacher. If the first class has no
        // teachers, the teacher is left unselected.
        if (classInfos != null && classInfos.size() > 0) {
            teacherInfos = classInfos.get(0).getLstTeacherInfo();
            // Null guard so that showTeacherMenu can always iterate teacherInfos.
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

    /*——————————————切换异常状态————————————*/
    private void toggleException(TextView txt, String prefixText) {
        // Tapping a selected label deselects it and leaves the description as it is. Tapping an
        // unselected label selects it and appends its prefix on a new line; "学生异常：" followed by
        // "老师异常：" gives two lines.
        if (exceptionTypes.contains(txt.getText().toString())) {
            txt.setTextColor(getResources().getColor(R.color.hint_txt));
            txt.setBackgroundResource(R.drawable.shape_corner_gray);
            exceptionTypes.remove(txt.getText().toString());
        } else {
            txt.setTextColor(getResources().getColor(R.color.black));
            txt.setBackgroundResource(R.drawable.shape_corner_yellow);
            // The type is added before the text is set, so the description watcher does not clear
            // the new prefix.
            exceptionTypes.add(txt.getText().toString());
            if (TextUtils.isEmpty(exceptionDescEdit.getText().toString())) {
                exceptionDescEdit.setText(prefixText);
            } else {
                String originTxt = exceptionDescEdit.getText().toString() + "\n" + prefixText;
                exceptionDescEdit.setText(originTxt);
            }
            // Moves the cursor to the end, after the newly added prefix.
            exceptionDescEdit.setSelection(exceptionDescEdit.getText().toString().length());
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.submitAiPatrolHallData:
                refresh();
                if (handleResult(msg)) {
                    showMessage("巡堂修改完成");
                    // Direct submit finished: tells the caller with RESULT_OK and closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.getVedioAppKey:
                refresh();
                if (handleResult(msg)) {
                    showMessage("巡堂修改完成");
                    InfoResult<CCVideoInfo> result = (InfoResult<CCVideoInfo>) msg.obj;
                    CCVideoInfo videoInfo = result.getData();
                    apiKey = videoInfo.getApiKey();
                    userId = videoInfo.getUserId();
                    submitInfo.getZnxtVideoInfos().clear();
                    // Builds one upload entry per local video, skipping the "top" tile. uploadId
                    // is the video's position in videoInfos: with a server video at 0 and a local
                    // one at 1, the entry gets uploadId 1.
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (!videoInfos.get(i).getPhotoUrl().equals("top")) {
                            /*——————是本地视频——————————*/
                            if (videoInfos.get(i).isLocal()) {
                                ZnxtVideoInfo znxtVideoInfo = new ZnxtVideoInfo();
                                znxtVideoInfo.setUploadId(i);
                                znxtVideoInfo.setCategoryId("93AA337956DF4A9F");
                                znxtVideoInfo.setUserID(userId);
                                znxtVideoInfo.setCallBack("https://callback.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                                znxtVideoInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
                                znxtVideoInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                                submitInfo.getZnxtVideoInfos().add(znxtVideoInfo);
                            }
                        }
                    }
                    // No upload starts here; submitInfo with its upload entries and the api key go
                    // back to the caller in the result intent.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("submitInfo", submitInfo);
                    bundle.putString("apiKey", apiKey);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
        }
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * Shows a two-button dialog: cancel only closes the dialog, while confirm also closes the
     * screen and drops unsaved edits. The button and message texts are set after show().
     */
    public void showLeaveConfirmDialog() {
        CustomDialog mp4Dialog = new CustomDialog(this).setLayoutRes(
                R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setDimAmount(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setViewClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        mp4Dialog.show();
        TextView messageTxt = (TextView) mp4Dialog.getView(R.id.dialog_txt);
        Button okBtn = (Button) mp4Dialog.getView(R.id.ok_btn);
        Button cancelBtn = (Button) mp4Dialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        messageTxt.setText("编辑内容未保存，是否离开？");
    }

    /**
     * Any pick marks the form as changed. "无" hides the exception details and clears hasException,
     * the other choice shows them, and the selected exception types are kept either way.
     */
    public void showExceptionMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String option : normalOptions) {
            MenuItem item = new MenuItem();
            item.setSubtitle(option);
            item.setListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    hasChanged = true;
                    abnormalTxt.setText(menuItem.getSubtitle());
                    if (menuItem.getSubtitle().equals("无")) {
                        abnormalDetailLay.setVisibility(View.GONE);
                        hasException = false;
                    } else {
                        abnormalDetailLay.setVisibility(View.VISIBLE);
                        hasException = true;
                    }
                }
            });
            menuItems.add(item);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Each item carries its class id as tag and its teacher list, so the listener switches class
     * and teacherInfos without a lookup. The first teacher of the chosen class becomes the
     * selection when the class has one.
     */
    public void showClassMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtClassInfo info : classInfos) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getClassName());
            item.setTag(info.getClassId());
            item.setZnxtTeacherList(info.getLstTeacherInfo());
            item.setListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    hasChanged = true;
                    teacherInfos = menuItem.getZnxtTeacherList();
                    classId = menuItem.getTag();
                    className = menuItem.getSubtitle();
                    classTxt.setText(className);
                    if (teacherInfos != null && teacherInfos.size() > 0) {
                        teacherName = teacherInfos.get(0).getTeacherName();
                        teacherId = teacherInfos.get(0).getTeacherId();
                        teacherNameTxt.setText(teacherName);
                    }
                }
            });
            menuItems.add(item);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Lists teacherInfos of the current class; a pick updates teacherId, teacherName and the shown
     * name.
     */
    public void showTeacherMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtTeacherInfo info : teacherInfos) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getTeacherName());
            item.setTag(info.getTeacherId());
            item.setId(info.getCourseType());
            item.setListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    hasChanged = true;
                    teacherName = menuItem.getSubtitle();
                    teacherId = menuItem.getTag();
                    teacherNameTxt.setText(teacherName);
                }
            });
            menuItems.add(item);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Tells the user this room's patrol for the period is already done and offers to open
     * ZnxtHistoryActivity with extra "from" set to 2.
     */
    public void showHistoryDialog() {
        CustomDialog mp4Dialog = new CustomDialog(this).setLayoutRes(
                R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setDimAmount(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setViewClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(EditPreClassActivity.this, ZnxtHistoryActivity.class);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                    }
                }).build();
        mp4Dialog.show();
        TextView messageTxt = (TextView) mp4Dialog.getView(R.id.dialog_txt);
        Button okBtn = (Button) mp4Dialog.getView(R.id.ok_btn);
        okBtn.setText("前往");
        messageTxt.setText("该时间段内该教室已经完成巡堂，如需修改，请至巡堂记录中编辑！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers do not set hasChanged. A cancelled photo pick only puts back the local
        // photos that were taken out when the picker opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Replaces localPhotos with the new pick. The earlier local photos were taken out
                // of photoInfos when the picker opened, so they are not added twice.
                case PictureConfig.CHOOSE_REQUEST:
                    hasChanged = true;
                    if (data != null) {
                        localPhotos = PictureSelector.obtainMultipleResult(data);
                        addLocalPhotos();
                    } else {
                        showMessage("没有数据");
                    }
                    break;
                // Handles the video picker: only the first picked video is added, in place of the
                // "top" tile. It is marked local with check status 1 and uses its path as both url
                // and cover.
                case 10002:
                    hasChanged = true;
                    if (data != null) {
                        localVideos = PictureSelector.obtainMultipleResult(data);
                        for (MyPhotoInfo photoInfo : videoInfos) {
                            if (photoInfo.getPhotoUrl().equals("top")) {
                                videoInfos.remove(photoInfo);
                                break;
                            }
                        }
                        MyPhotoInfo photo = new MyPhotoInfo();
                        photo.setPhotoUrl(localVideos.get(0).getPath());
                        photo.setVideoImageUrl(localVideos.get(0).getPath());
                        photo.setPhotoType("2");
                        photo.setCheckStatus(1);
                        photo.setLocal(true);
                        videoInfos.add(photo);
                        videoNumTxt.setText(String.format("%d", videoInfos.size()));
                        setupVideoList();
                    } else {
                        showMessage("没有数据");
                    }
                    break;
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Cancelled photo pick: localPhotos is unchanged, so this restores the entries removed
            // before the picker opened.
            addLocalPhotos();
        }
    }

    /** Appends localPhotos to photoInfos in place of the "top" add tile and shows the list again. */
    private void addLocalPhotos() {
        // Removes only the first "top" entry; breaking right after remove keeps the for-each
        // iterator from advancing over the modified list.
        for (MyPhotoInfo photoInfo : photoInfos) {
            if (photoInfo.getPhotoUrl().equals("top")) {
                photoInfos.remove(photoInfo);
                break;
            }
        }
        for (LocalMedia info : localPhotos) {
            MyPhotoInfo photo = new MyPhotoInfo();
            photo.setPhotoUrl(info.getPath());
            photo.setPhotoType("1");
            photo.setLocal(true);
            photoInfos.add(photo);
        }
        photoNumTxt.setText(String.format("%d", photoInfos.size()));
        setupPhotoList();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @OnClick({R.id.xt_submit_btn, R.id.class_lay, R.id.teacher_lay, R.id.abnormal_lay,
            R.id.left_back_lay, R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.hq_lable_txt,
            R.id.zj_lable_txt, R.id.ss_lable_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xt_submit_btn:
                // Submit checks run in order: a location must be chosen, at least one type is
                // needed when an exception is set, then fillSubmitInfo runs, then the
                // custom-description flag it produces is checked.
                if (TextUtils.isEmpty(localeId)) {
                    showMessage("请选择巡堂地点！");
                } else if (hasException && exceptionTypes.size() == 0) {
                    showMessage("至少选择一项异常类型！");
                } else {
                    fillSubmitInfo();
                    if (hasCustomOption) {
                        showMessage("自定义内容不能为空！");
                        return;
                    }
                    // Local videos need credentials first, so the flow continues in onMessage
                    // under getVedioAppKey; otherwise the record is posted right away.
                    if (localVideos.size() > 0) {
                        dismissDialog();
                        uploadPresenter.getVideoAppKey();
                    } else {
                        dismissDialog();
                        submitPresenter.submitAiPatrolHallData(submitInfo);
                    }
                }
                break;
            case R.id.class_lay:
                showClassMenu();
                break;
            case R.id.teacher_lay:
                showTeacherMenu();
                break;
            case R.id.abnormal_lay:
                showExceptionMenu();
                break;
            case R.id.left_back_lay:
                handleBack();
                break;
            case R.id.teacher_lable_txt:
                toggleException(teacherLableTxt, "老师异常：");
                break;
            case R.id.stu_lable_txt:
                toggleException(stuLableTxt, "学生异常：");
                break;
            case R.id.hq_lable_txt:
                toggleException(hqLableTxt, "后勤异常：");
                break;
            case R.id.zj_lable_txt:
                toggleException(zjLableTxt, "助教异常：");
                break;
            case R.id.ss_lable_txt:
                toggleException(ssLableTxt, "设施异常：");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView, which reads and configures its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_pre_class);
        initView();
    }

    /**
     * Rebuilds the grid and a new adapter over photoInfos after every change, with 3 columns and a
     * limit of 9 passed to the adapter.
     */
    public void setupPhotoList() {
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        final ParentPhotoAdapter adapter = new ParentPhotoAdapter(R.layout.activity_work_detail_file_item, photoInfos, this, 9);
        photoList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // For the "top" add tile, local photos are taken out first and handed to the
                // picker again through localPhotos, and the pick limit counts what stays. For
                // example, 3 server photos plus the tile give a limit of 10 − 4 = 6.
                if (adapter.getItem(position).getPhotoUrl().equals("top")) {
                    // An explicit Iterator is used because several entries may be removed in one
                    // pass.
                    Iterator<MyPhotoInfo> iterator = photoInfos.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isLocal()) {
                            iterator.remove();
                        }
                    }
                    PictureLauncher.pickMultipleImages(EditPreClassActivity.this, 10 - photoInfos.size(), true, true, localPhotos);
                } else {
                    // Any other tile opens the viewer with the whole list and the tapped position.
                    Intent intent = new Intent(EditPreClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) adapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Removing a tile marks the form changed. A local photo is also dropped from
                // localPhotos so a later pick or cancel does not bring it back; a server photo has
                // its id added to deletedFileKeys.
                hasChanged = true;
                if (adapter.getItem(position).isLocal()) {
                    for (LocalMedia media : localPhotos) {
                        if (media.getPath().equals(adapter.getItem(position).getPhotoUrl())) {
                            localPhotos.remove(media);
                            break;
                        }
                    }
                } else {
                    deletedFileKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                photoInfos.remove(position);
                setupPhotoList();
                photoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    /**
     * Follows the same pattern as setupPhotoList, with a limit of 3 videos; the picker uses
     * request code 10002, which onActivityResult handles.
     */
    public void setupVideoList() {
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        final ParentPhotoVideoAdapter adapter = new ParentPhotoVideoAdapter(R.layout.activity_work_detail_file_item, videoInfos, this, 3);
        videoList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (adapter.getItem(position).getPhotoUrl().equals("top")) {
                    PictureLauncher.pickVideosWithOptions(EditPreClassActivity.this, 1, 17, true, 10002, null);
                } else {
                    Intent intent = new Intent(EditPreClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) adapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                hasChanged = true;
                // A local video is only dropped from the list, while a server video also has its
                // key recorded for deletion.
                if (!adapter.getItem(position).isLocal()) {
                    deletedVideoKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                videoInfos.remove(position);
                setupVideoList();
                videoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    /**
     * Fills the form from detailInfo using only the first location; the class, teacher and routine
     * sections appear only when that location's isroomFlag is 1.
     */
    public void loadDetail() {
        if (detailInfo != null) {
            classRoomTxt.setCompoundDrawables(null, null, null, null);
            timeTxt.setCompoundDrawables(null, null, null, null);
            localeInfos = detailInfo.getLstCascadeData();
            timeTxt.setText(detailInfo.getClassDuration());
            if (localeInfos != null && localeInfos.size() > 0) {
                ZnxtLocaleInfo locale = localeInfos.get(0);
                localeId = locale.getLocaleId();
                localeName = locale.getLocaleName();
                classRoomTxt.setText(localeName);
                if (locale.getIsroomFlag() == 1) {
                    classInfos = locale.getLstClassInfo();
                    classLay.setVisibility(View.VISIBLE);
                    teacherLay.setVisibility(View.VISIBLE);
                    routineLay.setVisibility(View.VISIBLE);
                    resetClassTeacher();
                    renderRoutineItems();
                } else {
                    classLay.setVisibility(View.INVISIBLE);
                    teacherLay.setVisibility(View.INVISIBLE);
                    routineLay.setVisibility(View.GONE);
                }
                if (detailInfo.getHasExceptionFlag() == 1) {
                    hasException = true;
                    abnormalTxt.setText("有");
                    abnormalDetailLay.setVisibility(View.VISIBLE);
                    // Parses the stored codes back into labels: "1,5" highlights the teacher and
                    // facilities labels and adds their texts to exceptionTypes.
                    String[] stateArray = detailInfo.getExceptionType().split(",");
                    for (int i = 0; i < stateArray.length; i++) {
                        int code = Integer.parseInt(stateArray[i]);
                        switch (code) {
                            case 1:
                                teacherLableTxt.setTextColor(getResources().getColor(R.color.black));
                                teacherLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(teacherLableTxt.getText().toString());
                                break;
                            case 2:
                                stuLableTxt.setTextColor(getResources().getColor(R.color.black));
                                stuLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(stuLableTxt.getText().toString());
                                break;
                            case 3:
                                zjLableTxt.setTextColor(getResources().getColor(R.color.black));
                                zjLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(zjLableTxt.getText().toString());
                                break;
                            case 4:
                                hqLableTxt.setTextColor(getResources().getColor(R.color.black));
                                hqLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(hqLableTxt.getText().toString());
                                break;
                            case 5:
                                ssLableTxt.setTextColor(getResources().getColor(R.color.black));
                                ssLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                exceptionTypes.add(ssLableTxt.getText().toString());
                                break;
                        }
                        // The description is set after each type is added, so the description
                        // watcher sees a non-empty exceptionTypes and keeps the text.
                        exceptionDescEdit.setText(detailInfo.getExceptionDesc());
                    }
                } else {
                    abnormalDetailLay.setVisibility(View.GONE);
                }
                // Photos and videos load only when the record has at least one location.
                loadPhotos();
                loadVideos();
            }
        }
    }
}
