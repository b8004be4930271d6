/*
 * Drives the after-class patrol form. On start it loads the locale cascade of locales, their
 * classes and each class's teachers, then the routine check items, and builds one row per item.
 * The user picks a locale, class and teacher through bottom menus, enters spot-check counts
 * through number pickers, marks abnormal types, and attaches photos and a video, all held in
 * shared fields. On submit, fillSubmitInfo copies that state into one SubmitInfo, which is either
 * posted directly or, when videos exist, returned to the caller after a video key is fetched.
 * dataChanged decides whether leaving asks for confirmation.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.after;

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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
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
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtStuCntInfo;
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

/**
 * 课后巡堂界面
 */
public class AfterClassActivity extends MyBasicActivty {

    /**
     * Toolbar container: initView pads it for the status bar, and the scroll listener fades its
     * white background in.
     */
    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.right_img)
    private ImageView rightImg;

    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;

    @BindView(R.id.znxt_top_img)
    private ImageView topImg;
    @BindView(R.id.class_lay)
    private View classLay;
    @BindView(R.id.class_txt)
    private TextView classTxt;
    @BindView(R.id.teacher_lay)
    private View teacherLay;
    @BindView(R.id.teacher_name_txt)
    private TextView teacherNameTxt;
    @BindView(R.id.class_room_txt)
    private TextView classRoomTxt;
    @BindView(R.id.check_lay)
    private View checkLay;
    @BindView(R.id.abnormal_txt)
    private TextView abnormalTxt;
    /**
     * Shown only while the abnormal menu holds its second option; it contains the type tags and
     * the description field.
     */
    @BindView(R.id.abnormal_detal_lay)
    private View abnormalDetailLay;

    /**
     * Five toggle tags. Their displayed text is what toggleAbnormalTag stores in selectedAbnormals
     * and what buildExceptionTypes maps to numeric codes.
     */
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
    @BindView(R.id.photo_num_txt)
    private TextView photoNumTxt;

    @BindView(R.id.photo_list)
    private RecyclerView photoList;
    @BindView(R.id.video_num_txt)
    private TextView videoNumTxt;

    @BindView(R.id.video_list)
    private RecyclerView videoList;
    /**
     * Filled from the class reference response; its text is submitted as the teaching material.
     */
    @BindView(R.id.teaching_material_txt)
    private TextView teachingMaterialTxt;
    /**
     * Opens the spot-check count picker. The three mastery pickers below stay locked while that
     * count is zero.
     */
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
     * Holds the five group containers that buildRoutineViews fills; hidden for locales whose room
     * flag is not 1.
     */
    @BindView(R.id.routine_lay)
    private View routineLay;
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
    @BindView(R.id.top_line)
    private View topLine;

    private SchoolApiRequest presenter;

    private VideoUploadPresenter uploadPresenter;

    private KeyValueStore prefs;

    /**
     * Locale cascade from getCascadeListData. Each locale carries its class list, and each class
     * carries its teacher list.
     */
    private List<ZnxtLocaleInfo> localeList = new ArrayList<>();

    /**
     * Classes of the chosen locale; replaced whenever a locale with room flag 1 is picked.
     */
    private List<ZnxtClassInfo> classList = new ArrayList<>();

    /**
     * Teachers of the chosen class. It becomes an empty list when there are no classes, so the
     * teacher menu then shows nothing.
     */
    private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();

    /**
     * Item list shared by all four bottom menus; each show method clears it before refilling.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Routine check items from the server. Row listeners mutate their option objects in place, and
     * buildCheckItemJson reads them back.
     */
    private List<RoutineInfo> routineList = new ArrayList<>();

    /**
     * Entries of the abnormal yes/no menu; picking the first one means no abnormality.
     */
    private List<String> abnormalOptions = new ArrayList<>();

    /**
     * Texts of the tag views currently toggled on. While it is empty, the description field
     * rejects any typed text.
     */
    private List<String> selectedAbnormals = new ArrayList<>();

    /**
     * Photo grid data, index-aligned with localPhotos because onActivityResult builds one entry
     * per picked item.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();

    /**
     * Last picker result, passed back as the preselection when the photo picker reopens.
     */
    private List<LocalMedia> localPhotos = new ArrayList<>();

    private List<LocalMedia> localVideos = new ArrayList<>();

    /**
     * Video grid data. It may contain an entry whose URL is "top"; that entry is the add tile and
     * is left out of counts and uploads.
     */
    private List<MyPhotoInfo> videoInfos = new ArrayList<>();

    private PhotoGridAdapter photoAdapter;

    private VideoGridAdapter videoAdapter;

    private String localeId;

    private String localeName;

    private String classId;

    private String className;

    private String teacherId;

    private String teacherName;

    /**
     * Video service key set by the getVedioAppKey response and returned to the caller together
     * with submitInfo.
     */
    private String apiKey;

    private String userId;

    /**
     * One request object reused across submit attempts; fillSubmitInfo overwrites its fields each
     * time.
     */
    private SubmitInfo submitInfo = new SubmitInfo();

    /**
     * True while the abnormal menu shows its second option; it makes at least one tag mandatory on
     * submit.
     */
    private boolean hasException = false;

    /**
     * Whether to show the locale tip dialog. It is reread from the prefs key isShowTip at each
     * locale choice.
     */
    private boolean showTip = true;

    /**
     * Rebuilt by showNumberPicker on each use; its finish button reads the selection back through
     * returnData.
     */
    private OptionsPickerView<String> pickerView;

    /**
     * Choices for the current picker, rebuilt by fillNumberOptions.
     */
    private List<String> numberOptions = new ArrayList<>();

    /**
     * Number of students in the chosen class, from the reference response; it is the upper bound
     * for the spot-check count.
     */
    private int studentCount;

    /**
     * Spot-check size, where 0 means none is chosen. The pickers never let the three mastery
     * counts below sum above it.
     */
    private int checkStuNum;

    private int masterWellNum;

    private int masterPartNum;

    private int masterNoNum;

    /**
     * Integer percentage of well-mastered students among those spot-checked, set by the
     * well-mastered picker.
     */
    private int passRate;

    /**
     * 1 after a direct submit succeeds and 2 after the video-key path; it decides what
     * onActivityResult returns for request 10012.
     */
    private int submitType;

    /**
     * Set by edits made through menus, pickers and deletions; when true, back navigation asks
     * before leaving.
     */
    private boolean dataChanged;

    /**
     * True when the chosen locale has room flag 1; class and teacher then become mandatory on
     * submit.
     */
    private boolean needClass;

    /**
     * Set by buildCheckItemJson when a selected custom option has no text, and checked right after
     * fillSubmitInfo.
     */
    private boolean customOptionEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_after_class);
        initView();
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * Wires the presenters, header visuals, scroll fade and description guard, and draws the empty
     * media grids. It then starts the load chain behind a loading indicator, and onMessage
     * continues that chain.
     */
    private void initView() {

        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);

        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        uploadPresenter = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));

        prefs = new KeyValueStore();
        // The header image height is 30 percent of the screen width; for example, 1080 px wide
        // gives 324 px.
        int height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImg.getLayoutParams();
        params.height = height;
        topImg.setLayoutParams(params);
        // Starts in the at-top state, with the white history icon and the divider hidden, matching
        // the listener's scrollY 0 branch.
        titleTxt.setText("课后巡堂");
        topImg.setBackgroundResource(R.drawable.znxt_kh_bg);
        rightImg.setImageDrawable(getResources().getDrawable(R.drawable.znxt_history_white));
        topLine.setVisibility(View.GONE);
        // The handler in showAbnormalMenu compares each choice against the first entry to decide
        // there is no abnormality.
        abnormalOptions.add("无");
        abnormalOptions.add("有");
        passRateTxt.setTextColor(getResources().getColor(R.color.black));
        passRateTxt.setText("-");
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Listener-local state that persists across callbacks, so alpha remembers whether full
            // opacity was already applied.
            int alpha = 0;
            float ratio = 0f;
            int maxScroll = 100;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the header shows white icons over the image; any scroll switches
                // to dark icons and shows the divider.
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
                // 工具栏随滚动渐变为不透明
                if (scrollY <= maxScroll) {
                    // Linear fade over the first 100 px: scrollY 40 gives a ratio of 0.4 and an
                    // alpha of 102.
                    ratio = (float) scrollY / maxScroll;
                    alpha = (int) (ratio * 255);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // Past 100 px the color is set to opaque once; later callbacks skip it because
                    // alpha is already 255.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing is undone while no abnormal tag is selected. toggleAbnormalTag adds the
                // tag before writing its prefix, so its own setText passes this check.
                if (!TextUtils.isEmpty(s) && selectedAbnormals.size() == 0) {
                    showToast("请先选择异常类型！");
                    abnormalEdit.setText("");
                }
            }
        });

        refreshPhotos();
        refreshVideos();

        // The first load cannot be cancelled; each response branch in onMessage dismisses the
        // indicator.
        setLoadingCancelable(false);

        showLoading();
        // Starts the chain: the cascade response requests the check items with type 4, and that
        // response builds the routine rows.
        presenter.getCascadeListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // A new photo pick replaces the previous set entirely, so photoInfos is rebuilt
                // from scratch with every entry marked local and typed "1".
                localPhotos = PictureSelector.obtainMultipleResult(data);
                photoInfos.clear();
                for (LocalMedia item : localPhotos) {
                    MyPhotoInfo photoInfo = new MyPhotoInfo();
                    photoInfo.setPhotoUrl(item.getPath());
                    photoInfo.setPhotoType("1");
                    photoInfo.setLocal(true);
                    photoInfos.add(photoInfo);
                }
                photoNumTxt.setText(String.valueOf(photoInfos.size()));
                refreshPhotos();
            } else if (requestCode == 10002) {
                if (data != null) {
                    // Only the first selected video is used. The "top" entry is removed before
                    // appending, so the new video becomes the last entry.
                    localVideos = PictureSelector.obtainMultipleResult(data);
                    for (MyPhotoInfo photoInfo : videoInfos) {
                        if (photoInfo.getPhotoUrl().equals("top")) {
                            videoInfos.remove(photoInfo);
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
                    videoNumTxt.setText(String.valueOf(videoInfos.size()));
                    refreshVideos();
                } else {
                    showToast("没有数据");
                }
            } else if (requestCode == 10012) {
                // submitType 2 is the video path, where the form was not posted here, so
                // submitInfo and apiKey go back to the caller in the result bundle. Either way the
                // activity then closes.
                if (submitType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("submitInfo", submitInfo);
                    bundle.putString("apiKey", apiKey);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        }
    }

    /**
     * Recreates the layout manager and adapter over the shared photoInfos list on each call and
     * rebinds both listeners; it is called after every change.
     */
    private void refreshPhotos() {
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(R.layout.teacher_activity_send_photo_item, photoInfos, this);
        photoList.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyPhotoInfo photoInfo = photoAdapter.getItem(position);
                // The "top" entry is the add tile: it opens a multi-image picker limited to 9 with
                // localPhotos preselected. Any other entry opens the viewer at that position.
                if (photoInfo.getPhotoUrl().equals("top")) {
                    PictureLauncher.pickMultipleImages(AfterClassActivity.this, 9, true, true, localPhotos);
                } else {
                    Intent intent = new Intent(AfterClassActivity.this, PhotoAndVideoActivity.class);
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
                // A deletion removes the same position from both lists, which relies on them being
                // index-aligned; the count is then read from localPhotos.
                dataChanged = true;
                localPhotos.remove(position);
                photoInfos.remove(position);
                photoNumTxt.setText(String.valueOf(localPhotos.size()));
                refreshPhotos();
            }
        });
    }

    /**
     * Uses the same rebuild-per-change pattern as refreshPhotos, over videoInfos.
     */
    private void refreshVideos() {
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setNestedScrollingEnabled(false);
        videoAdapter = new VideoGridAdapter(R.layout.teacher_activity_add_eval_video_item, videoInfos, this);
        videoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                MyPhotoInfo photoInfo = videoAdapter.getItem(position);
                if (photoInfo.getPhotoUrl().equals("top")) {
                    // Request code 10002 matches the branch in onActivityResult that appends the
                    // chosen video.
                    PictureLauncher.pickVideosWithOptions(AfterClassActivity.this, 1, 17, true, 10002, null);
                } else {
                    Intent intent = new Intent(AfterClassActivity.this, PhotoAndVideoActivity.class);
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
                switch (view.getId()) {
                    case R.id.right_finsh_img:
                        // For example, [video, top] gives 1, [video, video] gives 2, and an empty
                        // list leaves num at 0.
                        int num = 0;
                        dataChanged = true;
                        videoInfos.remove(position);
                        // 数量不计入添加按钮项
                        for (MyPhotoInfo info : videoInfos) {
                            if (info.getPhotoUrl().equals("top")) {
                                num = videoInfos.size() - 1;
                                break;
                            } else {
                                num = videoInfos.size();
                            }
                        }
                        videoNumTxt.setText(String.valueOf(num));
                        refreshVideos();
                        break;
                    // The play button opens the same viewer as tapping the tile itself.
                    case R.id.video_play_img:
                        Intent intent = new Intent(AfterClassActivity.this, PhotoAndVideoActivity.class);
                        intent.putExtra("photoInfos", (Serializable) videoAdapter.getData());
                        intent.putExtra("position", position);
                        intent.putExtra("source", 4);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds all routine rows from routineList. Each row gets a one-element selectedIndex array
     * shared by its option listener and its confirm button, so confirm writes the typed text into
     * whichever custom option was picked last. Rows go into groups by position (0-1, 2-3, 4-5, 6,
     * and 7 onward), and the last group hides the row divider.
     */
    private void buildRoutineViews() {
        comeLay.removeAllViews();
        classDgLay.removeAllViews();
        zjWorkLay.removeAllViews();
        disciplineLay.removeAllViews();
        hardwareLay.removeAllViews();
        for (int i = 0; i < routineList.size(); i++) {
            int[] selectedIndex = new int[1];
            final RoutineInfo info = routineList.get(i);
            // Preselecting option 0 gives buildCheckItemJson a selection even if the user never
            // opens the row.
            info.getOptList().get(0).setIsSelected(1);
            View view = null;
            // Rows 4 and 5 use a separate layout whose title view has a different id.
            if (i >= 4 && i <= 5) {
                view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_class_zj_routine_item, null, false);
                TextView textView = view.findViewById(R.id.zj_option_title_txt);
                textView.setText(info.getCheckItem());
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
                TextView textView = view.findViewById(R.id.option_title_txt);
                textView.setText(info.getCheckItem());
            }
            final TextView optionTxt = view.findViewById(R.id.option_txt);
            final View customLay = view.findViewById(R.id.custom_lay);
            final View editLay = view.findViewById(R.id.edit_lay);
            final View bottomLine = view.findViewById(R.id.bottom_line);
            final TextView customDetailTxt = view.findViewById(R.id.custom_detail_txt);
            final EditText editTxt = view.findViewById(R.id.edit_txt);
            final TextView inputNumTxt = view.findViewById(R.id.input_num_txt);
            final Button confirmBtn = view.findViewById(R.id.confirm_btn);
            customLay.setVisibility(View.GONE);
            optionTxt.setText(info.getOptList().get(0).getOpt());
            // Tapping the option text opens the option popup; the choice is applied by
            // RoutineOptionSelectListener.
            optionTxt.setOnClickListener(new OptionClickListener(this, info, customLay, editLay, customDetailTxt, optionTxt, selectedIndex));
            editTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Live character count of the custom text.
                    inputNumTxt.setText(String.valueOf(s.toString().length()));
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the text on the option at selectedIndex, then swaps the editor for a
                    // summary built from the znxt_change format string.
                    info.getOptList().get(selectedIndex[0]).setOptDesc(editTxt.getText().toString());
                    editLay.setVisibility(View.GONE);
                    customDetailTxt.setVisibility(View.VISIBLE);
                    customDetailTxt.setText(Html.fromHtml(String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
                }
            });

            customDetailTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Tapping the summary reopens the editor with its previous text still in
                    // place.
                    customDetailTxt.setVisibility(View.GONE);
                    editLay.setVisibility(View.VISIBLE);
                }
            });
            // For 9 rows: rows 0-1 go to comeLay, 2-3 to classDgLay, 4-5 to zjWorkLay, 6 to
            // disciplineLay, and 7-8 to hardwareLay.
            if (i < 2) {
                comeLay.addView(view);
            } else if (i < 4) {
                classDgLay.addView(view);
            } else if (i < 6) {
                zjWorkLay.addView(view);
            } else if (i < 7) {
                disciplineLay.addView(view);
            } else {
                hardwareLay.addView(view);
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Confirms leaving with unsaved edits: the confirm button finishes the activity, while the
     * cancel button only closes the dialog.
     */
    public void showLeaveDialog() {
        CustomDialog customDialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.7F).setDimAmount(0.4F).setOnViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {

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
        customDialog.show();
        TextView dialogTxt = customDialog.findView(com.brinevan.ccschool.R.id.dialog_txt);
        Button okBtn = customDialog.findView(R.id.ok_btn);
        Button cancel = customDialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancel.setText("否");
        dialogTxt.setText("编辑内容未保存，是否离开？");
    }

    /**
     * Picking any entry other than the first shows the detail section and sets hasException.
     * Picking the first hides it, but the toggled tags stay in selectedAbnormals.
     */
    public void showAbnormalMenu() {
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String str : abnormalOptions) {
            MenuItem item = new MenuItem();
            item.setSubtitle(str);
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {

                @Override
                public void onMenuItemClick(View clickedView, MenuItem menuItem) {
                    dataChanged = true;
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
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Each menu item carries its class id in the tag and that class's teachers, so the handler
     * needs no lookup. A pick defaults to the class's first teacher and requests its reference
     * data; with no teachers, the teacher fields are cleared and no request is sent.
     */
    public void showClassMenu() {
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtClassInfo info : classList) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getClassName());
            item.setTag(info.getClassId());
            item.setZnxtTeacherList(info.getLstTeacherInfo());
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem menuItem) {
                    dataChanged = true;
                    teacherList = menuItem.getZnxtTeacherList();
                    classId = menuItem.getTag();
                    className = menuItem.getSubtitle();
                    classTxt.setText(className);
                    if (teacherList != null && teacherList.size() > 0) {
                        teacherName = teacherList.get(0).getTeacherName();
                        teacherId = teacherList.get(0).getTeacherId();
                        teacherNameTxt.setText(teacherName);
                        presenter.getClassReferenceData(classId, teacherId, teacherList.get(0).getCourseType());
                    } else {
                        teacherId = "";
                        teacherName = "";
                        teacherNameTxt.setText("选择老师");
                    }
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * The item id holds the locale's room flag and the tag holds its id, with the class list
     * carried along. Flag 1 shows the class, teacher, check and routine sections, preselects
     * through applyClassChoice and may show the tip. Any other flag hides those sections and
     * clears the class and teacher fields, so submit skips their checks.
     */
    public void showLocaleMenu() {
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtLocaleInfo info : localeList) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getLocaleName());
            item.setTag(info.getLocaleId());
            item.setId(info.getIsroomFlag());
            item.setTitle(info.getPatrolHallId());
            item.setZnxtClassList(info.getLstClassInfo());
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem menuItem) {
                    dataChanged = true;
                    localeId = menuItem.getTag();
                    localeName = menuItem.getSubtitle();
                    classRoomTxt.setText(localeName);
                    // The preference is read at each choice, so ticking the box in one tip dialog
                    // suppresses later ones.
                    showTip = prefs.getBoolean("isShowTip", true);
                    if (menuItem.getId() == 1) {
                        needClass = true;
                        classList = menuItem.getZnxtClassList();
                        classLay.setVisibility(View.VISIBLE);
                        teacherLay.setVisibility(View.VISIBLE);
                        checkLay.setVisibility(View.VISIBLE);
                        routineLay.setVisibility(View.VISIBLE);
                        applyClassChoice();
                        if (showTip) {
                            showTipDialog();
                        }
                    } else {
                        needClass = false;
                        // INVISIBLE keeps the class and teacher rows' space, while GONE collapses
                        // the check and routine sections.
                        classLay.setVisibility(View.INVISIBLE);
                        teacherLay.setVisibility(View.INVISIBLE);
                        checkLay.setVisibility(View.GONE);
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
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * Lists the teachers of the current class. The item id carries the course type, which is
     * passed with the class and teacher ids to getClassReferenceData; its response resets the
     * counters.
     */
    public void showTeacherMenu() {
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (ZnxtTeacherInfo info : teacherList) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getTeacherName());
            item.setTag(info.getTeacherId());
            item.setId(info.getCourseType());
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem menuItem) {
                    dataChanged = true;
                    teacherName = menuItem.getSubtitle();
                    teacherId = menuItem.getTag();
                    teacherNameTxt.setText(teacherName);
                    presenter.getClassReferenceData(classId, teacherId, menuItem.getId());
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
    }

    /**
     * The checkbox writes isShowTip as the inverse of its checked state, and showLocaleMenu reads
     * that value on the next locale choice.
     */
    public void showTipDialog() {
        CustomDialog customDialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_znxt_tip).setWidthRatio(0.7F).setDimAmount(0.4F).setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {

            @Override
            public void onClick(Window window, Dialog dialog) {
                dialog.dismiss();
            }
        }).build();
        customDialog.show();
        CheckBox checkBox = customDialog.findView(R.id.checkbox);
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
     * Single click dispatcher for all views listed in the annotation.
     */
    @OnClick({R.id.right_lay, R.id.abnormal_lay, R.id.classRoom_lay, R.id.class_lay, R.id.teacher_lay,
            R.id.left_back_lay, R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.zj_lable_txt, R.id.hq_lable_txt,
            R.id.ss_lable_txt, R.id.xt_submit_btn, R.id.check_stu_cnt_txt, R.id.master_stu_cnt_txt,
            R.id.partly_mastered_txt, R.id.un_mastered_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_lay:
                handleBackPress();
                break;
            case R.id.right_lay:
                Intent intent = new Intent(this, ZnxtHistoryActivity.class);
                intent.putExtra("from", 4);
                startActivity(intent);
                break;
            case R.id.class_lay:
                showClassMenu();
                break;
            case R.id.teacher_lay:
                showTeacherMenu();
                break;
            case R.id.classRoom_lay:
                showLocaleMenu();
                break;
            case R.id.abnormal_lay:
                showAbnormalMenu();
                break;
            case R.id.teacher_lable_txt:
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
            case R.id.check_stu_cnt_txt:
                // The spot-check picker lists 请选择 and then 1 to studentCount. The mastery pickers
                // list 0 to checkStuNum and are blocked until a spot-check count exists.
                fillNumberOptions(0);
                showNumberPicker(numberOptions, 0);
                pickerView.show();
                break;
            case R.id.master_stu_cnt_txt:
                if (checkStuNum == 0) {
                    showToast("请先选择抽查人数！");
                    return;
                }
                fillNumberOptions(1);
                showNumberPicker(numberOptions, 1);
                pickerView.show();
                break;
            case R.id.partly_mastered_txt:
                if (checkStuNum == 0) {
                    showToast("请先选择抽查人数！");
                    return;
                }
                fillNumberOptions(1);
                showNumberPicker(numberOptions, 2);
                pickerView.show();
                break;
            case R.id.un_mastered_txt:
                if (checkStuNum == 0) {
                    showToast("请先选择抽查人数！");
                    return;
                }
                fillNumberOptions(1);
                showNumberPicker(numberOptions, 3);
                pickerView.show();
                break;
            case R.id.xt_submit_btn:
                // Submit checks run in order and stop at the first failure: locale; then class and
                // teacher when needClass is set; mastery counts not below the spot-check count;
                // and at least one tag when abnormal.
                if (TextUtils.isEmpty(localeId)) {
                    showToast("请选择巡堂地点！");
                    return;
                }
                if (needClass && TextUtils.isEmpty(classId)) {
                    showToast("请选择班级！");
                    return;
                }
                if (needClass && TextUtils.isEmpty(teacherId)) {
                    showToast("请选择老师！");
                    return;
                }
                // The pickers already prevent a sum above checkStuNum, so this rejects only sums
                // below it, such as 5 checked with 2 + 1 + 1.
                if (checkStuNum > 0 && masterWellNum + masterPartNum + masterNoNum < checkStuNum) {
                    showToast("3项人数总和必须等于抽查人数");
                    return;
                }
                if (hasException && selectedAbnormals.size() == 0) {
                    showToast("至少选择一项异常类型！");
                    return;
                }
                // fillSubmitInfo must run before the custom-option check, because
                // buildCheckItemJson inside it sets customOptionEmpty.
                fillSubmitInfo();
                if (customOptionEmpty) {
                    showToast("自定义内容不能为空！");
                    return;
                }
                // More than one video entry takes the upload path: fetch the video key, after
                // which onMessage builds the upload list and opens the success screen. Otherwise
                // the form is posted directly.
                if (videoInfos.size() - 1 > 0) {
                    showLoading();
                    uploadPresenter.getVideoAppKey();
                } else {
                    showLoading();
                    presenter.submitAiPatrolHallData(submitInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * The back arrow and system back both land here; any recorded edit shows the leave dialog
     * first.
     */
    private void handleBackPress() {
        if (dataChanged) {
            showLeaveDialog();
        } else {
            finish();
        }
    }

    /**
     * With type 0 the list is 请选择 followed by 1 to studentCount, so 3 students give [请选择, 1, 2,
     * 3]. Any other type gives 0 to checkStuNum, so 4 gives [0, 1, 2, 3, 4]. With studentCount 0,
     * type 0 holds only 请选择.
     */
    private void fillNumberOptions(int type) {
        numberOptions.clear();
        if (type == 0) {
            numberOptions.add("请选择");
            for (int i = 1; i <= studentCount; i++) {
                numberOptions.add(String.valueOf(i));
            }
        } else {
            for (int i = 0; i <= checkStuNum; i++) {
                numberOptions.add(String.valueOf(i));
            }
        }
    }

    /**
     * Builds a fresh single-column picker over options. optionType selects which count the choice
     * updates: 0 for spot-check size, 1 for well mastered, 2 for partly mastered and 3 for not
     * mastered. The caller shows it.
     */
    private void showNumberPicker(final List<String> options, final int optionType) {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int o1, int o2, int o3, View v) {
                // o1 is the wheel index into options, so the chosen string is parsed back to a
                // number below.
                String number = options.get(o1);
                dataChanged = true;
                switch (optionType) {
                    case 0:
                        // The placeholder clears every count; re-choosing the current size changes
                        // nothing, so existing mastery counts survive; a new size resets them.
                        if (number.equals("请选择")) {
                            checkStuCntTxt.setText("请选择");
                            masterStuCntTxt.setText("请选择");
                            partlyMasteredTxt.setText("请选择");
                            unMasteredTxt.setText("请选择");
                            passRateTxt.setText("-");
                            passRateTxt.setTextColor(getResources().getColor(R.color.black));
                            checkStuNum = 0;
                            masterWellNum = 0;
                            masterPartNum = 0;
                            masterNoNum = 0;
                        } else if (Integer.parseInt(number) != checkStuNum) {
                            checkStuNum = Integer.parseInt(number);
                            checkStuCntTxt.setText(number + "人");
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
                        // A choice that would push the three counts above checkStuNum is rejected
                        // with a toast and leaves everything as it was. Choosing the full size
                        // zeroes the other two counts, so the sum stays within range.
                        if (Integer.parseInt(number) + masterPartNum + masterNoNum > checkStuNum) {
                            showToast("3项人数总和必须等于抽查人数！");
                        } else {
                            if (Integer.parseInt(number) == checkStuNum) {
                                masterPartNum = 0;
                                masterNoNum = 0;
                                partlyMasteredTxt.setText("0人");
                                unMasteredTxt.setText("0人");
                            }
                            masterWellNum = Integer.parseInt(number);
                            masterStuCntTxt.setText(number + "人");
                            // Truncated percentage: 5 of 7 gives 71.4, which becomes 71 and is
                            // shown in red; 4 of 5 gives 80, shown in green.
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
                        // Applies the same cap and full-size rule as the well-mastered case.
                        if (Integer.parseInt(number) + masterWellNum + masterNoNum > checkStuNum) {
                            showToast("3项人数总和必须等于抽查人数！");
                        } else {
                            if (Integer.parseInt(number) == checkStuNum) {
                                masterWellNum = 0;
                                masterNoNum = 0;
                                masterStuCntTxt.setText("0人");
                                unMasteredTxt.setText("0人");
                            }
                            masterPartNum = Integer.parseInt(number);
                            partlyMasteredTxt.setText(number + "人");
                        }
                        break;
                    case 3:
                        if (Integer.parseInt(number) + masterWellNum + masterPartNum > checkStuNum) {
                            showToast("3项人数总和必须等于抽查人数！");
                        } else {
                            if (Integer.parseInt(number) == checkStuNum) {
                                masterWellNum = 0;
                                masterPartNum = 0;
                                masterStuCntTxt.setText("0人");
                                partlyMasteredTxt.setText("0人");
                            }
                            masterNoNum = Integer.parseInt(number);
                            unMasteredTxt.setText(number + "人");
                        }
                        break;
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.cancle_btn);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel position before
                        // the picker closes; cancel closes it without a selection.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });

            }
        }).setContentTextSize(18).setLineSpacingMultiplier(2.0F).setDividerColor(getResources().getColor(R.color.transparent)).setDividerType(WheelView.DividerType.WRAP).isCenterLabel(false).build();
        pickerView.setPicker(options);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        InfoResult result = null;
        switch (msg.what) {
            case R.id.getCascadeListData:
                dismissLoading();
                if (checkResponse(msg)) {
                    result = (InfoResult) msg.obj;
                    // Chains the check-item request with type 4, the same value fillSubmitInfo
                    // sends as aphType.
                    localeList = result.getRawListData();
                    presenter.getAiPatrolHallCheckItem(4);
                }
                break;
            case R.id.getVedioAppKey:
                dismissLoading();
                if (checkResponse(msg)) {
                    result = (InfoResult) msg.obj;
                    CCVideoInfo ccVideoInfo = (CCVideoInfo) result.getData();
                    apiKey = ccVideoInfo.getApiKey();
                    userId = ccVideoInfo.getUserId();
                    // The upload list is rebuilt on each attempt. uploadId is the entry's position
                    // in videoInfos with the "top" entry skipped, so [top, video] yields one item
                    // with id 1.
                    submitInfo.getZnxtVideoInfos().clear();
                    for (int i = 0; i < videoInfos.size(); i++) {
                        if (!videoInfos.get(i).getPhotoUrl().equals("top")) {
                            ZnxtVideoInfo videoInfo = new ZnxtVideoInfo();
                            videoInfo.setUploadId(i);
                            videoInfo.setCategoryId("YOUR_CATEGORY_ID");
                            videoInfo.setUserID(userId);
                            videoInfo.setCallBack("https://school-api.example/PatrolHall/VideoCallBack");
                            videoInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
                            videoInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
                            submitInfo.getZnxtVideoInfos().add(videoInfo);
                        }
                    }
                    // On this path the form is not posted here; after the success screen,
                    // onActivityResult returns submitInfo and apiKey to the caller.
                    submitType = 2;
                    Intent intent = new Intent(this, EvalSuccessActivity.class);
                    intent.putExtra("from", 4);
                    startActivityForResult(intent, 10012);
                }
                break;
            case R.id.getClassReferenceData:
                dismissLoading();
                if (checkResponse(msg)) {
                    result = (InfoResult) msg.obj;
                    ZnxtStuCntInfo cntInfo = (ZnxtStuCntInfo) result.getData();
                    // A new class or teacher changes studentCount, so the earlier counts no longer
                    // fit and are reset.
                    studentCount = cntInfo.getStudentCnt();
                    teachingMaterialTxt.setText(cntInfo.getMaterialName());
                    resetCounters();
                }
                break;
            case R.id.getAiPotralHallCheckItem:
                dismissLoading();
                if (checkResponse(msg)) {
                    result = (InfoResult) msg.obj;
                    routineList = result.getRawListData();
                    // A null list leaves any existing rows in place.
                    if (routineList != null) {
                        buildRoutineViews();
                    }
                }
                break;
            case R.id.submitAiPatrolHallData:
                dismissLoading();
                if (checkResponse(msg)) {
                    if (checkResponse(msg)) {
                        // submitType 1 makes onActivityResult return a plain OK without extras.
                        submitType = 1;
                        Intent intent = new Intent(this, EvalSuccessActivity.class);
                        intent.putExtra("from", 4);
                        startActivityForResult(intent, 10012);
                    }
                }
                break;
        }
    }

    /**
     * Clears the spot-check size, the three mastery counts, the rate and the teaching point text,
     * returning the check section to its unselected state.
     */
    private void resetCounters() {
        checkStuCntTxt.setText("请选择");
        masterStuCntTxt.setText("请选择");
        partlyMasteredTxt.setText("请选择");
        unMasteredTxt.setText("请选择");
        teacherPointEdit.setText("");
        checkStuNum = 0;
        masterWellNum = 0;
        masterPartNum = 0;
        masterNoNum = 0;
        passRateTxt.setText("-");
        passRateTxt.setTextColor(getResources().getColor(R.color.black));
        passRate = 0;
    }

    /**
     * Toggles a tag by its displayed text. Turning it on adds the text first, then appends the
     * prefix on a new line (for example, existing text A becomes A, a newline and the prefix) and
     * moves the cursor to the end. Turning it off restyles the tag and removes it; the prefix
     * already written stays.
     */
    private void toggleAbnormalTag(TextView view, String prefix) {
        if (selectedAbnormals.contains(view.getText().toString())) {
            view.setTextColor(getResources().getColor(R.color.hint_txt));
            view.setBackgroundResource(R.drawable.shape_corner_gray);
            selectedAbnormals.remove(view.getText().toString());
        } else {
            view.setTextColor(getResources().getColor(R.color.black));
            view.setBackgroundResource(R.drawable.shape_corner_yellow);
            selectedAbnormals.add(view.getText().toString());
            if (TextUtils.isEmpty(abnormalEdit.getText().toString())) {
                abnormalEdit.setText(prefix);
            } else {
                String format = String.format("%s\n%s", abnormalEdit.getText().toString(), prefix);
                abnormalEdit.setText(format);
            }
            abnormalEdit.setSelection(abnormalEdit.getText().toString().length());
        }
    }

    /**
     * Copies all form state into the reused submitInfo. Exception types are sent only when
     * hasException is set, so tags left on after switching back to the first abnormal option are
     * not sent.
     */
    private void fillSubmitInfo() {
        submitInfo.setAphType(4);
        submitInfo.setPatrolHallId("");
        submitInfo.setPatrolLocaleId(localeId);
        submitInfo.setPatrolLocaleName(localeName);
        submitInfo.setHasException(hasException ? 1 : 0);
        String exceptionTypes = hasException ? buildExceptionTypes() : "";
        submitInfo.setExceptionType(exceptionTypes);
        submitInfo.setExceptionDesc(abnormalEdit.getText().toString());
        submitInfo.setCcvideoKeyJson("");
        submitInfo.setClassDuration("");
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
        // buildCheckItemJson also sets customOptionEmpty as a side effect.
        String checkItemJson = buildCheckItemJson();
        submitInfo.setCheckItemListJson(checkItemJson);
    }

    /**
     * Serializes one record per routine item, using the first option whose isSelected is 1. An
     * item with no selected option is still added, with only its name and id. A selected 自定义
     * option with empty text sets customOptionEmpty but is still included.
     */
    private String buildCheckItemJson() {
        customOptionEmpty = false;
        List<RoutineCheckItemJsonInfo> checkItemJsonInfos = new ArrayList<>();
        for (RoutineInfo tampInfo : routineList) {
            RoutineCheckItemJsonInfo jsonInfo = new RoutineCheckItemJsonInfo();
            jsonInfo.setCheckItem(tampInfo.getCheckItem());
            jsonInfo.setCheckItemId(tampInfo.getCheckItemId());
            for (RoutineOptionInfo optionInfo : tampInfo.getOptList()) {
                if (optionInfo.getIsSelected() == 1) {
                    if (optionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(optionInfo.getOptDesc())) {
                        customOptionEmpty = true;
                    }
                    jsonInfo.setOpt(optionInfo.getOpt());
                    jsonInfo.setOptDesc(optionInfo.getOptDesc());
                    jsonInfo.setOptId(optionInfo.getOptId());
                    break;
                }
            }
            checkItemJsonInfos.add(jsonInfo);
        }
        Gson gson = new Gson();
        return gson.toJson(checkItemJsonInfos);
    }

    /**
     * Maps tag texts to codes 1 to 5 joined by commas, then drops the trailing comma: 学生 and 设施
     * give "2,5," and then "2,5". Texts other than these five are skipped.
     */
    private String buildExceptionTypes() {
        StringBuffer buffer = new StringBuffer();
        for (String str : selectedAbnormals) {
            if (str.equals("老师")) {
                buffer.append(1).append(",");
            } else if (str.equals("学生")) {
                buffer.append(2).append(",");
            } else if (str.equals("助教")) {
                buffer.append(3).append(",");
            } else if (str.equals("后勤")) {
                buffer.append(4).append(",");
            } else if (str.equals("设施")) {
                buffer.append(5).append(",");
            }
        }
        return buffer.substring(0, buffer.length() - 1);
    }

    /**
     * Defaults the class and teacher to the first entries of classList and requests reference data
     * for that pair. With no classes, every id and name is cleared, the placeholders are shown,
     * and teacherList becomes empty so the teacher menu lists nothing.
     */
    private void applyClassChoice() {
        if (classList != null && classList.size() > 0) {
            teacherList = classList.get(0).getLstTeacherInfo();
            ZnxtClassInfo classInfo = classList.get(0);
            classId = classInfo.getClassId();
            className = classInfo.getClassName();
            classTxt.setText(className);
            if (teacherList != null && teacherList.size() > 0) {
                ZnxtTeacherInfo teacherInfo = teacherList.get(0);
                teacherId = teacherInfo.getTeacherId();
                teacherName = teacherInfo.getTeacherName();
                teacherNameTxt.setText(teacherName);
                presenter.getClassReferenceData(classId, teacherId, teacherInfo.getCourseType());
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
}
