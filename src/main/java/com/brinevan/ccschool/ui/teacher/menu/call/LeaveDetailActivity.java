/*
 * Shows one leave application to a teacher and lets them approve it, or reject it with a written
 * reply. onInitView reads the application id from the launching intent and asks SchoolApiRequest
 * for the record. Replies arrive in onMessage, keyed by request id: a loaded record is stored in
 * leaveInfo and drawn by bindLeaveData, and a successful approval triggers a fresh load. The
 * status field carries the latest decision back to the caller through finishWithResult, which both
 * the back key and the title bar's left button use.
 */
package com.brinevan.ccschool.ui.teacher.menu.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.LeaveRecordInfo;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoiceView;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

public class LeaveDetailActivity extends MyBasicActivty {

	private SchoolApiRequest presenter;

	private String applicationId;

	/**
	 * Starts as an empty record rather than null and is replaced only by a non-null loaded record,
	 * so the send button's handler can call getId() before the first load completes.
	 */
	private LeaveRecordInfo leaveInfo = new LeaveRecordInfo();

	/**
	 * Status returned to the caller. It is taken from the server on each bind, and set to 1 or 2
	 * as soon as a reject or approve request is sent, before its reply arrives.
	 */
	private int status = 0;

	@BindView(R.id.head_icon)
	private SimpleDraweeView headIconView;

	@BindView(R.id.class_name)
	private TextView classNameView;

	@BindView(R.id.leave_stu)
	private TextView stuNameView;

	@BindView(R.id.leave_time)
	private TextView leaveTimeView;

	@BindView(R.id.leave_type)
	private TextView leaveTypeView;

	@BindView(R.id.leave_content)
	private TextView leaveContentView;

	@BindView(R.id.create_time)
	private TextView createTimeView;

	@BindView(R.id.sp_img)
	private ImageView spImage;

	@BindView(R.id.jj_lay)
	private View rejectLayout;

	@BindView(R.id.jj_txt)
	private TextView rejectTxt;

	@BindView(R.id.sp_lay)
	private View approveLayout;

	@BindView(R.id.spr_txt)
	private TextView approveTxt;

	@BindView(R.id.yes_leave_btn)
	private TextView yesLeaveBtn;

	@BindView(R.id.no_leave_btn)
	private TextView noLeaveBtn;

	@BindView(R.id.reply_edit)
	private EditText replyEdit;

	@BindView(R.id.send_btn)
	private TextView sendBtn;

	@BindView(R.id.input_edit_lay)
	private View inputEditLayout;

	@BindView(R.id.voice_view)
	private VoiceView voiceView;
	private PlayStatusHolder voiceHandler;

	@BindView(R.id.content_view)
	private View contentView;

	/**
	 * Stops voice playback first, then returns RESULT_OK with the current status under the
	 * "status" extra.
	 */
	private void finishWithResult() {
		VoicePlayer.getInstance().stop();
		Intent result = new Intent();
		result.putExtra("status", status);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "请假申请", false);
		Intent comIntent = getIntent();
		applicationId = comIntent.getStringExtra("applicationId");
		voiceHandler = new PlayStatusHolder();
		// Responses to this request object come back as messages to onMessage rather than as
		// return values.
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		dismissDialog();
		presenter.getSingleLeaveData(applicationId);
		bindListeners();

