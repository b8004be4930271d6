/*
 * Runs the teacher's class evaluation screen for one class session. On start it picks the first
 * sorted class and requests its sessions. The getCourseData reply selects a session and requests
 * its evaluation types, and the getEvaluatedTypes reply drives showAssessmentState, which switches
 * between the no-session, not-yet-called and evaluation panels. Tapping an evaluation image, or
 * the roll-call button, opens another screen with request code 10001; a successful return
 * re-requests the types. Submitting asks for confirmation, calls submitClassEvaluate, and on
 * success opens the success screen and finishes. classId, courseDate, courseType, selectedPosition
 * and assessmentInfo are shared by the request callbacks, the menus and the click handlers.
 */
package com.brinevan.ccschool.ui.teacher.menu.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentInfo;
import com.brinevan.ccschool.logic.model.teacher.assessment.TAssessmentTypeListInfo;
import com.brinevan.ccschool.ui.teacher.menu.call.CallTheRollActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.dialog.WorkDateFragment;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDateSelectListener so the session picker opened from the title bar reports its
 * choice back through onDateSelected.
 */
public class TAsmActivity extends MyBasicActivty implements WorkDateFragment.OnDateSelectListener {

    @BindView(R.id.kc_lay)
    private View kcLay;
    @BindView(R.id.kc_type_txt)
    private TextView kcTypeTxt;
    @BindView(R.id.expansion_lay)
    private View expansionLay;
    @BindView(R.id.merge_lay)
    private View mergeLay;
    @BindView(R.id.student_detail_lay)
    private View studentDetailLay;
    @BindView(R.id.submit_btn)
    private Button submitBtn;
    @BindView(R.id.no_call_lay)
    private View noCallLay;
    @BindView(R.id.aem_lay)
    private View aemLay;
    @BindView(R.id.no_time_lay)
    private View noTimeLay;
    @BindView(R.id.stuName_single_txt)
    private TextView stuNameSingleTxt;
    @BindView(R.id.absence_lay)
    private View absenceLay;
    @BindView(R.id.stu_num_txt)
    private TextView stuNumTxt;
    @BindView(R.id.stuName_detail_txt)
    private TextView stuNameDetailTxt;

    @BindView(R.id.aem_yx_img)
    private ImageView aemYxImg;
    @BindView(R.id.aem_bt_img)
    private ImageView aemBtImg;
    @BindView(R.id.aem_kt_img)
    private ImageView aemKtImg;
    @BindView(R.id.aem_hk_img)
    private ImageView aemHkImg;

    /**
     * Starts as the first class of the sorted list and is changed only by the class menu; every
     * request in this screen sends it.
     */
    private String classId;
    private String className;
    private TextView titleText, dateTxt;

    private KeyValueStore prefs;
    private SchoolApiRequest presenter;
    private List<ClassInfo> classList = new ArrayList<>();
    private View titleBarLay;
    private List<MenuItem> classMenuItems = new ArrayList<>();
    private List<MenuItem> courseTypeMenuItems = new ArrayList<>();
    // 课次日期
    private String courseDate, courseType = "0", courseDay;
    // 课次信息
    private List<CourseInfo> courseList = new ArrayList<>();
    private boolean showCourseType;
    /**
     * Is -1 while no session is chosen; otherwise it is an index into courseList. It is passed to
     * the date picker and the roll-call screen.
     */
    private int selectedPosition = -1;

    /**
     * Stays null until the first getEvaluatedTypes reply succeeds; exitWithCheck finishes at once
     * while it is null.
     */
    private TAssessmentInfo assessmentInfo;

