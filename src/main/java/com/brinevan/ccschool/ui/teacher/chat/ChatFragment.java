/*
 * Shows the teacher-side messaging screen as two pages in a ViewPager: page 0 is the
 * recent-contacts list and page 1 is the address book. The user's identity type chooses the list
 * type passed to the recent list, and whether the header shows a back button or an add menu. The
 * add menu either starts a class team directly or asks the user to pick a class first. The result
 * comes back through onActivityResult and creates a team. Address-book data is fetched through the
 * presenter when the view is ready and again on each user-info or friend-change event. Each fetch
 * is sorted and pushed into the friend list page.
 */
package com.brinevan.ccschool.ui.teacher.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.chat.adapter.TabFragmentAdapter;
import com.brinevan.ccschool.ui.teacher.chat.team.CreatTeamActivity;
import com.brinevan.ccschool.ui.teacher.chat.team.SelectClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.notification.TNotificationActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.ChatAddPopup;
import com.brinevan.ccschool.ui.yx.helper.SessionHelper;
import com.brinevan.ccschool.ui.yx.helper.StickerAttachment;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;
import com.brinevan.ccschool.ui.yx.tool.DataUtil;
import com.brinevan.ccschool.ui.yx.tool.TeamCreateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息主页 实现了同窗的P2P和群聊
 */
public class ChatFragment extends BasicFragment {

    @BindView(R.id.address_book_lay)
    private View addressBookLay;
    @BindView(R.id.chat_lay)
    private View chatLay;
    @BindView(R.id.address_book_view)
    private View addressBookView;
    @BindView(R.id.line_chat_view)
    private View lineChatView;
    @BindView(R.id.tab_lay)
    private View tabLay;

    @BindView(R.id.add_img)
    private ImageView addImg;
    @BindView(R.id.back_img)
    private ImageView backImg;

    @BindView(R.id.myViewPager)
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private RecentContactsFragment recentFragment;
    private FriendListFragment friendListFragment;

    private ChatAddPopup menuDialog;
    private List<ChatGroupInfo> chatGroups;
    /**
     * Set in onAttach only when the identity type is not "2"; the unread callback checks the same
     * condition before using it.
     */
    private MainBottomTeacherTabActivity mainActivity;

    private VideoUploadPresenter chatListApi;

