/*
 * Lets a teacher browse past evaluation records of a class by choosing a date and then a class
 * period. A bottom dialog with a calendar and a grid of periods drives the flow: picking a date
 * requests that day's periods, the reply auto-selects the first period and requests its evaluation
 * records, and that reply fills the main list. The fields date, timeSlot, courseType and classId
 * carry the current choice between the dialog, the requests and the list's click handler. Server
 * replies arrive through onMessage and are told apart by request id.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.logic.model.teacher.HistoryEvationInfo;
import com.brinevan.ccschool.ui.parent.menu.assessment.AssessmentDetailActivity;
import com.brinevan.ccschool.ui.parent.view.dateutil.TimeSpanAdapter;
import com.brinevan.ccschool.ui.teacher.work.evaluation.adapter.HistoryEvaluationAdapter;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the calendar's date-selected callback so the dialog's calendar reports each pick
 * straight to onDateSelected.
 */
public class HistoryEvaluationActivity extends BasicActivity implements
        CalendarView.OnDateSelectedListener {


    /**
     * Classes offered in the class menu; loaded sorted at start and cleared on destroy.
     */
    private List<ClassInfo> classInfos = new ArrayList<>();

    private String classId;
    private TextView titleTxt;
    private String className;

    @BindView(value = R.id.default_img)
    private ImageView defaultImg;

    @BindView(value = R.id.no_date_tip_img)
    private ImageView noDateTipImg;

    @BindView(value = R.id.recyclerview)
    private RecyclerView recyclerView;

    private HistoryEvaluationAdapter historyAdapter;

    /**
     * Menu entries rebuilt from classInfos each time the class menu opens.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Records shown in the main list; replaced by each history reply.
     */
    private List<HistoryEvationInfo> historyList = new ArrayList<>();

    /**
     * Request object registered as this activity's logic; its replies come back through onMessage.
     */
    private SchoolApiRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_history_evaluation);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The class list comes from app storage, and the starting class id and name come from the
        // launching intent. The title bar reads className, so it must be set before initTitleBar
        // runs.
        classInfos = AppUtils.getSortedClassList();
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        initTitleBar();

        // Must exist before any date is picked, because onDateSelected and refreshTimeSlots send
        // their requests through it.
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryEvaluationAdapter(R.layout.teacher_activity_history_evaluation_item, historyList);
        recyclerView.setAdapter(historyAdapter);

        // Opening a record passes its id together with a label. The label is the fixed prefix
        // followed by date, one space and timeSlot, so it reflects whatever choice is current when
        // the row is tapped.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HistoryEvaluationActivity.this, AssessmentDetailActivity.class);
                intent.putExtra("evalRecordId", historyAdapter.getItem(position).getEvalRecordId());

                intent.putExtra("time", "上课时间：" + date + " " + timeSlot);
                intent.putExtra("from", 1);
                intent.putExtra("className", className);
                startActivity(intent);
            }
        });
        // The date dialog opens straight away, so a date and period are chosen before any records
        // load.
        showDateDialog();
    }

    /**
     * Wires up the custom title layout from getTitleLayoutId. The class name opens the class menu,
     * the date area reopens the date dialog, and the arrow closes the screen; the warning area and
     * red dot are hidden here.
     */
    public void initTitleBar() {
        View topView = getTitleView();
        View leftImgBtn = topView.findViewById(R.id.left_arrow_lay);
        View titleLay = topView.findViewById(R.id.title_lay);
        View dateLay = topView.findViewById(R.id.date_lay);
        View warningLay = topView.findViewById(R.id.sm_lay);
        warningLay.setVisibility(View.GONE);
        ImageView imgView = topView.findViewById(R.id.date_img);
        imgView.setBackgroundResource(R.drawable.data_icon);
        //红点
        View redTipImg = topView.findViewById(R.id.red_tip);
        redTipImg.setVisibility(View.GONE);
        titleTxt = topView.findViewById(R.id.title_txt);
        titleTxt.setText(className);

        titleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps showClassMenu from appending a second copy of every class
                // to the shared menuItems list.
                menuItems.clear();
                showClassMenu();
            }
        });
        dateLay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reuses the dialog built earlier so its calendar and period choices persist; a
                // new one is built only if none exists yet.
                if (dateDialog != null) {
                    dateDialog.show();
                } else {
                    showDateDialog();
                }
            }
        });
        leftImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one menu entry per class and stores the class id in the entry's summary so the click
     * handler can read it back as classId. Picking an entry updates classId, className and the
     * title text.
     */
    public void showClassMenu() {
        BottomMenuFragment menuSheetView = new BottomMenuFragment();
        for (ClassInfo item : classInfos) {
            MenuItem menuItem = new MenuItem();
            menuItem.setEnabled(false);
            menuItem.setLabel(item.getClassName());
            menuItem.setSummary(item.getClassId());
            menuItem.setListener(new MenuItemClickListener(menuSheetView, menuItem) {

                @Override
                public void onClickMenuItem(View view, MenuItem menuItem) {
                    classId = menuItem.getSummary();
                    titleTxt.setText(menuItem.getLabel());
                    className = menuItem.getLabel();
                }
            });
            menuItems.add(menuItem);
        }
        menuSheetView.setMenuItems(menuItems);
        menuSheetView.show(getFragmentManager(), "AddWorkActivity");
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layut_evaluation_title;
    }

    //选择的日期和时间加载相应的评价信息
    public void onDateTimeSelected(String selectDate, String selectTime, String dateLabel,
                         String startTime, String cType) {
        // Stores the choice. With no period, it requests the day's periods, whose reply then picks
        // the first period; with a period, it requests that period's records directly.
        date = selectDate;
        timeSlot = selectTime;
        courseType = cType;
        if (TextUtils.isEmpty(selectTime)) {
            showLoading();
            presenter.getCourseDataByDate(classId, date, 0);
        } else {
            showLoading();
            presenter.getClassEvalHistoryData(classId, date, timeSlot, courseType);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Each branch acts only when checkResponse accepts the reply.
        switch (msg.what) {
            case R.id.getClassEvalHistoryData:
                if (checkResponse(msg)) {
                    InfoResult<HistoryEvationInfo> listData = (InfoResult<HistoryEvationInfo>) msg.obj;
                    // The list field is replaced by the reply's list and the adapter is given the
                    // same list; an empty result shows defaultImg.
                    historyList = listData.getRawListData();
                    historyAdapter.setNewData(historyList);
                    if (historyAdapter.getData().size() == 0) {
                        defaultImg.setVisibility(View.VISIBLE);
                    } else {
                        defaultImg.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.getCourseDataByDate:
                if (checkResponse(msg)) {
                    InfoResult<CourseTspanInfo> courseListData = (InfoResult<CourseTspanInfo>) msg.obj;
                    courseTspans = courseListData.getRawListData();
                    // A day with no periods shows the no-course tip and hides the list and the
                    // empty image; otherwise the list is shown again. refreshTimeSlots then
                    // rebuilds the period grid.
                    if (courseTspans == null || courseTspans.size() == 0) {
                        //当天没有课程
                        noDateTipImg.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        defaultImg.setVisibility(View.GONE);
                    } else {
                        noDateTipImg.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        defaultImg.setVisibility(View.GONE);
                    }
                    refreshTimeSlots();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        classInfos.clear();
    }

    /**
     * ****************************激情的分割线**************************************************
     */

    //弹出show
    private Dialog dateDialog;
    private CalendarView calendarView;
    private RecyclerView dateRecycler;
    private View dateLine, timeLine;
    private View dateView;
    private TextView selectTimeTxt;
    private TextView selectDateTxt;
    private TextView confirmTxt;
    //条目
    private TimeSpanAdapter dateAdapter;
    /**
     * Last date reported by the calendar; the year arrows step from its year, or from the
     * calendar's current year while it is null.
     */
    private Calendar selectedCalendar;
    private ImageView leftImgBtn;
    private ImageView rightImgBtn;
    /**
     * Periods for the chosen date; replaced by each course reply and shown in the dialog's grid.
     */
    private List<CourseTspanInfo> courseTspans = new ArrayList<>();

    //选择的日期
    private String date;
    //选择的时间段
    private String timeSlot;
    //  课程类型
    private String courseType;

    /**
     * Builds and shows the bottom date dialog: a calendar page and a four-column period grid share
     * one panel and are switched by tapping the date or period label. Every call creates a new
     * dialog and new views and reassigns all the dialog fields.
     */
    public void showDateDialog() {
        //初始化dialog
        dateDialog = new Dialog(this, R.style.Dialogstyle);
        // 自定义布局
        View show = LayoutInflater.from(this).inflate(R.layout.layout_checking_date_menu_old, null);
        // Bottom gravity, zero decor padding and match-parent width make the dialog a full-width
        // sheet along the bottom edge of the screen, with its height wrapping the content.
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //初始化各控件
        calendarView = show.findViewById(R.id.calendarView);
        dateRecycler = show.findViewById(R.id.recyclerview);
        dateRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        dateAdapter = new TimeSpanAdapter(R.layout.layout_work_date_item_old, courseTspans);
        dateRecycler.setAdapter(dateAdapter);
        dateLine = show.findViewById(R.id.date_line);
        timeLine = show.findViewById(R.id.time_line);
        dateView = show.findViewById(R.id.date_view);
        selectTimeTxt = show.findViewById(R.id.select_time);
        selectDateTxt = show.findViewById(R.id.select_date);
        confirmTxt = show.findViewById(R.id.qd_txt);
        leftImgBtn = show.findViewById(R.id.left_img_btn);
        rightImgBtn = show.findViewById(R.id.right_img_btn);

        //初始化日历控件
        calendarView.setOnDateSelectedListener(this);


        // Formats the date as year-month-day with month and day padded to two digits; for example,
        // month 3 and day 12 become 03 and 12.
        selectDateTxt.setText(String.format("%d-%s-%s", selectedCalendar.getYear(), selectedCalendar.getMonth() >= 10 ? String.valueOf(selectedCalendar.getMonth()) : "0" + selectedCalendar.getMonth(), selectedCalendar.getDay() >= 10 ? String.valueOf(selectedCalendar.getDay()) : "0" + selectedCalendar.getDay()));

        TextView tvCancel = show.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.dismiss();
            }
        });

        // Cancel and confirm both only dismiss the dialog; choices already took effect when the
        // date or period was picked.
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.dismiss();
            }
        });
        // The arrows move the calendar one year back or forward from the selected date's year, so
        // a selected year Y scrolls to Y - 1 or Y + 1.
        leftImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCalendar == null) {
                    calendarView.scrollToYear(calendarView.getCurYear() - 1);
                } else {
                    calendarView.scrollToYear(selectedCalendar.getYear() - 1);
                }
            }
        });
        rightImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCalendar == null) {
                    calendarView.scrollToYear(calendarView.getCurYear() + 1);
                } else {
                    calendarView.scrollToYear(selectedCalendar.getYear() + 1);
                }
            }
        });
        selectDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarView();
            }
        });
        selectTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSlotList();
            }
        });
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setContentView(show);
        dateDialog.show();
    }

    // 显示日历页面
    public void showCalendarView() {
        // Shows the calendar page and hides the period grid. The underline moves to the date
        // label, and the time underline is set INVISIBLE so it keeps its space.
        dateRecycler.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        dateLine.setVisibility(View.VISIBLE);
        timeLine.setVisibility(View.INVISIBLE);
    }

    // 显示时间段页面
    public void showTimeSlotList() {
        // Mirror of showCalendarView: the grid is shown, the calendar hidden, and the underline
        // placed under the period label.
        dateRecycler.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.GONE);
        dateLine.setVisibility(View.INVISIBLE);
        timeLine.setVisibility(View.VISIBLE);
    }

    // 日期选择事件
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // Records the pick, shows it padded as in showDateDialog, and requests that day's periods
        // for classId; the reply reaches onMessage and then refreshTimeSlots.
        selectedCalendar = calendar;
        date = String.format("%d-%s-%s", calendar.getYear(), calendar.getMonth() >= 10 ? String.valueOf(calendar.getMonth()) : "0" + calendar.getMonth(), calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : "0" + calendar.getDay());
        selectDateTxt.setText(date);
        presenter.getCourseDataByDate(classId, date, 0);
    }

    @Override
    public void a(Calendar calendar) {

    }

    //刷新时间段列表并设置条目选择监听
    public void refreshTimeSlots() {
        // Hands the latest periods to the grid. With at least one period, it switches to the grid,
        // selects index 0, copies that period's name and course type into timeSlot and courseType,
        // and requests its records. With none, it clears the period label and returns to the
        // calendar.
        dateAdapter.setNewData(courseTspans);
        if (courseTspans.size() > 0) {
            //默认选中第一个时间段并加载评价
            showTimeSlotList();
            timeSlot = courseTspans.get(0).getTspanName();
            selectDateTxt.setText(date);
            selectTimeTxt.setText(timeSlot);
            dateAdapter.setSelectedPosition(0);
            courseType = String.valueOf(courseTspans.get(0).getCourseType());
            dateAdapter.notifyDataSetChanged();
            presenter.getClassEvalHistoryData(classId, date, timeSlot, courseType);
        } else {
            selectTimeTxt.setText("");
            showCalendarView();
        }
        // The click listener is set again on every refresh and replaces the earlier one. A tap
        // highlights the period, updates timeSlot and courseType, and requests its records for the
        // current date and classId.
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectTimeTxt.setText(dateAdapter.getItem(position).getTspanName());
                timeSlot = dateAdapter.getItem(position).getTspanName();
                dateAdapter.setSelectedPosition(position);
                dateAdapter.notifyDataSetChanged();
                courseType = String.valueOf(dateAdapter.getItem(position).getCourseType());
                presenter.getClassEvalHistoryData(classId, date, timeSlot, courseType);
            }
        });
    }
}
