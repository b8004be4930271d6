/*
 * Runs a teacher's roll call for one class on one course date. It fetches the class's course list,
 * picks a date, loads that date's roster, lets the teacher mark students in a side list and in a
 * vertical one-student-per-page pager, and submits every row as JSON. Server replies arrive in
 * onMessage keyed by request id, and bindCallRollData then picks the roster tab and button label.
 * Both adapters are fed the same studentList and are notified by the same position, so their
 * positions must stay aligned. The from extra decides whether the date comes from the launching
 * screen or is searched for in the course list.
 */
package com.brinevan.ccschool.ui.teacher.menu.call;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollInfo;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.call.adapter.CallTheRollAdapter;
import com.brinevan.ccschool.ui.teacher.menu.call.adapter.CallTheRollGridAdapter;
import com.brinevan.ccschool.ui.teacher.menu.call.adapter.ChangeLeaveAdapter;
import com.brinevan.ccschool.ui.teacher.menu.checking.TCheckingInActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.dialog.WorkDateFragment;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnDateSelectListener so the date picker opened from the title bar reports the chosen
 * course index back through onDateSelected.
 */
public class CallTheRollActivity extends MyBasicActivty implements WorkDateFragment.OnDateSelectListener {

    @BindView(R.id.no_time_lay)
    private View noTimeLay;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(R.id.list_lay)
    private View listLay;


    @BindView(R.id.submit_btn)
    private Button submitBtn;

    @BindView(R.id.all_call_lay)
    private View allCallLay;


    @BindView(R.id.content_lay)
    private View contentLay;


    @BindView(R.id.tab_lay)
    private View tabLay;

    @BindView(R.id.ky_lay)
    private View kyLay;

    @BindView(R.id.ky_line)
    private View kyLine;

    @BindView(R.id.jc_lay)
    private View jcLay;

    @BindView(R.id.jc_line)
    private View jcLine;

    @BindView(R.id.pack_off_img)
    private ImageView packOffImg;

    @BindView(R.id.pack_up_lay)
    private View packUpLay;

    @BindView(R.id.viewpageList)
    private ViewPager2 viewPager;

    //切换页面
    @BindView(R.id.view_change_txt)
    private TextView viewChangeTxt;

    @BindView(R.id.select_img)
    private ImageView selectImg;

    /**
     * Issues getCourseData, getClassStudent and teacherCallRoll; each reply comes back to
     * onMessage under the matching R.id value.
     */
    private SchoolApiRequest presenter;
    private TextView titleTxt;
    private TextView dateTxt;
    private View titleBarView;


    private List<ClassInfo> classList = new ArrayList<>();
    /**
     * Receives the chosen classId under the key "classId" whenever the teacher switches class in
     * showClassMenu.
     */
    private KeyValueStore requestHelper;

    /**
     * showClassMenu only appends to this list, so the title click clears it before each call to
     * avoid duplicated class entries.
     */
    private List<MenuItem> menuItems = new ArrayList<>();


    //是否全部选中
    private int allSelected;
    /**
     * Side list of students; its mode follows pageState and is refreshed on every frame of
     * animateWidth.
     */
    private CallTheRollAdapter stuAdapter;
    private String classId;
    private List<CourseInfo> courseList = new ArrayList<>();
    private String courseDate;
    private String courseDay;
    private String courseType;
    /**
     * The roster now on screen: either the speaking list or the regular list of callRollInfo,
     * chosen by bindCallRollData and the two tab handlers, and handed to both adapters.
     */
    private List<CallTheRollStuInfo> studentList;


    /**
     * Starts as an empty object so stuAdapter can be built from its speaking list before any
     * server data arrives; replaced by each getClassStudent reply.
     */
    private CallTheRollInfo callRollInfo = new CallTheRollInfo();

    /**
     * Both lists are rebuilt from the roster on each submit tap and are read by showCallDialog.
     */
    private List<CallTheRollStuInfo> leaveStuList = new ArrayList<>();
    private List<String> absentNames = new ArrayList<>();

    private int screenWidth;

    /**
     * Index into courseList of the chosen course date, or -1 when none is chosen yet.
     */
    private int selectedPosition = -1;

