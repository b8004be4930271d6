/*
 * Lets a teacher score homework submissions one student at a time, paging through a student list
 * passed in the launching intent. onInitView reads the list, the mode, the task id and the start
 * position, then asks the request object for the current student's record. The reply reaches
 * onMessage, which fills the views, binds the submitted images and shows a one-time guide. Tapping
 * an image's child view opens the doodle screen, and its result swaps image URLs for saved local
 * paths. Submitting sends a JSON TaskSubmitInfo with the images. The modified flag decides whether
 * leaving needs confirmation.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.activity.LtDooleActivity;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkSubmitDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.TaskSubmitInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.StuImgAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/***
 * 描述: 评分界面
 ****/

public class PenHkCommentActivity extends MyBasicActivty {


    /**
     * The four layouts switch between a scoring state (commentLay visible, scoreLay invisible,
     * editLay gone) and a viewing-the-existing-score state (scoreLay and editLay visible,
     * commentLay gone); initViews and the edit_lay click always set all three together.
     */
    @BindView(R.id.part_lay)
    private View partLay;
    @BindView(R.id.edit_lay)
    private View editLay;
    @BindView(R.id.comment_lay)
    private View commentLay;
    @BindView(R.id.score_lay)
    private View scoreLay;
    @BindView(R.id.description_txt)
    private TextView descriptionTxt;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BindView(R.id.edit_txt)
    private EditText editTxt;
    @BindView(R.id.score_txt)
    private TextView scoreTxt;
    @BindView(R.id.fen_txt)
    private TextView fenTxt;
    @BindView(R.id.sub_time_txt)
    private TextView subTimeTxt;

    /**
     * Replaced by the intent's list in onInitView; in mode 0 each successful submit removes the
     * graded student, so position indexes into a shrinking list.
     */
    private List<HkStuInfo> stuList = new ArrayList<>();
    /**
     * Reassigned from submitDetail.getImgs() on every record load; the adapter is built on this
     * same list, and onActivityResult edits its items in place before refreshing it.
     */
    private List<HkStuImgInfo> imgList = new ArrayList<>();