    private boolean firstOpen;

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layout_evaluation_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_assessment);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // initView must run before initTitleBar, because the title bar reads classList. It must
        // also run before the request below, because it creates presenter.
        initView();
        initTitleBar();
        setAutoDismiss(false);
        dismissDialog();
        presenter.getCourseData(2, classId, 0, courseType);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getCourseData:
                if (handleResult(message)) {
                    InfoResult<CourseInfo> result = (InfoResult<CourseInfo>) message.obj;
                    // A null list is replaced by an empty one so that the isEmpty checks and the
                    // indexing further down cannot fail.
                    courseList = result.getRawListData();
                    if (courseList == null) {
                        courseList = new ArrayList<>();
                    }
                    // The flag is taken from the first session only, and is false when there are
                    // no sessions.
                    showCourseType = !courseList.isEmpty() && courseList.get(0).getIsShowChooseCourseType() == 1;
                    if (courseList != null) {
                        // Scans from the end, so the last session that is both enabled and in plan
                        // wins. For example, if sessions 2 and 3 of five qualify, index 3 is
                        // chosen and its date, type and day are copied. If none qualify,
                        // selectedPosition keeps its previous value; the class menu resets it to
                        // -1 before reloading.
                        for (int i = courseList.size() - 1; i >= 0; i--) {
                            CourseInfo courseInfo = courseList.get(i);
                            if (courseInfo.getIsEnable() == 1 && courseInfo.getIsInplan() == 1) {
                                courseDate = courseInfo.getCourseDate();
                                courseType = courseInfo.getCourseType();
                                courseDay = courseInfo.getCourseDay();
                                selectedPosition = i;
                                dateTxt.setText(courseInfo.getCourseDay());
                                break;
                            }
                        }
                    }
                    // For users whose identity type is "9", the visibility of the course-type row
                    // is left as it is.
                    if (!MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("9")) {
                        if (showCourseType) {
                            kcLay.setVisibility(View.VISIBLE);
                        } else {
                            kcLay.setVisibility(View.GONE);
                        }
                    }
                    // With no usable session, only the no-session panel is shown. The title date
                    // still shows the last session's day if the list is not empty.
                    if (selectedPosition == -1) {
                        refresh();
                        absenceLay.setVisibility(View.GONE);
                        noTimeLay.setVisibility(View.VISIBLE);
                        aemLay.setVisibility(View.GONE);
                        if (!courseList.isEmpty()) {
                            dateTxt.setText(courseList.get(courseList.size() - 1).getCourseDay());
                        }
                    } else {
                        noTimeLay.setVisibility(View.GONE);
                        aemLay.setVisibility(View.VISIBLE);
                        // 获取考评类型
                        presenter.getEvaluatedTypes(classId, courseDate, courseType);
                    }
                }
                break;
            case R.id.getEvaluatedTypes: // 查看课次是否可以考评以及考评类型
                // refresh() runs before the result check, so it also runs when the request fails.
                refresh();
                if (handleResult(message)) {
                    InfoResult<TAssessmentInfo> result = (InfoResult<TAssessmentInfo>) message.obj;
                    assessmentInfo = result.getData();
                    showAssessmentState();
                }
                break;
            case R.id.submitClassEvaluate:
                // The success screen receives the same class, date and type that were submitted,
                // and this screen closes.
                if (handleResult(message)) {
                    Intent intent = new Intent(TAsmActivity.this, TAsmSubmitSuccessActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseDate", courseDate);
                    intent.putExtra("courseType", courseType);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    private void initView() {
        prefs = new KeyValueStore();
        presenter = createLogic(new SchoolApiRequest(this));
        // getSortedClassList must return at least one class; get(0) throws on an empty list.
        classList = AppUtils.getSortedClassList();
        classId = classList.get(0).getClassId();
        className = classList.get(0).getClassName();
        adjustImageSize(aemYxImg);
        adjustImageSize(aemBtImg);
        adjustImageSize(aemHkImg);
        adjustImageSize(aemKtImg);
        // The "asmOutFistOpen" flag defaults to true, so the three-image dialog appears once.
        // Storing false afterwards stops it on later launches.
        firstOpen = prefs.getBoolean("asmOutFistOpen", true);
        if (firstOpen) {
            AppUtils.showThreeVerifyDialog(this, R.drawable.asm_out_verify1, R.drawable.asm_out_verify2,
                    R.drawable.asm_out_verify3);
            prefs.putBoolean("asmOutFistOpen", false);
        }
    }

    /**
     * Appends one item per class to classMenuItems; the title click clears that list before each
     * call, so items do not pile up. Choosing a class stores its id under "classId" and updates
     * the title. It also resets selectedPosition to -1 and reloads sessions with the current
     * courseType, so getCourseData makes a fresh choice.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo temp : classList) {
            MenuItem item = new MenuItem();
            item.setSelected(false);
            item.setSubtitle(temp.getClassName());
            item.setTag(temp.getClassId());
            item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    classId = item.getTag();
                    prefs.putString("classId", classId);
                    titleText.setText(item.getSubtitle());
                    className = item.getSubtitle();
                    selectedPosition = -1;
                    dismissDialog();
                    presenter.getCourseData(2, classId, 0, courseType);

                }
            });
            classMenuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(classMenuItems);
        bottomMenuFragment.show(getFragmentManager(), "AddWorkActivity");
    }

    /**
     * Offers two fixed entries that set courseType to "1" or "2". Either choice resets
     * selectedPosition to -1 and re-requests evaluation types for the current courseDate without
     * reloading sessions.
     */
    public void showCourseTypeMenu() {
        courseTypeMenuItems.clear();
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        MenuItem item = new MenuItem();
        item.setSubtitle("口语");
        item.setListener(new MenuItemClickListener(bottomMenuFragment, item) {
            @Override
            public void onMenuItemClick(View v, MenuItem item) {
                kcTypeTxt.setText(item.getSubtitle());
                courseType = "1";
                selectedPosition = -1;
                dismissDialog();
                presenter.getEvaluatedTypes(classId, courseDate, courseType);
            }
        });
        MenuItem item1 = new MenuItem();
        item1.setSubtitle("教材");
        item1.setListener(new MenuItemClickListener(bottomMenuFragment, item1) {
            @Override
            public void onMenuItemClick(View v, MenuItem item) {
                kcTypeTxt.setText(item.getSubtitle());
                courseType = "2";
                selectedPosition = -1;
                dismissDialog();
                presenter.getEvaluatedTypes(classId, courseDate, courseType);
            }
        });

        courseTypeMenuItems.add(item);
        courseTypeMenuItems.add(item1);
        bottomMenuFragment.setMenuItems(courseTypeMenuItems);
        bottomMenuFragment.show(getFragmentManager(), "LoginActivity");
    }

    /**
     * 显示组合数据
     */
    public void showCombinedTimeDialog(String temp) {
        CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.8f).setHeightRatio(0.4f).setOnClickListener(R.id.ok_btn_cancle, (v, dia) -> {
                    dia.dismiss();
                }).setOnClickListener(R.id.ok_btn, (v, dia) -> {
                    dia.dismiss();
                    dismissDialog();
                    // 获取考评类型
                    presenter.getEvaluatedTypes(classId, courseDate, courseType);
                }).build();
        dialog.show();
        TextView tip_txt = dialog.getView(R.id.dialog_txt);
        Button btn_ok = dialog.getView(R.id.ok_btn);
        Button btn_ok_cancle = dialog.getView(R.id.ok_btn_cancle);
        tip_txt.setGravity(Gravity.NO_GRAVITY);
        btn_ok.setText("是");
        btn_ok_cancle.setText("否");
        tip_txt.setText(String.format("系统检测到已存在%s的组合评价，是否继续使用组合时间段？", temp));
        ViewTreeObserver vto = tip_txt.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before setText, so the relayout that setText causes does
                // not run the wrapping again. An empty result from wrapText keeps the unwrapped
                // text.
                tip_txt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String msg = AppUtils.wrapText(tip_txt);
                if (!TextUtils.isEmpty(msg)) {
                    tip_txt.setText(msg);
                }
            }
        });
    }

    public void initTitleBar() {
        titleBarLay = getTitleBarView();
        View left_arrow_lay = titleBarLay.findViewById(R.id.left_arrow_lay);
        View date_lay = titleBarLay.findViewById(R.id.date_lay);
        dateTxt = titleBarLay.findViewById(R.id.date_txt);
        View ls_lay = titleBarLay.findViewById(R.id.ls_lay);
        TextView ls_txt = titleBarLay.findViewById(R.id.ls_txt);
        titleText = titleBarLay.findViewById(R.id.title_txt);
        // Shows the first class name, matching the classId chosen in initView.
        titleText.setText(classList.get(0).getClassName());
        ls_txt.setText("历史");
        titleText.setOnClickListener((v) -> {
            classMenuItems.clear();
            showClassMenu();
        });
        ls_lay.setOnClickListener((v) -> {
            Intent intent = new Intent(TAsmActivity.this, HistoryTimeActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("className", className);
            startActivity(intent);
        });
        date_lay.setOnClickListener((v) -> {
            // The picker receives the current session list and selection, and reports the chosen
            // index to onDateSelected.
            AppUtils.showWorkDateDialog(1, this, courseList, titleBarLay, selectedPosition, this);
        });
        left_arrow_lay.setOnClickListener((v) -> {
            // The back arrow goes through the same submit check as the system back key.
            exitWithCheck();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used by both openSaveActivity and the roll-call button. An OK
        // result re-fetches the types so the images, panels and submit button show the new state.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            dismissDialog();
            presenter.getEvaluatedTypes(classId, courseDate, courseType);
        }
    }

    /**
     * type 1 comes from exitWithCheck, so "否" also closes the screen; type 0 comes from the submit
     * button, so "否" only closes the dialog. "是" always submits, and the reply is handled in the
     * submitClassEvaluate case.
     */
    public void showSubmitDialog(String temp, int type) {
        CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.8f).setHeightRatio(0.4f).setOnClickListener(R.id.ok_btn_cancle, (v, dia) -> {
                    dia.dismiss();
                    if (type == 1) {
                        finish();
                    }
                }).setOnClickListener(R.id.ok_btn, (v, dia) -> {
                    dia.dismiss();
                    dismissDialog();
                    presenter.submitClassEvaluate(classId, courseDate, courseType);
                }).build();
        dialog.show();
        TextView tip_txt = dialog.getView(R.id.dialog_txt);
        Button btn_ok = dialog.getView(R.id.ok_btn);
        Button btn_ok_cancle = dialog.getView(R.id.ok_btn_cancle);
        btn_ok.setText("是");
        btn_ok_cancle.setText("否");
        tip_txt.setText(temp);
    }

    /**
     * 显示考评状态
     */
    private void showAssessmentState() {
        // Each history entry has its commas replaced by "和", and the entries are joined with ";".
        // The final ";" is cut off, so ["a,b","c"] becomes "a和b;c". The dialog opens in addition
        // to the panel updates below.
        if (assessmentInfo.getHistoryCourseTimes() != null && assessmentInfo.getHistoryCourseTimes().size() > 0) {
            StringBuffer sd = new StringBuffer();
            for (String str : assessmentInfo.getHistoryCourseTimes()) {
                sd.append(str.replace(",", "和"));
                sd.append(";");
            }
            showCombinedTimeDialog(sd.toString().substring(0, sd.length() - 1));
        }
        // A value of 0 means roll call has not been taken. Only the not-called panel is shown,
        // from which call_btn opens the roll-call screen.
        if (assessmentInfo.getHasAttendData() == 0) {
            // 还未召取
            absenceLay.setVisibility(View.GONE);
            noCallLay.setVisibility(View.VISIBLE);
            aemLay.setVisibility(View.GONE);
        } else {
            // 已召取
            noTimeLay.setVisibility(View.GONE);
            noCallLay.setVisibility(View.GONE);
            aemLay.setVisibility(View.VISIBLE);
            if (assessmentInfo.getNotAtttendStudent() != null && assessmentInfo.getNotAtttendStudent().size() > 0) {
                absenceLay.setVisibility(View.VISIBLE);
                // The list's toString gives "[A, B]". Removing the brackets leaves "A, B", and the
                // count shows the list size, here 2.
                String names = assessmentInfo.getNotAtttendStudent().toString();
                names = names.replace("[", "").replace("]", "").trim();
                stuNameSingleTxt.setText(names);
                stuNumTxt.setText(String.valueOf(assessmentInfo.getNotAtttendStudent().size()));
                stuNameDetailTxt.setText(names);
            } else {
                absenceLay.setVisibility(View.GONE);
            }
            // If the type list is null or empty, the images and the submit button keep their
            // previous state.
            List<TAssessmentTypeListInfo> types = assessmentInfo.getClassEvalTypeList();
            if (types != null && types.size() > 0) {
                boolean isMenuVisibility = false;
                for (TAssessmentTypeListInfo info : types) {
                    // Evaluation types 1 to 4 map to the four images, which use the finished
                    // drawable when hasEvaluated is 1. Any other type changes no image but can
                    // still make the submit button visible.
                    switch (info.getEvalType()) {
                        case 1:
                            aemYxImg.setBackgroundResource(info.getHasEvaluated() == 1 ? R.drawable.aem_yx_finsh
                                    : R.drawable.aem_yx);
                            break;
                        case 2:
                            aemBtImg.setBackgroundResource(info.getHasEvaluated() == 1 ? R.drawable.aem_bt_finsh
                                    : R.drawable.aem_bt);
                            break;
                        case 3:
                            aemKtImg.setBackgroundResource(info.getHasEvaluated() == 1 ? R.drawable.aem_kt_finsh
                                    : R.drawable.aem_kt);
                            break;
                        case 4:
                            aemHkImg.setBackgroundResource(info.getHasEvaluated() == 1 ? R.drawable.aem_hk_finsh
                                    : R.drawable.aem_hk);
                            break;
                        default:
                            break;
                    }
                    if (info.getHasEvaluated() == 1) {
                        isMenuVisibility = true;
                    }
                }
                // The submit button appears as soon as at least one type has been evaluated, not
                // only when all of them have.
                if (isMenuVisibility) {
                    submitBtn.setVisibility(View.VISIBLE);
                } else {
                    submitBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 动态设置高度
     */
    private void adjustImageSize(ImageView img) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度
        int screenWidth = dm.widthPixels;
        // 减去左右边距
        screenWidth = screenWidth - CacheDirUtils.dip2px(this, 10.0f) * 2;
        LinearLayout.LayoutParams yxParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        yxParams.width = screenWidth;
        yxParams.height = (int) (yxParams.width * 0.3);
        img.setLayoutParams(yxParams);
    }

    /**
     * type matches evalType 1 to 4 in showAssessmentState. The result comes back through
     * onActivityResult under 10001.
     */
    private void openSaveActivity(int type) {
        Intent intent = new Intent(TAsmActivity.this, TSaveAsmActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classId", classId);
        intent.putExtra("courseDate", courseDate);
        intent.putExtra("courseType", courseType);
        startActivityForResult(intent, 10001);
    }

    @OnClick({R.id.call_btn, R.id.kc_lay, R.id.expansion_txt, R.id.merge_txt, R.id.aem_yx_img, R.id.aem_bt_img,
            R.id.aem_hk_img, R.id.aem_kt_img, R.id.submit_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.call_btn: {
                Intent intent = new Intent(this, CallTheRollActivity.class);
                intent.putExtra("courseDate", courseDate);
                intent.putExtra("courseType", courseType);
                intent.putExtra("courseDay", courseDay);
                // from is 1 for this screen. The result uses the same 10001 code as the evaluation
                // screens, so returning OK re-fetches the types.
                intent.putExtra("selectedPosition", selectedPosition);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 10001);
                break;
            }
            case R.id.kc_lay:
                showCourseTypeMenu();
                break;
            case R.id.expansion_txt:
                // Expanding shows the absent-student details and the collapse link, and hides the
                // expand link; merge_txt reverses all three.
                mergeLay.setVisibility(View.VISIBLE);
                studentDetailLay.setVisibility(View.VISIBLE);
                expansionLay.setVisibility(View.GONE);
                break;
            case R.id.merge_txt:
                mergeLay.setVisibility(View.GONE);
                studentDetailLay.setVisibility(View.GONE);
                expansionLay.setVisibility(View.VISIBLE);
                break;
            case R.id.aem_yx_img:
                openSaveActivity(1);
                break;
            case R.id.aem_bt_img:
                openSaveActivity(2);
                break;
            case R.id.aem_kt_img:
                openSaveActivity(3);
                break;
            case R.id.aem_hk_img:
                openSaveActivity(4);
                break;
            case R.id.submit_btn:
                // Collects the names of unevaluated types and joins them with "、". For example, A
                // and B give "A、B评价项还未完成，是否提交？", while no names give the all-done prompt. Reading
                // the list requires assessmentInfo to be loaded.
                StringBuffer aems = new StringBuffer();
                for (TAssessmentTypeListInfo info : assessmentInfo.getClassEvalTypeList()) {
                    if (info.getHasEvaluated() == 0) {
                        aems.append(info.getEvalTypeName());
                        aems.append(",");
                    }
                }
                showSubmitDialog(TextUtils.isEmpty(aems) ? "已全部评价完成，是否提交？"
                        : aems.toString().substring(0, aems.length() - 1).replace(",", "、") + "评价项还未完成，是否提交？", 0);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitWithCheck();
    }

    /**
     * A null or fully evaluated type list counts as complete and offers to submit with type 1. Any
     * unevaluated type, or no loaded data, finishes the screen directly.
     */
    private void exitWithCheck() {
        if (assessmentInfo != null) {
            boolean isSubmit = true;
            List<TAssessmentTypeListInfo> types = assessmentInfo.getClassEvalTypeList();
            if (types != null) {
                for (TAssessmentTypeListInfo info : types) {
                    if (info.getHasEvaluated() == 0) {
                        isSubmit = false;
                        break;
                    }
                }
            }
            if (isSubmit) {
                showSubmitDialog("已全部评价完成，是否提交？", 1);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDateSelected(int position) {
        // position indexes courseList as shown in the picker. courseType is kept, and the
        // evaluation types are re-requested for the new date.
        courseDate = courseList.get(position).getCourseDate();
        courseDay = courseList.get(position).getCourseDay();
        selectedPosition = position;
        dateTxt.setText(courseList.get(position).getCourseDay());
        presenter.getEvaluatedTypes(classId, courseDate, courseType);
    }
}
