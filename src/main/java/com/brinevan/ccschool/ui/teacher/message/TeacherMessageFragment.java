/*
 * Shows the teacher's message center: a list of message-type rows for one selected class, or for
 * one selected school when the user identity type is "4" or "5". onRootViewReady sets up the
 * adapter, picks the first sorted class or school and asks VideoUploadPresenter for that entry's
 * message-center detail. The reply arrives in onMessage, which stores it in tipInfo, updates the
 * red dots here and on the hosting tab activity, adds a row for unfinished local video uploads and
 * refreshes the list. Tapping a row opens the matching screen with request code 10001, and an OK
 * result from that screen reloads the default selection. Tapping the title opens a picker that
 * reloads the list for another class or school.
 */
package com.brinevan.ccschool.ui.teacher.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageClassTipInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageTipInfo;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.parent.message.InformActivity;
import com.brinevan.ccschool.ui.parent.message.adapter.MessageTipAdapter;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.menu.homework.ThwTabListActivity;
import com.brinevan.ccschool.ui.teacher.menu.notification.TNotificationBoxActivity;
import com.brinevan.ccschool.ui.teacher.message.feedback.HmFeedBackListActivity;
import com.brinevan.ccschool.ui.teacher.message.textbook.TextBookActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Depends on its host being MainBottomTeacherTabActivity (see onAttach) and on presenter results
 * coming back through onMessage.
 */
public class TeacherMessageFragment extends BasicFragment {

    @BindView(R.id.title_txt)
    private TextView titleView;

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    @BindView(R.id.red_tip)
    private View redTip;

    @BindView(R.id.top_bar_lay)
    private RelativeLayout topBarLayout;

    /**
     * Created in initAdapter over tipInfo's item list; onMessage later swaps in new data with
     * setNewData.
     */
    private MessageTipAdapter messageAdapter;

    /**
     * Reused by showSelectMenu on every open; the title click handler clears it first, otherwise
     * entries would pile up across opens.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Filled only by loadDefaultSelection; the picker lists whichever of this list and schoolInfos
     * matches the identity type.
     */
    private List<ClassInfo> classInfos = new ArrayList<>();
    private List<SchoolInfo> schoolInfos = new ArrayList<>();

    /**
     * Set only on the class path and sent as the "classId" extra by most row taps; the school path
     * leaves it at its initial value.
     */
    private String selectedClassId = "";
    private String selectedClassName = "";

    private String selectedSchoolId = "";
    private String selectedSchoolName = "";

    private MainBottomTeacherTabActivity tabActivity;

    /**
     * Latest message-center reply, starting empty so initAdapter has a list to bind before the
     * first reply. Its class-id and school-id lists feed both the red dot and the picker's
     * selected marks.
     */
    private MessageClassTipInfo tipInfo = new MessageClassTipInfo();

    /**
     * Receives the id picked in the menu, under "classId" or "schoolId".
     */
    private KeyValueStore prefsStore;

    /**
     * Registered in onRootViewReady. Its getMessageCenterDetail(classId, schoolId) calls pass "0"
     * for whichever id is unused, and results return as R.id.getMessageCenterDetail messages.
     */
    private VideoUploadPresenter presenter;

