/*
 * Lets a teacher give one score and comment to many students' online homework at once. The student
 * list arrives through the onlineStuInfos extra. The count starts at the list's size and
 * allSelected at true; row taps and the title bar's right button then flip select flags, while
 * selectedCount, allSelected and the title follow them. The submit text opens an
 * OnlineCommentDialog in an XPopup. Its callback joins the selected students' ids into
 * comma-separated strings, fills the score object and sends it as JSON with the text and audio,
 * and a successful summitComment reply sets RESULT_OK and closes the screen.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.StudentScoreAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.view.OnlineCommentDialog;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;

import java.util.List;

public class OnlineBatchCommentActivity extends MyBasicActivty
{
    @BindView(R.id.total_num_txt)
    private TextView totalNumText;
    
    @BindView(R.id.max_num_txt)
    private TextView maxNumText;
    
    @BindView(R.id.batch_list)
    private RecyclerView batchList;
    
    @BindView(R.id.submit_txt)
    private TextView submitText;
    
    private SchoolApiRequest presenter;
    
    private StudentScoreAdapter adapter;
    
    private OnlineCommentDialog commentDialog;
    
    /**
     * Whether every row is selected. It decides whether toggleSelectAll clears or sets all flags,
     * and which right-button label is shown.
     */
    private boolean allSelected = true;
    
    private List<ThwOnlineStuInfo> stuInfos;
    
    private CustomDialog exitDialog;
    
    private String classPackageId;
    
    private String classTaskId;
    
    private String classId;
    
    /**
     * One controller per screen, handed to the comment dialog and stopped and released in
     * onDestroy.
     */
    private AudioController audioController;
    
    /**
     * Row taps adjust this by one rather than recounting; toggleSelectAll sets it to 0 or to the
     * list size.
     */
    private int selectedCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_online_activity_batch_comment);
    }
    
    @Override
    protected void onInitView()
    {
        super.onInitView();
        audioController = new AudioController(this);
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        // setupViews reads the first entry of this list, so it must not be empty.
        stuInfos = getIntent().getParcelableArrayListExtra("onlineStuInfos");
        classPackageId = getIntent().getStringExtra("classPackageId");
        classTaskId = getIntent().getStringExtra("classTaskId");
        classId = getIntent().getStringExtra("classId");
        setupViews();
    }
    
    private void setupViews()
    {
        // The count starts at the list size to match allSelected being true; the right button's
        // first label is the same one set after selecting all.
        selectedCount = stuInfos.size();
        setTitleBar(true, "已选（" + selectedCount + "份）", true);
        setRightButtonTextStr("取消全选");
        setRightTextColor(R.color.grade_b_color);
        setRightClickListener(v -> toggleSelectAll());
        setLeftClickListener(v -> handleBackPress());
        // Total and high score are read from the first student only.
        totalNumText.setText(String.valueOf(stuInfos.get(0).getTotalScore()));
        maxNumText.setText(String.valueOf(stuInfos.get(0).getHighScore()));
        batchList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentScoreAdapter(R.layout.t_online_activity_batch_comment_item, stuInfos);
        batchList.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter1, view, position) ->
        {
            ThwOnlineStuInfo stuInfo = adapter.getItem(position);
            // Selecting a row scans every row, and allSelected turns true only when none is left
            // unselected; deselecting any row makes it false at once. With 3 rows and 2 selected,
            // tapping the third gives a count of 3 and sets allSelected to true.
            boolean hasUnselected = false;
            if (!stuInfo.isSelect())
            {
                stuInfo.setSelect(true);
                selectedCount = selectedCount + 1;
                for (ThwOnlineStuInfo onlineStuInfo : adapter.getData())
                {
                    if (!onlineStuInfo.isSelect())
                    {
                        hasUnselected = true;
                        break;
                    }
                }
                if (!hasUnselected)
                {
                    allSelected = true;
                    setRightButtonTextStr("取消全选");
                }
            }
            else
            {
                stuInfo.setSelect(false);
                allSelected = false;
                setRightButtonTextStr("全选");
                selectedCount = selectedCount - 1;
            }
            setTitleText("已选（" + selectedCount + "份）");
            adapter.notifyItemChanged(position);
        }));
        submitText.setOnClickListener((v ->
        {
            if (selectedCount == 0)
            {
                showMessage("请先选择要点评的学生");
                return;
            }
            
            // The dialog is created once and reused, and later opens only update its count. Its
            // listener reads the stuInfos flags at submit time, so it still sees later selection
            // changes.
            if (commentDialog != null)
            {
                commentDialog.setNum(selectedCount);
            }
            else
            {
                commentDialog = new OnlineCommentDialog(this);
                commentDialog.setNum(selectedCount);
                commentDialog.setAudioController(audioController);
                commentDialog.setCommentListener((scoreInfo, contentTxt, audioList) ->
                {
                    dismissDialog();
                    // Three comma-joined lists are built in stuInfos order; students with ids a
                    // and b give "a,b,", and the trailing comma is cut below. Cutting it needs at
                    // least one selected student, which the zero check before opening the dialog
                    // covers.
                    StringBuilder userIds = new StringBuilder();
                    StringBuilder taskIds = new StringBuilder();
                    StringBuilder examIds = new StringBuilder();
                    for (ThwOnlineStuInfo item : stuInfos)
                    {
                        if (item.isSelect())
                        {
                            userIds.append(item.getStudentId());
                            userIds.append(",");
                            taskIds.append(item.getStudentTaskId());
                            taskIds.append(",");
                            examIds.append(item.getExamId());
                            examIds.append(",");
                        }
                    }
                    UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                    // File id, id and times are blanked before sending, and the teacher id comes
                    // from the user info held by MyDroid.
                    scoreInfo.setFileId("");
                    scoreInfo.setId("");
                    scoreInfo.setTimes(0);
                    scoreInfo.setTeacherId(userInfo.getUserId());
                    scoreInfo.setStudentTaskId(taskIds.substring(0, taskIds.length() - 1));
                    scoreInfo.setStudentId(userIds.substring(0, userIds.length() - 1));
                    scoreInfo.setExamId(examIds.substring(0, examIds.length() - 1));
                    scoreInfo.setClassTaskId(classTaskId);
                    scoreInfo.setClassPackageId(classPackageId);
                    scoreInfo.setClassId(classId);
                    Gson gson = new Gson();
                    String json = gson.toJson(scoreInfo);
                    presenter.summitComment(json, contentTxt, audioList);
                });
            }
            // A negative offset moves the popup up by the navigation bar's height when the device
            // has one, so it sits above the bar.
            int navBarHeight = 0;
            if (AppUtils.hasNavigationBar(this))
            {
                navBarHeight = AppUtils.getNavigationBarHeight(this);
            }
            new XPopup.Builder(this).offsetY(-navBarHeight).asCustom(commentDialog).show();
        }));
    }
    
    /**
     * 取消全选和全选
     */
    private void toggleSelectAll()
    {
        // When all rows are selected every flag is cleared, otherwise every flag is set. The count
        // becomes 0 or the list size, and notifyDataSetChanged redraws every row.
        if (allSelected)
        {
            for (ThwOnlineStuInfo stuInfo : stuInfos)
            {
                stuInfo.setSelect(false);
            }
            allSelected = false;
            selectedCount = 0;
            setRightButtonTextStr("全选");
            setTitleText("已选（" + 0 + "份）");
        }
        else
        {
            for (ThwOnlineStuInfo stuInfo : stuInfos)
            {
                stuInfo.setSelect(true);
            }
            allSelected = true;
            selectedCount = stuInfos.size();
            setRightButtonTextStr("取消全选");
            setTitleText("已选（" + selectedCount + "份）");
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onMessage(Message msg)
    {
        super.onMessage(msg);
        switch(msg.what)
        {
            case R.id.summitComment:
                // Only a successful reply closes the screen; on failure it stays open with the
                // selection intact.
                if (handleResult(msg))
                {
                    showMessage("批量评价成功");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // A result with this request code carries a templateStr extra, which is handed to the
            // comment dialog.
            if (requestCode == 10007)
            {
                if (data != null)
                {
                    String templateStr = data.getStringExtra("templateStr");
                    commentDialog.setTemplateTxt(templateStr);
                }
            }
        }
    }
    
    public void showExitConfirmDialog()
    {
        // Confirm sets RESULT_OK and finishes without dismissing the dialog. Keeping it in a field
        // lets onDestroy dismiss it.
        exitDialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.7f).setDimAmount(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
                    dialog1.dismiss();
                }).setViewClickListener(R.id.ok_btn, (window, dialog1) -> {
                    setResult(RESULT_OK);
                    finish();
                }).build();
        exitDialog.show();
        TextView dialog_txt = exitDialog.getView(R.id.dialog_txt);
        Button okBtn = exitDialog.getView(R.id.ok_btn);
        Button cancelBtn = exitDialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        dialog_txt.setText("点评还未提交，确定要退出？");
    }
    
    @Override
    public void onBackPressed()
    {
        // System back goes through the same check as the title bar's back button.
        handleBackPress();
    }
    
    private void handleBackPress()
    {
        // Asks before leaving only when the comment dialog exists and its isShow() check is true.
        // Otherwise the screen closes at once.
        if (commentDialog != null && commentDialog.isShow())
        {
            showExitConfirmDialog();
        }
        else
        {
            // Leaving reports RESULT_OK even when nothing was submitted.
            setResult(RESULT_OK);
            finish();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The exit dialog is dismissed here because its confirm button finishes the screen without
        // dismissing it.
        if (exitDialog != null)
        {
            exitDialog.dismiss();
        }
        audioController.stop();
        audioController.release();
    }
    
}
