/*
 * Edits an existing handover patrol record passed in through the "detailInfo" Intent extra. It
 * fills the screen from that record, then lets the user change the class, teacher, exception flag,
 * labels and text, each routine item's option, and the photo and video lists. initView attaches
 * listeners and calls fillDetailData, which seeds the fields that fillSubmitInfo later copies into
 * the single submitInfo object. Removed server files are collected as comma-terminated key lists,
 * and new picks are added as MyPhotoInfo entries marked local. On submit, a picked local video
 * leads to a video credential request whose reply returns submitInfo and the key to the caller;
 * otherwise submitInfo is posted directly and RESULT_OK is returned.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.handover;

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
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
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
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 修改交接班检查
 */
public class EditHandOverClassActivity extends MyBasicActivty {
    // 左返回
    @BindView(R.id.left_back_img)
    private ImageView backImg;

    // 标题
    @BindView(R.id.title_txt)
    private TextView titleTxt;

    // 右边图片
    @BindView(R.id.right_img)
    private ImageView rightImg;


    // 地点
    @BindView(R.id.class_room_txt)
    private TextView classRoomTxt;

    // 班级layout
    @BindView(R.id.class_lay)
    private View classLay;

    // 班级
    @BindView(R.id.class_txt)
    private TextView classTxt;

    // 负责老师Layout
    @BindView(R.id.teacher_lay)
    private View teacherLay;

    // 负责老师
    @BindView(R.id.teacher_name_txt)
    private TextView teacherNameTxt;

    // 是否异常
    @BindView(R.id.abnormal_txt)
    private TextView abnormalTxt;

    // 异常明细
    @BindView(R.id.abnormal_detal_lay)
    private View abnormalDetailLay;

    // 照片数量
    @BindView(R.id.photo_num_txt)
    private TextView photoNumTxt;

    // 照片容器
    @BindView(R.id.photo_list)
    private RecyclerView photoList;

    // 视频数量
    @BindView(R.id.video_num_txt)
    private TextView videoNumTxt;

    // 视频列表
    @BindView(R.id.video_list)
    private RecyclerView videoList;

    // 老师
    @BindView(R.id.teacher_lable_txt)
    private TextView teacherLabelTxt;

    // 学生
    @BindView(R.id.stu_lable_txt)
    private TextView stuLabelTxt;

    // 助教
    @BindView(R.id.zj_lable_txt)
    private TextView zjLabelTxt;

    // 后勤
    @BindView(R.id.hq_lable_txt)
    private TextView hqLabelTxt;

    // 设施
    @BindView(R.id.ss_lable_txt)
    private TextView ssLabelTxt;

    // 异常描述
    @BindView(R.id.yc_edittxt)
    private EditText abnormalEdit;

    // 巡堂Layout
    @BindView(R.id.routine_lay)
    private View routineLay;

    // 助教维度
    @BindView(R.id.zj_work_lay)
    private LinearLayout zjWorkLay;

    // 学生规范
    @BindView(R.id.stu_regulation_lay)
    private LinearLayout stuRegulationLay;

    // 地点列表
    private List<ZnxtLocaleInfo> localeList = new ArrayList<ZnxtLocaleInfo>();

    // 班级列表
    private List<ZnxtClassInfo> classList = new ArrayList<ZnxtClassInfo>();

    // 老师列表
    private List<ZnxtTeacherInfo> teacherList = new ArrayList<ZnxtTeacherInfo>();

    // BottomMenu的list
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    // 是否异常的list
    private List<String> abnormalOptions = new ArrayList<String>();

    // 异常类型的List
    private List<String> selectedExceptions = new ArrayList<String>();

    // 请求
    private SchoolApiRequest submitPresenter;

    // 视频请求
    private VideoUploadPresenter videoUploadRequest;

    // 巡堂地点编号
    private String localeId;

    // 巡堂地点名称
    private String localeName;

    // 班级Id
    private String classId;

    // 班级名称
    private String className;

    // 老师id
    private String teacherId;

    // 老师名字
    private String teacherName;

    // ccApi
    private String apiKey;

    // cc的userId
    private String userId;

    // 顶部方块
    @BindView(R.id.toolbar_lay)
    private View toolbarLay;

    // 照片和视频的容器,计算不透明度
    @BindView(R.id.nestedScrollView)
    private NestedScrollView scrollView;

    // 上面的图片
    @BindView(R.id.znxt_top_img)
    private ImageView topImage;

