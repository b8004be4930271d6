/*
 * Lets a teacher choose a textbook and unit for one class, tick tasks from that unit and publish
 * them with a deadline. Setup reads the class and course type from the intent and requests the
 * class's books. The first book's reply selects that book and requests its task list with no unit.
 * Picking another book (through HkSelectBookListActivity) or another unit from a bottom menu
 * requests the task list again. Ticked tasks collect in selectedTasks and are cleared whenever a
 * new list arrives. Publishing sends them as JSON and, on success, returns RESULT_OK to the
 * caller.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAddTaskListInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkBookInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkUnitInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.AddTaskAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddHkActivity extends MyBasicActivty {


    //发布
    @BindView(R.id.publis_btn)
    private Button         publishBtn;
    //教材名
    @BindView(R.id.textbook_name_txt)
    private TextView       textbookNameTxt;
    //单元名
    @BindView(R.id.unit_name_txt)
    private TextView       unitNameTxt;
    //任务列表
    @BindView(R.id.recyclerView)
    private RecyclerView   recyclerView;
    //截止时间
    @BindView(R.id.end_txt)
    private TextView       endTxt;
    //箭头
    @BindView(R.id.right_arrow_img)
    private ImageView      rightArrowImg;


    /**
     * Shows taskInfos and reports each checkbox change to the listener set in initAdapter; its
     * data is replaced through setNewData whenever a task list arrives.
     */
    private AddTaskAdapter          adapter;

    private SchoolApiRequest presenter;

    /**
     * Read once from the intent and sent unchanged with every publish request.
     */
    private String                  classId;
    //教材id
    private String                  bookId;
    //单元id
    private String                  weekId = "";
    //课程类型
    private int                     courseType = 1;
    //教材列表
    private List<HkBookInfo>        bookInfos  = new ArrayList<>();
    //单元列表
    private List<HkUnitInfo>        unitInfos  = new ArrayList<>();
    //任务列表
    private List<HkAddTaskListInfo> taskInfos  = new ArrayList<>();
    //已选的任务列表
    private List<HkAddTaskListInfo> selectedTasks  = new ArrayList<>();

    /**
     * Reused by every opening of the unit menu; showUnitMenu clears it first so items from an
     * earlier opening do not pile up.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    /***
     * 初始化网络请求
     */
    private void initPresenter() {

        // Replies to requests made through presenter come back through onMessage, keyed by the
        // request's R.id value.
        presenter = createLogic(new SchoolApiRequest(this));

        classId = getIntent().getStringExtra("classId");

        // If the intent has no courseType extra, 0 replaces the field's initial value of 1.
        courseType = getIntent().getIntExtra("courseType", 0);
        // Prefilling the deadline means the empty-deadline check in onClick only stops publishing
        // if this text is later set empty.
        endTxt.setText(AppUtils.getDateOfDaysFromNow(1));
        setAutoDismiss(false);
        dismissDialog();
        // Starts the load chain: the getClassBook reply picks a book and then asks for that book's
        // tasks.
        presenter.getClassBook(classId);
    }

    /***
     * 更新教材视图
     */
    private void updateBookView() {
        // On a null or empty book list nothing changes, so bookId keeps its earlier value (null on
        // first load) and the task request that follows in onMessage goes out with it.
        if (bookInfos != null && bookInfos.size() > 0) {
            //设置第一本
            textbookNameTxt.setText(bookInfos.get(0).getBookName());
            bookId = bookInfos.get(0).getBookId();
            // The arrow hides when there is a single book, matching onClick, which ignores taps on
            // the book name in that case.
            rightArrowImg.setVisibility(bookInfos.size() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /***
     * 初始化适配器
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddTaskAdapter(R.layout.t_activity_add_hk_item, taskInfos);
        adapter.setListener((isSelected, position, bindViewID) -> {
            if (isSelected) {
                // The same adapter item is added again if it is reported as selected twice.
                selectedTasks.add(adapter.getItem(position));
            } else {
                // List.remove drops the first element equal to this item, so the match depends on
                // HkAddTaskListInfo's equals.
                selectedTasks.remove(adapter.getItem(position));
            }
            // The button shows the current count; for example, after three tasks are ticked it
            // reads 发布（已选3）.
            publishBtn.setText(String.format("发布（已选%d）", selectedTasks.size()));
        });
        recyclerView.setAdapter(adapter);
        //条目点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(this, TaskDetailWebActivity.class);
            // The detail page gets only the step id and title of the tapped task.
            intent.putExtra("stepId", adapter.getItem(position).getStepId());
            intent.putExtra("title", adapter.getItem(position).getTitle());
            startActivity(intent);
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        //初始化标题栏
        setTitleBar(true, "布置还课任务", false);
        //初始化网络请求
        initPresenter();
        //初始化RecyclerView适配器
        initAdapter();
    }


    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            //获取班级关联教材
            case R.id.getClassBook:
                if (handleResult(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    bookInfos = infoResult.getRawListData();
                    //更新教材视图
                    updateBookView();
                    // weekId is still empty at this point, so the first list is requested for the
                    // whole book without a unit.
                    presenter.getTaskAndStepList(bookId, weekId);
                }
                break;
            //获取单元任务步骤列表
            case R.id.getTaskAndStepList:
                refresh();
                //数据请求成功则处理数据
                if (handleResult(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    taskInfos = infoResult.getRawListData();
                    adapter.setNewData(taskInfos);
                    // Earlier selections belong to the list just replaced, so they are dropped and
                    // the count on the button goes back to 0.
                    selectedTasks.clear();
                    publishBtn.setText(String.format("发布（已选%d）", selectedTasks.size()));
                }
                break;
            //班级单元周列表
            case R.id.getUnitAndWeekList:
                refresh();
                //数据请求成功则处理数据
                if (handleResult(message)) {
                    InfoResult infoResult = (InfoResult) message.obj;
                    // The unit list is kept so that later taps on the unit name reopen the menu
                    // without a new request.
                    unitInfos = infoResult.getRawListData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        showUnitMenu();
                    } else {
                        showMessage("该教材下暂无单元");
                    }
                }
                break;
            //发布任务
            case R.id.publishTask:
                refresh();
                //数据请求成功则处理数据
                if (handleResult(message)) {
                    showMessage("任务发布成功");
                    //关闭页面
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    // 单元列表弹框显示
    public void showUnitMenu() {
        BottomMenuFragment mSheetDialog = new BottomMenuFragment();
        // Clearing first keeps only this book's units in the menu.
        menuItems.clear();
        for (HkUnitInfo unitInfo : unitInfos) {
            MenuItem item1 = new MenuItem();
            item1.setSelected(false);
            item1.setSubtitle(unitInfo.getWeekName());
            // The week id is stored as the item's tag so that the click handler can read it back.
            item1.setTag(unitInfo.getWeekId());
            item1.setListener(new MenuItemClickListener(mSheetDialog, item1) {
                @Override
                public void onMenuItemClick(View clickView, MenuItem menuItem) {
                    weekId = menuItem.getTag();
                    unitNameTxt.setText(menuItem.getSubtitle());
                    dismissDialog();
                    // The task list is fetched for the current bookId plus the picked unit; its
                    // reply also clears the selection.
                    presenter.getTaskAndStepList(bookId, weekId);
                }
            });
            menuItems.add(item1);
        }
        mSheetDialog.setMenuItems(menuItems);
        mSheetDialog.show(getFragmentManager(), "CallTheRollActivity");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择教材列表后返回处理
        if (resultCode == RESULT_OK) {
            // 10001 is the request code used in onClick when it opens the book picker.
            if (requestCode == 10001) {
                if (data != null) {
                    // The picker returns the tapped HkBookInfo under the key bookInfo.
                    HkBookInfo book = data.getParcelableExtra("bookInfo");
                    bookId = book.getBookId();
                    textbookNameTxt.setText(book.getBookName());
                    unitNameTxt.setText("");
                    // Emptying unitInfos makes the next tap on the unit name fetch units for the
                    // new book instead of showing the old book's units.
                    unitInfos.clear();
                    weekId = "";
                    dismissDialog();
                    // With weekId reset to empty, the new book's tasks are listed without a unit.
                    presenter.getTaskAndStepList(bookId, weekId);
                }
            }
        }
    }

    @OnClick({R.id.textbook_name_txt, R.id.unit_name_txt, R.id.publis_btn, R.id.end_txt})
    public void onClick(View v) {
        switch (v.getId()) {
            //点击教材名
            case R.id.textbook_name_txt:
                //如果只有一本教材不允许选择
                if (bookInfos.size() == 1) {
                    return;
                }
                Intent intent = new Intent(this, HkSelectBookListActivity.class);
                intent.putExtra("bookId", bookId);
                // The cast only succeeds when bookInfos is an ArrayList at run time.
                intent.putParcelableArrayListExtra("bookInfoList", (ArrayList<HkBookInfo>) bookInfos);
                startActivityForResult(intent, 10001);
                break;
            //点击选择单元
            case R.id.unit_name_txt:
                //无单元数据则重新加载
                if (unitInfos != null && unitInfos.size() > 0) {
                    showUnitMenu();
                } else {
                    dismissDialog();
                    // The reply arrives as getUnitAndWeekList in onMessage, which opens the menu
                    // if units exist.
                    presenter.getUnitAndWeekList(bookId);
                }
                break;
            //发布
            case R.id.publis_btn:
                // The deadline is checked before the selection, so an empty deadline is reported
                // first even when no task is ticked.
                if (TextUtils.isEmpty(endTxt.getText().toString())) {
                    showMessage("请选择截止时间！");
                    break;
                }
                if (selectedTasks.size() == 0) {
                    showMessage("请选择发布的任务！");
                    break;
                }
                dismissDialog();
                Gson gson = new Gson();
                // The body is a JSON array holding every selected task object, in the order the
                // tasks were ticked.
                String body = gson.toJson(selectedTasks);
                presenter.publishTask(classId, courseType, body, endTxt.getText().toString(),
                        bookId);
                break;
            case R.id.end_txt:
                // The picked date string goes straight into endTxt, and publishTask later sends
                // that text unchanged.
                AppUtils.showBottomDateWithFlag(this, data -> endTxt.setText(data), true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载视图
        setContentView(R.layout.t_activity_add_hk);
    }

}
