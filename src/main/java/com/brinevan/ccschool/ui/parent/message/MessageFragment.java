/*
 * Shows the parent's message center for one selected class: a list of tip rows fetched from the
 * server, plus local rows for failed video uploads and for the chat inbox. onRootViewReady wires
 * the views, picks the first sorted class and requests the message-center detail. The reply
 * arrives in onMessage, which replaces the list, prepends the upload-failure row and then the chat
 * row, and starts observing recent contacts so the chat row stays current. Tapping a row opens the
 * matching screen, and an OK result reloads the first class; switching class through the title
 * menu or student through the head image refetches the same way. Scanning a QR code leads through
 * the getScoreCardInfo and useScoreCard replies to the score-card screens, while classId,
 * className, classTipInfo and hasRecentItem are the state these paths share and rewrite.
 */
package com.brinevan.ccschool.ui.parent.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.msg.CardInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageClassTipInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageTipInfo;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.parent.SelectStudentActivity;
import com.brinevan.ccschool.ui.parent.circle.PhotoAlbumActivity;
import com.brinevan.ccschool.ui.parent.menu.assessment.AssessmentActivity;
import com.brinevan.ccschool.ui.parent.menu.board.MessageBoardActivity;
import com.brinevan.ccschool.ui.parent.menu.chat.ChatActivity;
import com.brinevan.ccschool.ui.parent.menu.homework.PhwListActivity;
import com.brinevan.ccschool.ui.parent.menu.report.ReportCardActivity;
import com.brinevan.ccschool.ui.parent.message.adapter.MessageTipAdapter;
import com.brinevan.ccschool.ui.parent.message.capture.BindScoreSuccessActivity;
import com.brinevan.ccschool.ui.parent.message.capture.EasyCaptureActivity;
import com.brinevan.ccschool.ui.parent.message.capture.SelectScoreStuActivity;
import com.brinevan.ccschool.ui.parent.message.capture.UsedScoreCardActivity;
import com.brinevan.ccschool.ui.parent.message.coupons.CouponsActivity;
import com.brinevan.ccschool.ui.parent.message.hd.CCActivity;
import com.brinevan.ccschool.ui.teacher.message.UploadVideoErrorActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.yx.helper.StickerAttachment;
import com.brinevan.ccschool.ui.yx.tool.ChatLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 消息模块
 */
public class MessageFragment extends BasicFragment {
    /**
     * Request code for every screen opened from a list row; an OK result refetches the message
     * center for the first sorted class.
     */
    private static final int REQUEST_CODE_COMMAND_TIP = 10001;

    /**
     * Request code for the student picker; an OK result reloads the head image, the class list,
     * the chat login and the host activity's data.
     */
    private static final int REQUEST_CODE_CHANGE_STUDENT_TIP = 10021;

    @BindView(R.id.top_bar_lay)
    private RelativeLayout topBarLayout;

    @BindView(R.id.head_img)
    private ImageView headImage;

    @BindView(R.id.title_txt)
    private TextView titleText;

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Tapping opens the QR scanner with request code 1, which onActivityResult matches by its
     * literal value.
     */
    @BindView(R.id.scan_lay)
    private View scanLayout;

    /**
     * Shown when the server reports at least one class with tips, hidden otherwise.
     */
    @BindView(R.id.red_tip)
    private View redTip;

    /**
     * Host activity set in onAttach; used to toggle its tab tips and to reload its data after a
     * student change.
     */
    private MainBottomTabActivity mainActivity;

    /**
     * Items for the class picker; the title click clears it before showClassMenu refills it, so
     * reopening the menu does not duplicate entries.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private MessageTipAdapter messageAdapter;

    /**
     * Classes from AppUtils.getSortedClassList; index 0 becomes the selection after every reload.
     */
    private List<ClassInfo> classList = new ArrayList<>();

    /**
     * Currently shown class, passed as extras to row screens and to getMessageCenterDetail; both
     * stay empty when no class exists, and the first request is still sent with that empty id.
     */
    private String classId = "", className = "";

    /**
     * Created in initClassViews; the class menu writes the chosen classId into it.
     */
    private KeyValueStore prefs;

    /**
     * Latest server reply; its items list backs the adapter and its class-id list marks which
     * classes have tips.
     */
    private MessageClassTipInfo classTipInfo = new MessageClassTipInfo();

    /**
     * Presenter for getMessageCenterDetail, created in initClassViews, so it is null until
     * onRootViewReady has run.
     */
    private VideoUploadPresenter messageApi;

