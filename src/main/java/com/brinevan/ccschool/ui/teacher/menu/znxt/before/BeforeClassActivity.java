/*
 * Drives a before-class patrol form. A teacher picks a patrol locale. When that locale is a
 * classroom, they also pick a class, a teacher, attendance counts and one option per check item.
 * They then record exceptions, photos and a video, and submit. Screen state lives in fields that
 * the bottom menus, count pickers and check-item rows write, and that fillSubmitInfo gathers into
 * one SubmitInfo. Server replies arrive in onMessage: the locale cascade load is followed by the
 * check-item load, and choosing a class or teacher triggers a student-count request that rebuilds
 * the absence options. Submission either goes straight to the server or first fetches a video key;
 * either way a success screen opens, and its result finishes this activity, returning the
 * SubmitInfo and key in the video case.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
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
 * 课前巡堂页面
 *
 */
public class BeforeClassActivity extends MyBasicActivty {

  /** 标题头 */
  @BindView(R.id.toolbar_lay)
  private View toolbarLay;
  /** 返回按钮 */
  @BindView(R.id.left_back_img)
  private ImageView leftBackImg;
  /** 标题 */
  @BindView(R.id.title_txt)
  private TextView titleTxt;
  /** 顶部分割线 */
  @BindView(R.id.top_line)
  private View topLine;
  /** 右侧按钮 */
  @BindView(R.id.right_img)
  private ImageView rightImg;
  /** 滚动控件 */
  @BindView(R.id.nestedScrollView)
  private NestedScrollView nestedScrollView;
  /** 顶部背景 */
  @BindView(R.id.znxt_top_img)
  private ImageView znxtTopImg;
  /** 巡堂地点名字 */
  @BindView(R.id.class_room_txt)
  private TextView classRoomTxt;
  /** 巡堂地点 */
  private String localeId;
  /** 巡堂地点名字 */
  private String localeName;
  /** 选择班级布局 */
  @BindView(R.id.class_lay)
  private View classLay;
  /** 班级名字 */
  @BindView(R.id.class_txt)
  private TextView classTxt;
  /** 班级id */
  private String classId;
  /** 班级名字 */
  private String className;
  /** 选择老师布局 */
  @BindView(R.id.teacher_lay)
  private View teacherLay;
  /** 老师名字 */
  @BindView(R.id.teacher_name_txt)
  private TextView teacherNameTxt;
  /** 老师id */
  private String teacherId;
  /** 老师名字 */
  private String teacherName;
  /** 考勤统计布局 */
  @BindView(R.id.statistics_lay)
  private View statisticsLay;
  /** 有无异常 */
  @BindView(R.id.abnormal_txt)
  private TextView abnormalTxt;
  /** 异常详情布局 */
  @BindView(R.id.abnormal_detal_lay)
  private View abnormalDetailLay;
  /** 课程巡检 */
  @BindView(R.id.routine_lay)
  private View routineLay;
  /** 照片数 */
  @BindView(R.id.photo_num_txt)
  private TextView photoNumTxt;
  /** 照片列表 */
  @BindView(R.id.photo_list)
  private RecyclerView photoList;
  /** 视频数 */
  @BindView(R.id.video_num_txt)
  private TextView videoNumTxt;
  /** 视频列表 */
  @BindView(R.id.video_list)
  private RecyclerView videoList;
  /** 缺勤 */
  @BindView(R.id.absence_txt)
  private TextView absenceTxt;
  /** 缺勤率 */
  @BindView(R.id.absence_rate_txt)
  private TextView absenceRateTxt;
  /** 预习 */
  @BindView(R.id.preview_txt)
  private TextView previewTxt;
  /** 预习率 */
  @BindView(R.id.preview_rate_txt)
  private TextView previewRateTxt;
  /** 上交作业 */
  @BindView(R.id.submit_txt)
  private TextView submitTxt;
  /** 上交作业率 */
  @BindView(R.id.submit_rate_txt)
  private TextView submitRateTxt;
  /** 作业改错 */
  @BindView(R.id.work_change_txt)
  private TextView workChangeTxt;
  /** 作业改错率 */
  @BindView(R.id.work_change_rate_txt)
  private TextView workChangeRateTxt;
  /** 异常老师 */
  @BindView(R.id.teacher_lable_txt)
  private TextView teacherLableTxt;
  /** 异常学生 */
  @BindView(R.id.stu_lable_txt)
  private TextView stuLableTxt;
  /** 异常助教 */
  @BindView(R.id.zj_lable_txt)
  private TextView zjLableTxt;
  /** 异常后勤 */
  @BindView(R.id.hq_lable_txt)
  private TextView hqLableTxt;
  /** 异常设施 */
  @BindView(R.id.ss_lable_txt)
  private TextView ssLableTxt;
  /** 异常内容 */
  @BindView(R.id.yc_edittxt)
  private EditText ycEditTxt;
  /** 课程布局 */
  @BindView(R.id.come_lay)
  private LinearLayout comeLay;
  /** 班规布局 */
  @BindView(R.id.class_dg_lay)
  private LinearLayout classDgLay;
  /** 硬件布局 */
  @BindView(R.id.hardware_lay)
  private LinearLayout hardwareLay;
  /** 巡堂地点是否为教室 */
  private boolean hasClassSelected;
  /** 是否提示 */
  private boolean showTip = true;
  /** 存储 */
  private KeyValueStore preferences;

