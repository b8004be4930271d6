/*
 * Lets a teacher pick tasks from one unit of a textbook and hands the choice back to the calling
 * screen. Loading is chained: onInitView requests the class's book list, the book-list reply picks
 * a book and requests its week list, and the week reply picks a unit, fills taskList and builds
 * the adapter. Picking another book through the book picker, or another unit through the bottom
 * menu, reruns the later steps. The fields bookId, unitId, unitName, weekIndex and taskList hold
 * the current choice, and selectedCount tracks how many tasks are flagged. The publish button
 * returns all of these as extras, but only when at least one task is selected.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkBookInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineTaskListInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineUnitInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.HkSelectBookListActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.online.adapter.CheckableTaskAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddSelectOnlineActivity extends MyBasicActivty
{
    @BindView(R.id.publis_btn)
    private Button publishButton;
    
    @BindView(R.id.textbook_name_txt)
    private TextView textbookNameText;
    
    @BindView(R.id.unit_name_txt)
    private TextView unitNameText;
    
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    
    @BindView(R.id.right_arrow_img)
    private ImageView rightArrowImg;
    
    private SchoolApiRequest presenter;
    
    /**
     * True when the caller passes the isEdit extra; the book, unit and task list are then restored
     * from intent extras instead of defaulting to the first entries. Choosing another book sets it
     * back to false, so later unit lists default to the first unit.
     */
    private boolean isEdit;
    
    /**
     * Starts empty rather than null and is set in showBookInfo or onActivityResult before any week
     * list is requested.
     */
    private String bookId = "";
    
    private String classId;
    
    private String unitId = "";
    
    private String unitName = "";
    
    private List<HkBookInfo> bookList = new ArrayList<>();
    
    private List<ThwOnlineUnitInfo> unitList = new ArrayList<>();
    
    private CheckableTaskAdapter adapter;
    
    private List<ThwOnlineTaskListInfo> taskList = new ArrayList<>();
    
    private List<MenuItem> menuItems = new ArrayList<>();
    
    /**
     * Copied from the chosen unit and returned as the weekIndex result extra.
     */
    private int weekIndex;
    
    /**
     * Number of tasks in taskList whose select flag is set; it is zeroed whenever a new unit is
     * shown. The back handler and the publish button both branch on whether it is zero.
     */
    private int selectedCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_online_activity_add_select);
    }
    
    @Override
    protected void onInitView()
    {
        super.onInitView();
        setTitleBar(true, "选择任务", false);
        classId = getIntent().getStringExtra("classId");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Replies to requests made through presenter arrive in onMessage, keyed by the request id
        // in msg.what.
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        setAutoDismiss(false);
        dismissDialog();
        presenter.getOnlineBookList(classId);
        // Back with nothing selected closes at once; with one or more tasks selected the user must
        // confirm leaving first.
        setLeftClickListener(v ->
        {
            if (selectedCount == 0)
            {
                finish();
            }
            else
            {
                showExitDialog();
            }
            
        });
        
    }
    
    @Override
    public void onMessage(Message msg)
    {
        super.onMessage(msg);
        switch(msg.what)
        {
            case R.id.getOnlineBookList:
                if (handleResult(msg))
                {
                    // showBookInfo sets bookId before the week list is requested on the next line.
                    // Reversing the two calls would send the initial empty bookId.
                    bookList = ((InfoResult)msg.obj).getRawListData();
                    showBookInfo();
                    presenter.getWeekNameList(bookId);
                }
                break;
            case R.id.getWeekNameList:
                // refresh() comes before handleResult, so it runs whether or not the reply
                // succeeded.
                refresh();
                if (handleResult(msg))
                {
                    unitList = ((InfoResult)msg.obj).getRawListData();
                    applyUnitInfo();
                }
                break;
            default:
                break;
        }
    }
    
    private void showBookInfo()
    {
        // With a null or empty list nothing is shown and bookId keeps its previous value.
        if (bookList != null && bookList.size() > 0)
        {
            if (isEdit)
            {
                // In edit mode the book comes from the bookId extra, and its name is shown only if
                // some book in the list has that id.
                bookId = getIntent().getStringExtra("bookId");
                for (HkBookInfo hkBookInfo : bookList)
                {
                    if (hkBookInfo.getBookId().equals(bookId))
                    {
                        textbookNameText.setText(hkBookInfo.getBookName());
                        break;
                    }
                }
            }
            else
            {
                textbookNameText.setText(bookList.get(0).getBookName());
                bookId = bookList.get(0).getBookId();
            }
            // The arrow is hidden for a single book, matching onClick, which ignores taps on the
            // book name in that case.
            rightArrowImg.setVisibility(bookList.size() == 1 ? View.GONE : View.VISIBLE);
        }
    }
    
    private void applyUnitInfo()
    {
        // The count and label are reset first, so a new unit list always starts at zero selected,
        // even when the list turns out empty.
        selectedCount = 0;
        publishButton.setText("选好了（已选0）");
        if (unitList.size() > 0)
        {
            if (isEdit)
            {
                // Edit mode restores the unit by its unitId extra and takes the task list, with
                // its select flags, from the taskList extra instead of the unit's own list;
                // updateSelectedCount then counts those flags. If no unit matches, taskList is
                // still replaced but no adapter is built.
                unitId = getIntent().getStringExtra("unitId");
                taskList = getIntent().getParcelableArrayListExtra("taskList");
                for (ThwOnlineUnitInfo thwOnlineUnitInfo : unitList)
                {
                    if (thwOnlineUnitInfo.getUnitId().equals(unitId))
                    {
                        unitNameText.setText(thwOnlineUnitInfo.getWeekName());
                        unitName = thwOnlineUnitInfo.getWeekName();
                        weekIndex = thwOnlineUnitInfo.getWeekIndex();
                        initRecyclerView();
                        updateSelectedCount();
                        return;
                    }
                }
            }
            else
            {
                // Outside edit mode the first unit and its weekTaskList become current.
                unitNameText.setText(unitList.get(0).getWeekName());
                unitId = unitList.get(0).getUnitId();
                unitName = unitList.get(0).getWeekName();
                weekIndex = unitList.get(0).getWeekIndex();
                taskList = unitList.get(0).getWeekTaskList();
                initRecyclerView();
            }
        }
    }
    
    private void initRecyclerView()
    {
        // Change animations are turned off so notifyItemChanged on a toggle redraws the row
        // without a cross-fade.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every call over the current taskList, so this must run after
        // taskList is reassigned.
        adapter = new CheckableTaskAdapter(R.layout.t_activity_add_hk_item, taskList);
        adapter.setEmptyView(R.layout.layout_date_empty_view, recyclerView);
        // The callback sets the item's flag to the opposite of the boolean it receives, redraws
        // only that row and recounts from scratch; taskPos is not used.
        adapter.setCheckListener((btnStr, position, taskPos) ->
        {
            adapter.getItem(position).setSelect(!btnStr);
            adapter.notifyItemChanged(position);
            updateSelectedCount();
        });
        // Tapping a row opens the task detail web screen, with the task id as stepId and the task
        // name as title.
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
        {
            Intent intent = new Intent(AddSelectOnlineActivity.this,
                    com.brinevan.ccschool.ui.teacher.menu.homework.hk.web.TaskDetailWebActivity.class);
            intent.putExtra("stepId", adapter.getItem(position).getTaskId());
            intent.putExtra("title", adapter.getItem(position).getTaskName());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // 0x2711 is the request code onClick passes when it opens the book picker.
            if (requestCode == 0x2711)
            {
                if (data != null)
                {
                    // Leaving edit mode makes the fresh week list, handled in onMessage, default
                    // to its first unit.
                    isEdit = false;
                    HkBookInfo hkBookInfo = data.getParcelableExtra("bookInfo");
                    bookId = hkBookInfo.getBookId();
                    textbookNameText.setText(hkBookInfo.getBookName());
                    dismissDialog();
                    presenter.getWeekNameList(bookId);
                }
            }
        }
    }
    
    @OnClick({R.id.textbook_name_txt, R.id.publis_btn, R.id.unit_name_txt})
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.textbook_name_txt:
                // A single-book list has nothing else to pick, so the tap is ignored.
                if (bookList.size() == 1)
                {
                    return;
                }
                Intent intent = new Intent(this, HkSelectBookListActivity.class);
                // The picker receives the current bookId and the whole book list.
                intent.putExtra("bookId", bookId);
                intent.putParcelableArrayListExtra("bookInfoList", (ArrayList<? extends Parcelable>)bookList);
                startActivityForResult(intent, 0x2711);
                break;
            case R.id.unit_name_txt:
                showUnitMenu();
                break;
            case R.id.publis_btn:
                // Publishing needs at least one selected task.
                if (selectedCount == 0)
                {
                    showMessage("请先选择任务");
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("bookId", bookId);
                resultIntent.putExtra("unitId", unitId);
                resultIntent.putExtra("unitName", unitName);
                resultIntent.putExtra("weekIndex", weekIndex);
                resultIntent.putExtra("bookName", textbookNameText.getText().toString());
                // The whole taskList is returned, selected and unselected tasks alike, each
                // carrying its own select flag.
                resultIntent.putParcelableArrayListExtra("taskListInfos", (ArrayList<? extends Parcelable>)taskList);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            default:
                break;
        }
    }
    
    public void showUnitMenu()
    {
        final BottomMenuFragment fragment = new BottomMenuFragment();
        // The list is cleared so repeated opens do not pile up entries. Each item's id is its
        // index in unitList, which the click handler uses to look the unit up again.
        menuItems.clear();
        for(int i = 0; i < unitList.size(); i++)
        {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(unitList.get(i).getWeekName());
            menuItem.setId(i);
            menuItem.setListener(new MenuItemClickListener(fragment, menuItem)
            {
                
                @Override
                public void onMenuItemClick(View view, MenuItem item)
                {
                    unitNameText.setText(unitList.get(item.getId()).getWeekName());
                    unitId = unitList.get(item.getId()).getUnitId();
                    // unitName is read back from the text view set just above, so it equals the
                    // unit's week name.
                    unitName = unitNameText.getText().toString();
                    weekIndex = unitList.get(item.getId()).getWeekIndex();
                    taskList = unitList.get(item.getId()).getWeekTaskList();
                    selectedCount = 0;
                    publishButton.setText("选好了（已选0）");
                    // Flags on the new unit's tasks are cleared so they match the zero count just
                    // shown. Because these are the unit's own task objects, returning to the same
                    // unit later also finds them cleared.
                    for (ThwOnlineTaskListInfo thwOnlineTaskListInfo : taskList)
                    {
                        thwOnlineTaskListInfo.setSelect(false);
                    }
                    initRecyclerView();
                }
            });
            menuItems.add(menuItem);
        }
        fragment.setMenuItems(menuItems);
        fragment.show(getFragmentManager(), "");
    }
    
    public void showExitDialog()
    {
        // Two-button dialog: cancel only dismisses it, while confirm dismisses it and finishes
        // without setting a result.
        CustomDialog dialog = new CustomDialog(this).setLayout(R.layout.layout_dialog_two_btn).setWidthScale(0.7f).setDimAmount(0.4f)
                .setViewClickListener(R.id.ok_btn_cancle, (window, dialog1) -> {
                    dialog1.dismiss();
                }).setViewClickListener(R.id.ok_btn, (window, dialog1) -> {
                    dialog1.dismiss();
                    finish();
                }).build();
        dialog.show();
        TextView dialog_txt = dialog.getView(R.id.dialog_txt);
        Button okBtn = dialog.getView(R.id.ok_btn);
        Button cancelBtn = dialog.getView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancelBtn.setText("否");
        dialog_txt.setText("编辑内容未保存，是否离开？");
        
    }
    
    /**
     * 统计已选任务数量并刷新按钮文字
     */
    public void updateSelectedCount()
    {
        // The count is rebuilt from scratch rather than adjusted by one, so it stays right however
        // the flags changed. For example, three tasks with two flagged give a label showing 2.
        selectedCount = 0;
        for (ThwOnlineTaskListInfo thwOnlineTaskListInfo : taskList)
        {
            if (thwOnlineTaskListInfo.isSelect())
            {
                selectedCount = selectedCount + 1;
            }
        }
        publishButton.setText(String.format("选好了（已选%d）", selectedCount));
    }
}
