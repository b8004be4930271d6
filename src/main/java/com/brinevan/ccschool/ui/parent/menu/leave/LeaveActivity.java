/*
 * Lets a parent file a leave request for a child. The parent picks the student and class, picks
 * lesson dates, chooses one of two leave types, types a reason, records a voice note and submits.
 * Choosing a student requests that student's classes, and the first class returned becomes the
 * default. Tapping the add cell fetches selectable lesson dates for that class and student and
 * opens a multi-select dialog. Server replies arrive in onMessage keyed by request id. courseDates
 * always ends with one placeholder entry that serves as the add cell.
 */
package com.brinevan.ccschool.ui.parent.menu.leave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.news.CourseDateInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.leave.adapter.CourseDateMultiAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.ItemActionListener;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.player.AudioRecorder;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.player.VoiceView;
import com.brinevan.ccschool.ui.view.player.RecoderButton;

import java.util.ArrayList;
import java.util.List;

public class LeaveActivity extends MyBasicActivty implements ItemClickListener, ItemActionListener {

    @BindView(R.id.stu_name)
    private TextView stuNameText;

    @BindView(R.id.class_name)
    private TextView classNameText;

    /**
     * The logged-in parent's children, read in initView; it is replaced by an empty list when
     * there are none, so showStudentMenu can still iterate it.
     */
    private List<StudentInfo> studentList;

    private ParentRequester leaveLogic;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private BottomMenuFragment stuMenu;

    private BottomMenuFragment classMenu;

    /**
     * Shared by both bottom menus; each show method clears and refills it, so it holds only the
     * most recently built menu's items.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private CourseDateMultiAdapter adapter;

    private BottomMultiItemFragment multiItemMenu;

    /**
     * Every date the server offered for the current class and student, with checked flags set by
     * the picker. It is cleared when the student or class changes, so the next add tap fetches
     * again.
     */
    private List<CourseDateInfo> courseDateList;

    /**
     * The picked dates followed by the trailing placeholder; this is the grid adapter's data.
     */
    private List<CourseDateInfo> courseDates = new ArrayList<>();

    /**
     * Recording length after scaling by 1000, sent as a string with the request; it is reset to 0
     * when the recording is discarded.
     */
    private long audioDuration;

    @BindView(R.id.leave_reason)
    private EditText reasonEdit;

    private PlayStatusHolder audioPlayer;

    @BindView(R.id.leave_b_btn)
    private TextView leaveBtn;

    @BindView(R.id.leave_s_btn)
    private TextView sickLeaveBtn;

    /**
     * 1 by default and after tapping leave_s_btn, 2 after tapping leave_b_btn; this value is sent
     * as the leave type.
     */
    private int leaveType = 1;

    @BindView(R.id.recoder_view)
    private RecoderButton recoderButton;

    @BindView(R.id.voice_lay)
    private View voiceLay;

    @BindView(R.id.voice_view)
    private VoiceView voiceView;

    /**
     * Path of the finished recording; an empty value blocks submission.
     */
    private String audioPath = "";

    @BindView(R.id.leave_reason)
    private EditText reasonTxt;

    private String stuId;
    private String classId;

    private List<ClassInfo> classInfos;

    /**
     * A new dialog is built each time dates arrive; later add taps reopen this instance while
     * courseDateList is non-empty.
     */
    private void showMultiItemDialog() {
        multiItemMenu = new BottomMultiItemFragment();
        multiItemMenu.setDateList(courseDateList);
        multiItemMenu.setActionListener(this);
        multiItemMenu.show(getFragmentManager(), "");
    }

