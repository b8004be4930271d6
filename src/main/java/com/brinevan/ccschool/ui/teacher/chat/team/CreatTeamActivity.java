/*
 * Lets a teacher pick members of one class for a new chat group and hands the picks back to the
 * caller. onInitView sets up the title buttons, the horizontal strip of picked heads and the
 * select-all toggle, then requests the address list. onMessage takes the class at the index passed
 * in the intent, and initAdapter builds the lettered contact list with its side bar. Three
 * parallel lists hold the selection (head entries, accounts and names), and each click handler
 * updates all three along with the done button count and the select-all box. Pressing done with at
 * least one pick returns the names joined by commas, the class id and the accounts.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.ui.teacher.chat.adapter.ChatHeadAdapter;
import com.brinevan.ccschool.ui.teacher.chat.adapter.IndexedFriendAdapter;
import com.brinevan.ccschool.ui.view.WaveSideBar;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;
import com.brinevan.ccschool.ui.yx.model.ChatHeadInfo;
import com.brinevan.ccschool.ui.yx.tool.DataUtil;
import com.brinevan.ccschool.ui.yx.tool.TitleItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CreatTeamActivity extends MyBasicActivty {

    @BindView(R.id.class_name_txt)
    private TextView classNameTxt;

    @BindView(R.id.all_check_lay)
    private View allCheckLay;

    @BindView(R.id.checkbox)
    private CheckBox allCheckBox;

    /**
     * Both come from intent extras in initView; classId is only passed back in the result.
     */
    private String className, classId;

    @BindView(R.id.rv)
    private RecyclerView contactRecycler;

    @BindView(R.id.sideBar)
    private WaveSideBar sideBar;

    private TitleItemDecoration titleDecoration;

    /**
     * Holds the head strip's horizontal manager after initView, then is replaced by the contact
     * list's vertical manager in initAdapter, and the side bar scrolls through that one.
     */
    private LinearLayoutManager layoutManager;

    private IndexedFriendAdapter friendAdapter;

    private List<ChatFriendInfo> friendList = new ArrayList<>();

    /**
     * Each entry stores its friend's row position in the contact adapter, so a head can be matched
     * back to its row; kept in the same order as selectedAccounts and selectedNames.
     */
    private List<ChatHeadInfo> selectedHeads = new ArrayList<>();

    @BindView(R.id.head_iv)
    private RecyclerView headRecycler;

    private ChatHeadAdapter headAdapter;

    private List<String> selectedAccounts = new ArrayList<>();

    private List<String> selectedNames = new ArrayList<>();

    private VideoUploadPresenter teamPresenter;

    /**
     * Index into the sorted group list, read from the intent's position extra with 0 as the
     * default.
     */
    private int classPosition;

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);

        // Only the address list reply is handled, and only when handleResult accepts it.
        if (message.what == R.id.getNetEaseAddressList) {
            if (this.handleResult(message)) {
                InfoResult<?> info = (InfoResult<?>) message.obj;

                List<ChatGroupInfo> groups = (List<ChatGroupInfo>) info.getRawListData();

                // Sorting with the same DataUtil call as SelectClassActivity lets classPosition
                // point at the class the user tapped there.
                DataUtil.sortByTeacher(groups);

                // This same list object goes to the title decoration and the adapter in
                // initAdapter, and the select-all handler edits its items directly.
                friendList = groups.get(classPosition).getChatFriendInfos();

                initAdapter();
            }
        }
    }

    /**
     * Runs once the contact data arrives; wires the contact list, its letter headers, the side bar
     * and the row click that toggles a pick.
     */
    public void initAdapter() {
        titleDecoration = new TitleItemDecoration(this, friendList);

        layoutManager = new LinearLayoutManager(this);

        contactRecycler.setLayoutManager(layoutManager);

        contactRecycler.addItemDecoration(titleDecoration);

        sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // getPositionForLetter gives -1 when no row matches the letter, and then the list
                // is left where it is.
                int position = friendAdapter.getPositionForLetter(letter.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        friendAdapter = new IndexedFriendAdapter(R.layout.fragment_address_book_second_item, friendList);
        contactRecycler.setAdapter(friendAdapter);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // check is the state before this click: true means the row is being unpicked,
                // false means it is being picked.
                boolean check = friendAdapter.getItem(position).isCheck();
                friendAdapter.getItem(position).setCheck(!check);
                friendAdapter.notifyItemChanged(position);
                if (check) {
                    // The head is found by its stored row position, since heads are kept in pick
                    // order rather than list order; break stops the loop right after the removal.
                    for (ChatHeadInfo info : selectedHeads) {
                        if (info.getPosition() == position) {
                            selectedHeads.remove(info);
                            break;
                        }
                    }
                    // List.remove(Object) drops the first equal account here and the first equal
                    // name below.
                    selectedAccounts.remove(friendAdapter.getItem(position).getFriendAccount());

                    selectedNames.remove(friendAdapter.getItem(position).getFriendName());

                    if (selectedHeads.size() == 0) {
                        headRecycler.setVisibility(View.GONE);
                    }

                    headAdapter.setNewData(selectedHeads);

                } else {
                    headRecycler.setVisibility(View.VISIBLE);
                    // The new head records the row position so a later tap on the head can uncheck
                    // this row.
                    ChatHeadInfo info = new ChatHeadInfo();
                    info.setPosition(position);
                    info.setHeadIcon(friendAdapter.getItem(position).getFriendHead());

                    selectedHeads.add(info);

                    selectedAccounts.add(friendAdapter.getItem(position).getFriendAccount());

                    selectedNames.add(friendAdapter.getItem(position).getFriendName());

                    headAdapter.setNewData(selectedHeads);
                }

                // With no picks the button shows the plain label; otherwise the count is appended,
                // e.g. three picks give 完成(3).
                if (selectedAccounts.size() == 0) {
                    setRightButtonText(R.string.wan_cheng);
                } else {
                    setRightButtonTextStr(String.format("完成(%d)", selectedAccounts.size()));
                }

                // The select-all box follows the count: it is ticked only when every friend in the
                // class is picked.
                if (selectedAccounts.size() == friendList.size()) {
                    allCheckBox.setChecked(true);
                } else {
                    allCheckBox.setChecked(false);
                }
            }
        });

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initView();
    }

    /**
     * Sets up the title buttons, the head strip and select-all, reads the intent extras, then
     * starts the address list request whose reply reaches onMessage.
     */
    public void initView() {
        setTitleBar(true, "选择群成员", true);
        setLeftButtonText(R.string.cancel);
        setRightButtonText(R.string.wan_cheng);

        teamPresenter = this.createLogic(new VideoUploadPresenter(this));

        classPosition = getIntent().getIntExtra("position", 0);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picks a message is shown and the screen stays open.
                if (selectedAccounts.size() == 0) {
                    showMessage("请选择群成员！");
                } else {
                    // List.toString gives e.g. [Ann, Bo]; stripping the brackets leaves Ann, Bo as
                    // the group name.
                    String names = selectedNames.toString().replace("[", "").replace("]", "").trim();
                    Intent intent = new Intent();
                    intent.putExtra("groupName", names);
                    intent.putExtra("classId", classId);
                    // The cast holds because selectedAccounts is created as an ArrayList.
                    intent.putStringArrayListExtra("accounts", (ArrayList<String>) selectedAccounts);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        classNameTxt.setText(className);


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecycler.setLayoutManager(layoutManager);
        headAdapter = new ChatHeadAdapter(R.layout.activity_select_head_item, selectedHeads);
        headRecycler.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The head's stored row position finds the contact row to uncheck and redraw.
                friendAdapter.getItem(headAdapter.getItem(position).getPosition()).setCheck(false);
                friendAdapter.notifyItemChanged(headAdapter.getItem(position).getPosition());
                // heads, accounts and names are kept in the same order
                headAdapter.remove(position);
                selectedAccounts.remove(position);
                selectedNames.remove(position);
                // headAdapter was built on selectedHeads, so its remove above also shrinks
                // selectedHeads, which this check reads.
                if (selectedHeads.size() == 0) {
                    headRecycler.setVisibility(View.GONE);
                }
                if (selectedAccounts.size() == 0) {
                    setRightButtonText(R.string.wan_cheng);
                } else {
                    setRightButtonTextStr(String.format("完成(%d)", selectedAccounts.size()));
                }
                // Removing a head always leaves at least one friend unpicked, so select-all is
                // cleared.
                allCheckBox.setChecked(false);
            }
        });

        allCheckLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three lists are emptied first, so either branch starts from no selection.
                selectedHeads.clear();
                selectedAccounts.clear();
                selectedNames.clear();

                // The box state before the click picks the branch: ticked means clear everything,
                // unticked means pick everyone.
                if (allCheckBox.isChecked()) {
                    for (ChatFriendInfo info : friendList) {
                        info.setCheck(false);
                    }
                    setRightButtonText(R.string.wan_cheng);
                    headRecycler.setVisibility(View.GONE);
                    allCheckBox.setChecked(false);
                } else {
                    // Heads are rebuilt in list order with position i, e.g. the third friend gets
                    // position 2, matching its row index.
                    for (int i = 0; i < friendList.size(); i++) {
                        ChatFriendInfo info = friendList.get(i);
                        info.setCheck(true);
                        ChatHeadInfo cHead = new ChatHeadInfo();
                        cHead.setHeadIcon(info.getFriendHead());
                        cHead.setPosition(i);
                        selectedHeads.add(cHead);

                        selectedAccounts.add(info.getFriendAccount());
                        selectedNames.add(info.getFriendName());
                    }
                    setRightButtonTextStr(String.format("完成(%d)", selectedAccounts.size()));
                    headRecycler.setVisibility(View.VISIBLE);
                    allCheckBox.setChecked(true);
                }

                // Both adapters are given their lists again so every row and the head strip
                // redraw.
                friendAdapter.setNewData(friendList);
                headAdapter.setNewData(selectedHeads);
            }
        });

        dismissDialog();
        // The reply arrives in onMessage, which builds the contact list.
        teamPresenter.getNetEaseAddressList(1);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_creat_team);
    }
}