  /** 选择操作选项弹窗 */
  private com.bigkoo.pickerview.view.OptionsPickerView optionsPicker;
  /** 巡堂地点列表 */
  private List<ZnxtLocaleInfo> localeList = new ArrayList<>();
  /** 班级列表 */
  private List<ZnxtClassInfo> classList = new ArrayList<>();
  /** 老师列表 */
  private List<ZnxtTeacherInfo> teacherList = new ArrayList<>();
  /** 菜单列表 */
  private List<MenuItem> menuItems = new ArrayList<>();
  /** 是否选项 */
  private List<String> yesNoOptions = new ArrayList<>();
  /** 异常类型 */
  private List<String> exceptionTypes = new ArrayList<>();
  /** 图片列表 */
  private List<MyPhotoInfo> photoInfos = new ArrayList<>();
  /** 图片列表 */
  private List<LocalMedia> selectedPhotos = new ArrayList<>();
  /** 视频数据 */
  private List<LocalMedia> selectedVideos = new ArrayList<>();
  /** 视频列表 */
  private List<MyPhotoInfo> videoInfos = new ArrayList<>();
  /** 照片列表适配器 */
  private PhotoGridAdapter photoAdapter;
  /** 视频列表适配器 */
  private VideoGridAdapter videoAdapter;

  /**
   * Absence picker rows: "请选择" followed by "0人" up to the class's total student count. Rebuilt on
   * each class reference reply.
   */
  private List<String> absenceOptions = new ArrayList<String>();

  /**
   * Rows for the preview, hand-in and correction pickers: "请选择" then "0人" up to the present count.
   * Rebuilt whenever an absence count is chosen, and shared by all three pickers.
   */
  private List<String> previewOptions = new ArrayList<String>();
  /** 课程巡检列表 */
  private List<RoutineInfo> routineList = new ArrayList<RoutineInfo>();
  /** 是否有异常 */
  private boolean hasException = false;
  /** 网络请求 */
  private SchoolApiRequest classPresenter;

  /** 缺勤学生数 */
  private int absentStuNum = -1;
  /** 预习学生数 */
  private int previewStuNum = -1;
  /** 上交作业学生数 */
  private int handinStuNum = -1;
  /** 上交作业学生率 */
  private int handinStuRate = -1;
  /** 预习率 */
  private int previewStuRate = -1;
  /** 出勤率 */
  private int attendStuRate = -1;
  /** 改错学生数 */
  private int correctStuNum = -1;
  /** 改错学生率 */
  private int correctStuRate = -1;

  /** 总学生数 */
  private float totalStuCount;
  /** 出勤学生数 */
  private float presentStuCount;

  /**
   * Video service key and user id from the video-key reply. userId is copied into each upload
   * entry, and apiKey is returned to the caller in the result.
   */
  private String apiKey;
  private String userId;
  /** 提交 */
  private SubmitInfo submitInfo = new SubmitInfo();
  /** 视频上传 */
  private VideoUploadPresenter uploadPresenter;
  /** 数据改变 */
  private boolean dataChanged;
  /** 是否有填写自定义但不填写的情况 */
  private boolean hasCustomEmpty;
  /** 提交类型：1 直接提交，2 需上传视频 */
  private int submitType;

  /** 重置预习信息 */
  private void resetPreview() {
    // -1 marks the value as not chosen; fillSubmitInfo sends it as it is.
    previewStuNum = -1;
    previewStuRate = -1;
    previewTxt.setText("请选择");
    previewRateTxt.setText("-");
    previewRateTxt.setTextColor(getResources().getColor(R.color.black));
  }

  /** 重置考勤信息 */
  private void resetAttendance() {
    // Clears all four count rows together, since preview, hand-in and correction are bounded by
    // the present count derived from absence. Called on a new class reference reply and when
    // absence goes back to "请选择".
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

    // -1 in every count and rate field means unselected; the submit handler checks absentStuNum
    // against it.
    absentStuNum = -1;
    attendStuRate = -1;
    previewStuNum = -1;
    previewStuRate = -1;
    handinStuNum = -1;
    handinStuRate = -1;
    correctStuNum = -1;
    correctStuRate = -1;
  }

  /** 重置上交信息 */
  private void resetSubmit() {
    handinStuNum = -1;
    handinStuRate = -1;
    submitTxt.setText("请选择");
    submitRateTxt.setText("-");
    submitRateTxt.setTextColor(getResources().getColor(R.color.black));
  }

  /** 重置作业改错信息 */
  private void resetWorkChange() {
    correctStuNum = -1;
    correctStuRate = -1;
    workChangeTxt.setText("请选择");
    workChangeRateTxt.setText("-");
    workChangeRateTxt.setTextColor(getResources().getColor(R.color.black));
  }

  /** 构建巡堂异常类型字符串 */
  private String buildExceptionTypeCodes() {
    // Maps each selected label text to its code (老师 1, 学生 2, 助教 3, 后勤 4, 设施 5) in selection order.
    // For example, picking 设施 then 老师 builds "5,1,", which is trimmed below to "5,1".
    StringBuffer typeCodes = new StringBuffer();
    for (String type : exceptionTypes) {
      if (type.equals("老师")) {
        typeCodes.append(1);
        typeCodes.append(",");
      } else if (type.equals("学生")) {
        typeCodes.append(2);
        typeCodes.append(",");
      } else if (type.equals("助教")) {
        typeCodes.append(3);
        typeCodes.append(",");
      } else if (type.equals("后勤")) {
        typeCodes.append(4);
        typeCodes.append(",");
      } else if (type.equals("设施")) {
        typeCodes.append(5);
        typeCodes.append(",");
      }
    }

    // Drops the trailing comma. This needs at least one matched label, otherwise the end index is
    // -1. fillSubmitInfo only calls this when hasException is set, and submit refuses that case
    // when no types are selected.
    return typeCodes.substring(0, typeCodes.length() - 1);
  }

