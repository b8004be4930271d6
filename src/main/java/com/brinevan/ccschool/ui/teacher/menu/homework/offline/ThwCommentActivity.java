/*
 * Shows one student's offline homework at a time, so a teacher can grade it, annotate its images
 * and submit, edit or delete a comment. The intent supplies the student list, the starting
 * position and an entry mode (0 uncommented, 1 batch, 2 already commented). The activity asks
 * SchoolApiRequest for the record at position, and the reply comes back in onMessage, which hands
 * the first detail item to refreshStuInfo for rendering. Paging, submitting and deleting all go
 * through that same request and onMessage cycle. The shared state is position, stuListInfos' check
 * and eval flags, commentImages, audioViews and audioController, which are rebuilt for each loaded
 * student.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.activity.LtDooleActivity;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuListInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuRecordInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaPreviewAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.WorkImageGridAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.dialog.CommentDialog;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.view.HwHistoryCommentView;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.ArrayList;
import java.util.List;

public class ThwCommentActivity extends MyBasicActivty {

    @BindView(R.id.progress_lay)
    private View progressLay;
    @BindView(R.id.comment_y_num_txt)
    private TextView evaluatedCountTxt;
    @BindView(R.id.comment_total_num_txt)
    private TextView totalCountTxt;
    @BindView(R.id.progress_bar_submit)
    private ProgressBar progressBar;
    @BindView(R.id.select_txt)
    private TextView selectTxt;

    @BindView(R.id.correct_txt)
    private TextView correctTxt;
    @BindView(R.id.stu_head_img)
    private ImageView stuImg;
    @BindView(R.id.stu_name_txt)
    private TextView stuNameTxt;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    @BindView(R.id.answer_txt)
    private TextView answerTxt;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.audio_lay)
    private LinearLayout audioLay;

    /******************************已点评展示UI*************************************/
    @BindView(R.id.comment_top_view)
    private View commentTopView;
    @BindView(R.id.leave_big_img)
    private ImageView leaveBigImg;
    @BindView(R.id.excellent_img)
    private ImageView excellentImg;
    @BindView(R.id.comment_bottom_lay)
    private LinearLayout commentBottomLay;
    @BindView(R.id.comment_lay)
    private View commentLay;
    @BindView(R.id.teacher_name_txt)
    private TextView teacherNameTxt;
    @BindView(R.id.leave_image)
    private ImageView leaveImage;
    @BindView(R.id.delect_txt)
    private TextView deleteTxt;
    @BindView(R.id.homework_content_txt)
    private TextView homeworkContentTxt;
    @BindView(R.id.homework_recyclerview)
    private RecyclerView homeworkRecyclerView;

    @BindView(R.id.comment_audioView)
    private AudioView commentAudioView;
    @BindView(R.id.comment_time_txt)
    private TextView commentTimeTxt;

    @BindView(R.id.history_hw_lay)
    private LinearLayout historyHwLay;
    @BindView(R.id.bottom_more_lay)
    private View bottomMoreLay;
    @BindView(R.id.more_txt)
    private TextView moreTxt;

    /**
     * The main action button; showStuDetail and showCommentResult switch its label between "点评"
     * and "修改点评", and onClick opens the comment dialog from it.
     */
    @BindView(R.id.submit_btn)
    private TextView commentBtn;
    //进入方式:0,未点评进入,1,批量点评进入,2,已点评进入
    private int from;
    //班级id
    private String classId;
    //初始学生列表
    private List<ThwStuListInfo> stuListInfos;
    //学生作业
    private List<ThwStuDetailInfo> stuDetailInfos;
    //接口请求
    private SchoolApiRequest presenter;
    //作业显示适配器
    private MultimediaPreviewAdapter fileAdapter;
    //音频管理集合
    private List<AudioView> audioViews;
    //音频播放控制类
    private AudioController audioController;
    //点评弹框
    private CommentDialog commentDialog;
    //当前学生的历史成绩
    private List<ThwStuRecordInfo> historyRecords;
    //位置
    private int position = 0;
    //点评图片
    private List<WorkImageInfo> commentImages = new ArrayList<>();
    //进入模式:0:点评，1：批量点评
    private int batchMode = 0;
    //历史显示状态：0：减，1：加（更多历史记录）
    private int historyState = 0;

    @BindView(R.id.content_lay)
    private View contentLay;
    /**
     * Number of checked students, shown in the comment dialog's title. It starts at the list size
     * on batch entry and is recounted by updateCheckedCount after each badge tap.
     */
    private int checkedCount;

    //批注图片是否修改
    private boolean imageChanged;

    //点评是否已提交成功
    private boolean submitted;

    /**
     * Stores the "isShowCommentTip" flag, which keeps the batch-comment tip dialog from appearing
     * on later openings once it has been shown.
     */
    private KeyValueStore spUtil;
    //点评提示是否已显示过
    private boolean showTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hw_comment);
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // initView has to run first because it assigns presenter, stuListInfos and position, and
        // the request below uses all three. The reply arrives in onMessage as
        // R.id.getStudentJobRecord.
        initView();
        showLoadingDialog();
        presenter.getStudentJobRecord(stuListInfos.get(position).getJobID(), stuListInfos.get(position).getStuInfo().getStudentId());
    }

    private void initView() {
        // The presenter is registered through registerLogic; replies are handled in onMessage and
        // told apart by request id.
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        spUtil = new KeyValueStore();
        // Defaults to false, so the tip dialog is due until showCommentTip writes true under the
        // same key.
        showTip = spUtil.getBoolean("isShowCommentTip", false);
        initTitleBar(true, "未点评的任务", true);
        setRightTextColor(R.color.more_txt_blue);
        // When the extras are missing, the mode falls back to 0 (uncommented) and the position
        // falls back to the first student.
        from = getIntent().getIntExtra("from", 0);
        classId = getIntent().getStringExtra("classId");
        stuListInfos = getIntent().getParcelableArrayListExtra("stuListInfos");
        position = getIntent().getIntExtra("position", 0);
        // Each entry mode sets up the title, the right-hand button, the progress bar and the
        // selection badge differently. Mode 1 also enables selection and checks every student.
        if (from == 0) {
            setTitleText("未点评的任务");
            setRightText("批量点评");
            //进度条显示
            progressLay.setVisibility(View.VISIBLE);
            contentLay.setBackgroundResource(R.drawable.shape_corner_white);
            selectTxt.setVisibility(View.GONE);
        } else if (from == 1) {
            setRightText("取消选择");
            progressLay.setVisibility(View.GONE);
            // In batch entry every student starts checked, so the count equals the list size; for
            // example, 5 students give the title "已选(5)".
            checkedCount = stuListInfos.size();
            setTitleText(String.format("已选(%d)", stuListInfos.size()));
            contentLay.setBackgroundResource(R.drawable.shape_corner_yellow_white);
            //选中图标背景
            selectTxt.setVisibility(View.VISIBLE);
            selectTxt.setBackgroundResource(R.drawable.shape_circle_yellow);
            selectTxt.setText("已选");
            batchMode = 1;
            // Marks each ThwStuListInfo as checked. Type 1 does not touch batchMode, which is why
            // batchMode is set just above.
            setAllChecked(1);
        } else if (from == 2) {
            //已点评页面不显示右侧按钮
            setRightVisible(false);
            progressLay.setVisibility(View.GONE);
            setTitleText("已点评的任务");
        }
        // These are placeholder values. updateProgress replaces them after the first load, but
        // only in modes 0 and 2.
        evaluatedCountTxt.setText("已评价 0");
        totalCountTxt.setText(String.format("/%d", stuListInfos.size()));
        progressBar.setMax(stuListInfos.size());
        progressBar.setProgress(0);
        // The right-hand button toggles selection mode. Entering it sets from to 1, so later
        // submissions use the comma-joined checked ids. Leaving it clears every check and resets
        // batchMode but leaves from unchanged.
        setRightClickListener(view -> {
            selectTxt.setVisibility(View.VISIBLE);
            progressLay.setVisibility(View.GONE);
            //修改配置状态，显示和选中
            if (batchMode == 0) {
                //切换为选择模式
                setRightText("取消选择");
                setTitleText(String.format("已选(%d)", stuListInfos.size()));
                contentLay.setBackgroundResource(R.drawable.shape_corner_yellow_white);
                //选中图标背景
                selectTxt.setBackgroundResource(R.drawable.shape_circle_yellow);
                selectTxt.setText("已选");
                from = 1;
                batchMode = 1;
                //全部选中
                setAllChecked(1);
            } else {
                setRightText("批量点评");
                // The title reads 0 because setAllChecked(2) below unchecks everyone.
                setTitleText(String.format("已选(%d)", 0));
                contentLay.setBackgroundResource(R.drawable.shape_corner_white);
                selectTxt.setBackgroundResource(R.drawable.shape_circle_gray60);
                selectTxt.setText("未选");
                batchMode = 0;
                //全部不选中
                setAllChecked(2);
            }
        });
        setBackClickListener(view -> handleBack());

        // Tapping the badge toggles only the current student. setAllChecked(0) runs first, so
        // isCheck, read afterwards, is the new state.
        selectTxt.setOnClickListener(v -> {
            //改变数据状态
            setAllChecked(0);
            boolean isCheck = stuListInfos.get(position).isCheck();


            // fileAdapter exists only after a student with attachment files has been shown. Its
            // preview state follows the new check state.
            if (fileAdapter != null) {
                fileAdapter.setPreviewState(isCheck, from);
                fileAdapter.notifyDataSetChanged();
            }
            //改变选中样式
            updateCheckStyle(isCheck);
            //更新已选数量
            updateCheckedCount();
        });
    }

    /**
     * 处理后退事件
     */
    private void handleBack() {

        // Exit asks for confirmation when annotated images were changed or commentDialog.isDismiss()
        // returns true.
        if (imageChanged ||
                (commentDialog != null && commentDialog.isDismiss())) {
            // Exiting with unsaved annotations or dialog content needs confirmation from the exit
            // dialog.
            showExitDialog();
        } else {
            // RESULT_OK tells the caller that at least one comment was saved here; with no
            // submission the activity closes with no result set.
            if (submitted) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }


    /**
     * Type 0 flips the current student's check and then recomputes batchMode and the right-hand
     * label from whether any student is still checked. For example, with 3 students where only the
     * current one is checked, unchecking it leaves none, so batchMode becomes 0 and the label
     * reads "批量点评". Types 1 and 2 set every flag without changing batchMode or the label.
     */
    private void setAllChecked(int type) {
        //type:0-改变单个，1-全选，2-全不选
        if (type == 0) {
            //选中和非选中切换
            boolean isCheck = stuListInfos.get(position).isCheck();
            stuListInfos.get(position).setCheck(!isCheck);

            // The scan stops at the first checked student, because one checked student is enough
            // to stay in selection mode.
            boolean isChecked = false;
            for (ThwStuListInfo stuListInfo : stuListInfos) {
                if (stuListInfo.isCheck()) {
                    isChecked = true;
                    break;
                }
            }
            //判断是否全部没选中，如有一个或以上为选中，为选择状态，按钮显示为取消选择
            batchMode = isChecked ? 1 : 0;
            // 动态切换按钮点评/取消选择
            setRightText(isChecked ? "取消选择" : "批量点评");
        }
        if (type == 1) {
            for (ThwStuListInfo stuListInfo : stuListInfos) {
                stuListInfo.setCheck(true);
            }
        } else if (type == 2) {
            for (ThwStuListInfo stuListInfo : stuListInfos) {
                stuListInfo.setCheck(false);
            }
        }

    }

    /**
     * Recounts the flags instead of adjusting a running number, so the count stays right however
     * the flags were changed.
     */
    private void updateCheckedCount() {
        int checkedNum = 0;
        for (ThwStuListInfo stuListInfo : stuListInfos) {
            if (stuListInfo.isCheck()) {
                checkedNum++;
            }
        }
        checkedCount = checkedNum;
        setTitleText("已选（" + checkedNum + "）");
    }

    /**
     * Shows an existing evaluation of the current record: its level icons, excellent badge, text,
     * images, audio and date. It also switches the button to edit mode.
     */
    private void showCommentResult(ThwStuRecordInfo recordInfo) {
        //底部常规点评显示，点评内容显示
        commentBottomLay.setVisibility(View.VISIBLE);
        //点评文本
        commentLay.setVisibility(View.VISIBLE);
        //top优秀，评级
        commentTopView.setVisibility(View.VISIBLE);
        //底部展开收起历史成绩不显示
        bottomMoreLay.setVisibility(View.GONE);
        //优秀图标：判断是否优秀
        if (recordInfo.isGoodJobrecord() == 1) {
            excellentImg.setVisibility(View.VISIBLE);
        } else {
            excellentImg.setVisibility(View.GONE);
        }
        // Marking the student evaluated here lets updateProgress count it when refreshStuInfo
        // calls it next.
        stuListInfos.get(position).setEval(true);
        //回显点评图片
        commentImages = recordInfo.getJobEval_imgList();
        for (WorkImageInfo info : commentImages) {
            info.setJobId(recordInfo.getJobRecordId());
        }
        teacherNameTxt.setText(String.format("%s:", recordInfo.getJobEvalTeacherName()));
        //评级图标
        if (recordInfo.getJobEvalLevel().equals("A")) {
            leaveImage.setBackgroundResource(R.drawable.hw_a_icon);
            leaveBigImg.setBackgroundResource(R.drawable.hk_a_icon);
        } else if (recordInfo.getJobEvalLevel().equals("B")) {
            leaveImage.setBackgroundResource(R.drawable.hw_b_icon);
            leaveBigImg.setBackgroundResource(R.drawable.hk_b_icon);
        } else if (recordInfo.getJobEvalLevel().equals("C")) {
            leaveImage.setBackgroundResource(R.drawable.hw_c_icon);
            leaveBigImg.setBackgroundResource(R.drawable.hk_c_icon);
        } else if (recordInfo.getJobEvalLevel().equals("D")) {
            leaveImage.setBackgroundResource(R.drawable.hw_d_icon);
            leaveBigImg.setBackgroundResource(R.drawable.hk_d_icon);
        }
        //回显点评文本
        if (TextUtils.isEmpty(recordInfo.getJobEvalContent())) {
            homeworkContentTxt.setVisibility(View.GONE);
        } else {
            homeworkContentTxt.setVisibility(View.VISIBLE);
            homeworkContentTxt.setText(recordInfo.getJobEvalContent());
        }

        //回显点评图片
        if (recordInfo.getJobEval_imgList().size() > 0) {
            homeworkRecyclerView.setVisibility(View.VISIBLE);
            initImageList(homeworkRecyclerView, recordInfo);
        } else {
            homeworkRecyclerView.setVisibility(View.GONE);
        }

        //回显点评音频
        if (TextUtils.isEmpty(recordInfo.getJobEval_adioUrl())) {
            commentAudioView.setVisibility(View.GONE);
        } else {
            commentAudioView.setVisibility(View.VISIBLE);
            // Joining the shared audioViews list lets the controller coordinate all players on
            // screen. The index is looked up when play is tapped, not when the view is set up.
            audioViews.add(commentAudioView);
            // The duration arrives as a string; Long.parseLong throws NumberFormatException if it
            // is not numeric.
            commentAudioView.setData(audioController, Long.parseLong(recordInfo.getJobEval_audioTimespan()), () -> {
                int index = audioViews.indexOf(commentAudioView);
                commentAudioView.play(index, recordInfo.getJobEval_adioUrl());
            }, audioViews);

        }
        //回显点评时间
        commentTimeTxt.setText(recordInfo.getJobEvalDate());

        //删除点评
        deleteTxt.setOnClickListener(v -> showDeleteDialog());
        //按钮文本修改点评
        commentBtn.setText("修改点评");

    }


    /**
     * The dialog is built once and reused. On reuse only its images, title and submit label are
     * refreshed, so any text already typed stays. refreshStuInfo (modes 0 and 2) and a successful
     * submit set it to null, which makes the next call build a fresh one.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setTitleTxt(from, checkedCount);
            // Uses the first detail item's record, the same one that refreshStuInfo rendered.
            commentDialog.setData(audioController, audioViews, stuDetailInfos.get(0).getJobRecord(), commentImages);
            commentDialog.setSubmitTxt(stuDetailInfos.get(0).getJobRecord().getHasJobEval());

            commentDialog.setOnSubmitListener((level, imagesMultimedia, nparams) -> {
                // In batch mode a submit with nothing checked is rejected with a toast before any
                // request is made.
                if (from == 1 && TextUtils.isEmpty(getCheckedJobRecordIds())) {
                    showToast("请选择要点评的任务");
                } else {

                    nparams.setClassId(classId);

                    //考虑取消选择进入时，多选任务
                    if (from == 0 || from == 2) {
                        nparams.setJobRecordIds(stuListInfos.get(position).getJobRecordID());
                    } else {
                        nparams.setJobRecordIds(getCheckedJobRecordIds());
                    }
                    // The parameters are serialized with Gson and sent together with the image
                    // list and level. The result comes back in onMessage as
                    // R.id.submitJobEvalData.
                    String submitInfo = new Gson().toJson(nparams);
                    showLoadingDialog();
                    presenter.submitJobEvalData(submitInfo, imagesMultimedia, level);
                }
            });
        } else {
            commentDialog.setImageList(commentImages);
            commentDialog.setTitleTxt(from, checkedCount);
            commentDialog.setSubmitTxt(stuDetailInfos.get(0).getJobRecord().getHasJobEval());
        }
        // The popup is shifted up by the navigation bar height when a bar is present, and by 0
        // otherwise.
        int statusHeight = AppUtils.hasNavigationBar(this) ? AppUtils.getNavigationBarHeight(this) : 0;

        new XPopup.Builder(this)
                .offsetY(-statusHeight)
                .asCustom(commentDialog)
                .show();
    }

    /**
     * Joins the ids of checked students with commas and drops the trailing comma. For example,
     * checked ids 11 and 12 build "11,12," and return "11,12". With nothing checked it returns an
     * empty string, which the submit listener checks for.
     */
    private String getCheckedJobRecordIds() {
        StringBuffer checkedBuffer = new StringBuffer();
        for (ThwStuListInfo stuListInfo : stuListInfos) {
            if (stuListInfo.isCheck()) {
                checkedBuffer.append(stuListInfo.getJobRecordID()).append(",");
            }
        }
        if (TextUtils.isEmpty(checkedBuffer)) {
            return "";
        }
        return checkedBuffer.substring(0, checkedBuffer.length() - 1);
    }


    /**
     * Only batch mode changes the badge and card colours; in other modes the call has no effect.
     */
    private void updateCheckStyle(boolean isCheck) {
        if (from == 1) {
            if (isCheck) {
                selectTxt.setBackgroundResource(R.drawable.shape_circle_yellow);
                contentLay.setBackgroundResource(R.drawable.shape_corner_yellow_white);
                selectTxt.setText("已选");
            } else {
                selectTxt.setBackgroundResource(R.drawable.shape_circle_gray60);
                contentLay.setBackgroundResource(R.drawable.shape_corner_white);
                selectTxt.setText("未选");
            }
        }
    }

    /**
     * Picks the layout from two facts: whether the record has an evaluation (hasJobEval 1) and
     * whether it has history. Evaluated with history shows the result plus a collapsed history
     * link; evaluated without history shows only the result; not evaluated with history shows the
     * latest history entry already expanded. Any other combination, including a hasJobEval value
     * other than 0 or 1, hides the bottom comment area.
     */
    private void showStuDetail(ThwStuDetailInfo stuDetailInfo) {
        ThwStuRecordInfo recordInfo = stuDetailInfo.getJobRecord();
        historyRecords = stuDetailInfo.getHistoryJobRecordList();
        //都不为空
        if (recordInfo.getHasJobEval() == 1
                && historyRecords.size() > 0) {
            showCommentResult(recordInfo);
            //默认显示最新成绩，历史成绩
            showHistoryEntry(0);
            //点评不为空，历史为空
        } else if (recordInfo.getHasJobEval() == 1
                && historyRecords.size() == 0) {
            showCommentResult(recordInfo);
            //点评为空，历史不为空
        } else if (recordInfo.getHasJobEval() == 0
                && historyRecords.size() > 0) {
            //底部常规点评显示，点评内容不显示
            commentBtn.setText("点评");
            commentBottomLay.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.GONE);
            //显示历史订正成绩
            showHistoryEntry(1);
            //点评，历史都为空
        } else {
            commentBtn.setText("点评");
            //底部常规点评不显示
            commentBottomLay.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the loaded student: head image, name, date, answer text, file list and audio, then
     * the comment area in modes 0 and 2. Batch mode skips the comment area and keeps the existing
     * dialog, so one batch comment stays in place while paging.
     */
    private void refreshStuInfo() {
        //是否为当前选中状态
        updateCheckStyle(stuListInfos.get(position).isCheck());

        if (stuDetailInfos != null && stuDetailInfos.size() > 0) {
            ThwStuDetailInfo stuDetailInfo = stuDetailInfos.get(0);
            ThwStuInfo stuInfo = stuDetailInfo.getStuInfo();
            ThwStuRecordInfo recordInfo = stuDetailInfo.getJobRecord();
            //初始化audioView集合
            audioViews = new ArrayList<>();
            AppUtils.loadHeadImage(this, stuInfo.getStudentIcon(), stuImg);
            stuNameTxt.setText(stuInfo.getStudentName());
            timeTxt.setText(recordInfo.getJobRecordDate());

            //订正按钮是否显示，取决于是否有历史成绩
            if (stuDetailInfo.getHistoryJobRecordList() == null || stuDetailInfo.getHistoryJobRecordList().size() <= 0) {
                correctTxt.setVisibility(View.GONE);
            } else {
                correctTxt.setVisibility(View.VISIBLE);
            }
            //作业文本回显
            if (TextUtils.isEmpty(recordInfo.getAnswer())) {
                answerTxt.setVisibility(View.GONE);
            } else {
                answerTxt.setVisibility(View.VISIBLE);
                answerTxt.setText(recordInfo.getAnswer());
            }
            //作业图片回显
            if (recordInfo.getJobRecordFileList() == null || recordInfo.getJobRecordFileList().size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                initFileList(recordInfo.getJobRecordFileList());
            }
            //作业音频回显
            if (recordInfo.getJobRecord_audioList() == null || recordInfo.getJobRecord_audioList().size() <= 0) {
                audioLay.setVisibility(View.GONE);
            } else {
                audioLay.setVisibility(View.VISIBLE);
                showAudioList(audioLay, recordInfo.getJobRecord_audioList());
            }

            //不同功能控制显示
            if (from == 0 || from == 2) {
                //清空多媒体缓存
                commentImages.clear();
                //控制点评内容显示
                showStuDetail(stuDetailInfo);
                //显示点评进度
                updateProgress();
                //清空点评弹框
                commentDialog = null;
            }
        }
    }


    /**
     * Counts the eval flags, which are set by showCommentResult and by a successful submit. For
     * example, 3 evaluated out of 10 shows "已评价 3", "/10" and a bar at 3 of 10.
     */
    private void updateProgress() {
        int evaluatedCount = 0;
        for (ThwStuListInfo stuListInfo : stuListInfos) {
            if (stuListInfo.isEval()) {
                evaluatedCount++;
            }
        }
        //更新已评、总数量
        evaluatedCountTxt.setText(String.format("已评价 %d", evaluatedCount));
        totalCountTxt.setText(String.format("/%d", stuListInfos.size()));
        progressBar.setMax(stuListInfos.size());
        progressBar.setProgress(evaluatedCount);
    }

    /**
     * 展示历史成绩
     *
     * @param num  显示条数
     * @param from 进入方式
     */
    public void showHistoryComments(int num, int from) {
        historyHwLay.removeAllViews();
        for (int i = 0; i < num; i++) {
            ThwStuRecordInfo recordInfo = historyRecords.get(i);
            HwHistoryCommentView historyCommentView = new HwHistoryCommentView(this, null);
            historyCommentView.setFrom(from);
            historyCommentView.setStuInfo(stuDetailInfos.get(0).getStuInfo());
            historyCommentView.setHistoryData(recordInfo, i == 0, audioViews, audioController);
            //添加到历史成绩容器
            historyHwLay.addView(historyCommentView);

            //对余下的加入分割线
            if (i >= 0 && i < num - 1) {
                TextView view = new TextView(this);
                view.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // The 0.5dp line thickness is converted to pixels for this screen.
                view.setHeight(CacheDirUtils.dip2px(this, 0.5f));
                view.setBackgroundColor(getResources().getColor(R.color.line_color));
                historyHwLay.addView(view);
            }
        }
    }

    /**
     * 显示退出弹框
     */
    public void showExitDialog() {
        CustomDialog dialog = new CustomDialog(this)
                .setLayoutRes(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.4f)
                .setClickListener(R.id.ok_btn_cancle, (v, dialog1) -> dialog1.dismiss())
                .setClickListener(R.id.ok_btn, (v, dialog1) -> {
                    finish();
                }).build();
        dialog.showDialog();

        TextView dialogTxt = dialog.findView(R.id.dialog_txt);
        Button cancleBtn = dialog.findView(R.id.ok_btn);
        Button okBtn = dialog.findView(R.id.ok_btn_cancle);
        cancleBtn.setText("是");
        okBtn.setText("否");

        dialogTxt.setText("点评还未提交，确定要退出？");
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStudentJobRecord:
                if (checkResponse(msg)) {
                    // A new controller is made for each loaded student; paging stops and releases
                    // the previous one in onClick before requesting the next student.
                    audioController = new AudioController(this);
                    InfoResult stuDetailResult = (InfoResult) msg.obj;
                    // Only element 0 of this list is read anywhere in the activity.
                    stuDetailInfos = stuDetailResult.getRawListData();
                    refreshStuInfo();
                    // The tip is offered only in uncommented and batch modes, and only while
                    // showTip, read once in initView, is false.
                    if (from == 0 || from == 1) {
                        //批量点评提示,判断是否显示点评提示
                        if (!showTip) {
                            showCommentTip();
                        }
                    }
                }
                break;
            case R.id.deleteJobEval:
                if (checkResponse(msg)) {
                    showToast("评价删除成功!");
                    // A successful delete returns to the caller with RESULT_OK so it can refresh
                    // its list.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.submitJobEvalData:
                // The result is set to RESULT_OK at once, so leaving later still reports the
                // change. The dialog is dropped so the next student gets a fresh one.
                if (checkResponse(msg)) {
                    submitted = true;
                    commentDialog.dismiss();
                    commentDialog = null;
                    stuListInfos.get(position).setEval(true);
                    setResult(Activity.RESULT_OK);
                    //点评完，
                    if (from == 0) {
                        if (position == stuListInfos.size() - 1) {
                            showToast("点评成功！");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            position += 1;
                            showToast("点评完成，已自动跳至下一份");
                            presenter.getStudentJobRecord(stuListInfos.get(position).getJobID(), stuListInfos.get(position).getStuInfo().getStudentId());
                        }
                    } else if (from == 1) {
                        showToast("点评成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (from == 2) {
                        //重新加载当前学生记录
                        showLoadingDialog();
                        presenter.getStudentJobRecord(stuListInfos.get(position).getJobID(), stuListInfos.get(position).getStuInfo().getStudentId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示批量点评提示
     */
    public void showCommentTip() {
        CustomDialog dialog = new CustomDialog(this)
                .setLayoutRes(R.layout.dialog_comment_tip_layout)
                .setWidthRatio(1f)
                .setHeightRatio(1f)
                .setClickListener(R.id.tip_img, (v, dialog1) -> dialog1.dismiss())
                .build();
        dialog.showDialog();
        spUtil.putBoolean("isShowCommentTip", true);
    }

    /**
     * 显示删除点评弹框
     */
    public void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(this)
                .setLayoutRes(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setHeightRatio(0.4f)
                .setClickListener(R.id.ok_btn_cancle, (v, dialog1) -> dialog1.dismiss())
                .setClickListener(R.id.ok_btn, (v, dialog1) -> {
                    showLoadingDialog();
                    presenter.deleteJobEval(stuDetailInfos.get(0).getJobRecord().getJobEvalId());
                    dialog1.dismiss();
                }).build();
        dialog.showDialog();

        TextView dialogTxt = dialog.findView(R.id.dialog_txt);
        Button cancleBtn = dialog.findView(R.id.ok_btn);
        Button okBtn = dialog.findView(R.id.ok_btn_cancle);
        cancleBtn.setText("是");
        okBtn.setText("否");

        dialogTxt.setText("删除后家长将无法看到这条任务的点评，是否确定删除？");

    }

    /**
     * 显示查看更多历史成绩label
     */
    public void showHistoryEntry(int from) {
        bottomMoreLay.setVisibility(View.VISIBLE);
        // The old entries are cleared so history from the previous student never stays on screen.
        historyHwLay.removeAllViews();
        //更多减
        if (from == 0) {
            moreTxt.setText("查看历史提交");
            historyState = 0;
        } else if (from == 1) {
            showHistoryComments(1, from);
            //更多加
            if (historyRecords.size() > 1) {
                moreTxt.setText("查看更多历史提交");
            } else {
                bottomMoreLay.setVisibility(View.GONE);
            }
            historyState = 1;
        }
        //点击显示所有或默认样式
        bottomMoreLay.setOnClickListener(v -> {
            if (historyState == 0) {
                showHistoryComments(1, from);
                //更多加
                if (historyRecords.size() > 1) {
                    moreTxt.setText("查看更多历史提交");
                } else {
                    bottomMoreLay.setVisibility(View.GONE);
                }
                historyState = 1;
            } else if (historyState == 1) {
                showHistoryComments(historyRecords.size(), from);
                bottomMoreLay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Lays out the evaluation images in a 4-column grid with white 5-unit dividers. The item size
     * is based on the screen width minus 63dp, and tapping an image opens a preview at its index.
     */
    private void initImageList(RecyclerView recyclerView, ThwStuRecordInfo recordInfo) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this);
        dividerGridItemDecoration.setDividerColor("#ffffff");
        dividerGridItemDecoration.setDividerSize(5);
        recyclerView.addItemDecoration(dividerGridItemDecoration);

        WorkImageGridAdapter imageGridAdapter = new WorkImageGridAdapter(R.layout.t_activity_hw_detail_grid_item, recordInfo.getJobEval_imgList(), AppUtils.getScreenWidth(this) - CacheDirUtils.dip2px(this, 63));
        recyclerView.setAdapter(imageGridAdapter);

        imageGridAdapter.setOnItemClickListener((adapter, view, position) -> AppUtils.openWorkImagePreview(this, recordInfo.getJobEval_imgList(), position));
    }

    /**
     * Lists the student's files with their preview state taken from the current check flag and
     * mode. The lambdas' position parameter is the adapter position, not the field of the same
     * name.
     */
    private void initFileList(List<MultimediaFileInfo> fileInfoList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new MultimediaPreviewAdapter(R.layout.t_activity_hw_detail_stu_file_item, fileInfoList, this);
        fileAdapter.setPreviewState(stuListInfos.get(position).isCheck(), from);
        recyclerView.setAdapter(fileAdapter);
        //预览大图（全部图）
        fileAdapter.setOnItemClickListener((adapter, view, position) -> AppUtils.openMultimediaPreview(this, fileInfoList, position));
        //订正点击事件
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.correct_lay:
                    //批注画板
                    ArrayList<DoodleParams> paramList = new ArrayList<>();
                    // Only type 1 files become doodle pages. Each page carries the file's sort in
                    // b, so the edited images that come back can be matched to comment images by
                    // sort.
                    if (fileInfoList != null && fileInfoList.size() > 0) {
                        for (MultimediaFileInfo info : fileInfoList) {
                            if (info.getType() == 1) {
                                //画板参数
                                DoodleParams params = new DoodleParams();
                                params.mIsFullScreen = true;
                                params.mOptimizeDrawing = false;
                                //图片地址
                                params.mImagePath = info.getCoverUrl();
                                //图片处于的位置
                                params.b = info.getSort();
                                params.mPaintUnitSize = 6;
                                params.mPaintColor = Color.RED;
                                params.mSupportScaleItem = true;
                                paramList.add(params);
                            }
                        }
                    }
                    // Request code 10028 is what onActivityResult uses to pick up the annotated
                    // images.
                    LtDooleActivity.start(this, paramList, position, 10028);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Adds one AudioView per audio item, each with a 20px top margin, and registers each in
     * audioViews. This must run after refreshStuInfo has made a new audioViews list.
     */
    private void showAudioList(LinearLayout audioLay, List<AudioInfo> audioList) {
        audioLay.removeAllViews();
        for (int i = 0; i < audioList.size(); i++) {
            AudioInfo audioInfo = audioList.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 20, 0, 0);
            AudioView audioView = new AudioView(this, null);
            audioViews.add(audioView);
            // The index is looked up when play is tapped, so it matches the view's place in the
            // shared list.
            audioView.setData(audioController, Long.parseLong(audioInfo.getUf_audioTimespan()), () -> {
                int index = audioViews.indexOf(audioView);
                audioView.play(index, audioInfo.getUf_audioUrl());
            }, audioViews);

            audioLay.addView(audioView, layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same confirm-or-finish rule as the title-bar back
        // button.
        handleBack();
    }

    @OnClick({R.id.up_part, R.id.next_part, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_part:
                // Stops at either end of the list with a toast; for example, with 4 students, next
                // at position 3 does nothing else.
                if (position == stuListInfos.size() - 1) {
                    showToast("没有更多任务");
                } else {
                    //切换学生时，停止播放以及销毁播放
                    if (audioController != null) {
                        // Playback is stopped and released before switching; a new controller is
                        // created when the next record arrives.
                        audioController.stop();
                        audioController.release();
                    }
                    position += 1;
                    showLoadingDialog();
                    presenter.getStudentJobRecord(stuListInfos.get(position).getJobID(), stuListInfos.get(position).getStuInfo().getStudentId());
                }
                break;
            case R.id.up_part:
                if (position == 0) {
                    showToast("没有更多任务");
                } else {
                    //切换学生时，停止播放以及销毁播放
                    if (audioController != null) {
                        audioController.stop();
                        audioController.release();
                    }
                    position -= 1;
                    showLoadingDialog();
                    presenter.getStudentJobRecord(stuListInfos.get(position).getJobID(), stuListInfos.get(position).getStuInfo().getStudentId());
                }
                break;
            case R.id.submit_btn:
                showCommentDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10028:
                    if (data != null) {
                        //改动的图片列表
                        ArrayList<DoodleParams> imagesBackList = data.getParcelableArrayListExtra("key_image_LIST");
                        List<WorkImageInfo> changedImages = new ArrayList<>();
                        //新增的图片插入集合
                        for (int i = 0; i < imagesBackList.size(); i++) {
                            // Only returned entries whose mSavePath is non-empty become comment images.
                            if (!TextUtils.isEmpty(imagesBackList.get(i).mSavePath)) {
                                WorkImageInfo backInfo = new WorkImageInfo();
                                backInfo.setSort(imagesBackList.get(i).b);
                                backInfo.setJobId(stuListInfos.get(position).getJobRecordID());
                                backInfo.setUf_imageUrl(imagesBackList.get(i).mSavePath);
                                backInfo.setLocal(true);
                                changedImages.add(backInfo);
                            }
                        }
                        //运行初始图片不为空才执行
                        if (changedImages.size() > 0 && commentImages.size() > 0) {
                            //替换原有图片
                            for (WorkImageInfo initImages : commentImages) {
                                if (initImages.getJobId().equals(stuListInfos.get(position).getJobRecordID())) {
                                    for (WorkImageInfo changedImage : changedImages) {
                                        if (initImages.getSort() == changedImage.getSort()) {
                                            initImages.setUf_imageUrl(changedImage.getUf_imageUrl());
                                            initImages.setLocal(true);
                                            changedImages.remove(changedImage);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // 其余新增的图片加入点评图片
                        imageChanged = true;
                        commentImages.addAll(changedImages);
                        // The comment dialog reopens so the annotated images appear in it at once.
                        showCommentDialog();
                    }
                    break;
                case 10007:
                    //点评模板传回
                    if (data != null) {
                        // This assumes commentDialog was already created, because the template is
                        // requested from within that dialog's flow.
                        commentDialog.setTemplateTxt(data.getStringExtra("templateStr"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //播放器在数据返回前未创建
        if (audioController != null) {
            audioController.stop();
            audioController.release();
        }
    }
}
