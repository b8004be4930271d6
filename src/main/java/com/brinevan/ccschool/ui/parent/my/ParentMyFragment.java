/*
 * Shows the parent's "my" tab, a header summary for the current student plus links to account,
 * payment and score-card screens. Each summary load goes through
 * ParentRequester.getSwitchStudentData, and the reply arrives in onMessage under its request id.
 * onMessage copies any pending student choice into the shared UserInfo held by MyDroid and then
 * redraws the header. Picking another child from the bottom menu stores that choice and sets
 * switchMode, so the reply also logs the chat session in again and makes the host activity reload
 * its data. A scanned score-card QR code runs getScoreCardInfo, then either useScoreCard or a
 * student picker. Sub-screens opened with request codes 10021, 10001 or 10019 trigger a fresh
 * summary load when they return RESULT_OK.
 */
package com.brinevan.ccschool.ui.parent.my;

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
import android.widget.TextView;
import android.widget.Toast;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.tencent.android.tpush.XGPushManager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.msg.CardInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MyMessageInfo;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesHistoryActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.PayFeesSelectionActivity;
import com.brinevan.ccschool.ui.parent.message.capture.BindScoreSuccessActivity;
import com.brinevan.ccschool.ui.parent.message.capture.EasyCaptureActivity;
import com.brinevan.ccschool.ui.parent.message.capture.SelectScoreStuActivity;
import com.brinevan.ccschool.ui.parent.message.capture.UsedScoreCardActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.yx.tool.ChatLogin;
import com.brinevan.ccschool.ui.yx.tool.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ParentMyFragment extends BasicFragment {
    /**
     * Assigned in onAttach by casting the context, so this fragment can only be hosted by
     * MainBottomTabActivity; any other host throws ClassCastException there.
     */
    private MainBottomTabActivity mainActivity;
    @BindView(R.id.log_out_btn)
    private TextView logoutBtn;
    @BindView(R.id.head_img)
    private ImageView headImg;
    @BindView(R.id.stu_name)
    private TextView stuName;
    @BindView(R.id.user_type)
    private TextView userType;
    @BindView(R.id.sex_img)
    private ImageView sexImg;
    @BindView(R.id.switch_lay)
    private TextView switchLay;
    @BindView(R.id.parent_num_txt)
    private TextView parentNumTxt;
    @BindView(R.id.child_num_txt)
    private TextView childNumTxt;
    @BindView(R.id.parent_persent)
    private TextView parentPersentTxt;
    @BindView(R.id.score_txt)
    private TextView scoreTxt;
    private KeyValueStore prefs;
    /**
     * Rebuilt on every call to showStudentSwitchMenu, with one entry per sub-student.
     */
    private List<MenuItem> menuItems;
    private ParentRequester presenter;
    /**
     * The student choice waits in this field and the next two until a summary load succeeds, and
     * onMessage then copies them into UserInfo; empty values are skipped there.
     */
    private String parentStudentId;
    private String accid;
    private String userName;
    /**
     * Stays null until the first getSwitchStudentData reply succeeds, and updateHeader reads it
     * without a check.
     */
    private MyMessageInfo myMessageInfo;
    // 0为不切换 1为切换学生
    private int switchMode = 0;

    /**
     * Takes the name and head image from AppUtils.getParentStudent and the score, gender and
     * counts from myMessageInfo, so it must run only after a successful summary reply.
     */
    private void updateHeader() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        StudentInfo currentStudent = AppUtils.getParentStudent();
        AppUtils.loadHeadImage(getActivity(),
                currentStudent.getStudentHeadicon(),
                headImg);
        stuName.setText(currentStudent.getStudentName());
        userType.setText(userInfo.getUserIdentity());
        scoreTxt.setText(String.format("%s积分", myMessageInfo.getStuTotalScore()));
        // A gender of 1 shows the woman icon, and every other value, including 0, shows the man
        // icon.
        if (myMessageInfo.getStuGender() == 1) {
            sexImg.setBackgroundResource(R.drawable.woman_icon);
        } else {
            sexImg.setBackgroundResource(R.drawable.man_icon);
        }
        childNumTxt.setText(String.format("%d 孩子", myMessageInfo.getStuCount()));
        // The switch control appears only when there is more than one child: a count of 2 shows it
        // and 1 hides it.
        if (myMessageInfo.getStuCount() > 1) {
            switchLay.setVisibility(View.VISIBLE);
        } else {
            switchLay.setVisibility(View.GONE);
        }
        // The value "0" gives the family-members label and a member-count suffix, and any other
        // value gives the parent-management label and a parent-count suffix.
        if (MyDroid.getInstance().getUserInfo().getIsmainParentacc().equals("0")) {
            parentPersentTxt.setText("查看家庭成员");
            parentNumTxt.setText(String.format("%d 成员", myMessageInfo.getParentCount()));
        } else {
            parentPersentTxt.setText("管理家长身份");
            parentNumTxt.setText(String.format("%d 家长", myMessageInfo.getParentCount()));
        }
    }

    /**
     * Written by both the switch menu and the score-card reply; useScoreCard later reads its first
     * entry.
     */
    private List<StudentInfo> subStudents;

    /**
     * Builds the menu from UserInfo's sub-student list, and each item carries the student id,
     * display name and chat accid.
     */
    public void showStudentSwitchMenu() {
        final BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        subStudents = MyDroid.getInstance().getUserInfo().getSubStudentList();
        menuItems = new ArrayList<>();
        for (StudentInfo student : subStudents) {
            MenuItem item = new MenuItem();
            item.setText(student.getStudentName());
            item.setItemId(student.getStudentId());
            item.setAccid(student.getAccid());
            item.setMenuItemClickListener(new MenuItemClickListener(bottomMenuFragment, item) {
                @Override
                public void onMenuItemClick(View clickedView, MenuItem data) {
                    // Records the choice as pending and shows the new name at once, before the
                    // request returns. switchMode = 1 marks the coming reply as a switch, so
                    // onMessage logs the chat in again and reloads the host.
                    parentStudentId = data.getItemId();
                    accid = data.getAccid();
                    userName = data.getText();
                    stuName.setText(userName);
                    showLoading();
                    presenter.getSwitchStudentData(parentStudentId);
                    switchMode = 1;
                }
            });
            menuItems.add(item);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getActivity().getFragmentManager(), "MyFragment");
    }

    /**
     * Cancel only closes the dialog. Confirm turns off auto-login, removes the push account for
     * the user id and opens LoginActivity in a cleared task, so Back cannot return to this screen,
     * and then finishes the host.
     */
    public void showLogoutDialog(Context context, String message) {
        CustomDialog dialog = new CustomDialog(context).setLayout(R.layout.layout_dialog_two_btn).setWidthRatio(0.8f).setHeightRatio(0.4f)
                .addClickListener(R.id.ok_btn_cancle, (window, customDialog) -> customDialog.dismiss()).addClickListener(R.id.ok_btn, (window, customDialog) -> {
                    prefs.putBoolean("isAutoLogin", false);
                    XGPushManager.delAccount(getActivity(), MyDroid.getInstance().getUserInfo().getUserId());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                    customDialog.dismiss();
                }).build();
        dialog.showDialog();
        // The message text is written into the dialog's dialog_txt view after the dialog is shown.
        TextView textView = dialog.findView(R.id.dialog_txt);
        textView.setText(message);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        // The presenter is registered first because the initial load a few lines below already
        // uses it.
        presenter = registerLogic(new ParentRequester(this));
        prefs = new KeyValueStore();
        logoutBtn.setOnClickListener(clickView -> {
            showLogoutDialog(getActivity(), "退出后不会删除任何历史数据，下次登录依然可以使用本账号。");
        });
        // 使用loading效果 加载当前学生数据
        showLoading();
        presenter.getSwitchStudentData(MyDroid.getInstance().getUserInfo().getParentStudentId());
        switchLay.setOnClickListener(clickedView -> {
            showStudentSwitchMenu();
        });
    }

    /**
     * Restores the pending fields from UserInfo, clears switchMode and reloads, so the reply
     * neither changes the stored student nor logs the chat in again.
     */
    public void resetStudentState() {
        switchMode = 0;
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        parentStudentId = userInfo.getParentStudentId();
        accid = userInfo.getAccid();
        userName = userInfo.getUserName();
        showLoading();
        presenter.getSwitchStudentData(parentStudentId);
    }

    /**
     * Ends the current chat session and logs in again with the updated UserInfo, so the session
     * uses the newly chosen student's accid.
     */
    public void reloginChat(UserInfo userInfo) {
        LogoutHelper.logout();
        ChatLogin.yxLogin(getActivity(), false, userInfo);
    }

    /**
     * The card from the last getScoreCardInfo reply; useScoreCard later adds the new total score
     * to it.
     */
    private CardInfo cardInfo;
    /**
     * The key taken from the scanned QR text, reused for the picker screen and for useScoreCard.
     */
    private String cardKey;

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Each case handles the reply to one presenter call, and each one acts only when
        // handleResult accepts the message.
        switch (message.what) {
            case R.id.getSwitchStudentData:
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    myMessageInfo = (MyMessageInfo) result.getData();
                    UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                    // On the initial load or after resetStudentState these fields are empty or
                    // already match UserInfo, so nothing is changed.
                    if (!TextUtils.isEmpty(parentStudentId)) {
                        userInfo.setParentStudentId(parentStudentId);
                    }
                    if (!TextUtils.isEmpty(accid)) {
                        userInfo.setAccid(accid);
                    }
                    if (!TextUtils.isEmpty(userName)) {
                        userInfo.setUserName(userName);
                    }
                    if (myMessageInfo.getSchoolInfoList() != null) {
                        userInfo.setSchoolInfoList(myMessageInfo.getSchoolInfoList());
                    }
                    MyDroid.getInstance().setUserInfo(userInfo);
                    // switchMode is not cleared here, so after one switch, later reloads (for
                    // example from onActivityResult) also log the chat in again and reload the
                    // host, until resetStudentState sets it back to 0.
                    if (switchMode == 1) {
                        reloginChat(userInfo);
                        mainActivity.loadPresenterData();
                    }
                    updateHeader();
                }
                break;
            case R.id.getScoreCardInfo:
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    subStudents = MyDroid.getInstance().getUserInfo().getSubStudentList();
                    cardInfo = (CardInfo) result.getData();
                    // usedFlag 1 opens the used-card screen. Otherwise, with more than one child
                    // the picker opens with the card and its key under request 10001, and with
                    // exactly one child the card is used at once for that child.
                    if (cardInfo.getUsedFlag() == 1) {
                        startActivity(new Intent(getActivity(), UsedScoreCardActivity.class));
                    } else {
                        if (subStudents.size() > 1) {
                            Intent intent = new Intent(getActivity(), SelectScoreStuActivity.class);
                            intent.putExtra("cardInfo", cardInfo);
                            intent.putExtra("cardId", cardKey);
                            startActivityForResult(intent,
                                    10001);
                        } else {
                            showLoading();
                            presenter.useScoreCard(cardKey, subStudents.get(0).getStudentId());
                        }
                    }
                }
                break;
            // The reply data is the student's new total score as a string. It goes into cardInfo,
            // and the success screen opens under 10001, so returning from it reloads the header.
            case R.id.useScoreCard:
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    String stuTotalScore = (String) result.getData();
                    cardInfo.setStuTotalScore(stuTotalScore);
                    Intent intent = new Intent(getActivity(), BindScoreSuccessActivity.class);
                    intent.putExtra("cardInfo", cardInfo);
                    // The first sub-student matches the one-child branch that sent useScoreCard.
                    intent.putExtra("studentInfo", (Parcelable) subStudents.get(0));
                    startActivityForResult(intent, 10001);
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 is the QR scanner. Text containing "CCScoreCard" is treated as a score
                // card: indexOf("cardKey=") + 8 skips the eight characters of the marker. For
                // "...cardKey=abc" the key becomes "abc"; without the marker the index is -1 + 8 =
                // 7, and the key is everything from the eighth character on.
                case 1:
                    if (data != null) {
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        if (TextUtils.isEmpty(scanResult)) {
                            Toast.makeText(getActivity(), "暂未识别出二维码", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (scanResult.contains("CCScoreCard")) {
                                int index = scanResult.indexOf("cardKey=") + 8;
                                cardKey = scanResult.substring(index);
                                showLoading();
                                presenter.getScoreCardInfo(cardKey);
                            } else {
                                Toast.makeText(getActivity(), "无效二维码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "无效二维码", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 10021 is the student file, 10001 the score-card screens and 10019 the
                // parent-identity screen; each reloads the summary for the student id stored in
                // UserInfo.
                case 10021:
                case 10001:
                case 10019:
                    showLoading();
                    presenter.getSwitchStudentData(MyDroid.getInstance().getUserInfo().getParentStudentId());
                    break;
                // 10018 is the head-image screen, and only the head image is reloaded from the
                // current student.
                case 10018:
                    StudentInfo studentInfo = AppUtils.getParentStudent();
                    AppUtils.loadHeadImage(getActivity(),
                            studentInfo.getStudentHeadicon(),
                            headImg);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainBottomTabActivity) context;
    }

    /**
     * The request codes used here are the ones onActivityResult switches on: 10021, 10018, 10019
     * and 1 for the scanner.
     */
    @OnClick({
            R.id.about_app,
            R.id.faq_txt,
            R.id.stu_file_lay,
            R.id.change_password,
            R.id.head_img,
            R.id.parent_persent_lay,
            R.id.decade_planning_lay,
            R.id.scan_img,
            R.id.money_manage_txt,
            R.id.order_manage_txt,
            R.id.feedback_txt
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_app:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
            case R.id.faq_txt:
                Intent intent = new Intent(getActivity(), FAQActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.stu_file_lay:
                startActivityForResult(new Intent(getActivity(), StudentFileActivity.class),
                        10021);
                break;
            case R.id.change_password:
                Intent passwordIntent = new Intent(getActivity(), ChangePasswordActivity.class);
                passwordIntent.putExtra("from", 1);
                startActivity(passwordIntent);
                break;
            case R.id.head_img:
                startActivityForResult(new Intent(getActivity(), HeadActivity.class), 10018);
                break;
            case R.id.parent_persent_lay:
                startActivityForResult(new Intent(getActivity(), ParentIdentityActivity.class),
                        10019);
                break;
            case R.id.decade_planning_lay:
                startActivity(new Intent(getActivity(), DecadePlanningActivity.class));
                break;
            case R.id.scan_img:
                Intent openCameraIntent = new Intent(getActivity(), EasyCaptureActivity.class);
                startActivityForResult(openCameraIntent, 1);
                break;
            case R.id.money_manage_txt:
                startActivity(new Intent(getActivity(), PayFeesSelectionActivity.class));
                break;
            case R.id.order_manage_txt:
                startActivity(new Intent(getActivity(), PayFeesHistoryActivity.class));
                break;
            case R.id.feedback_txt:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates fragment_my_new through the base class and passes this fragment along with it.
        return createView(inflater, container, R.layout.fragment_my_new, this);
    }
}
