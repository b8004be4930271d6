package com.brinevan.ccschool.ui.teacher.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageClassTipInfo;
import com.brinevan.ccschool.logic.model.parent.msg.MessageTipInfo;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.work.work.HomeWorkListActivity;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class TMessageFragment extends BasicFragment {

    @BindView(R.id.top_bar_lay)
    private RelativeLayout topBarLay;

    @BindView(R.id.title_txt)
    private TextView titleTxt;

    private MainBottomTeacherTabActivity mainActivity;

    private VideoUploadPresenter messageApi;

    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    private MessageClassTipInfo classTipInfo;

    private List<ClassInfo> classes = new ArrayList<>();
    private String classId = "";
    private String className="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_t_message,this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);
        AppUtils.setLinearHeightWithStatusBar(topBarLay, getActivity());
        messageApi = (VideoUploadPresenter) registerLogic(new VideoUploadPresenter(this));
        // The class list must not be empty, because the first class becomes the initial selection.
        classes = AppUtils.getSortedClassList();
        titleTxt.setText(classes.get(0).getClassName());
        classId = classes.get(0).getClassId();
        className = classes.get(0).getClassName();
        titleTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The items are cleared before rebuilding so repeated taps do not add duplicates.
                menuItems.clear();
                showClassMenu();
            }
        });
        showProgress();
        messageApi.getMessageCenterDetail(classId);
        //灰度处理请假和上课提醒
        if(TextUtils.equals("0",MyDroid.getInstance().getUserInfo().getIsShowUnCompleteModule())){
            qjLayout.setVisibility(View.GONE);
            skLayout.setVisibility(View.GONE);
        }else{
            qjLayout.setVisibility(View.VISIBLE);
            skLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainBottomTeacherTabActivity, or this cast throws.
        mainActivity = (MainBottomTeacherTabActivity) context;
    }

    /**
     * classTipInfo must already be loaded by getMessageCenterDetail before the menu is built.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo classInfo : classes) {
            MenuItem menuItem = new MenuItem();
            // The badge is true when the class id appears in the tip list. If that list is empty,
            // setShowRedTip is never called.
            for (String gClassId : classTipInfo.getClassId()) {
                if (classInfo.getClassId().equals(gClassId)) {
                    menuItem.setSelected(true);
                    break;
                }
                menuItem.setSelected(false);
            }
            menuItem.setText(classInfo.getClassName());
            menuItem.setTag(classInfo.getClassId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem item) {
                    // The chosen id and name are used by later intents and by reloads.
                    classId = item.getTag();
                    className = item.getText();
                    titleTxt.setText(item.getText());
                    showProgress();
                    messageApi.getMessageCenterDetail(classId);
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getActivity().getFragmentManager(), "MessageFragment");
    }

    @BindView(R.id.text_tip_ly)
    private MyTextView textTipLy;
    @BindView(R.id.ly_detail)
    private TextView lyDetail;
    @BindView(R.id.ly_time)
    private TextView lyTime;

    @BindView(R.id.text_tip_hm)
    private MyTextView textTipHm;
    @BindView(R.id.hm_detail)
    private TextView hmDetail;
    @BindView(R.id.hm_time)
    private TextView hmTime;

    @BindView(R.id.text_tip_zy)
    private MyTextView textTipZy;
    @BindView(R.id.zy_detail)
    private TextView zyDetail;
    @BindView(R.id.zy_time)
    private TextView zyTime;

    @BindView(R.id.text_tip_qj)
    private MyTextView textTipQj;
    @BindView(R.id.qj_detail)
    private TextView qjDetail;
    @BindView(R.id.qj_time)
    private TextView qjTime;

    @BindView(R.id.text_tip_sk)
    private MyTextView textTipSk;
    @BindView(R.id.sk_detail)
    private TextView skDetail;
    @BindView(R.id.sk_time)
    private TextView skTime;

    @BindView(R.id.red_tip)
    private View redTip;

    @BindView(R.id.qj_layout)
    private View qjLayout;

    @BindView(R.id.sk_layout)
    private View skLayout;

    @OnClick({R.id.ly_layout,R.id.qj_layout,R.id.zy_layout,R.id.sk_layout,R.id.hm_layout})
    public void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.zy_layout:
                Intent zyIntent = new Intent(getActivity(), HomeWorkListActivity.class);
                zyIntent.putExtra("classId",classId);
                zyIntent.putExtra("className",className);
                zyIntent.putExtra("from",1);
                // Homework and messages use request code 10005 so that returning with RESULT_OK
                // reloads. Leave and class reminder are opened without a result, so no reload
                // follows.
                startActivityForResult(zyIntent,10005);
                break;
            case R.id.sk_layout:
                startActivity(new Intent(getActivity(), GiveClassActivity.class));
                break;
            case R.id.ly_layout:
                Intent intent = new Intent(getActivity(), InformListActivity.class);
                intent.putExtra("classId",classId);
                startActivityForResult(intent,10005);
                break;
            case R.id.qj_layout:
                startActivity(new Intent(getActivity(),TLeaveActivity.class));
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getMessageCenterDetail:
                InfoResult result = (InfoResult) msg.obj;
                classTipInfo = (MessageClassTipInfo) result.getData();
                // When no class has unread items, the main tab's message badge is cleared too.
                // This code never sets it to true.
                if (classTipInfo.getClassId().size() > 0) {
                    redTip.setVisibility(View.VISIBLE);
                } else {
                    mainActivity.showMessageRedTip(false);
                    redTip.setVisibility(View.GONE);
                }
                setTipItems(classTipInfo.getItems());
                break;

            default:
                break;
        }
    }

    /**
     * Each row reads a fixed index: 0 messages, 10 homework, 11 leave, 12 class reminder, 13
     * replies. The list therefore needs at least 14 entries.
     */
    private void setTipItems(List<MessageTipInfo> messageTipInfos) {
        // 留言
        this.bindTip(textTipLy, lyDetail, lyTime, messageTipInfos, 0, "及时回复留言，与家长沟通更密切");

        // 请假
        this.bindTip(textTipQj, qjDetail, qjTime, messageTipInfos, 11, "在线请假更便捷");

        // 作业
        this.bindTip(textTipZy, zyDetail, zyTime, messageTipInfos, 10, "学生作业提交情况一目了然");

        // 上课
        this.bindTip(textTipSk, skDetail, skTime, messageTipInfos, 12, "智能提醒，保证不落课");

        // 回复
        this.bindTip(textTipHm, hmDetail, hmTime, messageTipInfos, 13, "真实了解家长反馈");

    }

    /**
     * A zero count hides the badge but keeps its space. 99 shows "99" and 100 or more shows "99+".
     * Empty content falls back to defaultText, and an empty date removes the time view.
     */
    public void bindTip(MyTextView textTip,
                        TextView subTitleTxt, TextView timeTxt, List<MessageTipInfo> infos, int index, String defaultText) {
        if (infos.get(index).getUnReadCount() == 0) {
            textTip.setVisibility(View.INVISIBLE);
        } else {
            textTip.setVisibility(View.VISIBLE);
            if (infos.get(index).getUnReadCount() >= 100) {
                textTip.setText("99+");
            } else {
                textTip.setText(infos.get(index).getUnReadCount() + "");
            }
        }
        if (TextUtils.isEmpty(infos.get(index).getLastContent())) {
            subTitleTxt.setText(defaultText);
        } else {
            subTitleTxt.setText(infos.get(index).getLastContent());
        }
        if (TextUtils.isEmpty(infos.get(index).getLastDate())) {
            timeTxt.setVisibility(View.GONE);
        } else {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(infos.get(index).getLastDate());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getActivity();
        // Only request 10005 with RESULT_OK reloads the current class.
        if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
            showProgress();
            messageApi.getMessageCenterDetail(classId);
        }
    }
    /**
     * Reloads the currently selected class without changing the selection.
     */
    public void refreshData(){
        showProgress();
        messageApi.getMessageCenterDetail(classId);
    }
}
