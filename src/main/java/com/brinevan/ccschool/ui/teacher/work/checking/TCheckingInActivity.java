/*
 * Shows a class's course dates on a calendar and, for a chosen date and time slot, lists the
 * students who attended and those who were absent, letting the user move a student between the two
 * lists. initTitleBar picks the first class and sets classId before initView sends the first month
 * request. Every server reply comes back through onResponse, keyed by request id. The calendar
 * dialog, refreshTspanList and refreshCourseHeader share the selection fields (selectedDate,
 * selectedTspanName, classroomId, courseType), and refreshCourseHeader turns a finished selection
 * into an attendance request. A long press opens a confirm dialog whose reply moves the student to
 * the other list.
 */
package com.brinevan.ccschool.ui.teacher.work.checking;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.logic.model.teacher.TCheckingInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.DateItemAdapter;
import com.brinevan.ccschool.ui.teacher.work.checking.adapter.CheckingStuAdapter;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;
import com.brinevan.ccschool.ui.util.DensityUtil2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TCheckingInActivity extends BasicActivity {

    @BindView(R.id.time_txt)
    private TextView timeTxt;

    @BindView(R.id.no_date_tip_img)
    private ImageView noDateTipImg;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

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

    /**
     * Registered in initView; each request it sends is answered in onResponse under the matching
     * request id.
     */
    private SchoolApiRequest presenter;

    /**
     * Set to the first class in initTitleBar and replaced when a class is picked from the bottom
     * menu; every request is scoped by it.
     */
    private String classId;
    /**
     * Classroom of the chosen slot. It starts empty and is overwritten whenever a slot is chosen,
     * then sent with the attendance change request.
     */
    private String classroomId = "";
    /**
     * 1 means the attended tab is showing and 2 the absent tab. It decides which list the adapter
     * shows, the wording of the confirm dialog, the direction value sent on a change, and which
     * list a student leaves when the change succeeds.
     */
    private int tabType = 1;
    /**
     * Date string in yyyy-MM-dd form, taken from a course date or built in onDateSelected, so
     * plain equals comparisons against course dates work.
     */
    private String selectedDate;
    private String courseType;
    /**
     * Empty after a date without slots is chosen; refreshCourseHeader treats empty as "no slot"
     * and shows the placeholder instead of requesting attendance.
     */
    private String selectedTspanName;

    private TextView titleClassTxt;

    private TCheckingInfo checkingInfo;
    private CheckingStuAdapter stuAdapter;

    /**
     * Built with one entry per course, in the same order as courseInfos, so onDateSelected can use
     * a match index in schemeDates to index courseInfos.
     */
    private List<Calendar> schemeDates = new ArrayList<>();
    //时间Recycleview容器
    private List<CourseTspanInfo> tspanList = new ArrayList<>();
    //实到学生
    private List<StudentInfo> attendStus = new ArrayList<>();
    //缺勤学生
    private List<StudentInfo> absentStus = new ArrayList<>();

    //教务班级
    private List<ClassInfo> classInfos = new ArrayList<>();
    //班级选择菜单
    private List<MenuItem> menuItems = new ArrayList<>();
    //选择的对象
    private StudentInfo selectedStu = new StudentInfo();

    private CalendarView calendarView;
    private Dialog dateDialog;
    private TextView selectTimeTxt;
    private TextView selectDateTxt;
    private View dateLine;
    private View timeLine;
    private TextView confirmTxt;
    private ImageView leftImg, rightImg;
    private View dateView;
    private DateItemAdapter dateAdapter;
    private RecyclerView dateRecyclerView;

    /**
     * Null until a date is picked in the calendar, and reset to null on a class switch. While it
     * is null, the month response picks a default course instead of keeping the current selection.
     */
    private Calendar selectedCalendar;
    /**
     * Replaced on every month response; drives the calendar markers, the slot grid and the default
     * selection.
     */
    private List<CourseInfo> courseInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_checking_in);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleBar();

        // Type 0 builds the date dialog the first time and only re-shows it afterwards.
        timeTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(0);
            }
        });

        // Must come after initTitleBar so classId is already set when the first month request is
        // sent.
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        showLoadingDialog();
        presenter.getCourseDataByMonth(classId, "", 1);

        // Initial tab styling matches the default tabType of 1 (attended).
        sdStuTxt.setTextColor(getResources().getColor(R.color.black));
        sdStuLine.setVisibility(View.VISIBLE);
        qqStuTxt.setTextColor(getResources().getColor(R.color.black_al));
        qqStuLine.setVisibility(View.INVISIBLE);
        sdStuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdStuTxt.setTextColor(getResources().getColor(R.color.black));
                sdStuLine.setVisibility(View.VISIBLE);
                qqStuTxt.setTextColor(getResources().getColor(R.color.black_al));
                qqStuLine.setVisibility(View.INVISIBLE);
                // Switching tabs only swaps the adapter's list and updates tabType; no new request
                // is sent.
                stuAdapter.setNewData(attendStus);
                tabType = 1;
            }
        });
        qqStuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdStuTxt.setTextColor(getResources().getColor(R.color.black_al));
                sdStuLine.setVisibility(View.INVISIBLE);
                qqStuTxt.setTextColor(getResources().getColor(R.color.black));
                qqStuLine.setVisibility(View.VISIBLE);
                stuAdapter.setNewData(absentStus);
                tabType = 2;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on attendStus. Later setNewData calls hand it whichever list the
        // current tab needs.
        stuAdapter = new CheckingStuAdapter(R.layout.teacher_activity_checking_item, attendStus);
        recyclerView.setAdapter(stuAdapter);
        stuAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                selectedStu = stuAdapter.getItem(position);
                showConfirmDialog(selectedStu);
                return false;
            }
        });

    }


    /**
     * Builds the yes/no dialog for one student. Confirming sends a change request built from the
     * current selection, and the result is handled in the modifyStuAttendanceData case of
     * onResponse.
     */
    public void showConfirmDialog(final StudentInfo stuInfo) {
        final CustomDialog customDialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                .setWidthScale(0.8f).setHeightScale(0.4f).setClickListener(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setClickListener(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                        showLoadingDialog();
                        // Direction value is 0 when asked from the attended tab and 1 from the
                        // absent tab. Date, slot, room and course type all come from the current
                        // selection fields.
                        presenter.modifyStuAttendanceData(stuInfo.getStudentId(), classId, classroomId, selectedDate, selectedTspanName, courseType, tabType == 1 ? 0 : 1);
                    }
                }).create();
        customDialog.showDialog();

        // The text and buttons are looked up and filled in after showDialog.
        TextView textView = customDialog.getView(R.id.dialog_txt);
        Button btn = customDialog.getView(R.id.ok_btn);
        Button cancelBtn = customDialog.getView(R.id.ok_btn_cancle);
        btn.setText("是");
        cancelBtn.setText("否");
        // The prompt wording follows the current tab; only tabs 1 and 2 set a message.
        if (tabType == 1) {
            textView.setText("确认将" + stuInfo.getStudentName() + "修改为缺勤状态？");
        } else if (tabType == 2) {
            textView.setText("确认将" + stuInfo.getStudentName() + "修改为已到状态？");
        }
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Without a calendar selection (first load or after switching class), the last course
            // in the list becomes the default date and its first slot the default slot. An empty
            // list only shows the no-course placeholder.
            case R.id.getCourseDataByMonth:
                if (checkResponse(msg)) {
                    courseInfos = (((InfoResult<CourseInfo>) msg.obj).getRawListData());
                    // Once the user has picked a calendar date, the reply only refreshes the
                    // markers and slot grid, and the existing selection is kept.
                    if (selectedCalendar != null) {
                        showDatePicker(1);
                    } else if (courseInfos.isEmpty()) {
                        noDateTipImg.setVisibility(View.VISIBLE);
                        recycleviewLay.setVisibility(View.GONE);
                    } else {
                        // With no prior pick, the last course in the list is the default; with
                        // three courses that is index 2.
                        CourseInfo courseInfo = courseInfos.get(courseInfos.size() - 1);
                        selectedDate = courseInfo.getCourseDate();
                        if (courseInfo.getCourseTspan() != null && courseInfo.getCourseTspan().size() > 0) {
                            CourseTspanInfo firstTspan = courseInfo.getCourseTspan().get(0);
                            selectedTspanName = firstTspan.getTspanName();
                            classroomId = firstTspan.getClassroomId();
                            courseType = firstTspan.getCourseType();
                            noDateTipImg.setVisibility(View.GONE);
                            recycleviewLay.setVisibility(View.VISIBLE);
                            timeTxt.setText(String.format("%s %s", selectedDate, selectedTspanName));
                            // selectDateTxt stays null until the date dialog has been built, so it
                            // can only be updated after that.
                            if (selectDateTxt != null) {
                                selectDateTxt.setText(String.format("%s", selectedDate));
                            }
                            // With no dialog yet, showDatePicker(1) falls through to building and
                            // showing it. The first load and every class switch therefore pop up
                            // the calendar; otherwise the existing dialog is only refreshed.
                            showDatePicker(1);
                            // Only the default-slot path requests attendance here; the no-slot
                            // path just shows the placeholder.
                            presenter.getStuAttendanceData(classId, selectedDate, selectedTspanName, courseType);
                        } else {
                            noDateTipImg.setVisibility(View.VISIBLE);
                            recycleviewLay.setVisibility(View.GONE);
                            timeTxt.setText(String.format("%s", selectedDate));
                            if (selectDateTxt != null) {
                                selectDateTxt.setText(String.format("%s", selectedDate));
                            }
                            showDatePicker(1);
                        }

                    }
                }
                break;
            case R.id.getStuAttendanceData:
                if (checkResponse(msg)) {
                    // The tab counts come from the server's count fields. Both lists are replaced,
                    // and the adapter gets whichever list belongs to the current tab.
                    checkingInfo = ((InfoResult<TCheckingInfo>) msg.obj).getData();
                    sdStuTxt.setText(String.format("实到学生（%s）", checkingInfo.getAttendstuNum()));
                    qqStuTxt.setText(String.format("缺勤学生（%s）", checkingInfo.getAbsentstuNum()));
                    attendStus = checkingInfo.getAttendstuInfoList();
                    absentStus = checkingInfo.getAbsentstuInfoList();
                    if (tabType == 1) {
                        stuAdapter.setNewData(attendStus);
                    } else if (tabType == 2) {
                        stuAdapter.setNewData(absentStus);
                    }
                }
                break;
            case R.id.modifyStuAttendanceData:
                if (checkResponse(msg)) {
                    // Removes the student from the list the adapter is showing and puts them at
                    // the front of the other list. Counts are then recomputed from the list sizes,
                    // so 30 attended and 2 absent becomes 29 and 3.
                    if (tabType == 1) {//移除实到，增加缺勤
                        stuAdapter.getData().remove(selectedStu);
                        absentStus.add(0, selectedStu);
                        sdStuTxt.setText(String.format("实到学生（%s）", stuAdapter.getData().size()));
                        qqStuTxt.setText(String.format("缺勤学生（%s）", absentStus.size()));
                    } else if (tabType == 2) {//移除缺勤，增加实到
                        stuAdapter.getData().remove(selectedStu);
                        attendStus.add(0, selectedStu);
                        sdStuTxt.setText(String.format("实到学生（%s）", attendStus.size()));
                        qqStuTxt.setText(String.format("缺勤学生（%s）", stuAdapter.getData().size()));
                    }
                    // The removal went straight into the adapter's data, so a full refresh is
                    // needed to redraw it.
                    stuAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    protected int getTitleLayoutId() {
        // The base activity uses this layout for the title bar returned by getTitleView.
        return R.layout.layout_assessment_title;
    }

    public void initTitleBar() {
        View titleBar = getTitleView();

        ImageView backBtn = titleBar.findViewById(R.id.left_arrow_btn);
        ImageView rightImg = titleBar.findViewById(R.id.right_data_view);

        // The class list comes from DensityUtil2. Index 0 is used as the default class, so the
        // list has to have at least one entry here.
        classInfos = DensityUtil2.getClassInfoList();
        rightImg.setVisibility(View.INVISIBLE);
        titleClassTxt = titleBar.findViewById(R.id.title_class_txt);
        titleClassTxt.setText(classInfos.get(0).getClassName());
        classId = classInfos.get(0).getClassId();

        titleClassTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before each rebuild so repeated opens don't pile up duplicate entries.
                menuItems.clear();
                showClassMenu();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showClassMenu() {
        final BottomMenuFragment menuFragment = new BottomMenuFragment();
        for (ClassInfo classInfo : classInfos) {
            MenuItem menuItem = new MenuItem();
            menuItem.setEnabled(false);
            menuItem.setLabel(classInfo.getClassName());
            // The summary carries the class id, which the click handler reads back as the new
            // classId.
            menuItem.setSummary(classInfo.getClassId());
            menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {

                @Override
                public void onClickMenuItem(View view, MenuItem item) {
                    classId = item.getSummary();
                    titleClassTxt.setText(item.getLabel());
                    // Nulling dateDialog forces the calendar to be rebuilt for the new class.
                    // Nulling selectedCalendar makes the month reply pick a default course again.
                    dateDialog = null;
                    selectedCalendar = null;
                    showLoadingDialog();
                    presenter.getCourseDataByMonth(classId, "", 1);
                }
            });
            menuItems.add(menuItem);
        }
        menuFragment.setMenuItems(menuItems);

        menuFragment.show(getFragmentManager(), "CallTheRollActivity");
    }

    /**
     * Type 0 comes from a tap on the time text, type 1 from a month reply. Type 1 with an existing
     * dialog only rebuilds markers and the slot grid, type 0 with an existing dialog only shows
     * it, and either type with no dialog builds and shows a new one.
     */
    public void showDatePicker(int type) {
        if (type == 1 && dateDialog != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                schemeDates.clear();
                for (CourseInfo courseInfo : courseInfos) {
                    Date date = sdf.parse(courseInfo.getCourseDate());
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(java.util.Calendar.YEAR);
                    int month = calendar.get(java.util.Calendar.MONTH);
                    int day = calendar.get(java.util.Calendar.DATE);
                    if (courseInfo.getIsInplan() == 1) {
                        // java.util.Calendar months are zero-based while the calendar view's dates
                        // are built one-based, hence month + 1. A course with isInplan 1 gets
                        // scheme "1" and any other value gets "0".
                        schemeDates.add(createSchemeDate(year, month + 1, day, 0, "1"));
                    } else {
                        schemeDates.add(createSchemeDate(year, month + 1, day, 0, "0"));
                    }
                }
                calendarView.setSchemeDate(schemeDates);
                refreshTspanList();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return;
        } else if (dateDialog != null) {
            dateDialog.show();
            return;
        }
        // First build: a bottom-anchored, full-width dialog holding the calendar and a slot grid.
        dateDialog = new Dialog(this, R.style.Dialogstyle);
        View dateDialogView = LayoutInflater.from(this).inflate(R.layout.layout_checking_date_menu, null);
        Window dialogWindow = dateDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        calendarView = dateDialogView.findViewById(R.id.calendarView);
        dateRecyclerView = dateDialogView.findViewById(R.id.recyclerview);
        // Time slots are laid out four per row.
        dateRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        selectTimeTxt = dateDialogView.findViewById(R.id.select_time);
        selectDateTxt = dateDialogView.findViewById(R.id.select_date);
        dateLine = dateDialogView.findViewById(R.id.date_line);
        timeLine = dateDialogView.findViewById(R.id.time_line);
        confirmTxt = dateDialogView.findViewById(R.id.qd_txt);
        leftImg = dateDialogView.findViewById(R.id.left_img_btn);
        rightImg = dateDialogView.findViewById(R.id.right_img_btn);
        dateView = dateDialogView.findViewById(R.id.date_view);


        TextView cancelTxt = dateDialogView.findViewById(R.id.tv_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.dismiss();
            }
        });

        // Confirm only closes the dialog; each date or slot tap has already updated the selection
        // and the attendance list.
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.dismiss();
            }
        });
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre();
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext();
            }
        });

        selectDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks again for the month of selectedCalendar with a zero-padded month, so month
                // 3 becomes "03" and month 11 stays "11". It then switches back to the calendar
                // pane.
                presenter.getCourseDataByMonth(classId, String.format("%d-%s", selectedCalendar.getYear(), selectedCalendar.getMonth() >= 10 ? String.valueOf(selectedCalendar.getMonth()) : "0" + String.valueOf(selectedCalendar.getMonth())), 1);
                showEmptyDateView();
            }
        });
        selectTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTspanView();
            }
        });

        // Same marker building as the type 1 refresh, run once for the new dialog before its
        // listeners fire.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            schemeDates.clear();
            for (CourseInfo courseInfo : courseInfos) {
                Date date = sdf.parse(courseInfo.getCourseDate());
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DATE);
                if (courseInfo.getIsInplan() == 1) {
                    schemeDates.add(createSchemeDate(year, month + 1, day, 0, "1"));
                } else {
                    schemeDates.add(createSchemeDate(year, month + 1, day, 0, "0"));
                }
            }
            calendarView.setSchemeDate(schemeDates);
            refreshTspanList();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {

            // In this callback the given calendar becomes selectedCalendar, the slot label is
            // cleared and that calendar's year and month are requested. The reply then refreshes
            // the markers through the non-null selectedCalendar branch.
            @Override
            public void a(Calendar calendar) {
                selectedCalendar = calendar;
                selectTimeTxt.setText("");
                presenter.getCourseDataByMonth(classId, String.format("%d-%s", calendar.getYear(), calendar.getMonth() >= 10 ? String.valueOf(calendar.getMonth()) : "0" + String.valueOf(calendar.getMonth())), 1);
            }

            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                selectedCalendar = calendar;
                if (isClick) {
                    for (int i = 0; i < schemeDates.size(); i++) {
                        if (calendar.equals(schemeDates.get(i))) {
                            // Zero-padding the month and day builds a yyyy-MM-dd string, so month
                            // 3 day 7 ends in "-03-07". This lets it match course dates and
                            // selectedDate with equals.
                            String date = String.format("%d-%s-%s", calendar.getYear(), calendar.getMonth() >= 10 ? String.valueOf(calendar.getMonth()) : "0" + String.valueOf(calendar.getMonth()), calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : "0" + String.valueOf(calendar.getDay()));
                            selectDateTxt.setText(date);
                            tspanList = courseInfos.get(i).getCourseTspan();
                            if (tspanList != null && tspanList.size() > 0) {
                                showTspanView();
                                // Re-clicking the already selected date keeps the earlier slot
                                // highlighted if it still exists, and falls back to highlighting
                                // the first slot otherwise.
                                if (!TextUtils.isEmpty(selectedTspanName) && selectedDate.equals(date)) {
                                    boolean isSelect = false;
                                    for (int j = 0; j < tspanList.size(); j++) {
                                        if (tspanList.get(j).getTspanName().equals(selectedTspanName)) {
                                            selectTimeTxt.setText(selectedTspanName);
                                            courseType = tspanList.get(j).getCourseType();
                                            dateAdapter.setSelectPosition(j);
                                            isSelect = true;
                                            break;
                                        }
                                    }
                                    if (!isSelect) {
                                        selectTimeTxt.setText(tspanList.get(0).getTspanName());
                                        dateAdapter.setSelectPosition(0);
                                    }
                                    dateAdapter.setNewData(tspanList);
                                } else {
                                    selectTimeTxt.setText(tspanList.get(0).getTspanName());
                                    dateAdapter.setNewData(tspanList);
                                    dateAdapter.setSelectPosition(0);
                                    dateAdapter.notifyDataSetChanged();
                                    selectedTspanName = tspanList.get(0).getTspanName();
                                    classroomId = tspanList.get(0).getClassroomId();
                                    courseType = tspanList.get(0).getCourseType();

                                }
                                selectedDate = date;

                            } else {
                                // A date without slots clears every slot field, so
                                // refreshCourseHeader shows the placeholder and sends no
                                // attendance request.
                                selectTimeTxt.setText("");
                                selectedDate = date;
                                selectedTspanName = "";
                                classroomId = "";
                                courseType = "";

                                showEmptyDateView();
                            }
                            // Updates the header text and, when a slot is set, loads attendance
                            // for the new selection.
                            refreshCourseHeader();
                            break;
                        }
                    }
                }
            }
        });

        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setContentView(dateDialogView);
        dateDialog.show();
    }

    /**
     * Builds a marker date for the calendar view. The month must already be one-based, and the
     * scheme string carries the in-plan flag.
     */
    private Calendar createSchemeDate(int year, int month, int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        return calendar;
    }

    /**
     * Rebuilds the slot adapter on every call, so the item click listener below is attached again
     * to each new adapter. Which slot is highlighted depends on what has been selected so far.
     */
    public void refreshTspanList() {
        dateAdapter = new DateItemAdapter(R.layout.layout_work_date_item, tspanList);
        dateRecyclerView.setAdapter(dateAdapter);

        // A date and a slot are both chosen: load that date's slots, highlight the matching one
        // and mark the date on the calendar.
        if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(selectedTspanName)) {
            //选择过且有时间段
            for (CourseInfo courseInfo : courseInfos) {
                if (courseInfo.getCourseDate().equals(selectedDate)) {
                    dateAdapter.setNewData(courseInfo.getCourseTspan());
                    for (int j = 0; j < courseInfo.getCourseTspan().size(); j++) {
                        if (courseInfo.getCourseTspan().get(j).getTspanName().equals(selectedTspanName)) {
                            selectTimeTxt.setText(selectedTspanName);
                            dateAdapter.setSelectPosition(j);
                            dateAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    selectCalendarDate(selectedDate);
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(selectedDate)) {
            //选择过但无时间段
            for (CourseInfo courseInfo : courseInfos) {
                if (courseInfo.getCourseDate().equals(selectedDate)) {
                    selectCalendarDate(selectedDate);
                    break;
                }
            }
        } else if (!courseInfos.isEmpty()) {
            // Nothing has been chosen yet: the last course's first slot is highlighted in the
            // grid, but the selection fields stay untouched.
            CourseInfo courseInfo = courseInfos.get(courseInfos.size() - 1);
            if (courseInfo.getCourseTspan().size() > 0) {
                String tspanName = courseInfo.getCourseTspan().get(0).getTspanName();
                selectTimeTxt.setText(tspanName);
                dateAdapter.setNewData(courseInfo.getCourseTspan());
                dateAdapter.setSelectPosition(0);
                dateAdapter.notifyDataSetChanged();
            } else {
                showEmptyDateView();
            }
        }

        /**
         * 更新标题选择
         */
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectTimeTxt.setText(dateAdapter.getItem(position).getTspanName());
                dateAdapter.setSelectPosition(position);
                dateAdapter.notifyDataSetChanged();
                selectedTspanName = dateAdapter.getItem(position).getTspanName();
                classroomId = dateAdapter.getItem(position).getClassroomId();
                courseType = dateAdapter.getItem(position).getCourseType();
                refreshCourseHeader();
            }
        });

    }

    //根据selectedDate修改颜色
    public void selectCalendarDate(String selectDate) {
        // Parses the yyyy-MM-dd string into a one-based marker date for the calendar view and sets
        // the date label. If parsing fails, only a stack trace is printed and nothing changes.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date2 = sdf.parse(selectDate);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(date2);
            int year = calendar.get(java.util.Calendar.YEAR);
            int month = calendar.get(java.util.Calendar.MONTH);
            int day = calendar.get(java.util.Calendar.DATE);
            calendarView.a(createSchemeDate(year, month + 1, day, 0, "1"));
            selectDateTxt.setText(selectDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the calendar pane, hides the slot grid and moves the underline to the date tab.
     */
    public void showEmptyDateView() {
        calendarView.invalidate();
        dateRecyclerView.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        dateLine.setVisibility(View.VISIBLE);
        timeLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Inverse of showEmptyDateView: shows the slot grid and underlines the time tab.
     */
    public void showTspanView() {
        dateRecyclerView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.GONE);
        dateLine.setVisibility(View.INVISIBLE);
        timeLine.setVisibility(View.VISIBLE);
    }

    /**
     * With no slot, the placeholder and the date alone are shown. With a slot, the list is shown,
     * the header reads date and slot, and attendance for that slot is requested.
     */
    public void refreshCourseHeader() {
        if (TextUtils.isEmpty(selectedTspanName)) {
            noDateTipImg.setVisibility(View.VISIBLE);
            recycleviewLay.setVisibility(View.GONE);
            timeTxt.setText(String.format("%s", selectedDate));
        } else {
            noDateTipImg.setVisibility(View.GONE);
            recycleviewLay.setVisibility(View.VISIBLE);
            timeTxt.setText(String.format("%s %s", selectedDate, selectedTspanName));
            presenter.getStuAttendanceData(classId, selectedDate, selectedTspanName, courseType);
        }
    }
}