    /**
     * 1 when the launching screen supplied courseDate, courseType and courseDay; showClassMenu
     * resets it to 0 so later course-list replies search for a date instead.
     */
    private int from;

    //页面状态：0 列表全宽 1 列表收窄 2 列表收起
    private int pageState = 0;

    /**
     * Built anew by initViewPager on every roster bind, so it does not exist until the first
     * getClassStudent reply has been handled.
     */
    private CallTheRollGridAdapter viewPagerAdapter;

    /**
     * Reads the class list and launch extras, wires the title bar and every click handler, then
     * requests the course list; the roster itself arrives later through onMessage.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        classList = AppUtils.getSortedClassList();
        // The first class of the sorted list is the default; this needs at least one class.
        classId = classList.get(0).getClassId();
        requestHelper = new KeyValueStore();
        from = getIntent().getIntExtra("from", 0);
        screenWidth = DensityUtil.getDisplayWidth(this);
        initTitleBar();
        // With from == 1 the course date, type and label come straight from the launcher, and
        // getCourseData's reply skips the date search.
        if (from == 1) {
            courseDate = getIntent().getStringExtra("courseDate");
            courseType = getIntent().getStringExtra("courseType");
            courseDay = getIntent().getStringExtra("courseDay");
            dateTxt.setText(courseDay);
            selectedPosition = getIntent().getIntExtra("selectedPosition", -1);
        }
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        dismissDialog();
        // The reply is handled under R.id.getCourseData in onMessage, which in turn requests the
        // roster.
        presenter.getCourseData(3, classId, 1, "0");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stuAdapter = new CallTheRollAdapter(R.layout.teacher_activity_call_roll_item, callRollInfo.getSpeakingStudentList());
        recyclerView.setAdapter(stuAdapter);
        recyclerView.setHasFixedSize(true);


        // Per-row taps in the side list: the roll button flips hasAttend, and the leave label
        // opens the leave detail screen.
        stuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.call_the_roll_txt) {
                // hasAttend 0 becomes 1 and the row is checked, which means not every row is at 0
                // any more, so the all toggle is cleared directly; going back to 0 may complete
                // the set, so updateAllSelectState rescans.
                if (stuAdapter.getItem(position).getHasAttend() == 0) {
                    stuAdapter.getItem(position).setHasAttend(1);
                    stuAdapter.getItem(position).setChecked(true);
                    allSelected = 0;
                    selectImg.setBackgroundResource(R.drawable.shape_oval_nomal);
                } else {
                    stuAdapter.getItem(position).setHasAttend(0);
                    updateAllSelectState(stuAdapter.getData());
                }
                // Any manual change makes submitting possible. The pager is notified at the same
                // position because it shows the same roster.
                submitBtn.setVisibility(View.VISIBLE);
                stuAdapter.notifyItemChanged(position);
                viewPagerAdapter.notifyItemChanged(position);

            } else if (id == R.id.leave_status_txt) {
                Intent intent = new Intent(CallTheRollActivity.this, LeaveDetailActivity.class);
                intent.putExtra("applicationId", stuAdapter.getItem(position).getApplicationId());
                startActivityForResult(intent, 10001);
                // Read only by onActivityResult, which runs after this handler returns, so storing
                // it after the launch is enough.
                leaveItemPosition = position;
            }
        });
        // Row taps only drive the pager in the narrow layout (pageState 1); reaching the last
        // student reveals the submit button.
        stuAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (pageState == 1) {
                viewPager.setCurrentItem(position);
                if (position == studentList.size() - 1) {
                    submitBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sorts rows needing confirmation before submit. Rows with hasApplication 1,
        // applicationStatus 2 and hasAttend 0 go to absentNames. Rows with no application, or with
        // status 0 or 1, and hasAttend 1 go to leaveStuList. All other rows need nothing extra.
        submitBtn.setOnClickListener(v -> {
            absentNames.clear();
            leaveStuList.clear();
            for (CallTheRollStuInfo item : stuAdapter.getData()) {
                if (item.getHasApplication() == 1 && item.getApplicationStatus() == 2 && item.getHasAttend() == 0) {
                    absentNames.add(item.getStudentName());
                } else if ((item.getHasApplication() == 0 || item.getApplicationStatus() == 0 || item.getApplicationStatus() == 1) && item.getHasAttend() == 1) {
                    leaveStuList.add(item);
                }
            }
            // If either list is non-empty the detailed dialog lets the teacher adjust those rows;
            // otherwise a plain confirmation is enough.
            if (absentNames.size() > 0 || leaveStuList.size() > 0) {
                showCallDialog();
            } else {
                showTipDialog("签到信息确认提交吗？");
            }
        });

        // Toggles every row together. From allSelected 0 all rows get hasAttend 0 and the toggle
        // turns on; from 1 all rows get hasAttend 1. Both paths clear checked.
        allCallLay.setOnClickListener(v -> {
            if (allSelected == 0) {
                for (int i = 0; i < studentList.size(); i++) {
                    CallTheRollStuInfo callTheRollStuInfo = studentList.get(i);
                    callTheRollStuInfo.setHasAttend(0);
                    callTheRollStuInfo.setChecked(false);
                }
                allSelected = 1;
                selectImg.setBackgroundResource(R.drawable.shape_oval_selected);
                submitBtn.setVisibility(View.VISIBLE);
            } else {
                allSelected = 0;
                selectImg.setBackgroundResource(R.drawable.shape_oval_nomal);
                for (int i = 0; i < studentList.size(); i++) {
                    CallTheRollStuInfo callTheRollStuInfo = studentList.get(i);
                    callTheRollStuInfo.setHasAttend(1);
                    callTheRollStuInfo.setChecked(false);
                }
            }
            // Bulk changes touch every row, so both adapters are fully refreshed rather than per
            // position.
            viewPagerAdapter.notifyDataSetChanged();
            stuAdapter.notifyDataSetChanged();
        });

        // Switches to the speaking roster, tabType 0 with courseType "1", which submit later
        // sends. Tapping the tab already shown does nothing.
        kyLay.setOnClickListener(v -> {
            if (tabType == 0) {
                return;
            }
            // When this roster has been called and may be updated, the button says edit-done with
            // the submit colour; otherwise it shows the sign-in label.
            if (callRollInfo.getSpeakingCallRollFlag() == 1 && callRollInfo.getSpeakingUpdateFlag() == 1) {
                submitBtn.setVisibility(View.VISIBLE);
                submitBtn.setText("修改完成");
                submitBtn.setBackgroundColor(getResources().getColor(R.color.submit_btn_bg));
            } else {
                submitBtn.setText("签到完成");
                submitBtn.setBackgroundColor(getResources().getColor(R.color.login_yellow));
            }
            tabType = 0;
            kyLine.setVisibility(View.VISIBLE);
            jcLine.setVisibility(View.GONE);
            studentList = callRollInfo.getSpeakingStudentList();
            viewPagerAdapter.setNewData(studentList);
            stuAdapter.setNewData(studentList);
            // Recomputes the all toggle because the new roster may differ from the one left.
            updateAllSelectState(stuAdapter.getData());
            courseType = "1";
        });
        // Mirror of the speaking tab for the regular roster: tabType 1, courseType "2", using the
        // non-speaking call and update flags.
        jcLay.setOnClickListener(v -> {
            if (tabType == 1) {
                return;
            }
            if (callRollInfo.getCallRollFlag() == 1 && callRollInfo.getUpdateFlag() == 1) {
                submitBtn.setVisibility(View.VISIBLE);
                submitBtn.setText("修改完成");
                submitBtn.setBackgroundColor(getResources().getColor(R.color.submit_btn_bg));
            } else {
                submitBtn.setText("签到完成");
                submitBtn.setBackgroundColor(getResources().getColor(R.color.login_yellow));
            }
            tabType = 1;
            kyLine.setVisibility(View.GONE);
            jcLine.setVisibility(View.VISIBLE);
            studentList = callRollInfo.getStudentList();
            viewPagerAdapter.setNewData(studentList);
            stuAdapter.setNewData(studentList);
            updateAllSelectState(stuAdapter.getData());
            courseType = "2";
        });

        // Cycles the layout: state 0 to 1 narrows the list and slides the pager in; states 1 and 2
        // both return to 0. With screenWidth 1080, 0 to 1 animates the list width 1080 to 270 and
        // the pager's translationX 1080 to 0.
        viewChangeTxt.setOnClickListener(v -> {
            if (pageState == 0) {
                pageState = 1;
                animateWidth(listLay, screenWidth, screenWidth / 4);
                animateTranslationX(viewPager, screenWidth, 0);
            } else if (pageState == 1) {
                pageState = 0;
                animateWidth(listLay, screenWidth / 4, screenWidth);
                animateTranslationX(viewPager, screenWidth / 4, screenWidth);
            } else if (pageState == 2) {
                pageState = 0;
                animateWidth(listLay, 0, screenWidth);
                animateTranslationX(viewPager, 0, screenWidth);
            }
        });

        // Collapses the narrow list from a quarter width to zero; the pager is not moved here, and
        // animateWidth widens it for state 2.
        packOffImg.setOnClickListener(v -> {
            pageState = 2;
            animateWidth(listLay, screenWidth / 4, 0);
        });

        // Reopens the collapsed list to a quarter width, back to the narrow state.
        packUpLay.setOnClickListener(v -> {
            pageState = 1;
            animateWidth(listLay, 0, screenWidth / 4);
        });

    }

    /**
     * Handles each server reply by its request id; handleResult decides whether the reply counts
     * as a success.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getCourseData:
                if (handleResult(msg)) {
                    // Kept for the date picker and for onDateSelected, which index into it with
                    // selectedPosition.
                    courseList = ((InfoResult) msg.obj).getRawListData();
                    if (from == 1) {
                        noTimeLay.setVisibility(View.GONE);
                        contentLay.setVisibility(View.VISIBLE);
                        presenter.getClassStudent(classId, courseDate);
                    } else {
                        if (courseList != null) {
                            // Scans from the end, so the last course with isInplan 1 wins. For
                            // five courses where only index 2 and index 0 are in plan,
                            // selectedPosition becomes 2 and its date and type are used.
                            for (int i = courseList.size() - 1; i >= 0; i--) {
                                CourseInfo courseInfo = courseList.get(i);
                                if (courseInfo.getIsInplan() == 1) {
                                    courseDate = courseInfo.getCourseDate();
                                    courseType = courseInfo.getCourseType();
                                    selectedPosition = i;
                                    dateTxt.setText(courseInfo.getCourseDay());
                                    break;
                                }
                            }
                            // No in-plan course: the roster area is replaced by the no-time layout
                            // and no roster is requested.
                            if (selectedPosition == -1) {
                                noTimeLay.setVisibility(View.VISIBLE);
                                contentLay.setVisibility(View.GONE);
                                // Indexes size - 1 only when the course list is non-empty.
                                if (!courseList.isEmpty()) {
                                    dateTxt.setText(courseList.get(courseList.size() - 1).getCourseDay());
                                }
                            } else {
                                noTimeLay.setVisibility(View.GONE);
                                contentLay.setVisibility(View.VISIBLE);
                                // Loads the roster for the found date; the reply lands under
                                // R.id.getClassStudent.
                                presenter.getClassStudent(classId, courseDate);
                            }
                        }
                    }
                }
                break;
            case R.id.getClassStudent:
                if (handleResult(msg)) {
                    callRollInfo = (CallTheRollInfo) ((InfoResult) msg.obj).getData();
                    bindCallRollData();
                }
                break;
            // After a successful submit, a screen launched with from == 1 reports RESULT_OK and
            // closes. Otherwise it stays, hides submit, marks the chosen course with isEnable 0
            // and reloads the roster to show the saved state.
            case R.id.teacherCallRoll:
                if (handleResult(msg)) {
                    showMessage("签到成功！");
                    if (from == 1) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        submitBtn.setVisibility(View.GONE);
                        courseList.get(selectedPosition).setIsEnable(0);
                        presenter.getClassStudent(classId, courseDate);
                    }
                }
                break;
            default:
                break;
        }
    }

    //当前标签：0 对应 ky_lay（courseType 为 1），1 对应 jc_lay（courseType 为 2）
    private int tabType = -1;

    /**
     * Chooses which roster, tab and button label to show from the flags of callRollInfo, then
     * rebuilds both adapters and resets the all toggle.
     */
    private void bindCallRollData() {

        // Default roster is the regular list; the branches below replace it with the speaking list
        // whenever the speaking tab is chosen.
        studentList = callRollInfo.getStudentList();

        // isTabData 1 means both rosters exist and the tab bar is shown; otherwise only the
        // regular list is used.
        if (callRollInfo.getIsTabData() == 1) {
            tabLay.setVisibility(View.VISIBLE);
            if (from == 1) {
                // With from == 1 the tab follows the courseType from the launcher: "2" selects the
                // regular roster, anything else the speaking one. The button label is left as it
                // was.
                if (courseType.equals("2")) {
                    kyLine.setVisibility(View.GONE);
                    jcLine.setVisibility(View.VISIBLE);
                    tabType = 1;
                } else {
                    kyLine.setVisibility(View.VISIBLE);
                    jcLine.setVisibility(View.GONE);
                    studentList = callRollInfo.getSpeakingStudentList();
                    tabType = 0;
                }
            } else {
                // Speaking roll done (1) but regular roll not (0): open on the regular tab so the
                // remaining call is made.
                if (callRollInfo.getSpeakingCallRollFlag() == 1 && callRollInfo.getCallRollFlag() == 0) {
                    submitBtn.setText("签到完成");
                    submitBtn.setBackgroundColor(getResources().getColor(R.color.login_yellow));
                    kyLine.setVisibility(View.GONE);
                    jcLine.setVisibility(View.VISIBLE);
                    tabType = 1;
                    courseType = "2";
                } else {
                    // Both rolls done: open on the speaking tab and, if it may be updated, show
                    // edit-done; otherwise the label is left as it was.
                    if (callRollInfo.getSpeakingCallRollFlag() == 1 && callRollInfo.getCallRollFlag() == 1) {
                        if (callRollInfo.getSpeakingUpdateFlag() == 1) {
                            submitBtn.setText("修改完成");
                            submitBtn.setBackgroundColor(getResources().getColor(R.color.submit_btn_bg));
                        }
                        kyLine.setVisibility(View.VISIBLE);
                        jcLine.setVisibility(View.GONE);
                        studentList = callRollInfo.getSpeakingStudentList();
                        tabType = 0;
                        courseType = "1";
                    } else {
                        submitBtn.setText("签到完成");
                        submitBtn.setBackgroundColor(getResources().getColor(R.color.login_yellow));
                        kyLine.setVisibility(View.VISIBLE);
                        jcLine.setVisibility(View.GONE);
                        studentList = callRollInfo.getSpeakingStudentList();
                        tabType = 0;
                        courseType = "1";
                    }
                }

            }

        } else {
            // Single-roster case: the label depends only on the regular call and update flags.
            if (callRollInfo.getCallRollFlag() == 1 && callRollInfo.getUpdateFlag() == 1) {
                submitBtn.setText("修改完成");
                submitBtn.setBackgroundColor(getResources().getColor(R.color.submit_btn_bg));
            } else {
                submitBtn.setText("签到完成");
                submitBtn.setBackgroundColor(getResources().getColor(R.color.login_yellow));
            }
            tabLay.setVisibility(View.GONE);
        }
        stuAdapter.setNewData(studentList);
        // Must follow setNewData on the chosen studentList because initViewPager builds the pager
        // adapter from that same field.
        initViewPager();
        allCallLay.setVisibility(View.VISIBLE);
        allSelected = 0;
        selectImg.setBackgroundResource(R.drawable.shape_oval_nomal);
    }

