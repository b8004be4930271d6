/*
 * Runs the teacher's home screen, swapping five tab fragments in one container. tabClick is the
 * single path for every switch, whether it comes from a tap, the launch or new intent's "from"
 * extra, or a fragment calling selectMenuTab. It records the tab in currentTab, adds the fragment
 * on its first visit, hides the rest and repaints the icons. The red dots are set by the fragments
 * through the public setters and by tipReceiver, which is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.brinevan.ccschool.ui.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.facebook.fresco.helper.Phoenix;
import com.tencent.android.tpush.XGPushManager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.teacher.chat.ChatFragment;
import com.brinevan.ccschool.ui.teacher.dynamic.TeacherDynamicFragment;
import com.brinevan.ccschool.ui.teacher.message.TeacherMessageFragment;
import com.brinevan.ccschool.ui.teacher.profile.MyFragment;
import com.brinevan.ccschool.ui.teacher.workbench.WorkbenchFragment;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

/**
 * Teacher home screen with five bottom tabs: message, workbench, class, chat and me. Tab dots
 * follow the "PUSH_MESSAGE_TIP" broadcast and the fragments' calls.
 */
public class MainBottomTeacherTabActivity extends MyBasicActivty {

    /**
     * The whole bottom bar; setTabLayoutVisible hides or shows it.
     */
    @BindView(R.id.tab_layout)
    private View tabLayout;
    @BindView(R.id.message_lay)
    private View messageLay;
    @BindView(R.id.menu_lay)
    private View menuLay;
    @BindView(R.id.class_lay)
    private View classLay;
    @BindView(R.id.chat_lay)
    private View chatLay;
    @BindView(R.id.message_img)
    private ImageView messageImg;
    @BindView(R.id.menu_img)
    private ImageView menuImg;
    @BindView(R.id.class_img)
    private ImageView classImg;
    @BindView(R.id.chat_img)
    private ImageView chatImg;
    @BindView(R.id.me_img)
    private ImageView meImg;
    /**
     * Dots over the message, class and chat tabs, toggled by the setters below and by tipReceiver.
     */
    @BindView(R.id.message_tip_view)
    private View messageTipView;
    @BindView(R.id.class_tip_view)
    private View classTipView;
    @BindView(R.id.chat_tip_view)
    private View chatTipView;

    /** Index 0 message, 1 workbench, 2 class, 3 chat, 4 me. */
    private final Fragment[] fragments = new Fragment[5];

    /**
     * Index into fragments of the tab on show; only tabClick changes it.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(tipReceiver, new IntentFilter("PUSH_MESSAGE_TIP"));
        setContentView(R.layout.activity_teacher_bottom_view);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.showEndTermDialog(this);
        // The message tab is built first, then showFromTab may move to another tab from the launch
        // intent.
        tabClick(messageLay);
        // Binds the push account to the signed-in user's id.
        XGPushManager.bindAccount(getApplicationContext(), MyDroid.getInstance().getUserInfo().getUserId());
        showFromTab(getIntent().getIntExtra("from", 0));
    }

    @OnClick({R.id.message_lay, R.id.menu_lay, R.id.class_lay, R.id.chat_lay, R.id.me_lay})
    public void tabClick(View view) {
        // An id outside the five tab layouts leaves currentTab as it was and simply reshows that
        // tab.
        switch (view.getId()) {
            case R.id.message_lay:
                currentTab = 0;
                break;
            case R.id.menu_lay:
                currentTab = 1;
                break;
            case R.id.class_lay:
                currentTab = 2;
                break;
            case R.id.chat_lay:
                currentTab = 3;
                break;
            case R.id.me_lay:
                currentTab = 4;
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each tab creates its fragment on the first visit; the others are hidden.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        if (fragments[currentTab] == null) {
            fragments[currentTab] = newTabFragment(currentTab);
            transaction.add(R.id.content_view, fragments[currentTab], "tab" + currentTab);
        } else {
            transaction.show(fragments[currentTab]);
        }
        // Every other created tab is hidden, so only one fragment is visible in content_view at a
        // time.
        for (int i = 0; i < fragments.length; i++) {
            if (i != currentTab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        // Icons are repainted for all five tabs, so exactly one shows its selected drawable.
        messageImg.setImageResource(currentTab == 0 ? R.drawable.message_select : R.drawable.message_nomal);
        menuImg.setImageResource(currentTab == 1 ? R.drawable.work_bench_select : R.drawable.work_bench_nomal);
        classImg.setImageResource(currentTab == 2 ? R.drawable.class_select : R.drawable.class_nomal);
        chatImg.setImageResource(currentTab == 3 ? R.drawable.chat_select : R.drawable.chat_nomal);
        meImg.setImageResource(currentTab == 4 ? R.drawable.my_select : R.drawable.my_nomal);
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case 0:
                return new TeacherMessageFragment();
            case 1:
                return new WorkbenchFragment();
            case 2:
                return new TeacherDynamicFragment();
            case 3:
                return new ChatFragment();
            default:
                return new MyFragment();
        }
    }

    /** A "from" of 1 selects the chat tab and 2 the class tab; other values keep the current tab. */
    private void showFromTab(int from) {
        if (from == 1) {
            tabClick(chatLay);
        } else if (from == 2) {
            tabClick(classLay);
        }
    }

    public void selectMenuTab() {
        // Lets a fragment jump to the workbench tab through the same path as a tap.
        tabClick(menuLay);
    }

    public void setMessageLayVisible(boolean isShow) {
        // Hides the message tab's layout itself, not just its dot.
        messageLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTabLayoutVisible(boolean isShow) {
        tabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setMessageTipVisible(boolean isShow) {
        messageTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setClassTipVisible(boolean isShow) {
        classTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setChatTipVisible(boolean isShow) {
        chatTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as setMessageTipVisible under another name.
     */
    public void showMessageRedTip(boolean isShow) {
        setMessageTipVisible(isShow);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "from" of 0 or a missing extra goes back to the message tab; 1 and 2 go through
        // showFromTab, and other values keep the current tab.
        int from = intent.getIntExtra("from", 0);
        if (from == 0) {
            tabClick(messageLay);
        } else {
            showFromTab(from);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole app is exited through MyDroid.
        super.onBackPressed();
        MyDroid.getInstance().exitApp(this);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finished uploads are cleared and the Phoenix caches emptied when the home screen goes
        // away.
        AppUtils.removeFinishedUploads(this);
        unregisterReceiver(tipReceiver);
        Phoenix.clearCaches();
    }

    /**
     * A field initialiser, so it exists before onCreate registers it; only tipType 0 and 1 do
     * anything, and no dot is ever cleared here.
     */
    private BroadcastReceiver tipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A tipType of 0, or a missing extra, shows the message dot, and 1 shows the class dot.
            int tipType = intent.getIntExtra("tipType", 0);
            if (tipType == 0) {
                setMessageTipVisible(true);
            } else if (tipType == 1) {
                setClassTipVisible(true);
            }
        }
    };
}
