/*
 * Shows the online tasks of one class package and lets the teacher filter, open or delete them.
 * Intent extras supply the task name, teacher type, class id and class package id, and onInitView
 * requests the job detail. Each reply replaces the held ThwOnlineInfo and rebuilds the list. The
 * title-bar filter switches the adapter between the all, pre and after lists of that same object.
 * Item taps open one of two detail screens with request code 10016. Deletions and RESULT_OK
 * returns from those screens set dataChanged and reload the data. finishWithResult reports
 * RESULT_OK to the caller only when that flag is set.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.lxj.xpopup.XPopup;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.OnlineTaskAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.view.OnlineFiltrateDialog;

/**
 * 功能描述: 网络作业列表
 */
public class OnlineHistoryDetailActivity extends MyBasicActivty {

  /**
   * Injected list in the content layout; it stays without an adapter until the first getJobDetail
   * reply reaches setupTaskList.
   */
  @BindView(R.id.detail_list)
  private RecyclerView detailList;

  /**
   * These title views are looked up from getTitleView in initViews rather than injected, because
   * they belong to the layout returned by getTitleLayoutId.
   */
  private TextView taskNameTxt;
  private TextView typeTxt;
  private TextView screenTxt;
  private ImageView leftImg;
  private View rootView;

  private String taskName;
  private int teacherType;

