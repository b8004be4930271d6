/*
 * Edits an existing after-class patrol record. The record comes from the intent's "detailInfo"
 * extra and fills the screen: locale, class and teacher, the exception flag and labels, the
 * routine check items, the sampled-student mastery counts, and the existing photos and videos. The
 * user's changes update fields on this activity, and contentChanged makes back navigation ask
 * before discarding them. On submit the input is validated and copied into submitInfo. The record
 * is then sent directly; if local videos were picked, the video app key is fetched first and
 * submitInfo is handed back to the caller. The presenters and delete-key buffers must exist before
 * fillDetail runs, because it issues the class reference request and later deletions append to
 * those buffers.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.after;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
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
import com.contrarywind.view.WheelView;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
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
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtStuCntInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtTeacherInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.comment.adapter.ParentPhotoAdapter;
import com.brinevan.ccschool.ui.comment.adapter.ParentPhotoVideoAdapter;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inherits from MyBasicActivty the helpers called here unqualified (createLogic, handleResult,
 * showMessage, refresh, dismissDialog) and the onMessage callback through which request results
 * arrive.
 */
public class EditAfterClassActivity extends MyBasicActivty {

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.top_line)
    private View topLine;
    @BindView(R.id.znxt_top_img)
    private ImageView znxtTopImg;
    @BindView(R.id.class_room_txt)
    private TextView classRoomTxt;
    @BindView(R.id.class_txt)
    private TextView classTxt;
    @BindView(R.id.teacher_name_txt)
    private TextView teacherNameTxt;
    @BindView(R.id.class_lay)
    private View classLay;
    @BindView(R.id.teacher_lay)
    private View teacherLay;
    @BindView(R.id.check_lay)
    private View checkLay;
    @BindView(R.id.routine_lay)
    private View routineLay;
    @BindView(R.id.abnormal_txt)
    private TextView abnormalTxt;
    @BindView(R.id.abnormal_detal_lay)
    private View abnormalDetailLay;
    @BindView(R.id.teacher_lable_txt)
    private TextView teacherLableTxt;
    @BindView(R.id.stu_lable_txt)
    private TextView stuLableTxt;
    @BindView(R.id.hq_lable_txt)
    private TextView hqLableTxt;
    @BindView(R.id.photo_num_txt)
    private TextView photoNumTxt;
    @BindView(R.id.photo_list)
    private RecyclerView photoList;
    @BindView(R.id.video_num_txt)
    private TextView videoNumTxt;
    @BindView(R.id.video_list)
    private RecyclerView videoList;
    @BindView(R.id.zj_lable_txt)
    private TextView zjLableTxt;
    @BindView(R.id.ss_lable_txt)
    private TextView ssLableTxt;
    /**
     * Any text typed here is cleared by the watcher in initView unless at least one exception
     * label is selected.
     */
    @BindView(R.id.yc_edittxt)
    private EditText exceptionEdit;
    @BindView(R.id.teaching_material_txt)
    private TextView teachingMaterialTxt;
    @BindView(R.id.check_stu_cnt_txt)
    private TextView checkStuCntTxt;
    @BindView(R.id.master_stu_cnt_txt)
    private TextView masterStuCntTxt;
    @BindView(R.id.partly_mastered_txt)
    private TextView partlyMasteredTxt;
    @BindView(R.id.un_mastered_txt)
    private TextView unMasteredTxt;
    @BindView(R.id.pass_rate_txt)
    private TextView passRateTxt;
    @BindView(R.id.teacher_point_edit)
    private EditText teacherPointEdit;
    /**
     * These five containers split the routine check items by position; renderRoutineItems empties
     * and refills them.
     */
    @BindView(R.id.come_lay)
    private LinearLayout comeLay;
    @BindView(R.id.class_dg_lay)
    private LinearLayout classDgLay;
    @BindView(R.id.zj_work_lay)
    private LinearLayout zjWorkLay;
    @BindView(R.id.discipline_lay)
    private LinearLayout disciplineLay;
    @BindView(R.id.hardware_lay)
    private LinearLayout hardwareLay;

    /**
     * Requests class reference data and the final submit. initView creates it before fillDetail
     * because initClassAndTeacher calls it at once.
     */
    private SchoolApiRequest aiPatrolPresenter;
    /**
     * Used only when local videos were picked, to fetch the video app key before handing the
     * record back to the caller.
     */
    private VideoUploadPresenter videoUploadPresenter;
    /**
     * The cascade from the detail record. Only its first locale is ever shown or submitted.
     */
    private List<ZnxtLocaleInfo> localeList = new ArrayList<>();
    private String localeId;
    private String localeName;
    private List<ZnxtClassInfo> classList = new ArrayList<>();
    private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();
    private String className;
    private String classId;
    private String teacherName;
    private String teacherId;
    /**
     * Shared by the exception, class and teacher menus; each menu clears and rebuilds it before
     * showing.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Filled in initView with "无" then "有"; the exception menu lists them in that order.
     */
    private List<String> exceptionOptions = new ArrayList<>();
    /**
     * The texts of the highlighted exception labels, in the order they were selected.
     * getExceptionTypeCodes turns them into codes by matching the same texts.
     */
    private List<String> selectedExceptions = new ArrayList<>();
    /**
     * Backs the photo grid and mixes server photos (isLocal false) with local picks (isLocal
     * true). It can also hold the "top" add entry, which is stripped before a new pick result is
     * appended.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Server photo ids removed in the grid, each followed by a comma. The buffer is sent as is in
     * fillSubmitInfo.
     */
    private StringBuffer deleteFileKeys;
    /**
     * The current local photo selection. It is handed back to the picker as the preselection and
     * replaced wholesale by the picker's result.
     */
    private List<LocalMedia> localPhotoMedia = new ArrayList<>();
    /**
     * Replaced by each video pick. If it is non-empty at submit time, the submit goes through the
     * video-key path.
     */
    private List<LocalMedia> localVideoMedia = new ArrayList<>();
    /**
     * Backs the video grid, holding server videos, local picks and possibly the "top" entry.
     */
    private List<MyPhotoInfo> videoInfos = new ArrayList<>();
    /**
     * Server video keys removed in the grid, each followed by a comma.
     */
    private StringBuffer deleteVideoKeys;
    /**
     * One object reused across submits. fillSubmitInfo overwrites its fields, and the video path
     * also parcels it into the activity result.
     */
    private SubmitInfo submitInfo = new SubmitInfo();
    private String apiKey;
    private String userId;
    private int retryCount;
    /**
     * Set from the saved record in fillDetail and from the exception menu. When false, the
     * exception type is sent as an empty string.
     */
    private boolean hasException = false;
    /**
     * Rebuilt by fillNumberOptions before every number picker is opened.
     */
    private List<String> numberOptions = new ArrayList<>();
    /**
     * Replaced in initView by the intent extra. If the extra is absent the field becomes null, and
     * fillDetail then leaves the screen unfilled.
     */
    private ZnxtDetailInfo detailInfo = new ZnxtDetailInfo();
    /**
     * Rebuilt on every open. The Finish and Cancel listeners in its custom layout read this field,
     * so it must hold the current picker when they are tapped.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;
    /**
     * Class size from the reference data; it is the upper bound of the sampled-count picker.
     */
    private int studentCnt;
    /**
     * The sampled count and the three mastery counts below. The picker keeps well + part + no ≤
     * checkStuNum, and submit requires the sum to equal checkStuNum whenever checkStuNum > 0.
     */
    private int checkStuNum;
    private int masterWellNum;
    private int masterPartNum;
    private int masterNoNum;
    /**
     * Set by every edit path. While it is true, back navigation shows the leave dialog instead of
     * finishing.
     */
    private boolean contentChanged;
    /**
     * A whole percentage of well-mastered students, truncated, e.g. 7 of 9 gives 77.
     */
    private int passRate;
    /**
     * Written as a side effect of buildCheckItemJson, so it is valid only after fillSubmitInfo has
     * run.
     */
    private boolean customTextMissing;

    /**
     * Stays 0 until the user picks a class or teacher. While it is 0, the reference-data response
     * restores the saved counts; after that, the response resets them.
     */
    private int hasSelectedClass = 0;

    /**
     * 构建日常检测项JSON字符串
     */
    private String buildCheckItemJson() {
        // Reset on each build so a stale flag from an earlier submit attempt cannot block this
        // one.
        customTextMissing = false;
        List<RoutineCheckItemJsonInfo> checkItemJsonInfos = new ArrayList<>();
        // Builds one JSON entry per check item, in list order. An item with no selected option
        // still produces an entry carrying only its name and id.
        for (RoutineInfo routineInfo : detailInfo.getCheckedItemList()) {
            RoutineCheckItemJsonInfo checkItemJson = new RoutineCheckItemJsonInfo();
            checkItemJson.setCheckItem(routineInfo.getCheckItem());
            checkItemJson.setCheckItemId(routineInfo.getCheckItemId());
            for (RoutineOptionInfo optionInfo : routineInfo.getOptList()) {
                if (optionInfo.getIsSelected() == 1) {
                    // A selected "自定义" option with no description marks the record as incomplete.
                    // Submit checks this flag after fillSubmitInfo.
                    if (optionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        customTextMissing = true;
                    }
                    checkItemJson.setOpt(optionInfo.getOpt());
                    checkItemJson.setOptDesc(optionInfo.getOptDesc());
                    checkItemJson.setOptId(optionInfo.getOptId());
                    // Only the first option with isSelected == 1 is copied into the entry.
                    break;
                }
            }
            checkItemJsonInfos.add(checkItemJson);
        }
        Gson gson = new Gson();
        return gson.toJson(checkItemJsonInfos);
    }

    /**
     * 处理返回
     */
    private void handleBackPressed() {
        // With unsaved edits the user must confirm leaving; otherwise the screen closes at once.
        if (contentChanged) {
            showLeaveDialog();
        } else {
            finish();
        }
    }

    /**
     * 构建人数选择器选项集合
     *
     * @param pickType 0：抽查人数  1：三项总人数
     */
    private void fillNumberOptions(int pickType) {
        // Cleared first so options from the previous picker never carry over.
        numberOptions.clear();
        if (pickType == 0) {
            // "请选择" sits at index 0, so a chosen index maps to that many students. For studentCnt
            // 3 the list is ["请选择","1","2","3"]; for studentCnt 0 only the placeholder remains.
            numberOptions.add("请选择");
            for (int i = 1; i <= studentCnt; i++) {
                numberOptions.add(String.valueOf(i));
            }
        } else {
            // The mastery pickers start at 0 and stop at the sample size, e.g. checkStuNum 2 gives
            // ["0","1","2"].
            for (int i = 0; i <= checkStuNum; i++) {
                numberOptions.add(String.valueOf(i));
            }
        }
    }

    /**
     * 显示人数选择器
     *
     * @param options  选项集合
     * @param pickType 0：抽查人数  1：已掌握人数  2：部分掌握人数  3：未掌握人数
     */
    private void showNumberPicker(List<String> options, int pickType) {
        pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the wheel index into the same list the picker was built from. Any
                // confirmed choice marks the form as changed.
                String value = options.get(options1);
                contentChanged = true;
                switch (pickType) {
                    case 0:
                        // Choosing the placeholder clears the sample and every dependent count.
                        if (value.equals("请选择")) {
                            resetCheckCounts();
                        } else if (Integer.parseInt(value) != checkStuNum) {
                            checkStuNum = Integer.parseInt(value);
                            checkStuCntTxt.setText(value + "人");
                            masterStuCntTxt.setText("请选择");
                            partlyMasteredTxt.setText("请选择");
                            unMasteredTxt.setText("请选择");
                            masterWellNum = 0;
                            masterPartNum = 0;
                            masterNoNum = 0;
                            passRateTxt.setText("-");
                            passRateTxt.setTextColor(getResources().getColor(R.color.black));
                            passRate = 0;
                        }
                        break;
                    case 1:
                        // The new value plus the other two counts may not exceed the sample. With
                        // checkStuNum 10, part 3 and no 2, choosing 6 gives 11 and is rejected.
                        if (Integer.parseInt(value) + masterPartNum + masterNoNum > checkStuNum) {
                            showMessage("三项总人数不能大于抽查人数！");
                        } else {
                            // Choosing the whole sample for one bucket forces the other two to 0,
                            // so the sum stays within the sample.
                            if (Integer.parseInt(value) == checkStuNum) {
                                masterPartNum = 0;
                                masterNoNum = 0;
                                partlyMasteredTxt.setText("0人");
                                unMasteredTxt.setText("0人");
                            }
                            masterWellNum = Integer.parseInt(value);
                            masterStuCntTxt.setText(value + "人");
                            // Only the well-mastered count drives the pass rate, computed in float
                            // and truncated. 7 of 9 gives 77.78, stored as 77 and shown in red; 80
                            // or more is shown in green.
                            passRate = (int) (((float) masterWellNum / checkStuNum) * 100);
                            passRateTxt.setText(passRate + "%");
                            if (passRate >= 80) {
                                passRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                            } else {
                                passRateTxt.setTextColor(getResources().getColor(R.color.red));
                            }
                        }
                        break;
                    case 2:
                        if (Integer.parseInt(value) + masterWellNum + masterNoNum > checkStuNum) {
                            showMessage("三项总人数不能大于抽查人数！");
                        } else {
                            // Same whole-sample rule as the well-mastered case. The pass rate is
                            // not recomputed in this branch.
                            if (Integer.parseInt(value) == checkStuNum) {
                                masterWellNum = 0;
                                masterNoNum = 0;
                                masterStuCntTxt.setText("0人");
                                unMasteredTxt.setText("0人");
                            }
                            masterPartNum = Integer.parseInt(value);
                            partlyMasteredTxt.setText(value + "人");
                        }
                        break;
                    case 3:
                        if (Integer.parseInt(value) + masterWellNum + masterPartNum > checkStuNum) {
                            showMessage("三项总人数不能大于抽查人数！");
                        } else {
                            // Same whole-sample rule for the not-mastered bucket.
                            if (Integer.parseInt(value) == checkStuNum) {
                                masterWellNum = 0;
                                masterPartNum = 0;
                                masterStuCntTxt.setText("0人");
                                partlyMasteredTxt.setText("0人");
                            }
                            masterNoNum = Integer.parseInt(value);
                            unMasteredTxt.setText(value + "人");
                        }
                        break;
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finishBtn = v.findViewById(R.id.tv_finish); //返回的确定按钮
                TextView cancelBtn = v.findViewById(R.id.cancle_btn); //返回的取消按钮
                //返回的监听事件
                finishBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the wheel's current position to the select listener
                        // above; dismiss then closes the picker.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).setContentTextSize(18).setLineSpacingMultiplier(2f).setDividerColor(getResources().getColor(R.color.transparent)).setDividerType(WheelView.DividerType.WRAP).isCenterLabel(false)
                .build();
        // A single-column wheel over the given strings.
        pickerView.setPicker(options);
    }

    /**
     * 重置抽查相关统计
     */
    private void resetCheckCounts() {
        // Returns the sampled count, the three mastery counts and the pass rate to their unset
        // display, and zeroes the matching fields.
        checkStuCntTxt.setText("请选择");
        masterStuCntTxt.setText("请选择");
        partlyMasteredTxt.setText("请选择");
        unMasteredTxt.setText("请选择");
        checkStuNum = 0;
        masterWellNum = 0;
        masterPartNum = 0;
        masterNoNum = 0;
        passRateTxt.setText("-");
        passRateTxt.setTextColor(getResources().getColor(R.color.black));
        passRate = 0;
    }

    /**
     * 加载原有结果照片
     */
    private void loadImageInfos() {
        // Server photos get type "1" and isLocal false. Their file id becomes the photo id, so
        // deleting one appends that id to deleteFileKeys.
        for (WorkImageInfo resultImgUrl : detailInfo.getImageInfoModel()) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            photoInfo.setPhotoUrl(resultImgUrl.getUf_imageUrl());
            photoInfo.setPhotoId(resultImgUrl.getUf_imageFileid());
            photoInfo.setPhotoType("1");
            photoInfo.setLocal(false);
            photoInfos.add(photoInfo);
        }
        // The count is taken before showPhotoGrid, so it covers only the server photos.
        photoNumTxt.setText(String.format("%d", photoInfos.size()));
        showPhotoGrid();
    }

    /**
     * 加载原有结果视频
     */
    private void loadVideoInfos() {
        // The video key serves as both url and id. A deleted server video contributes this key to
        // deleteVideoKeys.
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
        showVideoGrid();
    }

    /**
     * 渲染日常检测项内容
     */
    private void renderRoutineItems() {
        // All five containers are emptied first so that rendering again does not duplicate rows.
        comeLay.removeAllViews();
        classDgLay.removeAllViews();
        zjWorkLay.removeAllViews();
        disciplineLay.removeAllViews();
        hardwareLay.removeAllViews();
        for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
            // A one-element array gives the option listener and the confirm button of this row a
            // shared, mutable index of the custom option.
            final int[] selectedIndex = new int[1];
            final RoutineInfo routineInfo = detailInfo.getCheckedItemList().get(i);
            View itemView;
            // Items at positions 4 and 5 use the zj row layout; every other position uses the
            // before-class row layout.
            if (i >= 4 && i <= 5) {
                itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_class_zj_routine_item, null
                        , false);
                TextView optionTitleTxt = itemView.findViewById(R.id.zj_option_title_txt);
                optionTitleTxt.setText(routineInfo.getCheckItem());
            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item,
                        null, false);
                TextView optionTitleTxt = itemView.findViewById(R.id.option_title_txt);
                optionTitleTxt.setText(routineInfo.getCheckItem());
            }
            final TextView optionTxt = itemView.findViewById(R.id.option_txt);
            final View customLay = itemView.findViewById(R.id.custom_lay);
            final View editLay = itemView.findViewById(R.id.edit_lay);
            final View bottomLine = itemView.findViewById(R.id.bottom_line);
            final TextView customDetailTxt = itemView.findViewById(R.id.custom_detail_txt);
            final EditText editTxt = itemView.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = itemView.findViewById(R.id.input_num_txt);
            Button confirmBtn = itemView.findViewById(R.id.confirm_btn);
            customLay.setVisibility(View.GONE);

            // Shows the first selected option. If it carries a description, the read-only custom
            // panel shows that description and its index is remembered. Otherwise the index stays
            // 0.
            for (int j = 0; j < routineInfo.getOptList().size(); j++) {
                RoutineOptionInfo optionInfo = routineInfo.getOptList().get(j);
                if (optionInfo.getIsSelected() == 1) {
                    optionTxt.setText(optionInfo.getOpt());
                    if (!TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        customLay.setVisibility(View.VISIBLE);
                        editLay.setVisibility(View.GONE);
                        customDetailTxt.setVisibility(View.VISIBLE);
                        customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change),
                                optionInfo.getOptDesc())));
                        selectedIndex[0] = j;
                    }
                    break;
                }
            }

            optionTxt.setOnClickListener(new OptionClickListener(this, routineInfo, customLay, editLay
                    , customDetailTxt, optionTxt, selectedIndex));

            // Writes the typed text into the option at selectedIndex. That option belongs to
            // detailInfo, so buildCheckItemJson later picks up the edit.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选中自定义
                    RoutineOptionInfo customOptionInfo = routineInfo.getOptList().get(selectedIndex[0]);
                    customOptionInfo.setOptDesc(editTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    customDetailTxt.setVisibility(View.VISIBLE);
                    customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change),
                            editTxt.getText().toString())));
                }
            });
            final EditText editTxtAlias = editTxt;
            editTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the live character count of the custom text.
                    inputNumTxt.setText(String.valueOf(s.toString().length()));
                }
            });
            final TextView customDetailView;
            customDetailView = customDetailTxt;
            customDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown text is the description formatted through znxt_change. Its last
                    // two characters are cut and the rest is trimmed before it goes back into the
                    // editor.
                    editTxtAlias.setText(customDetailView.getText().toString().substring(0,
                            customDetailView.getText().toString().length() - 2).trim());
                    customDetailView.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });
            // Bucketing by position: 0–1 go to comeLay, 2–3 to classDgLay, 4–5 to zjWorkLay, 6 to
            // disciplineLay, and 7 onward to hardwareLay. Rows in hardwareLay also hide their
            // bottom line.
            if (i < 2) {
                comeLay.addView(itemView);
            } else if (i < 4) {
                classDgLay.addView(itemView);
            } else if (i < 6) {
                zjWorkLay.addView(itemView);
            } else if (i < 7) {
                disciplineLay.addView(itemView);
            } else {
                hardwareLay.addView(itemView);
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps each selected label text to its code, in selection order. 老师→1, 学生→2, 助教→3, 后勤→4, 设施→5,
     * and any other text is skipped. Selecting 学生 then 后勤 builds "2,4,".
     */
    private String getExceptionTypeCodes() {
        StringBuffer typeCodes = new StringBuffer();
        for (String selectedException : selectedExceptions) {
            if (selectedException.equals("老师")) {
                typeCodes.append(1).append(",");
            } else if (selectedException.equals("学生")) {
                typeCodes.append(2).append(",");
            } else if (selectedException.equals("助教")) {
                typeCodes.append(3).append(",");
            } else if (selectedException.equals("后勤")) {
                typeCodes.append(4).append(",");
            } else if (selectedException.equals("设施")) {
                typeCodes.append(5).append(",");
            }
        }
        // Drops the trailing comma, turning "2,4," into "2,4". It is reached only through submit,
        // which has already required at least one label whenever hasException is true.
        return typeCodes.substring(0, typeCodes.length() - 1);
    }

    private void fillSubmitInfo() {
        // The record is always submitted with aphType 4.
        submitInfo.setAphType(4);
        submitInfo.setPatrolHallId(detailInfo.getPatrolHallId());
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        // Exception codes are sent only when the flag is set. The description is taken from the
        // edit text either way.
        submitInfo.setHasException(hasException ? 1 : 0);
        submitInfo.setExceptionType(hasException ? getExceptionTypeCodes() : "");
        submitInfo.setExceptionDesc(exceptionEdit.getText().toString());
        // The delete-key strings keep their trailing comma.
        submitInfo.setDeleteVideoKeys(deleteVideoKeys.toString());
        submitInfo.setDeleteFileKeys(deleteFileKeys.toString());
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        submitInfo.setTeachingMaterial(teachingMaterialTxt.getText().toString());
        submitInfo.setCheckStuNum(checkStuNum);
        submitInfo.setMasterWellStuNum(masterWellNum);
        submitInfo.setMasterPartStuNum(masterPartNum);
        submitInfo.setMasterNoStuNum(masterNoNum);
        submitInfo.setTeachingPoint(teacherPointEdit.getText().toString());
        // Must run last: it sets customTextMissing, which submit reads immediately after this
        // method returns.
        submitInfo.setCheckItemListJson(buildCheckItemJson());
    }

    private void initClassAndTeacher() {
        // Defaults to the first class and that class's first teacher, then requests reference
        // data. The response arrives in onMessage under getClassReferenceData.
        if (classList != null && classList.size() > 0) {
            teacherList = classList.get(0).getLstTeacherInfo();
            ZnxtClassInfo classInfo = classList.get(0);
            ZnxtTeacherInfo teacherInfo = teacherList.get(0);
            classId = classInfo.getClassId();
            className = classInfo.getClassName();
            teacherId = teacherInfo.getTeacherId();
            teacherName = teacherInfo.getTeacherName();
            classTxt.setText(className);
            teacherNameTxt.setText(teacherName);
            aiPatrolPresenter.getClassReferenceData(classId, teacherId, teacherInfo.getCourseType());
        } else {
            // With no classes, the selection is cleared and the prompts are shown; no reference
            // request is made.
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
     * 切换异常类型标签
     */
    private void toggleExceptionLabel(TextView lableTxt, String exceptionText) {
        // The label's own text is the key, the same text getExceptionTypeCodes matches. Tapping
        // again deselects it, but the text it added to exceptionEdit stays.
        if (selectedExceptions.contains(lableTxt.getText().toString())) {
            lableTxt.setTextColor(getResources().getColor(R.color.hint_txt));
            lableTxt.setBackgroundResource(R.drawable.shape_corner_gray);
            selectedExceptions.remove(lableTxt.getText().toString());
        } else {
            lableTxt.setTextColor(getResources().getColor(R.color.black));
            lableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
            // The label is added before the edit text changes. The watcher in initView therefore
            // sees a non-empty selection and keeps the inserted prefix.
            selectedExceptions.add(lableTxt.getText().toString());
            // Each newly selected label appends its prefix on a new line, e.g. "老师异常：\n学生异常：".
            if (TextUtils.isEmpty(exceptionEdit.getText().toString())) {
                exceptionEdit.setText(exceptionText);
            } else {
                exceptionEdit.setText(exceptionEdit.getText().toString() + "\n" + exceptionText);
            }
            // Places the cursor after the inserted prefix so typing continues there.
            exceptionEdit.setSelection(exceptionEdit.getText().toString().length());
        }
    }

    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        // The presenters are created before fillDetail at the end of this method, which needs
        // aiPatrolPresenter.
        aiPatrolPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        videoUploadPresenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        // Fresh buffers for deletions. They start empty, so a record with no deletions submits
        // empty key strings.
        deleteFileKeys = new StringBuffer();
        deleteVideoKeys = new StringBuffer();
        detailInfo = getIntent().getParcelableExtra("detailInfo");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) znxtTopImg.getLayoutParams();
        // The header image height is 30% of the display width, e.g. 324 px on a 1080 px display.
        params.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
        znxtTopImg.setLayoutParams(params);
        titleTxt.setText("课后巡堂");
        znxtTopImg.setBackgroundResource(R.drawable.znxt_kh_bg);
        rightImg.setVisibility(View.INVISIBLE);
        topLine.setVisibility(View.GONE);
        exceptionOptions.add("无");
        exceptionOptions.add("有");
        passRateTxt.setTextColor(getResources().getColor(R.color.black));
        passRateTxt.setText("-");
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            float ratio = 0f;
            int alpha = 0;
            int threshold = 100;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                    int oldScrollY) {
                // At the very top, the back icon and title are white over the header image and the
                // divider is hidden. Any scroll switches them to dark and shows the divider.
                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }
                // 标题栏随滚动渐显
                if (scrollY <= threshold) {
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (ratio * 255);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // 全显
                    if (alpha < 255) {
                        alpha = 255;
                        toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }
            }
        });

        exceptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing without a selected exception label is undone. Because setText("") runs
                // the watcher again with empty text, it does not loop.
                if (!TextUtils.isEmpty(s) && selectedExceptions.size() == 0) {
                    showMessage("请先选择异常类型！");
                    exceptionEdit.setText("");
                }
            }
        });
        // Runs last, after the presenters, buffers and listeners exist.
        fillDetail();
    }

    /**
     * 显示离开的提示框
     */
    public void showLeaveDialog() {
        // Two-button dialog: 否 only closes the dialog, and 是 closes it and finishes the activity,
        // discarding edits.
        CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.7f).setHeightScale(0.4f)
                .setOnViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        dialog.show();
        // The button and message texts are set after show().
        TextView contentTxt = dialog.findView(R.id.dialog_txt);
        Button okBtn = dialog.findView(R.id.ok_btn);
        Button cancle = dialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancle.setText("否");
        contentTxt.setText("编辑内容未保存，是否离开？");
    }

    public void showExceptionMenu() {
        BottomMenuFragment dialogFragment = new BottomMenuFragment();
        // Builds one item per entry of exceptionOptions, in order.
        menuItems.clear();
        for (String option : exceptionOptions) {
            final MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(option);
            menuItem.setListener(new MenuItemClickListener(dialogFragment, menuItem) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    contentChanged = true;
                    abnormalTxt.setText(item.getSubtitle());
                    // "无" hides the exception details and clears the flag. The selected labels and
                    // the text stay as they are, but no type codes are sent while the flag is
                    // false.
                    if (item.getSubtitle().equals("无")) {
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
        dialogFragment.setMenuItems(menuItems);
        dialogFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    public void showClassMenu() {
        BottomMenuFragment dialogFragment = new BottomMenuFragment();
        // One item per class; the tag holds the class id and the item carries the class's teacher
        // list.
        menuItems.clear();
        for (ZnxtClassInfo localeInfo : classList) {
            final MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(localeInfo.getClassName());
            menuItem.setTag(localeInfo.getClassId());
            menuItem.setZnxtTeacherList(localeInfo.getLstTeacherInfo());
            menuItem.setListener(new MenuItemClickListener(dialogFragment, menuItem) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    contentChanged = true;
                    teacherList = item.getZnxtTeacherList();
                    classId = item.getTag();
                    className = item.getSubtitle();
                    classTxt.setText(className);
                    // A class with teachers selects its first teacher and requests reference data;
                    // hasSelectedClass makes the response reset the counts. A class without
                    // teachers leaves the teacher fields and counts unchanged.
                    if (teacherList != null && teacherList.size() > 0) {
                        teacherName = teacherList.get(0).getTeacherName();
                        teacherId = teacherList.get(0).getTeacherId();
                        teacherNameTxt.setText(teacherName);
                        hasSelectedClass = 1;
                        aiPatrolPresenter.getClassReferenceData(classId, teacherId, teacherList.get(0)
                                .getCourseType());
                    }
                }
            });
            menuItems.add(menuItem);
        }
        dialogFragment.setMenuItems(menuItems);
        dialogFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    public void showTeacherMenu() {
        BottomMenuFragment dialogFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtTeacherInfo localeInfo : teacherList) {
            final MenuItem menuItem = new MenuItem();
            menuItem.setSubtitle(localeInfo.getTeacherName());
            menuItem.setTag(localeInfo.getTeacherId());
            // The menu item's id holds the teacher's course type, which is passed on to the
            // reference request.
            menuItem.setId(localeInfo.getCourseType());
            menuItem.setListener(new MenuItemClickListener(dialogFragment, menuItem) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    contentChanged = true;
                    teacherName = item.getSubtitle();
                    teacherId = item.getTag();
                    teacherNameTxt.setText(teacherName);
                    // Any teacher change also makes the next reference response reset the counts
                    // and the teaching point.
                    hasSelectedClass = 1;
                    aiPatrolPresenter.getClassReferenceData(classId, teacherId, item.getId());
                }
            });
            menuItems.add(menuItem);
        }
        dialogFragment.setMenuItems(menuItems);
        dialogFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Reference data supplies the class size, which bounds the sample picker, and the
            // teaching material name.
            case R.id.getClassReferenceData: {
                if (handleResult(msg)) {
                    InfoResult<ZnxtStuCntInfo> classRefResult = (InfoResult<ZnxtStuCntInfo>) msg.obj;
                    ZnxtStuCntInfo classReferenceData = classRefResult.getData();
                    studentCnt = classReferenceData.getStudentCnt();
                    teachingMaterialTxt.setText(classReferenceData.getMaterialName());
                    // On the first response, before any user change, the saved record is restored.
                    // With no saved sample count, the counts are reset.
                    if (hasSelectedClass == 0) {
                        teacherPointEdit.setText(detailInfo.getTeachingPoint());
                        if (TextUtils.isEmpty(detailInfo.getCheckStuNum())) {
                            resetCheckCounts();
                        } else {
                            checkStuCntTxt.setText(detailInfo.getCheckStuNum());
                            teacherPointEdit.setText(detailInfo.getTeachingPoint());
                            masterStuCntTxt.setText(detailInfo.getMasterWellStuNum());
                            partlyMasteredTxt.setText(detailInfo.getMasterPartStuNum());
                            unMasteredTxt.setText(detailInfo.getMasterNoStuNum());
                            // 去掉末尾的单位字符后解析
                            checkStuNum = Integer.parseInt(detailInfo.getCheckStuNum().substring(0, detailInfo
                                    .getCheckStuNum().length() - 1));
                            masterWellNum = Integer.parseInt(detailInfo.getMasterWellStuNum()
                                    .substring(0, detailInfo.getMasterWellStuNum().length() - 1));
                            masterPartNum = Integer.parseInt(detailInfo.getMasterPartStuNum()
                                    .substring(0, detailInfo.getMasterPartStuNum().length() - 1));
                            masterNoNum = Integer.parseInt(detailInfo.getMasterNoStuNum()
                                    .substring(0, detailInfo.getMasterNoStuNum().length() - 1));
                            passRateTxt.setText(detailInfo.getPassStuRate());
                            // The saved rate works the same way: "75%" becomes 75 and is shown in
                            // red; 80 or more is shown in green.
                            passRate = Integer.parseInt(detailInfo.getPassStuRate().substring(0, detailInfo
                                    .getPassStuRate().length() - 1));
                            if (passRate >= 80) {
                                passRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
                            } else {
                                passRateTxt.setTextColor(getResources().getColor(R.color.red));
                            }
                        }
                    } else {
                        // After the user changes the class or teacher, the saved counts no longer
                        // apply, so they and the teaching point are cleared.
                        resetCheckCounts();
                        teacherPointEdit.setText("");
                    }
                }
            }
            break;
            case R.id.submitAiPatrolHallData: {
                // Direct-submit path: on success the activity finishes with RESULT_OK and no data.
                refresh();
                if (handleResult(msg)) {
                    if (handleResult(msg)) {
                        showMessage("巡堂修改完成");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
            break;
            // Video path: the record is not submitted here. The activity finishes and returns
            // submitInfo and apiKey to the caller.
            case R.id.getVedioAppKey: {
                refresh();
                if (handleResult(msg)) {
                    showMessage("巡堂修改完成");
                    InfoResult<CCVideoInfo> taskInfo = (InfoResult<CCVideoInfo>) msg.obj;
                    CCVideoInfo cCVideoInfo = taskInfo.getData();
                    apiKey = cCVideoInfo.getApiKey();
                    userId = cCVideoInfo.getUserId();
                    // Cleared first so that only the current local videos are described.
                    submitInfo.getZnxtVideoInfos().clear();
                    for (int i = 0; i < videoInfos.size(); i++) {
                        // Only local, non-"top" entries are uploaded. Each entry's uploadId is its
                        // index in videoInfos, e.g. a local video at position 2 gets uploadId 2.
                        if (!videoInfos.get(i).getPhotoUrl().equals("top") && videoInfos.get(i).isLocal()) {
                            ZnxtVideoInfo videoInfo = new ZnxtVideoInfo();
                            videoInfo.setUploadId(i);
                            videoInfo.setCategoryId("YOUR_VIDEO_CATEGORY_ID");
                            videoInfo.setUserID(userId);
                            videoInfo.setCallBack("https://api.school.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                            videoInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
                            videoInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                            submitInfo.getZnxtVideoInfos().add(videoInfo);
                        }
                    }
                    Bundle data = new Bundle();
                    data.putParcelable("submitInfo", submitInfo);
                    data.putString("apiKey", apiKey);
                    Intent startIntent = new Intent();
                    startIntent.putExtras(data);
                    setResult(RESULT_OK, startIntent);
                    finish();
                }
            }
            break;
        }
    }

    public void showPhotoGrid() {
        // A new three-column adapter is built on every call, with 9 passed as its limit. Nested
        // scrolling is off so the grid scrolls with the page.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        final ParentPhotoAdapter adapter = new ParentPhotoAdapter(R.layout.activity_work_detail_file_item,
                photoInfos, this, 9);
        photoList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MyPhotoInfo photo = adapter.getItem(position);
                // "top" 为添加按钮占位项
                if (photo.getPhotoUrl().equals("top")) {
                    // Local picks stay listed until the picker returns. The picker receives
                    // localPhotoMedia as the current selection and its result replaces them all, so
                    // nothing is duplicated.
                    int keptCount = 0;
                    for (MyPhotoInfo photoInfo : photoInfos) {
                        if (!photoInfo.isLocal()) {
                            keptCount++;
                        }
                    }
                    // The limit counts the non-local entries including the placeholder: 4 server
                    // photos plus "top" leaves 10 − 5 = 5 picks.
                    PictureLauncher.pickMultipleImages(EditAfterClassActivity.this, 10 - keptCount, true, true,
                            localPhotoMedia);
                } else {
                    Intent intent = new Intent(EditAfterClassActivity.this, PhotoAndVideoActivity.class);
                    // The viewer receives the adapter's whole list and the tapped position.
                    intent.putExtra("photoInfos", (Serializable) adapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A deleted local photo also leaves localPhotoMedia, matched by path, so the next
                // picker call does not preselect it. A deleted server photo adds its id to
                // deleteFileKeys.
                contentChanged = true;
                if (adapter.getItem(position).isLocal()) {
                    for (LocalMedia localPhoto : localPhotoMedia) {
                        if (localPhoto.getPath().equals(adapter.getItem(position).getPhotoUrl())) {
                            localPhotoMedia.remove(localPhoto);
                            break;
                        }
                    }
                } else {
                    deleteFileKeys.append(adapter.getItem(position).getPhotoId()).append(",");
                }
                // Removes the entry from photoInfos, then rebuilds the grid from it.
                photoInfos.remove(position);
                showPhotoGrid();
                // Shows one less than the adapter's data size, leaving out the "top" entry.
                photoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    public void showVideoGrid() {
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        final ParentPhotoVideoAdapter adapter = new ParentPhotoVideoAdapter(R.layout.activity_work_detail_file_item,
                videoInfos, this, 3);
        videoList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MyPhotoInfo videoInfo = adapter.getItem(position);
                if (videoInfo.getPhotoUrl().equals("top")) {
                    // Picks one video with request code 10002, which onActivityResult matches.
                    PictureLauncher.pickVideosWithOptions(EditAfterClassActivity.this, 1, 0x11, true, 10002, null);
                } else {
                    Intent intent = new Intent(EditAfterClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) adapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                contentChanged = true;
                MyPhotoInfo videoInfo = adapter.getItem(position);
                // Only server videos need a delete key. Local picks are simply dropped from the
                // list.
                if (!videoInfo.isLocal()) {
                    deleteVideoKeys.append(videoInfo.getPhotoId()).append(",");
                }
                videoInfos.remove(position);
                showVideoGrid();
                videoNumTxt.setText(String.format("%d", adapter.getData().size() - 1));
            }
        });
    }

    public void fillDetail() {
        // A null detail leaves every view at its layout default.
        if (null != detailInfo) {
            // The locale row loses its drawable; it is only displayed here.
            classRoomTxt.setCompoundDrawables(null, null, null, null);
            localeList = detailInfo.getLstCascadeData();
            if (null != localeList && localeList.size() > 0) {
                ZnxtLocaleInfo localeInfo = localeList.get(0);
                localeId = localeInfo.getLocaleId();
                localeName = localeInfo.getLocaleName();
                classRoomTxt.setText(localeName);
                // isroomFlag 1 shows the class, teacher, check and routine sections, selects the
                // default class and teacher, and renders the items. Otherwise those sections are
                // hidden and no reference request is made.
                if (localeInfo.getIsroomFlag() == 1) {
                    classList = localeInfo.getLstClassInfo();
                    classLay.setVisibility(View.VISIBLE);
                    teacherLay.setVisibility(View.VISIBLE);
                    checkLay.setVisibility(View.VISIBLE);
                    routineLay.setVisibility(View.VISIBLE);
                    initClassAndTeacher();
                    renderRoutineItems();
                } else {
                    classLay.setVisibility(View.INVISIBLE);
                    teacherLay.setVisibility(View.INVISIBLE);
                    checkLay.setVisibility(View.GONE);
                    routineLay.setVisibility(View.GONE);
                }
                if (detailInfo.getHasExceptionFlag() == 1) {
                    hasException = true;
                    abnormalTxt.setText("有");
                    abnormalDetailLay.setVisibility(View.VISIBLE);
                    // Saved codes are split on commas and must all be integers. "1,5" highlights
                    // the teacher and facility labels and adds their texts to selectedExceptions.
                    String[] types = detailInfo.getExceptionType().split(",");
                    for (int i = 0; i < types.length; i++) {
                        int exceptionType = Integer.parseInt(types[i]);
                        switch (exceptionType) {
                            case 1:
                                teacherLableTxt.setTextColor(getResources().getColor(R.color.black));
                                teacherLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(teacherLableTxt.getText().toString());
                                break;
                            case 2:
                                stuLableTxt.setTextColor(getResources().getColor(R.color.black));
                                stuLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(stuLableTxt.getText().toString());
                                break;
                            case 3:
                                zjLableTxt.setTextColor(getResources().getColor(R.color.black));
                                zjLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(zjLableTxt.getText().toString());
                                break;
                            case 4:
                                hqLableTxt.setTextColor(getResources().getColor(R.color.black));
                                hqLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(hqLableTxt.getText().toString());
                                break;
                            case 5:
                                ssLableTxt.setTextColor(getResources().getColor(R.color.black));
                                ssLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                                selectedExceptions.add(ssLableTxt.getText().toString());
                                break;
                        }
                        // Reached after at least one label has been added, so the exceptionEdit
                        // watcher keeps this description.
                        exceptionEdit.setText(detailInfo.getExceptionDesc());
                    }
                } else {
                    abnormalDetailLay.setVisibility(View.GONE);
                }
                // Media is loaded whenever a locale exists, whether or not it is a room.
                loadImageInfos();
                loadVideoInfos();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 188 is PictureSelector's request code for the image chooser.
            case 188:
                contentChanged = true;
                if (intent != null) {
                    // The result replaces the whole local selection and includes any preselected
                    // photos the user kept.
                    localPhotoMedia = PictureSelector.obtainMultipleResult(intent);
                    Iterator<MyPhotoInfo> itePhoto = photoInfos.iterator();
                    while (itePhoto.hasNext()) {
                        MyPhotoInfo photo = itePhoto.next();
                        // The placeholder and earlier local picks are removed before the new picks
                        // are appended, so the count below covers real photos only.
                        if (photo.getPhotoUrl().equals("top") || photo.isLocal()) {
                            itePhoto.remove();
                        }
                    }
                    for (LocalMedia info : localPhotoMedia) {
                        MyPhotoInfo photoIn = new MyPhotoInfo();
                        photoIn.setPhotoUrl(info.getPath());
                        photoIn.setPhotoType("1");
                        photoIn.setLocal(true);
                        photoInfos.add(photoIn);
                    }
                    // Counts the server photos plus the new picks before the grid is rebuilt.
                    photoNumTxt.setText(String.format("%d", photoInfos.size()));
                    showPhotoGrid();
                } else {
                    showMessage("没有数据");
                }
                break;
            // A video pick removes only the "top" entry. Existing videos stay, and the first
            // picked video is appended as a local entry with check status 1.
            case 10002:
                contentChanged = true;
                if (intent != null) {
                    localVideoMedia = PictureSelector.obtainMultipleResult(intent);
                    MyPhotoInfo videoTop = null;
                    for (MyPhotoInfo photo : videoInfos) {
                        if (photo.getPhotoUrl().equals("top")) {
                            videoTop = photo;
                            break;
                        }
                    }
                    videoInfos.remove(videoTop);
                    MyPhotoInfo photoIn = new MyPhotoInfo();
                    photoIn.setPhotoUrl(localVideoMedia.get(0).getPath());
                    photoIn.setVideoImageUrl(localVideoMedia.get(0).getPath());
                    photoIn.setPhotoType("2");
                    photoIn.setCheckStatus(1);
                    photoIn.setLocal(true);
                    videoInfos.add(photoIn);
                    videoNumTxt.setText(String.format("%d", videoInfos.size()));
                    showVideoGrid();
                } else {
                    showMessage("没有数据");
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which reads the bound views.
        setContentView(R.layout.teacher_activity_after_class);
        initView();
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // System back takes the same unsaved-changes check as the toolbar back button.
        handleBackPressed();
    }

    @OnClick({R.id.left_back_lay, R.id.class_lay, R.id.teacher_lay, R.id.xt_submit_btn, R.id.abnormal_lay,
            R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.hq_lable_txt, R.id.zj_lable_txt, R.id.ss_lable_txt,
            R.id.check_stu_cnt_txt, R.id.master_stu_cnt_txt, R.id.partly_mastered_txt, R.id.un_mastered_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_lay:
                handleBackPressed();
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
            case R.id.teacher_lable_txt:
                toggleExceptionLabel(teacherLableTxt, "老师异常：");
                break;
            case R.id.stu_lable_txt:
                toggleExceptionLabel(stuLableTxt, "学生异常：");
                break;
            case R.id.hq_lable_txt:
                toggleExceptionLabel(hqLableTxt, "后勤异常：");
                break;
            case R.id.zj_lable_txt:
                toggleExceptionLabel(zjLableTxt, "助教异常：");
                break;
            case R.id.ss_lable_txt:
                toggleExceptionLabel(ssLableTxt, "设施异常：");
                break;
            case R.id.check_stu_cnt_txt:
                // The sample picker is rebuilt from 1 to studentCnt on every tap.
                fillNumberOptions(0);
                showNumberPicker(numberOptions, 0);
                pickerView.show();
                break;
            case R.id.master_stu_cnt_txt:
                // Mastery counts are available only once a sample size is set. All three pickers
                // offer 0 to checkStuNum, and the pickType decides which count the choice updates.
                if (checkStuNum == 0) {
                    showMessage("请先选择抽查人数！");
                    return;
                }
                fillNumberOptions(1);
                showNumberPicker(numberOptions, 1);
                pickerView.show();
                break;
            case R.id.partly_mastered_txt:
                if (checkStuNum == 0) {
                    showMessage("请先选择抽查人数！");
                    return;
                }
                fillNumberOptions(1);
                showNumberPicker(numberOptions, 2);
                pickerView.show();
                break;
            case R.id.un_mastered_txt:
                if (checkStuNum == 0) {
                    showMessage("请先选择抽查人数！");
                    return;
                }
                fillNumberOptions(1);
                showNumberPicker(numberOptions, 3);
                pickerView.show();
                break;
            case R.id.xt_submit_btn:
                // 验证数据
                if (TextUtils.isEmpty(localeId)) {
                    showMessage("请选择巡堂地点！");
                    return;
                }
                // With a sample of 10, counts 6 + 2 + 1 = 9 are rejected. A sample of 0 skips this
                // check.
                if (checkStuNum > 0 && (masterWellNum + masterPartNum + masterNoNum) < checkStuNum) {
                    showMessage("三项总人数不能小于抽查人数！");
                    return;
                }
                if (hasException && selectedExceptions.size() == 0) {
                    showMessage("至少选择一项异常类型！");
                    return;
                }
                // Must run before the customTextMissing check, because building the check-item
                // JSON sets that flag.
                fillSubmitInfo();
                if (customTextMissing) {
                    showMessage("自定义内容不能为空！");
                    return;
                }
                // Any local video picked routes the submit through the video-key request, whose
                // response hands submitInfo back to the caller. Otherwise the record is submitted
                // directly.
                if (localVideoMedia.size() > 0) {
                    dismissDialog();
                    videoUploadPresenter.getVideoAppKey();
                } else {
                    dismissDialog();
                    aiPatrolPresenter.submitAiPatrolHallData(submitInfo);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Opens a bottom popup of one routine item's options. RoutineOptionSelectListener then updates
     * this row's views through the references held here.
     */
    class OptionClickListener implements View.OnClickListener {
        final EditAfterClassActivity activity;
        final RoutineInfo info;
        final View customLay;
        final View editLay;
        final TextView customDetailTxt;
        final TextView optionTxt;
        /**
         * The same array the row's confirm button reads, so a custom choice made in the popup
         * decides which option receives the typed text.
         */
        final int[] selectedIndex;

        OptionClickListener(EditAfterClassActivity activity, RoutineInfo info, View customLay, View editLay, TextView customDetailTxt, TextView optionTxt, int[] selectedIndex) {
            this.activity = activity;
            this.info = info;
            this.customLay = customLay;
            this.editLay = editLay;
            this.customDetailTxt = customDetailTxt;
            this.optionTxt = optionTxt;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public void onClick(View v) {
            BottomOptionPopWindow optionPopWindow = new BottomOptionPopWindow(activity);
            // The popup is bound to the item's RoutineInfo, and its selection callback goes to
            // RoutineOptionSelectListener.
            optionPopWindow.bind(info, new RoutineOptionSelectListener(this));
            optionPopWindow.setPopupGravity(Gravity.BOTTOM);
            optionPopWindow.setOutsideTouchable(true);
            optionPopWindow.setOffset(80);
            optionPopWindow.setEnterAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
            optionPopWindow.setExitAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
            optionPopWindow.show();
        }
    }

    /**
     * Applies a popup selection to the row captured in the OptionClickListener.
     */
    class RoutineOptionSelectListener implements BottomOptionPopWindow.OptionSelectListener {

        final OptionClickListener outer;

        RoutineOptionSelectListener(OptionClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onSelected(int position) {
            // Choosing "自定义" opens the editor with the read-only text hidden and records the
            // option's position in selectedIndex. Any other option hides the custom panel and
            // shows the option's text. This method changes only the views and selectedIndex.
            if (outer.info.getOptList().get(position).getOpt().equals("自定义")) {
                outer.customLay.setVisibility(View.VISIBLE);
                outer.editLay.setVisibility(View.VISIBLE);
                outer.customDetailTxt.setVisibility(View.GONE);
                outer.optionTxt.setText("自定义");
                outer.selectedIndex[0] = position;
            } else {
                outer.customLay.setVisibility(View.GONE);
                outer.optionTxt.setText(outer.info.getOptList().get(position).getOpt());
            }
        }
    }
}