    // 图片上面的横线
    @BindView(R.id.top_line)
    private View topLine;

    /**
     * 照片的情况
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<MyPhotoInfo>();

    /**
     * 已经选择的图片
     */
    private List<LocalMedia> selectedPhotoMedia = new ArrayList<LocalMedia>();

    /**
     * 选择的视频
     */
    private List<LocalMedia> selectedVideoMedia = new ArrayList<LocalMedia>();
    /**
     * 视频的的情况
     */
    private List<MyPhotoInfo> videoInfos = new ArrayList<MyPhotoInfo>();


    // 提交的详情
    private SubmitInfo submitInfo = new SubmitInfo();

    // 是否含有异常
    private boolean hasException = false;

    // 选中的自定义选项内容是否为空
    private boolean customOptionEmpty;

    // 已经删除的图片编号
    private StringBuffer deletedFileKeys;

    // 已经删除的视频编号
    private StringBuffer deletedVideoKeys;

    // 传进来的详情实体
    private ZnxtDetailInfo detailInfo = new ZnxtDetailInfo();

    // 内容是否发生改变
    private boolean contentChanged;

    // 初始化
    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        // Replies to these two presenters arrive in onMessage, where msg.what tells the video
        // credential request apart from the data submit.
        submitPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        videoUploadRequest = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        // Both deletion buffers start empty each time the screen is built. Every removed server
        // file appends its id plus a trailing comma, e.g. "a,b,".
        deletedFileKeys = new StringBuffer();
        deletedVideoKeys = new StringBuffer();
        // getParcelableExtra returns null when the extra is absent. fillDetailData then loads
        // nothing, and the default object set on the field is lost.
        detailInfo = getIntent().getParcelableExtra("detailInfo");
        // 设置图片的高度
        final LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
        // The top image height is 30% of the display width, e.g. a 1080 px wide screen gives 324
        // px.
        imgParams.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
        topImage.setLayoutParams(imgParams);
        titleTxt.setText("交接班巡堂");
        backImg.setBackgroundResource(R.drawable.back_white_icon);
        rightImg.setVisibility(View.INVISIBLE);
        topLine.setVisibility(View.GONE);
        // These are the exception-flag menu entries. The menu handler compares the chosen subtitle
        // with "无" to turn hasException off.
        abnormalOptions.add("无");
        abnormalOptions.add("有");