  private SchoolApiRequest presenter;
  private String classId;
  private OnlineTaskAdapter taskAdapter;
  /**
   * Latest server response, replaced on each getJobDetail reply; the filter, delete and item-click
   * handlers all read it, so they rely on a reply having arrived.
   */
  private ThwOnlineInfo onlineInfo;
  private String classPackageId;
  /**
   * Filter index: 0 shows all tasks, 1 pre-class tasks and 2 after-class tasks; the current value
   * is handed to the dialog each time it opens.
   */
  private int filterType = 0;
  /**
   * Set after a successful delete or a RESULT_OK from a detail screen; finishWithResult uses it to
   * decide whether to report RESULT_OK.
   */
  private boolean dataChanged;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.t_online_activity_history_detail);

  }

  @Override
  protected int getTitleLayoutId() {
    return R.layout.t_online_history_detail_title_lay;
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    // The extras are read before initViews, because initViews writes taskName and teacherType into
    // the title.
    taskName = getIntent().getStringExtra("taskName");
    teacherType = getIntent().getIntExtra("teacherType", 0);
    classId = getIntent().getStringExtra("classId");
    classPackageId = getIntent().getStringExtra("classPackageId");
    // The presenter must exist before the request below; its replies come back through onMessage,
    // keyed by request id.
    presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
    initViews();
    dismissDialog();
    presenter.getJobDetail(classId, classPackageId);
  }

  private void initViews() {
    rootView = getTitleView();
    leftImg = rootView.findViewById(R.id.left_img);
    taskNameTxt = rootView.findViewById(R.id.task_name_txt);
    typeTxt = rootView.findViewById(R.id.type_txt);
    screenTxt = rootView.findViewById(R.id.screen_txt);
    taskNameTxt.setText(taskName);
    // A teacherType of 0 shows the first label; any other value shows the second.
    typeTxt.setText(teacherType == 0 ? "教材" : "口语");
    leftImg.setOnClickListener(v->{
      finishWithResult();
    });
    screenTxt.setOnClickListener(v -> {
      OnlineFiltrateDialog dialog = new OnlineFiltrateDialog(this);
      // The callback stores the chosen type, then shows that list and its count; a type outside 0
      // to 2 only updates filterType and leaves the list unchanged.
      dialog.setFiltrateData(filterType, onlineInfo, type -> {
        filterType = type;
        switch (type) {
          case 0:
            // For example, an all-task list of 7 entries gives the label 全部（7条）.
            screenTxt.setText(String.format("全部（%d条）",onlineInfo.getAllTaskList().size()));
            taskAdapter.setNewData(onlineInfo.getAllTaskList());
            break;
          case 1:
            screenTxt.setText(String.format("预习（%d条）",onlineInfo.getPreAssignment().size()));
            taskAdapter.setNewData(onlineInfo.getPreAssignment());
            break;
          case 2:
            screenTxt.setText(String.format("复习（%d条）",onlineInfo.getAftAssignment().size()));
            taskAdapter.setNewData(onlineInfo.getAftAssignment());
            break;
          default:
            break;
        }
      });
      // shows the filter popup anchored to the title bar
      new XPopup.Builder(this).atView(rootView).asCustom(dialog).show();
    });
  }

  private void setupTaskList() {
    // setupTaskList runs on every getJobDetail reply, so each reload builds a new layout manager
    // and adapter, and the label goes back to the all-list count.
    screenTxt.setText(String.format("全部（%d条）",onlineInfo.getAllTaskList().size()));
    detailList.setLayoutManager(new LinearLayoutManager(this));
    taskAdapter = new OnlineTaskAdapter(R.layout.t_online_fragment_list_item,
        onlineInfo.getAllTaskList());
    taskAdapter.setEmptyView(R.layout.layout_date_empty_view, detailList);
    detailList.setAdapter(taskAdapter);
    // Only taps on the delete view open the confirmation, and the position indexes whatever list
    // the adapter currently holds, which may be a filtered one.
    taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.delect_txt) {
        showDeleteDialog(position);
      }
    });
    taskAdapter.setOnItemClickListener((adapter, view, position) -> {
      // Task type 11 opens OnlineXtDetailActivity and every other type opens
      // OnlineTsDetailActivity. Both get the same extras and request code 10016, which
      // onActivityResult checks.
      if (taskAdapter.getItem(position).getTaskType() == 11) {
        Intent intent = new Intent(this, OnlineXtDetailActivity.class);
        intent.putExtra("classPackageId", onlineInfo.getClassPackageId());
        intent.putExtra("classTaskId", taskAdapter.getItem(position).getClassTaskId());
        intent.putExtra("classId", classId);
        intent.putExtra("isEnd", taskAdapter.getItem(position).isEnd());
        intent.putExtra("taskId", taskAdapter.getItem(position).getTaskId());
        startActivityForResult(intent, 10016);
      }else {
        Intent intent = new Intent(this, OnlineTsDetailActivity.class);
        intent.putExtra("classPackageId", onlineInfo.getClassPackageId());
        intent.putExtra("classTaskId", taskAdapter.getItem(position).getClassTaskId());
        intent.putExtra("classId", classId);
        intent.putExtra("isEnd", taskAdapter.getItem(position).isEnd());
        intent.putExtra("taskId", taskAdapter.getItem(position).getTaskId());
        startActivityForResult(intent, 10016);
      }
    });
  }

  /**
   * Builds a two-button confirmation. Confirming sends deleteJobTask with the package id and the
   * task id and category of the row at position. The reply is handled in onMessage under
   * deleteJobTask.
   */
  public void showDeleteDialog(int position) {
    CustomDialog dialog = new CustomDialog(this).setLayoutRes(R.layout.layout_dialog_two_btn).setWidthScale(0.7f)
        .setDimAmount(0.4f)
        .addClickListener(R.id.ok_btn_cancle, (window, dialog1) -> dialog1.dismiss())
        .addClickListener(R.id.ok_btn, (window, dialog1) -> {
          dialog1.dismiss();
          dismissDialog();
          presenter.deleteJobTask(onlineInfo.getClassPackageId(), taskAdapter.getItem(position).getTaskId(),
              taskAdapter.getItem(position).getCategory());
        })
        .build();
    dialog.show();
    // The dialog's views are looked up after show() and their texts are set there.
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
    switch (message.what) {
      // On success the new info rebuilds the list. On failure the screen closes with RESULT_OK
      // whatever the value of dataChanged.
      case R.id.getJobDetail:
        if (handleResult(message)) {
          onlineInfo = (ThwOnlineInfo) ((InfoResult) message.obj).getData();
          setupTaskList();
        } else {
          setResult(RESULT_OK);
          finish();
        }
        break;
      case R.id.deleteJobTask:
        if (handleResult(message)) {
          dataChanged = true;
          showMessage("删除成功！");
          // The size comes from the info held before the delete. A size of 1 means the deleted
          // task was the last one, so the screen closes instead of reloading an empty list.
          if (onlineInfo.getAllTaskList().size() == 1) {
            setResult(RESULT_OK);
            finish();
          } else {
            presenter.getJobDetail(classId, classPackageId);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results from the two detail screens launched with 10016 trigger a reload and mark the
    // data as changed.
    if (resultCode == RESULT_OK && requestCode == 10016) {
      dismissDialog();
      presenter.getJobDetail(classId, classPackageId);
      dataChanged = true;
    }

  }

  /**
   * When nothing changed, the screen finishes without calling setResult, so the caller gets the
   * default result.
   */
  private void finishWithResult(){
    if (dataChanged) {
      setResult(RESULT_OK);
    }
    finish();
  }

  @Override
  public void onBackPressed() {
    finishWithResult();
  }
}
