/*
 * Shows the address book as an expandable list in which each class group heads its friends.
 * updateData receives the sorted groups from the parent chat screen. It rebuilds the group/friend
 * hierarchy and hands it to the adapter, opening the first group. Tapping a friend starts a
 * one-to-one chat, and a child click on a row dials that friend's phone.
 */
package com.brinevan.ccschool.ui.teacher.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.teacher.chat.adapter.AddressBookAdapter;
import com.brinevan.ccschool.ui.yx.helper.SessionHelper;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录-好友列表
 */

public class FriendListFragment extends BasicFragment {

    @BindView(R.id.recycler_view)
    private RecyclerView recyclerView;

    private AddressBookAdapter friendAdapter;

    private List<ChatGroupInfo> groupList = new ArrayList<>();
    private ArrayList<MultiItemEntity> expandedItems = new ArrayList<>();

    /**
     * Returns only the group headers; friends are attached as sub-items and appear in the flat
     * list when a group is expanded.
     */
    public ArrayList<MultiItemEntity> buildExpandableItems() {


        ArrayList<MultiItemEntity> mList = new ArrayList<>();

        for (ChatGroupInfo chatGroupInfo : groupList) {

            if (chatGroupInfo.getSubItems() != null) {
                // Clearing before re-adding keeps repeated refreshes from duplicating friends
                // under a reused group object.
                chatGroupInfo.getSubItems().clear();
            }

            chatGroupInfo.setExpanded(false);

            for (ChatFriendInfo chatFriendInfo : chatGroupInfo.getChatFriendInfos()) {
                chatGroupInfo.addSubItem(chatFriendInfo);
            }

            mList.add(chatGroupInfo);
        }


        return mList;
    }

    public void updateData(List<ChatGroupInfo> chatGroupInfos) {
        groupList = chatGroupInfos;
        // A null or empty list replaces groupList but leaves the adapter showing its previous
        // items.
        if (chatGroupInfos != null && chatGroupInfos.size() > 0) {
            expandedItems = buildExpandableItems();
            if (friendAdapter != null) {
                friendAdapter.setNewData(expandedItems);
                friendAdapter.expand(0);
            } else {
                initAdapter();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_address_book, this);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);


        initAdapter();

    }

    public void initAdapter() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        friendAdapter = new AddressBookAdapter(expandedItems);
        friendAdapter.setOnFriendClickListener((view, position) -> {
            // Position indexes the adapter's flat data, which mixes group headers and expanded
            // friends; the cast expects a friend row here.
            String friendAccount = ((ChatFriendInfo) friendAdapter.getData().get(position)).getFriendAccount();
            SessionHelper.startP2PSession(getActivity(), friendAccount);
        });
        friendAdapter.bindToRecyclerView(recyclerView);
        friendAdapter.setEmptyView(R.layout.layout_chat_friend_empty_view);
        recyclerView.setAdapter(friendAdapter);

        friendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ChatFriendInfo friendInfo = (ChatFriendInfo) friendAdapter.getData().get(position);
            AppUtils.callPhone(getActivity(), friendInfo.getFriendTel());
        });

        // Opens the first group so its friends are visible without a tap.
        friendAdapter.expand(0);
    }
}