		setLeftClickListener(view -> finishWithResult());
	}

	private void bindListeners() {

		// The reply input bar is shown and focused while the soft keyboard is up, and hidden again
		// with it. The reject button opens the keyboard, which is how the bar appears.
		KeyboardHelper.setKeyboardListener(this, contentView, new KeyboardListener() {
			@Override
			public void onKeyboardShown() {
				inputEditLayout.setVisibility(View.VISIBLE);
				replyEdit.setFocusable(true);
				replyEdit.setFocusableInTouchMode(true);
				replyEdit.requestFocus();
			}

			@Override
			public void onKeyboardHidden() {
				inputEditLayout.setVisibility(View.GONE);
			}
		});
		replyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The send button is visible only while the reply has text. The setText("") call
				// in the send handler also passes through here and hides the button again.
				if (TextUtils.isEmpty(editable.toString())) {
					sendBtn.setVisibility(View.GONE);
				} else {
					sendBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardHelper.showKeyboard(LeaveDetailActivity.this, replyEdit);
				dismissDialog();
				// Sends code 1, the value bindLeaveData draws as rejected, with the typed reply as
				// its text.
				presenter.approveLeave(leaveInfo.getId(), 1, replyEdit.getText().toString());
				// Focus is turned off after sending, so the field takes no input until
				// onKeyboardShown enables it again.
				replyEdit.setFocusable(false);
				replyEdit.setFocusableInTouchMode(false);
				replyEdit.setText("");
				status = 1;
			}
		});
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			// Only a reply accepted by handleResult with non-null data replaces leaveInfo;
			// otherwise the screen keeps its last record.
			case R.id.getSingleLeaveData: {
				if (handleResult(message)) {
					InfoResult response = (InfoResult) message.obj;
					LeaveRecordInfo data = (LeaveRecordInfo) response.getData();
					if (data != null) {
						leaveInfo = data;
						bindLeaveData();
					}
				}
				break;
			}
			case R.id.approveLeave: {
				if (handleResult(message)) {
					showMessage("审批成功！");
					dismissDialog();
					// Reloads the record so that the stamp, approver and reject reason come from
					// the server, and status is reset to the stored value.
					presenter.getSingleLeaveData(applicationId);
				}
				break;
			}
			default:
				break;
		}
	}

	private void bindLeaveData() {
		createTimeView.setText(leaveInfo.getCreateDate());
		Phoenix.with(headIconView).load(leaveInfo.getHeadIcon());
		status = leaveInfo.getStatus();
		stuNameView.setText(String.format("%s的请假", leaveInfo.getStuName()));
		classNameView.setText(String.format("请假班级：%s", leaveInfo.getClassName()));
		leaveTimeView.setText(String.format("请假课时：%s", leaveInfo.getCourseTime()));
		leaveTypeView.setText(String.format("请假类型：%s", leaveInfo.getApplicationReasonType()));
		leaveContentView.setText(leaveInfo.getApplicationReason());
		voiceView.bind(VoiceView.MediaFrom.REMOTE, leaveInfo.getFilePath(), voiceHandler,
				DateUtils.formatDuration(leaveInfo.getAudioTimespan()), 0);
		// Status 0 shows the approve/reject bar and hides the stamp. Status 1 shows the reject
		// reason, the approver and the sp_no stamp. Status 2 shows the approver and the sp_yes
		// stamp. Any other value leaves every visibility as it was.
		if (leaveInfo.getStatus() == 0) {
			rejectLayout.setVisibility(View.GONE);
			approveLayout.setVisibility(View.VISIBLE);
			approveTxt.setVisibility(View.GONE);
			spImage.setVisibility(View.GONE);
		} else if (leaveInfo.getStatus() == 1) {
			rejectLayout.setVisibility(View.VISIBLE);
			rejectTxt.setText(leaveInfo.getRejectReason());
			approveTxt.setVisibility(View.VISIBLE);
			approveLayout.setVisibility(View.GONE);
			approveTxt.setText(String.format("审批人：%s", leaveInfo.getModifyBy()));
			spImage.setVisibility(View.VISIBLE);
			spImage.setBackgroundResource(R.drawable.sp_no);
		} else if (leaveInfo.getStatus() == 2) {
			rejectLayout.setVisibility(View.GONE);
			approveLayout.setVisibility(View.GONE);
			approveTxt.setVisibility(View.VISIBLE);
			approveTxt.setText(String.format("审批人：%s", leaveInfo.getModifyBy()));
			spImage.setVisibility(View.VISIBLE);
			spImage.setBackgroundResource(R.drawable.sp_yes);
		}
		// These listeners are attached only here, so the two buttons get no click handler from
		// this class until a non-null record is bound, and each rebind replaces the previous ones.
		// Rejecting only opens the keyboard; the decision itself is sent by the send button.
		noLeaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardHelper.showKeyboard(LeaveDetailActivity.this, replyEdit);
			}
		});
		yesLeaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				// Approval sends code 2 with an empty reply text.
				presenter.approveLeave(leaveInfo.getId(), 2, "");
				status = 2;
			}
		});

	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_leave_detail);
	}
}
