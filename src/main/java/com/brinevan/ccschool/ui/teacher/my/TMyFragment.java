/*
 * Shows the teacher's own profile page: head image, name, a collapsible list of the user's
 * schools, a logout dialog and entries to settings screens. onRootViewReady fills every view from
 * the user info held by MyDroid and wires the touch and click handlers. Clicking the first school
 * row or touching the page calls toggleSchoolList, and the expanded flag decides which way it
 * resizes the list. Returning from HeadActivity with RESULT_OK reloads the head image from that
 * same user info.
 */
package com.brinevan.ccschool.ui.teacher.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.parent.my.AboutAppActivity;
import com.brinevan.ccschool.ui.parent.my.ChangePasswordActivity;
import com.brinevan.ccschool.ui.parent.my.DecadePlanningActivity;
import com.brinevan.ccschool.ui.parent.my.FAQActivity;
import com.brinevan.ccschool.ui.parent.my.HeadActivity;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.List;

public class TMyFragment extends BasicFragment {
    /**
     * Request code for HeadActivity; onActivityResult matches the literal 10001, so the two values
     * must stay equal.
     */
    public static int HEAD_REQUEST_CODE = 10001;
    @BindView(R.id.head_img)
    private SimpleDraweeView headImg;
    @BindView(R.id.stu_name)
    private TextView stuName;
    @BindView(R.id.scroll_listview)
    private ScrollDisabledListView schoolListView;
    @BindView(R.id.log_out_btn)
    private TextView logOutBtn;
    @BindView(R.id.content_lay)
    private ScrollView scrollView;

    private KeyValueStore preferences;
    /**
     * School names in the user info's order; the adapter shows this list, and its size sets the
     * expanded list height.
     */
    private List<String> schoolNames = new ArrayList<>();
    private SchoolListAdapter schoolAdapter;
    /**
     * Current list height in dp. It starts at 35, the collapsed height, and toggleSchoolList moves
     * it in 0.5 dp steps between 35 and 35 times the school count.
     */
    private double listHeight = 35;
    /**
     * True while the school list is at its full height; each toggleSchoolList call flips it.
     */
    private boolean expanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_t_my, this);
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        preferences = new KeyValueStore();
        UserInfo info = MyDroid.getInstance().getUserInfo();
        // The head image is only replaced when an icon URI is present, so an empty icon keeps
        // whatever the layout already shows.
        if (!TextUtils.isEmpty(info.getUserHeadicon())) {
            headImg.setImageURI(Uri.parse(info.getUserHeadicon()));
        }

        stuName.setText(MyDroid.getInstance().getUserInfo().getUserName());

        logOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog(getActivity(), "退出后不会删除任何历史数据，下次登录 依然可以使用本账号。");
            }
        });

        // Each SchoolInfo adds one name, so duplicate school names appear as separate rows.
        for (SchoolInfo schoolInfo : info.getSchoolInfoList()) {
            schoolNames.add(schoolInfo.getSchoolName());
        }

        schoolAdapter = new SchoolListAdapter(getActivity(), schoolNames, R.layout.school_list_item);
        schoolListView.setAdapter(schoolAdapter);


        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the first row acts as the expander, and only when there is a second school
                // to reveal; with one school, clicks do nothing.
                if (position == 0) {
                    if (schoolNames.size() > 1) {
                        toggleSchoolList();
                    }
                }
            }
        });
        // Any touch on the page collapses an open list. Returning false leaves the event
        // unconsumed, so scrolling and child clicks still work.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (expanded) {
                    if (schoolNames.size() > 1) {
                        toggleSchoolList();
                    }
                }
                return false;
            }
        });
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    if (schoolNames.size() > 1) {
                        toggleSchoolList();
                    }
                }
            }
        });
    }

    /**
     * 注销登录
     */
    public void showLogoutDialog(Context context, String message) {
        // Builds an 80% by 40% two-button dialog. The ok_btn_cancle child only dismisses it; the
        // ok_btn child logs the user out.
        CustomDialog twoBtnDialog = new CustomDialog(context)
                .setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.8f).setHeightRatio(0.4f)
                .setChildListener(R.id.ok_btn_cancle,
                        new CustomDialog.IDialogInitListener() {
                            @Override
                            public void initChildView(Window window, Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).setChildListener(R.id.ok_btn, new CustomDialog.IDialogInitListener() {

                    @Override
                    public void initChildView(Window window, Dialog dialog) {
                        // Clearing isAutoLogin stops the next launch from logging in with the
                        // stored account.
                        preferences.putBoolean("isAutoLogin", false);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK clears the existing task, so Back from
                        // LoginActivity cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        TMyFragment.this.startActivity(intent);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                }).build();
        twoBtnDialog.show();
        // The message text is set on the dialog_txt view fetched from the built dialog after
        // show() has been called.
        TextView contentText = twoBtnDialog.getView(R.id.dialog_txt);
        contentText.setText(message);
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.change_password, R.id.faq_txt, R.id.understand_txt,
            R.id.head_img, R.id.about_app})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_password:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.faq_txt:
                Intent faqIntent = new Intent(getActivity(), FAQActivity.class);
                // The FAQ screen receives "from" = 0 as an extra.
                faqIntent.putExtra("from", 0);
                startActivity(faqIntent);
                break;
            case R.id.understand_txt:
                startActivity(new Intent(getActivity(), DecadePlanningActivity.class));
                break;
            case R.id.head_img:
                // Started for a result, so a successful head change comes back through
                // onActivityResult with HEAD_REQUEST_CODE.
                startActivityForResult(new Intent(getActivity(), HeadActivity.class), HEAD_REQUEST_CODE);
                break;
            case R.id.about_app:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so a cancelled head change leaves the image as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    UserInfo info = MyDroid.getInstance().getUserInfo();
                    if (!TextUtils.isEmpty(info.getUserHeadicon())) {
                        // The image is re-read from MyDroid's user info rather than from the
                        // result Intent, so it shows the icon URI stored there.
                        headImg.setImageURI(Uri.parse(info.getUserHeadicon()));
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Resizes the school list between one row and all rows by setting its height in dp, converted
     * to pixels, on every 0.5 dp step until the target is reached. The steps run in one
     * synchronous loop on the calling thread. Callers only invoke it when there are at least two
     * schools.
     */
    public void toggleSchoolList() {
        if (expanded) {
            // Collapsing: for 3 schools the height steps down from 105 to 35, taking 140 steps of
            // 0.5.
            double tmpH = -0.5;
            boolean loop = true;

            while (loop) {
                listHeight += tmpH;
                ViewGroup.LayoutParams layoutParams = schoolListView.getLayoutParams();
                layoutParams.height = CacheDirUtils.dip2px(getActivity(), (float) listHeight);
                schoolListView.setLayoutParams(layoutParams);
                // 0.5 is exact in binary floating point, so sums of 0.5 land exactly on whole
                // numbers and the == test stops the loop.
                if (listHeight == 35) {
                    loop = false;
                }
            }
            expanded = false;
        } else {
            double tmpH = 0.5;
            boolean loop = true;

            while (loop) {
                listHeight += tmpH;
                ViewGroup.LayoutParams layoutParams = schoolListView.getLayoutParams();
                layoutParams.height = CacheDirUtils.dip2px(getActivity(), (float) listHeight);
                schoolListView.setLayoutParams(layoutParams);
                // Expanding: the target is 35 dp per school. For 3 schools the loop stops when
                // listHeight reaches exactly 105.
                if (listHeight == 35 * schoolNames.size()) {
                    loop = false;
                }
            }
            expanded = true;
        }
    }
}
