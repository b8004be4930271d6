/*
 * Collects a between-class patrol record and submits it or hands it back for video upload. The
 * teacher picks a locale, and through it a class and teacher, marks any anomaly types with a
 * description, attaches photos and one video at a time, and answers the routine check items. On
 * start, loading the locale cascade leads to a second request for the check items, and rendering
 * them seeds each item's first option as selected. Submitting runs validation and then
 * fillSubmitInfo, after which either a direct submit request or a video-key request leads to
 * EvalSuccessActivity. That activity's result finishes this screen. The shared fields hasChanges,
 * submitType and hasCustomEmpty carry state between these steps.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.between;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.android.baseline.keyvalue.KeyValueStore;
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
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineCheckItemJsonInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineOptionInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtClassInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtLocaleInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtTeacherInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.adapter.PhotoGridAdapter;
import com.brinevan.ccschool.ui.teacher.adapter.VideoGridAdapter;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.EvalSuccessActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtHistoryActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every edit handler sets hasChanges, and handleBack reads it to decide between leaving at once
 * and asking first. The onMessage replies move the load and submit flows forward, and
 * onActivityResult picks up picker and success-screen results.
 */
public class BetweenClassActivity extends MyBasicActivty {

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.znxt_top_img)
    private ImageView topImg;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.top_line)
    private View topLine;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView scrollView;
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
    private TextView studentLableTxt;
    @BindView(R.id.zj_lable_txt)
    private TextView assistantLableTxt;
    @BindView(R.id.hq_lable_txt)
    private TextView laborLableTxt;
    @BindView(R.id.ss_lable_txt)
    private TextView facilityLableTxt;
    @BindView(R.id.yc_edittxt)
    private EditText exceptionEdit;
    @BindView(R.id.routine_lay)
    private View routineLay;
    @BindView(R.id.come_lay)
    private LinearLayout routineContainer;


    /**
     * Sends the locale cascade, check item and direct submit requests; its replies come back
     * through onMessage.
     */
    private SchoolApiRequest presenter;
    /**
     * Only used to request the video app key when the record carries videos.
     */
    private VideoUploadPresenter submitPresenter;
    //级联列表
    private List<ZnxtLocaleInfo> localeList = new ArrayList<>();
    /**
     * Classes of the chosen locale; replaced when a locale with flag 1 is picked and read by
     * showClassMenu.
     */
    private List<ZnxtClassInfo> classList = new ArrayList<>();
    /**
     * Teachers of the chosen class; refreshClassTeacher and the class menu replace it, and
     * showTeacherMenu iterates it.
     */
    private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Current selections; empty strings mean nothing is chosen, and the submit checks test
     * localeId, classId and teacherId with TextUtils.isEmpty.
     */
    private String localeId, localeName, classId, className, teacherId, teacherName;
    /**
     * The two choices shown by showAbnormalMenu; the "无" entry turns anomaly reporting off and any
     * other entry turns it on.
     */
    private List<String> abnormalOptions = new ArrayList<>();
    /**
     * Holds the label texts of the toggled anomaly types, not ids; buildExceptionTypeIds maps them
     * to numbers at submit time.
     */
    private List<String> selectedAbnormalTypes = new ArrayList<>();
    //图片
    private PhotoGridAdapter photoAdapter;
    /**
     * Grid entries shown by photoAdapter and sent as the record's photos; the delete handler
     * removes the same index here and in selectedPhotos, so the two lists stay aligned.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Passed back to the picker so that current picks are preselected, and replaced wholesale by
     * each picker result.
     */
    private List<LocalMedia> selectedPhotos = new ArrayList<>();
    //视频
    private VideoGridAdapter videoAdapter;
    /**
     * Only its first element is read when a video result arrives.
     */
    private List<LocalMedia> selectedVideos = new ArrayList<>();
    /**
     * Video grid entries; an entry whose photoUrl is "top" is the add-cell, not a real video, and
     * it is skipped when counting and when building upload entries.
     */
    private List<MyPhotoInfo> videoInfos = new ArrayList<>();
    /**
     * One instance is reused for the whole screen; fillSubmitInfo overwrites its fields before
     * each submit attempt.
     */
    private SubmitInfo submitInfo = new SubmitInfo();
    /**
     * Set by the anomaly menu; it controls whether exception type ids are sent and whether at
     * least one type is required.
     */
    private boolean hasException = false;
    private KeyValueStore prefs;
    //是否显示提示弹框
    private boolean showTip = true;
    //是否含有班级
    private boolean hasClassSelected;
    //日常检查的选项list
    private List<RoutineInfo> routineInfos = new ArrayList<>();
    /**
     * Filled from the video key reply and returned to the caller together with submitInfo when
     * submitType is 2.
     */
    private String apiKey;
    private String videoUserId;
    //是否编辑过内容
    private boolean hasChanges;
    /**
     * 1 after a direct submit succeeds and 2 after the video key arrives; on the 10012 result it
     * decides whether submitInfo and apiKey are put in the returned intent.
     */
    private int submitType;
    //是否含有空的自定义
    private boolean hasCustomEmpty;

    /**
     * Serialises one entry per routine item to JSON, using the first option marked selected; an
     * item with no selected option is still written with only its name and id. As a side effect it
     * recomputes hasCustomEmpty, so the submit handler must call this (via fillSubmitInfo) before
     * reading that flag.
     */
    private String buildCheckItemJson() {
        hasCustomEmpty = false;
        List<RoutineCheckItemJsonInfo> routineCheckItemJsonInfos = new ArrayList<>();
        for (RoutineInfo routineInfo : routineInfos) {
            RoutineCheckItemJsonInfo routineCheckItemJsonInfo = new RoutineCheckItemJsonInfo();
            routineCheckItemJsonInfo.setCheckItem(routineInfo.getCheckItem());
            routineCheckItemJsonInfo.setCheckItemId(routineInfo.getCheckItemId());
            for (RoutineOptionInfo routineOptionInfo : routineInfo.getOptList()) {
                if (routineOptionInfo.getIsSelected() == 1) {
                    // A selected "自定义" option with an empty description flags the whole record,
                    // for example if the teacher picked it but never pressed confirm.
                    if (routineOptionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(routineOptionInfo.getOptDesc())) {
                        hasCustomEmpty = true;
                    }
                    routineCheckItemJsonInfo.setOpt(routineOptionInfo.getOpt());
                    routineCheckItemJsonInfo.setOptDesc(routineOptionInfo.getOptDesc());
                    routineCheckItemJsonInfo.setOptId(routineOptionInfo.getOptId());
                    // Stops at the first selected option, so only one answer per item is recorded
                    // even if several were flagged.
                    break;
                }
            }
            routineCheckItemJsonInfos.add(routineCheckItemJsonInfo);
        }
        Gson gson = new Gson();
        return gson.toJson(routineCheckItemJsonInfos);
    }

    /**
     * Shared by the system back key and the toolbar back button, so both paths ask before
     * discarding edits.
     */
    private void handleBack() {
        if (hasChanges) {
            showLeaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the layout manager, adapter and listeners from scratch; after the photo list
     * changes, it is called again instead of notifying the old adapter.
     */
    private void initPhotoList() {
        photoList.setLayoutManager(new GridLayoutManager(BetweenClassActivity.this, 3));
        photoList.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(R.layout.teacher_activity_send_photo_item, photoInfos, BetweenClassActivity.this);
        photoList.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The "top" entry is the add-cell: tapping it opens the picker for up to 9 images,
                // preselecting the current picks; any other cell opens the viewer at that position
                // with the full adapter data.
                if (photoAdapter.getItem(position).getPhotoUrl().equals("top")) {
                    PictureLauncher.pickMultipleImages(BetweenClassActivity.this,
                            9, true, true, selectedPhotos);
                } else {
                    Intent intent = new Intent(BetweenClassActivity.this, PhotoAndVideoActivity.class);
                    List<MyPhotoInfo> photos = photoAdapter.getData();
                    intent.putExtra("photoInfos", (Serializable) photos);
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the same index from both parallel lists, then shows the count from
                // selectedPhotos and rebuilds the grid.
                hasChanges = true;
                selectedPhotos.remove(position);
                photoInfos.remove(position);
                photoNumTxt.setText(String.valueOf(selectedPhotos.size()));
                initPhotoList();
            }
        });
    }

    /**
     * Mirrors initPhotoList for videos; the picker here is launched with request code 10002, which
     * onActivityResult handles.
     */
    private void initVideoList() {
        videoList.setLayoutManager(new GridLayoutManager(BetweenClassActivity.this, 3));
        videoList.setNestedScrollingEnabled(false);
        videoAdapter = new VideoGridAdapter(R.layout.teacher_activity_add_eval_video_item, videoInfos, BetweenClassActivity.this);
        videoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The add-cell opens the video picker for a single video; otherwise the viewer
                // opens at the tapped index.
                if (videoAdapter.getItem(position).getPhotoUrl().equals("top")) {
                    PictureLauncher.pickVideosWithOptions(BetweenClassActivity.this,
                            1, 17, true, 10002, null);
                } else {
                    Intent intent = new Intent(BetweenClassActivity.this, PhotoAndVideoActivity.class);
                    List<MyPhotoInfo> photos = videoAdapter.getData();
                    intent.putExtra("photoInfos", (Serializable) photos);
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.right_finsh_img) {
                    hasChanges = true;
                    videoInfos.remove(position);
                    // Counts real videos: if any entry is the "top" add-cell the count is size
                    // minus one, otherwise the full size. For example, [video, top] gives 1, and
                    // an empty list keeps 0 because the loop never runs.
                    int num = 0;
                    for (MyPhotoInfo info : videoInfos) {
                        if (info.getPhotoUrl().equals("top")) {
                            num = videoInfos.size() - 1;
                            break;
                        } else {
                            num = videoInfos.size();
                        }
                    }
                    videoNumTxt.setText(String.valueOf(num));
                    initVideoList();
                } else if (id == R.id.video_play_img) {
                    Intent intent = new Intent(BetweenClassActivity.this, PhotoAndVideoActivity.class);
                    List<MyPhotoInfo> photos = videoAdapter.getData();
                    intent.putExtra("photoInfos", (Serializable) photos);
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Inflates one row per routine check item into routineContainer, clearing earlier rows first
     * so that a second reply does not duplicate them. Each row shows the item name and its current
     * option, opens a bottom picker on tap, and for the "自定义" option reveals an editor whose
     * confirmed text is stored in that option's optDesc.
     */
    private void renderRoutineItems() {
        routineContainer.removeAllViews();
        for (int i = 0; i < routineInfos.size(); i++) {
            final RoutineInfo routineInfo = routineInfos.get(i);
            // One-element array so that the anonymous listeners of this row can record which
            // option index is the custom one; it starts at 0.
            final int[] selectedOption = new int[1];
            // Marks the first option selected on every render, so buildCheckItemJson finds an
            // answer for each item even if the teacher never touches the row.
            routineInfo.getOptList().get(0).setIsSelected(1);
            LayoutInflater layoutInflater = LayoutInflater.from(BetweenClassActivity.this);
            View view = layoutInflater.inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
            TextView optionTxt = view.findViewById(R.id.option_txt);
            TextView optionTitleTxt = view.findViewById(R.id.option_title_txt);
            final View customLay = view.findViewById(R.id.custom_lay);
            final View editLay = view.findViewById(R.id.edit_lay);
            View bottomLine = view.findViewById(R.id.bottom_line);
            final TextView customDetailTxt = view.findViewById(R.id.custom_detail_txt);
            final EditText editTxt = view.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = view.findViewById(R.id.input_num_txt);
            Button confirmBtn = view.findViewById(R.id.confirm_btn);
            customLay.setVisibility(View.GONE);
            optionTitleTxt.setText(routineInfo.getCheckItem());
            optionTxt.setText(routineInfo.getOptList().get(0).getOpt());
            // The picker is built anew on each tap and bound to this row's item; the chosen index
            // controls whether the custom editor is shown.
            optionTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomOptionPopWindow bottomOptionPopWindow = new BottomOptionPopWindow(BetweenClassActivity.this);
                    bottomOptionPopWindow.bind(routineInfo, new BottomOptionPopWindow.OptionSelectListener() {
                        @Override
                        public void onSelected(int position) {
                            // Choosing the custom option opens the editor and remembers its index;
                            // any other choice hides the custom area and shows the option text.
                            if (routineInfo.getOptList().get(position).getOpt().equals("自定义")) {
                                customLay.setVisibility(View.VISIBLE);
                                editLay.setVisibility(View.VISIBLE);
                                customDetailTxt.setVisibility(View.GONE);
                                optionTxt.setText("自定义");
                                selectedOption[0] = position;
                            } else {
                                customLay.setVisibility(View.GONE);
                                optionTxt.setText(routineInfo.getOptList().get(position).getOpt());
                            }
                        }
                    });
                    bottomOptionPopWindow.setPopupGravity(Gravity.BOTTOM);
                    bottomOptionPopWindow.setFocusable(true);
                    bottomOptionPopWindow.setContentGravity(Gravity.BOTTOM);
                    bottomOptionPopWindow.setInAnimation(AnimationUtils.loadAnimation(BetweenClassActivity.this, R.anim.menu_appear));
                    bottomOptionPopWindow.setOutAnimation(AnimationUtils.loadAnimation(BetweenClassActivity.this, R.anim.menu_disappear));
                    bottomOptionPopWindow.show();
                }
            });
            // Only shows the current character count of the custom text; the value is not stored
            // until confirm is pressed.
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
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the typed text into the option at selectedOption[0], then swaps the
                    // editor for a summary line; tapping that summary reopens the editor.
                    routineInfo.getOptList().get(selectedOption[0]).setOptDesc(editTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    customDetailTxt.setVisibility(View.VISIBLE);
                    // The summary is built from the znxt_change format string with the typed text
                    // inserted, then rendered as HTML.
                    customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
                }
            });

            customDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDetailTxt.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });

            // The last row hides its divider so the list does not end with a line.
            if (i == routineInfos.size() - 1) {
                bottomLine.setVisibility(View.GONE);
            }
            routineContainer.addView(view);
        }
    }

    /**
     * Copies the current screen state into submitInfo just before sending; it must run before
     * hasCustomEmpty is checked, because buildCheckItemJson at its end sets that flag.
     */
    private void fillSubmitInfo() {
        //填入相关内容
        submitInfo.setAphType(3);
        // The record type is fixed at 3 and the hall id stays empty; video keys and duration are
        // left empty here.
        submitInfo.setPatrolHallId("");
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        // The exception type list is only built when an anomaly is reported, because the submit
        // checks guarantee at least one selected type in that case.
        submitInfo.setExceptionType(hasException ? buildExceptionTypeIds() : "");
        submitInfo.setExceptionDesc(exceptionEdit.getText().toString());
        //视频相关放这里
        submitInfo.setCcvideoKeyJson("");
        submitInfo.setClassDuration("");
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        // Runs last, so the check-item JSON and the hasCustomEmpty flag reflect the rows as they
        // are at submit time.
        submitInfo.setCheckItemListJson(buildCheckItemJson());
    }

    /**
     * Defaults to the first class and its first teacher. If the first class has no teachers, the
     * teacher is left unselected.
     */
    private void refreshClassTeacher() {
        if (classList != null && classList.size() > 0) {
            teacherList = classList.get(0).getLstTeacherInfo();
            // A null teacher list is replaced by an empty one so that showTeacherMenu can iterate
            // it safely.
            if (teacherList == null) {
                teacherList = new ArrayList<>();
            }
            ZnxtClassInfo classInfo = classList.get(0);
            classId = classInfo.getClassId();
            className = classInfo.getClassName();
            classTxt.setText(className);
            if (teacherList.size() > 0) {
                ZnxtTeacherInfo teacherInfo = teacherList.get(0);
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
            teacherList = new ArrayList<>();
        }
    }

    /**
     * Toggles one anomaly label, tracked by its displayed text. Selecting it highlights the label
     * and appends the given prefix to the description on a new line; for example, "学生异常：" after
     * existing text gives "old text\n学生异常：". Deselecting only restores the grey style and leaves
     * the text as it is.
     */
    private void toggleAbnormalType(TextView textView, String text) {
        if (selectedAbnormalTypes.contains(textView.getText().toString())) {
            textView.setTextColor(getResources().getColor(R.color.hint_txt));
            textView.setBackgroundResource(R.drawable.shape_corner_gray);
            selectedAbnormalTypes.remove(textView.getText().toString());
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setBackgroundResource(R.drawable.shape_corner_yellow);
            // The type is added before the text is set, because the description watcher clears any
            // text while no type is selected.
            selectedAbnormalTypes.add(textView.getText().toString());
            if (TextUtils.isEmpty(exceptionEdit.getText().toString())) {
                exceptionEdit.setText(text);
            } else {
                String content = exceptionEdit.getText().toString() + "\n" + text;
                exceptionEdit.setText(content);
            }
            // Moves the cursor to the end so the teacher types right after the inserted prefix.
            exceptionEdit.setSelection(exceptionEdit.getText().toString().length());
        }
    }

    /**
     * Sets up the toolbar, presenters and grids, then starts the load chain: showLoading followed
     * by the locale cascade request, whose reply triggers the check-item request.
     */
    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, BetweenClassActivity.this);
        presenter = (SchoolApiRequest) attachPresenter(new SchoolApiRequest(BetweenClassActivity.this));
        submitPresenter = (VideoUploadPresenter) attachPresenter(new VideoUploadPresenter(BetweenClassActivity.this));
        prefs = new KeyValueStore();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        // The header image is 30% of the display width; for example, a 1080 px wide screen gives
        // 324 px.
        params.height = (int) (DensityUtil.getDisplayWidth(BetweenClassActivity.this) * 0.3);
        topImg.setLayoutParams(params);
        titleTxt.setText("课间巡堂");
        leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.znxt_history_white));
        topLine.setVisibility(View.GONE);
        abnormalOptions.add("无");
        abnormalOptions.add("有");
        // At the very top the toolbar uses white icons and hides the divider; once scrolled, it
        // switches to dark icons and shows the divider. Its background fades in over the first 100
        // px: scrollY 50 gives ratio 0.5 and alpha 127, which is 255 × 0.5 truncated.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            //初始透明度
            int alpha = 0;
            //初始渐变程度
            float ratio = 0;
            //最大偏移值
            int maxOffset = 100;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    rightImg.setImageResource(R.drawable.znxt_history_white);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    rightImg.setImageResource(R.drawable.ls_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }
                if (scrollY <= maxOffset) {
                    //计算百分比
                    ratio = (float) scrollY / maxOffset;
                    alpha = (int) (255f * ratio);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else if (alpha < 255) {
                    alpha = 255;
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                }
            }
        });
        // Refuses description text until at least one anomaly type is selected; the clearing
        // setText calls the watcher again with empty text, which passes without action.
        exceptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (selectedAbnormalTypes.size() == 0) {
                        BetweenClassActivity.this.showToast("请先选择异常类型！");
                        exceptionEdit.setText("");
                    }
                }
            }
        });
        // Both grids are built before any picker result can arrive, so the adapters exist when
        // onActivityResult rebuilds them.
        initPhotoList();
        initVideoList();
        setSlideEnabled(false);
        //先获取地点
        showLoading();
        presenter.getCascadeListData();
    }

    /**
     * Maps each selected label text to its numeric id and joins them with commas, dropping the
     * trailing comma. For example, selecting the student and facility labels gives "2,5,", which
     * becomes "2,5". Label texts that match none of the five names add nothing.
     */
    private String buildExceptionTypeIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (
                String type : selectedAbnormalTypes) {
            if (type.equals("老师")) {
                stringBuffer.append(1);
                stringBuffer.append(",");
            } else if (type.equals("学生")) {
                stringBuffer.append(2);
                stringBuffer.append(",");
            } else if (type.equals("助教")) {
                stringBuffer.append(3);
                stringBuffer.append(",");
            } else if (type.equals("后勤")) {
                stringBuffer.append(4);
                stringBuffer.append(",");
            } else if (type.equals("设施")) {
                stringBuffer.append(5);
                stringBuffer.append(",");
            }
        }
        return stringBuffer.substring(0, stringBuffer.length() - 1);
    }

    /**
     * Lists the classes of the current locale; picking one stores its teacher list and id and
     * name, and preselects that class's first teacher when there is one.
     */
    public void showClassMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtClassInfo classInfo : classList) {
            MenuItem item = new MenuItem();
            item.setText(classInfo.getClassName());
            item.setItemId(classInfo.getClassId());
            item.setTeacherList(classInfo.getLstTeacherInfo());
            item.setOnMenuClickListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem item) {
                    hasChanges = true;
                    teacherList = item.getTeacherList();
                    classId = item.getItemId();
                    className = item.getText();
                    classTxt.setText(className);
                    if (teacherList != null && teacherList.size() > 0) {
                        teacherName = teacherList.get(0).getTeacherName();
                        teacherId = teacherList.get(0).getTeacherId();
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
     * Lists all loaded locales. Picking one stores its id and name and re-reads the tip
     * preference. Flag 1 shows the class, teacher and routine sections, defaults the class and
     * teacher, and may show the tip dialog; any other flag hides those sections and clears the
     * class and teacher selection, so the submit checks skip them.
     */
    public void showLocaleMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtLocaleInfo info : localeList) {
            MenuItem item = new MenuItem();
            item.setText(info.getLocaleName());
            item.setItemId(info.getLocaleId());
            item.setFlag(info.getIsroomFlag());
            item.setPatrolHallId(info.getPatrolHallId());
            item.setZnxtClassList(info.getLstClassInfo());
            item.setOnMenuClickListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem item) {
                    hasChanges = true;
                    localeId = item.getItemId();
                    localeName = item.getText();
                    classRoomTxt.setText(localeName);
                    showTip = prefs.getBoolean("isShowTip", true);
                    if (item.getFlag() == 1) {
                        hasClassSelected = true;
                        classList = item.getZnxtClassList();
                        classLay.setVisibility(View.VISIBLE);
                        teacherLay.setVisibility(View.VISIBLE);
                        routineLay.setVisibility(View.VISIBLE);
                        refreshClassTeacher();
                        if (showTip) {
                            showTipDialog();
                        }
                    } else {
                        hasClassSelected = false;
                        // The class and teacher rows become INVISIBLE and keep their space, while
                        // the routine section is removed from the layout with GONE.
                        classLay.setVisibility(View.INVISIBLE);
                        teacherLay.setVisibility(View.INVISIBLE);
                        routineLay.setVisibility(View.GONE);
                        classId = "";
                        className = "";
                        teacherId = "";
                        teacherName = "";
                    }
                }
            });
            menuItems.add(item);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Lists the teachers of the current class; the course type is attached as the item's flag but
     * the click handler reads only the name and id.
     */
    public void showTeacherMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtTeacherInfo info : teacherList) {
            MenuItem item = new MenuItem();
            item.setText(info.getTeacherName());
            item.setItemId(info.getTeacherId());
            item.setFlag(info.getCourseType());
            item.setOnMenuClickListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem item) {
                    hasChanges = true;
                    teacherName = item.getText();
                    teacherId = item.getItemId();
                    teacherNameTxt.setText(teacherName);
                }
            });
            menuItems.add(item);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Shows the locale tip dialog. Its checkbox writes the isShowTip preference on every change:
     * checked stores false, so later locale picks in showLocaleMenu skip the dialog.
     */
    public void showTipDialog() {
        CustomDialog dialog = new CustomDialog(BetweenClassActivity.this)
                .setLayout(R.layout.layout_dialog_znxt_tip)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.4f)
                .setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
        dialog.show();
        CheckBox checkBox = dialog.getView(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.putBoolean("isShowTip", false);
                } else {
                    prefs.putBoolean("isShowTip", true);
                }
            }
        });
    }

    /**
     * Handles network replies by message id; every case dismisses the loading indicator except a
     * successful cascade reply, which continues to the check-item request.
     */
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            // A video key reply rebuilds the upload list from scratch, with one entry per real
            // video whose uploadId is its index in videoInfos. It then marks submitType 2 and
            // opens the success screen without sending the form itself.
            case R.id.getVedioAppKey:
                dismissLoading();
                if (isSuccess(message)) {
                    InfoResult<CCVideoInfo> data = (InfoResult<CCVideoInfo>) message.obj;
                    CCVideoInfo videoInfo = data.getData();
                    apiKey = videoInfo.getApiKey();
                    videoUserId = videoInfo.getUserId();
                    submitInfo.getZnxtVideoInfos().clear();
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (!videoInfos.get(i).getPhotoUrl().equals("top")) {
                            ZnxtVideoInfo uploadInfo = new ZnxtVideoInfo();
                            uploadInfo.setUploadId(i);
                            uploadInfo.setCategoryId("93AA337956DF4A9F");
                            uploadInfo.setUserID(videoUserId);
                            uploadInfo.setCallBack("https://api.service.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                            uploadInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
                            uploadInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                            submitInfo.getZnxtVideoInfos().add(uploadInfo);
                        }
                    }
                    submitType = 2;
                    Intent intent = new Intent(this, EvalSuccessActivity.class);
                    intent.putExtra("from", 3);
                    startActivityForResult(intent, 10012);
                }
                break;
            // A successful direct submit marks submitType 1 and opens the success screen, whose
            // result finishes this activity.
            case R.id.submitAiPatrolHallData:
                dismissLoading();
                if (isSuccess(message)) {
                    if (isSuccess(message)) {
                        submitType = 1;
                        Intent intent = new Intent(this, EvalSuccessActivity.class);
                        intent.putExtra("from", 3);
                        startActivityForResult(intent, 10012);
                    }
                }
                break;
            // Loading is not dismissed on success, because the check-item request is sent next and
            // its reply closes it.
            case R.id.getCascadeListData:
                if (isSuccess(message)) {
                    InfoResult<ZnxtLocaleInfo> data = (InfoResult<ZnxtLocaleInfo>) message.obj;
                    List<ZnxtLocaleInfo> info = data.getRawListData();
                    // Stores the locales for showLocaleMenu and requests the check items for
                    // record type 3, the same type used in fillSubmitInfo.
                    localeList = info;
                    //获取字典
                    presenter.getAiPatrolHallCheckItem(3);
                } else {
                    dismissLoading();
                }
                break;
            case R.id.getAiPotralHallCheckItem:
                dismissLoading();
                if (isSuccess(message)) {
                    InfoResult<RoutineInfo> data = (InfoResult<RoutineInfo>) message.obj;
                    routineInfos = data.getRawListData();
                    // A null list leaves the routine section empty and avoids the render loop.
                    if (routineInfos != null) {
                        renderRoutineItems();
                    }
                }
                break;
        }
    }

    /**
     * Only results with RESULT_OK are handled; cancelled pickers and a cancelled success screen
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An image picker result replaces the photo list completely, building one local
                // entry of type "1" per picked item, then refreshes the count and the grid.
                case 188:
                    hasChanges = true;
                    selectedPhotos = PictureSelector.obtainMultipleResult(data);
                    photoInfos.clear();
                    for (LocalMedia localPhoto : selectedPhotos) {
                        MyPhotoInfo info = new MyPhotoInfo();
                        info.setPhotoUrl(localPhoto.getPath());
                        info.setPhotoType("1");
                        info.setLocal(true);
                        photoInfos.add(info);
                    }
                    photoNumTxt.setText(String.valueOf(photoInfos.size()));
                    initPhotoList();
                    break;
                // A result from the video picker launched with 10002 removes the "top" add-cell if
                // present and appends the first picked video as a local entry of type "2". Its
                // path is also used as the cover, and the count shows the new list size.
                case 10002:
                    hasChanges = true;
                    if (data != null) {
                        selectedVideos = PictureSelector.obtainMultipleResult(data);
                        for (int i = 0; i < videoInfos.size(); i++) {
                            if (videoInfos.get(i).getPhotoUrl().equals("top")) {
                                videoInfos.remove(videoInfos.get(i));
                                break;
                            }
                        }
                        MyPhotoInfo info = new MyPhotoInfo();
                        info.setPhotoUrl(selectedVideos.get(0).getPath());
                        info.setVideoImageUrl(selectedVideos.get(0).getPath());
                        info.setPhotoType("2");
                        info.setCheckStatus(1);
                        info.setLocal(true);
                        videoInfos.add(info);
                        videoNumTxt.setText(String.valueOf(videoInfos.size()));
                        initVideoList();
                    } else {
                        showToast("没有数据");
                    }
                    break;
                // Returned from the success screen: for a video flow, the filled submitInfo and
                // apiKey go back to the launching activity, and otherwise a plain OK is returned;
                // either way this screen finishes.
                case 10012:
                    if (submitType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("submitInfo", submitInfo);
                        bundle.putString("apiKey", apiKey);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }

    }

    /**
     * Shown by handleBack when there are unsaved edits; "是" dismisses and finishes, and "否" only
     * dismisses. The button and message texts are set after show, once the views exist.
     */
    public void showLeaveDialog() {
        CustomDialog dialog = new CustomDialog(this)
                .setLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.4f)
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
        TextView dialogTxt = dialog.getView(R.id.dialog_txt);
        Button okBtn = dialog.getView(R.id.ok_btn);
        Button cancleBtn = dialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancleBtn.setText("否");
        dialogTxt.setText("编辑内容未保存，是否离开？");
    }

    /**
     * Offers the two options in abnormalOptions; the choice sets hasException and shows or hides
     * the detail section with the type labels and the description.
     */
    public void showAbnormalMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String option : abnormalOptions) {
            MenuItem item = new MenuItem();
            item.setText(option);
            item.setOnMenuClickListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem item) {
                    hasChanges = true;
                    abnormalTxt.setText(item.getText());
                    if (item.getText().equals("无")) {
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

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * One handler for all bound clicks: the toolbar buttons, the three selection menus, the
     * anomaly menu, the five type labels each with its own description prefix, and submit.
     */
    @OnClick({R.id.classRoom_lay, R.id.class_lay, R.id.teacher_lay, R.id.abnormal_lay,
            R.id.stu_lable_txt, R.id.teacher_lable_txt, R.id.zj_lable_txt, R.id.hq_lable_txt, R.id.ss_lable_txt,
            R.id.left_back_lay, R.id.right_lay, R.id.xt_submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_lay:
                handleBack();
                break;
            case R.id.right_lay:
                Intent historyIntent = new Intent(this, ZnxtHistoryActivity.class);
                historyIntent.putExtra("from", 3);
                startActivity(historyIntent);
                break;
            case R.id.classRoom_lay:
                showLocaleMenu();
                break;
            case R.id.class_lay:
                showClassMenu();
                break;
            case R.id.teacher_lay:
                showTeacherMenu();
                break;
            case R.id.abnormal_lay:
                showAbnormalMenu();
                break;
            case R.id.stu_lable_txt:
                //选择异常类型
                toggleAbnormalType(studentLableTxt, "学生异常：");
                break;
            case R.id.teacher_lable_txt:
                toggleAbnormalType(teacherLableTxt, "老师异常：");
                break;
            case R.id.zj_lable_txt:
                toggleAbnormalType(assistantLableTxt, "助教异常：");
                break;
            case R.id.hq_lable_txt:
                toggleAbnormalType(laborLableTxt, "后勤异常：");
                break;
            case R.id.ss_lable_txt:
                toggleAbnormalType(facilityLableTxt, "设施异常：");
                break;
            case R.id.xt_submit_btn:
                //提交
                if (TextUtils.isEmpty(localeId)) {
                    // Submit checks run in order and stop at the first failure: locale, then class
                    // and teacher when the locale has classes, then at least one type when an
                    // anomaly is reported.
                    showToast("请选择巡堂地点！");
                    return;
                }
                if (hasClassSelected && TextUtils.isEmpty(classId)) {
                    showToast("请选择班级！");
                    return;
                }
                if (hasClassSelected && TextUtils.isEmpty(teacherId)) {
                    showToast("请选择老师！");
                    return;
                }
                if (hasException && selectedAbnormalTypes.size() == 0) {
                    showToast("至少选择一项异常类型！");
                    return;
                }
                //检查数据完整性
                fillSubmitInfo();
                // Checked only after fillSubmitInfo has rebuilt the check-item JSON, which sets
                // this flag.
                if (hasCustomEmpty) {
                    showToast("自定义内容不能为空！");
                } else {
                    // The video-key route is taken only when videoInfos holds at least two
                    // entries; otherwise the record is submitted directly with submitInfo.
                    if ((videoInfos.size() - 1) > 0) {
                        showLoading();
                        submitPresenter.getVideoAppKey();
                    } else {
                        showLoading();
                        presenter.submitAiPatrolHallData(submitInfo);
                    }
                }
                break;
        }
    }

    /**
     * The toolbar sets its own height relative to the status bar in initView.
     */
    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * initView sizes and fills views from this layout, so it runs after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_between_class);
        initView();
    }
}
