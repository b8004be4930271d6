/*
 * Builds the teacher-side profile screen from MyDroid's current user. onRootViewReady fills the
 * avatar, name and gender icon. For identity type "9" it shows a class panel; for any other type
 * it shows a horizontal list of school names. Tapping the avatar opens HeadActivity for a result,
 * and onActivityResult reloads the avatar afterwards. The logout dialog clears auto-login, unbinds
 * the push account and restarts at LoginActivity in a fresh task.
 */
package com.brinevan.ccschool.ui.teacher.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.KeyValueStore;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.android.tpush.XGPushManager;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.ui.comment.LoginActivity;
import com.brinevan.ccschool.ui.parent.my.AboutAppActivity;
import com.brinevan.ccschool.ui.parent.my.ChangePasswordActivity;
import com.brinevan.ccschool.ui.parent.my.FAQActivity;
import com.brinevan.ccschool.ui.parent.my.FeedBackActivity;
import com.brinevan.ccschool.ui.parent.my.HeadActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BasicFragment {

	/**
	 * Request code for the avatar screen. onActivityResult compares against the literal 10001, so
	 * both must change together or the avatar will stop refreshing.
	 */
	public static int requestCode = 10001;
	@BindView(value = R.id.head_img)
	private SimpleDraweeView headImg;
	@BindView(R.id.stu_name)
	private TextView userNameText;
	@BindView(R.id.sex_img)
	private ImageView sexImg;
	@BindView(R.id.school_name)
	private TextView schoolNameText;
    @BindView(R.id.class_name)
    private TextView classNameText;
	@BindView(R.id.log_out_btn)
	private TextView logOutBtn;
	@BindView(R.id.teacher_view)
	private View teacherPanel;
	@BindView(R.id.zj_view)
	private View classPanel;

	/**
	 * Created in onRootViewReady; the logout confirm handler writes to it, so the dialog depends
	 * on that method having run.
	 */
	private KeyValueStore prefs;

    @BindView(R.id.recycle_view)
    private RecyclerView recyclerView;

    private SchoolListAdapter schoolAdapter;
    /**
     * Filled from the sorted school list in onRootViewReady and handed to SchoolListAdapter, which
     * shows one name per row.
     */
    private List<String> schoolNames = new ArrayList<>();

	public void showLogoutDialog(Context context, String contactsStr) {
        // Cancel only dismisses the dialog; ok runs the logout sequence and then dismisses.
        CustomDialog customDialog = new CustomDialog(context).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.8F).setHeightRatio(0.4F).setChildListener(R.id.ok_btn_cancle, new CustomDialog.IDialogInitListener() {
            @Override
            public void initChildView(Window window, final Dialog dialog) {
                dialog.dismiss();
            }
        }).setChildListener(R.id.ok_btn, new CustomDialog.IDialogInitListener() {
            @Override
            public void initChildView(Window window, final Dialog dialog) {

                // Clears the stored isAutoLogin flag and unbinds the current user id from XG push
                // on this device before leaving.
                prefs.putBoolean("isAutoLogin", false);
				XGPushManager.delAccount(getActivity(), MyDroid.getInstance().getUserInfo().getUserId());
                Intent it = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK discards the existing task's activities, so
                // Back from the login screen cannot return here. The host activity is finished as
                // well.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                getActivity().finish();

                dialog.dismiss();
            }
		}).build();
		customDialog.show();
		// The message is set after show(), by looking up dialog_txt through the built dialog.
		View dialogText = customDialog.getView(R.id.dialog_txt);
		((TextView) dialogText).setText(contactsStr);
	}

	@Override
	protected void onRootViewReady(View view) {
		super.onRootViewReady(view);
		prefs = new KeyValueStore();
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
		// An empty or null icon URL leaves the view's default image in place.
		if (!TextUtils.isEmpty(userInfo.getUserHeadicon())) {
			headImg.setImageURI(Uri.parse(userInfo.getUserHeadicon()));
		}
        userNameText.setText(userInfo.getUserName());
		if (userInfo.getUserIdentityType().equals("9")) {
			sexImg.setVisibility(View.GONE);
		} else {
			sexImg.setVisibility(View.VISIBLE);
		}
        // Gender 1 picks the woman icon; any other value, including 0, picks the man icon. The
        // icon is set even when the view is hidden.
        sexImg.setBackgroundResource(userInfo.getTeaGender() == 1 ? R.drawable.woman_icon : R.drawable.man_icon);
		logOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLogoutDialog(getActivity(),
						"退出后不会删除任何历史数据，下次登录 依然可以使用本账号。");
			}
		});
		List<SchoolInfo> list = AppUtils.getSortedSchoolList();
		for (SchoolInfo item : list) {
			schoolNames.add(item.getSchoolName());
		}
        // Type "9" reads the first school's first class, so it needs at least one school that has
        // at least one class.
        if (userInfo.getUserIdentityType().equals("9")) {
            classPanel.setVisibility(View.VISIBLE);
			teacherPanel.setVisibility(View.GONE);
			classNameText.setText(AppUtils.getSortedSchoolList().get(0).getClassInfoList().get(0).getClassName());
			schoolNameText.setText(AppUtils.getSortedSchoolList().get(0).getSchoolName());
        } else {
            classPanel.setVisibility(View.GONE);
			teacherPanel.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Turns off nested scrolling so this horizontal list does not take part in nested
            // scrolling with its parent.
            recyclerView.setNestedScrollingEnabled(false);
            schoolAdapter = new SchoolListAdapter(R.layout.school_list_item, schoolNames);
            recyclerView.setAdapter(schoolAdapter);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the avatar request reloads the image; other results leave it
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10001) {
                UserInfo userInfo = MyDroid.getInstance().getUserInfo();
				if (!TextUtils.isEmpty(userInfo.getUserHeadicon())) {
					headImg.setImageURI(Uri.parse(userInfo.getUserHeadicon()));
				}
			}
		}
	}

	@OnClick(value = { R.id.head_img, R.id.faq_txt, R.id.change_password,
			R.id.about_app, R.id.feedback_txt })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_img: {
                Intent userHead = new Intent(getActivity(), HeadActivity.class);
				startActivityForResult(userHead, requestCode);
				break;
			}
			case R.id.change_password: {
                Intent userPassword = new Intent(getActivity(), ChangePasswordActivity.class);
				startActivity(userPassword);
				break;
			}
			case R.id.faq_txt: {
                Intent userFAQ = new Intent(getActivity(), FAQActivity.class);
				userFAQ.putExtra("from", 0);
				startActivity(userFAQ);
				break;
			}
			case R.id.feedback_txt: {
                Intent userFeedBack = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(userFeedBack);
				break;
			}
			case R.id.about_app: {
                Intent userAtbout = new Intent(getActivity(), AboutAppActivity.class);
				startActivity(userAtbout);
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.teacher_fragment_my,
				this);
	}
}
