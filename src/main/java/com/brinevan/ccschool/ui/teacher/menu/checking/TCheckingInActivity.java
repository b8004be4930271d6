/*
 * Lets a teacher view and change student attendance for a class on a course date, with the
 * students split into two tabs. Loading is a chain of requests. onInitView asks for the month's
 * course list, and onMessage picks a course date and course type from it. updateCourseState then
 * either asks for that date's attendance or opens the date dialog. When attendance arrives it
 * fills the two student lists, and a successful modification moves the selected students from one
 * list to the other and switches tabs. The handlers share several fields: classId, selectedDate,
 * courseType, selectedTab, the edit flag ls_flag and one selection list per tab.
 */
package com.brinevan.ccschool.ui.teacher.menu.checking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.TCheckingInfo;
import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.call.LeaveDetailActivity;
import com.brinevan.ccschool.ui.teacher.menu.checking.rollcall.CallTheRollStuAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Views without BindView are assigned in initTitleBar or showDateDialog, so they stay null until
 * that code has run.
 */
public class TCheckingInActivity extends MyBasicActivty {

    @BindView(R.id.sd_stu_lay)
    private View sdStuLay;

    @BindView(R.id.sd_stu_txt)
    private TextView sdStuTxt;

    @BindView(R.id.sd_stu_line)
    private View sdStuLine;

    @BindView(R.id.qq_stu_txt)
    private TextView qqStuTxt;


    @BindView(R.id.qq_stu_line)
    private View qqStuLine;

    @BindView(R.id.qq_stu_lay)
    private View qqStuLay;

    @BindView(R.id.recycleview_lay)
    private View recycleviewLay;

    @BindView(R.id.kc_lay)
    private View kcLay;

    @BindView(R.id.kc_type_txt)
    private TextView kcTypeTxt;

    @BindView(R.id.submit_btn)
    private TextView submitBtn;


    // 1 = attended students tab, 2 = absent students tab
    private int selectedTab = 1;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    /**
     * These dialog views, like calendarView, only exist after showDateDialog has built the dialog
     * for the first time.
     */
    private TextView selectDateTxt;
    private TextView qdTxt;
    private ImageView leftImgBtn;
    private ImageView rightImgBtn;
    @BindView(R.id.no_date_tip_img)
    private ImageView noDateTipImg;
    private SchoolApiRequest checkingLogic;
    /**
     * Null until the date dialog is first built; the course-list handler checks for this before it
     * refreshes the scheme dates.
     */
    private CalendarView calendarView;

    private TCheckingInfo tCheckingInfo;
    private TextView lsTxt;
    /**
     * Edit mode: while true, row taps toggle selection and the adapter shows checkboxes;
     * resetEditState sets it back to false.
     */
    private boolean ls_flag = false;

    /**
     * Holds one entry per course in courseInfoList, with scheme text "1" for in-plan courses and
     * "0" otherwise; the date listener accepts a tapped date only if it equals one of these
     * entries.
     */
    private List<com.haibin.calendarview.Calendar> schemeDate = new ArrayList<>();
    /**
     * Each attendance response replaces both lists; after a successful modification they are
     * changed in place, with students moved between them.
     */
    private List<CallTheRollStuInfo> attendStuInfoList = new ArrayList<>();
    private List<CallTheRollStuInfo> absentstuInfoList = new ArrayList<>();
    /**
     * Kept in yyyy-MM-dd form because it is compared by string equality with course dates and sent
     * with every attendance request.
     */
    private String selectedDate;
    private CallTheRollStuAdapter adapter;
    private View titleBarView;
    /**
     * Reused across openings; switching class sets it to null so the next opening builds a fresh
     * dialog.
     */
    private Dialog dateDialog;
    private KeyValueStore prefsCache;
    private List<ClassInfo> classInfos = new ArrayList<>();

    private TextView titleTxt;
    /**
     * Shared by the class menu and the course type menu, so it is cleared before either menu is
     * built.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private String courseDay;
    private List<CourseInfo> courseInfoList = new ArrayList<>();
    private String classId;
    /**
     * Empty while the course type chooser is hidden, otherwise "1" or "2"; it is sent with every
     * attendance and modification request.
     */
    private String courseType = "";
    private TextView dateTxt;
    /**
     * Students picked in edit mode on the attended tab; resetEditState clears it, and submit sends
     * these IDs.
     */
    private List<CallTheRollStuInfo> selectAttendStuInfoList = new ArrayList<>();
    /**
     * Students picked in edit mode on the absent tab, used the same way as the attended-tab
     * selection.
     */
    private List<CallTheRollStuInfo> selectAbsentstuInfoList = new ArrayList<>();