  /** 构建课程巡检 JSON */
  private String buildCheckItemJson() {
    // Reset on each call so the flag reflects only this build; the submit handler reads it right
    // after fillSubmitInfo.
    hasCustomEmpty = false;
    List<RoutineCheckItemJsonInfo> listItems = new ArrayList<RoutineCheckItemJsonInfo>();
    // One JSON entry per check item in routineList order, carrying the item and its first option
    // with isSelected == 1. An item with no selected option keeps only its item name and id.
    for (RoutineInfo item : routineList) {
      RoutineCheckItemJsonInfo itemJson = new RoutineCheckItemJsonInfo();
      itemJson.setCheckItem(item.getCheckItem());
      itemJson.setCheckItemId(item.getCheckItemId());
      for (RoutineOptionInfo opt : item.getOptList()) {
        if (opt.getIsSelected() != 1) {
          continue;
        }
        // A selected custom option whose description is still empty blocks submission through
        // hasCustomEmpty.
        if (opt.getOpt().equals("自定义") && TextUtils.isEmpty(opt.getOptDesc())) {
          hasCustomEmpty = true;
        }

        itemJson.setOpt(opt.getOpt());
        itemJson.setOptDesc(opt.getOptDesc());
        itemJson.setOptId(opt.getOptId());
        break;
      }

      listItems.add(itemJson);
    }

    // The entries are serialised with Gson into a JSON array string, which fillSubmitInfo stores
    // as checkItemListJson.
    return new com.google.gson.Gson().toJson(listItems);
  }

  /** 处理退出 */
  private void handleExit() {
    // dataChanged is set by any menu, picker or media pick. With no edits, the screen closes
    // without asking.
    if (dataChanged) {
      showExitDialog();
    } else {
      finish();
    }
  }

  /** 选中缺勤人数 **/
  private void setAbsenceCount(String count) {
    // "请选择" clears absence and the three dependent rows.
    if (count.equals("请选择")) {
      resetAttendance();
    } else {
      // Options look like "3人"; the last character is dropped before parsing. For example, total
      // 40 and absent 3 give present 37 and rate (37 / 40) * 100 = 92.5, truncated to 92 and shown
      // green because it is at least 80. With a total of 0 the float division is NaN, which the
      // int cast turns into 0.
      absentStuNum = Integer.parseInt(count.substring(0, count.length() - 1));
      presentStuCount = totalStuCount - absentStuNum;
      attendStuRate = (int) ((presentStuCount / totalStuCount) * 100);
      absenceTxt.setText(count);
      if (attendStuRate >= 80) {
        absenceRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
      } else {
        absenceRateTxt.setTextColor(getResources().getColor(R.color.red));
      }
      absenceRateTxt.setText(String.format("%d%%", attendStuRate));

      // Dependent pickers may only offer 0 up to the present count, e.g. "0人" through "37人".
      previewOptions.clear();
      previewOptions.add("请选择");
      for (int i = 0; i <= presentStuCount; i++) {
        previewOptions.add(i + "人");
      }

      // Re-applies the current hand-in, preview and correction texts against the new present
      // count. A row still at "请选择" stays reset, and a value now larger than the present count is
      // reset to "请选择".
      setHandinCount(submitTxt.getText().toString());
      setPreviewCount(previewTxt.getText().toString());
      setWorkChangeCount(workChangeTxt.getText().toString());
    }
  }

