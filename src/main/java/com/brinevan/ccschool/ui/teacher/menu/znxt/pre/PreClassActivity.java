/*
 * Runs an in-class patrol form. The teacher picks a time slot, a location and, for classroom
 * locations, a class and teacher, then answers routine check items, flags exceptions and attaches
 * photos and videos before submitting. Loading is a chain of asynchronous requests whose replies
 * arrive in onMessage: the durations come first, then the location cascade for the first duration,
 * then the check items, and each reply fires the next request. The menu handlers store the current
 * choice in id and name fields, which fillSubmitInfo later copies into the shared SubmitInfo.
 * Submission either posts directly or, when videos are attached, first fetches a video key and
 * hands the SubmitInfo back to the caller through the activity result.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.pre;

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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.facebook.fresco.helper.utils.DensityUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.ui.teacher.adapter.PhotoGridAdapter;
import com.brinevan.ccschool.ui.teacher.adapter.VideoGridAdapter;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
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
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.EvalSuccessActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.common.ZnxtHistoryActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow.BottomOptionPopWindow;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all form state in fields; replies to the requests made here are handled in onMessage,
 * keyed by message.what.
 */
public class PreClassActivity extends MyBasicActivty {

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
  @BindView(R.id.top_line)
  private View topLine;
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
  @BindView(R.id.time_txt)
  private TextView timeTxt;
  @BindView(R.id.routine_lay)
  private View routineLay;

  @BindView(R.id.come_lay)
  private LinearLayout comeLay;
  @BindView(R.id.class_dg_lay)
  private LinearLayout classDgLay;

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

  @BindView(R.id.xt_submit_btn)
  private Button submitBtn;
  @BindView(R.id.znxt_top_img)
  private ImageView znxtTopImg;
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
  @BindView(R.id.no_time_img)
  private ImageView noTimeImg;
  @BindView(R.id.no_time_lay)
  private View noTimeLay;

  /**
   * Locations from the cascade reply; each location carries its classes and each class its
   * teachers, which feed the class and teacher menus.
   */
  private List<ZnxtLocaleInfo> localeList = new ArrayList<>();
  private List<ZnxtClassInfo> classList = new ArrayList<>();
  private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();
  /**
   * Backing list shared by every bottom menu; each show method clears it before filling it, so it
   * only holds the items of the menu opened last.
   */
  private List<MenuItem> menuItems = new ArrayList<MenuItem>();

  /**
   * Current location, class and teacher choice; an empty string, or null before the first reset,
   * means nothing is chosen, which the submit checks test with TextUtils.isEmpty.
   */
  private String localeId;
  private String localeName;
  private String classId;
  private String className;
  private String teacherId;
  private String teacherName;

  /**
   * Set by buildCheckItemJson when a selected custom option has no description, and read by the
   * submit handler straight after fillSubmitInfo.
   */
  private boolean customDescEmpty;

  /**
   * The two choices of the exception menu, filled in initView; picking "无" means no exception.
   */
  private List<String> abnormalOptions = new ArrayList<>();
  /**
   * Label texts of the toggled exception tags, in the order they were selected;
   * buildExceptionTypes turns them into numeric codes in that order.
   */
  private List<String> selectedAbnormalTypes = new ArrayList<>();

  /**
   * photoInfos and localPhotos stay index-aligned, because both are rebuilt from the picker result
   * and the delete handler removes the same position from each.
   */
  private List<MyPhotoInfo> photoInfos = new ArrayList<>();
  private PhotoGridAdapter photoAdapter;
  private List<LocalMedia> localPhotos = new ArrayList<>();

  private List<LocalMedia> localVideos = new ArrayList<>();
  /**
   * Entries for the video grid; an entry whose URL is "top" acts as the add tile and is left out
   * when counting and when building upload entries.
   */
  private List<MyPhotoInfo> videoInfos = new ArrayList<>();

  private VideoGridAdapter videoAdapter;

  private List<RoutineInfo> routineInfos = new ArrayList<>();

  /**
   * Reused across submit attempts; fillSubmitInfo overwrites its fields, and the video-key reply
   * refills its video list before it is returned to the caller.
   */
  private SubmitInfo submitInfo = new SubmitInfo();
  /**
   * Text of the chosen time slot, sent with the cascade request and with the submission.
   */
  private String classDuration;
  private boolean hasException = false;
  /**
   * One request object handles patrol data and submission, the other fetches the video upload key.
   */
  private SchoolApiRequest patrolPresenter;
  private VideoUploadPresenter videoUploadPresenter;
  /**
   * Filled from the video-key reply; the key goes back in the result bundle when submitMode is 2.
   */
  private String videoApiKey;
  private String videoUserId;
  private List<String> durationList = new ArrayList<>();