    /**
     * Index of currentStu in stuList; the paging clicks keep it between 0 and size - 1.
     */
    private int position;
    private int mode;//0评分 1修改
    private HkStuInfo currentStu = new HkStuInfo();
    private String backWorkTaskId;
    private HkSubmitDetailInfo submitDetail = new HkSubmitDetailInfo();
    /**
     * Once true, back and the title bar's left button show the exit dialog instead of finishing
     * with RESULT_OK.
     */
    private boolean modified;
    private SchoolApiRequest presenter;
    private StuImgAdapter adapter;
    private KeyValueStore prefs;
    /**
     * Read with a default of true, so the guide appears when the key has never been stored.
     */
    private boolean shadeShown;
    private TaskSubmitInfo submitInfo = new TaskSubmitInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_pen_hk_score);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Replies to this object's requests are handled in onMessage under the matching R.id
        // codes.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        stuList = getIntent().getParcelableArrayListExtra("stuListInfos");
        mode = getIntent().getIntExtra("from", 0);
        backWorkTaskId = getIntent().getStringExtra("backWorkTaskId");
        // get is called right away, so the position extra (0 when absent) must be a valid index
        // into the passed list.
        position = getIntent().getIntExtra("position", 0);
        currentStu = stuList.get(position);
        setTitleBar(true, String.format("%s的还课", currentStu.getStudentName()), false);
        setLeftClickListener(v -> {
            confirmExit();
        });
        initViews();
        dismissDialog();
        // The screen is only filled when this request's reply arrives in onMessage.
        presenter.getStudentTaskRecord(backWorkTaskId,
                currentStu.getStudentId(), currentStu.getSubmitType());
    }

    /**
     * description: 确认退出
     */

    private void confirmExit() {
        // Without edits the screen closes with RESULT_OK; with edits the dialog's confirm button
        // finishes without setting a result.
        if (modified) {
            showExitDialog();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    private void initViews() {
        // Mode 0 opens straight into scoring; any other mode first shows the stored score with an
        // edit entry.
        if (mode == 0) {
            scoreLay.setVisibility(View.INVISIBLE);
            editLay.setVisibility(View.GONE);
            commentLay.setVisibility(View.VISIBLE);
        } else {
            scoreLay.setVisibility(View.VISIBLE);
            editLay.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.GONE);
        }
        editTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text marks the screen modified, so the setText("") calls made
                // while paging leave the flag alone, but clearing a typed score does not undo it.
                if (s.length() > 0) {
                    modified = true;
                }
            }
        });
    }


    private void applyGradeStyle() {
        //设置评分
        if (mode == 1) {
            scoreTxt.setText(submitDetail.getScore());
            switch (Objects.requireNonNull(submitDetail.getLevel())) {
                case "A":
                    scoreLay.setBackgroundResource(R.drawable.shape_circle_25_5_a);
                    scoreTxt.setTextColor(getResources().getColor(R.color.grade_a_color));
                    fenTxt.setTextColor(getResources().getColor(R.color.grade_a_color));
                    break;
                case "B":
                    scoreLay.setBackgroundResource(R.drawable.shape_circle_25_5_b);
                    scoreTxt.setTextColor(getResources().getColor(R.color.grade_b_color));
                    fenTxt.setTextColor(getResources().getColor(R.color.grade_b_color));
                    break;
                case "C":
                    scoreLay.setBackgroundResource(R.drawable.shape_circle_25_5_c);
                    scoreTxt.setTextColor(getResources().getColor(R.color.grade_c_color));
                    fenTxt.setTextColor(getResources().getColor(R.color.grade_c_color));
                    break;
                case "D":
                    scoreLay.setBackgroundResource(R.drawable.shape_circle_25_5_d);
                    scoreTxt.setTextColor(getResources().getColor(R.color.grade_d_color));
                    fenTxt.setTextColor(getResources().getColor(R.color.grade_d_color));
                    break;
                case "E":
                    scoreLay.setBackgroundResource(R.drawable.shape_circle_25_5_e);
                    scoreTxt.setTextColor(getResources().getColor(R.color.grade_e_color));
                    fenTxt.setTextColor(getResources().getColor(R.color.grade_e_color));
                    break;
            }
        }
    }

    private void showDetail() {
        // imgList must be swapped before initRecyclerView so the new adapter binds to this
        // record's images.
        imgList = submitDetail.getImgs();
        subTimeTxt.setText(String.format("%s 提交", submitDetail.getFinishDate()));
        //设置评语
        if (TextUtils.isEmpty(submitDetail.getComment())) {
            descriptionTxt.setVisibility(View.GONE);
        } else {
            descriptionTxt.setVisibility(View.VISIBLE);
            descriptionTxt.setText(submitDetail.getComment());
        }
        //初始化列表
        initRecyclerView();
        applyGradeStyle();
    }

    private void initRecyclerView() {
        // A fresh adapter is created for each loaded record; correction controls start visible
        // only in mode 0 and are turned on later by the edit_lay click.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StuImgAdapter(R.layout.t_activity_pen_hk_score_item, imgList);
        adapter.setCorrectVisible(mode == 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            AppUtils.openHkPhotoPreview(this, imgList, position);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // One DoodleParams is built per image in list order, so the tapped adapter position
            // also indexes the right entry in this list; b carries the image's index so results
            // can be mapped back.
            ArrayList<DoodleParams> list = new ArrayList<>();
            if (imgList.size() > 0) {
                for (HkStuImgInfo imgInfo : imgList) {
                    DoodleParams doodleParams = new DoodleParams();
                    doodleParams.mIsFullScreen = true;
                    doodleParams.mOptimizeDrawing = false;
                    doodleParams.mImagePath = imgInfo.getImgUrl();
                    doodleParams.b = imgInfo.getIndex();
                    doodleParams.mPaintUnitSize = 6;
                    // 笔的默认颜色
                    doodleParams.mPaintColor = Color.RED;
                    doodleParams.mSupportScaleItem = true;
                    list.add(doodleParams);
                }
            }
            // Request code 10028 must match the check in onActivityResult, or the edited images
            // are never applied.
            LtDooleActivity.start(this, list, position, 10028);
            if (mode == 1) {
                showMessage("重新批改，原批改痕迹仍会保留");
            }
        });
    }

    private void showShadeGuide() {
        // The guide shows on the first successful load while the stored flag is still true;
        // storing false afterwards means later loads, including paging, skip it.
        prefs = new KeyValueStore();
        shadeShown = prefs.getBoolean("hkPfShade", true);
        if (shadeShown) {
            List<ShadeInfo> shadeInfoList = new ArrayList<>();
            ShadeInfo shadeInfo1 = new ShadeInfo();
            shadeInfo1.setShadeDrawable(R.drawable.t_hk_pf_step1);
            shadeInfo1.setLocation(1);
            shadeInfo1.setMargin(0);
            ShadeInfo shadeInfo2 = new ShadeInfo();
            shadeInfo2.setShadeDrawable(R.drawable.t_hk_pf_step2);
            shadeInfo2.setLocation(2);
            shadeInfo2.setMargin(0);
            shadeInfoList.add(shadeInfo1);
            shadeInfoList.add(shadeInfo2);
            AppUtils.showShadeDialog(this, shadeInfoList);
            prefs.putBoolean("hkPfShade", false);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            //学生点评还课详情
            case R.id.getStudentTaskRecord:
                // Views are updated only when handleResult returns true for the reply.
                if (handleResult(msg)) {
                    submitDetail = (HkSubmitDetailInfo) ((InfoResult) msg.obj).getData();
                    showDetail();
                    showShadeGuide();
                }
                break;
            //批改\提交
            case R.id.commentStudentTask:
                if (handleResult(msg)) {
                    AppUtils.clearImageCache(this);
                    //获取数据成功
                    if (mode == 0) {
                        // The graded student is removed and position resets to 0, so the next
                        // record shown is the first remaining student. Example: with three
                        // students and index 1 graded, two remain and position 0 shows the student
                        // who was first.
                        stuList.remove(position);
                        if (stuList.size() > 0) {
                            position = 0;
                            // Clearing with empty text does not trigger the modified flag in the
                            // text watcher.
                            editTxt.setText("");
                            showMessage("评分完成，已自动跳至下一份");
                            currentStu = stuList.get(position);
                            setTitleText(String.format("%s的还课", currentStu.getStudentName()));
                            // Loads the next record the same way onInitView does, so showDetail
                            // rebuilds the list and adapter for that student.
                            presenter.getStudentTaskRecord(backWorkTaskId,
                                    currentStu.getStudentId(), currentStu.getSubmitType());
                        } else {
                            showMessage("评分成功！");
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if (mode == 1) {
                        // In mode 1 one successful change closes the screen; the list is not
                        // paged.
                        showMessage("修改评分成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10028) {
            if (data != null) {
                ArrayList<DoodleParams> list = data.getParcelableArrayListExtra("key_image_LIST");
                // An entry with an empty mSavePath is skipped. Otherwise the image whose getIndex equals
                // its b takes mSavePath as its URL and is marked local. This match holds only because b
                // was set from getIndex when the list was built.
                for (DoodleParams doodleParams : list) {
                    if (!TextUtils.isEmpty(doodleParams.mSavePath)) {
                        for (HkStuImgInfo imgInfo : imgList) {
                            if (doodleParams.b == imgInfo.getIndex()) {
                                imgInfo.setImgUrl(doodleParams.mSavePath);
                                imgInfo.setLocal(true);
                            }
                        }
                    }
                }
                // Set whenever the doodle screen returns data with RESULT_OK, even if no entry had
                // a save path.
                modified = true;
                // The adapter already holds these same imgList objects, so refreshing shows the
                // local paths.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @OnClick({R.id.up_part, R.id.next_part, R.id.edit_lay, R.id.submit_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_part:
                //下一份
                if (position == stuList.size() - 1) {
                    showMessage("没有更多任务");
                    return;
                }
                // Pre-increment moves position before the lookup, so currentStu and position stay
                // in step.
                currentStu = stuList.get(++position);
                setTitleText(String.format("%s的还课", currentStu.getStudentName()));
                editTxt.setText("");
                dismissDialog();
                presenter.getStudentTaskRecord(backWorkTaskId,
                        currentStu.getStudentId(), currentStu.getSubmitType());
                break;
            case R.id.up_part:
                //上一份
                if (position == 0) {
                    showMessage("没有更多任务");
                    return;
                }
                currentStu = stuList.get(--position);
                setTitleText(String.format("%s的还课", currentStu.getStudentName()));
                editTxt.setText("");
                dismissDialog();
                presenter.getStudentTaskRecord(backWorkTaskId,
                        currentStu.getStudentId(), currentStu.getSubmitType());
                break;
            case R.id.submit_txt:
                //提交
                if (TextUtils.isEmpty(editTxt.getText().toString())) {
                    showMessage("请输入分值！");
                    return;
                }
                // submitInfo is one reused object, and each submit overwrites these four fields
                // before serialising.
                UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                submitInfo.setBackWorkTaskId(backWorkTaskId);
                submitInfo.setScore(editTxt.getText().toString());
                submitInfo.setStudentId(currentStu.getStudentId());
                submitInfo.setTeacherId(userInfo.getUserId());
                Gson gson = new Gson();
                String answer = gson.toJson(submitInfo);
                dismissDialog();
                // imgList may now hold local paths set in onActivityResult; the reply is handled
                // under commentStudentTask in onMessage.
                presenter.commentStudentTask(answer, imgList);
                break;
            case R.id.edit_lay:
                //重新编辑
                commentLay.setVisibility(View.VISIBLE);
                editLay.setVisibility(View.GONE);
                scoreLay.setVisibility(View.INVISIBLE);
                // Prefilling a non-empty stored score fires the text watcher and marks the screen
                // modified.
                editTxt.setText(submitDetail.getScore());
                adapter.setCorrectVisible(true);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * description: 显示提示消息
     **/
    public void showExitDialog() {
        // Two-button dialog: cancel only dismisses it, while confirm dismisses it and finishes
        // without calling setResult.
        CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f).setDimAmount(0.4f).setOnViewClickListener(R.id.ok_btn_cancle, (view, dia) -> dia.dismiss())
                .setOnViewClickListener(R.id.ok_btn, (view, dia) -> {
                    dia.dismiss();
                    finish();
                }).build();
        dialog.showDialog();
        // The message and button labels are looked up from the built dialog and set after it is
        // shown.
        TextView textView = dialog.findView(R.id.dialog_txt);
        Button okBtn = dialog.findView(R.id.ok_btn);
        Button cancle = dialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancle.setText("否");
        textView.setText("学生点评还未提交，是否退出？");
    }

}
