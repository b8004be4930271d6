/*
 * Lets the user write and publish a homework entry for one class and lesson: written work, preview
 * work, review content, a remark, picked images and one voice recording. On start it reads the
 * class id and name from the launching intent and requests that class's course list. The reply in
 * onMessage picks the last course and its first time span, which become courseDate and
 * courseSpanName for submission. The title bar switches class and asks for courses again, and the
 * time text reopens the date popup, whose choice comes back through onDateSelected. Submit checks
 * three required fields, sends everything through SchoolApiRequest and closes with RESULT_OK on
 * success.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.ui.comment.PhotoViewActivity;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.WorkDetailImageAdapter;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.ui.view.player.AudioRecorder;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.dialog.WorkDateFragment;
import com.brinevan.ccschool.ui.view.player.RecoderButton;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.player.VoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own date-popup, recording and list-item listener, so those callbacks write
 * straight into the fields below.
 */
public class AddWorkActivity extends BasicActivity implements WorkDateFragment.OnDateSelectListener, RecoderButton.OnRecordFinishedListener,
        ItemClickListener {
    @BindView(R.id.voice_view_bottom)
    private VoiceView voiceView;
    @BindView(R.id.recoder_view)
    private RecoderButton recordButton;
    @BindView(R.id.gridView_bottom)
    private NoScrollGridView imageGridView;
    private WorkDetailImageAdapter workImageAdapter;
    private SchoolApiRequest presenter;
    @BindView(R.id.bt_work_edit)
    private EditText writtenWorkEdit;
    @BindView(R.id.yx_work_edit)
    private EditText previewWorkEdit;
    @BindView(R.id.hk_work_edit)
    private EditText reviewContentEdit;
    @BindView(R.id.bz_work_edit)
    private EditText remarkEdit;
    @BindView(R.id.submit_btn)
    private Button submitButton;
    @BindView(R.id.time_txt)
    private TextView timeText;
    private String classId;
    private String className;
    /**
     * Classes offered in the title-bar menu, filled from AppUtils.getSortedClassList() in
     * onInitView.
     */
    private List<ClassInfo> classList = new ArrayList<>();
    private TextView titleText;
    /**
     * Reused each time the menu opens; the title click clears it before showClassMenu adds one
     * item per class, so entries don't pile up.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Lesson date sent with the homework; set by the course reply or a date choice, null until
     * then.
     */
    private String courseDate;
    private String courseSpanName;
    /**
     * Courses for the current class; the last entry is the default lesson, and the date popup
     * opens on index size() - 1.
     */
    private List<CourseInfo> courseList = new ArrayList<>();
    @BindView(R.id.no_date_tip_img)
    private ImageView noDateTipImage;
    @BindView(R.id.content_view)
    private View contentView;
    /**
     * Grid items; an entry whose URL is "top" is the add-image cell, the others are picked images
     * by compressed path.
     */
    private List<TWorkDetailImageInfo> imageList = new ArrayList<>();
    /**
     * Last picker result, given back to the picker as its preselection and kept index-aligned with
     * imageList when an image is deleted.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Local path of the recording, or null when there is none; whether it is null sets the
     * has-voice flag on submit.
     */
    private String voicePath;
    private long voiceDuration;
    private PlayStatusHolder voiceProgressHelper;
    /**
     * Remark carried through date selection and sent as the last submit argument, separate from
     * the text in remarkEdit.
     */
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_add_work);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Either extra may be null if the launcher leaves it out; classId goes straight into the
        // first course request.
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        classList = AppUtils.getSortedClassList();
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        setupTitleBar();
        // The loading state stays on until onMessage handles the getCourseData reply.
        showLoading();
        presenter.getCourseData(1, classId, 0, "0");
        recordButton.setRecordListener(this);
        recordButton.setAudioRecord(new AudioRecorder(false));
        voiceView.setOnViewClickListener(this);
        voiceProgressHelper = new PlayStatusHolder();
        // Builds the first adapter over the still-empty image list.
        refreshImageGrid();
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The literal URL "top" marks the add-image cell: it opens the picker with the
                // current selection, and any other cell opens that image full screen.
                if (imageList.get(position).getUf_imageUrl().equals("top")) {
                    PictureLauncher.openPictureSelector(AddWorkActivity.this, 9, true, true, selectedMedia);
                } else {
                    PhotoViewActivity.start(AddWorkActivity.this,
                            imageList.get(position).getUf_imageUrl(), 0);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written, preview and review fields are required in that order; only the first
                // empty one is reported and nothing is sent. The remark may be empty.
                if (TextUtils.isEmpty(writtenWorkEdit.getText().toString())) {
                    showToast("请填写笔头作业");
                } else if (TextUtils.isEmpty(previewWorkEdit.getText().toString())) {
                    showToast("请填写预习作业");
                } else if (TextUtils.isEmpty(reviewContentEdit.getText().toString())) {
                    showToast("请填写还课内容");
                } else {
                    showLoading();
                    // The first three arguments are empty here, where the edit screen passes its
                    // job id, removed image ids and voice file id. The flags are 1 when images or
                    // a recording exist; for example, two images and no recording give 1, 0 and a
                    // duration of 0.
                    presenter.submitStuJobs("", "", "", classId,
                            courseDate, courseSpanName,
                            writtenWorkEdit.getText().toString(),
                            previewWorkEdit.getText().toString(),
                            reviewContentEdit.getText().toString(),
                            remarkEdit.getText().toString(),
                            imageList.size() > 0 ? 1 : 0,
                            voicePath == null ? 0 : 1,
                            voiceDuration,
                            imageList, voicePath, remark);
                }

            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the date popup on position courseList.size() - 1, the same default the
                // course reply uses.
                AppUtils.showWorkDateDialog(2, AddWorkActivity.this, courseList, getTitleView(),
                        courseList.size() - 1, AddWorkActivity.this);
            }
        });

    }

    /**
     * Builds a new adapter instead of notifying the old one, so every change to imageList needs
     * this call before the grid shows it; the item listener is attached again because it belongs
     * to the new adapter.
     */
    public void refreshImageGrid(){
        workImageAdapter = new WorkDetailImageAdapter(
                this,
                R.layout.activity_work_detail_item,
                imageList, 1);
        workImageAdapter.setItemCheckListener(this);
        imageGridView.setAdapter(workImageAdapter);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Reply to getCourseData, which is sent on start and after each class switch.
            case R.id.getCourseData:
                if (checkResponse(msg)) {
                    courseList = ((InfoResult) msg.obj).getRawListData();
                    // An empty list hides the form behind the no-date image and leaves courseDate
                    // and courseSpanName as they were.
                    if (courseList.isEmpty()) {
                        noDateTipImage.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                        break;
                    }
                    // Defaults to the last course and its first span. Example: courses for two
                    // dates, the second with spans A and B, give the second date and A, shown as
                    // "date A".
                    CourseInfo courseInfo = courseList.get(courseList.size() - 1);
                    courseDate = courseInfo.getCourseDate();

                    if (courseInfo.getCourseTspan() != null
                            && courseInfo.getCourseTspan().size() > 0) {
                        courseSpanName = courseInfo.getCourseTspan().get(0).getTspanName();
                        noDateTipImage.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        timeText.setText(String.format("%s %s", courseDate, courseSpanName));
                    } else {
                        noDateTipImage.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                        timeText.setText(String.format("%s", courseDate));
                        AppUtils.showWorkDateDialog(2, this, courseList, getTitleView(), courseList.size() - 1, this);
                    }


                }
                break;
            case R.id.submitStuJobs:
                // On success the caller gets RESULT_OK and the screen closes; otherwise the form
                // stays open with its input.
                if (checkResponse(msg)) {
                    showToast("作业发布成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sets up the custom title layout from getTitleLayoutId: hides the date area, edit icon and
     * red tip, shows the class name, opens the class menu from the centre and closes from the back
     * area.
     */
    public void setupTitleBar() {
        View titleLayout = getTitleView();
        View backLay = titleLayout.findViewById(R.id.left_arrow_lay);
        View centerLay = titleLayout.findViewById(R.id.title_lay);
        View rightLay = titleLayout.findViewById(R.id.date_lay);
        ImageView rightImage = titleLayout.findViewById(R.id.edit_img);
        View redTip = titleLayout.findViewById(R.id.red_tip);
        redTip.setVisibility(View.GONE);
        rightLay.setVisibility(View.INVISIBLE);
        rightImage.setVisibility(View.INVISIBLE);
        titleText = titleLayout.findViewById(R.id.title_txt);
        titleText.setText(className);
        centerLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItems.clear();
                showClassMenu();
            }
        });
        backLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds one menu item per class, with the class name as label and the class id as summary.
     * Picking one switches classId and className, updates the title and reloads courses, and the
     * reply then resets the lesson.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo classInfo : classList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setEnabled(false);
            menuItem.setLabel(classInfo.getClassName());
            menuItem.setSummary(classInfo.getClassId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment,
                    menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    classId = menuItem.getSummary();
                    titleText.setText(menuItem.getLabel());
                    className = menuItem.getLabel();
                    showLoading();
                    presenter.getCourseData(1, classId, 0, "0");
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "AddWorkActivity");
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layut_select_class_title;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Serves both the voice view and the image grid adapter; the id of the clicked view says
        // which one.
        switch (view.getId()) {
            // Deleting the voice stops playback, brings back the record button and clears path and
            // duration, so submit sends the has-voice flag as 0.
            case R.id.delect_voice_btn:
                VoicePlayer.getInstance().stop();
                recordButton.setVisibility(View.VISIBLE);
                voiceView.setVisibility(View.GONE);
                voicePath = null;
                voiceDuration = 0;
                break;
            case R.id.right_finsh_img:
                // Removes the same index from both lists so the picker's preselection still
                // matches the grid.
                selectedMedia.remove(position);
                imageList.remove(position);
                refreshImageGrid();
            default:
                break;
        }

    }

    @Override
    public void onFinish(String voicePathT, float second) {
        if (!TextUtils.isEmpty(voicePathT)) {
            voiceDuration = (long) (second * 1000);
            voicePath = voicePathT;
            recordButton.setVisibility(View.GONE);
            voiceView.setVisibility(View.VISIBLE);
            voiceView.bind(VoiceView.MediaFrom.LOCAL, voicePathT, voiceProgressHelper,
                    DateUtils.formatDuration(voiceDuration), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 carries the picker result; a null intent only shows a toast and leaves
        // the images as they are.
        switch (requestCode) {
            case 188:
                if (data != null) {
                    // Each result replaces the whole grid, so images from earlier picks remain
                    // only if the picker returned them again; each image is stored by its
                    // compressed path.
                    imageList.clear();
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectedMedia) {
                        TWorkDetailImageInfo topInfo = new TWorkDetailImageInfo();
                        topInfo.setUf_imageUrl(localMedia.getCompressPath());
                        imageList.add(topInfo);
                    }
                    refreshImageGrid();
                } else {
                    showToast("没有数据");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared VoicePlayer so playback does not outlive the screen.
        VoicePlayer.getInstance().stop();
    }

    /**
     * The lesson picked in the date popup, with its first time span.
     */
    @Override
    public void onDateSelected(int position) {
        // With no spans, a new CourseTspanInfo supplies the name and times, and its name decides
        // which branch the overload takes. The current remark field is passed back, so it keeps
        // its value.
        List<CourseTspanInfo> spans = courseList.get(position).getCourseTspan();
        CourseTspanInfo span = spans != null && spans.size() > 0 ? spans.get(0) : new CourseTspanInfo();
        onDateSelected(courseList.get(position).getCourseDate(), span.getTspanName(), span.getTspanStart(),
                span.getTspanEnd(), remark);
    }

    /**
     * Stores the chosen lesson and remark. An empty span name hides the form and shows only the
     * date; otherwise the form is shown with "date span" in the time text.
     */
    public void onDateSelected(String courseDate, String courseSpanName,
                   String courseStartTime, String courseEndTime, String remark) {
        this.courseDate=courseDate;
        this.courseSpanName=courseSpanName;
        this.remark=remark;
        if(TextUtils.isEmpty(courseSpanName)){
            noDateTipImage.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            timeText.setText(String.format("%s", courseDate));
        }else {
            noDateTipImage.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            timeText.setText(String.format("%s %s", courseDate, courseSpanName));
        }
    }
}
