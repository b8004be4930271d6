/*
 * Lets a teacher edit a saved pre-class patrol record and submit it again. initView reads a
 * ZnxtDetailInfo from the intent, and loadDetail restores from it the locale, the first class and
 * teacher, the routine check rows, the exception labels and the photo and video grids.
 * applyFirstClass asks the server for the class's student count. The reply in onMessage builds the
 * absence choices, then restores or clears the saved counts depending on classChangedFlag.
 * Attendance, preview, hand-in and correction counts are ints where -1 means unset, and each is
 * rated against the students left after absences. On submit, fillSubmitInfo gathers the form into
 * submitInfo, which is either sent straight to the server or, when local videos exist, returned to
 * the caller together with a video key.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.before;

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
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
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
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtStuCntInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtTeacherInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.comment.adapter.ParentPhotoAdapter;
import com.brinevan.ccschool.ui.comment.adapter.ParentPhotoVideoAdapter;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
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
 * Screen state lives in the fields below and is shared by the menu, picker and media callbacks.
 * dataChanged is set by those callbacks and decides whether leaving asks for confirmation.
 */
public class EditBeforeClassActivity extends MyBasicActivty {

    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.right_img)
    private ImageView rightImg;
    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.top_line)
    private View topLine;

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

    @BindView(R.id.statistics_lay)
    private View statisticsLay;

    @BindView(R.id.routine_lay)
    private View routineLay;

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

    @BindView(R.id.absence_txt)
    private TextView absenceTxt;
    @BindView(R.id.absence_rate_txt)
    private TextView absenceRateTxt;


    @BindView(R.id.preview_txt)
    private TextView previewTxt;
    @BindView(R.id.preview_rate_txt)
    private TextView previewRateTxt;

    @BindView(R.id.submit_txt)
    private TextView submitTxt;
    @BindView(R.id.submit_rate_txt)
    private TextView submitRateTxt;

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

    @BindView(R.id.come_lay)
    private LinearLayout comeLay;

    @BindView(R.id.class_dg_lay)
    private LinearLayout classDgLay;

    @BindView(R.id.hardware_lay)
    private LinearLayout hardwareLay;

    @BindView(R.id.work_change_txt)
    private TextView workChangeTxt;
    @BindView(R.id.work_change_rate_txt)
    private TextView workChangeRateTxt;

    /**
     * Ids and names of the current locale, class and teacher. They start from the first entries in
     * detailInfo, and fillSubmitInfo sends them.
     */
    private String classId;
    private String className;
    private String teacherId;
    private String teacherName;
    private String localeId;
    private String localeName;

    private SchoolApiRequest schoolApi;
    private VideoUploadPresenter videoUploadPresenter;

    /**
     * localeList comes from detailInfo or a cascade reply, classList from the first locale, and
     * teacherList from the chosen class. The class and teacher menus are built from the last two.
     */
    private List<ZnxtLocaleInfo> localeList = new ArrayList<>();
    private List<ZnxtClassInfo> classList = new ArrayList<>();
    private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();

    /**
     * All three bottom menus reuse this list, so each show method clears it before adding its
     * items.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Choices of the exception menu. Picking the text 无 is what turns exceptions off.
     */
    private List<String> abnormalOptions = new ArrayList<>();
    /**
     * Holds the shown texts of the highlighted exception labels, not codes. buildExceptionTypes
     * maps these texts back to codes 1 to 5, so the label texts must match the strings it
     * compares.
     */
    private List<String> selectedAbnormalTypes = new ArrayList<>();

    /**
     * photoInfos backs the photo grid and holds both server entries (isLocal false) and picked
     * entries (isLocal true). localPhotos is the picker's own list, which is handed back to the
     * picker as the current selection.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();
    private List<LocalMedia> localPhotos = new ArrayList<>();

    /**
     * Each video pick result replaces localVideos. At submit, its size alone decides whether a
     * video key is fetched first.
     */
    private List<LocalMedia> localVideos = new ArrayList<>();
    private List<MyPhotoInfo> videoInfos = new ArrayList<>();

    /**
     * absenceOptions is 请选择 followed by 0人 up to the student count. remainingOptions has the same
     * shape up to the students left after absences, and it feeds the other three pickers.
     */
    private List<String> absenceOptions = new ArrayList<>();
    private List<String> remainingOptions = new ArrayList<>();

    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;

    /**
     * Mirrors the exception menu. When it is false, the submitted type is empty even if labels are
     * still highlighted.
     */
    private boolean hasException = false;

    private String videoApiKey;
    private String videoUserId;

    /**
     * These are floats so that dividing a count by them keeps the fraction. For example, 30 / 36f
     * gives 0.833 rather than 0.
     */
    private float studentCount;
    private float remainingNum;

    /**
     * -1 marks a figure that the user has not chosen or that was reset. fillSubmitInfo sends these
     * values unchanged.
     */
    private int absentNum = -1;
    private int previewNum = -1;
    private int handinNum = -1;
    private int handinRate = -1;
    private int previewRate = -1;
    private int attendRate = -1;
    private int correctNum = -1;
    private int correctRate = -1;

    /**
     * Ids of server media removed in this session, each followed by a comma, for example
     * "id1,id2,". They are sent as the delete keys on submit.
     */
    private StringBuffer deletePhotoKeys;
    private StringBuffer deleteVideoKeys;

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_before_class);
    }

    private void initView() {
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        // Replies to requests made through these two objects arrive in onMessage, keyed by
        // message.what.
        this.schoolApi = createLogic(new SchoolApiRequest(this));
        this.videoUploadPresenter = createLogic(new VideoUploadPresenter(this));
        deletePhotoKeys = new StringBuffer();
        deleteVideoKeys = new StringBuffer();

        // Replaces the default empty detailInfo. A missing extra leaves it null, and loadDetail
        // then fills nothing.
        detailInfo = getIntent().getParcelableExtra("detailInfo");

        titleTxt.setText("课前巡堂");
        leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
        rightImg.setVisibility(View.INVISIBLE);
        topLine.setVisibility(View.GONE);

        abnormalOptions.add("无");
        abnormalOptions.add("有");


        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll distance in pixels over which the toolbar fades from clear to opaque white.
            // alpha and ratio keep their values between callbacks.
            int threshold = 100; // 根据实际需求调整阈值
            int alpha = 0;//初始化透明度为0
            float ratio = 0f;//初始化比率

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top, the white back icon and white title sit over the transparent
                // bar. Any scroll switches to dark ones and shows the divider.
                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);

                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }

                // Within the threshold, alpha follows the scroll. For example, scrollY 50 gives
                // ratio 0.5 and alpha 127.
                if (scrollY <= threshold) {
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (255 * ratio); // 0-100px 透明度从0-255
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255)); // 255,255,255即白色，alpha为透明度
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else if (alpha < 255) {
                    alpha = 255;
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255)); // 255,255,255即白色，alpha为透明度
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
            public void afterTextChanged(Editable editable) {
                // Typing a description before any exception label is chosen is undone. setText("")
                // re-enters this method with empty text, which passes the check, so it does not
                // loop.
                if (!TextUtils.isEmpty(editable)&&selectedAbnormalTypes.size() == 0) {
                    showMessage("请先选择异常类型！");
                    abnormalEditTxt.setText("");
                }
            }
        });
        // loadDetail fills the form last. It sets the saved exception text only after adding a
        // type, so this watcher keeps that text.
        loadDetail();
    }

    public void loadDetail() {
        // Returns before touching any view when no record was passed, so the form keeps its layout
        // defaults.
        if (detailInfo == null) {
            return;
        }
        classRoomTxt.setCompoundDrawables(null, null, null, null);
        localeList = detailInfo.getLstCascadeData();
        if (localeList == null || localeList.size() <= 0) {
            return;
        }
        // Only the first locale of the cascade data is used, and its room flag decides whether the
        // class sections apply.
        ZnxtLocaleInfo localeInfo = localeList.get(0);
        this.localeId = localeInfo.getLocaleId();
        this.localeName = localeInfo.getLocaleName();
        classRoomTxt.setText(localeName);
        //等于1就是班级
        if (localeInfo.getIsroomFlag() == 1) {
            // For a classroom, the class list is taken from this locale and the class, teacher,
            // statistics and routine sections are shown and filled.
            classList = localeInfo.getLstClassInfo();
            classLay.setVisibility(View.VISIBLE);
            teacherLay.setVisibility(View.VISIBLE);
            statisticsLay.setVisibility(View.VISIBLE);
            routineLay.setVisibility(View.VISIBLE);

            // applyFirstClass starts the student-count request, so the count-based fields are
            // filled later in onMessage, not here.
            applyFirstClass();
            buildRoutineItems();


        } else {
            // The class and teacher rows become INVISIBLE and keep their space, while the
            // statistics and routine sections are GONE.
            classLay.setVisibility(View.INVISIBLE);
            teacherLay.setVisibility(View.INVISIBLE);

            statisticsLay.setVisibility(View.GONE);
            routineLay.setVisibility(View.GONE);

        }
        // A saved flag of 1 turns exceptions on and opens the detail area. Otherwise the area
        // stays hidden and hasException stays false.
        if (detailInfo.getHasExceptionFlag() == 1) {
            hasException = true;
            abnormalTxt.setText("有");
            abnormalDetailLay.setVisibility(View.VISIBLE);
            // The saved type is a comma list of codes such as "2,5". Each code highlights its
            // label and adds the label's text to the selection, the reverse of
            // buildExceptionTypes. A non-numeric entry makes parseInt throw, and numbers outside 1
            // to 5 are skipped.
            String[] exceptionTypes = detailInfo.getExceptionType().split(",");
            for (int i = 0; i < exceptionTypes.length; i++) {
                String str = exceptionTypes[i];
                switch (Integer.parseInt(str)) {
                    case 1:
                        teacherLableTxt.setTextColor(getResources().getColor(R.color.black));
                        teacherLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                        selectedAbnormalTypes.add(teacherLableTxt.getText().toString());
                        break;
                    case 2:
                        stuLableTxt.setTextColor(getResources().getColor(R.color.black));
                        stuLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                        selectedAbnormalTypes.add(stuLableTxt.getText().toString());
                        break;
                    case 3:
                        zjLableTxt.setTextColor(getResources().getColor(R.color.black));
                        zjLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                        selectedAbnormalTypes.add(zjLableTxt.getText().toString());
                        break;
                    case 4:
                        hqLableTxt.setTextColor(getResources().getColor(R.color.black));
                        hqLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                        selectedAbnormalTypes.add(hqLableTxt.getText().toString());
                        break;
                    case 5:
                        ssLableTxt.setTextColor(getResources().getColor(R.color.black));
                        ssLableTxt.setBackgroundResource(R.drawable.shape_corner_yellow);
                        selectedAbnormalTypes.add(ssLableTxt.getText().toString());
                        break;
                }
                abnormalEditTxt.setText(detailInfo.getExceptionDesc());
            }
        } else {
            abnormalDetailLay.setVisibility(View.GONE);
        }

        // Media are loaded for every kind of locale, after the class sections.
        loadPhotoInfos();
        loadVideoInfos();

    }

    /**
     * Builds one row view per saved check item, so the three containers are emptied first.
     */
    private void buildRoutineItems() {
        comeLay.removeAllViews();
        classDgLay.removeAllViews();
        hardwareLay.removeAllViews();

        for (int i = 0; i < detailInfo.getCheckedItemList().size(); i++) {
            //当前编辑的选项下标，供监听器共享
            final int[] selectedIndex = new int[1];
            RoutineInfo info = detailInfo.getCheckedItemList().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
            TextView optionTxt = view.findViewById(R.id.option_txt);
            TextView optionTitleTxt = view.findViewById(R.id.option_title_txt);
            View customLay = view.findViewById(R.id.custom_lay);
            View editLay = view.findViewById(R.id.edit_lay);
            View bottom_line = view.findViewById(R.id.bottom_line);
            TextView customDetailTxt = view.findViewById(R.id.custom_detail_txt);
            EditText editTxt = view.findViewById(R.id.edit_txt);
            TextView inputNumTxt = view.findViewById(R.id.input_num_txt);

            Button confirmBtn = view.findViewById(R.id.confirm_btn);

            // The custom area starts hidden and opens only for a saved option that has a
            // description.
            customLay.setVisibility(View.GONE);

            optionTitleTxt.setText(info.getCheckItem());
            // Shows the first option flagged as selected. selectedIndex moves off its default 0
            // only when that option carries a description.
            for (int j = 0; j < info.getOptList().size(); j++) {
                RoutineOptionInfo optionInfo = info.getOptList().get(j);
                if (optionInfo.getIsSelected() == 1) {
                    optionTxt.setText(optionInfo.getOpt());
                    if (!TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        customLay.setVisibility(View.VISIBLE);
                        editLay.setVisibility(View.GONE);
                        customDetailTxt.setVisibility(View.VISIBLE);
                        customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), optionInfo.getOptDesc())));
                        selectedIndex[0] = j;
                    }
                    break;
                }
            }
            // OptionClickListener receives the row's views and the shared index, so its pop-up can
            // switch this row between a plain option and the custom editor.
            optionTxt.setOnClickListener(new OptionClickListener(this, info, customLay, editLay, customDetailTxt, optionTxt, selectedIndex));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the typed text on the option at selectedIndex, then shows it formatted
                    // through znxt_change. The index is 0 unless a saved description or a 自定义 pick
                    // in the pop-up moved it.
                    info.getOptList().get(selectedIndex[0]).setOptDesc(editTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    customDetailTxt.setVisibility(View.VISIBLE);
                    customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
                }
            });

            editTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Shows the current length of the typed text as a character counter.
                    inputNumTxt.setText(String.valueOf(editable.toString().length()));
                }
            });
            customDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reopens the editor, seeded with the shown text minus its last two characters
                    // and trimmed. This relies on how znxt_change wraps the description.
                    editTxt.setText(customDetailTxt.getText().toString().substring(0, customDetailTxt.getText().toString().length() - 2).trim());
                    customDetailTxt.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });

            // Rows 0 and 1 go to comeLay, rows 2 to 4 to classDgLay, and the rest to hardwareLay,
            // where the row's bottom line is hidden. The split follows the order of
            // getCheckedItemList.
            if (i < 2) {
                comeLay.addView(view);
            } else if (i < 5) {
                classDgLay.addView(view);
            } else {
                hardwareLay.addView(view);
                bottom_line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One reused object that fillSubmitInfo overwrites before each submit. detailInfo below is
     * replaced in initView with the record that was passed in.
     */
    private SubmitInfo submitInfo = new SubmitInfo();
    private ZnxtDetailInfo detailInfo = new ZnxtDetailInfo();
    /**
     * Set by menu, picker and media changes. handleBack asks before leaving when it is true.
     */
    private boolean dataChanged;

    private void fillSubmitInfo() {
        // This screen sends type 1, and the patrol record id comes from the loaded detail.
        submitInfo.setAphType(1);
        submitInfo.setPatrolHallId(detailInfo.getPatrolHallId());
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        // buildExceptionTypes is called only when exceptions are on. The description is sent
        // either way.
        submitInfo.setExceptionType(hasException ? buildExceptionTypes() : "");
        submitInfo.setExceptionDesc(abnormalEditTxt.getText().toString());
        submitInfo.setDeleteVideoKeys(deleteVideoKeys.toString());
        submitInfo.setDeleteFileKeys(deletePhotoKeys.toString());
        // This screen sends the class duration empty.
        submitInfo.setClassDuration("");
        submitInfo.setPatrolClassId(classId);
        submitInfo.setPatrolTeacherId(teacherId);
        submitInfo.setPatrolTeacherName(teacherName);
        submitInfo.setAbsentStuNum(absentNum);
        submitInfo.setPreviewStuNum(previewNum);
        submitInfo.setHandinStuNum(handinNum);
        submitInfo.setAttendStuRate(attendRate);
        submitInfo.setPreviewStuRate(previewRate);
        submitInfo.setHandinStuRate(handinRate);
        submitInfo.setPhotoInfos(photoInfos);
        submitInfo.setVideoInfos(videoInfos);
        submitInfo.setCorrectStuNum(correctNum);
        submitInfo.setCorrectStuRate(correctRate);
        // Keep this call here, because buildCheckItemJson also sets customDescEmpty, which the
        // submit handler reads right after fillSubmitInfo.
        submitInfo.setCheckItemListJson(buildCheckItemJson());
    }

    /**
     * True after buildCheckItemJson when a selected 自定义 option has no description. Submit stops
     * when it is set.
     */
    private boolean customDescEmpty;

    /**
     * Serialises one entry per check item, using the first option whose isSelected is 1. An item
     * with no selected option is still added, with only its name and id. For example, an item
     * whose selected option is 自定义 with an empty description yields that entry and also sets
     * customDescEmpty.
     */
    private String buildCheckItemJson() {
        // Reset on each build so that an earlier empty custom option does not block a later
        // submit.
        customDescEmpty = false;
        List<RoutineCheckItemJsonInfo> lstJsonData = new ArrayList<>();

        for (RoutineInfo info : detailInfo.getCheckedItemList()) {
            RoutineCheckItemJsonInfo jsonInfo = new RoutineCheckItemJsonInfo();
            jsonInfo.setCheckItem(info.getCheckItem());
            jsonInfo.setCheckItemId(info.getCheckItemId());

            for (RoutineOptionInfo optionInfo : info.getOptList()) {
                if (optionInfo.getIsSelected() != 1) {
                    continue;
                }
                if (optionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(optionInfo.getOptDesc())) {
                    customDescEmpty = true;
                }

                jsonInfo.setOpt(optionInfo.getOpt());
                jsonInfo.setOptDesc(optionInfo.getOptDesc());
                jsonInfo.setOptId(optionInfo.getOptId());
                break;
            }

            lstJsonData.add(jsonInfo);
        }

        return new Gson().toJson(lstJsonData);
    }


    /**
     * Maps each selected label text to its code and joins the codes. For example, [学生, 设施] builds
     * "2,5," and returns "2,5". Texts outside the five are skipped. The substring cuts the
     * trailing comma, so at least one known text must be present, or the substring throws.
     */
    private String buildExceptionTypes() {
        StringBuffer stringBuffer = new StringBuffer();
        for (String str : selectedAbnormalTypes) {
            if (str.equals("老师")) {
                stringBuffer.append(1);
                stringBuffer.append(",");
            } else if (str.equals("学生")) {
                stringBuffer.append(2);
                stringBuffer.append(",");
            } else if (str.equals("助教")) {
                stringBuffer.append(3);
                stringBuffer.append(",");
            } else if (str.equals("后勤")) {
                stringBuffer.append(4);
                stringBuffer.append(",");
            } else if (str.equals("设施")) {
                stringBuffer.append(5);
                stringBuffer.append(",");
            }
        }

        return stringBuffer.substring(0, stringBuffer.length() - 1);
    }

    /**
     * Each call builds a fresh fragment and items, and the picked text goes straight into
     * abnormalTxt. Picking 无 hides the detail area but keeps the highlighted labels and the
     * description text.
     */
    public void showAbnormalMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String str : abnormalOptions) {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(str);
            menuItem.setMenuItemClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    dataChanged = true;
                    abnormalTxt.setText(menuItem.getText());
                    if (menuItem.getText().equals("无")) {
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

    /**
     * Selects the first class and its first teacher, then requests their student count.
     * classChangedFlag is still 0 here, so the reply restores the saved figures. When the first
     * class lists no teacher, the teacher is left unselected and no count is requested. With no
     * classes, all selections fall back to the 选择 prompts.
     */
    private void applyFirstClass() {
        if (classList != null && classList.size() > 0) {
            teacherList = classList.get(0).getLstTeacherInfo();
            if (teacherList == null) {
                teacherList = new ArrayList<ZnxtTeacherInfo>();
            }
        }else {
            classId = "";
            className = "";
            teacherId = "";
            teacherName = "";
            classTxt.setText("选择班级");
            teacherNameTxt.setText("选择老师");
            teacherList.clear();
            return;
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
            schoolApi.getClassReferenceData(classId, teacherId, teacherInfo.getCourseType());
        } else {
            teacherId = "";
            teacherName = "";
            teacherNameTxt.setText("选择老师");
        }

    }

    /**
     * Picking a class takes its first teacher and requests that pair's student count.
     * classChangedFlag 1 makes the reply clear the saved counts instead of restoring them. Picking
     * a class without teachers updates only the class id, the name and the teacher list, and
     * leaves the teacher fields and counts as they were.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtClassInfo info : classList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(info.getClassName());
            menuItem.setItemId(info.getClassId());
            menuItem.setTeacherList(info.getLstTeacherInfo());
            menuItem.setMenuItemClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    dataChanged = true;

                    teacherList = menuItem.getTeacherList();
                    classId = menuItem.getItemId();
                    className = menuItem.getText();

                    classTxt.setText(className);

                    if (teacherList != null && teacherList.size() > 0) {
                        teacherName = teacherList.get(0).getTeacherName();
                        teacherId = teacherList.get(0).getTeacherId();
                        teacherNameTxt.setText(teacherName);
                        classChangedFlag = 1;
                        schoolApi.getClassReferenceData(classId, teacherId, teacherList.get(0).getCourseType());
                    }

                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");

    }

    /**
     * Lists teacherList as last set by applyFirstClass or a class pick. Any pick requests the
     * count again with classChangedFlag 1, so the counts are cleared.
     */
    public void showTeacherMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtTeacherInfo info : teacherList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(info.getTeacherName());
            menuItem.setItemId(info.getTeacherId());
            menuItem.setCourseType(info.getCourseType());
            menuItem.setMenuItemClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    dataChanged = true;

                    teacherName = menuItem.getText();
                    teacherId = menuItem.getItemId();
                    teacherNameTxt.setText(teacherName);
                    classChangedFlag = 1;
                    schoolApi.getClassReferenceData(classId, teacherId, menuItem.getCourseType());
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * 选择类型
     *
     * @param options
     * @param type    0:缺勤学生 1:上交学生 2:预习学生 3:修改学生
     */
    private void showOptionPicker(List<String> options, final int type) {
        // A new picker is built on each call, bound to this list and type, and the caller then
        // shows it. options1 is the index into options, so index 0 returns 请选择, which every apply
        // method treats as a reset.
        pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String str = options.get(options1);
                // Any confirmed pick counts as a change, even picking the same value again.
                dataChanged = true;
                switch (type) {
                    case 0:
                        applyAbsence(str);
                        break;
                    case 1:
                        applySubmit(str);

                        break;
                    case 2:
                        applyPreview(str);

                        break;
                    case 3:
                        applyWorkChange(str);

                        break;
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView tvCancle = v.findViewById(R.id.cancle_btn);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the wheel's current index to onOptionsSelect above
                        // before the picker closes. Cancel only closes it.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        }).setContentTextSize(18).setLineSpacingMultiplier(2.0f).setDividerColor(getResources().getColor(R.color.transparent)).setDividerType(WheelView.DividerType.WRAP).isCenterLabel(false).build();
        //条件选择器添加条件
        pickerView.setPicker(options);
    }

    /**
     * Parses a value like "30人" by dropping its last character, so the value must end in exactly
     * one non-digit. Example: with 36 students remaining, choosing 30 gives 30 / 36f * 100 = 83.3,
     * which is cast to 83 and shown green because it is at least 80. A value above remainingNum
     * resets the field, and applyAbsence relies on this when absences rise.
     */
    private void applyPreview(String str) {
        if (str.equals("请选择") || TextUtils.isEmpty(str)) {
            resetPreview();
            return;
        }
        previewNum = Integer.parseInt(str.substring(0, str.length() - 1));

        if (previewNum > remainingNum) {
            resetPreview();
            return;
        }
        previewRate = (int) (previewNum / remainingNum * 100.0F);//除数一定要是小数

        if (previewRate >= 80) {
            previewRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
            previewRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        previewTxt.setText(str);
        previewRateTxt.setText(String.format("%d%%", previewRate));
    }

    /**
     * Same steps as applyPreview, for the hand-in count and rate.
     */
    private void applySubmit(String str) {
        if (str.equals("请选择") || TextUtils.isEmpty(str)) {
            resetSubmit();
            return;
        }
        handinNum = Integer.parseInt(str.substring(0, str.length() - 1));
        if (handinNum > remainingNum) {
            resetSubmit();
            return;
        }
        handinRate = (int) (handinNum / remainingNum * 100.0F);//除数一定要是小数
        if (handinRate >= 80) {
            submitRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
            submitRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        submitTxt.setText(str);
        submitRateTxt.setText(String.format("%d%%", handinRate));
    }

    /**
     * Same steps as applyPreview, for the corrected count and rate.
     */
    private void applyWorkChange(String str) {
        if (str.equals("请选择") || TextUtils.isEmpty(str)) {
            resetWorkChange();
            return;
        }
        correctNum = Integer.parseInt(str.substring(0, str.length() - 1));
        if (correctNum > remainingNum) {
            resetWorkChange();
            return;
        }
        correctRate = (int) (correctNum / remainingNum * 100.0F);//除数一定要是小数

        if (correctRate >= 80) {
            workChangeRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
            workChangeRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        workChangeTxt.setText(str);
        workChangeRateTxt.setText(String.format("%d%%", correctRate));
    }

    /**
     * Example: 40 students and "4人" give absentNum 4, remainingNum 36 and attendRate 36 / 40 * 100
     * = 90. 请选择 or empty text clears all four figures, since the other three depend on this one.
     */
    private void applyAbsence(String str) {
        if (str.equals("请选择") || TextUtils.isEmpty(str)) {
            resetAllSelections();
            return;
        }
        absentNum = Integer.parseInt(str.substring(0, str.length() - 1));

        remainingNum = studentCount - absentNum;//计算剩余人数

        attendRate = (int) (remainingNum / studentCount * 100.0F);
        absenceTxt.setText(str);
        if (attendRate >= 80) {
            absenceRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
            absenceRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        absenceRateTxt.setText(String.format("%d%%", attendRate));

        // Rebuilds the choices for the other three pickers as 请选择, then 0人 up to remainingNum人.
        remainingOptions.clear();
        remainingOptions.add("请选择");
        for (int i = 0; i <= remainingNum; i++) {
            remainingOptions.add(i + "人");
        }
        // Re-rates the other three figures against the new remaining count, using their shown
        // text. A shown 请选择 resets the figure, and a count now above the remaining students is
        // cleared.
        applyPreview(previewTxt.getText().toString());
        applySubmit(submitTxt.getText().toString());
        applyWorkChange(workChangeTxt.getText().toString());

    }

    /**
     * The only path that puts absenceTxt back to 请选择, which the click handler checks before
     * opening the other three pickers.
     */
    private void resetAllSelections() {
        absenceTxt.setText("请选择");
        previewTxt.setText("请选择");
        submitTxt.setText("请选择");
        workChangeTxt.setText("请选择");
        absenceRateTxt.setText("-");
        absenceRateTxt.setTextColor(getResources().getColor(R.color.black));
        previewRateTxt.setText("-");
        previewRateTxt.setTextColor(getResources().getColor(R.color.black));
        submitRateTxt.setText("-");
        submitRateTxt.setTextColor(getResources().getColor(R.color.black));
        workChangeRateTxt.setText("-");
        workChangeRateTxt.setTextColor(getResources().getColor(R.color.black));

        absentNum = -1;
        attendRate = -1;
        previewNum = -1;
        previewRate = -1;
        handinNum = -1;
        handinRate = -1;
        correctNum = -1;
        correctRate = -1;
    }

    /**
     * Each of these three methods clears one figure back to unset and leaves the other figures
     * alone.
     */
    private void resetPreview() {
        previewNum = -1;
        previewRate = -1;
        previewTxt.setText("请选择");
        previewRateTxt.setText("-");
        previewRateTxt.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetSubmit() {
        handinNum = -1;
        handinRate = -1;
        submitTxt.setText("请选择");
        submitRateTxt.setText("-");
        submitRateTxt.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetWorkChange() {
        correctNum = -1;
        correctRate = -1;
        workChangeTxt.setText("请选择");
        workChangeRateTxt.setText("-");
        workChangeRateTxt.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Stays 0 until the user picks a class or teacher, then stays 1 for the rest of the screen.
     * The count reply reads it to choose between restoring the saved figures and clearing them.
     */
    private int classChangedFlag = 0;

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);

        switch (message.what) {

            case R.id.getCascadeListData:
                //级联数据
                if (handleResult(message)) {
                    localeList = ((InfoResult) message.obj).getRawListData();
                }

                break;
            case R.id.getClassReferenceData:
                //班级学生人数
                if (handleResult(message)) {
                    // The count is stored as a float. The list starts with 请选择 at index 0 and then
                    // offers 0人 up to studentCount人, so 40 students give 42 entries.
                    ZnxtStuCntInfo stuCntInfo = (ZnxtStuCntInfo) ((InfoResult) message.obj).getData();
                    studentCount = stuCntInfo.getStudentCnt();
                    absenceOptions.clear();
                    absenceOptions.add("请选择");
                    for (int i = 0; i <= studentCount; i++) {
                        absenceOptions.add(i + "人");
                    }

                    // On first load, the saved figures from detailInfo are replayed with absence
                    // first, so remainingNum is set before the others are checked against it.
                    if (classChangedFlag == 0) {
                        applyAbsence(detailInfo.getAbsentStuNum());
                        applyPreview(detailInfo.getPreviewStuNum());
                        applySubmit(detailInfo.getHandinStuNum());
                        applyWorkChange(detailInfo.getCorrectStuNum());
                    } else {
                        resetAllSelections();
                    }
                }
                break;
            case R.id.submitAiPatrolHallData:
                //智能巡堂修改
                if (handleResult(message)) {
                    if (handleResult(message)) {
                        showMessage("巡堂修改完成");
                        // RESULT_OK with no data tells the caller that the edit was saved
                        // directly.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
                break;
            case R.id.getVedioAppKey:
                // refresh is called before the result check, whatever the outcome of the key
                // request.
                refresh();
                if (handleResult(message)) {
                    showMessage("巡堂修改完成");
                    CCVideoInfo info = (CCVideoInfo) ((InfoResult) message.obj).getData();
                    videoApiKey = info.getApiKey();
                    videoUserId = info.getUserId();

                    // Rebuilds the upload list from scratch so that a repeated submit does not
                    // duplicate entries.
                    submitInfo.getZnxtVideoInfos().clear();
                    for (int j = 0; j < videoInfos.size(); j++) {
                        // Skips the add tile and server videos. Each local video keeps its index
                        // in videoInfos as its uploadId.
                        if (videoInfos.get(j).getPhotoUrl().equals("top")
                                || !videoInfos.get(j).isLocal()) {
                            continue;
                        }
                        ZnxtVideoInfo znxtVideoInfo = new ZnxtVideoInfo();
                        znxtVideoInfo.setUploadId(j);
                        znxtVideoInfo.setCategoryId("YOUR_CATEGORY_ID");
                        znxtVideoInfo.setUserID(videoUserId);
                        znxtVideoInfo.setCallBack("https://api.patrol.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
                        znxtVideoInfo.setVideoPath(videoInfos.get(j).getPhotoUrl());
                        znxtVideoInfo.setVideoCoverPath(videoInfos.get(j).getVideoImageUrl());

                        submitInfo.getZnxtVideoInfos().add(znxtVideoInfo);
                    }

                    // The caller receives submitInfo and the API key through the result, instead
                    // of this screen submitting. This path runs only when local videos were
                    // chosen.
                    Bundle mbundle = new Bundle();
                    mbundle.putParcelable("submitInfo", submitInfo);
                    mbundle.putString("apiKey", videoApiKey);
                    Intent mIntent = new Intent();
                    mIntent.putExtras(mbundle);

                    setResult(Activity.RESULT_OK, mIntent);

                    finish();
                }


                break;

        }
    }

    /**
     * The button labelled 是 (ok_btn) closes the dialog and leaves the screen. The button labelled
     * 否 (ok_btn_cancle) only closes the dialog. The texts are set on the shown dialog's views.
     */
    public void showLeaveDialog() {
        CustomDialog leaveDialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.4f)
                .setOnViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window dialogWindow, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                    @Override
                    public void onClick(Window dialogWindow, Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        leaveDialog.display();
        TextView txtDialog = leaveDialog.getView(R.id.dialog_txt);
        Button cancleBtn = leaveDialog.getView(R.id.ok_btn);
        Button submitBtn = leaveDialog.getView(R.id.ok_btn_cancle);
        cancleBtn.setText("是");
        submitBtn.setText("否");
        txtDialog.setText("编辑内容未保存，是否离开？");
    }

    /**
     * Text edits, routine option picks and label toggles do not set dataChanged, so on their own
     * they leave without asking.
     */
    private void handleBack() {
        if (dataChanged) {
            showLeaveDialog();
        }else {
            finish();
        }
    }

    @OnClick({R.id.left_back_lay, R.id.class_lay, R.id.teacher_lay, R.id.abnormal_lay, R.id.absence_txt, R.id.preview_txt, R.id.submit_txt, R.id.work_change_txt, R.id.xt_submit_btn, R.id.stu_lable_txt, R.id.ss_lable_txt, R.id.teacher_lable_txt, R.id.zj_lable_txt, R.id.hq_lable_txt})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_back_lay:

                handleBack();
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
            case R.id.absence_txt:
                showOptionPicker(absenceOptions, 0);
                // showOptionPicker only builds the picker, so it is shown here.
                pickerView.show();
                break;
            case R.id.preview_txt:
                // Preview, hand-in and correction are limited by the students left after absences,
                // so their pickers open only once absence is chosen.
                if (absenceTxt.getText().toString().equals("请选择")) {
                    showMessage("请先选择缺勤学生！");
                    return;
                }
                showOptionPicker(remainingOptions, 2);
                pickerView.show();
                break;
            case R.id.submit_txt:
                if (absenceTxt.getText().toString().equals("请选择")) {
                    showMessage("请先选择缺勤学生！");
                    return;
                }
                showOptionPicker(remainingOptions, 1);
                pickerView.show();
                break;
            case R.id.work_change_txt:
                if (absenceTxt.getText().toString().equals("请选择")) {
                    showMessage("请先选择缺勤学生！");
                    return;
                }
                showOptionPicker(remainingOptions, 3);
                pickerView.show();
                break;
            case R.id.xt_submit_btn:
                // localeId is set only in loadDetail, after a non-empty cascade list, so the
                // get(0) in the classroom check below is reached only when that list has an entry.
                if (TextUtils.isEmpty(localeId)) {
                    showMessage("请选择巡堂地点！");
                    return;
                }
                // With exceptions on, at least one label must be highlighted, so
                // buildExceptionTypes gets a non-empty list.
                if (hasException && selectedAbnormalTypes.size() == 0) {
                    showMessage("至少选择一项异常类型！");
                    return;
                }
                //班级巡堂
                if(absentNum == -1 && detailInfo.getLstCascadeData().get(0).getIsroomFlag() == 1){
                    showMessage("请选择缺勤学生！");
                    return;
                }
                // fillSubmitInfo runs before the custom check because building the check item JSON
                // is what sets customDescEmpty.
                fillSubmitInfo();

                if(customDescEmpty){
                    showMessage("自定义内容不能为空！");
                    return;
                }
                // With local videos, the key is fetched first and the caller does the upload and
                // submit. Otherwise the record goes straight to the server. Both replies arrive in
                // onMessage.
                if (localVideos.size() > 0) {
                    showLoadingDialog();
                    videoUploadPresenter.getVideoAppKey();
                } else {
                    showLoadingDialog();
                    schoolApi.submitAiPatrolHallData(submitInfo);
                }

                break;
            case R.id.teacher_lable_txt:
                // Each label toggles itself and, when switched on, adds its prefix line to the
                // description.
                toggleAbnormalTag(teacherLableTxt, "老师异常：");

                break;
            case R.id.stu_lable_txt:
                toggleAbnormalTag(stuLableTxt, "学生异常：");
                break;

            case R.id.zj_lable_txt:
                toggleAbnormalTag(zjLableTxt, "助教异常：");
                break;

            case R.id.hq_lable_txt:
                toggleAbnormalTag(hqLableTxt, "后勤异常：");
                break;
            case R.id.ss_lable_txt:
                toggleAbnormalTag(ssLableTxt, "设施异常：");
                break;

        }
    }

    /**
     * Selection is keyed by the label's shown text. Switching a label on appends its prefix on a
     * new line, or sets it when the box is empty, and moves the cursor to the end. Switching it
     * off only greys the label and leaves any text in place.
     */
    private void toggleAbnormalTag(TextView txtView, String text) {
        if (selectedAbnormalTypes.contains(txtView.getText().toString())) {
            txtView.setTextColor(getResources().getColor(R.color.hint_txt));
            txtView.setBackgroundResource(R.drawable.shape_corner_gray);
            selectedAbnormalTypes.remove(txtView.getText().toString());
        } else {
            txtView.setTextColor(getResources().getColor(R.color.black));
            txtView.setBackgroundResource(R.drawable.shape_corner_yellow);
            selectedAbnormalTypes.add(txtView.getText().toString());
            if (TextUtils.isEmpty(abnormalEditTxt.getText().toString())) {
                abnormalEditTxt.setText(text);
            } else {
                String result = abnormalEditTxt.getText().toString() + "\n" + text;
                abnormalEditTxt.setText(result);
            }
            abnormalEditTxt.setSelection(abnormalEditTxt.getText().toString().length());
        }
    }

    /**
     * Adds every server image as a remote entry of type 1. loadDetail runs once, so these go into
     * the empty list.
     */
    private void loadPhotoInfos() {
        for (WorkImageInfo info : detailInfo.getImageInfoModel()) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            photoInfo.setPhotoUrl(info.getUf_imageUrl());
            photoInfo.setPhotoId(info.getUf_imageFileid());
            photoInfo.setPhotoType("1");
            photoInfo.setLocal(false);
            photoInfos.add(photoInfo);
        }

        photoNumTxt.setText(String.format("%d", photoInfos.size()));
        setupPhotoGrid();
    }

    /**
     * Server videos keep their key as both url and id, so deleting one sends that key in
     * deleteVideoKeys.
     */
    private void loadVideoInfos() {
        for (WorkVideoInfo info : detailInfo.getVideoInfoModel()) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            photoInfo.setPhotoUrl(info.getUf_ccvideoKey());
            photoInfo.setVideoImageUrl(info.getUf_videoCover());
            photoInfo.setCheckStatus(info.getUf_checkStatus());
            photoInfo.setPhotoId(info.getUf_ccvideoKey());
            photoInfo.setLocal(false);

            photoInfo.setPhotoType("2");
            videoInfos.add(photoInfo);
        }
        videoNumTxt.setText(String.valueOf(videoInfos.size()));
        setupVideoGrid();
    }

    /**
     * A fresh adapter and fresh listeners are set on every call over the shared photoInfos list,
     * so each add or delete rebuilds the grid.
     */
    public void setupPhotoGrid() {
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        ParentPhotoAdapter parentPhotoAdapter = new ParentPhotoAdapter(R.layout.activity_work_detail_file_item, photoInfos, this, 9);
        photoList.setAdapter(parentPhotoAdapter);

        parentPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An item whose url is "top" acts as the add tile and opens the multi-picker. Any
                // other item opens the viewer with the whole list and its position.
                if (parentPhotoAdapter.getItem(position).getPhotoUrl().equals("top")) {
                    //打开多选界面
                    int remoteCount = 0;
                    for (MyPhotoInfo info : photoInfos) {
                        if (!info.isLocal()) {
                            remoteCount++;
                        }
                    }
                    // localPhotos is passed to the picker and the photo result handler replaces
                    // the local entries with every returned photo, so they are not counted here.
                    PictureLauncher.pickMultipleImages(EditBeforeClassActivity.this, (10 - remoteCount), true, true, localPhotos);
                } else {
                    Intent bookintent = new Intent(EditBeforeClassActivity.this, PhotoAndVideoActivity.class);
                    bookintent.putExtra("photoInfos", (Serializable) parentPhotoAdapter.getData());
                    bookintent.putExtra("position", position);
                    bookintent.putExtra("source", 4);
                    startActivity(bookintent);

                }
            }
        });

        parentPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dataChanged = true;
                // A local photo is also dropped from localPhotos, so the picker no longer has it
                // as selected. For a server photo, its id is queued for deletion instead.
                if (parentPhotoAdapter.getItem(position).isLocal()) {
                    //从本地图片中删除第一张路径相同的
                    Iterator<LocalMedia> iterator = localPhotos.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia temp = iterator.next();
                        if (temp.getPath().equals(parentPhotoAdapter.getItem(position).getPhotoUrl())) {
                            iterator.remove();
                            break;
                        }
                    }


                } else {
                    //网络图片
                    deletePhotoKeys.append(parentPhotoAdapter.getItem(position).getPhotoId()).append(",");
                }
                // photoInfos is changed before the rebuild so that the new adapter shows the
                // change.
                photoInfos.remove(position);
                setupPhotoGrid();
                photoNumTxt.setText(String.format("%d", parentPhotoAdapter.getData().size() - 1));

            }
        });
    }

    /**
     * Same rebuild pattern as the photo grid, over videoInfos. The add tile opens a single-video
     * pick, whose result comes back as request 10002.
     */
    public void setupVideoGrid() {
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        ParentPhotoVideoAdapter videoItemAdapter = new ParentPhotoVideoAdapter(R.layout.activity_work_detail_file_item, videoInfos, this, 3);
        videoList.setAdapter(videoItemAdapter);

        videoItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (videoItemAdapter.getItem(position).getPhotoUrl().equals("top")) {
                    PictureLauncher.pickVideosWithOptions(EditBeforeClassActivity.this, 1, 17, true, 10002, null);
                } else {
                    Intent bookintent = new Intent(EditBeforeClassActivity.this, PhotoAndVideoActivity.class);
                    bookintent.putExtra("photoInfos", (Serializable) videoItemAdapter.getData());
                    bookintent.putExtra("position", position);
                    bookintent.putExtra("source", 4);
                    startActivity(bookintent);

                }
            }
        });

        videoItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dataChanged = true;
                // Only server videos are queued for deletion. A local video is just dropped from
                // the grid.
                if (!videoItemAdapter.getItem(position).isLocal()) {
                    //网络视频
                    deleteVideoKeys.append(videoItemAdapter.getItem(position).getPhotoId()).append(",");
                }
                videoInfos.remove(position);
                setupVideoGrid();
                videoNumTxt.setText(String.format("%d", videoItemAdapter.getData().size() - 1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Only the first returned video is added, as a local entry whose cover is its own
            // path. The "top" tile is removed first, and earlier entries stay.
            case 10002:
                dataChanged = true;
                if (data != null) {
                    localVideos = PictureSelector.obtainMultipleResult(data);
                    //删除上传图标
                    Iterator<MyPhotoInfo> iterator = videoInfos.iterator();
                    while (iterator.hasNext()) {
                        MyPhotoInfo info = iterator.next();
                        if (info.getPhotoUrl().equals("top")) {
                            // Removing through the list rather than the iterator works here only
                            // because the loop breaks straight after.
                            videoInfos.remove(info);
                            break;
                        }
                    }

                    MyPhotoInfo photoInfo = new MyPhotoInfo();

                    photoInfo.setPhotoUrl(localVideos.get(0).getPath());
                    photoInfo.setVideoImageUrl(localVideos.get(0).getPath());
                    photoInfo.setPhotoType("2");
                    photoInfo.setCheckStatus(1);
                    photoInfo.setLocal(true);
                    videoInfos.add(photoInfo);
                    videoNumTxt.setText(String.format("%d", videoInfos.size()));
                    setupVideoGrid();
                } else {
                    showMessage("没有数据");
                }
                break;
            // Photo pick result: the picker returns the full local selection, so every local entry
            // and the add tile are removed, and then each returned photo is added back after the
            // server photos.
            case 188:
                dataChanged = true;
                if (data != null) {
                    localPhotos = PictureSelector.obtainMultipleResult(data);
                    //删除上传图标
                    Iterator<MyPhotoInfo> iterator = photoInfos.iterator();
                    while (iterator.hasNext()) {
                        MyPhotoInfo info = iterator.next();
                        if (info.getPhotoUrl().equals("top") || info.isLocal()) {
                            iterator.remove();
                        }
                    }
                    for (LocalMedia localMedia : localPhotos) {
                        MyPhotoInfo photoInfo = new MyPhotoInfo();
                        photoInfo.setPhotoUrl(localMedia.getPath());
                        photoInfo.setPhotoType("1");
                        photoInfo.setLocal(true);
                        photoInfos.add(photoInfo);
                    }
                    photoNumTxt.setText(String.format("%d", photoInfos.size()));
                    setupPhotoGrid();
                } else {
                    showMessage("没有数据");
                }
                break;
        }
    }

    /**
     * System back uses the same unsaved-change check as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }
}