    /**
     * Presenter for the score-card requests, created in onRootViewReady.
     */
    private ParentRequester cardPresenter;

    /**
     * Text after cardKey= in the last scanned code, kept so the direct useScoreCard call and
     * SelectScoreStuActivity can reuse it.
     */
    private String cardKey;

    /**
     * Card details from getScoreCardInfo, later updated with the score returned by useScoreCard
     * before being passed on.
     */
    private CardInfo cardInfo;

    /**
     * Sub-students of the logged-in user, read when card info arrives; its size decides whether
     * the user must pick a student.
     */
    private List<StudentInfo> studentList;

    /**
     * True when the first list row is the chat row inserted by loadRecentContacts or the observer;
     * the observer relies on it to update row 0 instead of inserting a second chat row.
     */
    private boolean hasRecentItem;

    /**
     * Creates the presenter before anything can call getMessageCenterDetail, selects the first
     * sorted class, and sets up the class-menu and student-picker clicks; onRootViewReady calls
     * this before initAdapter and the first request.
     */
    private void initClassViews() {
        messageApi = createLogic(new VideoUploadPresenter(this));
        classList = AppUtils.getSortedClassList();
        if (classList != null && classList.size() > 0) {
            titleText.setText(classList.get(0).getClassName());
            classId = classList.get(0).getClassId();
            className = classList.get(0).getClassName();
        }
        // Clearing first is what keeps showClassMenu from appending to the previous menu's items.
        titleText.setOnClickListener(v -> {
            menuItems.clear();
            showClassMenu();
        });
        prefs = new KeyValueStore();
        headImage.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), SelectStudentActivity.class), REQUEST_CODE_CHANGE_STUDENT_TIP));
    }

    /**
     * Binds the adapter to the current classTipInfo items and routes row taps by message type id
     * to the matching screen.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new MessageTipAdapter(R.layout.fragment_message_item,
                classTipInfo.getItems());
        messageAdapter.bindToRecyclerView(recyclerView);
        // Shown while the list has no rows, for example when the server returns no tips and no
        // upload or chat row is added.
        messageAdapter.setEmptyView(R.layout.layout_no_message_view);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageTipInfo messageTipInfo = messageAdapter.getItem(position);
            Intent intent;
            // Ids 99 and 100 are the local upload-failure and chat rows built in this class; other
            // ids come from the server, and an unknown id does nothing. Every screen uses
            // REQUEST_CODE_COMMAND_TIP, so returning with OK refreshes the list.
            switch (messageTipInfo.getMessageTypeId()) {
                case 1:
                    intent = new Intent(getActivity(), MessageBoardActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 2:
                    intent = new Intent(getActivity(), NoticeActivity.class);
                    intent.putExtra("classId", classId);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 3:
                    intent = new Intent(getActivity(), InformActivity.class);
                    intent.putExtra("from", 3);
                    intent.putExtra("classId", classId);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 4:
                    intent = new Intent(getActivity(), AssessmentActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 5:
                    startActivityForResult(new Intent(getActivity(), PhwListActivity.class),
                            REQUEST_CODE_COMMAND_TIP);
                    break;
                case 6:
                    startActivityForResult(new Intent(getActivity(), ReportCardActivity.class),
                            REQUEST_CODE_COMMAND_TIP);
                    break;
                case 7:
                    intent = new Intent(getActivity(), InformActivity.class);
                    intent.putExtra("from", 7);
                    intent.putExtra("classId", classId);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 8:
                    intent = new Intent(getActivity(), LeaveMessageActivity.class);
                    intent.putExtra("classId", classId);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 9:
                    intent = new Intent(getActivity(), PhotoAlbumActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 14:
                    intent = new Intent(getActivity(), HmFeedBackMsgActivity.class);
                    intent.putExtra("classId", classId);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 15:
                    intent = new Intent(getActivity(), UrgeTipActivity.class);
                    intent.putExtra("classId", classId);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 21:
                    intent = new Intent(getActivity(), CCActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 22:
                    intent = new Intent(getActivity(), CouponsActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 99:
                    intent = new Intent(getActivity(), UploadVideoErrorActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                case 100:
                    intent = new Intent(getActivity(), ChatActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_COMMAND_TIP);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Builds one menu item per class; picking one stores its id in prefs under classId and
     * refetches the message center for it.
     */
    public void showClassMenu() {
        BottomMenuFragment menuFragment = new BottomMenuFragment();
        for (ClassInfo classInfo : classList) {
            MenuItem menuItem = new MenuItem();
            // Marks the item selected when its class appears in the server's class-id list; the
            // break stops at the first match so a later mismatch cannot clear it. With an empty
            // list setSelected is never called and the item keeps its default.
            for (String tipClassId : classTipInfo.getClassId()) {
                if (classInfo.getClassId().equals(tipClassId)) {
                    menuItem.setSelected(true);
                    break;
                } else {
                    menuItem.setSelected(false);
                }
            }
            menuItem.setSubtitle(classInfo.getClassName());
            menuItem.setTag(classInfo.getClassId());
            menuItem.setListener(new MenuItemClickListener(menuFragment, menuItem) {

                @Override
                public void onMenuItemClick(View v, MenuItem item) {
                    // The tag holds the class id set below, and the subtitle holds the class name.
                    classId = item.getTag();
                    className = item.getSubtitle();
                    titleText.setText(item.getSubtitle());
                    prefs.putString("classId", classId);
                    showLoading();
                    messageApi.getMessageCenterDetail(classId, "0");
                }
            });
            menuItems.add(menuItem);
        }
        menuFragment.setMenuItems(menuItems);
        menuFragment.show(getActivity().getFragmentManager(), "MessageFragment");
    }

    /**
     * Loads the head image, then runs initClassViews before the first request because it creates
     * messageApi and sets classId; initAdapter must also precede the request so the reply has an
     * adapter to fill.
     */
    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        AppUtils.setLinearHeightWithStatusBar(topBarLayout, getActivity());
        cardPresenter = createLogic(new ParentRequester(this));
        StudentInfo studentInfo = AppUtils.getParentStudent();
        AppUtils.loadHeadImage(getActivity(), studentInfo.getStudentHeadicon(), headImage);
        initClassViews();
        initAdapter();
        showLoading();
        messageApi.getMessageCenterDetail(classId, "0");
        scanLayout.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), EasyCaptureActivity.class), 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_message, this);
    }

    /**
     * Stops the recent-contact observer that onMessage registers after each successful reply.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        registerRecentContactObserver(false);
    }

    /**
     * Keeps the chat row in step with the messaging SDK: it rebuilds the preview text from the
     * newest contact and the total unread count, then updates row 0 or inserts a chat row at the
     * top when none exists. An empty list changes nothing.
     */
    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            String lastContent;
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (messages.size() > 0) {
                RecentContact recentContact = messages.get(0);
                lastContent = buildRecentContactText(unreadNum, messages);
                // Comparing the text first skips a redraw when the preview is unchanged; the
                // unread count and date are refreshed only together with a text change.
                if (hasRecentItem) {
                    if (!messageAdapter.getData().get(0).getLastContent().equals(lastContent)) {
                        messageAdapter.getData().get(0).setLastContent(lastContent);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                        messageAdapter.getData().get(0).setLastDate(sdf.format(recentContact.getTime()));
                        messageAdapter.getData().get(0).setUnReadCount(unreadNum);
                        messageAdapter.notifyItemChanged(0);
                    }
                } else {
                    MessageTipInfo messageTipInfo = new MessageTipInfo();
                    messageTipInfo.setLastContent(lastContent);
                    messageTipInfo.setMessageTypeNme("C聊");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    messageTipInfo.setLastDate(sdf.format(recentContact.getTime()));
                    messageTipInfo.setMessageTypeId(100);
                    messageTipInfo.setUnReadCount(unreadNum);
                    // Inserting at index 0 keeps the chat row first, which the update branch above
                    // assumes.
                    messageAdapter.getData().add(0, messageTipInfo);
                    messageAdapter.notifyDataSetChanged();
                    hasRecentItem = true;
                }
            }
        }
    };

    /**
     * 构造最近联系人的内容文字
     *
     * @param unreadNum 未读消息数
     * @param messages  最近联系人列表
     * @return 最近联系人的内容文字
     */
    public String buildRecentContactText(int unreadNum, List<RecentContact> messages) {
        // Only the first contact is used. For a text message with 3 unread, nick N and content hi,
        // the result is [3条]N：hi; a sticker replaces the content with [贴图]; with 0 unread the [n条]
        // prefix is dropped, and an empty nick drops the name and colon.
        String displayContent = "";
        MsgAttachment attachment;
        // A null first entry yields an empty string; get(0) on an empty list would throw, so both
        // callers check the size first.
        if (messages.get(0) != null) {
            attachment = messages.get(0).getAttachment();
        } else {
            return "";
        }
        RecentContact recent = messages.get(0);
        // Sticker messages show a fixed label instead of getContent.
        if (attachment instanceof StickerAttachment) {
            if (unreadNum > 0) {
                if (TextUtils.isEmpty(recent.getFromNick())) {
                    displayContent = "[" + unreadNum + "条][贴图]";
                } else {
                    displayContent = "[" + unreadNum + "条]" + recent.getFromNick() + "：[贴图]";
                }
            } else {
                if (TextUtils.isEmpty(recent.getFromNick())) {
                    displayContent = "[贴图]";
                } else {
                    displayContent = recent.getFromNick() + "：[贴图]";
                }
            }

        } else {
            if (unreadNum > 0) {
                if (TextUtils.isEmpty(recent.getFromNick())) {
                    displayContent = "[" + unreadNum + "条]" + recent.getContent();
                } else {
                    displayContent = "[" + unreadNum + "条]" + recent.getFromNick() + "：" + recent.getContent();
                }
            } else {
                if (TextUtils.isEmpty(recent.getFromNick())) {
                    displayContent = recent.getContent();
                } else {
                    displayContent = recent.getFromNick() + "：" + recent.getContent();
                }
            }
        }
        return displayContent;
    }

    /**
     * Refreshes the head image for the current parent student, then selects the first sorted class
     * and refetches; with no classes only the head image changes.
     */
    public void reloadClassData() {
        StudentInfo studentInfo = AppUtils.getParentStudent();
        AppUtils.loadHeadImage(getActivity(), studentInfo.getStudentHeadicon(), headImage);
        classList = AppUtils.getSortedClassList();
        if (classList != null && classList.size() > 0) {
            classId = classList.get(0).getClassId();
            className = classList.get(0).getClassName();
            titleText.setText(className);
            showLoading();
            messageApi.getMessageCenterDetail(classId, "0");
        }
    }

    /**
     * 加载最近联系人
     */
    public void loadRecentContacts(List<RecentContact> messages) {
        // Inserts the chat row at position 0, built the same way as in the observer, and sets
        // hasRecentItem to false when there are no contacts so the observer inserts a row later
        // instead of updating one.
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (messages.size() > 0) {
            hasRecentItem = true;
            RecentContact recentContact = messages.get(0);
            MessageTipInfo messageTipInfo = new MessageTipInfo();
            messageTipInfo.setLastContent(buildRecentContactText(unreadNum, messages));
            messageTipInfo.setMessageTypeNme("C聊");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            messageTipInfo.setLastDate(sdf.format(recentContact.getTime()));
            messageTipInfo.setMessageTypeId(100);
            messageTipInfo.setUnReadCount(unreadNum);
            classTipInfo.getItems().add(0, messageTipInfo);
            messageAdapter.notifyDataSetChanged();
        } else {
            hasRecentItem = false;
        }
    }

    /**
     * Passing false unregisters; onMessage registers after every successful detail reply and
     * onDestroy unregisters.
     */
    public void registerRecentContactObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
    }

    /**
     * Counts locally stored uploads whose progress is 99 or below, since anything over 99 counts
     * as done, and if any remain prepends a row with type id 99 showing that count as unread and
     * the current time. Example: stored uploads at 100, 40 and 0 give a row reporting 2.
     */
    public void addUploadFailureTip() {
        List<LocalUploadInfo> localUploadInfos = LocalUploadDao.queryAll();
        if (localUploadInfos.size() > 0) {
            Iterator<LocalUploadInfo> iterator = localUploadInfos.iterator();
            while (iterator.hasNext()) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // filtering.
                if (iterator.next().getProgress() > 99) {
                    iterator.remove();
                }
            }
            if (localUploadInfos.size() > 0) {
                MessageTipInfo messageTipInfo = new MessageTipInfo();
                messageTipInfo.setLastContent("您有" + localUploadInfos.size() + "条视频上传失败，请点击查看！");
                messageTipInfo.setMessageTypeNme("视频上传列表");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                messageTipInfo.setLastDate(sdf.format(new Date()));
                messageTipInfo.setMessageTypeId(99);
                messageTipInfo.setUnReadCount(localUploadInfos.size());
                classTipInfo.getItems().add(0, messageTipInfo);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches presenter replies by message id; each branch runs only when handleResult returns
     * true.
     */
    @Override
    public void onMessage(Message msg) {
        Intent intent;
        super.onMessage(msg);
        InfoResult infoResult;
        switch (msg.what) {
            case R.id.getMessageCenterDetail:
                if (handleResult(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    classTipInfo = (MessageClassTipInfo) infoResult.getData();
                    // A non-empty class-id list means some class has tips and shows the red dot;
                    // an empty one also clears the host's message tab tip, which the visible
                    // branch leaves untouched.
                    if (classTipInfo.getClassId().size() > 0) {
                        redTip.setVisibility(View.VISIBLE);
                    } else {
                        mainActivity.setMessageTipVisible(false);
                        redTip.setVisibility(View.GONE);
                    }
                    if (classTipInfo.getHasClassDynamic() == 1) {
                        mainActivity.setClassTipVisible(true);
                    } else {
                        mainActivity.setClassTipVisible(false);
                    }
                    // Order matters: the server items replace the list, the upload row is
                    // prepended, then the chat row goes in front of it, so the chat row ends up at
                    // index 0 as the observer expects.
                    messageAdapter.setNewData(classTipInfo.getItems());
                    addUploadFailureTip();
                    loadRecentContacts(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
                    registerRecentContactObserver(true);
                }
                break;
            // A card with used flag 1 opens the used-card screen; otherwise more than one
            // sub-student goes to a picker carrying the card and key, and a single student binds
            // the card directly with useScoreCard.
            case R.id.getScoreCardInfo:
                if (handleResult(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    studentList = MyDroid.getInstance().getUserInfo().getSubStudentList();
                    cardInfo = (CardInfo) infoResult.getData();
                    if (cardInfo.getUsedFlag() == 1) {
                        startActivity(new Intent(getActivity(), UsedScoreCardActivity.class));
                    } else {
                        if (studentList.size() > 1) {
                            intent = new Intent(getActivity(), SelectScoreStuActivity.class);
                            intent.putExtra("cardInfo", cardInfo);
                            intent.putExtra("cardId", cardKey);
                            startActivity(intent);
                        } else {
                            showLoading();
                            cardPresenter.useScoreCard(cardKey, studentList.get(0).getStudentId());
                        }
                    }
                }
                break;
            // The reply data is the student's new total score, stored on cardInfo before the
            // success screen opens with the first sub-student, the one bound in the direct path.
            case R.id.useScoreCard:
                if (handleResult(msg)) {
                    infoResult = (InfoResult) msg.obj;
                    String num = (String) infoResult.getData();
                    cardInfo.setStuTotalScore(num);
                    intent = new Intent(getActivity(), BindScoreSuccessActivity.class);
                    intent.putExtra("cardInfo", cardInfo);
                    intent.putExtra("studentInfo", (Parcelable) studentList.get(0));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK is handled; any other result changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Returning from a row screen resets to the first class and refetches, without
                // showing the loading view.
                case REQUEST_CODE_COMMAND_TIP:
                    classList = AppUtils.getSortedClassList();
                    if (classList != null && classList.size() > 0) {
                        classId = classList.get(0).getClassId();
                        className = classList.get(0).getClassName();
                        titleText.setText(className);
                        messageApi.getMessageCenterDetail(classId, "0");
                    }
                    break;
                // The scan result must contain CCScoreCard, and the key is everything after
                // cardKey=, since the offset of 8 skips that marker. Example: a code ending in
                // CCScoreCard?cardKey=K1 gives K1. A missing or empty result shows a toast.
                case 1:
                    if (data != null) {
                        String urlString = data.getStringExtra("SCAN_RESULT");
                        if (TextUtils.isEmpty(urlString)) {
                            Toast.makeText(getActivity(), "暂未识别出二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (urlString.contains("CCScoreCard")) {
                                cardKey = urlString.substring(urlString.indexOf("cardKey=") + 8);
                                showLoading();
                                cardPresenter.getScoreCardInfo(cardKey);
                            } else {
                                Toast.makeText(getActivity(), "无效二维码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "无效二维码", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // After a student change, reloads the head image and the first class, logs the
                // chat client in again for the current user, and asks the host to reload its data.
                case REQUEST_CODE_CHANGE_STUDENT_TIP:
                    StudentInfo studentInfo = AppUtils.getParentStudent();
                    AppUtils.loadHeadImage(getActivity(), studentInfo.getStudentHeadicon(), headImage);
                    classList = AppUtils.getSortedClassList();
                    if (classList != null && classList.size() > 0) {
                        classId = classList.get(0).getClassId();
                        className = classList.get(0).getClassName();
                        titleText.setText(className);
                        messageApi.getMessageCenterDetail(classId, "0");
                    }
                    ChatLogin.yxLogin(getActivity(), false, MyDroid.getInstance().getUserInfo());
                    mainActivity.loadPresenterData();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The host must be MainBottomTabActivity; any other host makes this cast throw a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainBottomTabActivity) context;
    }

}
