/*
 * Builds the parent's "My" tab. On creation it shows the head icon, the name of the student whose
 * id matches the parent student id and the user identity, then requests that student's data. The
 * getSwitchStudentData response is written back into the shared MyDroid user info and displayed by
 * showInfo: a progress web page, the balance and next pay date, and a first-run guide. Picking
 * another student from the bottom menu stores its id in selectedStudentId, and both the response
 * handler and refreshData reuse it. The logout dialog turns off auto-login and restarts at
 * LoginActivity. onActivityResult refreshes the head image or identity after the child screens
 * return.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.baseline.keyvalue.KeyValueStore;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.MyMessageInfo;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;

public class MyFragment extends BasicFragment {

    /**
     * onActivityResult matches the head image result by the literal 10001, so this value and that
     * case must stay equal.
     */
    public static int REQUEST_HEAD_IMG = 10001;
    @BindView(R.id.head_img)
    private SimpleDraweeView headImage;

    @BindView(R.id.stu_name)
    private TextView stuNameText;

    @BindView(R.id.user_type)
    private TextView userTypeText;

    @BindView(R.id.webview)
    private WebView webView;

    @BindView(R.id.parent_persent)
    private TextView parentPersentText;

    @BindView(R.id.next_date)
    private TextView nextPayDateText;

    @BindView(R.id.log_out_btn)
    private TextView logoutButton;

    private ParentRequester parentLogic;

    private List<StudentInfo> studentList;

    private List<MenuItem> menuItems;

    /**
     * Holds the "my_guide" flag read here and the "isAutoLogin" flag cleared on logout.
     */
    private KeyValueStore prefs;

    /**
     * Read once from prefs when the root view is created; showInfo checks it before showing the
     * guide.
     */
    private boolean guideShown;

    private HighLight highLight;

    /**
     * Set only by the student menu and null until a student is picked there; onMessage and
     * refreshData prefer it over the stored parent student id.
     */
    private String selectedStudentId;

    private MyMessageInfo myMessageInfo;

    @BindView(R.id.stu_balance)
    private TextView balanceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_my, this);
    }

    @Override
    protected void onRootViewCreated(View view) {
        super.onRootViewCreated(view);
        parentLogic = registerLogic(new ParentRequester(this));
        prefs = new KeyValueStore();
        guideShown = prefs.getBoolean("my_guide", false);
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The head image is set only when the stored icon URL is non-empty, leaving the layout's
        // default otherwise.
        if (!TextUtils.isEmpty(userInfo.getUserHeadicon())) {
            headImage.setImageURI(Uri.parse(userInfo.getUserHeadicon()));
        }
        // Takes the first sub-student whose id equals the parent student id; with no match the
        // name text keeps its layout value.
        for (StudentInfo stuInfo : userInfo.getSubStudentList()) {
            if (stuInfo.getStudentId().equals(userInfo.getParentStudentId())) {
                stuNameText.setText(stuInfo.getStudentName());
                break;
            }
        }
        // The identity is shown after a fixed one-character prefix added by the format string.
        userTypeText.setText(String.format("的%s", userInfo.getUserIdentity()));
        showProgress();
        // The response arrives in onMessage under the getSwitchStudentData id.
        parentLogic.getSwitchStudentData(MyDroid.getInstance().getUserInfo().getParentStudentId());

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getActivity(), "退出后不会删除任何历史数据，下次登录 依然可以使用本账号。");
            }
        });
        // A main-account flag of exactly "0" selects the first label, and any other value selects
        // the second.
        if (MyDroid.getInstance().getUserInfo().getIsmainParentacc().equals("0")) {
            parentPersentText.setText("查看家庭成员");
        } else {
            parentPersentText.setText("管理家长身份");
        }

    }

    public void showConfirmDialog(Context context, String msg) {
        // The dialog is sized to 0.8 of the width and 0.4 of the height ratios given to
        // CustomDialog, with a cancel button that only dismisses it.
        CustomDialog dialog = new CustomDialog(context).setLayout(R.layout.layout_dialog_two_btn).setWidthRatio(0.8f).setHeightRatio(0.4f)
                .setOnViewClick(R.id.ok_btn_cancle, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setOnViewClick(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
                    @Override
                    public void onClick(Window window, Dialog dialog) {
                        // Clears isAutoLogin, then starts LoginActivity with NEW_TASK and
                        // CLEAR_TASK, which removes the task's existing activities, and finishes
                        // the host activity.
                        prefs.putBoolean("isAutoLogin", false);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                }).build();
        dialog.show();
        // The message view is looked up after show(), and the text is set on it there.
        TextView msgText = dialog.findView(R.id.dialog_txt);
        msgText.setText(msg);
    }

    @Override
    public void onMessage(Message e) {
        super.onMessage(e);
        switch (e.what) {
            case R.id.getSwitchStudentData:
                // The payload is cast straight to MyMessageInfo; no checkResponse gate is applied
                // here.
                myMessageInfo = (MyMessageInfo) ((InfoResult) e.obj).getData();
                UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                // A student picked in the menu becomes the user's parent student only once the
                // data for that student has arrived.
                if (!TextUtils.isEmpty(selectedStudentId)) {
                    userInfo.setParentStudentId(selectedStudentId);
                }
                // A null school list in the response keeps the previously stored list.
                if (myMessageInfo.getSchoolInfoList() != null) {
                    userInfo.setSchoolInfoList(myMessageInfo.getSchoolInfoList());
                }
                // Writes the updated user info back so other screens reading MyDroid see the new
                // student and schools.
                MyDroid.getInstance().setUserInfo(userInfo);
                showInfo(myMessageInfo);
                break;
            default:
                break;
        }
    }

    public void showInfo(MyMessageInfo myMessageInfo) {
        // The WebView settings are applied again on every response before the page loads.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);
        // The page path is the base address followed by HTML/Process and the highest class level,
        // current week and total weeks, e.g. level 3, week 5 of 20 gives HTML/Process/3/5/20.
        webView.loadUrl(String.format("%sHTML/Process/%s/%s/%s", "https://school-api.example/", myMessageInfo.getHighestClasslevel(), myMessageInfo.getCurrentWeeknum(), myMessageInfo.getTotalWeeknum()));
        // Returning true consumes every long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        balanceText.setText(myMessageInfo.getStuBalance());
        nextPayDateText.setText(myMessageInfo.getNextPayDate());
        // The guide appears only if the stored "my_guide" flag was false when the fragment was
        // created.
        if (!guideShown) {
            showGuide();
        }
    }

    /**
     * One handler serves all listed views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.change_password, R.id.head_img, R.id.faq_txt_lay, R.id.stu_name, R.id.about_app, R.id.parent_persent_lay, R.id.understand_txt})
    public void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.head_img:
                startActivityForResult(new Intent(getActivity(), HeadActivity.class), REQUEST_HEAD_IMG);
                break;
            case R.id.faq_txt_lay:
                Intent intent = new Intent(getActivity(), FAQActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.stu_name:
                showStudentMenu();
                break;
            case R.id.about_app:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
            case R.id.change_password:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.parent_persent_lay:
                // Request code 10004 is matched in onActivityResult to refresh the identity text.
                startActivityForResult(new Intent(getActivity(), ParentIdentityActivity.class), 10004);
                break;
            case R.id.understand_txt:
                startActivity(new Intent(getActivity(), DecadePlanningActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the menu from the current sub-student list each time; each item's label is the
     * student name and its summary carries the student id.
     */
    public void showStudentMenu() {
        BottomMenuFragment bottomDialog = new BottomMenuFragment();
        studentList = MyDroid.getInstance().getUserInfo().getSubStudentList();
        menuItems = new ArrayList<>();
        for (StudentInfo stuInfo : studentList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setLabel(stuInfo.getStudentName());
            menuItem.setSummary(stuInfo.getStudentId());
            menuItem.setListener(new MenuItemClickListener(bottomDialog, menuItem) {
                @Override
                public void onClickMenuItem(View v, MenuItem item) {
                    // The name text changes at once, before the data request for the chosen
                    // student returns.
                    stuNameText.setText(item.getLabel());
                    selectedStudentId = item.getSummary();
                    showProgress();
                    parentLogic.getSwitchStudentData(selectedStudentId);
                }
            });
            menuItems.add(menuItem);
        }
        bottomDialog.setMenuItems(menuItems);
        bottomDialog.show(getActivity().getFragmentManager(), "MyFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001: {
                    // Rereads the head icon from the shared user info, skipping an empty URL as
                    // onRootViewCreated does.
                    UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                    if (!TextUtils.isEmpty(userInfo.getUserHeadicon())) {
                        headImage.setImageURI(Uri.parse(userInfo.getUserHeadicon()));
                    }
                }
                break;
                case 10004: {
                    UserInfo userInfo = MyDroid.getInstance().getUserInfo();
                    // Rereads the identity from the shared user info and formats it as
                    // onRootViewCreated does.
                    userTypeText.setText(String.format("的%s", userInfo.getUserIdentity()));
                }
                break;
                default:
                    break;
            }

        }
    }

    /**
     * Reloads for the student last chosen in the menu, or the current parent student if none was
     * chosen yet. Only the menu sets selectedStudentId.
     */
    public void refreshData() {
        showProgress();
        parentLogic.getSwitchStudentData(TextUtils.isEmpty(selectedStudentId)
                ? MyDroid.getInstance().getUserInfo().getParentStudentId() : selectedStudentId);
    }

    public void showGuide() {
        // Highlights are added in the layout callback so target rectangles are measured.
        // autoRemove(false) and enableNext step through the three tips on each click: student row,
        // parent identity, then FAQ.
        highLight = new HighLight(getActivity())
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        highLight.addHighLight(R.id.stu_lay, R.layout.guide_my_view_1, new zhy.com.highlight.position.OnBaseCallback() {
                            @Override
                            public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // Places the first tip 20 units below the student row's bottom
                                // edge, since top plus height is the bottom.
                                marginInfo.rightMargin = 0;
                                marginInfo.topMargin = rectF.top + rectF.height() + 20;
                            }
                        }, new zhy.com.highlight.shape.RectLightShape())
                                .addHighLight(R.id.parent_persent, R.layout.guide_my_view_2, new zhy.com.highlight.position.OnBaseCallback() {
                                    @Override
                                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                        // Places the second tip at the right edge of the identity
                                        // text, 20 units below its top.
                                        marginInfo.leftMargin = rectF.right;
                                        marginInfo.topMargin = rectF.top + 20;
                                    }
                                }, new zhy.com.highlight.shape.RectLightShape())
                                .addHighLight(R.id.faq_txt, R.layout.guide_my_view_3, new zhy.com.highlight.position.OnBaseCallback() {
                                    @Override
                                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                        // Places the third tip 10 units past the FAQ text's right
                                        // edge and 20 units below its top.
                                        marginInfo.leftMargin = rectF.right + 10;
                                        marginInfo.topMargin = rectF.top + 20;
                                    }
                                }, new zhy.com.highlight.shape.RectLightShape());

                        highLight.show();
                        // The flag is saved as soon as the guide is shown, before the user has
                        // stepped through it.
                        prefs.putBoolean("my_guide", true);
                    }
                })
                .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        highLight.next();
                    }
                });
    }

}
