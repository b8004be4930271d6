/*
 * Shows the details of one course. onInitView reads the course id passed by the timetable screen,
 * sets the title and asks the presenter for that course. When the detail message arrives, fillData
 * writes eleven fields into text views bound by annotation. Any null or empty field is replaced
 * with the placeholder "无", so no view is left blank.
 */
package com.brinevan.ccschool.ui.teacher.menu.timetable;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.timetable.TimeTableDetailInfo;

public class TimeTableDetailActivity extends MyBasicActivty {
    @BindView(R.id.courseName_txt)
    private TextView courseNameTxt;
    @BindView(R.id.classroomName_txt)
    private TextView classroomNameTxt;
    @BindView(R.id.teacherName_txt)
    private TextView teacherNameTxt;
    @BindView(R.id.courseDtspan_txt)
    private TextView courseDtspanTxt;
    @BindView(R.id.materialName_txt)
    private TextView materialNameTxt;
    @BindView(R.id.teachingProgress_txt)
    private TextView teachingProgressTxt;
    @BindView(R.id.teachingContent_txt)
    private TextView teachingContentTxt;
    @BindView(R.id.resultContent_txt)
    private TextView resultContentTxt;
    @BindView(R.id.previewWork_txt)
    private TextView previewWorkTxt;
    @BindView(R.id.writtenWork_txt)
    private TextView writtenWorkTxt;
    @BindView(R.id.returnWork_txt)
    private TextView returnWorkTxt;
    /**
     * Taken from the "courseId" intent extra, which is null when the extra is absent.
     */
    private String courseId;
    private VideoUploadPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_time_table);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "课程详情", false);
        courseId = getIntent().getStringExtra("courseId");
        presenter = (VideoUploadPresenter) registerPresenter(new VideoUploadPresenter(this));
        dismissDialog();
        // The presenter's reply is delivered later through onMessage with the
        // getClassCourseDetailData id.
        presenter.getClassCourseDetail(courseId);
    }

    /**
     * Each field goes through textOrDefault, so the server may omit any of them without leaving an
     * empty view.
     */
    private void fillData(TimeTableDetailInfo data){
        courseNameTxt.setText(textOrDefault(data.getCourseName()));
        classroomNameTxt.setText(textOrDefault(data.getClassroomName()));
        teacherNameTxt.setText(textOrDefault(data.getTeacherName()));
        courseDtspanTxt.setText(textOrDefault(data.getCourseDtspan()));
        materialNameTxt.setText(textOrDefault(data.getMaterialName()));
        teachingProgressTxt.setText(textOrDefault(data.getTeachingProgress()));
        teachingContentTxt.setText(textOrDefault(data.getTeachingContent()));
        resultContentTxt.setText(textOrDefault(data.getResultContent()));
        previewWorkTxt.setText(textOrDefault(data.getPreviewWork()));
        writtenWorkTxt.setText(textOrDefault(data.getWrittenWork()));
        returnWorkTxt.setText(textOrDefault(data.getReturnWork()));
    }

    // Shows a placeholder when the field is empty
    public String textOrDefault(String content) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so "" becomes "无" while
        // "Math" is kept. A string of spaces is not empty and is shown as it is.
        return TextUtils.isEmpty(content) ? "无" : content;
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getClassCourseDetailData:
                // The message object is cast to the detail result, and its data fills all eleven
                // views at once.
                InfoResult<TimeTableDetailInfo> info = (InfoResult<TimeTableDetailInfo>) msg.obj;
                fillData(info.getData());
                break;
        }
    }
}
