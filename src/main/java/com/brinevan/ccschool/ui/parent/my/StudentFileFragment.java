/*
 * Shows one student's profile, passed in as the "fileInfo" parcelable argument, and lets a parent
 * edit it and save it through ParentRequester. onRootViewReady reads the argument and creates the
 * requester, then calls populateViews, which fills the views, wires every listener and places the
 * unit progress bar. The edit button switches editMode between 0 and 1. In mode 1 the birthday
 * picker, gender menu and grade menu open, and each editor writes straight into studentFileInfo
 * and sets dataChanged. Pressing the button again sends studentFileInfo to modifyStudentFileInfo,
 * and onMessage handles the reply by locking score editing, rebuilding the views and clearing
 * dataChanged.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.stufile.GradeInfo;
import com.brinevan.ccschool.logic.model.parent.stufile.StudentFileInfo;
import com.brinevan.ccschool.ui.parent.my.adapter.ClassListAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * studentFileInfo is the one working copy shown and edited here: every editor writes into it and
 * saving reads its fields, so the views and the object have to be kept in step by each handler.
 */
public class StudentFileFragment extends BasicFragment {

    @BindView(R.id.warn_txt)
    private TextView warnTxt;
    @BindView(R.id.year_txt)
    private TextView yearTxt;
    @BindView(R.id.type_test_txt)
    private TextView typeTestTxt;
    private List<String> photoOptions = new ArrayList<>();
    /**
     * Shared by showOutGradeMenu and showGenderMenu, which both clear and refill it before showing
     * their menu.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private List<String> genderOptions = new ArrayList<>();
    /**
     * Every click handler for birthday, gender and outside grade returns early unless this is 1;
     * only the edit button changes it.
     */
    private int editMode;// 0=不可编辑;1=可编辑
    // 请求对象
    private ParentRequester presenter;
    private StudentFileInfo studentFileInfo;
    /**
     * Set true by any editor callback and reset to false only after a successful save; read
     * through isDataChanged.
     */
    private boolean dataChanged;
    /**
     * The user's sub-student list; after a save or a new head image, the entry with the matching
     * studentId is updated in place.
     */
    private List<StudentInfo> subStudents;
    @BindView(R.id.decade_planning_lay)
    private View decadePlanningLay;
    @BindView(R.id.head_img)
    private ImageView headImg;
    @BindView(R.id.stu_name_txt)
    private TextView stuNameTxt;
    @BindView(R.id.edit_btn)
    private TextView editBtn;
    @BindView(R.id.birthday_lay)
    private View birthdayLay;
    @BindView(R.id.birthday_txt)
    private TextView birthdayTxt;
    @BindView(R.id.birthday_arrow_img)
    private ImageView birthdayArrowImg;
    @BindView(R.id.sex_lay)
    private View sexLay;
    @BindView(R.id.sex_txt)
    private TextView sexTxt;
    @BindView(R.id.sex_arrow_img)
    private ImageView sexArrowImg;
    @BindView(R.id.school_recyclerview)
    private RecyclerView schoolRecyclerView;
    @BindView(R.id.class_recyclerview)
    private RecyclerView classRecyclerView;
    @BindView(R.id.jc_progressBar)
    private ProgressBar progressBar;
    @BindView(R.id.progress_txt)
    private TextView progressTxt;
    @BindView(R.id.level_first_txt)
    private TextView levelFirstTxt;
    @BindView(R.id.level_next_txt)
    private TextView levelNextTxt;
    /**
     * Pixel width the progress bubble can slide across, computed in updateProgress from the
     * display width.
     */
    private int progressSpace;
    private ClassListAdapter schoolAdapter;
    private ClassListAdapter classAdapter;
    /**
     * Percentage from 0 to 100 given to the progress bar.
     */
    private int progress;
    @BindView(R.id.out_school_txt)
    private EditText outSchoolEdit;
    @BindView(R.id.out_class_txt)
    private TextView outClassTxt;
    @BindView(R.id.out_class_arrow_img)
    private ImageView outClassArrowImg;
    @BindView(R.id.edit_score_txt)
    private EditText editScoreEdit;
    /**
     * Rebuilt on each tap of the birthday row; the picker's own finish and cancel buttons refer
     * back to this field.
     */
    private TimePickerView birthdayPicker;