    //VIewpager操作
    private void initViewPager() {

        // One student per vertical page.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL); // 设置viewpager2的滑动方向
        viewPagerAdapter = new CallTheRollGridAdapter(R.layout.viewpage_call_roll, studentList);
        //设置适配器
        viewPager.setAdapter(viewPagerAdapter);
        // Reaching the last page by any means reveals the submit button.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == studentList.size() - 1) {
                    submitBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Per-page buttons. They change the same row objects the side list shows, so both adapters
        // are notified at the same position.
        viewPagerAdapter.setOnItemChildClickListener((adapter, view, positions) -> {
            switch (view.getId()) {
                // Sets hasAttend 1 and checked, clears the all toggle, then moves to the next
                // student; landing on the last one reveals submit.
                case R.id.wd_txt:
                    viewPagerAdapter.getItem(positions).setHasAttend(1);
                    viewPagerAdapter.getItem(positions).setChecked(true);
                    allSelected = 0;
                    selectImg.setBackgroundResource(R.drawable.shape_oval_nomal);
                    viewPagerAdapter.notifyItemChanged(positions);
                    stuAdapter.notifyItemChanged(positions);
                    // On the last page there is no next page, so the pager stays put.
                    if (positions < studentList.size() - 1) {
                        viewPager.setCurrentItem(positions + 1);
                        if (positions + 1 == studentList.size() - 1) {
                            submitBtn.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                // Sets hasAttend 0 and rescans, because this may make every row 0 and turn the all
                // toggle on; then advances like wd_txt.
                case R.id.yd_txt:
                    viewPagerAdapter.getItem(positions).setHasAttend(0);
                    viewPagerAdapter.getItem(positions).setChecked(false);
                    updateAllSelectState(viewPagerAdapter.getData());
                    viewPagerAdapter.notifyItemChanged(positions);
                    stuAdapter.notifyItemChanged(positions);
                    if (positions < studentList.size() - 1) {
                        viewPager.setCurrentItem(positions + 1);
                        if (positions + 1 == studentList.size() - 1) {
                            submitBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Same leave-detail flow as the side list; the stored position is applied to both
                // adapters on return.
                case R.id.leave_status_txt:
                    Intent intent = new Intent(CallTheRollActivity.this, LeaveDetailActivity.class);
                    intent.putExtra("applicationId", viewPagerAdapter.getItem(positions).getApplicationId());
                    startActivityForResult(intent, 10001);
                    leaveItemPosition = positions;
                    break;
                default:
                    break;

            }
        });
    }

    /**
     * Sets allSelected to 1 and the selected icon only when every row has hasAttend 0; one row at
     * any other value gives 0. An empty list counts as all 0.
     */
    private void updateAllSelectState(List<CallTheRollStuInfo> list) {
        boolean allAbsent = true;
        for (CallTheRollStuInfo data : list) {
            if (data.getHasAttend() != 0) {
                allAbsent = false;
                break;
            }
        }
        if (allAbsent) {
            allSelected = 1;
            selectImg.setBackgroundResource(R.drawable.shape_oval_selected);
        } else {
            allSelected = 0;
            selectImg.setBackgroundResource(R.drawable.shape_oval_nomal);

        }
    }

    /**
     * 显示切换班级的dialog
     */
    public void showClassMenu() {
        // Builds one menu item per class; the fragment closes itself through
        // MenuItemClickListener.
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        for (ClassInfo dataInfo : classList) {
            MenuItem item = new MenuItem();
            item.setSelected(false);
            item.setSubtitle(dataInfo.getClassName());
            item.setTag(dataInfo.getClassId());
            item.setListener(new MenuItemClickListener(menuFragment, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem menu) {
                    // Switching class resets the chosen date and from, then reloads the course
                    // list, so onMessage searches the new class's courses for a date.
                    classId = menu.getTag();
                    requestHelper.putString("classId", classId);
                    titleTxt.setText(menu.getSubtitle());
                    selectedPosition = -1;
                    from = 0;
                    submitBtn.setVisibility(View.GONE);
                    dismissDialog();
                    //获取课表
                    presenter.getCourseData(3, classId, 1, "0");
                }
            });
            // Appends to the shared list, which the title click clears before calling this.
            menuItems.add(item);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "CallTheRollActivity");
    }


    /**
     * Plain two-button confirmation; confirming submits every row of the current roster with the
     * current date, class and courseType.
     */
    public void showTipDialog(String msg) {
        CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn).setWidthScale(0.8f).setHeightScale(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
                    dialog1.dismiss();
                }).setViewClickListener(R.id.ok_btn, (window, dialog1) -> {
                    dialog1.dismiss();
                    dismissDialog();
                    presenter.teacherCallRoll(courseDate, classId, getStudentsJson(), courseType);
                }).build();
        dialog.showDialog();
        TextView textView = dialog.getView(R.id.dialog_txt);
        Button okBtn = dialog.getView(R.id.ok_btn);
        okBtn.setText("确定");
        textView.setText(msg);
    }


    //有需要确认的学生时显示的签到确认dialog
    public void showCallDialog() {
        // Confirmation listing rows that need attention. Confirming submits exactly like
        // showTipDialog, after any edits made in the dialog.
        CustomDialog dialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_call_roll_btn).setWidthScale(0.8f)
                .setViewClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
                    dialog1.dismiss();
                }).setViewClickListener(R.id.ok_btn, (window, dialog1) -> {
                    dialog1.dismiss();
                    dismissDialog();
                    presenter.teacherCallRoll(courseDate, classId, getStudentsJson(), courseType);
                }).build();
        dialog.showDialog();
        View ncall_nleave_lay = dialog.getView(R.id.ncall_nleave_lay);
        RecyclerView ncall_nleave_list = dialog.getView(R.id.ncall_nleave_list);

        View call_leave_lay = dialog.getView(R.id.call_leave_lay);
        TextView call_leave_txt = dialog.getView(R.id.call_leave_txt);

        // leaveStuList holds the same row objects as stuAdapter, so changes made here are what
        // getStudentsJson sends.
        if (leaveStuList.size() > 0) {
            ncall_nleave_lay.setVisibility(View.VISIBLE);
            ncall_nleave_list.setLayoutManager(new LinearLayoutManager(this));
            ChangeLeaveAdapter changeLeaveAdapter = new ChangeLeaveAdapter(R.layout.layout_dialog_call_roll_btn_item, leaveStuList);
            ncall_nleave_list.setAdapter(changeLeaveAdapter);
            changeLeaveAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.cancle_txt:
                        // cancle_txt sets the row to no application (hasApplication 0, status 0).
                        changeLeaveAdapter.getItem(position).setHasApplication(0);
                        changeLeaveAdapter.getItem(position).setApplicationStatus(0);
                        break;
                    case R.id.change_leave_txt:
                        // change_leave_txt marks the row as having an application with
                        // applicationStatus 3.
                        changeLeaveAdapter.getItem(position).setHasApplication(1);
                        changeLeaveAdapter.getItem(position).setApplicationStatus(3);
                        break;
                }
                changeLeaveAdapter.notifyItemChanged(position);
            });
        } else {
            ncall_nleave_lay.setVisibility(View.GONE);
        }

        if (absentNames.size() > 0) {
            call_leave_lay.setVisibility(View.VISIBLE);
            // Turns the list's bracketed text into a name string: ["Li", "Wang"] prints as "[Li,
            // Wang]" and becomes "Li、 Wang"; trim removes spaces only at the ends.
            call_leave_txt.setText(absentNames.toString().replace("[", "").replace("]", "").replace(",", "、").trim());
        } else {
            call_leave_lay.setVisibility(View.GONE);
        }

    }

    /**
     * Serialises every row of the side list's data, attendance and application fields included, as
     * the submit payload.
     */
    public String getStudentsJson() {
        Gson gson = new Gson();
        return gson.toJson(stuAdapter.getData());
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layout_evaluation_title;
    }

    //请假详情点击item
    private int leaveItemPosition;

    /**
     * Applies the status returned by the leave detail screen to the row stored in
     * leaveItemPosition; a missing extra gives 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            if (data != null) {
                int status = data.getIntExtra("status", 0);
                stuAdapter.getItem(leaveItemPosition).setApplicationStatus(status);
                // Both adapters are updated and notified at the same position so the list and the
                // pager agree.
                viewPagerAdapter.getItem(leaveItemPosition).setApplicationStatus(status);
                viewPagerAdapter.notifyItemChanged(leaveItemPosition);
                stuAdapter.notifyItemChanged(leaveItemPosition);
            }
        }

    }


    /**
     * Sets the activity's content layout after the base class's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_call_roll);
    }

    /**
     * Wires the title bar: the class name opens the class menu, the date opens the date picker,
     * the attendance entry opens TCheckingInActivity, and the arrow closes.
     */
    public void initTitleBar() {
        titleBarView = getTitleBarView();
        View leftArrowLay = titleBarView.findViewById(R.id.left_arrow_lay);
        View dateLay = titleBarView.findViewById(R.id.date_lay);
        dateTxt = titleBarView.findViewById(R.id.date_txt);
        View lsLay = titleBarView.findViewById(R.id.ls_lay);
        TextView lsTxt = titleBarView.findViewById(R.id.ls_txt);
        titleTxt = titleBarView.findViewById(R.id.title_txt);
        // Matches the default classId taken from the same first class in onInitView.
        titleTxt.setText(classList.get(0).getClassName());
        lsTxt.setText("考勤");
        titleTxt.setOnClickListener(v -> {
            menuItems.clear();
            showClassMenu();
        });
        lsLay.setOnClickListener(v -> {
            startActivity(new Intent(CallTheRollActivity.this, TCheckingInActivity.class));
        });
        dateLay.setOnClickListener(v -> {
            // Passes the current selectedPosition so the picker can start on it; the choice comes
            // back through onDateSelected.
            AppUtils.showWorkDateDialog(0, CallTheRollActivity.this, courseList, titleBarView, selectedPosition, CallTheRollActivity.this);
        });
        // 监听返回按钮
        leftArrowLay.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Uses the picked index into courseList to set date, type and label, reloads the roster, and
     * hides submit until the new roster is marked.
     */
    @Override
    public void onDateSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        courseDate = courseList.get(selectedPosition).getCourseDate();
        courseType = courseList.get(selectedPosition).getCourseType();
        dateTxt.setText(courseList.get(selectedPosition).getCourseDay());
        //刷新课程签到
        presenter.getClassStudent(classId, courseDate);
        submitBtn.setVisibility(View.GONE);
    }


    /**
     * Slides the view horizontally over 500 ms with the default interpolator; used to move the
     * pager in and out.
     */
    public void animateTranslationX(View view, float fromX, float toX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Animates an int from from to to with a decelerating curve, passing each value to the
     * listener.
     */
    public void startValueAnimator(int from, int to, ValueAnimator.AnimatorUpdateListener listener, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(listener);
        valueAnimator.start();
    }

    /**
     * Animates v's width over 500 ms and, on every frame, reapplies the layout of the current
     * pageState; callers set pageState first so the frames use the new state.
     */
    public void animateWidth(View v, int start, int end) {
        startValueAnimator(start, end, animation -> {
            // The animated value is an Integer; converting through text and back gives the int
            // width for this frame.
            v.getLayoutParams().width = Integer.valueOf(animation.getAnimatedValue().toString());
            v.setLayoutParams(v.getLayoutParams());
            stuAdapter.setMode(pageState);
            // The side list's row layout depends on the mode, so all rows are rebound on each
            // frame.
            stuAdapter.notifyDataSetChanged();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            // Outside state 2 the pager is 65% of the screen with a 15 dp left margin; with
            // screenWidth 1080 that is 702 px. A height of -1 is MATCH_PARENT.
            layoutParams.width = (int) (screenWidth * 0.65);
            layoutParams.height = -1;
            layoutParams.leftMargin = CacheDirUtils.dip2px(CallTheRollActivity.this, 15.0F);
            viewPager.setLayoutParams(layoutParams);
            if (pageState == 0) {
                packOffImg.setVisibility(View.GONE);
                packUpLay.setVisibility(View.GONE);
                recyclerView.setBackgroundResource(R.color.white);
            } else if (pageState == 1) {
                packOffImg.setVisibility(View.VISIBLE);
                packUpLay.setVisibility(View.GONE);
                recyclerView.setBackgroundResource(R.drawable.shape_corner_white_right_top);
            } else if (pageState == 2) {
                packOffImg.setVisibility(View.GONE);
                packUpLay.setVisibility(View.VISIBLE);
                // With the list collapsed the pager takes the full width with no margin.
                layoutParams.width = screenWidth;
                layoutParams.leftMargin = 0;
                viewPager.setLayoutParams(layoutParams);
            }
        }, 500);
    }

}
