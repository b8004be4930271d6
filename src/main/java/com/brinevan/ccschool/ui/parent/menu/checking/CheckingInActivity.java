/*
 * Shows a student's attendance for one class and one month: calendar marks in two colours for
 * course days, plus two collapsible lists of attendance and application records with their counts.
 * Startup runs initTitleBar, which picks the first class from AppUtils.getSortedClassList, and
 * then initView, which registers the ParentRequester; only after that is the current month
 * requested. Each getStudentAttendance reply arrives in onMessage, which stores it and calls
 * bindAttendance to rebuild the marks and lists. Choosing a class from the bottom menu or running
 * C re-requests data, and clicking a day in d opens that day's course details.
 */
package com.brinevan.ccschool.ui.parent.menu.checking;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.attendance.AttendanceDataInfo;
import com.brinevan.ccschool.logic.model.parent.attendance.AttendanceInfo;
import com.brinevan.ccschool.logic.model.parent.attendance.DataDetailInfo;
import com.brinevan.ccschool.logic.model.parent.attendance.DataInfo;
import com.brinevan.ccschool.ui.parent.menu.checking.detail.AttendanceDetailAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckingInActivity extends MyBasicActivty implements CalendarView.i {

    @BindView(R.id.ys_lay)
    private View ysLay;

    @BindView(R.id.ys_txt)
    private TextView ysText;

    @BindView(R.id.ys_img)
    private ImageView ysImg;

    @BindView(R.id.ys_content)
    private LinearLayout ysContent;

    @BindView(R.id.qj_lay)
    private View qjLay;

    @BindView(R.id.qj_txt)
    private TextView qjText;

    @BindView(R.id.qj_img)
    private ImageView qjImg;

    @BindView(R.id.qj_content)
    private LinearLayout qjContent;

    @BindView(R.id.date_title_txt)
    private TextView dateTitleTxt;

    @BindView(R.id.left_arrow_lay)
    private View leftArrowLay;

    @BindView(R.id.right_arrow_lay)
    private View rightArrowLay;

    @BindView(R.id.calendarView)
    private CalendarView calendarView;

    private ParentRequester model;

    private List<ClassInfo> classList = new ArrayList<>();
    /**
     * Id of the class whose attendance is shown; it is set from the first sorted class at startup
     * and replaced when a menu item is chosen.
     */
    private String classId;

    /**
     * Month string in "yyyy-MM" form that is reused when the class changes, so a new class is
     * fetched for the month already on screen.
     */
    private String selectedDate;
    private AttendanceInfo attendanceInfo;

    private List<MenuItem> menuItems = new ArrayList<>();
    private KeyValueStore storage;

    /**
     * Day entries from the latest reply; d searches them by "yyyy-MM-dd" string to find the
     * details to show.
     */
    private List<DataInfo> dataList;
    private AttendanceDetailAdapter detailAdapter;

    /**
     * Marked dates passed to the calendar. The list is cleared and rebuilt on every bindAttendance
     * call.
     */
    private List<Calendar> schemeList = new ArrayList<>();

    /**
     * Builds one calendar mark; month is expected 1-based, which is why bindAttendance adds 1 to
     * java.util.Calendar's 0-based month.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * Uses the month of the given calendar for the title, the request and selectedDate alike;
     * month 3 gives a string ending in "-03".
     */
    @Override
    public void C(Calendar calendar) {
        dateTitleTxt.setText(formatDate(calendar, false));
        model.getStudentAttendance(classId, formatDate(calendar, false));

        selectedDate = formatDate(calendar, false);
    }

    /**
     * Order matters: initTitleBar sets classId and initView creates model, and both must be done
     * before the request below.
     */
    @Override
    protected void onInitView() {
        super.onInitView();

        initTitleBar();
        initView();

        dismissDialog();
        model.getStudentAttendance(classId, DateUtils.currentYearMonth());
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_assessment_title;
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the attendance reply is handled; its data is stored and bound only when
        // handleResult accepts the message.
        switch (msg.what) {
            case R.id.getStudentAttendance:
                if (handleResult(msg)) {
                    InfoResult<AttendanceInfo> result = (InfoResult<AttendanceInfo>) msg.obj;
                    attendanceInfo = result.getData();
                    bindAttendance();
                }
                break;
        }
    }

    /**
     * Appends one row per record to the given layout, but it always sets the open or closed state
     * of both lists. bindAttendance calls it for the attendance list and then the application
     * list, so the last call decides: a non-empty application list leaves the attendance list open
     * and the application list closed, and an empty one closes both.
     */
    public void showAttendanceItems(LinearLayout layout, List<AttendanceDataInfo> attendanceDataInfo) {
        if (attendanceDataInfo != null && attendanceDataInfo.size() > 0) {
            ysContent.setVisibility(View.VISIBLE);
            ysImg.setBackgroundResource(R.drawable.pull_up_arrow);
            qjContent.setVisibility(View.GONE);
            qjImg.setBackgroundResource(R.drawable.pull_down_arrow);

            for (AttendanceDataInfo info : attendanceDataInfo) {
                // Rows are appended, never replaced, so callers must empty the layout first, as
                // bindAttendance does with removeAllViews.
                View view = getLayoutInflater().inflate(R.layout.activity_checking_item, null);
                TextView timeTxt = view.findViewById(R.id.time_txt);

                // The row text is course date, time and type, separated by two spaces each.
                timeTxt.setText(String.format("%s  %s  %s", info.getCoureDate(), info.getCourseTime(), info.getCourseType()));

                layout.addView(view);
            }
        } else {
            ysContent.setVisibility(View.GONE);
            ysImg.setBackgroundResource(R.drawable.pull_down_arrow);
            qjContent.setVisibility(View.GONE);
            qjImg.setBackgroundResource(R.drawable.pull_down_arrow);
        }
    }

    /**
     * Adds one menu item per class, with the class name as subtitle and the class id as tag.
     * menuItems is a field that this method only appends to, so the title click clears it before
     * each call to avoid repeated entries.
     */
    public void showClassMenu() {
        final BottomMenuFragment mBottomMenuFragment = new BottomMenuFragment();
        for (final ClassInfo info : classList) {
            MenuItem item = new MenuItem();
            item.setSubtitle(info.getClassName());
            item.setTag(info.getClassId());

            item.setOnMenuItemClickListener(new MenuItemClickListener(mBottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem item) {

                    classId = item.getTag();
                    // The chosen id is saved under the key "classId" in KeyValueStore in addition
                    // to being used right away.
                    storage.putString("classId", classId);
                    titleView.setText(item.getSubtitle());

                    dismissDialog();

                    // Re-requests with selectedDate, so switching class keeps the month currently
                    // on screen.
                    model.getStudentAttendance(classId, selectedDate);
                }
            });
            menuItems.add(item);
        }
        mBottomMenuFragment.setMenuItems(menuItems);
        mBottomMenuFragment.show(getFragmentManager(), "CheckingInActivity");
    }

    /**
     * Opens a dialog at 0.7 of the width scale listing the given day's details, headed by the day
     * as "yyyy-MM-dd" followed by its weekday name.
     */
    public void showDetailDialog(Context context, Calendar calendar, List<DataDetailInfo> info) {

        CustomDialog customDialog = new CustomDialog(context).setLayoutId(R.layout.dialog_cheking_list).setWidthScale(0.7f).create();
        customDialog.showDialog();

        RecyclerView mRecyclay = customDialog.findView(R.id.recyclerview);
        // A RecyclerView needs a layout manager before it can lay out the adapter's rows.
        mRecyclay.setLayoutManager(new LinearLayoutManager(this));

        detailAdapter = new AttendanceDetailAdapter(R.layout.dialog_cheking_list_item, info);
        detailAdapter.setTimeText(String.format("%s  %s", formatDate(calendar, true), weekName(calendar.getWeek())));
        mRecyclay.setAdapter(detailAdapter);

    }

    /**
     * Maps 0 through 6 to Sunday through Saturday in Chinese; any other value yields an empty
     * string.
     */
    private String weekName(int week) {
        String weekName = "";
        switch (week) {
            case 0:
                weekName = "星期日";
                break;
            case 1:
                weekName = "星期一";
                break;
            case 2:
                weekName = "星期二";
                break;
            case 3:
                weekName = "星期三";
                break;
            case 4:
                weekName = "星期四";
                break;
            case 5:
                weekName = "星期五";
                break;
            case 6:
                weekName = "星期六";
                break;
        }

        return weekName;
    }

    /**
     * Zero-pads month and day below 10. With hasDay it gives "yyyy-MM-dd", the same form the
     * server's course dates are parsed from and compared with in d; without it gives "yyyy-MM".
     * For example, month 3 and day 7 end in "-03-07", while month 11 and day 12 end in "-11-12".
     */
    public String formatDate(Calendar calendar, boolean hasDay) {
        String dateStr = "";
        if (hasDay) {
            if (calendar.getMonth() < 10) {
                if (calendar.getDay() < 10) {
                    dateStr = calendar.getYear() + "-0" + calendar.getMonth() + "-0" + calendar.getDay();
                } else {
                    dateStr = calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay();
                }
            } else {
                if (calendar.getDay() < 10) {
                    dateStr = calendar.getYear() + "-" + calendar.getMonth() + "-0" + calendar.getDay();
                } else {
                    dateStr = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                }
            }
        } else {
            if (calendar.getMonth() < 10) {
                dateStr = calendar.getYear() + "-0" + calendar.getMonth();
            } else {
                dateStr = calendar.getYear() + "-" + calendar.getMonth();
            }
        }

        return dateStr;
    }

    /**
     * Clears the old rows and marks first, so each reply replaces what was shown rather than
     * adding to it.
     */
    public void bindAttendance() {
        ysContent.removeAllViews();
        qjContent.removeAllViews();
        schemeList.clear();
        try {
            // This pattern matches the day form produced by formatDate, so the same strings
            // round-trip between the reply and the calendar.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dataList = attendanceInfo.getDateList();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    Date courseDate = sdf.parse(dataList.get(i).getCourseDate());
                    java.util.Calendar instance = java.util.Calendar.getInstance();
                    instance.setTime(courseDate);
                    int year = instance.get(java.util.Calendar.YEAR);
                    // java.util.Calendar months run from 0 to 11, hence the month + 1 when
                    // building the mark.
                    int month = instance.get(java.util.Calendar.MONTH);
                    int day = instance.get(java.util.Calendar.DATE);
                    // A flag of -1 gets one colour and every other flag gets the second colour.
                    if (dataList.get(i).getCourseDateFlag() == -1) {
                        schemeList.add(getSchemeCalendar(year, month + 1, day, Color.parseColor("#FE6E78")));
                    } else {
                        schemeList.add(getSchemeCalendar(year, month + 1, day, Color.parseColor("#7ECEF4")));
                    }
                }
            }
            // Set even when the list is empty, which removes the previous month's marks.
            calendarView.setSchemeDate(schemeList);
            if (attendanceInfo != null) {
                List<AttendanceDataInfo> attendanceDataInfos = attendanceInfo.getAttendanceList();
                List<AttendanceDataInfo> applicationDataInfos = attendanceInfo.getApplicationList();

                if (attendanceDataInfos != null) {
                    // The count label is the list size followed by "次", so three records show
                    // "3次".
                    ysText.setText(attendanceDataInfos.size() + "次");
                    showAttendanceItems(ysContent, attendanceDataInfos);
                }

                if (applicationDataInfos != null) {
                    showAttendanceItems(qjContent, applicationDataInfos);
                    qjText.setText(applicationDataInfos.size() + "次");
                }
                // Each tap toggles the list's visibility and swaps the arrow between up (open) and
                // down (closed); the listener is re-set on every bind.
                ysLay.setOnClickListener(v -> {
                    if (ysContent.getVisibility() == View.VISIBLE) {
                        ysContent.setVisibility(View.GONE);
                        ysImg.setBackgroundResource(R.drawable.pull_down_arrow);
                    } else {
                        ysContent.setVisibility(View.VISIBLE);
                        ysImg.setBackgroundResource(R.drawable.pull_up_arrow);
                    }
                });

                qjLay.setOnClickListener(v -> {
                    if (qjContent.getVisibility() == View.VISIBLE) {

                        qjContent.setVisibility(View.GONE);
                        qjImg.setBackgroundResource(R.drawable.pull_down_arrow);
                    } else {
                        qjContent.setVisibility(View.VISIBLE);
                        qjImg.setBackgroundResource(R.drawable.pull_up_arrow);
                    }
                });
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs at least one class from getSortedClassList, because the first entry is read without a
     * check; an empty list throws on get(0).
     */
    public void initTitleBar() {
        View titleLay = getTitleLayout();

        ImageView rightImg = titleLay.findViewById(R.id.right_data_view);
        View leftLay = titleLay.findViewById(R.id.left_lay);
        titleView = titleLay.findViewById(R.id.title_class_txt);

        rightImg.setVisibility(View.GONE);

        classList = AppUtils.getSortedClassList();
        classId = classList.get(0).getClassId();
        titleView.setText(classList.get(0).getClassName());

        // Tapping the class name rebuilds the class menu from scratch each time.
        titleView.setOnClickListener(v -> {

            menuItems.clear();
            showClassMenu();
        });

        leftLay.setOnClickListener(v -> finish());
    }

    /**
     * Acts only on clicks, opening the dialog for the first day entry whose date equals the
     * clicked day in "yyyy-MM-dd" form. Days without an entry, or clicks made before any reply has
     * arrived, open nothing.
     */
    @Override
    public void d(Calendar calendar, boolean isClick) {
        if (isClick) {
            if (dataList != null && dataList.size() > 0) {
                for (DataInfo dataInfo : dataList) {
                    if (formatDate(calendar, true).equals(dataInfo.getCourseDate())) {
                        showDetailDialog(this, calendar, dataInfo.getCourseDetail());
                        break;
                    }
                }
            }
        }
    }

    public void initView() {
        // Starts at the current month, so a class change made before any C call still has a month
        // to request.
        selectedDate = DateUtils.currentYearMonth();
        storage = new KeyValueStore();
        // model is first assigned here, so no request may run before initView.
        model = registerLogic(new ParentRequester(this));

        dateTitleTxt.setText(DateUtils.currentYearMonth());
        // Registers this activity as the calendar's date-selected listener.
        calendarView.setOnDateSelectedListener(this);

        // The arrow areas move the calendar one page back or forward.
        leftArrowLay.setOnClickListener(v -> calendarView.scrollToPre());

        rightArrowLay.setOnClickListener(v -> calendarView.scrollToNext());
    }

    /**
     * Only sets the layout here; view setup and the first request live in onInitView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checking_in);
    }
}