    /**
     * Builds a new formatter on every call; a date such as 7 March 2015 becomes "2015-03-07", the
     * form stored in stuBirthday and passed on when saving.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Builds the birthday picker with a custom layout; only the year, month and day columns are
     * shown, so the hour, minute and second labels are not displayed.
     */
    private void showBirthdayPicker() {
        birthdayPicker = new TimePickerBuilder(getActivity(), (date, v) -> {

            // Selection callback: marks the data changed and writes the same formatted date into
            // the model and the birthday text.
            dataChanged = true;
            studentFileInfo.setStuBirthday(formatDate(date));
            birthdayTxt.setText(formatDate(date));
        }).setLayoutRes(R.layout.pickerview_custom_time, view -> {
            TextView tv_finish = view.findViewById(R.id.tv_finish);
            TextView btn_cancel = view.findViewById(R.id.cancle_btn);
            tv_finish.setOnClickListener(v -> {

                // returnData fires the selection callback above, so the model is updated before
                // the picker closes; cancel below only dismisses.
                birthdayPicker.returnData();
                birthdayPicker.dismiss();
            });
            btn_cancel.setOnClickListener(v -> {

                birthdayPicker.dismiss();
            });

        }).setContentTextSize(18).setLineSpacingMultiplier(2f).setDividerColor(Color.parseColor("#00000000")).setDividerType(WheelView.DividerType.WRAP).setTextXOffset(20, 20, 201, 1, 1, 1).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "时", "分",
                "秒").setTextXOffset(0, 0, 0, 40, 0, -40).isCenterLabel(false).build();
    }

    /**
     * Runs on first display and again after each successful save, so it puts the screen into
     * read-only mode: arrows and warning hidden, both edit fields unfocusable with a transparent
     * background.
     */
    private void populateViews() {
        AppUtils.loadHeadImage(getActivity(), studentFileInfo.getStuHeadicon(), headImg);
        stuNameTxt.setText(studentFileInfo.getStudentName());
        // A gender value of 1 shows as female and any other value as male, matching the mapping in
        // showGenderMenu.
        if (studentFileInfo.getStuGender() == 1) {
            sexTxt.setText("女");
        } else {
            sexTxt.setText("男");
        }
        birthdayTxt.setText(studentFileInfo.getStuBirthday());
        birthdayArrowImg.setVisibility(View.GONE);
        sexArrowImg.setVisibility(View.GONE);
        outClassArrowImg.setVisibility(View.GONE);
        warnTxt.setVisibility(View.GONE);
        yearTxt.setText(studentFileInfo.getScoreYear());
        typeTestTxt.setText(studentFileInfo.getScoreLabel());
        AppUtils.setEditTextFocusable(false, outSchoolEdit);
        outSchoolEdit.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        AppUtils.setEditTextFocusable(false, editScoreEdit);
        editScoreEdit.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        // Text is only set when the stored score is non-empty, so an empty value leaves whatever
        // the field already shows.
        if (!TextUtils.isEmpty(studentFileInfo.getImptScore())) {
            editScoreEdit.setText(studentFileInfo.getImptScore());
        }
        LinearLayoutManager schoolLinearLayoutManager = new LinearLayoutManager(getActivity());
        schoolLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        schoolRecyclerView.setLayoutManager(schoolLinearLayoutManager);
        LinearLayoutManager classLinearLayoutManager = new LinearLayoutManager(getActivity());
        classLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classRecyclerView.setLayoutManager(classLinearLayoutManager);
        schoolAdapter = new ClassListAdapter(R.layout.fragment_student_file_item, studentFileInfo.getSchoolNames(), 0);
        schoolRecyclerView.setAdapter(schoolAdapter);
        classAdapter = new ClassListAdapter(R.layout.fragment_student_file_item, studentFileInfo.getClassNames(), 1);
        classRecyclerView.setAdapter(classAdapter);
        if (!TextUtils.isEmpty(studentFileInfo.getOutSchool())) {
            outSchoolEdit.setText(studentFileInfo.getOutSchool());
        }
        if (!TextUtils.isEmpty(studentFileInfo.getOutGrade())) {
            outClassTxt.setText(studentFileInfo.getOutGrade());
        }
        // First press enters edit mode; second press saves and returns to read-only mode before
        // the request is sent.
        editBtn.setOnClickListener(view -> {
            if (editMode == 0) {// 编辑
                editBtn.setText("保存");
                editMode = 1;
                // With no outside grade chosen, the grade field shows the "please choose" hint
                // while editing.
                if (TextUtils.isEmpty(studentFileInfo.getOutGrade())) {
                    outClassTxt.setHint("请选择");
                }
                birthdayArrowImg.setVisibility(View.VISIBLE);
                sexArrowImg.setVisibility(View.VISIBLE);
                outClassArrowImg.setVisibility(View.VISIBLE);
                AppUtils.setEditTextFocusable(true, outSchoolEdit);
                outSchoolEdit.requestFocus();
                outSchoolEdit.setSelection(outSchoolEdit.getText().toString().length());
                // The score field becomes editable only when isallowEditScore is 1; focus then
                // moves from the school field to the score field and the warning text appears.
                if (studentFileInfo.getIsallowEditScore() == 1) {
                    AppUtils.setEditTextFocusable(true, editScoreEdit);
                    editScoreEdit.requestFocus();
                    editScoreEdit.setSelection(editScoreEdit.getText().toString().length());
                    warnTxt.setVisibility(View.VISIBLE);
                }
            } else if (editMode == 1) {
                editBtn.setText("修改资料");
                editMode = 0;
                showLoading();
                // Empty optional fields are sent as "" and the grade id as -1; for example an
                // empty outGrade sends -1 even if outGradeId still holds an older id.
                presenter.modifyStudentFileInfo(studentFileInfo.getStudentId(), studentFileInfo.getStuGender(), studentFileInfo.getStuBirthday(),
                        TextUtils.isEmpty(studentFileInfo.getOutSchool()) ? "" : studentFileInfo.getOutSchool(), TextUtils.isEmpty(studentFileInfo.getOutGrade()) ? -1 :
                                studentFileInfo.getOutGradeId(), TextUtils.isEmpty(studentFileInfo
                                .getImptScore()) ? "" : studentFileInfo.getImptScore(), studentFileInfo.getScoreConfigId());
            }
        });
        // Opens HeadActivity with request code 10018; the chosen image path comes back in
        // onActivityResult.
        headImg.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), HeadActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("studentId", studentFileInfo.getStudentId());
            intent.putExtra("headPath", studentFileInfo.getStuHeadicon());
            startActivityForResult(intent, 10018);
        });
        birthdayLay.setOnClickListener(view -> {
            if (editMode != 1) {
                return;
            }
            showBirthdayPicker();
            birthdayPicker.show();
        });
        sexLay.setOnClickListener(view -> {
            if (editMode != 1) {
                return;
            }
            showGenderMenu();
        });
        outClassTxt.setOnClickListener(view -> {
            if (editMode != 1) {
                return;
            }
            showOutGradeMenu();
        });
        // Labels the current and next level, e.g. a highest level of 3 shows "3级" and "4级".
        levelFirstTxt.setText(String.format("%d级", studentFileInfo.getHighestClasslevel()));
        levelNextTxt.setText(String.format("%d级", (studentFileInfo.getHighestClasslevel() + 1)));
        updateProgress(studentFileInfo.getCurrentWeeknum(), studentFileInfo.getTotalWeeknum());
        decadePlanningLay.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), DecadePlanningActivity.class);
            intent.putExtra("highestClasslevel", studentFileInfo.getHighestClasslevel());
            startActivity(intent);
        });

        // Added after the initial setText calls, so the first fill does not mark the data as
        // changed; every later edit is copied into outSchool.
        outSchoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                dataChanged = true;
                studentFileInfo.setOutSchool(editable.toString());
            }
        });
        // Same pattern for the score field: every edit is copied into imptScore and marks the data
        // changed.
        editScoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                dataChanged = true;
                studentFileInfo.setImptScore(editable.toString());

            }
        });
    }

    /**
     * Sets the bar percentage and slides the "unit N" bubble along with it; e.g. week 3 of 12
     * gives (3/12)*100 = 25 percent with a yellow bubble, while a zero in either value gives 0
     * percent and a gray bubble.
     */
    private void updateProgress(int currentWeeknum, int totalWeeknum) {
        if (currentWeeknum != 0 && totalWeeknum != 0) {
            progress = (int) (((double) currentWeeknum / totalWeeknum) * 100);
            progressTxt.setTextColor(getResources().getColor(R.color.teacher_name_color));
            progressTxt.setBackgroundResource(R.drawable.progress_bubble_yellow);
        } else {
            progress = 0;
            progressTxt.setTextColor(getResources().getColor(R.color.hint_txt));
            progressTxt.setBackgroundResource(R.drawable.progress_bubble_gray);
        }
        progressBar.setProgress(progress);
        progressTxt.setText(String.format("第%d单元", currentWeeknum));
        // The bubble is measured with unspecified specs so its natural width is known before
        // layout, since the margins below depend on it.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        progressTxt.measure(w, h);
        int progressTxtWidth = progressTxt.getMeasuredWidth();
        // Half the bubble width on the left makes the bar start under the bubble's centre; the
        // right margin adds dip2px of 10 on top of that half.
        int progressTxtLeftMargin = progressTxtWidth / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar
                .getLayoutParams();
        layoutParams.leftMargin = progressTxtLeftMargin;
        layoutParams.rightMargin = progressTxtLeftMargin + CacheDirUtils.dip2px(getActivity(),
                10);
        progressBar.setLayoutParams(layoutParams);
        // Free width is the display width minus dip2px of 100 minus the bubble width; e.g. 1080 -
        // 300 - 180 = 600 px.
        progressSpace = DensityUtil.getDisplayWidth(getActivity()) - CacheDirUtils.dip2px(getActivity(),
                100) - progressTxt.getMeasuredWidth();
        // The bubble's left margin is the same fraction of that space: with 600 px and week 3 of
        // 12 it is 150 px.
        int progressTxtNextLeftMardin = (int) (progressSpace * ((double) currentWeeknum / totalWeeknum));
        LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) progressTxt
                .getLayoutParams();
        relativeLayoutParams.leftMargin = progressTxtNextLeftMardin;
        progressTxt.setLayoutParams(relativeLayoutParams);
    }

    // / 业务相关
    public boolean isDataChanged() {
        return dataChanged;

    }

    /**
     * Builds one menu item per GradeInfo, using gradeId as the item id; choosing one stores both
     * the id and the description, and the id is what the save request sends.
     */
    public void showOutGradeMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (GradeInfo gradeInfo : studentFileInfo.getGradeInfoList()) {
            MenuItem item = new MenuItem();
            item.setText(gradeInfo.getGradeDesc());
            item.setId(gradeInfo.getGradeId());
            item.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {

                    dataChanged = true;
                    outClassTxt.setText(menuItem.getText());
                    studentFileInfo.setOutGradeId(menuItem.getId());
                    studentFileInfo.setOutGrade(menuItem.getText());
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getActivity().getFragmentManager(), "ZnxtListActivity");
    }

    // /Fragment相关=================================================================================
    @Override
    protected void onRootViewReady(View view) {
        // The argument and the requester must be set before populateViews, because the view fill
        // and every listener read studentFileInfo and presenter.
        super.onRootViewReady(view);
        studentFileInfo = getArguments().getParcelable("fileInfo");
        presenter = createLogic(new ParentRequester(this));
        subStudents = MyDroid.getInstance().getUserInfo().getSubStudentList();
        // Menu sources: genderOptions lists male then female and drives showGenderMenu.
        photoOptions.add("拍照");
        photoOptions.add("本地相册");
        genderOptions.add("男");
        genderOptions.add("女");
        populateViews();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.modifyStudentFileInfo:
                if (handleResult(message)) {
                    // Copies the saved head icon and gender into the matching sub-student entry
                    // and stops there; each non-matching entry passed before it stores the list
                    // back into the user info.
                    for (StudentInfo studentInfo : subStudents) {
                        if (studentFileInfo.getStudentId().equals(studentInfo.getStudentId())) {
                            studentInfo.setStudentHeadicon(studentFileInfo.getStuHeadicon());
                            studentInfo.setStuGender(studentFileInfo.getStuGender());
                            break;
                        } else {
                            MyDroid.getInstance().getUserInfo().setSubStudentList(subStudents);
                        }
                    }
                    showToast("孩子档案修改成功");
                    // After a successful save the score is locked by setting isallowEditScore to
                    // 0, so the next edit session leaves the score field read-only.
                    studentFileInfo.setIsallowEditScore(0);
                    // An empty outside grade now shows the "not selected" hint instead of "please
                    // choose".
                    if (TextUtils.isEmpty(studentFileInfo.getOutGrade())) {
                        outClassTxt.setHint("未选择");
                    }
                    // Rebuilding the views returns the screen to read-only mode before dataChanged
                    // is cleared.
                    populateViews();
                    dataChanged = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two gender items; choosing "男" stores 0 and the other choice stores 1, the
     * inverse of the check in populateViews.
     */
    public void showGenderMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        menuItems.clear();
        for (String gender : genderOptions) {
            MenuItem item = new MenuItem();
            item.setText(gender);
            item.setMenuItemOnClickListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    dataChanged = true;
                    sexTxt.setText(menuItem.getText());
                    studentFileInfo.setStuGender(menuItem.getText().equals("男") ? 0 : 1);
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getActivity().getFragmentManager(), "ZnxtListActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10018:
                if (data == null) {
                    return;
                }
                studentFileInfo.setStuHeadicon(data.getStringExtra("headPath"));
                AppUtils.loadHeadImage(getActivity(), studentFileInfo.getStuHeadicon(), headImg);
                for (StudentInfo studentInfo : subStudents) {
                    if (studentFileInfo.getStudentId().equals(studentInfo.getStudentId())) {
                        studentInfo.setStudentHeadicon(studentFileInfo.getStuHeadicon());
                        break;
                    } else {
                        MyDroid.getInstance().getUserInfo().setSubStudentList(subStudents);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates fragment_student_file through the base class's createView, passing this fragment.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_student_file, this);
    }

}
