/*
 * Shows one class task's submissions and lets the teacher delete the task. onInitView reads ids
 * from extras and requests the task detail. The reply goes to bindDetailData, which fills the top
 * view, a vertical list of submitted students and a five-column grid of unsubmitted students. Two
 * tab headers switch which list is visible. A confirmed delete sends deleteJobTask; on success the
 * screen finishes with RESULT_OK, which OnlineHistoryDetailActivity turns into a reload for
 * request code 10016.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineDetailInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.StudentHeadAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.StudentNameAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.view.OnlineDetailView;

/**
 * 功能描述: 任务详情
 */
public class OnlineTsDetailActivity extends MyBasicActivty {

  @BindView(R.id.top_lay)
  private OnlineDetailView topView;

  @BindView(R.id.empty_txt)
  private TextView emptyTxt;

  /**
   * Holds the submission section; hidden, with emptyTxt shown instead, when the detail has no
   * submitted results.
   */
  @BindView(R.id.content_lay)
  private View contentLay;
  @BindView(R.id.submit_lay)
  private View submitLay;
  @BindView(R.id.submit_num_txt)
  private TextView submitNumTxt;
  @BindView(R.id.submit_line_view)
  private View submitLineView;
  @BindView(R.id.submit_list)
  private RecyclerView submitList;
  @BindView(R.id.un_submit_lay)
  private View unSubmitLay;
  @BindView(R.id.un_submit_num_txt)
  private TextView unSubmitNumTxt;
  @BindView(R.id.un_submit_line_view)
  private View unSubmitLineView;
  @BindView(R.id.unSubmit_list)
  private RecyclerView unSubmitList;

  private SchoolApiRequest presenter;
  private ThwOnlineDetailInfo detailInfo;