  /** 选中预习 **/
  private void setPreviewCount(String count) {
    if (count.equals("请选择")) {
      resetPreview();
    } else {
      // Same "N人" parsing. presentStuCount is a float, so the division is float and truncation
      // happens only at the cast: 30 of 37 gives 81.
      previewStuNum = Integer.parseInt(count.substring(0, count.length() - 1));
      // A value above the present count can remain from before absence grew. It is cleared rather
      // than shown as a rate over 100%.
      if (previewStuNum > presentStuCount) {
        resetPreview();
      } else {
        previewStuRate = (int) ((previewStuNum / presentStuCount) * 100);
        if (previewStuRate >= 80) {
          previewRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
          previewRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        previewTxt.setText(count);
        previewRateTxt.setText(String.format("%d%%", previewStuRate));
      }
    }
  }

  /** 选中上交作业 **/
  private void setHandinCount(String count) {
    if (count.equals("请选择")) {
      resetSubmit();
    } else {
      // Same parsing, bound and 80% colour threshold as setPreviewCount, applied to the hand-in
      // row.
      handinStuNum = Integer.parseInt(count.substring(0, count.length() - 1));
      if (handinStuNum > presentStuCount) {
        resetSubmit();
      } else {
        handinStuRate = (int) ((handinStuNum / presentStuCount) * 100);
        if (handinStuRate >= 80) {
          submitRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
          submitRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        submitTxt.setText(count);
        submitRateTxt.setText(String.format("%d%%", handinStuRate));
      }
    }
  }

  /** 选中作业改错 **/
  private void setWorkChangeCount(String count) {
    if (count.equals("请选择")) {
      resetWorkChange();
    } else {
      // Same pattern for the correction row; for example, 20 of 37 gives 54, shown red.
      correctStuNum = Integer.parseInt(count.substring(0, count.length() - 1));
      if (correctStuNum > presentStuCount) {
        resetWorkChange();
      } else {
        correctStuRate = (int) ((correctStuNum / presentStuCount) * 100);
        if (correctStuRate >= 80) {
          workChangeRateTxt.setTextColor(getResources().getColor(R.color.dynamic_green_text_color));
        } else {
          workChangeRateTxt.setTextColor(getResources().getColor(R.color.red));
        }
        workChangeTxt.setText(count);
        workChangeRateTxt.setText(String.format("%d%%", correctStuRate));
      }
    }
  }

  /** 显示数字选择对话框 */
  private void showCountPicker(final List<String> options, final int type) {
    // A fresh picker is built on each open and stored in optionsPicker, which the caller then
    // shows. The type argument routes the chosen row: 0 absence, 1 hand-in, 2 preview, 3
    // correction.
    optionsPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this,
        new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int option1, int option2, int options3, View v) {
            // option1 indexes the list this picker was built with, so the text is either "请选择" or
            // "N人".
            String count = options.get(option1);
            // Any confirmed pick marks the form edited, even when it re-selects the same value.
            dataChanged = true;
            switch (type) {
              case 0:
                setAbsenceCount(count);
                break;
              case 1:
                setHandinCount(count);
                break;
              case 2:
                setPreviewCount(count);
                break;
              case 3:
                setWorkChangeCount(count);
                break;
            }
          }
        }).setLayoutRes(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
      @Override
      public void customLayout(View v) {
        // The custom layout supplies its own buttons. The finish view pushes the current wheel row
        // into onOptionsSelect through returnData. The cancel view only dismisses, leaving the
        // fields untouched.
        TextView tvFinish = v.findViewById(R.id.tv_finish);
        final TextView tvCommit = v.findViewById(R.id.cancle_btn);
        tvFinish.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            optionsPicker.returnData();
            optionsPicker.dismiss();
          }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            optionsPicker.dismiss();
          }
        });
      }
    }).setContentTextSize(18).setLineSpacingMultiplier(2.0f).setDividerColor(getResources().getColor(R.color.transparent)).setDividerType(WheelView.DividerType.WRAP).isCenterLabel(false).build();

    optionsPicker.setPicker(options);
  }

  @Override
  public void onMessage(Message msg) {
    super.onMessage(msg);
    switch (msg.what) {
      // The check-item reply ends the initial load: progress is hidden here and each item becomes
      // a row. A null list leaves the sections empty.
      case R.id.getAiPotralHallCheckItem:
        hideProgress();
        if (checkResponse(msg)) {
          InfoResult<RoutineInfo> result = (InfoResult<RoutineInfo>) msg.obj;
          routineList = result.getRawListData();
          if (routineList != null) {
            renderRoutineItems();
          }
        }
        break;
      // The locale cascade reply supplies localeList for the locale menu. On success, progress
      // stays up until the check-item reply hides it.
      case R.id.getCascadeListData:
        if (checkResponse(msg)) {
          InfoResult<ZnxtLocaleInfo> result = (InfoResult<ZnxtLocaleInfo>) msg.obj;
          localeList = result.getRawListData();
          // Check items are requested only after the locale cascade succeeds, so a failed cascade
          // hides the progress and leaves no routine rows.
          classPresenter.getAiPatrolHallCheckItem(1);
        } else {
          hideProgress();
        }
        break;
      // Student-count reply for the chosen class and teacher. totalStuCount bounds the absence
      // picker: 40 gives "请选择", "0人" … "40人". resetAttendance then drops counts made for the
      // previous class.
      case R.id.getClassReferenceData:
        hideProgress();
        if (checkResponse(msg)) {
          InfoResult<ZnxtStuCntInfo> result = (InfoResult<ZnxtStuCntInfo>) msg.obj;
          ZnxtStuCntInfo stuCntInfo = result.getData();
          totalStuCount = stuCntInfo.getStudentCnt();
          absenceOptions.clear();
          absenceOptions.add("请选择");
          for (int i = 0; i <= totalStuCount; i++) {
            absenceOptions.add(i + "人");
          }

          resetAttendance();
        }
        break;
      // Video-key reply: builds one upload entry per real video, skipping the add tile whose url
      // is "top". uploadId is the entry's index in videoInfos. The entries are kept in submitInfo
      // for the result rather than submitted here.
      case R.id.getVedioAppKey:
        hideProgress();
        if (checkResponse(msg)) {
          InfoResult<CCVideoInfo> result = (InfoResult<CCVideoInfo>) msg.obj;
          CCVideoInfo ccInfo = result.getData();
          apiKey = ccInfo.getApiKey();
          userId = ccInfo.getUserId();

          submitInfo.getZnxtVideoInfos().clear();
          for (int i = 0; i < videoInfos.size(); i++) {
            if (videoInfos.get(i).getPhotoUrl().equals("top")) {
              continue;
            }
            ZnxtVideoInfo videoInfo = new ZnxtVideoInfo();
            videoInfo.setUploadId(i);
            videoInfo.setCategoryId("YOUR_CC_CATEGORY_ID");
            videoInfo.setUserID(userId);
            videoInfo.setCallBack("https://api.school.example/CCAiPatrolHall/AiPatrolHallVideoCallBack");
            videoInfo.setVideoPath(videoInfos.get(i).getPhotoUrl());
            videoInfo.setVideoCoverPath(videoInfos.get(i).getVideoImageUrl());
            submitInfo.getZnxtVideoInfos().add(videoInfo);
          }
          // submitType 2 tells the 10012 result handler to return submitInfo and apiKey.
          submitType = 2;
          Intent intent = new Intent(BeforeClassActivity.this, EvalSuccessActivity.class);
          intent.putExtra("from", 1);
          startActivityForResult(intent, 10012);
        }
        break;
      // Direct submission succeeded; submitType 1 makes the 10012 handler return a plain OK.
      case R.id.submitAiPatrolHallData:
        hideProgress();
        if (checkResponse(msg)) {
          if (checkResponse(msg)) {
            submitType = 1;
            Intent intent = new Intent(BeforeClassActivity.this, EvalSuccessActivity.class);
            intent.putExtra("from", 1);
            startActivityForResult(intent, 10012);
          }
        }
        break;
    }
  }

  /**
   * 展示监听返回对话框
   */
  public void showExitDialog() {
    // Only the 是 button finishes the activity; 否 just closes the dialog and keeps the form.
    CustomDialog dialog = new CustomDialog(this)
        .setContentLayout(R.layout.layout_dialog_two_btn)
        .setWidthRatio(0.7f)
        .setHeightRatio(0.4f)
        .addClickListener(R.id.ok_btn_cancle, new CustomDialog.OnDialogClickListener() {
          @Override
          public void onClick(Window window, Dialog dialog) {
            dialog.dismiss();
          }
        }).addClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
          @Override
          public void onClick(Window window, Dialog dialog) {
            dialog.dismiss();
            finish();
          }
        })
        .build();
    dialog.showDialog();
    // The button labels and the message come from code rather than from the layout.
    TextView dialogTxt = dialog.findView(R.id.dialog_txt);
    Button okBtn = dialog.findView(R.id.ok_btn);
    Button okCancleBtn = dialog.findView(R.id.ok_btn_cancle);
    okBtn.setText("是");
    okCancleBtn.setText("否");
    dialogTxt.setText("编辑内容未保存，是否离开？");
  }

  /** 初始化照片列表 */
  private void initPhotoList() {
    // Three-column grid with its own nested scrolling turned off, so it moves with the outer
    // NestedScrollView.
    photoList.setLayoutManager(new GridLayoutManager(this, 3));
    photoList.setNestedScrollingEnabled(false);

    // The adapter is given photoInfos itself, so changes to that list appear once the adapter is
    // rebound.
    photoAdapter = new PhotoGridAdapter(R.layout.teacher_activity_send_photo_item, photoInfos, this);
    photoList.setAdapter(photoAdapter);
    photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An entry whose url is "top" acts as the add tile and opens the photo picker with
        // selectedPhotos. Any other entry opens the full-screen viewer at that position with
        // source 4.
        if (photoAdapter.getItem(position).getPhotoUrl().equals("top")) {
          PictureLauncher.selectPhotos(BeforeClassActivity.this, 9, true, true, selectedPhotos);
        } else {
          Intent intent = new Intent(BeforeClassActivity.this, PhotoAndVideoActivity.class);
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
        // selectedPhotos and photoInfos are removed at the same position. This holds because the
        // 188 result builds one info per picked media, in order. The grid is then rebuilt from
        // scratch.
        selectedPhotos.remove(position);
        photoInfos.remove(position);
        photoNumTxt.setText(String.valueOf(selectedPhotos.size()));
        initPhotoList();
      }
    });
  }

  /** 初始化视频列表 */
  private void initVideoList() {
    videoList.setLayoutManager(new GridLayoutManager(this, 3));
    videoList.setNestedScrollingEnabled(false);

    videoAdapter = new VideoGridAdapter(R.layout.teacher_activity_add_eval_video_item, videoInfos, this);
    videoList.setAdapter(videoAdapter);
    videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The "top" entry opens the video picker under request code 10002, which onActivityResult
        // handles.
        if (videoAdapter.getItem(position).getPhotoUrl().equals("top")) {
          PictureLauncher.selectVideos(BeforeClassActivity.this,
              1, 17,
              true, 10002, null);
        } else {
          Intent intent = new Intent(BeforeClassActivity.this, PhotoAndVideoActivity.class);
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
            // After removal, the shown count excludes the add tile. For example, [top, clip] minus
            // the clip leaves [top] and shows 0; an empty list also shows 0.
            videoInfos.remove(position);
            int videoCount = 0;
            for (MyPhotoInfo photo : videoInfos) {
              if (photo.getPhotoUrl().equals("top")) {
                videoCount = videoInfos.size() - 1;
                break;
              } else {
                videoCount = videoInfos.size();
              }
            }

            videoNumTxt.setText(String.valueOf(videoCount));
            initVideoList();
            break;
          // Tapping the play icon opens the same viewer as tapping the row.
          case R.id.video_play_img:
            Intent intent = new Intent(BeforeClassActivity.this, PhotoAndVideoActivity.class);
            intent.putExtra("photoInfos", (Serializable) videoAdapter.getData());
            intent.putExtra("position", position);
            intent.putExtra("source", 4);
            startActivity(intent);
            break;
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled; a cancelled picker or success screen leaves the form as
    // it is.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // 188 is handled as the photo-picker result. The selection replaces photoInfos entirely,
        // each entry a local file with photo type "1".
        case 188:
          dataChanged = true;
          selectedPhotos = PictureSelector.obtainMultipleResult(data);
          photoInfos.clear();
          for (LocalMedia media : selectedPhotos) {
            MyPhotoInfo info = new MyPhotoInfo();
            info.setPhotoUrl(media.getPath());
            info.setPhotoType("1");
            info.setLocal(true);
            photoInfos.add(info);
          }
          photoNumTxt.setText(String.valueOf(photoInfos.size()));
          initPhotoList();
          break;
        // Video result: the first "top" entry is removed, and the loop breaks right after, so the
        // list is not iterated further. Then only the first picked clip is appended, as a local
        // item of type "2".
        case 10002:
          dataChanged = true;
          if (data != null) {
            selectedVideos = PictureSelector.obtainMultipleResult(data);
            for (MyPhotoInfo videoInfo : videoInfos) {
              if (videoInfo.getPhotoUrl().equals("top")) {
                videoInfos.remove(videoInfo);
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
        // Success screen closed: finishes this activity with OK. submitInfo and apiKey are added
        // only when the video path (submitType 2) led here.
        case 10012:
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
          break;
      }
    }
  }

  /** 显示有无异常选择 */
  public void showAbnormalMenu() {
    // menuItems is shared by all four bottom menus, so each one clears and refills it before
    // showing.
    BottomMenuFragment bottomSheet = new BottomMenuFragment();
    menuItems.clear();

    for (String subject : yesNoOptions) {
      MenuItem menuItem = new MenuItem();
      menuItem.setSubtitle(subject);
      menuItem.setListener(new MenuItemClickListener(bottomSheet, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
          abnormalTxt.setText(item.getSubtitle());
          // Choosing 无 hides the detail block and clears hasException. Selected types stay in
          // exceptionTypes, but fillSubmitInfo then sends an empty type string.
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

    bottomSheet.setMenuItems(menuItems);
    bottomSheet.show(BeforeClassActivity.this.getFragmentManager(), "ZnxtListActivity");
  }

  /** 显示班级选择 */
  public void showClassMenu() {
    BottomMenuFragment bottomSheet = new BottomMenuFragment();
    menuItems.clear();

    // Each item carries the class id in its tag and the class's teacher list, so the click handler
    // needs no lookup.
    for (ZnxtClassInfo subject : classList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setSubtitle(subject.getClassName());
      menuItem.setTag(subject.getClassId());
      menuItem.setZnxtTeacherList(subject.getLstTeacherInfo());
      menuItem.setListener(new MenuItemClickListener(bottomSheet, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
          teacherList = item.getZnxtTeacherList();
          classId = item.getTag();
          className = item.getSubtitle();
          classTxt.setText(className);
          // The class's first teacher becomes the default and triggers the student-count request
          // with that teacher's course type. With no teachers, teacherId and teacherName keep
          // their earlier values and no request is sent.
          if (teacherList != null && teacherList.size() > 0) {
            teacherName = teacherList.get(0).getTeacherName();
            teacherId = teacherList.get(0).getTeacherId();
            teacherNameTxt.setText(teacherName);
            classPresenter.getClassReferenceData(classId, teacherId, teacherList.get(0).getCourseType());
          }
        }
      });

      menuItems.add(menuItem);
    }

    bottomSheet.setMenuItems(menuItems);
    bottomSheet.show(BeforeClassActivity.this.getFragmentManager(), "ZnxtListActivity");
  }

  /** 显示老师选择 */
  public void showTeacherMenu() {
    BottomMenuFragment bottomSheet = new BottomMenuFragment();
    menuItems.clear();

    for (ZnxtTeacherInfo subject : teacherList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setSubtitle(subject.getTeacherName());
      menuItem.setTag(subject.getTeacherId());
      // The menu item's id holds the teacher's course type, which is forwarded to
      // getClassReferenceData.
      menuItem.setId(subject.getCourseType());
      menuItem.setListener(new MenuItemClickListener(bottomSheet, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
          teacherName = item.getSubtitle();
          teacherId = item.getTag();
          teacherNameTxt.setText(teacherName);
          // Uses the classId set by the locale or class selection. The reply rebuilds the absence
          // options and clears the counts.
          classPresenter.getClassReferenceData(classId, teacherId, item.getId());
        }
      });

      menuItems.add(menuItem);
    }

    bottomSheet.setMenuItems(menuItems);
    bottomSheet.show(BeforeClassActivity.this.getFragmentManager(), "ZnxtListActivity");
  }

  /** 显示巡堂地点 */
  public void showLocaleMenu() {
    BottomMenuFragment bottomSheet = new BottomMenuFragment();
    menuItems.clear();

    for (ZnxtLocaleInfo subject : localeList) {
      MenuItem menuItem = new MenuItem();
      menuItem.setSubtitle(subject.getLocaleName());
      menuItem.setTag(subject.getLocaleId());
      // isroomFlag goes into the item id; 1 marks a classroom locale.
      menuItem.setId(subject.getIsroomFlag());
      menuItem.setZnxtClassList(subject.getLstClassInfo());
      menuItem.setListener(new MenuItemClickListener(bottomSheet, menuItem) {
        @Override
        public void onMenuItemClick(View view, MenuItem item) {
          dataChanged = true;
          localeId = item.getTag();
          localeName = item.getSubtitle();
          classRoomTxt.setText(item.getSubtitle());
          // Reread each time, so a checkbox change in the tip dialog applies to the next classroom
          // choice.
          showTip = preferences.getBoolean("isShowTip", true);
          // Classroom: the class, teacher, attendance and check-item sections appear and the first
          // class is preselected. Any other flag hides them and blanks the ids, so through
          // hasClassSelected the submit checks skip class, teacher and absence.
          if (item.getId() == 1) {
            hasClassSelected = true;
            classList = item.getZnxtClassList();
            classLay.setVisibility(View.VISIBLE);
            teacherLay.setVisibility(View.VISIBLE);
            statisticsLay.setVisibility(View.VISIBLE);
            routineLay.setVisibility(View.VISIBLE);
            refreshClassInfo();
            if (showTip) {
              showTipDialog();
            }
          } else {
            hasClassSelected = false;
            // INVISIBLE keeps the space of the class and teacher rows, while GONE removes the
            // statistics and check-item sections.
            classLay.setVisibility(View.INVISIBLE);
            teacherLay.setVisibility(View.INVISIBLE);
            statisticsLay.setVisibility(View.GONE);
            routineLay.setVisibility(View.GONE);
            classId = "";
            className = "";
            teacherId = "";
            teacherName = "";
          }
        }
      });

      menuItems.add(menuItem);
    }

    bottomSheet.setMenuItems(menuItems);
    bottomSheet.show(BeforeClassActivity.this.getFragmentManager(), "ZnxtListActivity");
  }

  /** 刷新班级信息 */
  private void refreshClassInfo() {
    // The first class and that class's first teacher become the default. When the first class has
    // no teachers, the teacher is left unselected.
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
        classPresenter.getClassReferenceData(classId, teacherId, teacherInfo.getCourseType());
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
      // An empty list keeps showTeacherMenu iterable when the locale has no classes.
      teacherList = new ArrayList<ZnxtTeacherInfo>();
    }
  }

  /** 显示提示 */
  public void showTipDialog() {
    CustomDialog dialog = new CustomDialog(this)
        .setContentLayout(R.layout.layout_dialog_znxt_tip)
        .setWidthRatio(0.7f)
        .setHeightRatio(0.4f)
        .addClickListener(R.id.ok_btn, new CustomDialog.OnDialogClickListener() {
          @Override
          public void onClick(Window window, Dialog dialog) {
            dialog.dismiss();
          }
        }).build();
    dialog.showDialog();
    // Checking the box stores isShowTip as false, so later classroom choices skip this dialog;
    // unchecking stores true again.
    CheckBox showTipBox = dialog.findView(R.id.checkbox);
    showTipBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          preferences.putBoolean("isShowTip", false);
        } else {
          preferences.putBoolean("isShowTip", true);
        }
      }
    });
  }

  /**
   * 课程巡检列表
   */
  private void renderRoutineItems() {
    // All three containers are emptied first, so a repeated reply does not duplicate rows.
    comeLay.removeAllViews();
    classDgLay.removeAllViews();
    hardwareLay.removeAllViews();
    for (int i = 0; i < routineList.size(); i++) {
      // One-element array shared by this row's option click listener and its confirm button. It
      // holds the index of the custom option that was picked.
      final int[] selectedIndex = new int[1];
      final RoutineInfo itemInfo = routineList.get(i);
      // The first option starts selected and is shown, so each item begins with one selected
      // option for buildCheckItemJson.
      itemInfo.getOptList().get(0).setIsSelected(1);
      View view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_before_class_routine_item, null, false);
      final TextView optionTxt = view.findViewById(R.id.option_txt);
      TextView optionTitleTxt = view.findViewById(R.id.option_title_txt);
      final View customLay = view.findViewById(R.id.custom_lay);
      final View editLay = view.findViewById(R.id.edit_lay);
      final TextView customDetailTxt = view.findViewById(R.id.custom_detail_txt);
      final EditText editTxt = view.findViewById(R.id.edit_txt);
      final TextView inputNumTxt = view.findViewById(R.id.input_num_txt);
      View bottomLine = view.findViewById(R.id.bottom_line);
      Button confirmBtn = view.findViewById(R.id.confirm_btn);
      customLay.setVisibility(View.GONE);
      optionTitleTxt.setText(itemInfo.getCheckItem());
      optionTxt.setText(itemInfo.getOptList().get(0).getOpt());
      optionTxt.setOnClickListener(new RoutineOptionClickListener(this, itemInfo, customLay, editLay, customDetailTxt, optionTxt, selectedIndex));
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
          // Saves the typed text into the custom option at selectedIndex and switches to the
          // read-only text formatted through znxt_change. Tapping that text reopens the editor.
          itemInfo.getOptList().get(selectedIndex[0]).setOptDesc(editTxt.getText().toString());
          editLay.setVisibility(View.GONE);
          customDetailTxt.setVisibility(View.VISIBLE);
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

      // Rows are split by position: indices 0–1 go to the course section, 2–4 to the class-rules
      // section, and the rest to hardware with their bottom line hidden. For example, 7 items give
      // 2, 3 and 2 rows.
      if (i < 2) {
        comeLay.addView(view);
      } else if (i < 5) {
        classDgLay.addView(view);
      } else {
        hardwareLay.addView(view);
        bottomLine.setVisibility(View.GONE);
      }
    }
  }

  /** 切换异常选项 */
  private void toggleException(TextView view, String exceptionName) {
    // The label's own text is the key in exceptionTypes, and buildExceptionTypeCodes maps those
    // texts to codes. Tapping again deselects the label and restores the grey style.
    if (exceptionTypes.contains(view.getText().toString())) {
      view.setTextColor(getResources().getColor(R.color.hint_txt));
      view.setBackgroundResource(R.drawable.shape_corner_gray);
      exceptionTypes.remove(view.getText().toString());
    } else {
      view.setTextColor(getResources().getColor(R.color.black));
      view.setBackgroundResource(R.drawable.shape_corner_yellow);
      // Added before setText, so the ycEditTxt watcher sees a non-empty type list and keeps the
      // inserted prefix. For example, picking 老师 then 学生 leaves "老师异常：\n学生异常：". Deselecting does
      // not remove the prefix.
      exceptionTypes.add(view.getText().toString());
      if (TextUtils.isEmpty(ycEditTxt.getText().toString())) {
        ycEditTxt.setText(exceptionName);
      } else {
        ycEditTxt.setText(ycEditTxt.getText().toString() + "\n" + exceptionName);
      }

      // The cursor goes to the end so typing continues after the new prefix.
      ycEditTxt.setSelection(ycEditTxt.getText().toString().length());
    }
  }

  /** 填充提交信息 */
  private void fillSubmitInfo() {
    // Counts and rates are copied as they are, so unchosen ones go out as -1.
    submitInfo.setAphType(1);
    submitInfo.setPatrolHallId("");
    submitInfo.setPatrolLocaleId(localeId);
    submitInfo.setPatrolLocaleName(localeName);
    submitInfo.setHasException(hasException ? 1 : 0);
    submitInfo.setExceptionType(hasException ? buildExceptionTypeCodes() : "");
    submitInfo.setExceptionDesc(ycEditTxt.getText().toString());
    submitInfo.setCcvideoKeyJson("");
    submitInfo.setClassDuration("");
    submitInfo.setPatrolClassId(classId);
    submitInfo.setPatrolTeacherId(teacherId);
    submitInfo.setPatrolTeacherName(teacherName);
    submitInfo.setAbsentStuNum(absentStuNum);
    submitInfo.setPreviewStuNum(previewStuNum);
    submitInfo.setHandinStuNum(handinStuNum);
    submitInfo.setAttendStuRate(attendStuRate);
    submitInfo.setPreviewStuRate(previewStuRate);
    submitInfo.setCorrectStuNum(correctStuNum);
    submitInfo.setCorrectStuRate(correctStuRate);
    submitInfo.setHandinStuRate(handinStuRate);
    submitInfo.setPhotoInfos(photoInfos);
    submitInfo.setVideoInfos(videoInfos);
    // Runs last because it sets hasCustomEmpty, which the submit handler checks right after this
    // method returns.
    submitInfo.setCheckItemListJson(buildCheckItemJson());
  }

  /** 初始化视图 */
  private void initView() {
    AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
    // Both request helpers are registered with the base class; onMessage handles their reply ids.
    classPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
    uploadPresenter = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));
    preferences = new KeyValueStore();
    titleTxt.setText("课前巡堂");
    leftBackImg.setBackgroundResource(R.drawable.back_white_icon);
    rightImg.setImageDrawable(getResources().getDrawable(R.drawable.znxt_history_white));

    topLine.setVisibility(View.GONE);
    // Order matters: 无 is the first row of the exception menu.
    yesNoOptions.add("无");
    yesNoOptions.add("有");
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) znxtTopImg.getLayoutParams();
    // The header image height is 30% of the display width, e.g. 324 px on a 1080 px wide screen.
    params.height = (int) (DensityUtil.getDisplayWidth(this) * 0.3);
    znxtTopImg.setLayoutParams(params);
    znxtTopImg.setBackgroundResource(R.drawable.znxt_kq_bg);
    // Icons switch to dark variants once the view scrolls off the top. The white toolbar fades in
    // over the first 100 px: scrollY 50 gives ratio 0.5 and alpha 127. Past 100 px, alpha is
    // forced to 255 once.
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      float ratio = 0;
      int maxScroll = 100;
      int alpha = 0;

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

        if (scrollY <= maxScroll) {
          ratio = (float) scrollY / maxScroll;
          alpha = (int) (ratio * 255);
          toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
          topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
        } else {
          if (alpha < 255) {
            alpha = 255;
            toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
          }
        }
      }
    });

    ycEditTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Text typed before any exception type is chosen is rejected. The setText("") call
        // re-enters this watcher with empty text, which passes.
        if (!TextUtils.isEmpty(s) && exceptionTypes.size() == 0) {
          showToast("请先选择异常类型！");
          ycEditTxt.setText("");
        }
      }
    });

    initPhotoList();

    initVideoList();
    // The loading indicator cannot be dismissed while the cascade and check items load.
    setLoadingCancelable(false);
    showProgress();
    classPresenter.getCascadeListData();
  }

  @OnClick({R.id.class_lay, R.id.left_back_lay, R.id.classRoom_lay, R.id.xt_submit_btn, R.id.teacher_lay, R.id.abnormal_lay,
      R.id.preview_txt, R.id.teacher_lable_txt, R.id.stu_lable_txt, R.id.absence_txt, R.id.right_lay, R.id.submit_txt,
      R.id.work_change_txt, R.id.zj_lable_txt, R.id.hq_lable_txt, R.id.ss_lable_txt})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.right_lay:
        Intent intent = new Intent(this, ZnxtHistoryActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
        break;
      case R.id.left_back_lay:
        handleExit();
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
      case R.id.absence_txt:
        // absenceOptions stays empty until a class reference reply arrives.
        showCountPicker(absenceOptions, 0);
        optionsPicker.show();
        break;
      case R.id.preview_txt:
        // Preview, hand-in and correction need absence first because their options run up to the
        // present count; all three pickers use previewOptions.
        if (absenceTxt.getText().toString().equals("请选择")) {
          showToast("请先选择缺勤学生！");
          return;
        }
        showCountPicker(previewOptions, 2);
        optionsPicker.show();
        break;
      case R.id.submit_txt:
        if (absenceTxt.getText().toString().equals("请选择")) {
          showToast("请先选择缺勤学生！");
          return;
        }
        showCountPicker(previewOptions, 1);
        optionsPicker.show();
        break;
      case R.id.work_change_txt:
        if (absenceTxt.getText().toString().equals("请选择")) {
          showToast("请先选择缺勤学生！");
          return;
        }
        showCountPicker(previewOptions, 3);
        optionsPicker.show();
        break;
      case R.id.teacher_lable_txt:
        toggleException(teacherLableTxt, "老师异常：");
        break;
      case R.id.stu_lable_txt:
        toggleException(stuLableTxt, "学生异常：");
        break;
      case R.id.zj_lable_txt:
        toggleException(zjLableTxt, "助教异常：");
        break;
      case R.id.hq_lable_txt:
        toggleException(hqLableTxt, "后勤异常：");
        break;
      case R.id.ss_lable_txt:
        toggleException(ssLableTxt, "设施异常：");
        break;
      case R.id.xt_submit_btn:
        // Checks run in this order: locale; then class, teacher and absence, only for classroom
        // locales; then exception types; then custom check-item text after fillSubmitInfo.
        if (TextUtils.isEmpty(localeId)) {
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

        if (absentStuNum == -1 && hasClassSelected) {
          showToast("请选择缺勤学生！");
          return;
        }

        if (hasException && exceptionTypes.size() == 0) {
          showToast("至少选择一项异常类型！");
          return;
        }

        fillSubmitInfo();
        if (hasCustomEmpty) {
          showToast("自定义内容不能为空！");
          return;
        }

        // The video path is taken when videoInfos has more than one entry; otherwise the form is
        // submitted directly. Both replies hide the progress in onMessage.
        if ((videoInfos.size() - 1) > 0) {
          showProgress();
          uploadPresenter.getVideoAppKey();
        } else {
          showProgress();
          classPresenter.submitAiPatrolHallData(submitInfo);
        }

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
    setContentView(R.layout.teacher_activity_before_class);
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    initView();

  }

  @Override
  public void onBackPressed() {
    // Back goes through handleExit instead of super, so unsaved edits prompt before leaving.
    handleExit();
  }
}
