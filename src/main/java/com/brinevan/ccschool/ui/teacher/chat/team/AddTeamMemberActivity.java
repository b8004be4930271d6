/*
 * Lets the user choose contacts to add to a group and returns their accounts to the caller.
 * `onInitView` reads the existing members and the group id from the intent, then requests the
 * address list. A successful reply in `onMessage` sorts the groups, takes the candidate list of
 * the group whose id matches, drops anyone already a member, and then builds the list and index
 * bar. Row taps toggle each item's check flag and keep `selectedAccounts` in step. "完成" returns
 * the accounts under "accounts" with `RESULT_OK`.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.ui.teacher.chat.adapter.CheckableFriendAdapter;
import com.brinevan.ccschool.ui.view.WaveSideBar;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;
import com.brinevan.ccschool.ui.yx.tool.DataUtil;
import com.brinevan.ccschool.ui.yx.tool.TitleItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddTeamMemberActivity extends MyBasicActivty {

    @BindView(R.id.rv)
    private RecyclerView recyclerView;
    @BindView(R.id.sideBar)
    private WaveSideBar sideBar;

    private TitleItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private CheckableFriendAdapter adapter;

    /**
     * Replaced in `onInitView` by the intent's "friends" list, which is null if that extra is
     * missing; `removeExistingMembers` checks for null.
     */
    private List<ChatFriendInfo> friends = new ArrayList<>();
    //可供选择添加的成员
    private List<ChatFriendInfo> members = new ArrayList<>();
    //所有的通讯录
    private List<ChatGroupInfo> groups = new ArrayList<>();
    //选中的需要添加的成员的account
    private List<String> selectedAccounts = new ArrayList<>();
    /**
     * Group id used to pick which group's friend list becomes the candidates.
     */
    private String classId;

    /**
     * Created in `onInitView` before the address request; its reply arrives in `onMessage` under
     * `R.id.getNetEaseAddressList`.
     */
    private VideoUploadPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_team_member);
    }

    @Override
    protected void onInitView() {

        super.onInitView();

        setTitleBar(true, "添加新成员", true);
        setRightButtonTextStr("完成");
        presenter = (VideoUploadPresenter) createLogic(new VideoUploadPresenter(this));

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected the screen stays open and only shows a prompt.
                if (selectedAccounts.size() == 0){
                    showMessage("请选择新成员！");
                } else {
                    Intent data = new Intent();
                    // The cast holds because `selectedAccounts` is created as an `ArrayList` and
                    // never reassigned.
                    data.putStringArrayListExtra("accounts", (ArrayList<String>) selectedAccounts);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        friends = getIntent().getParcelableArrayListExtra("friends");
        //群组id
        classId = getIntent().getStringExtra("classId");
        dismissDialog();
        presenter.getNetEaseAddressList(1);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling `setResult`, so the caller sees `RESULT_CANCELED` even if rows
        // were checked.
        finish();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);

        if (msg.what == R.id.getNetEaseAddressList) {
            if(handleResult(msg)){
                InfoResult<ChatGroupInfo> result = (InfoResult<ChatGroupInfo>) msg.obj;
                groups = result.getRawListData();
                DataUtil.sortByTeacher(groups);
                // Sorting and filtering run before `initAdapter`, so the decoration and the
                // adapter both receive the final `members` list.
                removeExistingMembers();
                initAdapter();
            }

        }
    }

    //去掉群组中已经存在的成员
    private void removeExistingMembers(){
        // `members` becomes the matching group's own list, so the iterator removals below change
        // that group's list in place. If no group id matches, `members` stays the empty starting
        // list. Each existing friend removes at most one candidate with the same account: friends
        // A and B against candidates A, C and D leave C and D.
        if(groups != null){
            for(ChatGroupInfo groupInfo : groups){
                if (groupInfo.getGroupId().equals(classId)){
                    members = groupInfo.getChatFriendInfos();
                    break;
                }
            }
            if( (members != null) && (friends != null)){
                for(ChatFriendInfo friend : friends){
                    for (Iterator<ChatFriendInfo> iterator = members.iterator(); iterator.hasNext(); ) {
                        ChatFriendInfo member = iterator.next();
                        if (friend.getFriendAccount().equals(member.getFriendAccount())) {
                            iterator.remove();//使用迭代器的删除方法删除
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化Adapter
     */
    public void initAdapter() {

        // The decoration gets the same list the adapter shows, so section headers line up with the
        // rows.
        itemDecoration = new TitleItemDecoration(this, members);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        sideBar.setOnTouchLetterChangeListener(new WaveSideBar
                .OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // A result of -1 means no row starts with that letter, so the list does not
                // scroll.
                int position = adapter.getPositionForLetter(letter.charAt
                        (0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        adapter = new CheckableFriendAdapter(R.layout
                .fragment_address_book_second_item, members);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // The state is read before it is flipped: true means the row was selected and is
                // now being deselected, so its account is removed below.
                final boolean isCheck = AddTeamMemberActivity.this.adapter.getItem(position).isCheck();
                AddTeamMemberActivity.this.adapter.getItem(position).setCheck(!isCheck);
                AddTeamMemberActivity.this.adapter.notifyItemChanged(position);
                if(isCheck){
                    selectedAccounts.remove(AddTeamMemberActivity.this.adapter.getItem(position).getFriendAccount());
                } else {
                    selectedAccounts.add(AddTeamMemberActivity.this.adapter.getItem(position).getFriendAccount());
                }
                // The button shows the count, for example three selected gives "完成(3)"; at zero it
                // goes back to the plain resource text.
                if (selectedAccounts.size() == 0){
                    setRightButtonText(R.string.wan_cheng);
                } else {
                    setRightButtonTextStr(String.format("完成(%d)", selectedAccounts.size()));
                }
            }
        });
    }
}
