/*
 * Runs a teacher's roll-call screen. It loads the course dates for a class, takes the last date's
 * first time span as the default session, fetches that session's students, and lets the teacher
 * toggle each student's attendance before submitting. Three requests go out through the presenter,
 * and their replies all come back in onResponse. A course-data reply leads to a student request, a
 * student reply refreshes the adapter and submit button, and a submit reply fetches the students
 * again. The fields courseDate, tspanName, classId, classroomId and courseType hold the current
 * session and are sent with each request; the course reply, the date picker and the class picker
 * all overwrite them.
 */
package com.brinevan.ccschool.ui.teacher.work.call;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.CallTheRollInfo;
import com.brinevan.ccschool.logic.model.teacher.CallTheRollStuInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.DateSelectListener;
import com.brinevan.ccschool.ui.teacher.work.call.adapter.CallTheRollAdapter;
import com.brinevan.ccschool.ui.util.DensityUtil2;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DateSelectListener so that the date picker opened from this screen reports the chosen
 * session back through onDateSelected.
 */
public class CallTheRollActivity extends BasicActivity implements DateSelectListener {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private CallTheRollAdapter adapter;

    private List<ClassInfo> classList = new ArrayList<>();
    /**
     * The currently selected class; every course, student and roll-call request is sent with this
     * id.
     */
    private String classId;
    private String className;

    private TextView titleClassTxt;
    private List<MenuItem> menuItems = new ArrayList<>();

    @BindView(R.id.time_txt)
    private TextView timeTxt;

    @BindView(R.id.class_room_txt)
    private TextView classRoomTxt;

    @BindView(R.id.submit_btn)
    private Button submitBtn;

    @BindView(R.id.no_date_tip_img)
    private ImageView noDateTipImg;

    private List<CourseInfo> courseList = new ArrayList<>();

    private String courseDate;
    private String tspanName;
    private String classroomName;
    /**
     * Starts as an empty string rather than null, and is replaced when a course reply or a date
     * pick supplies a classroom.
     */
    private String classroomId = "";
    private String courseType;

    private UserInfo userInfo;

    /**
     * Starts as an empty instance so the adapter can be built in initView before any data arrives;
     * each student reply replaces it whole.
     */
    private CallTheRollInfo callTheRollInfo = new CallTheRollInfo();

