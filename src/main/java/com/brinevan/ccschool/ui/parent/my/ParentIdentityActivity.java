/*
 * Lists the family's parent identities and lets a main account manage them. The list comes from
 * ParentRequester.getCurrentIdentifyData and is reloaded after an unbind or after any child screen
 * returns RESULT_OK for request 10024. Each row offers two actions: change the identity through
 * SelectIdentityActivity, or unbind it after a confirm dialog. The add footer goes to
 * AddParentIdentityActivity, or first to PhoneVerifyActivity when the user's validate flag is not
 * 0. Leaving the screen by the title's left button or by back writes the user's own identity name
 * into the saved UserInfo.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.IdentityInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.my.adapter.ParentIdentityAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentIdentityActivity extends MyBasicActivty implements
		ItemClickListener {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	private ParentIdentityAdapter adapter;

	private ParentRequester identityPresenter;
	private List<IdentityInfo> identityList = new ArrayList<IdentityInfo>();
	/**
	 * Set by each row tap and read later by the unbind dialog's confirm button, so it must stay
	 * set while the dialog is open.
	 */
	private IdentityInfo selectedIdentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_identity);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		identityPresenter = createLogic(new ParentRequester(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ParentIdentityAdapter(
				R.layout.activity_parent_identity_item, identityList);
		adapter.openLoadAnimation(1);
		adapter.setClickListener(this);
		recyclerView.setAdapter(adapter);

		// Only the exact value "0" gets the read-only title and no footer; any other value gets
		// the manage title and the add footer.
		if (MyDroid.getInstance().getUserInfo().getIsmainParentacc().equals("0")) {
			// 副帐号
			setTitleBar(true, "查看家庭成员", false);
		} else {
			// 主账号
			setTitleBar(true, "管理身份", false);
			// The RecyclerView's parent is passed only so the footer gets proper layout params;
			// attachToRoot is false because addFooterView attaches it.
			View bottomView = getLayoutInflater().inflate(
					R.layout.activity_parent_identity_bottom,
					(ViewGroup) recyclerView.getParent(), false);
			bottomView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// PhoneVerifyActivity sets this flag to 0 after a successful check, so later
					// taps in the same session skip straight to the add screen.
					if (MyDroid.getInstance().getUserInfo().isValidateFlag() == 0) {
						Intent intent = new Intent(ParentIdentityActivity.this,
								AddParentIdentityActivity.class);
						// The current names go along so the next screens can leave out identities
						// that are already taken.
						intent.putExtra("identityList",
								(Serializable) getIdentityNames());
						startActivityForResult(intent, 10024);
					} else {
						Intent intent = new Intent(ParentIdentityActivity.this,
								PhoneVerifyActivity.class);
						intent.putExtra("identityList",
								(Serializable) getIdentityNames());
						startActivityForResult(intent, 10024);
					}
				}
			});
			adapter.addFooterView(bottomView);
		}
		dismissDialog();
		identityPresenter.getCurrentIdentifyData();

		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveIdentityAndFinish();
			}
		});
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position indexes identityList, which is the adapter's own data after each
		// setNewData, so rows and entries line up.
		selectedIdentity = identityList.get(position);
		switch (view.getId()) {
		case R.id.change_txt:
			Intent intent = new Intent(ParentIdentityActivity.this,
					SelectIdentityActivity.class);
			intent.putExtra("identityList", (Serializable) getIdentityNames());
			intent.putExtra("identifyId", selectedIdentity.getIdentifyId());
			startActivityForResult(intent, 10024);
			break;
		case R.id.jie_bang_txt:
			showUnbindDialog("解绑后该子账户将无法登录，确定要解绑？");
			break;

		default:
			break;
		}
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		int what = msg.what;
		if (what == R.id.getCurrentIdentifyData) {
			if (handleResult(msg)) {
				InfoResult resp = (InfoResult) msg.obj;
				// The field is replaced rather than filled, so onItemClick and getIdentityNames
				// always read the same list the adapter shows.
				identityList = resp.getRawListData();
				adapter.setNewData(identityList);
			}
		} else if (what == R.id.unbindIdentifyData) {
			if (handleResult(msg)) {
				showMessage("解绑成功");
				dismissDialog();
				identityPresenter.getCurrentIdentifyData();
			}
		}
	}

	/**
	 * The confirm button sends the unbind for selectedIdentity; a successful reply in onMessage
	 * reloads the list.
	 */
	public void showUnbindDialog(String content) {
		CustomDialog dialog = new CustomDialog(this)
				.setContentLayout(R.layout.layout_dialog_two_btn)
				.setWidthRatio(0.8f)
				.setHeightRatio(0.4f)
				.setButtonClick(R.id.ok_btn_cancle, new CustomDialog.OnButtonClickListener() {
					@Override
					public void onClick(Window window, Dialog self) {
						self.dismiss();
					}
				})
				.setButtonClick(R.id.ok_btn, new CustomDialog.OnButtonClickListener() {
					@Override
					public void onClick(Window window, Dialog self) {
						self.dismiss();
						dismissDialog();
						identityPresenter
								.unbindIdentifyData(selectedIdentity
										.getIdentifyId());
					}
				}).build();
		dialog.showDialog();
		TextView dialogTxt = dialog.findView(R.id.dialog_txt);
		Button okBtn = dialog.findView(R.id.ok_btn);
		okBtn.setText("解绑");
		dialogTxt.setText(content);
	}

	/**
	 * Finds the entry whose identify ID equals the user's ID and copies its name into UserInfo. If
	 * none matches, the stored identity stays as it was, but UserInfo is still saved and RESULT_OK
	 * is still returned.
	 */
	public void saveIdentityAndFinish() {
		UserInfo info = MyDroid.getInstance().getUserInfo();
		for (IdentityInfo ite : identityList) {
			if (info.getUserId().equals(ite.getIdentifyId())) {
				info.setUserIdentity(ite.getIdentifyName());
				break;
			}
		}
		MyDroid.getInstance().saveUserInfo(info);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Builds a new list of names in the current order; duplicates are kept.
	 */
	public List<String> getIdentityNames() {
		List<String> names = new ArrayList<String>();
		for (IdentityInfo ite : identityList) {
			names.add(ite.getIdentifyName());
		}
		return names;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens leave the list as it is; only RESULT_OK for 10024
		// triggers a reload.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10024) {
				dismissDialog();
				identityPresenter.getCurrentIdentifyData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		saveIdentityAndFinish();
		super.onBackPressed();
	}

}
