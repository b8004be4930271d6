/*
 * Records a handover-class patrol: the user picks a patrol locale and, for classroom locales, a
 * class and teacher; marks whether there is an exception, with its types and a description;
 * attaches photos and a video; and answers routine check items. On creation it requests the locale
 * cascade. When that response arrives it requests check items with type 5, and the check item
 * response builds one view row per item. Submitting validates the form, copies the screen state
 * into the shared submitInfo, and either submits it directly or first fetches a video upload key.
 * Both paths then open a success screen, whose OK result finishes this activity. isDirty records
 * any edit, so leaving asks for confirmation.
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
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HandOverClassActivity extends MyBasicActivty {

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.znxt_top_img)
    private ImageView topImg;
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
    private EditText abnormalEditTxt;
    @BindView(R.id.routine_lay)
    private View routineLay;
    @BindView(R.id.zj_work_lay)
    private LinearLayout zjWorkLay;
    @BindView(R.id.stu_regulation_lay)
    private LinearLayout stuRegulationLay;
    private SchoolApiRequest api;


    private VideoUploadPresenter videoUploadPresenter;

    /**
     * Filled from the getCascadeListData response; each locale carries its own class list, which
     * is read when the locale is picked.
     */
    private List<ZnxtLocaleInfo> localeList = new ArrayList<>();

    /**
     * Replaced by the picked locale's classes only when that locale's flag is 1.
     */
    private List<ZnxtClassInfo> classList = new ArrayList<>();

    /**
     * Teachers of the currently chosen class; showTeacherMenu lists exactly these.
     */
    private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();

    /**
     * Shared by all four bottom menus and cleared each time one is built, so it holds only the
     * items of the menu shown last.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private List<String> abnormalOptions = new ArrayList<>();

    /**
     * Holds the text of each toggled abnormal label, in toggle order; buildExceptionTypes maps
     * these texts to numeric codes.
     */
    private List<String> selectedAbnormalTypes = new ArrayList<String>();
    /**
     * Kept index-aligned with selectedPhotos; the delete handler removes the same position from
     * both lists.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<MyPhotoInfo>();
    private List<LocalMedia> selectedPhotos = new ArrayList<LocalMedia>();
    private List<LocalMedia> selectedVideos = new ArrayList<LocalMedia>();
    /**
     * May contain an entry whose photo URL is "top", which is the grid's add button; counting and
     * upload building skip that entry.
     */
    private List<MyPhotoInfo> videoInfos = new ArrayList<MyPhotoInfo>();
    private PhotoGridAdapter photoAdapter;
    private VideoGridAdapter videoAdapter;

    @BindView(R.id.top_line)
    private View topLine;

    private String localeId;

    private String localeName;

    private String classId;

    private String className;

    private String teacherId;

    private String teacherName;

    /**
     * Reused across submit attempts; fillSubmitInfo overwrites its fields each time.
     */
    private SubmitInfo submitInfo = new SubmitInfo();
    private List<RoutineInfo> routineInfos = new ArrayList<RoutineInfo>();

    private boolean hasException = false;

    /**
     * Output of buildRoutineItems, so it is only meaningful right after fillSubmitInfo has run.
     */
    private boolean hasEmptyCustom;

    private boolean isDirty;

    private String videoApiKey;

    private String videoUserId;

    /**
     * 1 after a direct submit, 2 after the video key path; onActivityResult reads it for request
     * 10012 to decide what to return.
     */
    private int submitMode;

    /**
     * Re-read from the "isShowTip" preference on every locale pick.
     */
    private boolean showTip = true;

    private KeyValueStore keyValueStore;

    /**
     * True only while a locale with flag 1 is chosen; only then does submit require a class and a
     * teacher.
     */
    private boolean requiresClass;

    /**
     * Serializes the selected option of every routine check item; flags a "custom" option left without text.
     */
    private String buildRoutineItems() {
        // Reset on every call, so a custom option left empty on an earlier attempt stops blocking
        // once it has text.
        hasEmptyCustom = false;
        List<RoutineCheckItemJsonInfo> checkItemJsonInfos = new ArrayList<>();
        for (RoutineInfo info : routineInfos) {
            RoutineCheckItemJsonInfo checkItemJsonInfo = new RoutineCheckItemJsonInfo();
            checkItemJsonInfo.setCheckItem(info.getCheckItem());
            checkItemJsonInfo.setCheckItemId(info.getCheckItemId());
            // The break keeps only the first option with isSelected 1. An item with no selected
            // option is still added, carrying only its check item name and id.
            for (RoutineOptionInfo optionInfo : info.getOptList()) {
                if (optionInfo.getIsSelected() == 1) {

                    if (optionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        hasEmptyCustom = true;
                    }
                    checkItemJsonInfo.setOpt(optionInfo.getOpt());
                    checkItemJsonInfo.setOptDesc(optionInfo.getOptDesc());
                    checkItemJsonInfo.setOptId(optionInfo.getOptId());
                    break;
                }
            }
            checkItemJsonInfos.add(checkItemJsonInfo);
        }
        Gson gson = new Gson();
        // Yields a JSON array with one object per routine item, in routineInfos order.
        return gson.toJson(checkItemJsonInfos);
    }


    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Shared by the hardware back key and the toolbar back button.
     */
    private void handleBack() {
        if (isDirty) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void setupPhotoGrid() {
        // The grid is rebuilt with a new adapter after each change to photoInfos, instead of
        // notifying the old adapter.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(R.layout.teacher_activity_send_photo_item, photoInfos, this);
        photoList.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyPhotoInfo photoInfo = photoAdapter.getItem(position);
                // the "top" entry is the add button
                if (photoInfo.getPhotoUrl().equals("top")) {
                    // The picker is capped at 9 images and preselects the current selectedPhotos.
                    PictureLauncher.pickMultipleImages(HandOverClassActivity.this, 9, true, true, selectedPhotos);
                } else {
                    Intent intent = new Intent(HandOverClassActivity.this, PhotoAndVideoActivity.class);
                    // The viewer gets the adapter's whole list and the tapped position, so it
                    // opens at that item.
                    intent.putExtra("photoInfos", (Serializable) photoAdapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });

        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                isDirty = true;
                // Removing the same position from both lists keeps them aligned; the count then
                // shows what is left.
                selectedPhotos.remove(position);
                photoInfos.remove(position);
                photoNumTxt.setText(String.valueOf(selectedPhotos.size()));
                setupPhotoGrid();
            }
        });

    }

    private void setupVideoGrid() {
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        videoAdapter = new VideoGridAdapter(R.layout.teacher_activity_add_eval_video_item, videoInfos, this);
        videoList.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyPhotoInfo photoInfo = videoAdapter.getItem(position);
                if (photoInfo.getPhotoUrl().equals("top")) {
                    // Request code 10002 is handled in onActivityResult, which appends the first
                    // picked video.
                    PictureLauncher.pickVideosWithOptions(HandOverClassActivity.this, 1, 17, true, 10002, null);
                } else {
                    Intent intent = new Intent(HandOverClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) videoAdapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.right_finsh_img) {
                    isDirty = true;
                    videoInfos.remove(position);
                    // count videos, not the "top" add button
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
                    setupVideoGrid();
                } else if (view.getId() == R.id.video_play_img) {
                    Intent intent = new Intent(HandOverClassActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) videoAdapter.getData());
                    intent.putExtra("position", position);
                    intent.putExtra("source", 4);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * The containers are emptied first, so running this again does not duplicate rows.
     */
    private void buildRoutineViews() {
        zjWorkLay.removeAllViews();
        stuRegulationLay.removeAllViews();

        for (int i = 0; i < routineInfos.size(); i++) {
            // A one-element array lets the confirm listener below and RoutineOptionClickListener
            // share one mutable selected index per row, starting at 0.
            int[] selectedIndex = new int[1];
            RoutineInfo info = routineInfos.get(i);

            // Marks the first option selected, so buildRoutineItems, which takes the first option
            // with isSelected 1, reports it unless the user changes it.
            info.getOptList().get(0).setIsSelected(1);
            View view;
            // Rows 0 and 1 use the zj layout and title id; rows from 2 onward use the routine item
            // layout.
            if (i > 1) {
                view = LayoutInflater.from(HandOverClassActivity.this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
                ((TextView) view.findViewById(R.id.option_title_txt)).setText(info.getCheckItem());
            } else {
                view = LayoutInflater.from(HandOverClassActivity.this).inflate(R.layout.teacher_activity_class_zj_routine_item, null, false);

                ((TextView) view.findViewById(R.id.zj_option_title_txt)).setText(info.getCheckItem());
            }
            TextView optionTxt = view.findViewById(R.id.option_txt);
            View lay_custom_lay = view.findViewById(R.id.custom_lay);
            View lay_edit = view.findViewById(R.id.edit_lay);
            View bottomLine = view.findViewById(R.id.bottom_line);
            final TextView customDetailTxt = view.findViewById(R.id.custom_detail_txt);
            final EditText editTxt = view.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = view.findViewById(R.id.input_num_txt);

            Button confirmBtn = view.findViewById(R.id.confirm_btn);

            lay_custom_lay.setVisibility(View.GONE);
            optionTxt.setText(info.getOptList().get(0).getOpt());
            optionTxt.setOnClickListener(new RoutineOptionClickListener(HandOverClassActivity.this, info, lay_custom_lay, lay_edit, customDetailTxt, optionTxt, selectedIndex));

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
                public void onClick(View view) {

                    // Stores the typed text as the description of the option at selectedIndex,
                    // which RoutineOptionSelectListener sets when the custom option is picked.
                    info.getOptList().get(selectedIndex[0]).setOptDesc(editTxt.getText().toString());
                    lay_edit.setVisibility(View.GONE);
                    customDetailTxt.setVisibility(View.VISIBLE);
                    // The typed text is inserted into the znxt_change format string and the result
                    // is parsed as HTML.
                    customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
                }
            });

            // Tapping the shown description hides it and reopens the editor for changes.
            customDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDetailTxt.setVisibility(View.GONE);
                    lay_edit.setVisibility(View.VISIBLE);
                }
            });


            // Rows 0 to 2 go into zjWorkLay; later rows go into stuRegulationLay with their bottom
            // line hidden.
            if (i < 3) {
                zjWorkLay.addView(view);
            } else {
                stuRegulationLay.addView(view);
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run before hasEmptyCustom is read, because buildRoutineItems sets it here.
     */
    private void fillSubmitInfo() {
        submitInfo.setAphType(5);
        submitInfo.setPatrolHallId("");
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        // Exception codes are built only when hasException is set; onClick has already required at
        // least one selected type in that case.
        submitInfo.setExceptionType(hasException ? buildExceptionTypes() : "");
        submitInfo.setExceptionDesc(abnormalEditTxt.getText().toString());
        submitInfo.setCcvideoKeyJson("");
        submitInfo.setClassDuration("");
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        // Both lists are passed as they are, so videoInfos may still include the "top" add entry.
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        submitInfo.setCheckItemListJson(buildRoutineItems());
    }

    /**
     * 默认选中第一个班级
     */
    private void applyFirstClass() {
        // With no classes, every id is cleared and both labels are reset to prompts, so submit
        // validation stops on the class.
        if (classList != null && classList.size() > 0) {
            teacherList = classList.get(0).getLstTeacherInfo();
            if (teacherList == null) {
                teacherList = new ArrayList<>();
            }
            ZnxtClassInfo classInfo = classList.get(0);
            classId = classInfo.getClassId();
            className = classInfo.getClassName();

            classTxt.setText(className);
            // If the first class has no teachers, the teacher is left unselected.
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

    private void toggleAbnormalLable(TextView option, String text) {
        // The label's own text is the key. Deselecting only restyles the label and removes the
        // key; text already added to the description stays.
        if (selectedAbnormalTypes.contains(option.getText().toString())) {
            option.setTextColor(getResources().getColor(R.color.hint_txt));
            option.setBackgroundResource(R.drawable.shape_corner_gray);
            selectedAbnormalTypes.remove(option.getText().toString());
        } else {
            option.setTextColor(getResources().getColor(R.color.black));
            option.setBackgroundResource(R.drawable.shape_corner_yellow);
            // The type is added before the text is set, so the description watcher, which clears
            // text while no type is selected, keeps the prefix.
            selectedAbnormalTypes.add(option.getText().toString());
            if (TextUtils.isEmpty(abnormalEditTxt.getText().toString())) {
                abnormalEditTxt.setText(text);
            } else {
                // Each further type appends its prefix on a new line, e.g. "老师异常：" then "\n学生异常：".
                String endStr = abnormalEditTxt.getText().toString() + "\n" + text;
                abnormalEditTxt.setText(endStr);
            }
            // Moves the cursor to the end, after the newly added prefix.
            abnormalEditTxt.setSelection(abnormalEditTxt.getText().toString().length());
        }
    }

    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        // Responses to requests made through api and videoUploadPresenter come back to onMessage,
        // keyed by request id.
        api = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        videoUploadPresenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
        keyValueStore = new KeyValueStore();
        LinearLayout.LayoutParams sv_params = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        // The banner height is 30% of the display width; for example, 1080 px gives 324.
        sv_params.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
        topImg.setLayoutParams(sv_params);
        titleTxt.setText("交接班巡堂");
        leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.znxt_history_white));
        topLine.setVisibility(View.GONE);

        // In showAbnormalMenu only "无" means no exception; any other option sets hasException.
        abnormalOptions.add("无");
        abnormalOptions.add("有");

        // fades the toolbar from transparent to white over the first 100px of scrolling
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int alpha;
            int threshold = 100;
            float ratio;


            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the icons and title switch to white for the banner; any scroll
                // switches them to dark.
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
                if (scrollY <= threshold) {
                    // Example: scrollY 50 gives ratio 0.5 and alpha 127. Past 100 the alpha is
                    // pinned once to 255, and the alpha < 255 check avoids setting it again.
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (255 * ratio);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else if (alpha < 255) {
                    alpha = 255;
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                }

            }

        });

        abnormalEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing is rejected until a type is chosen. The clearing setText fires this
                // watcher again with empty text, which passes.
                if (!TextUtils.isEmpty(s) && selectedAbnormalTypes.size() == 0) {
                    showMessage("请先选择异常类型！");
                    abnormalEditTxt.setText("");
                }
            }
        });

        setupPhotoGrid();
        setupVideoGrid();
        setAutoDismiss(false);
        dismissDialog();
        // Starts the load chain; onMessage requests the check items once the locales arrive.
        api.getCascadeListData();
    }

    /**
     * Maps the selected abnormal types to their codes, comma separated.
     */
    private String buildExceptionTypes() {
        StringBuffer buffer = new StringBuffer();
        for (String selectedType : selectedAbnormalTypes) {
            // Any text other than these five labels adds no code.
            if (selectedType.equals("老师")) {
                buffer.append(1);
                buffer.append(",");
            } else if (selectedType.equals("学生")) {
                buffer.append(2);
                buffer.append(",");
            } else if (selectedType.equals("助教")) {
                buffer.append(3);
                buffer.append(",");
            } else if (selectedType.equals("后勤")) {
                buffer.append(4);
                buffer.append(",");
            } else if (selectedType.equals("设施")) {
                buffer.append(5);
                buffer.append(",");
            }
        }
        // Trims the trailing comma; for example, [学生, 设施] becomes "2,5," and then "2,5".
        return buffer.substring(0, buffer.length() - 1);
    }

    @OnClick({R.id.left_back_lay, R.id.right_lay, R.id.class_lay, R.id.teacher_lay, R.id.abnormal_lay, R.id.classRoom_lay, R.id.xt_submit_btn,
            R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.zj_lable_txt, R.id.hq_lable_txt, R.id.ss_lable_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_lay:
                handleBack();
                break;
            case R.id.teacher_lable_txt:
                toggleAbnormalLable(teacherLableTxt, "老师异常：");
                break;
            case R.id.stu_lable_txt:
                toggleAbnormalLable(stuLableTxt, "学生异常：");
                break;
            case R.id.zj_lable_txt:
                toggleAbnormalLable(zjLableTxt, "助教异常：");
                break;
            case R.id.hq_lable_txt:
                toggleAbnormalLable(hqLableTxt, "后勤异常：");
                break;
            case R.id.ss_lable_txt:
                toggleAbnormalLable(ssLableTxt, "设施异常：");
                break;
            case R.id.right_lay:
                Intent historyIntent = new Intent(this, ZnxtHistoryActivity.class);
                historyIntent.putExtra("from",5);
                startActivity(historyIntent);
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
            case R.id.classRoom_lay:
                showLocaleMenu();
                break;
            case R.id.xt_submit_btn:
                // Checks run in order: locale, then class and teacher only for classroom locales,
                // then exception types, then empty custom descriptions after fillSubmitInfo.
                if (TextUtils.isEmpty(localeId)) {
                    showMessage("请选择巡堂地点！");
                    return;
                }
                if (requiresClass) {
                    if (TextUtils.isEmpty(classId)) {
                        showMessage("请选择班级！");
                        return;
                    }
                    if (TextUtils.isEmpty(teacherId)) {
                        showMessage("请选择老师！");
                        return;
                    }
                }
                if (hasException && selectedAbnormalTypes.size() == 0) {
                    showMessage("至少选择一项异常类型！");
                    return;
                }
                fillSubmitInfo();
                if (hasEmptyCustom) {
                    showMessage("自定义内容不能为空！");
                    return;
                }
                // videos beside the "top" add button need the video upload key first
                if (videoInfos.size() - 1 > 0) {
                    dismissDialog();
                    // The key response arrives in onMessage as getVedioAppKey. That handler builds
                    // the video upload entries and opens the success screen instead of submitting
                    // from here.
                    videoUploadPresenter.getVideoAppKey();
                } else {
                    dismissDialog();
                    api.submitAiPatrolHallData(submitInfo);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_handover_class);
        initView();
    }

    /**
     * "是" dismisses and finishes; "否" only dismisses. The texts are set after showDialog, through
     * views found on the shown dialog.
     */
    public void showExitDialog() {
        CustomDialog customDialog = new CustomDialog(HandOverClassActivity.this).setContentLayout(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setDimAmount(0.4f).
                setOnViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).
                setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).build();
        customDialog.showDialog();
        TextView dialog_txt = customDialog.findView(R.id.dialog_txt);
        Button ok_btn = customDialog.findView(R.id.ok_btn);
        Button ok_btn_cancle = customDialog.findView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        dialog_txt.setText("编辑内容未保存，是否离开？");
    }

    public void showClassMenu() {
        final BottomMenuFragment dialog = new BottomMenuFragment();
        menuItems.clear();
        for (final ZnxtClassInfo info : classList) {
            final MenuItem item = new MenuItem();
            item.setSubtitle(info.getClassName());
            item.setTag(info.getClassId());
            item.setZnxtTeacherList(info.getLstTeacherInfo());
            // Picking a class takes that class's teacher list and defaults to its first teacher.
            // With no teachers, the earlier teacher fields are left as they were.
            item.setListener(new MenuItemClickListener(dialog, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    isDirty = true;
                    teacherList = item.getZnxtTeacherList();
                    classId = item.getTag();
                    className = item.getSubtitle();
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
        dialog.setMenuItems(menuItems);
        dialog.show(this.getFragmentManager(), "ZnxtListActivity");
    }

    public void showAbnormalMenu() {
        final BottomMenuFragment dialog = new BottomMenuFragment();
        menuItems.clear();
        for (final String info : abnormalOptions) {
            final MenuItem item = new MenuItem();
            item.setSubtitle(info);

            item.setListener(new MenuItemClickListener(dialog, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    isDirty = true;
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
            menuItems.add(item);
        }
        dialog.setMenuItems(menuItems);
        dialog.show(this.getFragmentManager(), "ZnxtListActivity");
    }

    public void showLocaleMenu() {
        final BottomMenuFragment dialog = new BottomMenuFragment();
        menuItems.clear();
        for (final ZnxtLocaleInfo info : localeList) {
            final MenuItem item = new MenuItem();
            item.setSubtitle(info.getLocaleName());
            item.setTag(info.getLocaleId());
            // The locale's room flag is stored in the item id and read on pick; the patrolHallId
            // stored in the title is not read here.
            item.setId(info.getIsroomFlag());
            item.setTitle(info.getPatrolHallId());
            item.setZnxtClassList(info.getLstClassInfo());
            item.setListener(new MenuItemClickListener(dialog, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    isDirty = true;
                    localeId = item.getTag();
                    localeName = item.getSubtitle();
                    classRoomTxt.setText(localeName);
                    // Re-read on each pick, so ticking the tip dialog's checkbox takes effect on
                    // the next classroom pick.
                    showTip = keyValueStore.getBoolean("isShowTip", true);
                    // 1 marks a classroom: class, teacher and routine checks apply
                    if (item.getId() == 1) {
                        requiresClass = true;
                        classList = item.getZnxtClassList();
                        classLay.setVisibility(View.VISIBLE);
                        teacherLay.setVisibility(View.VISIBLE);
                        routineLay.setVisibility(View.VISIBLE);
                        applyFirstClass();
                        if (showTip) {
                            showTipDialog();
                        }
                    } else {
                        requiresClass = false;
                        // INVISIBLE hides the class and teacher rows but keeps their space. The
                        // ids are cleared, so the submission carries empty class and teacher
                        // values.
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
        dialog.setMenuItems(menuItems);
        dialog.show(this.getFragmentManager(), "ZnxtListActivity");
    }

    public void showTeacherMenu() {
        final BottomMenuFragment dialog = new BottomMenuFragment();
        menuItems.clear();
        // Lists only the current class's teachers, as set by applyFirstClass or showClassMenu.
        for (final ZnxtTeacherInfo info : teacherList) {
            final MenuItem item = new MenuItem();
            item.setSubtitle(info.getTeacherName());
            item.setTag(info.getTeacherId());
            item.setId(info.getCourseType());
            item.setListener(new MenuItemClickListener(dialog, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    isDirty = true;
                    teacherName = item.getSubtitle();
                    teacherId = item.getTag();
                    teacherNameTxt.setText(teacherName);
                }
            });
            menuItems.add(item);
        }
        dialog.setMenuItems(menuItems);
        dialog.show(this.getFragmentManager(), "ZnxtListActivity");
    }

    public void showTipDialog() {
        CustomDialog customDialog = new CustomDialog(HandOverClassActivity.this).setContentLayout(R.layout.layout_dialog_znxt_tip).setWidthRatio(0.7f).setDimAmount(0.4f).
                setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).build();
        customDialog.showDialog();
        CheckBox checkBox = customDialog.findView(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Storing false under "isShowTip" stops showLocaleMenu from showing this
                    // dialog on later picks.
                    keyValueStore.putBoolean("isShowTip", false);
                } else {
                    keyValueStore.putBoolean("isShowTip", true);
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getCascadeListData:
                if (handleResult(msg)) {
                    InfoResult<List<ZnxtLocaleInfo>> result = (InfoResult<List<ZnxtLocaleInfo>>) msg.obj;
                    localeList = result.getData();
                    // Check items are requested only after the locales have loaded, so routine
                    // rows are built after the cascade is in place.
                    api.getAiPatrolHallCheckItem(5);
                }
                break;
            case R.id.submitAiPatrolHallData:
                refresh();
                if (handleResult(msg)) {
                    if (handleResult(msg)) {

                        // Mode 1 marks a direct submit; the success screen's OK result, under
                        // request 10012, finishes with a plain OK.
                        submitMode = 1;
                        Intent intent = new Intent(this, EvalSuccessActivity.class);
                        intent.putExtra("from",5);
                        startActivityForResult(intent, 10012);

                    }
                }
                break;
            case R.id.getAiPotralHallCheckItem:
                refresh();
                if (handleResult(msg)) {
                    InfoResult<List<RoutineInfo>> result = (InfoResult<List<RoutineInfo>>) msg.obj;
                    routineInfos = result.getData();
                    // A null list becomes empty, so buildRoutineItems and later loops still run.
                    if (routineInfos != null) {
                        buildRoutineViews();
                    } else {
                        routineInfos = new ArrayList<RoutineInfo>();
                    }
                }
                break;
            case R.id.getVedioAppKey:
                refresh();
                if (handleResult(msg)) {
                    InfoResult<CCVideoInfo> result = (InfoResult<CCVideoInfo>) msg.obj;
                    CCVideoInfo auth = result.getData();
                    videoApiKey = auth.getApiKey();
                    videoUserId = auth.getUserId();
                    // Cleared first, so repeated key responses do not pile up upload entries.
                    submitInfo.getZnxtVideoInfos().clear();
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (!videoInfos.get(i).getPhotoUrl().equals("top")) {
                            ZnxtVideoInfo videoInfo = new ZnxtVideoInfo();
                            // The upload id is the entry's position in videoInfos with "top"
                            // skipped, so ids need not be consecutive.
                            videoInfo.setUploadId(i);
                            videoInfo.setCategoryId("YOUR_CC_VIDEO_CATEGORY_ID");
                            videoInfo.setUserID(videoUserId);
                            videoInfo.setCallBack("https://patrol.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                            videoInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
                            videoInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                            submitInfo.getZnxtVideoInfos().add(videoInfo);
                        }
                    }
                    // Mode 2 makes onActivityResult return submitInfo and the API key to the
                    // caller, instead of submitting here.
                    submitMode = 2;
                    Intent intent = new Intent(this, EvalSuccessActivity.class);
                    intent.putExtra("from",5);
                    startActivityForResult(intent, 10012);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    isDirty = true;
                    // The picker result replaces both photo lists, so they mirror the latest
                    // selection rather than adding to it.
                    selectedPhotos = PictureSelector.obtainMultipleResult(data);
                    photoInfos.clear();
                    for (LocalMedia info : selectedPhotos) {
                        MyPhotoInfo photoInfo = new MyPhotoInfo();
                        photoInfo.setPhotoUrl(info.getPath());
                        photoInfo.setPhotoType("1");
                        photoInfo.setLocal(true);
                        photoInfos.add(photoInfo);
                    }
                    photoNumTxt.setText(String.valueOf(photoInfos.size()));
                    setupPhotoGrid();
                    break;
                case 10002:
                    isDirty = true;
                    if (data != null) {
                        selectedVideos = PictureSelector.obtainMultipleResult(data);
                        // Drops the "top" add entry before appending; only the first picked video
                        // is used.
                        for (MyPhotoInfo info : videoInfos) {
                            if (info.getPhotoUrl().equals("top")) {
                                videoInfos.remove(info);
                                break;
                            }
                        }
                        MyPhotoInfo photoInfo = new MyPhotoInfo();
                        photoInfo.setPhotoUrl(selectedVideos.get(0).getPath());
                        photoInfo.setVideoImageUrl(selectedVideos.get(0).getPath());
                        photoInfo.setPhotoType("2");
                        photoInfo.setCheckStatus(1);
                        photoInfo.setLocal(true);
                        videoInfos.add(photoInfo);
                        // With the add entry removed, the list size equals the number of videos.
                        videoNumTxt.setText(String.valueOf(videoInfos.size()));
                        setupVideoGrid();
                    } else {
                        showMessage("没有数据");
                    }
                    break;
                case 10012:
                    // Mode 2 returns submitInfo as a Parcelable together with the API key;
                    // otherwise only OK is returned. Either way this screen then closes.
                    if (submitMode == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("submitInfo", submitInfo);
                        bundle.putString("apiKey", videoApiKey);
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
}