    private SchoolApiRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_call_roll);
    }

    @Override
    protected void initView() {
        super.initView();

        // The class list must hold at least one class, since the first entry is read right away as
        // the default selection.
        classList = DensityUtil2.getClassList();
        classId = classList.get(0).getClassId();
        className = classList.get(0).getClassName();

        // Must come after classList is filled, because the title bar shows the first class's name.
        initTitleBar();

        // Registering the request with the activity is what routes its replies into onResponse
        // below.
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        showProgress();
        userInfo = MyDroid.getInstance().getUserInfo();
        presenter.getCourseData(classId, 1);

        timeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the loaded course dates and the current selection; the
                // teacher's choice comes back through onDateSelected.
                DensityUtil2.showDatePicker(CallTheRollActivity.this, CallTheRollActivity.this, courseList, courseDate, tspanName);
            }
        });
        // RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter shares the item list of the empty placeholder until setNewData swaps in the
        // real students.
        adapter = new CallTheRollAdapter(R.layout.teacher_activity_call_roll_item, callTheRollInfo.getItems());
        adapter.setTeacherCallRoll(callTheRollInfo.getTeacherCallRoll());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View itemView, int position) {
                // Toggle the attendance state of the tapped student
                if (adapter.getItem(position).getHasAttend() == 0) {
                    adapter.getItem(position).setHasAttend(1);
                } else {
                    adapter.getItem(position).setHasAttend(0);
                }
                // Redraws only the tapped row; any hasAttend value other than 0 becomes 0 on the
                // next tap.
                adapter.notifyItemChanged(position);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog("签到信息确认提交吗？");
            }
        });
    }

    /**
     * The cancel button only closes the dialog; the confirm button gathers the absent students and
     * submits the roll call.
     */
    public void showConfirmDialog(String msg) {
        CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.8f).setHeightScale(0.4f)
                .setViewListener(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onViewClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setViewListener(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onViewClick(Window window, Dialog dialog) {
                        // The dialog closes first, before the request goes out.
                        dialog.dismiss();
                        List<CallTheRollStuInfo> callTheRollStuInfos = adapter.getData();
                        // Collect the ids of students not marked as attending
                        StringBuffer tempBuffer = new StringBuffer();
                        // Example: students 7 (hasAttend 0), 8 (hasAttend 1) and 9 (hasAttend 0)
                        // build "7,9,".
                        for (CallTheRollStuInfo stuInfo : callTheRollStuInfos) {
                            if (stuInfo.getHasAttend() == 0) {
                                tempBuffer.append(stuInfo.getStudentId()).append(",");
                            }
                        }
                        // If every student is marked attending, the roll call is still sent, with
                        // an empty id list.
                        String finalIds = tempBuffer.toString();
                        if (tempBuffer.length() > 0) {
                            // Drops the trailing comma, so "7,9," becomes "7,9".
                            finalIds = tempBuffer.toString().substring(0, tempBuffer.length() - 1);
                        }
                        showProgress();
                        // The reply arrives in the teacherCallRoll case of onResponse.
                        presenter.teacherCallRoll(courseDate, tspanName, classId, classroomId, finalIds, courseType);
                    }
                }).build();
        dialog.show();

        // The dialog's views are looked up and filled only after show().
        TextView dialogText = dialog.getView(R.id.dialog_txt);
        Button okBtn = dialog.getView(R.id.ok_btn);
        okBtn.setText("是");
        dialogText.setText(msg);
    }


    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            // Replaces the whole roll-call info and the adapter's rows, then shows the submit
            // button only when the teacherCallRoll flag equals 1.
            case R.id.getClassStudent:
                if (checkResponse(msg)) {
                    callTheRollInfo = ((InfoResult<CallTheRollInfo>) msg.obj).getData();
                    adapter.setTeacherCallRoll(callTheRollInfo.getTeacherCallRoll());
                    adapter.setNewData(callTheRollInfo.getItems());
                    if (callTheRollInfo.getTeacherCallRoll() == 1) {
                        submitBtn.setVisibility(View.VISIBLE);
                    } else {
                        submitBtn.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.getCourseData:
                if (checkResponse(msg)) {
                    // The list is replaced, so the date picker always works from the latest
                    // class's dates.
                    courseList = ((InfoResult<CourseInfo>) msg.obj).getRawListData();
                    // With no course dates, the list is hidden and nothing is requested.
                    if (courseList.isEmpty()) {
                        noDateTipImg.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        submitBtn.setVisibility(View.GONE);
                        break;
                    }
                    // The last course entry is the default date.
                    CourseInfo lastCourse = courseList.get(courseList.size() - 1);
                    courseDate = lastCourse.getCourseDate();
                    if (lastCourse.getCourseTspan() != null && lastCourse.getCourseTspan().size() > 0) {
                        // Only the first time span of that date is used; its name, type and
                        // classroom become the current session.
                        CourseTspanInfo info = lastCourse.getCourseTspan().get(0);
                        tspanName = info.getTspanName();
                        courseType = info.getCourseType();
                        classRoomTxt.setText("教室名称：" + info.getClassroomName());
                        classroomId = info.getClassroomId();
                        noDateTipImg.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        submitBtn.setVisibility(View.VISIBLE);
                        timeTxt.setText(String.format("%s %s", courseDate, tspanName));
                        showProgress();
                        // Loads the students for that session; the reply is handled in the
                        // getClassStudent case.
                        presenter.getClassStudent(classId, courseDate, tspanName, courseType);
                    } else {
                        // The default date has no time span, so the list is hidden and the picker
                        // opens so the teacher can choose another date.
                        noDateTipImg.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        submitBtn.setVisibility(View.GONE);
                        timeTxt.setText(String.format("%s", courseDate));
                        DensityUtil2.showDatePicker(this, this, courseList, courseDate, tspanName);
                    }
                }
                break;
            case R.id.teacherCallRoll:
                if (checkResponse(msg)) {
                    showToast("签到成功！");
                    // After a successful submit, the students are fetched again so the list shows
                    // the saved attendance and the server's current teacherCallRoll flag.
                    showProgress();
                    presenter.getClassStudent(classId, courseDate, tspanName, courseType);
                }
                break;
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_assessment_title;
    }

    /**
     * Sets up the back arrow and the class name in the title; the class name opens the class
     * picker when tapped.
     */
    public void initTitleBar() {
        View titleView = getTitleView();

        ImageView leftArrowBtn = titleView.findViewById(R.id.left_arrow_btn);
        ImageView rightDataImg = titleView.findViewById(R.id.right_data_view);
        // INVISIBLE keeps the image's space in the title layout while hiding it.
        rightDataImg.setVisibility(View.INVISIBLE);
        titleClassTxt = titleView.findViewById(R.id.title_class_txt);
        titleClassTxt.setText(classList.get(0).getClassName());

        titleClassTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item list is cleared before each rebuild; otherwise every opening of the
                // picker would add the classes again.
                menuItems.clear();
                showClassPicker();
            }
        });

        leftArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTheRollActivity.this.finish();
            }
        });
    }

    public void showClassPicker() {
        final BottomMenuFragment fragment = new BottomMenuFragment();
        for (ClassInfo info : classList) {
            MenuItem menu = new MenuItem();
            menu.setEnabled(false);
            menu.setLabel(info.getClassName());
            // The class id is stored in the item's summary so the click handler can read it back.
            menu.setSummary(info.getClassId());
            menu.setListener(new MenuItemClickListener(fragment, menu) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    // Switching class reloads its course data, and that reply in turn selects a
                    // default session and reloads the students.
                    classId = item.getSummary();
                    titleClassTxt.setText(item.getLabel());
                    className = item.getLabel();
                    showProgress();
                    presenter.getCourseData(classId, 1);
                }
            });
            menuItems.add(menu);
        }
        fragment.setMenuItems(menuItems);
        fragment.show(getFragmentManager(), "CallTheRollActivity");
    }

    @Override
    public void onDateSelected(String date, String tspanName, String classroomName, String classroomId, String courseType) {
        // All five values are stored before the empty check, so an empty time span still replaces
        // the previous session's values.
        courseDate = date;
        this.tspanName = tspanName;
        this.classroomName = classroomName;
        this.classroomId = classroomId;
        this.courseType = courseType;

        // An empty time span means the picked date has no session, so the student list and submit
        // button are hidden.
        if (TextUtils.isEmpty(tspanName)) {
            noDateTipImg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            submitBtn.setVisibility(View.GONE);
            timeTxt.setText(String.format("%s", date));
            // Resets the classroom label to its prefix alone, so no classroom from the previous
            // session stays on screen.
            classRoomTxt.setText("教室名称：");
        } else {
            noDateTipImg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
            timeTxt.setText(String.format("%s %s", date, tspanName));
            // The student reply refreshes the list and decides whether the submit button stays
            // visible.
            presenter.getClassStudent(classId, courseDate, tspanName, courseType);
            classRoomTxt.setText("教室名称：" + classroomName);
        }

    }
}