    @Override
    public void onAction() {
        // Rebuilds the selection from scratch: each checked date in list order, then a new
        // placeholder, so unchecked dates drop out and the add cell stays last. For example,
        // checking 2 of 5 dates gives a 3-entry list.
        courseDates.clear();
        for (CourseDateInfo item : courseDateList) {
            if (item.isChecked()) {
                courseDates.add(item);
            }
        }
        CourseDateInfo tempItem = new CourseDateInfo();
        tempItem.setCourseDate("add");
        courseDates.add(tempItem);
        adapter.setNewData(courseDates);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "请假", true);
        leaveLogic = createLogic(new ParentRequester(this));
        setRightButtonIconSize(R.drawable.ls_icon, 16, 16);
        audioPlayer = new PlayStatusHolder();
        setRightClickListener(view -> {
            startActivity(new Intent(LeaveActivity.this, LeaveRecordActivity.class));
        });
        initView();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // The first class in the reply becomes the selection; a null or empty reply shows the
            // choose prompt instead.
            case R.id.getClassDataByStudentId:
                if (handleResult(msg)) {
                    classInfos = ((InfoResult) msg.obj).getRawListData();
                    if (classInfos != null && classInfos.size() > 0) {
                        classNameText.setText(classInfos.get(0).getClassName());
                        classId = classInfos.get(0).getClassId();
                    } else {
                        classNameText.setText("请选择");
                    }
                }
                break;
            case R.id.getLeaveDate:
                if (handleResult(msg)) {
                    courseDateList = ((InfoResult) msg.obj).getRawListData();
                    showMultiItemDialog();
                }
                break;
            case R.id.askForLeave:
                // After success the record list opens and this screen finishes, so pressing back
                // does not return to the filled form.
                if (handleResult(msg)) {
                    showMessage("请假申请成功，等待老师审核！");
                    startActivity(new Intent(this, LeaveRecordActivity.class));
                    finish();
                }
                break;
        }
    }

    public void showClassMenu() {
        // classInfos comes from the class reply, so this does nothing until a student has been
        // resolved and that reply has arrived.
        if (classInfos == null) {
            return;
        }
        classMenu = new BottomMenuFragment();
        menuItems.clear();
        for (final ClassInfo item : classInfos) {
            MenuItem newItem = new MenuItem();
            newItem.setSelected(false);
            newItem.setSubtitle(item.getClassName());
            newItem.setTag(item.getClassId());
            // Picking an item stores its tag as classId and shows its subtitle; no request is sent
            // here.
            newItem.setListener(new MenuItemClickListener(classMenu, newItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    classId = menuItem.getTag();
                    classNameText.setText(menuItem.getSubtitle());
                }
            });
            menuItems.add(newItem);
        }
        classMenu.setMenuItems(menuItems);
        classMenu.show(getFragmentManager(), "");
    }

    public void showStudentMenu() {
        stuMenu = new BottomMenuFragment();
        menuItems.clear();
        for (final StudentInfo item : studentList) {
            MenuItem newItem = new MenuItem();
            newItem.setSelected(false);
            newItem.setSubtitle(item.getStudentName());
            newItem.setTag(item.getStudentId());
            // Picking a student also requests that student's classes, and the reply sets the class
            // to the first one returned.
            newItem.setListener(new MenuItemClickListener(stuMenu, newItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    stuId = menuItem.getTag();
                    stuNameText.setText(menuItem.getSubtitle());
                    dismissDialog();
                    leaveLogic.getClassDataByStudentId(stuId);

                }
            });
            menuItems.add(newItem);
        }
        stuMenu.setMenuItems(menuItems);
        stuMenu.show(getFragmentManager(), "");
    }

    public void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(LeaveActivity.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        studentList = MyDroid.getInstance().getUserInfo().getSubStudentList();
        if (studentList == null || studentList.size() == 0) {
            studentList = new ArrayList<>();
            stuNameText.setText("请选择");
        } else {
            if (studentList.size() > 0) {
                for (StudentInfo item : studentList) {
                    // Preselects the child whose id matches the parent's stored student id and
                    // fetches that child's classes. If no child matches, stuId stays null.
                    if (item.getStudentId().equals(MyDroid.getInstance().getUserInfo().getParentStudentId())) {
                        stuNameText.setText(item.getStudentName());
                        stuId = item.getStudentId();
                        dismissDialog();
                        leaveLogic.getClassDataByStudentId(stuId);
                    }
                }
            }
        }
        CourseDateInfo tempItem = new CourseDateInfo();
        tempItem.setCourseDate("add");
        courseDates.add(tempItem);
        adapter = new CourseDateMultiAdapter(courseDates);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Only the last cell, the placeholder, reacts to taps. If dates were already fetched,
            // the existing picker is reopened; otherwise dates are requested and the picker opens
            // from the reply.
            if ((adapter.getData().size() - 1) == position) {
                if (courseDateList != null && courseDateList.size() > 0) {
                    multiItemMenu.show(getFragmentManager(), "");
                } else {
                    dismissDialog();
                    leaveLogic.getLeaveDate(classId, stuId);
                }
            }
        });
        recoderButton.setVisibility(View.VISIBLE);
        voiceLay.setVisibility(View.GONE);
        recoderButton.setAudioRecord(new AudioRecorder(true));
        recoderButton.setAutoStop(true);
        recoderButton.setRecordListener((audioFilePath, duration) -> {
            // Only a record state of 0 with a non-empty path swaps the recorder for the playback
            // view.
            if (recoderButton.getRecordState() == 0) {
                if (!TextUtils.isEmpty(audioFilePath)) {
                    // For example, a duration of 3.5 is stored as 3500, and formatDuration turns
                    // that into the length shown.
                    audioDuration = (long) (duration * 1000);
                    audioPath = audioFilePath;
                    recoderButton.setVisibility(View.GONE);
                    voiceLay.setVisibility(View.VISIBLE);
                    voiceView.bind(VoiceView.MediaFrom.LOCAL, audioFilePath, audioPlayer, DateUtils.formatDuration(audioDuration), 1);
                }
            }
        });
        // Tapping the voice view discards the recording: playback stops, the recorder returns, and
        // the path and duration are cleared, so submit will ask for a new recording.
        voiceView.setOnViewClickListener((acVoiceView, messageInfo) -> {
            VoicePlayer.getInstance().stop();
            recoderButton.setVisibility(View.VISIBLE);
            voiceLay.setVisibility(View.GONE);
            audioPath = "";
            audioDuration = 0;
            recoderButton.reset();
        });
    }

    @OnClick({R.id.leave_s_btn, R.id.leave_b_btn, R.id.leave_stu_name, R.id.leave_class_name, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_s_btn:
                sickLeaveBtn.setTextColor(getResources().getColor(R.color.white));
                sickLeaveBtn.setBackgroundResource(R.drawable.shape_corner_yellow);

                leaveBtn.setTextColor(getResources().getColor(R.color.hint_txt));
                leaveBtn.setBackgroundResource(R.drawable.shape_corner_gray);
                leaveType = 1;
                break;
            case R.id.leave_b_btn:
                sickLeaveBtn.setTextColor(getResources().getColor(R.color.hint_txt));
                sickLeaveBtn.setBackgroundResource(R.drawable.shape_corner_gray);

                leaveBtn.setTextColor(getResources().getColor(R.color.white));
                leaveBtn.setBackgroundResource(R.drawable.shape_corner_yellow);
                leaveType = 2;
                break;
            case R.id.leave_stu_name:
                showStudentMenu();
                // Changing the student makes the offered and picked dates stale. The subList clear
                // removes every entry except the trailing placeholder, leaving only the add cell.
                if (courseDateList != null) {
                    courseDateList.clear();
                }
                courseDates.subList(0, courseDates.size() - 1).clear();
                adapter.setNewData(courseDates);
                break;
            case R.id.leave_class_name:
                showClassMenu();
                if (courseDateList != null) {
                    courseDateList.clear();
                }
                courseDates.subList(0, courseDates.size() - 1).clear();
                adapter.setNewData(courseDates);
                break;
            case R.id.submit_btn:
                // The checks run in order: the recorder is in state 2 or 3, no dates are picked,
                // no recording exists. The first check that fails shows its message and nothing is
                // sent.
                if (recoderButton != null && (recoderButton.getRecordState() == 2
                        || recoderButton.getRecordState() == 3)) {
                    showMessage("请先停止录音");
                    return;
                }
                // A size of 1 means only the placeholder is present.
                if ((courseDates.size() - 1) == 0) {
                    showMessage("请选择请假课时");
                    return;
                }
                if (TextUtils.isEmpty(audioPath)) {
                    showMessage("请录入语音事由！");
                    return;
                }
                dismissDialog();
                Gson gson = new Gson();
                // The trailing placeholder is left out so the JSON holds only real dates.
                String jsonStr = gson.toJson(new ArrayList<>(courseDates.subList(0, courseDates.size() - 1)));
                // The typed reason may be empty; only dates and a recording are required.
                leaveLogic.askForLeave(stuId, classId, reasonEdit.getText().toString(), leaveType, jsonStr,
                        audioPath, String.valueOf(audioDuration));
                break;
        }
    }

}