  private String classPackageId;
  private String classId;
  private String classTaskId;
  private String taskId;
  /**
   * Read as an int defaulting to 0 and passed unchanged to topView.setTopData.
   */
  private int isEnd;
  private StudentHeadAdapter submitAdapter;
  private StudentNameAdapter unSubmitAdapter;
  private boolean dataChanged;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.t_online_activity_ts_detail);
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    setTitleBar(true, "任务详情", false);
    setLeftClickListener(v->{
      finish();
    });
    presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

    classPackageId = getIntent().getStringExtra("classPackageId");
    classId = getIntent().getStringExtra("classId");
    classTaskId = getIntent().getStringExtra("classTaskId");
    // taskId is used only for deletion; classTaskId is what fetches the detail.
    taskId = getIntent().getStringExtra("taskId");
    isEnd = getIntent().getIntExtra("isEnd",0);
    dismissDialog();
    // The reply arrives in onMessage under getJobTaskDetail; until then the views stay unbound.
    presenter.getJobTaskDetail(classPackageId, classId, classTaskId);
  }

  private void bindDetailData() {
    // In the listener, a title click opens TaskDetailWebActivity with the step id and task name,
    // and a delete click opens the confirmation dialog.
    topView.setTopData(detailInfo,isEnd , new OnlineDetailView.ActionListener() {
      @Override
      public void onTaskTitleClick() {
        Intent intent = new Intent(OnlineTsDetailActivity.this,TaskDetailWebActivity.class);
        intent.putExtra("stepId",detailInfo.getClueStepId());
        intent.putExtra("title",detailInfo.getTaskName());
        startActivity(intent);
      }

      @Override
      public void onDeleteClick() {
        showDeleteDialog();
      }
    });
    // A null list and an empty list are treated alike. With 12 results, the header reads 已提交（12）.
    if(detailInfo.getStudentResultList() == null || detailInfo.getStudentResultList().size() == 0){
      contentLay.setVisibility(View.GONE);
      emptyTxt.setVisibility(View.VISIBLE);
    }else {
      contentLay.setVisibility(View.VISIBLE);
      emptyTxt.setVisibility(View.GONE);
      submitNumTxt.setText(String.format("已提交（%d）",detailInfo.getStudentResultList().size()));
      setupSubmitList();
    }
    // When there are unsubmitted students, only the header is shown here; the grid's visibility is
    // left as the layout sets it until a tab is tapped.
    if(detailInfo.getUnSubmitStuList() == null || detailInfo.getUnSubmitStuList().size() == 0){
      unSubmitLay.setVisibility(View.GONE);
      unSubmitList.setVisibility(View.GONE);
    }else {
      unSubmitLay.setVisibility(View.VISIBLE);
      unSubmitNumTxt.setText(String.format("未提交（%d）",detailInfo.getUnSubmitStuList().size()));
      setupUnSubmitList();
    }
    // Each tab shows its own underline, black text and list, greys the other header with hint_txt
    // and hides the other list.
    submitLay.setOnClickListener(v->{
      submitLineView.setVisibility(View.VISIBLE);
      submitNumTxt.setTextColor(ContextCompat.getColor(this,R.color.black));
      unSubmitLineView.setVisibility(View.INVISIBLE);
      unSubmitNumTxt.setTextColor(ContextCompat.getColor(this,R.color.hint_txt));
      submitList.setVisibility(View.VISIBLE);
      unSubmitList.setVisibility(View.GONE);
    });
    unSubmitLay.setOnClickListener(v->{
      submitLineView.setVisibility(View.GONE);
      submitNumTxt.setTextColor(ContextCompat.getColor(this,R.color.hint_txt));
      unSubmitLineView.setVisibility(View.VISIBLE);
      unSubmitNumTxt.setTextColor(ContextCompat.getColor(this,R.color.black));
      submitList.setVisibility(View.GONE);
      unSubmitList.setVisibility(View.VISIBLE);
    });
  }

  private void setupSubmitList(){
    submitList.setLayoutManager(new LinearLayoutManager(this));
    submitAdapter = new StudentHeadAdapter(
        R.layout.t_online_activity_detail_submit_item,
        detailInfo.getStudentResultList());
    submitList.setAdapter(submitAdapter);
  }

  private void setupUnSubmitList(){
    // Five columns per row, so, for example, 12 unsubmitted names fill three rows of 5, 5 and 2.
    GridLayoutManager manager = new GridLayoutManager(this,5);
    unSubmitList.setLayoutManager(manager);
    unSubmitAdapter = new StudentNameAdapter(
        R.layout.t_activity_pen_hk_un_submit_item,
        detailInfo.getUnSubmitStuList());
    unSubmitList.setAdapter(unSubmitAdapter);
  }

  /**
   * Deleting combines the package and task ids from the intent with the category from the loaded
   * detail, so it depends on a detail reply having arrived.
   */
  public void showDeleteDialog() {
    CustomDialog dialog = new CustomDialog(this).setLayoutRes(R.layout.layout_dialog_two_btn).setWidthScale(0.7f)
        .setDimAmount(0.4f)
        .addClickListener(R.id.ok_btn_cancle, (window, dialog1) -> dialog1.dismiss())
        .addClickListener(R.id.ok_btn, (window, dialog1) -> {
          dialog1.dismiss();
          dismissDialog();
          presenter.deleteJobTask(classPackageId, taskId, detailInfo.getCategory());
        })
        .build();
    dialog.show();
    TextView tv = dialog.findView(R.id.dialog_txt);
    Button ok = dialog.findView(R.id.ok_btn);
    Button cancle = dialog.findView(R.id.ok_btn_cancle);
    ok.setText("是");
    cancle.setText("否");
    tv.setText("删除后学生将无法看到此次任务内容，是否确定删除？");
  }

  @Override
  public void onMessage(Message message) {
    super.onMessage(message);
    switch (message.what){
      case R.id.deleteJobTask:
        // On success the screen closes with RESULT_OK instead of reloading, because the task no
        // longer exists.
        if (handleResult(message)) {
          showMessage("删除成功");
          setResult(RESULT_OK);
          finish();
        }
        break;
      case R.id.getJobTaskDetail:
        // A failed detail reply binds nothing and leaves the screen as it was.
        if(handleResult(message)){
          detailInfo = (ThwOnlineDetailInfo) ((InfoResult)message.obj).getData();
          bindDetailData();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }
}