  //是否已修改内容
  private boolean dataChanged;
  /**
   * Stores the "isShowTip" flag, which the tip dialog's checkbox writes and showLocaleMenu reads.
   */
  private KeyValueStore prefsHelper;
  private boolean showTipEnabled = true;

  /**
   * True only while a classroom location (flag 1) is chosen; then the submit handler also requires
   * a class and a teacher.
   */
  private boolean classRequired = false;

  @Override
  protected boolean useImmersionBar() {
    return false;
  }

  /**
   * The system back key goes through the same unsaved-changes check as the toolbar back button.
   */
  @Override
  public void onBackPressed() {
    onBackRequested();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.teacher_activity_pre_class);
    initView();
  }

  /**
   * Wires the views, the scroll fade and the input watchers, then starts the load chain with the
   * duration request.
   */
  private void initView() {
    AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
    patrolPresenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
    videoUploadPresenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));
    prefsHelper = new KeyValueStore();
    titleTxt.setText("课中巡堂");
    leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
    rightImg.setImageDrawable(getResources().getDrawable(R.drawable.znxt_history_white));
    topLine.setVisibility(View.GONE);

    abnormalOptions.add("无");
    abnormalOptions.add("有");

    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) znxtTopImg.getLayoutParams();
    // The banner height is 30% of the display width; for example, 1080 px wide gives 324 px.
    layoutParams.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
    znxtTopImg.setLayoutParams(layoutParams);

    znxtTopImg.setBackgroundResource(R.drawable.znxt_kz_bg);

    // Fades the toolbar from transparent to white over the first 100 px of scroll and switches to
    // the dark icons as soon as the content leaves the top.
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      private int alpha = 0;
      private float ratio = 0;
      //顶部渐变的最大阈值
      private final int threshold = 100;

      @Override
      public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY,
          int oldScrollX, int oldScrollY) {
        // The icon set switches on any non-zero offset, separately from the fade, so at scrollY 1
        // the icons are already dark while the bar is still almost transparent.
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
          // Linear fade: scrollY 40 gives ratio 0.4 and alpha 102, and scrollY 100 gives 255.
          ratio = (float) scrollY / threshold;
          alpha = (int) (ratio * 255);
          toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
          topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
        } else {
          // Past the threshold the bar is made fully opaque once; the alpha field remembers this,
          // so later scroll events skip the repeated color updates.
          if (alpha < 255) {
            alpha = 255;
            toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
          }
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

      // Blocks typing in the exception description until at least one type tag is selected, by
      // clearing the field; the clear fires this watcher again with empty text, which passes the
      // check.
      @Override
      public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s) && selectedAbnormalTypes.size() == 0) {
          showMessage("请先选择异常类型！");
          abnormalEditTxt.setText("");
        }
      }
    });
    setupPhotoList();
    setupVideoList();
    dismissDialog();
    // First link of the load chain; its reply picks the first duration and requests the location
    // cascade.
    patrolPresenter.getPatrolHallDurationData();
  }

  /**
   * 设置图片列表
   */
  private void setupPhotoList() {
    // Three-column grid with nested scrolling off, so the list scrolls together with the outer
    // NestedScrollView.
    photoList.setLayoutManager(new GridLayoutManager(this, 3));
    photoList.setNestedScrollingEnabled(false);
    photoAdapter = new PhotoGridAdapter(R.layout.teacher_activity_send_photo_item, photoInfos, this);
    photoList.setAdapter(photoAdapter);

    // Tapping the entry whose URL is "top" opens the photo picker with a limit of 9 and the
    // current local photos passed in; any other entry opens the viewer at that position with the
    // whole list and source 4.
    photoAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
      if (photoAdapter.getItem(position).getPhotoUrl().equals("top")) {
        PictureLauncher.selectPhotos(PreClassActivity.this, 9,
            true, true, localPhotos);
      } else {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (Serializable) photoAdapter.getData());
        intent.putExtra("position", position);
        intent.putExtra("source", 4);
        startActivity(intent);
      }
    });

    // Deleting a photo removes the same index from both parallel lists, updates the count from
    // localPhotos and rebuilds the grid with a new adapter.
    photoAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
      dataChanged = true;
      localPhotos.remove(position);
      photoInfos.remove(position);
      photoNumTxt.setText(String.valueOf(localPhotos.size()));
      setupPhotoList();
    });
  }

  /**
   * 设置视频列表
   */
  private void setupVideoList() {
    videoList.setLayoutManager(new GridLayoutManager(this, 3));
    videoList.setNestedScrollingEnabled(false);
    videoAdapter = new VideoGridAdapter(R.layout.teacher_activity_add_eval_video_item
        , videoInfos, this);
    videoList.setAdapter(videoAdapter);

    videoAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
      // The add tile opens the video picker; the 10002 passed here is the same value handled by
      // the video case in onActivityResult.
      if (videoAdapter.getItem(position).getPhotoUrl().equals("top")) {
        PictureLauncher.selectVideo(PreClassActivity.this, 1, 17,
            true, 10002, null);
      } else {
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (Serializable) videoAdapter.getData());
        intent.putExtra("position", position);
        intent.putExtra("source", 4);
        startActivity(intent);
      }
    });

    // In a video cell, the close icon deletes the entry and the play icon opens the viewer.
    videoAdapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
      switch (view.getId()) {
        case R.id.right_finsh_img:
          dataChanged = true;
          videoInfos.remove(position);
          // The count leaves out the add tile. For [video, top] the loop reaches "top" and gives 2
          // - 1 = 1. With no "top" entry it gives the full size, and an empty list leaves 0.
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
          setupVideoList();
          break;
        case R.id.video_play_img:
          Intent intent = new Intent(this, PhotoAndVideoActivity.class);
          intent.putExtra("photoInfos", (Serializable) videoAdapter.getData());
          intent.putExtra("position", position);
          intent.putExtra("source", 4);
          startActivity(intent);
          break;
      }
    });
  }

  /**
   * 清除上一次选择
   */
  private void resetSelections() {
    // Hides the class and teacher rows and restores the placeholder texts; the id and name fields
    // become empty strings, so the submit check asks for a location again.
    classLay.setVisibility(View.INVISIBLE);
    teacherLay.setVisibility(View.INVISIBLE);
    classRoomTxt.setText("选择巡堂地点");
    classTxt.setText("选择班级");
    teacherNameTxt.setText("选择老师");
    localeId = "";
    localeName = "";
    classId = "";
    className = "";
    teacherId = "";
    teacherName = "";
  }

  /**
   * 构建例行项
   */
  private void buildRoutineItems() {
    // Rebuilds both routine containers from routineInfos; clearing them first stops a reload after
    // a slot change from appending duplicate rows.
    comeLay.removeAllViews();
    classDgLay.removeAllViews();
    for (int i = 0; i < routineInfos.size(); i++) {
      View contentLay;
      RoutineInfo routineInfo = routineInfos.get(i);
      // Marks each item's first option as selected so that an untouched item still reports an
      // answer in buildCheckItemJson; every item must have at least one option.
      routineInfo.getOptList().get(0).setIsSelected(1);
      // Items at positions 4 and 5 use the alternate layout, whose title view has a different id;
      // all other items use the standard row.
      if (i >= 4 && i <= 5) {
        contentLay = LayoutInflater.from(this)
            .inflate(R.layout.teacher_activity_class_zj_routine_item, null, false);
        TextView optionTitleTxt = contentLay.findViewById(R.id.zj_option_title_txt);
        optionTitleTxt.setText(routineInfo.getCheckItem());
      } else {
        contentLay = LayoutInflater.from(this)
            .inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
        TextView optionTitleTxt = contentLay.findViewById(R.id.option_title_txt);
        optionTitleTxt.setText(routineInfo.getCheckItem());
      }
      TextView optionTxt = contentLay.findViewById(R.id.option_txt);
      View customLay = contentLay.findViewById(R.id.custom_lay);
      View editLay = contentLay.findViewById(R.id.edit_lay);
      View bottomLine = contentLay.findViewById(R.id.bottom_line);
      TextView customDetailTxt = contentLay.findViewById(R.id.custom_detail_txt);
      EditText editTxt = contentLay.findViewById(R.id.edit_txt);
      TextView inputNumTxt = contentLay.findViewById(R.id.input_num_txt);
      Button confirmBtn = contentLay.findViewById(R.id.confirm_btn);
      customLay.setVisibility(View.GONE);
      optionTxt.setText(routineInfo.getOptList().get(0).getOpt());
      // One-slot array so the lambdas below can share and update the index of the custom option;
      // it starts at 0.
      final int[] selectedIndex = new int[1];
      // The option text opens a bottom popup bound to this item. Picking "自定义" shows the editor
      // and records its index; any other pick hides the custom area and shows that option's text.
      optionTxt.setOnClickListener(v -> {
        BottomOptionPopWindow sortPopwindow = new BottomOptionPopWindow(this);
        sortPopwindow.bind(routineInfo, index -> {
          if (routineInfo.getOptList().get(index).getOpt().equals("自定义")) {
            customLay.setVisibility(View.VISIBLE);
            editLay.setVisibility(View.VISIBLE);
            customDetailTxt.setVisibility(View.GONE);
            optionTxt.setText("自定义");
            selectedIndex[0] = index;
          } else {
            customLay.setVisibility(View.GONE);
            optionTxt.setText(routineInfo.getOptList().get(index).getOpt());
          }
        });
        sortPopwindow.setPopupGravity(Gravity.BOTTOM);
        sortPopwindow.setOutsideDismiss(true);
        sortPopwindow.setBackgroundGravity(Gravity.BOTTOM);
        sortPopwindow.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_appear));
        sortPopwindow.setDismissAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_disappear));
        sortPopwindow.showPopupWindow();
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
          // Shows the current character count of the custom text.
          inputNumTxt.setText(String.valueOf(s.toString().length()));
        }
      });
      // Stores the typed text as the description of the recorded custom option, then replaces the
      // editor with a summary line built from the znxt_change string; tapping that summary reopens
      // the editor.
      confirmBtn.setOnClickListener(v -> {
        routineInfo.getOptList().get(selectedIndex[0]).setOptDesc(editTxt.getText().toString());
        editLay.setVisibility(View.GONE);
        customDetailTxt.setVisibility(View.VISIBLE);
        customDetailTxt.setText(Html.fromHtml(
            String.format(getString(R.string.znxt_change), editTxt.getText().toString())));
      });
      customDetailTxt.setOnClickListener(v -> {
        customDetailTxt.setVisibility(View.GONE);
        editLay.setVisibility(View.VISIBLE);
      });

      // Positions 0 to 3 go to the first container and the rest to the second. With six items, 4
      // and 5 land in the second, and item 5 hides its bottom divider as the last row.
      if (i < 4) {
        comeLay.addView(contentLay);
      } else {
        classDgLay.addView(contentLay);
        if (i == routineInfos.size() - 1) {
          bottomLine.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * 填充提交信息
   */
  private void fillSubmitInfo() {
    // Copies the current form state into the shared SubmitInfo; type 2 and an empty patrol hall id
    // are fixed for this form.
    submitInfo.setAphType(2);
    submitInfo.setPatrolHallId("");
    submitInfo.setPatrolLocaleId(localeId);
    submitInfo.setPatrolLocaleName(localeName);
    submitInfo.setHasException(hasException ? 1 : 0);
    // With no exception flagged the type string is empty, but the description field's text is
    // still sent as it is.
    submitInfo.setExceptionType(hasException ? buildExceptionTypes() : "");
    submitInfo.setExceptionDesc(abnormalEditTxt.getText().toString());
    submitInfo.setCcvideoKeyJson("");//课中的为空
    submitInfo.setClassDuration(classDuration);
    submitInfo.setPatrolClassId(classId);
    submitInfo.setPatrolTeacherId(teacherId);
    submitInfo.setPatrolTeacherName(teacherName);
    submitInfo.setPhotoInfos(photoInfos);
    submitInfo.setVideoInfos(videoInfos);
    // Called last because it also recomputes customDescEmpty, which the submit handler reads
    // straight after this call.
    submitInfo.setCheckItemListJson(buildCheckItemJson());
  }

  /**
   * 班级教师默认选择第一个
   */
  private void applyFirstClass() {
    // If the first class has no teachers, the teacher selection is cleared.
    if (classList != null && classList.size() > 0) {
      // For a non-empty class list the first class becomes the default, and the teacher menu then
      // lists that class's teachers.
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
      } else {
        teacherId = "";
        teacherName = "";
        teacherNameTxt.setText("选择老师");
      }
    } else {
      // With no classes, the class and teacher are cleared and the teacher list is emptied, so the
      // teacher menu shows nothing.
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
   * 切换异常类型选择
   *
   * @param textView 异常类型项
   * @param typeMsg 异常类型描述
   */
  private void toggleAbnormalType(TextView textView,String typeMsg) {
    // Toggles by the label's own text. A selected label turns grey and is removed; an unselected
    // one turns yellow, is added, and its prefix is appended to the description.
    if (selectedAbnormalTypes.contains(textView.getText().toString())) {
      textView.setTextColor(getResources().getColor(R.color.hint_txt));
      textView.setBackgroundResource(R.drawable.shape_corner_gray);
      selectedAbnormalTypes.remove(textView.getText().toString());
    } else {
      textView.setTextColor(getResources().getColor(R.color.black));
      textView.setBackgroundResource(R.drawable.shape_corner_yellow);
      // The label must be added before the prefix is written: the description watcher clears any
      // text while no type is selected, so the reverse order would wipe the prefix.
      selectedAbnormalTypes.add(textView.getText().toString());
      if (TextUtils.isEmpty(abnormalEditTxt.getText().toString())) {
        abnormalEditTxt.setText(typeMsg);
      } else {
        // Selecting the teacher tag and then the student tag gives the two prefixes on separate
        // lines; deselecting a tag does not remove its prefix.
        abnormalEditTxt.setText(abnormalEditTxt.getText().toString() + "\n" + typeMsg);
      }
      // Moves the cursor to the end so typing continues after the latest prefix.
      abnormalEditTxt.setSelection(abnormalEditTxt.getText().toString().length());
    }
  }

  /**
   * 构建异常类型数据
   *
   * @return 逗号分隔的异常类型编号
   */
  private String buildExceptionTypes() {
    // Maps each selected label to its code from 1 to 5, joins them with commas and trims the last
    // comma. Student then facilities gives "2,5," and then "2,5". Labels outside the five are
    // skipped.
    StringBuffer excpBuffer = new StringBuffer();
    for (String exception : selectedAbnormalTypes) {
      if (exception.equals("老师")) {
        excpBuffer.append(1).append(",");
      } else if (exception.equals("学生")) {
        excpBuffer.append(2).append(",");
      } else if (exception.equals("助教")) {
        excpBuffer.append(3).append(",");
      } else if (exception.equals("后勤")) {
        excpBuffer.append(4).append(",");
      } else if (exception.equals("设施")) {
        excpBuffer.append(5).append(",");
      }
    }
    return excpBuffer.substring(0, excpBuffer.length() - 1);
  }

  /**
   * 构建例行项源json
   *
   * @return 例行项源json
   */
  private String buildCheckItemJson() {
    // Serializes one entry per routine item using its first selected option; an item with no
    // selected option is written with only its name and id.
    customDescEmpty = false;
    List<RoutineCheckItemJsonInfo> checkItemJsonInfos = new ArrayList<>();
    for (RoutineInfo info : routineInfos) {
      RoutineCheckItemJsonInfo jsonInfo = new RoutineCheckItemJsonInfo();
      jsonInfo.setCheckItem(info.getCheckItem());
      jsonInfo.setCheckItemId(info.getCheckItemId());
      for (RoutineOptionInfo optionInfo : info.getOptList()) {
        if (optionInfo.getIsSelected() == 1) {
          // A selected custom option with an empty description sets customDescEmpty, which blocks
          // submission.
          if (optionInfo.getOpt().equals("自定义") && TextUtils.isEmpty(optionInfo.getOptDesc())) {
            customDescEmpty = true;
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
   * 已经检查过dialog
   */
  public void showAlreadyCheckedDialog() {
    // The confirm button, relabelled "前往", closes the dialog and opens the patrol history with
    // from = 2; cancel only closes the dialog.
    CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
        .setWidthScale(0.7f).setDimAmount(0.4f)
        .setOnViewClickListener(R.id.ok_btn_cancle,
            (dialogWindow, dialog1) -> dialog1.dismiss())
        .setOnViewClickListener(R.id.ok_btn, (dialogWindow, dialog12) -> {
          dialog12.dismiss();
          Intent intent = new Intent(this, ZnxtHistoryActivity.class);
          intent.putExtra("from", 2);
          startActivity(intent);
        })
        .build();
    dialog.show();
    TextView dialogTxt = dialog.findView(R.id.dialog_txt);
    Button okBtn = dialog.findView(R.id.ok_btn);
    okBtn.setText("前往");
    dialogTxt.setText("该时间段内该教室已经完成巡堂，如需修改，请至巡堂记录中编辑！");
  }

  /**
   * 巡堂提示dialog
   */
  public void showTipDialog() {
    // Shown after a classroom location is picked, unless switched off. Checking the box stores
    // false under "isShowTip", so showLocaleMenu skips the dialog next time; unchecking stores
    // true again.
    CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_znxt_tip)
        .setWidthScale(0.7f).setDimAmount(0.4f)
        .setOnViewClickListener(R.id.ok_btn,
            (dialogWindow, dialog12) -> dialog12.dismiss())
        .build();
    dialog.show();
    CheckBox checkBox = dialog.findView(R.id.checkbox);
    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        prefsHelper.putBoolean("isShowTip", false);
      } else {
        prefsHelper.putBoolean("isShowTip", true);
      }
    });
  }

  /**
   * Each case handles the reply to one request and goes on only when handleResult returns true.
   */
  @Override
  public void onMessage(Message message) {
    super.onMessage(message);
    InfoResult result;
    switch (message.what) {
      case R.id.getPatrolHallDurationData:
        if (handleResult(message)) {
          result = (InfoResult) message.obj;
          durationList = (List<String>) result.getRawListData();
          // A non-empty slot list shows the form and requests the cascade for the first slot; an
          // empty list hides the time text and the submit button.
          if (durationList.size() > 0) {
            noTimeImg.setVisibility(View.GONE);
            noTimeLay.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
            classDuration = durationList.get(0);
            timeTxt.setText(classDuration);
            timeTxt.setVisibility(View.VISIBLE);
            patrolPresenter.getInClassCascadeListData(classDuration);
          } else {
            noTimeImg.setVisibility(View.VISIBLE);
            noTimeLay.setVisibility(View.GONE);
            timeTxt.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
          }
        }
        break;
      case R.id.getInClassCascadeListData:
        if (handleResult(message)) {
          result = (InfoResult) message.obj;
          // Stores the locations, requests the check items with 2, and resets the selections so
          // that a location picked for the previous slot is dropped.
          localeList = (List<ZnxtLocaleInfo>) result.getRawListData();
          patrolPresenter.getAiPatrolHallCheckItem(2);
          resetSelections();
        }
        break;
      case R.id.getAiPotralHallCheckItem:
        refresh();
        if (handleResult(message)) {
          result = (InfoResult) message.obj;
          // A null list leaves the existing routine rows as they are.
          routineInfos = (List<RoutineInfo>) result.getRawListData();
          if (routineInfos != null) {
            buildRoutineItems();
          }
        }
        break;
      case R.id.submitAiPatrolHallData:
        refresh();
        if (handleResult(message)) {
          if (handleResult(message)) {
            // submitMode 1 makes the success screen's result return a plain RESULT_OK.
            submitMode = 1;
            Intent intent = new Intent(this, EvalSuccessActivity.class);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 10012);
          }
        }
        break;
      case R.id.getVedioAppKey:
        refresh();
        if (handleResult(message)) {
          result = (InfoResult) message.obj;
          CCVideoInfo ccVideoInfo = (CCVideoInfo) result.getData();
          videoApiKey = ccVideoInfo.getApiKey();
          videoUserId = ccVideoInfo.getUserId();
          // Rebuilds the upload list from scratch so repeated submits do not add up. Upload ids
          // are positions in videoInfos, so the add tile's index is skipped; a video at index 1
          // gets id 1.
          submitInfo.getZnxtVideoInfos().clear();
          for (int i = 0; i < videoInfos.size(); i++) {
            if (!videoInfos.get(i).getPhotoUrl().equals("top")) {
              ZnxtVideoInfo videoInfo = new ZnxtVideoInfo();
              videoInfo.setUploadId(i);
              videoInfo.setCategoryId("YOUR_CATEGORY_ID");
              videoInfo.setUserID(videoUserId);
              videoInfo.setCallBack("https://api.school.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
              videoInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
              videoInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
              submitInfo.getZnxtVideoInfos().add(videoInfo);
            }
          }
          // Mode 2: no submit request is made here; the SubmitInfo with its video list and the key
          // go back to the caller once the success screen returns OK.
          submitMode = 2;
          Intent intent = new Intent(this, EvalSuccessActivity.class);
          intent.putExtra("from", 2);
          startActivityForResult(intent, 10012);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 1 after a direct submission, 2 after the video-key path; it decides what the 10012 result
   * carries.
   */
  private int submitMode;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Results other than RESULT_OK are ignored, so a cancelled picker leaves the lists unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        //选择图片
        case 188:
          dataChanged = true;
          // Replaces the whole photo selection with the picker result; each entry is marked local
          // with type "1".
          localPhotos = PictureSelector.obtainMultipleResult(intent);
          photoInfos.clear();
          for (LocalMedia media : localPhotos) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            photoInfo.setPhotoUrl(media.getPath());
            photoInfo.setPhotoType("1");
            photoInfo.setLocal(true);
            photoInfos.add(photoInfo);
          }
          photoNumTxt.setText(String.valueOf(photoInfos.size()));
          setupPhotoList();
          break;
        //选择视频
        case 10002:
          dataChanged = true;
          if (intent != null) {
            // Removes the first add-tile entry and appends one entry built from the first picked
            // file, with type "2" and its path also used as the cover; the count then covers every
            // remaining entry.
            localVideos = PictureSelector.obtainMultipleResult(intent);
            for (MyPhotoInfo info : videoInfos) {
              if (info.getPhotoUrl().equals("top")) {
                videoInfos.remove(info);
                break;
              }
            }
            MyPhotoInfo info = new MyPhotoInfo();
            info.setPhotoUrl(localVideos.get(0).getPath());
            info.setVideoImageUrl(localVideos.get(0).getPath());
            info.setPhotoType("2");
            info.setCheckStatus(1);
            info.setLocal(true);
            videoInfos.add(info);
            videoNumTxt.setText(String.valueOf(videoInfos.size()));
            setupVideoList();
          } else {
            showMessage("没有数据");
          }
          break;
        // When the success screen returns OK, mode 2 returns the SubmitInfo and video key in a
        // bundle and any other mode returns only RESULT_OK; the form then closes.
        case 10012:
          if (submitMode == 2) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("submitInfo", submitInfo);
            bundle.putString("apiKey", videoApiKey);
            Intent resultIntent = new Intent();
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
          } else {
            setResult(RESULT_OK);
          }
          finish();
          break;
        default:
          break;
      }
    }
  }

  /**
   * One handler for every tappable view bound by the annotation.
   */
  @OnClick({R.id.left_back_lay, R.id.classRoom_lay, R.id.class_lay, R.id.teacher_lay, R.id.time_lay
      , R.id.abnormal_lay, R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.zj_lable_txt, R.id.hq_lable_txt
      , R.id.ss_lable_txt, R.id.xt_submit_btn, R.id.right_lay})
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.left_back_lay:
        onBackRequested();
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
      case R.id.time_lay:
        // The slot menu opens only after the duration reply has supplied at least one slot.
        if (durationList.size() > 0) {
          showDurationMenu();
        }
        break;
      case R.id.abnormal_lay:
        showAbnormalMenu();
        break;
      case R.id.teacher_lable_txt:
        // Each tag passes its own description prefix; the teacher tag, for example, appends
        // "老师异常：".
        toggleAbnormalType(teacherLableTxt,"老师异常：");
        break;
      case R.id.stu_lable_txt:
        toggleAbnormalType(stuLableTxt,"学生异常：");
        break;
      case R.id.zj_lable_txt:
        toggleAbnormalType(zjLableTxt,"助教异常：");
        break;
      case R.id.hq_lable_txt:
        toggleAbnormalType(hqLableTxt,"后勤异常：");
        break;
      case R.id.ss_lable_txt:
        toggleAbnormalType(ssLableTxt,"设施异常：");
        break;
      case R.id.xt_submit_btn:
        // Checks run in order and stop at the first failure: location, then class and teacher only
        // for classroom locations, then at least one type when an exception is flagged.
        if (TextUtils.isEmpty(localeId)) {
          showMessage("请选择巡堂地点！");
        } else if (classRequired && TextUtils.isEmpty(classId)) {
          showMessage("请选择班级！");
        } else if (classRequired && TextUtils.isEmpty(teacherId)) {
          showMessage("请选择老师！");
        } else if (hasException && selectedAbnormalTypes.size() == 0) {
          showMessage("至少选择一项异常类型！");
        } else {
          fillSubmitInfo();
          // customDescEmpty was just recomputed by fillSubmitInfo, so this check reflects the
          // current routine answers.
          if (customDescEmpty) {
            showMessage("自定义内容不能为空！");
          } else {
            //如果有视频的话先获取apiKey
            if (videoInfos.size() - 1 > 0) {
              dismissDialog();
              videoUploadPresenter.getVideoAppKey();
            } else {
              dismissDialog();
              patrolPresenter.submitAiPatrolHallData(submitInfo);
            }
          }
        }
        break;
      case R.id.right_lay:
        // Opens the patrol history with from = 2, the same as the already-checked dialog's confirm
        // button.
        intent = new Intent(this, ZnxtHistoryActivity.class);
        intent.putExtra("from", 2);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  /**
   * 判断是否已编辑内容，并显示提示框
   */
  private void onBackRequested() {
    // If dataChanged was set by any edit, a confirmation is asked first; otherwise the screen
    // closes at once.
    if(dataChanged){
      showUnsavedDialog();
    }else{
      finish();
    }
  }

  /**
   * 编辑内容未保存的dialog
   */
  public void showUnsavedDialog() {
    // Confirming with "是" closes the form and drops the edits; "否" only closes the dialog.
    CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
        .setWidthScale(0.7f).setDimAmount(0.4f)
        .setOnViewClickListener(R.id.ok_btn_cancle,
            (dialogWindow, dialog1) -> dialog1.dismiss())
        .setOnViewClickListener(R.id.ok_btn, (dialogWindow, dialog12) -> {
          dialog12.dismiss();
          finish();
        })
        .build();
    dialog.show();
    TextView dialogTxt = dialog.findView(R.id.dialog_txt);
    Button okBtn = dialog.findView(R.id.ok_btn);
    Button cancelBtn = dialog.findView(R.id.ok_btn_cancle);
    okBtn.setText("是");
    cancelBtn.setText("否");
    dialogTxt.setText("编辑内容未保存，是否离开？");
  }

  /**
   * 异常情况选择菜单
   */
  public void showAbnormalMenu() {
    // Picking "无" hides the exception details and clears hasException, and the other option shows
    // them; the selected tags and the typed text stay as they are.
    BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
    menuItems.clear();
    for (String info : abnormalOptions) {
      MenuItem menuItem = new MenuItem();
      menuItem.setText(info);
      menuItem.setClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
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
      menuItems.add(menuItem);
    }
    bottomMenuFragment.setMenuItems(menuItems);
    bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
  }

  /**
   * 班级选择菜单
   */
  public void showClassMenu() {
    // Picking a class also switches the teacher list and makes that class's first teacher the
    // default.
    BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
    menuItems.clear();
    for (ZnxtClassInfo info : classList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setText(info.getClassName());
      menuItem.setItemId(info.getClassId());
      menuItem.setTeacherList(info.getLstTeacherInfo());
      menuItem.setClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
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
      menuItems.add(menuItem);
    }
    bottomMenuFragment.setMenuItems(menuItems);
    bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
  }

  /**
   * 教室选择菜单
   */
  public void showLocaleMenu() {
    // Each location item carries its flag, patrol hall id and class list, so the click handler can
    // decide without another request.
    BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
    menuItems.clear();
    for (ZnxtLocaleInfo info : localeList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setText(info.getLocaleName());
      menuItem.setItemId(info.getLocaleId());
      menuItem.setFlag(info.getIsroomFlag());
      menuItem.setPatrolHallId(info.getPatrolHallId());
      menuItem.setZnxtClassList(info.getLstClassInfo());
      menuItem.setClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
          localeId = item.getItemId();
          localeName = item.getText();
          classRoomTxt.setText(localeName);
          // Read on every pick, so a change made in the tip dialog applies to the next location
          // choice.
          showTipEnabled = prefsHelper.getBoolean("isShowTip",true);
          // A location without a patrol hall id is set up for a new patrol. Flag 1 shows the
          // class, teacher and routine sections and picks the first class; other flags hide them
          // and clear the class and teacher. A location with an id resets the form and shows the
          // already-checked dialog.
          if (TextUtils.isEmpty(item.getPatrolHallId())) {
            if (item.getFlag() == 1) {
              classRequired = true;
              classList = item.getZnxtClassList();
              classLay.setVisibility(View.VISIBLE);
              teacherLay.setVisibility(View.VISIBLE);
              routineLay.setVisibility(View.VISIBLE);
              applyFirstClass();
              if(showTipEnabled){
                showTipDialog();
              }
            } else {
              classRequired = false;
              classLay.setVisibility(View.INVISIBLE);
              teacherLay.setVisibility(View.INVISIBLE);
              routineLay.setVisibility(View.GONE);
              classId = "";
              className = "";
              teacherId = "";
              teacherName = "";
            }
          } else {
            classLay.setVisibility(View.INVISIBLE);
            teacherLay.setVisibility(View.INVISIBLE);
            resetSelections();
            showAlreadyCheckedDialog();
          }
        }
      });
      menuItems.add(menuItem);
    }
    bottomMenuFragment.setMenuItems(menuItems);
    bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
  }

  /**
   * 老师选择菜单
   */
  public void showTeacherMenu() {
    BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
    menuItems.clear();
    // Lists the teachers of the chosen class, as set by applyFirstClass or the class menu.
    for (ZnxtTeacherInfo info : teacherList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setText(info.getTeacherName());
      menuItem.setItemId(info.getTeacherId());
      menuItem.setFlag(info.getCourseType());
      menuItem.setClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
          teacherName = item.getText();
          teacherId = item.getItemId();
          teacherNameTxt.setText(teacherName);
        }
      });
      menuItems.add(menuItem);
    }
    bottomMenuFragment.setMenuItems(menuItems);
    bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
  }

  /**
   * 时间选择菜单
   */
  public void showDurationMenu() {
    BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
    menuItems.clear();
    for (String duration : durationList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setText(duration);
      menuItem.setClickListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          // Changing the slot hides the routine section and reloads the location cascade, whose
          // reply resets the location, class and teacher choices.
          dataChanged = true;
          classDuration = item.getText();
          timeTxt.setText(classDuration);
          routineLay.setVisibility(View.GONE);
          dismissDialog();
          patrolPresenter.getInClassCascadeListData(classDuration);
        }
      });
      menuItems.add(menuItem);
    }
    bottomMenuFragment.setMenuItems(menuItems);
    bottomMenuFragment.show(getFragmentManager(), "ZnxtListActivity");
  }
}