    /**
     * Builds a calendar-library date carrying a scheme colour and text; callers pass a 1-based
     * month, adding 1 to the 0-based java.util.Calendar MONTH, so a MONTH of 0 becomes month 1.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color,
                                                               String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);

        return calendar;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layout_evaluation_title;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        classInfos = AppUtils.getSortedClassList();
        initTitleBar();
        checkingLogic = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        prefsCache = new KeyValueStore();
        classId = classInfos.get(0).getClassId();
        dismissDialog();
        // Starts the loading chain; the reply is handled in the getCourseDataByMonth branch of
        // onMessage, which picks a date and then requests attendance.
        checkingLogic.getCourseDataByMonth(classId, "", 1);

        // Initial tab styling matches the starting selectedTab of 1.
        sdStuTxt.setTextColor(getResources().getColor(R.color.black));
        sdStuLine.setVisibility(View.VISIBLE);
        qqStuTxt.setTextColor(getResources().getColor(R.color.black_al));
        qqStuLine.setVisibility(View.INVISIBLE);

        // Each tab keeps its own selection, so the button reflects only this tab's count: with two
        // attended students selected, opening the absent tab with none selected hides the button,
        // and coming back shows the count of two again.
        sdStuLay.setOnClickListener(v -> {
            sdStuTxt.setTextColor(getResources().getColor(R.color.black));
            sdStuLine.setVisibility(View.VISIBLE);
            qqStuTxt.setTextColor(getResources().getColor(R.color.black_al));
            qqStuLine.setVisibility(View.INVISIBLE);
            adapter.setNewData(attendStuInfoList);
            selectedTab = 1;
            if (selectAttendStuInfoList.size() > 0) {
                submitBtn.setVisibility(View.VISIBLE);
                submitBtn.setText(String.format("已选%d人，修改为缺勤", selectAttendStuInfoList.size()));
            } else {
                submitBtn.setVisibility(View.GONE);
            }

        });

        qqStuLay.setOnClickListener(v -> {
            sdStuTxt.setTextColor(getResources().getColor(R.color.black_al));
            sdStuLine.setVisibility(View.INVISIBLE);
            qqStuTxt.setTextColor(getResources().getColor(R.color.black));
            qqStuLine.setVisibility(View.VISIBLE);
            adapter.setNewData(absentstuInfoList);
            selectedTab = 2;
            if (selectAbsentstuInfoList.size() > 0) {
                submitBtn.setVisibility(View.VISIBLE);
                submitBtn.setText(String.format("已选%d人，修改为实到", selectAbsentstuInfoList.size()));
            } else {
                submitBtn.setVisibility(View.GONE);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onMessage replaces the list fields with new objects, so the adapter has to be given each
        // new list through setNewData.
        adapter = new CallTheRollStuAdapter(R.layout.teacher_activity_checking_item, attendStuInfoList);
        recyclerView.setAdapter(adapter);
        // In edit mode a tap toggles the student's selection for the current tab
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (ls_flag) {
                // wasChecked is the pre-tap state, so true means the student is now deselected and
                // leaves the selection list.
                boolean wasChecked = this.adapter.getItem(position).isChecked();
                this.adapter.getItem(position).setChecked(!wasChecked);
                this.adapter.notifyItemChanged(position);
                if (selectedTab == 1) {
                    if (wasChecked) {
                        // Removal finds the same item object that was added when the row was
                        // selected.
                        selectAttendStuInfoList.remove(this.adapter.getItem(position));
                    } else {
                        selectAttendStuInfoList.add(this.adapter.getItem(position));
                    }
                    if (selectAttendStuInfoList.size() > 0) {
                        submitBtn.setVisibility(View.VISIBLE);
                        submitBtn.setText(String.format("已选%d人，修改为缺勤", selectAttendStuInfoList.size()));
                    } else {
                        submitBtn.setVisibility(View.GONE);
                    }

                } else if (selectedTab == 2) {
                    if (wasChecked) {
                        selectAbsentstuInfoList.remove(this.adapter.getItem(position));
                    } else {
                        selectAbsentstuInfoList.add(this.adapter.getItem(position));
                    }
                    if (selectAbsentstuInfoList.size() > 0) {
                        submitBtn.setVisibility(View.VISIBLE);
                        submitBtn.setText(String.format("已选%d人，修改为实到", selectAbsentstuInfoList.size()));
                    } else {
                        submitBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

        // A child view tap opens that student's leave details; request code 10001 makes
        // onActivityResult reload attendance when the screen returns with RESULT_OK.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(this, LeaveDetailActivity.class);
            intent.putExtra("applicationId", adapter.getItem(position).getApplicationId());
            startActivityForResult(intent, 10001);

        });


        // This row is only visible when the course list turns on the course type chooser.
        kcLay.setOnClickListener(v -> {
            showCourseTypeMenu();
        });


        // The button is visible only while the current tab has a selection, so the buffer is never
        // empty here. For IDs 7 and 9 the buffer holds "7,9," and the trailing comma is cut off to
        // give "7,9".
        submitBtn.setOnClickListener(v -> {
            StringBuffer stringBuffer = new StringBuffer();

            if (selectedTab == 1) {
                for (CallTheRollStuInfo callTheRollStuInfo : selectAttendStuInfoList) {
                    stringBuffer.append(callTheRollStuInfo.getStudentId());
                    stringBuffer.append(",");
                }
            } else {
                for (CallTheRollStuInfo callTheRollStuInfo : selectAbsentstuInfoList) {
                    stringBuffer.append(callTheRollStuInfo.getStudentId());
                    stringBuffer.append(",");
                }
            }
            String stuIds = stringBuffer.substring(0, stringBuffer.length() - 1);
            dismissDialog();
            // The final argument is 0 from the attended tab and 1 from the absent tab; the reply
            // lands in the modifyStuAttendanceData branch of onMessage.
            checkingLogic.modifyStuAttendanceData(stuIds, classId, selectedDate, courseType, selectedTab - 1);


        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        int id = message.what;

        if (id == R.id.getStuAttendanceData) {
            if (handleResult(message)) {
                tCheckingInfo = (TCheckingInfo) ((InfoResult) message.obj).getData();
                // Tab counts here come from the server's totals, while after a modification they
                // are taken from list sizes.
                sdStuTxt.setText(String.format("实到学生（%s）", tCheckingInfo.getAttendstuNum()));
                qqStuTxt.setText(String.format("缺勤学生（%s）", tCheckingInfo.getAbsentstuNum()));
                attendStuInfoList = tCheckingInfo.getAttendstuInfoList();
                absentstuInfoList = tCheckingInfo.getAbsentstuInfoList();
                // Mode 0 leaves edit mode and clears both selections without unchecking students,
                // because the lists were just replaced by the server's.
                resetEditState(0);
                if (selectedTab == 1) {
                    adapter.setNewData(attendStuInfoList);
                } else if (selectedTab == 2) {
                    adapter.setNewData(absentstuInfoList);
                }
            }
        } else if (id == R.id.modifyStuAttendanceData) {
            if (handleResult(message)) {

                showMessage("考勤状态修改成功！");
                if (selectedTab == 1) {
                    // The shown list is the attended one, and the moved students go to the front
                    // of the absent list. resetEditState clears the selection lists, so it must
                    // run after removeAll and addAll, or nothing would move. For example, 30
                    // attended with 2 selected becomes 28 attended, and the absent count grows by
                    // 2.
                    adapter.getData().removeAll(selectAttendStuInfoList);
                    absentstuInfoList.addAll(0, selectAttendStuInfoList);

                    resetEditState(1);
                    sdStuTxt.setText(String.format("实到学生（%s）", adapter.getData().size()));
                    qqStuTxt.setText(String.format("缺勤学生（%s）", absentstuInfoList.size()));
                    sdStuTxt.setTextColor(getResources().getColor(R.color.black_al));
                    sdStuLine.setVisibility(View.INVISIBLE);
                    qqStuTxt.setTextColor(getResources().getColor(R.color.black));
                    qqStuLine.setVisibility(View.VISIBLE);
                    adapter.setNewData(absentstuInfoList);
                    // Switches to the absent tab so the moved students are visible at the top.
                    selectedTab = 2;
                } else if (selectedTab == 2) {
                    // Same as the branch above in the other direction, with the moved students
                    // placed at the front of the attended list.
                    adapter.getData().removeAll(selectAbsentstuInfoList);
                    attendStuInfoList.addAll(0, selectAbsentstuInfoList);

                    resetEditState(1);

                    sdStuTxt.setText(String.format("实到学生（%s）", attendStuInfoList.size()));
                    qqStuTxt.setText(String.format("缺勤学生（%s）", adapter.getData().size()));
                    sdStuTxt.setTextColor(getResources().getColor(R.color.black));
                    sdStuLine.setVisibility(View.VISIBLE);
                    qqStuTxt.setTextColor(getResources().getColor(R.color.black_al));
                    qqStuLine.setVisibility(View.INVISIBLE);
                    adapter.setNewData(attendStuInfoList);
                    selectedTab = 1;
                }


            }
        } else if (id == R.id.getCourseDataByMonth) {
            if (handleResult(message)) {
                // An in-plan date reached later in this branch triggers the attendance request
                // through updateCourseState.
                courseInfoList = ((InfoResult) message.obj).getRawListData();
                // A month without courses only shows the no-course placeholder.
                if (courseInfoList.isEmpty()) {
                    noDateTipImg.setVisibility(View.VISIBLE);
                    recycleviewLay.setVisibility(View.GONE);
                    return;
                }
                // Only the first entry decides whether the course
                // type chooser is shown; when shown, the type starts as "1" and a chosen type is
                // kept across reloads.
                CourseInfo courseInfo = courseInfoList.get(0);
                if (courseInfo.getIsShowChooseCourseType() == 1) {
                    kcLay.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(courseType)) {
                        courseType = "1";
                        kcTypeTxt.setText("口语");
                    }
                } else {
                    kcLay.setVisibility(View.GONE);
                    courseType = "";
                }
                // Pick the last course whose date matches, otherwise fall back to the first course
                boolean flag = false;
                for (int i = courseInfoList.size() - 1; i >= 0; i--) {
                    courseInfo = courseInfoList.get(i);
                    if (AppUtils.isToday(courseInfo.getCourseDate())) {
                        selectedDate = courseInfo.getCourseDate();
                        courseDay = courseInfo.getCourseDay();
                        // updateCourseState requests attendance when the course is in plan;
                        // otherwise it shows the placeholder and opens the date dialog.
                        updateCourseState(courseInfo.getIsInplan() == 1);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    selectedDate = courseInfoList.get(0).getCourseDate();
                    courseDay = courseInfoList.get(0).getCourseDay();
                    updateCourseState(courseInfoList.get(0).getIsInplan() == 1);
                }
                // The dialog may not have been built yet; once it exists, its calendar marks are
                // rebuilt for the new course list.
                if (calendarView != null) {
                    refreshSchemeDates();
                }
            }
        }
    }

    /**
     * Each menu item's tag holds its classId. Choosing a class saves it, updates the title, drops
     * the cached date dialog so it is rebuilt, and reloads that class's courses; the chosen
     * courseType is kept unless the new course list hides the chooser.
     */
    public void showClassMenu() {
        final BottomMenuFragment menuFragment = new BottomMenuFragment();
        for (final ClassInfo classInfo : classInfos) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(classInfo.getClassName());
            menuItem.setTag(classInfo.getClassId());
            menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    classId = item.getTag();
                    prefsCache.putString("classId", classId);
                    titleTxt.setText(item.getSubtitle());
                    dateDialog = null;
                    dismissDialog();
                    checkingLogic.getCourseDataByMonth(classId, "", 1);
                }
            });
            menuItems.add(menuItem);
        }

        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "CallTheRollActivity");
    }

    /**
     * Offers two fixed course types, "1" and "2", and each choice reloads attendance for the
     * current date and class.
     */
    public void showCourseTypeMenu() {
        menuItems.clear();
        final BottomMenuFragment menuFragment = new BottomMenuFragment();
        MenuItem menuItem = new MenuItem();
        menuItem.setSubtitle("口语");
        menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {
            @Override
            public void onMenuItemClick(View v, MenuItem item) {
                kcTypeTxt.setText(item.getSubtitle());
                courseType = "1";
                dismissDialog();
                checkingLogic.getStuAttendanceData(classId, selectedDate, courseType);
            }
        });

        MenuItem menuItem1 = new MenuItem();
        menuItem1.setSubtitle("教材");
        menuItem1.setListener(new MenuItemClickListener(menuFragment, menuItem1) {
            @Override
            public void onMenuItemClick(View v, MenuItem item) {
                kcTypeTxt.setText(item.getSubtitle());
                courseType = "2";
                dismissDialog();
                checkingLogic.getStuAttendanceData(classId, selectedDate, courseType);
            }
        });

        menuItems.add(menuItem);
        menuItems.add(menuItem1);
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getFragmentManager(), "LoginActivity");
    }


    /**
     * Mode 1 comes from updateCourseState for a date that is not in plan; if the dialog already
     * exists it only refreshes the marks without showing it. Mode 0 comes from the title's date
     * area and shows the existing dialog. In either mode the dialog is built and shown when none
     * exists.
     */
    public void showDateDialog(int modeFlag) {
        if (modeFlag == 1 && dateDialog != null) {
            refreshSchemeDates();
            return;
        }
        if (dateDialog != null) {
            dateDialog.show();
            return;
        }
        dateDialog = new Dialog(this, R.style.Dialogstyle);
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_checking_date_menu, null);

        Window dialogWindow = dateDialog.getWindow();
        // Anchors the dialog at the bottom of the screen at full width with no padding.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        calendarView = layout.findViewById(R.id.calendarView);
        selectDateTxt = layout.findViewById(R.id.select_date);
        qdTxt = layout.findViewById(R.id.qd_txt);
        leftImgBtn = layout.findViewById(R.id.left_img_btn);
        rightImgBtn = layout.findViewById(R.id.right_img_btn);
        TextView cancelTxt = layout.findViewById(R.id.tv_cancel);

        cancelTxt.setOnClickListener(v -> {
            dateDialog.dismiss();
        });

        qdTxt.setOnClickListener(v -> {
            dateDialog.dismiss();
        });
        leftImgBtn.setOnClickListener(v -> {
            calendarView.scrollToPre();
        });

        rightImgBtn.setOnClickListener(v -> {
            calendarView.scrollToNext();
        });
        // Builds the same scheme list as refreshSchemeDates. A date that fails to parse stops the
        // loop, leaves the list partly filled and skips setSchemeDate, but the listener is still
        // attached.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            schemeDate.clear();
            for (CourseInfo courseInfo : courseInfoList) {
                Date date = simpleDateFormat.parse(courseInfo.getCourseDate());
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                if (courseInfo.getIsInplan() == 1) {
                    schemeDate.add(getSchemeCalendar(year, month + 1, day, 0, "1"));
                } else {
                    schemeDate.add(getSchemeCalendar(year, month + 1, day, 0, "0"));
                }

            }
            calendarView.setSchemeDate(schemeDate);
            scrollToSelectedDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendarView.setOnDateSelectedListener(new CalendarView.i() {
            @Override
            public void C(Calendar calendar) {
                // Requests course data for the given calendar's year and month as year-MM, padding
                // single-digit months: month 4 gives "-04" and month 11 gives "-11".
                checkingLogic.getCourseDataByMonth(classId, String.format("%d-%s", calendar.getYear(),
                        calendar.getMonth() >= 10 ? String.valueOf(calendar.getMonth())
                                : "0" + calendar.getMonth()), 1);
            }

            @Override
            public void d(Calendar calendar, boolean isClick) {
                // Only calls with isClick true are handled; the tapped date is compared with the
                // scheme entries by equals.
                if (isClick) {
                    // Only dates that carry a course scheme can be selected
                    for (int i = 0; i < schemeDate.size(); i++) {
                        if (calendar.equals(schemeDate.get(i))) {
                            // Formats the date as yyyy-MM-dd with zero padding so it matches the
                            // course dates by string equality; day 5 becomes "05".
                            selectedDate = String.format("%d-%s-%s", calendar.getYear(),
                                    calendar.getMonth() >= 10 ? String.valueOf(calendar.getMonth())
                                            : "0" + calendar.getMonth(),
                                    calendar.getDay() >= 10 ? String.valueOf(calendar.getDay())
                                            : "0" + calendar.getDay());

                            selectDateTxt.setText(selectedDate);
                            updateCourseForDate();
                            break;
                        }
                    }
                }
            }
        });
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setContentView(layout);
        dateDialog.show();
    }

    /**
     * Marks selectedDate in the calendar only when it is one of the loaded course dates; an empty
     * date or a date from another month is ignored.
     */
    public void scrollToSelectedDate() {
        if (!TextUtils.isEmpty(selectedDate)) {
            for (CourseInfo courseInfo : courseInfoList) {
                if (courseInfo.getCourseDate().equals(selectedDate)) {
                    selectCalendarDate(selectedDate);
                    break;
                }
            }
        }
    }

    /**
     * Mode 1 also unchecks every student in both lists, as used after a modification and when edit
     * mode is cancelled; mode 0 only leaves edit mode and clears the selections.
     */
    public void resetEditState(int flag) {
        if (flag == 1) {
            for (CallTheRollStuInfo callTheRollStuInfo : absentstuInfoList) {
                callTheRollStuInfo.setChecked(false);
            }
            for (CallTheRollStuInfo callTheRollStuInfo : attendStuInfoList) {
                callTheRollStuInfo.setChecked(false);
            }
        }
        ls_flag = false;
        lsTxt.setText("修改");
        selectAttendStuInfoList.clear();
        selectAbsentstuInfoList.clear();
        submitBtn.setVisibility(View.GONE);
        adapter.setShowCheckBox(false);
    }

    /**
     * Shows courseDay in the title bar, then either reveals the list and requests attendance for
     * selectedDate, or shows the placeholder and refreshes or opens the date dialog.
     */
    public void updateCourseState(boolean isInplan) {
        dateTxt.setText(courseDay);

        if (isInplan) {
            noDateTipImg.setVisibility(View.GONE);
            recycleviewLay.setVisibility(View.VISIBLE);
            checkingLogic.getStuAttendanceData(classId, selectedDate, courseType);
        } else {
            noDateTipImg.setVisibility(View.VISIBLE);
            recycleviewLay.setVisibility(View.GONE);
            showDateDialog(1);
        }
    }

    /**
     * Parses a yyyy-MM-dd string, converts the 0-based month to 1-based, hands the result to
     * calendarView and shows the string in the dialog. Both dialog views must already exist, which
     * holds for its caller scrollToSelectedDate.
     */
    public void selectCalendarDate(String dateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(dateStr);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH);
            int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            calendarView.i(getSchemeCalendar(year, month + 1, day, 0, "1"));
            selectDateTxt.setText(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the leave detail screen, request code 10001, reloads attendance.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                dismissDialog();
                checkingLogic.getStuAttendanceData(classId, selectedDate, courseType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_checking_in);
    }


    /**
     * Rebuilds the scheme marks from courseInfoList, using "1" for in-plan and "0" otherwise; it
     * needs calendarView to exist already.
     */
    public void refreshSchemeDates() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            schemeDate.clear();
            for (CourseInfo courseInfo : courseInfoList) {
                Date date = simpleDateFormat.parse(courseInfo.getCourseDate());
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                if (courseInfo.getIsInplan() == 1) {
                    schemeDate.add(getSchemeCalendar(year, month + 1, day, 0, "1"));
                } else {
                    schemeDate.add(getSchemeCalendar(year, month + 1, day, 0, "0"));
                }

            }
            calendarView.setSchemeDate(schemeDate);
            scrollToSelectedDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first course whose date equals selectedDate. With no match, courseDay keeps its old
     * value and the date is treated as not in plan, so the placeholder and date dialog follow.
     */
    public void updateCourseForDate() {
        boolean isInPlan = false;
        for (CourseInfo courseInfo : courseInfoList) {
            if (courseInfo.getCourseDate().equals(selectedDate)) {
                if (courseInfo.getIsInplan() == 1) {
                    isInPlan = true;
                }
                courseDay = courseInfo.getCourseDay();
                break;
            }
        }
        updateCourseState(isInPlan);
    }

    /**
     * The title starts with the first class's name, the same class onInitView loads.
     */
    public void initTitleBar() {
        titleBarView = getTitleView();

        View leftArrowLay = titleBarView.findViewById(R.id.left_arrow_lay);
        View dateLay = titleBarView.findViewById(R.id.date_lay);
        dateTxt = titleBarView.findViewById(R.id.date_txt);

        View lsLay = titleBarView.findViewById(R.id.ls_lay);
        lsTxt = titleBarView.findViewById(R.id.ls_txt);


        titleTxt = titleBarView.findViewById(R.id.title_txt);
        titleTxt.setText(classInfos.get(0).getClassName());
        lsTxt.setText("修改");

        titleTxt.setOnClickListener(v -> {
            menuItems.clear();
            showClassMenu();
        });

        // Toggles edit mode for selecting students
        lsLay.setOnClickListener(v -> {
            if (ls_flag) {
                // Cancelling edit mode also unchecks every student.
                resetEditState(1);
            } else {
                ls_flag = true;
                lsTxt.setText("取消");
                adapter.setShowCheckBox(true);
            }
            // A full refresh is needed because checkbox visibility changes on every row.
            adapter.notifyDataSetChanged();
        });


        dateLay.setOnClickListener(v -> {
            // Mode 0 shows the dialog when it already exists and builds it when it does not.
            showDateDialog(0);
        });
        leftArrowLay.setOnClickListener(v -> {
            finish();

        });
    }
}