    // 适配器初始化
    private void initAdapter() {

        // Must run before loadDefaultSelection so that messageAdapter exists when the reply
        // reaches onMessage.
        recyclerView.setLayoutManager(new LinearLayoutManager(this
                .getActivity()));

        // Starts on the empty list of the initial tipInfo. onMessage replaces tipInfo with a new
        // object, so it pushes the new items with setNewData rather than relying on this
        // reference.
        messageAdapter = new MessageTipAdapter(R.layout.fragment_message_item,
                tipInfo.getItems());
        messageAdapter.bindToRecyclerView(recyclerView);
        // Shown while the item list is empty, for example before the first reply.
        messageAdapter.setEmptyView(R.layout.layout_no_message_view);

        recyclerView.setAdapter(messageAdapter);

        // Routes by the row's message type id to a detail screen. Every case uses request code
        // 10001 so onActivityResult can refresh when the screen returns RESULT_OK. Unlisted type
        // ids do nothing.
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {

            Intent intent = null;
            // Type 99 is the row that onMessage builds locally from LocalUploadDao.
            switch (messageAdapter.getItem(position).getMessageTypeId()) {
                case 1: // 系统通知
                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            InformListActivity.class);
                    intent.putExtra("classId", selectedClassId);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 2: // 班级通知
                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            TNotificationBoxActivity.class);
                    intent.putExtra("classId", selectedClassId);
                    intent.putExtra("from", 0);
                    startActivityForResult(intent,
                            10001);
                    break;

                case 11: // 互动作业
                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            ThwTabListActivity.class);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 12: // 请假
                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            TLeaveActivity.class);
                    intent.putExtra("classId", selectedClassId);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 13: // 通知
                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            InformActivity.class);
                    intent.putExtra("from", 13);
                    intent.putExtra("classId", selectedClassId);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 16: // 智能信投

                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            TeacherZnxtHistoryActivity.class);
                    // Cases 16 and 17 are the only ones that send the school id.
                    intent.putExtra("schoolId", selectedSchoolId);
                    intent.putExtra("classId", selectedClassId);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 17: // 校所反馈

                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            HmFeedBackListActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("schoolId", selectedSchoolId);
                    intent.putExtra("schoolName", selectedSchoolName);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 20: // 教材包

                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            TextBookActivity.class);
                    intent.putExtra("classId", selectedClassId);
                    startActivityForResult(intent,
                            10001);
                    break;
                case 99: // 视频上传失败

                    // UploadVideoErrorActivity sets RESULT_OK when closed by back, by the
                    // title-bar button or by an emptied list, so returning from it triggers a
                    // reload.
                    intent = new Intent(
                            TeacherMessageFragment.this.getActivity(),
                            UploadVideoErrorActivity.class);
                    startActivityForResult(intent,
                            10001);
                    break;
            }
        });
    }

    /**
     * Builds a bottom-sheet picker from schoolInfos for identity type "4" or "5", and from
     * classInfos otherwise, so loadDefaultSelection must have filled those lists first. Picking an
     * entry stores its id, retitles the view and requests fresh detail, whose reply lands in
     * onMessage.
     */
    public void showSelectMenu(String identityType) {
        final BottomMenuFragment mMenuDialogFragment = new BottomMenuFragment();

        if (identityType.equals("4") || identityType.equals("5")) {

            for (SchoolInfo item : schoolInfos) {
                MenuItem menuItem = new MenuItem();
                // Marked selected when its id is in tipInfo's school-id list, the same list
                // onMessage uses for the red dot. For example, with the list ["s2"], item s2 gets
                // true and breaks, while item s1 gets false. With an empty list, setSelected is
                // never called.
                for (String schoolId : tipInfo.getSchoolId()) {

                    if (item.getSchoolId().equals(schoolId)) {
                        menuItem.setSelected(true);
                        break;
                    } else {
                        menuItem.setSelected(false);
                    }
                }
                menuItem.setSubtitle(item.getSchoolName());
                // The tag carries the id back to the click handler, which reads it with getTag.
                menuItem.setTag(item.getSchoolId());

                menuItem.setListener(new MenuItemClickListener(
                        mMenuDialogFragment, menuItem) {
                    @Override
                    public void onMenuItemClick(View clickedView, MenuItem item) {

                        // 记录当前选择学校名称和Id
                        selectedSchoolId = item.getTag();
                        selectedSchoolName = item.getSubtitle();
                        prefsStore.putString("schoolId", selectedSchoolId);
                        titleView.setText(selectedSchoolName);

                        showLoading();
                        presenter.getMessageCenterDetail(
                                "0", selectedSchoolId);
                    }
                });
                menuItems.add(menuItem);
            }
        } else {
            for (ClassInfo item : classInfos) {
                MenuItem menuItem = new MenuItem();
                // Same marking as the school branch, checked against tipInfo's class-id list.
                for (String classId : tipInfo.getClassId()) {

                    if (item.getClassId().equals(classId)) {
                        menuItem.setSelected(true);
                        break;
                    } else {
                        menuItem.setSelected(false);
                    }
                }
                menuItem.setSubtitle(item.getClassName());
                menuItem.setTag(item.getClassId());

                menuItem.setListener(new MenuItemClickListener(
                        mMenuDialogFragment, menuItem) {
                    @Override
                    public void onMenuItemClick(View clickedView, MenuItem item) {

                        // 记录当前选择班级名称和Id
                        selectedClassId = item.getTag();
                        prefsStore.putString("classId", selectedClassId);
                        selectedClassName = item.getSubtitle();

                        titleView.setText(item.getSubtitle());

                        showLoading();
                        presenter.getMessageCenterDetail(
                                selectedClassId, "0");
                    }
                });
                menuItems.add(menuItem);
            }
        }

        // Relies on the title click handler having cleared menuItems; calling this directly
        // appends to whatever is left.
        mMenuDialogFragment.setMenuItems(menuItems);
        mMenuDialogFragment.show(
                TeacherMessageFragment.this.getActivity().getFragmentManager(), "MessageFragment");
    }

    /**
     * Resets the selection to the first entry of AppUtils' sorted school or class list and
     * requests its detail, which onMessage handles. Also runs from reloadSelection and after any
     * OK result with code 10001, so an entry picked in the menu is replaced by the first one
     * again.
     */
    public void loadDefaultSelection() {
        showLoading();

        // Identity type "4" or "5" selects the school path here, in showSelectMenu and in
        // onMessage; the three checks must stay in step.
        if (MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("4") || MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("5")) {

            schoolInfos = AppUtils.getSortedSchoolList();
            selectedSchoolId = schoolInfos.get(0).getSchoolId();
            selectedSchoolName = schoolInfos.get(0).getSchoolName();
            titleView.setText(selectedSchoolName);
            presenter.getMessageCenterDetail("0",
                    selectedSchoolId);
        } else {
            classInfos = AppUtils.getSortedClassList();
            selectedClassId = classInfos.get(0).getClassId();
            selectedClassName = classInfos.get(0).getClassName();
            titleView.setText(selectedClassName);
            presenter.getMessageCenterDetail(selectedClassId,
                    "0");
        }
    }

    /**
     * Order matters: the presenter and store must exist before any handler uses them, and
     * initAdapter must create messageAdapter before loadDefaultSelection's reply can reach
     * onMessage.
     */
    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);

        AppUtils.setLinearHeightWithStatusBar(topBarLayout, this.getActivity());
        presenter = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));
        prefsStore = new KeyValueStore();

        // 初始化适配器
        initAdapter();
        // 获加载默认班级
        loadDefaultSelection();

        // 班级选择菜单
        titleView.setOnClickListener(v -> {
            menuItems.clear();
            showSelectMenu(MyDroid.getInstance().getUserInfo().getUserIdentityType());
        });
    }

    /**
     * Public alias that reruns loadDefaultSelection.
     */
    public void reloadSelection() {
        loadDefaultSelection();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);

        // Only the message-center reply is handled here; other messages reach only the superclass.
        if (message.what == R.id.getMessageCenterDetail) {
            // The cast assumes message.obj is an InfoResult carrying a MessageClassTipInfo.
            tipInfo = (MessageClassTipInfo) ((InfoResult) message.obj)
                    .getData();

            boolean isInstitution = false;

            if (MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("4") || MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("5")) {
                isInstitution = true;
            }

            // A non-empty id list means some school or class has unread messages. Only the empty
            // case touches the tab activity, hiding its message tip; the non-empty case leaves
            // that tip as it was.
            if (isInstitution) {
                if (tipInfo.getSchoolId().size() > 0) {
                    //有未读消息
                    redTip.setVisibility(View.VISIBLE);
                } else {
                    tabActivity.setMessageTipVisible(false);
                    redTip.setVisibility(View.GONE);
                }
            } else {
                if (tipInfo.getClassId().size() > 0) {
                    //有未读消息
                    redTip.setVisibility(View.VISIBLE);
                } else {
                    tabActivity.setMessageTipVisible(false);
                    redTip.setVisibility(View.GONE);
                }
            }

            // A hasClassDynamic value of 1 shows the tab activity's class tip; any other value
            // hides it.
            if (tipInfo.getHasClassDynamic() == 1) {
                tabActivity.setClassTipVisible(true);
            } else {
                tabActivity.setClassTipVisible(false);
            }

            // Rows with progress above 99 count as finished and are dropped. For example, stored
            // uploads at 40, 100 and 0 leave two, which gives a row with unread count 2.
            List<LocalUploadInfo> infolist = LocalUploadDao.queryAll();

            if (infolist.size() > 0) {
                Iterator<LocalUploadInfo> it = infolist.iterator();
                while (it.hasNext()) {
                    LocalUploadInfo item = it.next();
                    if (item.getProgress() > 99) {
                        it.remove();
                    }
                }

                if (infolist.size() > 0) {
                    // This local tipInfo shadows the field; the field is reached below through
                    // this.tipInfo.
                    MessageTipInfo tipInfo = new MessageTipInfo();
                    tipInfo.setLastContent("您有" + infolist.size() + "条视频上传失败，请点击查看！");
                    tipInfo.setMessageTypeNme("视频上传列表");
                    tipInfo.setLastDate((new SimpleDateFormat("yyyy/MM/dd HH:mm"))
                            .format(new Date()));
                    // Type 99 sends taps to UploadVideoErrorActivity in initAdapter's click
                    // handler.
                    tipInfo.setMessageTypeId(99);
                    tipInfo.setUnReadCount(infolist.size());

                    // Both branches put the upload row first in the list.
                    if (this.tipInfo.getItems().size() == 0) {
                        this.tipInfo.getItems().add(tipInfo);
                    } else {
                        this.tipInfo.getItems().add(0, tipInfo);
                    }
                }
            } else {
                // With no stored uploads at all, identity type "3" is moved to the menu tab and
                // the host's message layout is hidden.
                if (MyDroid.getInstance().getUserInfo().getUserIdentityType().equals("3")) {
                    tabActivity.selectMenuTab();
                    tabActivity.setMessageLayVisible(false);
                }
            }
            // Pushes the possibly extended items into the adapter; this is needed because tipInfo
            // is a new object after each reply.
            messageAdapter.setNewData(this.tipInfo.getItems());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Only OK results with code 10001, the code every row tap uses, trigger a reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:

                    loadDefaultSelection();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host activity; onMessage needs this
        // reference for the tab tips.
        tabActivity = (MainBottomTeacherTabActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.teacher_fragment_message,
                this);
    }

}