    /**
     * Replaced in onAttach, which runs before onCreateView, so initView and the callbacks read the
     * logged-in user's info rather than this empty instance.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Passed to the recent-contacts fragment as its "type" argument; 0 for identity types "9" and
     * "0", otherwise 1.
     */
    private int listType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.teacher_fragment_chat, this);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        initView();

        // Registers the same observer instances that onDestroy unregisters; replacing these fields
        // would leave the originals registered.
        registerObservers(true);
    }

    public void initView() {
        AppUtils.setLinearHeightWithStatusBar(tabLay, getActivity());
        chatListApi = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));


        // This check must run before initAdapter at the end of this method, because initAdapter
        // copies listType into the recent fragment's arguments.
        if (userInfo.getUserIdentityType().equals("9") || userInfo.getUserIdentityType().equals("0")) {
            listType = 0;

            backImg.setVisibility(View.GONE);
            addImg.setVisibility(View.VISIBLE);
        } else {
            listType = 1;

            backImg.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.GONE);
        }


        menuDialog = new ChatAddPopup(getActivity(), 0);
        menuDialog.setOnAddItemClickListener(new ChatAddPopup.OnAddItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // Exactly one class goes straight to team creation with that class's name and
                    // id. A null, empty or multi-class list opens the class picker instead. Both
                    // paths share request code 10001, so onActivityResult handles them alike.
                    if (chatGroups != null && chatGroups.size() == 1) {
                        Intent intent = new Intent(getActivity(), CreatTeamActivity.class);
                        intent.putExtra("className", chatGroups.get(0).getGroupName());
                        intent.putExtra("classId", chatGroups.get(0).getGroupId());
                        intent.putExtra("position", 0);
                        startActivityForResult(intent, 10001);
                    } else {
                        startActivityForResult(new Intent(getActivity(), SelectClassActivity.class),
                                10001);
                    }
                } else if (position == 1) {
                    startActivity(new Intent(getActivity(), TNotificationActivity.class));
                }
            }
        });

        // Tab clicks set the page and the underline indicators directly. onPageSelected below
        // repeats the indicator change so that swiping keeps them in step too.
        addressBookLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                addressBookView.setVisibility(View.VISIBLE);
                lineChatView.setVisibility(View.INVISIBLE);
            }
        });

        chatLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                addressBookView.setVisibility(View.INVISIBLE);
                lineChatView.setVisibility(View.VISIBLE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indexes follow the order in which initAdapter adds fragments: 0 is recent
                // contacts, 1 is the friend list.
                switch (position) {
                    case 0:
                        addressBookView.setVisibility(View.INVISIBLE);
                        lineChatView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        addressBookView.setVisibility(View.VISIBLE);
                        lineChatView.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.show(addImg);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        initAdapter();
        // The loading state covers the first address-list request; its answer arrives in onMessage
        // under R.id.getNetEaseAddressList.
        showLoading();
        chatListApi.getNetEaseAddressList(0);
    }

    private Observer<List<NimUserInfo>> userInfoObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> nimUserInfos) {
            // 用户信息有数据变更时，重新查询界面
            chatListApi.getNetEaseAddressList(0);
        }
    };


    private Observer<FriendChangedNotify> friendChangedObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(final FriendChangedNotify notify) {
            chatListApi.getNetEaseAddressList(0);
        }

    };

    public void registerObservers(boolean register) {
        NIMClient.getService(UserServiceObserve.class)
                .observeUserInfoUpdate(userInfoObserver, register);
        NIMClient.getService(FriendServiceObserve.class)
                .observeFriendChangedNotify(friendChangedObserver, register);

    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Handles address-list responses. Every fetch in this fragment passes 0, and every
        // response lands here. The list is stored in chatGroups, which the add menu reads, and it
        // is sorted before the friend page sees it.
        if (msg.what == R.id.getNetEaseAddressList) {
            if (handleResult(msg)) {
                InfoResult mInfoResult = (InfoResult) msg.obj;
                chatGroups = mInfoResult.getRawListData();
                DataUtil.sortByTeacher(chatGroups);
                friendListFragment.updateData(chatGroups);
            }
        }
    }

    public void initAdapter() {

        recentFragment = new RecentContactsFragment();
        RecentContactsCallback callback = new RecentContactsCallback() {
            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Mirrors the onAttach condition: for identity type "2" mainActivity stays null,
                // so the bottom-tab unread tip is never touched.
                if (!userInfo.getUserIdentityType().equals("2")) {
                    mainActivity.setChatTipVisible(unreadCount > 0);
                }

            }

            @Override
            public void onItemClick(RecentContact recent) {
                // 回调函数，以供打开会话窗口时传入定制化参数，或者做其他动作
                switch (recent.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                // 设置自定义消息的摘要消息，展示在最近联系列表的消息缩略栏上
                if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                }
                return null;
            }

            // Looks up the recent message by its uuid in a blocking query. It returns the
            // "content" entry of its remote extension as the tip digest, and null when the message
            // or extension is missing or empty.
            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }

            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }
        };
        recentFragment.setCallback(callback);

        friendListFragment = new FriendListFragment();

        fragments = new ArrayList<>();

        // Only the recent-contacts fragment gets arguments; listType must already be set by
        // initView.
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        recentFragment.setArguments(bundle);

        fragments.add(recentFragment);
        fragments.add(friendListFragment);
        // Child fragment manager ties both pages to this fragment's lifecycle rather than the host
        // activity's.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. A team is created only for request 10001 with
        // non-null data carrying groupName, accounts and classId, and the pager returns to the
        // recent list first.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 10001 && data != null) {
            viewPager.setCurrentItem(0);
            String groupName = data.getStringExtra("groupName");
            ArrayList<String> accounts = data.getStringArrayListExtra("accounts");
            String classId = data.getStringExtra("classId");
            // 创建高级群
            TeamCreateHelper.createAdvancedTeam(getActivity(), accounts, groupName, classId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userInfo = MyDroid.getInstance().getUserInfo();
        if (!userInfo.getUserIdentityType().equals("2")) {
            // The cast requires the host activity to be MainBottomTeacherTabActivity whenever the
            // identity type is not "2".
            mainActivity = (MainBottomTeacherTabActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);

    }
}