        // Fades the toolbar from transparent to opaque white over the first 100 px of scroll. It
        // also swaps the back icon, title colour and divider between the over-image look and the
        // plain look.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // alpha persists between callbacks, so the opaque colour is applied once after the
            // threshold is passed rather than on every scroll event.
            float ratio;
            int threshold = 100;
            int alpha = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the exact top position counts as unscrolled. Any offset at all switches to
                // the dark icon, black title and visible divider.
                if (scrollY == 0) {
                    backImg.setImageResource(R.drawable.back_white_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    backImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }
                if (scrollY <= threshold) {
                    //当0<scrollY<=threshold，alpha值线性变化。
                    ratio = (float) scrollY / threshold;
                    // Worked example: scrollY 50 gives ratio 0.5 and alpha 127, while scrollY 0
                    // gives a fully transparent toolbar and divider.
                    alpha = (int) (255 * ratio);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));

                } else if (alpha < 255) {
                    //当scrollY>threshold，alpha值一直为255。
                    alpha = 255;
                    // This runs only while alpha is still below 255, so once the bar is opaque,
                    // further scrolling past 100 px does no colour work.
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                }


            }
        });


        // 异常描述
        abnormalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is kept only once at least one exception type is selected; otherwise
                // it is wiped. The reset fires this watcher again with empty text, which fails the
                // isEmpty check and stops there.
                if (!TextUtils.isEmpty(s)) {
                    if (selectedExceptions.size() == 0) {
                        showMessage("请先选择异常类型！");
                        abnormalEdit.setText("");
                    }
                }
            }
        });

        // The watcher above is already attached at this point. fillDetailData must therefore add
        // restored exception types before writing the saved description, or the description would
        // be cleared.
        fillDetailData();

    }

    // 生成检查项的json
    private String buildCheckItemJson() {
        // Reset on each build so that an earlier rejected submit does not block the next one. It
        // becomes true when a selected "自定义" option has no description.
        customOptionEmpty = false;
        List<RoutineCheckItemJsonInfo> checkItemJsonInfos = new ArrayList<>();
        // Emits one JSON entry per check item, in list order. Only the first option with
        // isSelected == 1 is copied. An item with no selected option is still emitted, carrying
        // just its name and id.
        for (RoutineInfo item : detailInfo.getCheckedItemList()) {
            RoutineCheckItemJsonInfo jsonInfo = new RoutineCheckItemJsonInfo();
            jsonInfo.setCheckItem(item.getCheckItem());
            jsonInfo.setCheckItemId(item.getCheckItemId());
            for (RoutineOptionInfo option : item.getOptList()) {
                if (option.getIsSelected() == 1) {
                    if (option.getOpt().equals("自定义")) {
                        if (TextUtils.isEmpty(option.getOptDesc())) {
                            customOptionEmpty = true;
                        }
                    }
                    jsonInfo.setOpt(option.getOpt());
                    jsonInfo.setOptDesc(option.getOptDesc());
                    jsonInfo.setOptId(option.getOptId());
                    break;
                }
            }
            checkItemJsonInfos.add(jsonInfo);
        }
        Gson gson = new Gson();
        // Gson writes the list as a JSON array, using the field names of RoutineCheckItemJsonInfo.
        return gson.toJson(checkItemJsonInfos);
    }

    /**
     * 返回键的click事件
     */
    private void handleBackPress() {
        // contentChanged is raised by menu picks, media picks and media deletions. Typing and
        // toggling exception labels do not set it, so those edits leave without the prompt.
        if (contentChanged) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 加载详情照片
     */
    private void loadImagePhotos() {
        // Server photos become non-local entries of type "1", keyed by their file id. That id is
        // what a later deletion writes to deletedFileKeys.
        for (WorkImageInfo item : detailInfo.getImageInfoModel()) {
            MyPhotoInfo temp = new MyPhotoInfo();
            temp.setPhotoUrl(item.getUf_imageUrl());
            temp.setPhotoId(item.getUf_imageFileid());
            temp.setPhotoType("1");
            temp.setLocal(false);
            photoInfos.add(temp);
        }
        photoNumTxt.setText(String.format("%d", photoInfos.size()));
        setupPhotoGrid();
    }

    /**
     * 加载详情视频
     */
    private void loadVideoPhotos() {
        // Server videos use the video key as both url and id, so deleting one records that key in
        // deletedVideoKeys. The cover and review status are copied from the record.
        for (WorkVideoInfo item : detailInfo.getVideoInfoModel()) {
            MyPhotoInfo temp = new MyPhotoInfo();
            temp.setPhotoUrl(item.getUf_ccvideoKey());
            temp.setVideoImageUrl(item.getUf_videoCover());
            temp.setCheckStatus(item.getUf_checkStatus());
            temp.setPhotoId(item.getUf_ccvideoKey());
            temp.setLocal(false);
            temp.setPhotoType("2");
            videoInfos.add(temp);
        }
        videoNumTxt.setText(String.valueOf(videoInfos.size()));
        setupVideoGrid();

    }

    //填充选项
    private void buildRoutineViews() {
        // Clearing both containers first lets this method run again without duplicating rows.
        zjWorkLay.removeAllViews();
        stuRegulationLay.removeAllViews();
        // Items 0 to 2 use the zj row layout and go into the assistant section; item 3 onward uses
        // the other layout in the student section. For example, six items split three and three.
        for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
            // A one-slot array shared by this row's popup listener, its OK button and
            // OptionPickedListener, so all of them agree on which option receives the custom
            // description. It starts at 0 and is set here only when the selected option already
            // has a description.
            final int[] index = new int[1];
            final RoutineInfo item = detailInfo.getCheckedItemList().get(i);
            View view;
            if (i > 2) {
                view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
                TextView itemTxt = view.findViewById(R.id.option_title_txt);
                itemTxt.setText(item.getCheckItem());
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_class_zj_routine_item, null, false);
                TextView itemTxt = view.findViewById(R.id.zj_option_title_txt);
                itemTxt.setText(item.getCheckItem());
            }
            final TextView optionTxt = view.findViewById(R.id.option_txt);
            final View customLay = view.findViewById(R.id.custom_lay);
            final View editLay = view.findViewById(R.id.edit_lay);
            final View lineView = view.findViewById(R.id.bottom_line);
            final TextView detailTxt = view.findViewById(R.id.custom_detail_txt);
            final EditText contentEditTxt = view.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = view.findViewById(R.id.input_num_txt);
            Button okBtn = view.findViewById(R.id.confirm_btn);
            customLay.setVisibility(View.GONE);
            // Shows the first selected option. If that option carries a description, the custom
            // area opens in read mode with the text shown.
            for (int j = 0; j < item.getOptList().size(); j++) {
                RoutineOptionInfo optionInfo = item.getOptList().get(j);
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
            // OptionPopupClickListener holds these views and the index, so a choice in the popup
            // can switch this row between plain and custom modes.
            optionTxt.setOnClickListener(new OptionPopupClickListener(EditHandOverClassActivity.this, item, customLay, editLay, detailTxt, optionTxt, index));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the typed text into the option at index[0], which buildCheckItemJson
                    // later reads as optDesc. The row then returns to read mode.
                    item.getOptList().get(index[0]).setOptDesc(contentEditTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    detailTxt.setVisibility(View.VISIBLE);
                    detailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), contentEditTxt.getText().toString())));
                }
            });
            contentEditTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the current character count of the custom text as it is typed.
                    inputNumTxt.setText(String.valueOf(s.toString().length()));
                }
            });
            detailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the shown description switches back to edit mode. The edit box is
                    // refilled from the shown text with its last two characters removed, then
                    // trimmed.
                    contentEditTxt.setText(detailTxt.getText().toString().substring(0, detailTxt.getText().toString().length() - 2).trim());
                    detailTxt.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });
            // The split matches the layout choice above. Rows in the student section also hide
            // their bottom divider.
            if (i < 3) {
                zjWorkLay.addView(view);
            } else {
                stuRegulationLay.addView(view);
                lineView.setVisibility(View.GONE);
            }
        }
    }

    // 填充

    private void fillSubmitInfo() {
        // Overwrites the fields of the one submitInfo instance on every call, so a retried submit
        // sends the current screen state.
        submitInfo.setAphType(5);
        submitInfo.setPatrolHallId(detailInfo.getPatrolHallId());
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        // Exception codes are sent only when the flag is on, but the description text is sent
        // either way.
        submitInfo.setExceptionType(hasException ? buildExceptionCodes() : "");
        submitInfo.setExceptionDesc(abnormalEdit.getText().toString());
        // The deletion lists go out exactly as accumulated, trailing comma included, e.g.
        // "k1,k2,".
        submitInfo.setDeleteVideoKeys(deletedVideoKeys.toString());
        submitInfo.setDeleteFileKeys(deletedFileKeys.toString());
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        // This call must stay in fillSubmitInfo, because it also sets customOptionEmpty, which
        // onClick checks right after this method returns.
        submitInfo.setCheckItemListJson(buildCheckItemJson());
    }

    // 初始化默认班级老师
    private void initDefaultClassTeacher() {
        // Defaults to the first class and that class's first teacher. With no teacher in the first
        // class, the teacher id and name are left empty.
        if (classList != null && classList.size() > 0) {
            teacherList = classList.get(0).getLstTeacherInfo();
            // A null teacher list is replaced by an empty one, so showTeacherMenu can always
            // iterate it.
            if (teacherList == null) {
                teacherList = new ArrayList<ZnxtTeacherInfo>();
            }
            ZnxtClassInfo classInfo = classList.get(0);
            ZnxtTeacherInfo teacherInfo = teacherList.isEmpty() ? null : teacherList.get(0);
            classId = classInfo.getClassId();
            className = classInfo.getClassName();
            teacherId = teacherInfo != null ? teacherInfo.getTeacherId() : "";
            teacherName = teacherInfo != null ? teacherInfo.getTeacherName() : "";
            classTxt.setText(className);
            teacherNameTxt.setText(teacherName);
        } else {
            classId = "";
            className = "";
            teacherId = "";
            teacherName = "";
            classTxt.setText("选择班级");
            teacherNameTxt.setText("选择老师");
            teacherList.clear();
        }
    }

    /**
     * 创建异常code
     *
     * @return 返回异常
     */
    private String buildExceptionCodes() {
        // Maps each selected label to a code from 1 to 5, in selection order, with a comma after
        // each. Texts outside the five labels add nothing.
        StringBuffer buffer = new StringBuffer();
        for (String item : selectedExceptions) {
            if (item.equals("老师")) {
                buffer.append(1);
                buffer.append(",");
            } else if (item.equals("学生")) {
                buffer.append(2);
                buffer.append(",");
            } else if (item.equals("助教")) {
                buffer.append(3);
                buffer.append(",");
            } else if (item.equals("后勤")) {
                buffer.append(4);
                buffer.append(",");
            } else if (item.equals("设施")) {
                buffer.append(5);
                buffer.append(",");
            }
        }
        // Cuts the final comma, e.g. selecting 老师 and then 设施 yields "1,5".
        return buffer.substring(0, buffer.length() - 1);
    }

    /**
     * 选择异常时,异常图片形式修改和异常备注处理
     *
     * @param v       当前选择的TextView
     * @param beginTx 当前异常备注的开头
     */
    private void toggleExceptionLabel(TextView v, String beginTx) {
        // The label's text is the key into selectedExceptions and is matched against the strings
        // in buildExceptionCodes, so a label whose text differs from them produces no code.
        if (selectedExceptions.contains(v.getText().toString())) {
            v.setTextColor(getResources().getColor(R.color.hint_txt));
            v.setBackgroundResource(R.drawable.shape_corner_gray);
            // Deselecting a label leaves the prefix it inserted into the description.
            selectedExceptions.remove(v.getText().toString());
        } else {
            v.setTextColor(getResources().getColor(R.color.black));
            v.setBackgroundResource(R.drawable.shape_corner_yellow);
            // The type is added before setText, so the description watcher sees a selected type
            // and keeps the inserted prefix.
            selectedExceptions.add(v.getText().toString());
            if (TextUtils.isEmpty(abnormalEdit.getText().toString())) {
                abnormalEdit.setText(beginTx);
            } else {
                // Each newly selected type starts its own line, e.g. "老师异常：...\n学生异常：". The cursor
                // is then moved to the end.
                String content = abnormalEdit.getText().toString() + "\n" + beginTx;
                abnormalEdit.setText(content);
            }
            abnormalEdit.setSelection(abnormalEdit.getText().toString().length());
        }
    }

    // 处理请求返回

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getVedioAppKey:
                dismissDialog();
                // When handleResult fails, the only effect here is the closed loading dialog, and
                // the screen stays open.
                if (handleResult(msg)) {
                    showMessage("巡堂修改完成");
                    // The message object for this id is cast to an InfoResult carrying
                    // CCVideoInfo, without a type check.
                    InfoResult<CCVideoInfo> infoResult = (InfoResult<CCVideoInfo>) msg.obj;
                    CCVideoInfo videoInfo = infoResult.getData();
                    apiKey = videoInfo.getApiKey();
                    userId = videoInfo.getUserId();
                    // The upload list is rebuilt from scratch each time, so repeated replies do
                    // not accumulate entries.
                    submitInfo.getZnxtVideoInfos().clear();
                    // Only local entries that are not the add tile become uploads. uploadId is the
                    // entry's position in videoInfos, e.g. a local video at index 2 gets uploadId
                    // 2.
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (!videoInfos.get(i).getPhotoUrl().equals("top")) {
                            // 本地待上传的视频
                            if (videoInfos.get(i).isLocal()) {
                                ZnxtVideoInfo iminf = new ZnxtVideoInfo();
                                iminf.setUploadId(i);

                                iminf.setCategoryId("93AA337956DF4A9F");

                                iminf.setUserID(userId);
                                iminf.setCallBack("https://api.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                                iminf.setVideoPath(videoInfos.get(i).getPhotoUrl());
                                iminf.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                                submitInfo.getZnxtVideoInfos().add(iminf);
                            }
                        }
                    }
                    // Nothing is uploaded here. submitInfo and apiKey go back to the caller
                    // through the result Intent.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("submitInfo", submitInfo);
                    bundle.putString("apiKey", apiKey);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.submitAiPatrolHallData:
                dismissDialog();
                if (handleResult(msg)) {
                    showMessage("巡堂修改完成");
                    // This is the no-video path: the presenter has already posted submitInfo, so
                    // RESULT_OK is returned with no data.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示退出DIalog
     */
    public void showExitDialog() {
        // A two-button dialog at 70% width. The ok button dismisses the dialog and finishes the
        // activity; the cancel button only dismisses it.
        CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
                .setWidthPercent(0.7f).setDimAmount(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setViewClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        dialog.showDialog();
        // The message and button texts are applied after showDialog, through the dialog's child
        // views.
        final TextView content = (TextView) dialog.getChildView(R.id.dialog_txt);
        final Button okBtn = (Button) dialog.getChildView(R.id.ok_btn);
        final Button cancleBtn = (Button) dialog.getChildView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancleBtn.setText("否");
        content.setText("编辑内容未保存，是否离开？");
    }

    //显示异常菜单

    public void showExceptionMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        // menuItems is shared by all three menus, so each menu clears it before refilling it.
        menuItems.clear();
        for (String item : abnormalOptions) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(item);
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    contentChanged = true;
                    abnormalTxt.setText(menuItem.getSubtitle());
                    // Any subtitle other than "无" turns the flag on and shows the detail section.
                    // Turning the flag off keeps the selected labels and the text.
                    if (menuItem.getSubtitle().equals("无")) {
                        abnormalDetailLay.setVisibility(View.GONE);
                        hasException = false;
                    } else {
                        abnormalDetailLay.setVisibility(View.VISIBLE);
                        hasException = true;
                    }
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    //显示班级列表

    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtClassInfo item : classList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(item.getClassName());
            menuItem.setTag(item.getClassId());
            // Each menu item carries its class's teacher list, so a pick can replace teacherList
            // directly.
            menuItem.setZnxtTeacherList(item.getLstTeacherInfo());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    contentChanged = true;
                    teacherList = menuItem.getZnxtTeacherList();
                    classId = menuItem.getTag();
                    className = menuItem.getSubtitle();
                    classTxt.setText(className);
                    // The first teacher of the newly picked class becomes the default when that
                    // class has any teachers.
                    if (teacherList != null && teacherList.size() > 0) {
                        teacherName = teacherList.get(0).getTeacherName();
                        teacherId = teacherList.get(0).getTeacherId();
                        teacherNameTxt.setText(teacherName);
                    }
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    // 显示老师的菜单
    public void showTeacherMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        // Lists whatever teacherList currently holds: the default class's teachers, a picked
        // class's teachers, or nothing.
        for (ZnxtTeacherInfo item : teacherList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(item.getTeacherName());
            menuItem.setTag(item.getTeacherId());
            menuItem.setId(item.getCourseType());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    contentChanged = true;
                    teacherName = menuItem.getSubtitle();
                    teacherId = menuItem.getTag();
                    teacherNameTxt.setText(teacherName);
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * 填充照片的网格
     */
    public void setupPhotoGrid() {
        // A three-column grid. The adapter is given photoInfos itself, and every change to that
        // list is followed by a rebuild of the grid.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        final ParentPhotoAdapter adapter = new ParentPhotoAdapter(R.layout.activity_work_detail_file_item, photoInfos, this, 9);
        photoList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {

            // An entry whose url is "top" is treated as the add tile. Any other entry opens the
            // viewer at its own position.
            if (adapter.getItem(position).getPhotoUrl().equals("top")) {
                // 点击的是增加
                int keptCount = 0;
                for (MyPhotoInfo info : photoInfos) {
                    if (!info.isLocal()) {
                        keptCount++;
                    }
                }
                // The pick limit is 10 minus the non-local entries, e.g. 4 entries allow 6 more.
                PictureLauncher.pickMultipleImages(
                        EditHandOverClassActivity.this,
                        10 - keptCount,
                        true,
                        true,
                        selectedPhotoMedia
                );
            } else {
                Intent intent = new Intent(EditHandOverClassActivity.this, PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", (Serializable) adapter.getData());
                intent.putExtra("position", position);
                intent.putExtra("source", 4);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter chadAdapter, View view, int position) {
                // 删除
                contentChanged = true;
                // Removing a local photo also drops the picker media with the same path, keeping
                // selectedPhotoMedia in step with the grid. Removing a server photo instead queues
                // its id for deletion.
                if (adapter.getItem(position).isLocal()) {
                    for (LocalMedia media : selectedPhotoMedia) {
                        if (media.getPath().equals(adapter.getItem(position).getPhotoUrl())) {
                            selectedPhotoMedia.remove(media);
                            break;
                        }
                    }
                } else {
                    deletedFileKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                photoInfos.remove(position);
                // The grid is rebuilt with a new adapter instead of notifying the old one, which
                // also reattaches these listeners.
                setupPhotoGrid();
                photoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    /**
     * 填充视频的网格
     */
    public void setupVideoGrid() {
        // Follows the same pattern as setupPhotoGrid, except that deleting a local video changes
        // only videoInfos.
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        final ParentPhotoVideoAdapter adapter = new ParentPhotoVideoAdapter(R.layout.activity_work_detail_file_item, videoInfos, this, 3);
        videoList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            if (adapter.getItem(position).getPhotoUrl().equals("top")) {
                // 点击的是增加
                PictureLauncher.pickVideosWithOptions(
                        EditHandOverClassActivity.this,
                        1,
                        17,
                        true,
                        10002,
                        null
                );
            } else {
                Intent intent = new Intent(EditHandOverClassActivity.this, PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", (Serializable) adapter.getData());
                intent.putExtra("position", position);
                intent.putExtra("source", 4);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter chadAdapter, View view, int position) {
                // 删除
                contentChanged = true;
                // Only server videos are recorded for deletion, using the key stored as their id.
                if (!adapter.getItem(position).isLocal()) {
                    deletedVideoKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                videoInfos.remove(position);
                setupVideoGrid();
                videoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Results under 188 are treated as the photo picker's selection. The local entries
                // of the photo list are replaced by that selection; server photos stay.
                case 188:
                    contentChanged = true;
                    // The picker result replaces the previous selection entirely.
                    selectedPhotoMedia = PictureSelector.obtainMultipleResult(data);
                    // Earlier local entries and the add tile are dropped before the new picks are
                    // appended. Server photos stay first and local ones follow, e.g. 3 server
                    // photos plus 2 picked give a count of 5.
                    Iterator<MyPhotoInfo> photoIterator = photoInfos.iterator();
                    while (photoIterator.hasNext()) {
                        MyPhotoInfo info = photoIterator.next();
                        if (info.isLocal() || "top".equals(info.getPhotoUrl())) {
                            photoIterator.remove();
                        }
                    }
                    for (LocalMedia item : selectedPhotoMedia) {
                        MyPhotoInfo temp = new MyPhotoInfo();
                        temp.setPhotoUrl(item.getPath());
                        temp.setPhotoType("1");
                        temp.setLocal(true);
                        photoInfos.add(temp);
                    }
                    photoNumTxt.setText(String.valueOf(photoInfos.size()));
                    setupPhotoGrid();
                    break;
                case 10002:
                    contentChanged = true;
                    // Null data shows a notice instead of touching the list.
                    if (data != null) {
                        selectedVideoMedia = PictureSelector.obtainMultipleResult(data);
                        for (MyPhotoInfo info : videoInfos) {
                            // Removes the first add-tile entry, if there is one, before the new
                            // video is appended.
                            if (info.getPhotoUrl().equals("top")) {
                                videoInfos.remove(info);
                                break;
                            }
                        }
                        MyPhotoInfo temp = new MyPhotoInfo();
                        // Only the first result is used. Its path doubles as the cover image, and
                        // checkStatus starts at 1.
                        temp.setPhotoUrl(selectedVideoMedia.get(0).getPath());
                        temp.setVideoImageUrl(selectedVideoMedia.get(0).getPath());
                        temp.setPhotoType("2");
                        temp.setCheckStatus(1);
                        temp.setLocal(true);
                        videoInfos.add(temp);
                        videoNumTxt.setText(String.valueOf(videoInfos.size()));
                        setupVideoGrid();
                    } else {
                        showMessage("没有数据");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //页面点击事件
    @Override
    public void onBackPressed() {
        // The hardware back key follows the same confirm rule as the toolbar back button.
        handleBackPress();
    }

    @OnClick({R.id.left_back_lay, R.id.abnormal_lay, R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.zj_lable_txt, R.id.hq_lable_txt,
            R.id.ss_lable_txt, R.id.teacher_lay, R.id.class_lay, R.id.xt_submit_btn, 2131298053})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_lay:
                handleBackPress();
                break;
            case R.id.abnormal_lay:
                showExceptionMenu();
                break;
            case R.id.teacher_lable_txt:
                toggleExceptionLabel(teacherLabelTxt, "老师异常：");
                break;
            case R.id.stu_lable_txt:
                toggleExceptionLabel(stuLabelTxt, "学生异常：");
                break;
            case R.id.zj_lable_txt:
                toggleExceptionLabel(zjLabelTxt, "助教异常：");
                break;
            case R.id.hq_lable_txt:
                toggleExceptionLabel(hqLabelTxt, "后勤异常：");
                break;
            case R.id.ss_lable_txt:
                toggleExceptionLabel(ssLabelTxt, "设施异常：");
                break;
            case R.id.class_lay:
                showClassMenu();
                break;
            case R.id.teacher_lay:
                showTeacherMenu();
                break;
            case R.id.xt_submit_btn:
                // Checks run in order: a patrol place must be set, then the exception flag needs
                // at least one type, then every selected custom option needs text.
                if (TextUtils.isEmpty(localeId)) {
                    showMessage("请选择巡堂地点！");
                    return;
                }
                if (hasException && selectedExceptions.size() == 0) {
                    showMessage("至少选择一项异常类型！");
                    return;
                }
                // The payload is built before the custom-text check, because customOptionEmpty is
                // computed only inside fillSubmitInfo.
                fillSubmitInfo();
                if (customOptionEmpty) {
                    showMessage("自定义内容不能为空！");
                    return;
                } else {
                    // Any picked video leads to the credential request, whose reply in onMessage
                    // returns the payload to the caller. Otherwise the payload is posted directly.
                    if (selectedVideoMedia.size() > 0) {
                        showLoadingDialog();
                        videoUploadRequest.getVideoAppKey();
                    } else {
                        showLoadingDialog();
                        submitPresenter.submitAiPatrolHallData(submitInfo);
                    }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_handover_class);
        // initView runs after setContentView because it works on the layout's views.
        initView();
    }


    /**
     * 填充详情页的显示的内容即不可编辑的内容
     */
    public void fillDetailData() {
        // Without a detail record, the screen keeps its empty defaults.
        if (detailInfo != null) {
            // The place row's drawables are cleared, and no handler here lets the user change the
            // place.
            classRoomTxt.setCompoundDrawables(null, null, null, null);
            localeList = detailInfo.getLstCascadeData();
            if (localeList != null && localeList.size() > 0) {
                // Only the first cascade entry is used as the patrol place.
                ZnxtLocaleInfo localeInfo = localeList.get(0);
                localeId = localeInfo.getLocaleId();
                localeName = localeInfo.getLocaleName();
                classRoomTxt.setText(localeName);
                // Flag 1 enables the class, teacher and routine sections. Any other value hides
                // them and leaves the class and teacher ids unset.
                if (localeInfo.getIsroomFlag() == 1) {
                    classList = localeInfo.getLstClassInfo();
                    classLay.setVisibility(View.VISIBLE);
                    teacherLay.setVisibility(View.VISIBLE);
                    routineLay.setVisibility(View.VISIBLE);
                    initDefaultClassTeacher();
                    buildRoutineViews();
                } else {
                    classLay.setVisibility(View.INVISIBLE);
                    teacherLay.setVisibility(View.INVISIBLE);
                    routineLay.setVisibility(View.GONE);
                }
                if (detailInfo.getHasExceptionFlag() == 1) {
                    hasException = true;
                    abnormalTxt.setText("有");
                    abnormalDetailLay.setVisibility(View.VISIBLE);
                    // The codes mirror buildExceptionCodes, e.g. "1,3" highlights the teacher and
                    // assistant labels.
                    String[] types = detailInfo.getExceptionType().split(",");
                    for (int i = 0; i < types.length; i++) {
                        int type = Integer.parseInt(types[i]);
                        switch (type) {
                            case 1:
                                teacherLabelTxt.setTextColor(getResources().getColor(R.color.black));
                                teacherLabelTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(teacherLabelTxt.getText().toString());
                                break;
                            case 2:
                                stuLabelTxt.setTextColor(getResources().getColor(R.color.black));
                                stuLabelTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(stuLabelTxt.getText().toString());
                                break;
                            case 3:
                                zjLabelTxt.setTextColor(getResources().getColor(R.color.black));
                                zjLabelTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(zjLabelTxt.getText().toString());
                                break;
                            case 4:
                                hqLabelTxt.setTextColor(getResources().getColor(R.color.black));
                                hqLabelTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(hqLabelTxt.getText().toString());
                                break;
                            case 5:
                                ssLabelTxt.setTextColor(getResources().getColor(R.color.black));
                                ssLabelTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(ssLabelTxt.getText().toString());
                                break;
                            default:
                                break;
                        }
                        // The description is written after a label has been added, so the
                        // description watcher keeps it.
                        abnormalEdit.setText(detailInfo.getExceptionDesc());
                    }
                } else {
                    abnormalDetailLay.setVisibility(View.GONE);
                }
                // Photos and videos are loaded only when the record has at least one place.
                loadImagePhotos();
                loadVideoPhotos();
            }
        }
    }

}
