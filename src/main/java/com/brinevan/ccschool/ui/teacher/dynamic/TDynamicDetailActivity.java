/*
 * Shows one teacher post (a "dynamic") with its media, comments and likes, and lets the user
 * comment, reply, delete, like and toggle comment visibility. onInitView sends the detail request.
 * Every server reply comes back through onMessage, keyed by the request id in message.what. After
 * a successful request, the matching branch patches dynamicInfo, replyList and praiseList locally
 * and redraws through refreshView instead of reloading. Bottom sheets report their button clicks
 * to onViewClick. Reply and comment-delete actions act on selectedReply, which onItemClick sets
 * before it opens the sheet. dataChanged and deleted decide what finishWithResult hands back to
 * the caller.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicFileAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.DetailReplyView;
import com.brinevan.ccschool.ui.view.dialog.BottomDeletFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomDynamicFragment;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师-动态评论详情模块
 *
 */
public class TDynamicDetailActivity extends MyBasicActivty implements GravitySnapHelper.SnapListener,
		ViewClickListener, DetailReplyView.OnItemClickListener {
	@BindView(value = R.id.head_img)
	private SimpleDraweeView headImg;

	@BindView(value = R.id.user_name_txt)
	private TextView userNameTxt;

	@BindView(value = R.id.gk_txt)
	private TextView publicStateTxt;

	@BindView(value = R.id.time_txt)
	private TextView timeTxt;

	@BindView(value = R.id.recyclerview)
	private RecyclerView recyclerView;

	@BindView(value = R.id.class_name_txt)
	private TextView classNameTxt;

	@BindView(value = R.id.bottom_lay_input)
	private View bottomInputLay;

	@BindView(value = R.id.no_edit_input)
	private EditText noEditInput;

	@BindView(value = R.id.edit_lay_input)
	private View editLayInput;

	@BindView(value = R.id.edit_input)
	private EditText editInput;

	@BindView(value = R.id.send_btn)
	private TextView sendBtn;

	@BindView(value = R.id.pl_txt)
	private TextView commentCountTxt;

	@BindView(value = R.id.zan_txt)
	private TextView praiseTxt;

	/**
	 * Created in onInitView through createLogic. Its answers arrive in onMessage, so it must exist
	 * before any request is sent.
	 */
	private SchoolApiRequest presenter;

	private String dynamicId;

	/**
	 * Screen width in pixels, read once in onInitView. initAdapter uses it to size the media grid.
	 */
	private int screenWidth;

	// 相册的类型
	private int fileType;

	/**
	 * The comment last tapped in the reply list, set in onItemClick. It is null until a comment is
	 * tapped. Quote replies, the reply hint and comment deletion all read it.
	 */
	private DynamicReplyInfo selectedReply;

	@BindView(value = R.id.content_view)
	private View contentView;

	/**
	 * Set by the change branches of onMessage. finishWithResult sets a result for the caller only
	 * when this is true.
	 */
	private boolean dataChanged;

	/**
	 * Becomes true only after the post itself is deleted, and is returned to the caller as
	 * "isDelect".
	 */
	private boolean deleted;

	@BindView(value = R.id.reply_recyclerview)
	private DetailReplyView replyView;

	// 评论模块
	@BindView(value = R.id.pl_lay)
	private View commentLay;

	// 点赞模块
	@BindView(value = R.id.zan_user_name_txt)
	private TextView zanUserNameTxt;

	@BindView(value = R.id.zan_lay)
	private View zanLay;

	@BindView(value = R.id.zan_line_view)
	private View zanLineView;

	@BindView(value = R.id.h_z_lay)
	private View praiseSectionLay;

	// 学校id
	private String schoolId;

	@BindView(value = R.id.dynamic_detail_txt)
	private TextView dynamicDetailTxt;

	/**
	 * Starts as an empty model so refreshView and the click handlers have an object before the
	 * detail reply arrives. The detail reply then replaces it whole.
	 */
	private DynamicListInfo dynamicInfo = new DynamicListInfo();

	/**
	 * Pixel size of one media cell, computed in initAdapter from the file count and handed to
	 * DynamicFileAdapter.
	 */
	private int itemWidth = 0;

	private int itemHeight = 0;

	private int replyType = 0; // 0 直接回复 1 引用回复

	/**
	 * Replaced by the loaded comment list. New comments are appended here and written back with
	 * setCommentInfoList, and deleted ones are removed here.
	 */
	private List<DynamicReplyInfo> replyList = new ArrayList<DynamicReplyInfo>();

	/**
	 * Replaced by the loaded like list and edited by the like toggle in onMessage.
	 */
	private List<DynamicPraiseInfo> praiseList = new ArrayList<DynamicPraiseInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_fragment_dynamic_detail);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "动态详情", true);
		setRightButtonIconSize(R.drawable.delect_right_icon, 16, 16);
		// Read before the first request. An empty or missing value is sent as "0" in the detail
		// and comment requests.
		schoolId = getIntent().getStringExtra("schoolId");
		// The right title button opens the confirm sheet. Its confirm click comes back to
		// onViewClick as affirm_tv_delect, which deletes the whole post.
		setRightClickListener(v -> {
			BottomDeletFragment bottomDeletFragment = new BottomDeletFragment();
			bottomDeletFragment.setViewClickListener(TDynamicDetailActivity
					.this);
			bottomDeletFragment.show(getFragmentManager(), "TDynamicFragment");
		});
		setLeftClickListener(v -> finishWithResult());
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		dynamicId = getIntent().getStringExtra("dynamicId");
		fileType = getIntent().getIntExtra("fileType", 0);
		screenWidth = DensityUtil.getDisplayWidth(TDynamicDetailActivity.this);
		dismissDialog();
		// Loads the post. The reply lands in the getDynamicDetailData branch of onMessage, which
		// fills the views and builds the media grid.
		presenter
				.getDynamicDetailData(dynamicId, TextUtils.isEmpty(schoolId) ? "0" : schoolId);
		// 发送
		sendBtn.setOnClickListener(v -> {
			String eConten = editInput.getText().toString().trim();
			// Text that is blank after trimming is ignored. Otherwise the untrimmed text is what
			// gets sent.
			if (TextUtils.isEmpty(eConten)) {
				return;
			}
			dismissDialog();
			// A direct comment (mode 0) sends empty target fields and target type 0. A quote reply
			// sends the id, id type and name of selectedReply.
			if (replyType == 0) {
				presenter.subDynamicCommentData(dynamicId, editInput.getText().toString(),
						"", 0, "",
						TextUtils.isEmpty(schoolId) ? "0"
								: schoolId);
			} else {
				presenter.subDynamicCommentData(dynamicId,
						editInput.getText().toString(),
						selectedReply.getCmAuid(),
						selectedReply.getCmAuIdtype(),
						selectedReply.getCmAuname(),
						TextUtils.isEmpty(schoolId) ? "0"
								: schoolId);
			}
			// Clearing the field fires afterTextChanged, which hides the send button again.
			editInput.setText("");
			KeyboardHelper.hideKeyboardFromFocus(TDynamicDetailActivity.this);
		});
		// 输入框监听
		editInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String contnet = s.toString().trim();
				// The send button is shown only while the trimmed text is non-empty, so whitespace
				// alone never shows it.
				if (TextUtils.isEmpty(contnet)) {
					sendBtn.setVisibility(View.GONE);
				} else {
					sendBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		// Swaps the collapsed input bar for the editable one while the keyboard is up. The hint
		// depends on replyType, so callers set replyType before showing the keyboard, as tv_reply
		// does.
		KeyboardHelper.setKeyboardListener(this, contentView,
				new KeyboardListener() {

					@Override
					public void onKeyboardShown() {
						bottomInputLay.setVisibility(View.GONE);
						editLayInput.setVisibility(View.VISIBLE);
						editInput.setFocusable(true);
						editInput.setFocusableInTouchMode(true);
						editInput.requestFocus();
						if (replyType == 0) {
							editInput.setHint("评价一下吧");
						} else {
							editInput.setHint("回复 "
									+ selectedReply.getCmAuname());
						}
					}

					@Override
					public void onKeyboardHidden() {
						// Closing the keyboard drops back to direct-comment mode. The draft is
						// copied into the collapsed field so the unsent text stays visible.
						replyType = 0;
						bottomInputLay.setVisibility(View.VISIBLE);
						editLayInput.setVisibility(View.GONE);
						noEditInput.setText(editInput.getText().toString());
					}
				});
		noEditInput.setOnClickListener(v -> replyType = 0);
		// Tapping the comment count opens the keyboard for a direct comment on the post.
		commentCountTxt.setOnClickListener(v -> {
			replyType = 0;
			KeyboardHelper.showKeyboard(TDynamicDetailActivity.this, editInput);
		});
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		// Each case acts only when handleResult(message) returns true, except that the
		// comment-delete case sets dataChanged before that check.
		switch (message.what) {
		case R.id.getDynamicDetailData:
			if (handleResult(message)) {
				InfoResult<DynamicListInfo> resultInfo = (InfoResult<DynamicListInfo>) message.obj;
				dynamicInfo = resultInfo.getData();
				replyList = dynamicInfo.getCommentInfoList();
				praiseList = dynamicInfo.getThumbUserInfoList();
				// refreshView fills the header, likes and comments; initAdapter then builds the
				// media grid from getDynamicFileInfoList.
				refreshView();
				initAdapter();
			}
			break;
		case R.id.setDynamicsPublicState:
			if (handleResult(message)) {
				dataChanged = true;
				// The request was sent with the opposite of the current isPublic, so on success
				// the local flag is flipped to match. Only the label, colour and icon are redrawn.
				if (dynamicInfo.getIsPublic() == 1) {
					dynamicInfo.setIsPublic(0);
					publicStateTxt.setTextColor(getResources().getColor(
							R.color.dynamic_blue_text_color));
					publicStateTxt.setText("评论不公开");
					AppUtils.setLeftDrawable(TDynamicDetailActivity.this,
							publicStateTxt,
							R.drawable.dynamic_right_lock_icon);
				} else {
					dynamicInfo.setIsPublic(1);
					publicStateTxt.setTextColor(getResources().getColor(
							R.color.dynamic_green_text_color));
					publicStateTxt.setText("评论已公开");
					AppUtils.setLeftDrawable(TDynamicDetailActivity.this,
							publicStateTxt,
							R.drawable.dynamic_right_text_icon);
				}
			}
			break;
		case R.id.delDynamicData:
			if (handleResult(message)) {
				dataChanged = true;
				deleted = true;
				// A deleted post leaves at once and returns deleted = true to the caller.
				finishWithResult();
			}
			break;
		case R.id.subDynamicCommentData:
			if (handleResult(message)) {
				dataChanged = true;
				InfoResult<DynamicReplyInfo> subresultInfo = (InfoResult<DynamicReplyInfo>) message.obj;
				DynamicReplyInfo replyInfo = subresultInfo.getData();
				// The returned comment is appended locally and the count bumped, for example from
				// 3 to 4, instead of reloading the post.
				replyList.add(replyInfo);
				dynamicInfo.setCommentInfoList(replyList);
				dynamicInfo.setCommentNums(dynamicInfo.getCommentNums() + 1);
				commentCountTxt
						.setText(String.valueOf(dynamicInfo.getCommentNums()));
				refreshView();
			}
			break;
		case R.id.delDynamicCommentData:
			dataChanged = true;
			if (handleResult(message)) {
				// Removes the tapped comment, re-renders the list and lowers the count. The
				// comment section is hidden once no comments remain.
				replyList.remove(selectedReply);
				renderReplies(replyList);
				dynamicInfo.setCommentNums(dynamicInfo.getCommentNums() - 1);
				commentCountTxt
						.setText(String.valueOf(dynamicInfo.getCommentNums()));
				if (replyList.size() == 0) {
					commentLay.setVisibility(View.GONE);
				} else {
					commentLay.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.subDynamicThumbData:
			if (handleResult(message)) {
				dataChanged = true;
				// Like toggle. Un-liking removes the first entry named "我", and the loop stops
				// right after the removal so it never continues over the changed list. Liking adds
				// a "我" entry with the current user's avatar. In both cases the count moves by one
				// and hasThumbed flips.
				if (dynamicInfo.getHasThumbed() == 1) {
					for (DynamicPraiseInfo item : praiseList) {
						if (item.getTuName().equals("我")) {
							praiseList.remove(item);
							break;
						}
					}
					setPraiseDrawable(praiseTxt, R.drawable.praise_nomal);
					dynamicInfo.setThumbNums(dynamicInfo.getThumbNums() - 1);
					dynamicInfo.setHasThumbed(0);
				} else {
					DynamicPraiseInfo praiseInfo = new DynamicPraiseInfo();
					praiseInfo.setTuName("我");
					setPraiseDrawable(praiseTxt, R.drawable.praise_select);
					praiseInfo.setTuHeadicon(MyDroid.getInstance().getUserInfo()
							.getUserHeadicon());
					praiseList.add(praiseInfo);
					dynamicInfo.setThumbNums(dynamicInfo.getThumbNums() + 1);
					dynamicInfo.setHasThumbed(1);
				}
				refreshView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When nothing changed, no result is set before finishing. Otherwise the caller gets the
	 * updated model, the delete flag and "from" = 2.
	 */
	public void finishWithResult() {
		if (dataChanged) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("dynamicListInfo", dynamicInfo);
			resultIntent.putExtra("isDelect", deleted);
			resultIntent.putExtra("from", 2);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same result path as the title's left button.
		finishWithResult();
	}

	@Override
	public void onViewClick(View view) {
		// Clicks from the bottom sheets. tv_delect and tv_reply rely on selectedReply, which
		// onItemClick set before it opened the sheet.
		switch (view.getId()) {
			case R.id.affirm_tv_delect:
				dismissDialog();
				presenter.delDynamicData(dynamicId);
				break;
			case R.id.tv_delect:
				dismissDialog();
				presenter.delDynamicCommentData(selectedReply.getCminfoId());
				break;
			case R.id.tv_reply:
				// Mode 1 is set before the keyboard opens, so the keyboard listener shows the "回复
				// name" hint.
				replyType = 1;
				KeyboardHelper.showKeyboard(TDynamicDetailActivity.this, editInput);
				break;
			default:
				break;
		}
	}

	/**
	 * Hands the list to the reply view, re-attaches this activity as its item listener and
	 * rebuilds its rows.
	 */
	private void renderReplies(List<DynamicReplyInfo> replies) {
		replyView.setList(replies);
		replyView.setOnItemClickListener(this);
		replyView.populateViews();
	}

	@Override
	public void onSnap(int state) {

	}

	/**
	 * Rebuilds every header, like and comment view from dynamicInfo. It is called after the load
	 * and after each like or comment change.
	 */
	public void refreshView() {
		if (dynamicInfo.getThumbUserInfoList() != null
				&& dynamicInfo.getThumbUserInfoList().size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (DynamicPraiseInfo praiseInfo : dynamicInfo
					.getThumbUserInfoList()) {
				// Joins like names and cuts off the trailing ", ". For example, ["A","B"] becomes
				// "A, B, " and then "A, B".
				sb.append(praiseInfo.getTuName());
				sb.append(", ");
			}
			String userName = sb.substring(0, sb.length() - 2);
			zanUserNameTxt.setText(userName);
		}
		if (dynamicInfo.getHasThumbed() == 0) {
			setPraiseDrawable(praiseTxt, R.drawable.praise_nomal);
		} else {
			setPraiseDrawable(praiseTxt, R.drawable.praise_select);
		}
		praiseSectionLay.setVisibility(View.VISIBLE);
		// The four cases cover every combination of zero or non-zero comment and like counts. With
		// 0 comments and 5 likes, the like row shows "5", the comment label reads "评论" and the
		// comment section and divider are hidden. With both at 0, the whole section is hidden.
		if (dynamicInfo.getCommentNums() == 0
				&& dynamicInfo.getThumbNums() != 0) {
			commentCountTxt.setText("评论");
			praiseTxt.setText(String.format("%d", dynamicInfo.getThumbNums()));
			zanLay.setVisibility(View.VISIBLE);
			zanLineView.setVisibility(View.GONE);
			commentLay.setVisibility(View.GONE);
		} else if (dynamicInfo.getCommentNums() != 0
				&& dynamicInfo.getThumbNums() == 0) {
			// The shown comment count comes from the list size, not from getCommentNums.
			commentCountTxt.setText(String.format("%d", dynamicInfo
					.getCommentInfoList().size()));
			praiseTxt.setText("赞");
			zanLay.setVisibility(View.GONE);
			zanLineView.setVisibility(View.GONE);
			commentLay.setVisibility(View.VISIBLE);
		} else if (dynamicInfo.getCommentNums() != 0
				&& dynamicInfo.getThumbNums() != 0) {
			commentCountTxt.setText(String.format("%d", dynamicInfo
					.getCommentInfoList().size()));
			praiseTxt.setText(String.format("%d", dynamicInfo.getThumbNums()));
			zanLay.setVisibility(View.VISIBLE);
			zanLineView.setVisibility(View.VISIBLE);
			commentLay.setVisibility(View.VISIBLE);
		} else if (dynamicInfo.getCommentNums() == 0
				&& dynamicInfo.getThumbNums() == 0) {
			commentCountTxt.setText("评论");
			praiseTxt.setText("赞");
			praiseSectionLay.setVisibility(View.GONE);
		}
		renderReplies(dynamicInfo.getCommentInfoList());
		replyView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(dynamicInfo.getUserHeadicon())) {
			Phoenix.with(headImg).load(R.drawable.default_header);
		} else {
			Phoenix.with(headImg).load(dynamicInfo.getUserHeadicon());
		}
		userNameTxt.setText(dynamicInfo.getUserName());
		// When deletion is not allowed, both the visibility toggle and the delete button are
		// hidden.
		if (dynamicInfo.getIsAllowDel() == 0) {
			publicStateTxt.setVisibility(View.GONE);
			setRightVisible(false);
		} else {
			publicStateTxt.setVisibility(View.VISIBLE);
			setRightVisible(true);
		}
		if (dynamicInfo.getIsPublic() == 0) {
			publicStateTxt.setTextColor(getResources().getColor(
					R.color.dynamic_blue_text_color));
			publicStateTxt.setText("评论不公开");
			AppUtils.setLeftDrawable(TDynamicDetailActivity.this,
					publicStateTxt, R.drawable.dynamic_right_lock_icon);
		} else {
			publicStateTxt.setTextColor(getResources().getColor(
					R.color.dynamic_green_text_color));
			publicStateTxt.setText("评论已公开");
			AppUtils.setLeftDrawable(TDynamicDetailActivity.this,
					publicStateTxt, R.drawable.dynamic_right_text_icon);
		}
		timeTxt.setText(dynamicInfo.getDynamicDtimeTxt());
		dynamicDetailTxt.setText(dynamicInfo.getContentTxt());
		classNameTxt.setText(dynamicInfo.getClassNames());
		// Listeners are re-registered on each refresh. The toggle requests the opposite of the
		// current isPublic.
		publicStateTxt.setOnClickListener(v -> presenter.setDynamicsPublicState(dynamicId,
				dynamicInfo.getIsPublic() == 0 ? 1 : 0));
		praiseTxt.setOnClickListener(v -> presenter.subDynamicThumbData(dynamicId));
	}

	@Override
	public void onItemClick(int index, DynamicReplyInfo reply) {
		selectedReply = reply;
		BottomDynamicFragment bottomDynamicFragment = new BottomDynamicFragment();
		bottomDynamicFragment
				.setViewClickListener(TDynamicDetailActivity.this);
		bottomDynamicFragment.setAllowState(selectedReply.getIsAllowDel(),
				selectedReply.getIsAllowReply());
		bottomDynamicFragment.show(getFragmentManager(), "TDynamicFragment");
	}

	private void setPraiseDrawable(TextView textView, int drawableID) {
		Drawable navDrawable = getResources().getDrawable(drawableID);
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's minimum size. The icon goes on the left.
		navDrawable.setBounds(0, 0, navDrawable.getMinimumWidth(),
				navDrawable.getMinimumHeight());
		textView.setCompoundDrawables(navDrawable, null, null, null);
	}

	/**
	 * The grid shape depends on the file count: 1 file gets a single column, 4 get a 2×2 grid and
	 * any other count gets 3 columns. Item sizes and the container size follow from screenWidth.
	 */
	public void initAdapter() {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView
				.getLayoutParams();
		if (dynamicInfo.getDynamicFileInfoList().size() == 1) {
			GridLayoutManager layoutManager = new GridLayoutManager(
					TDynamicDetailActivity.this, 1);
			layoutManager.setSmoothScrollbarEnabled(true);
			layoutManager.setAutoMeasureEnabled(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(true);
			recyclerView.setNestedScrollingEnabled(false);
			// A video (file type 2) fills the width at 0.56 of the screen width, for example 1080
			// × 0.56 → 604 px.
			if (dynamicInfo.getDynamicFileType() == 2) {
				itemWidth = LinearLayout.LayoutParams.MATCH_PARENT;
				itemHeight = (int) (screenWidth * 0.56);
			} else {
				// wGl is the width-to-height ratio and nGl its inverse. A wide image (wGl ≥ 1)
				// fixes its width at two thirds of (screen − 30dp) and scales the height by nGl; a
				// tall one fixes the height and scales the width by wGl. For example, if dip2px
				// gives 90 on a 1080 px screen, the fixed side is 990 / 3 × 2 = 660.
				float wGl = dynamicInfo.getDynamicFileInfoList().get(0)
						.getDfWidth()
						/ dynamicInfo.getDynamicFileInfoList().get(0)
								.getDfHeight();
				float nGl = dynamicInfo.getDynamicFileInfoList().get(0)
						.getDfHeight()
						/ dynamicInfo.getDynamicFileInfoList().get(0)
								.getDfWidth();
				if (wGl >= 1) {
					itemWidth = (screenWidth - CacheDirUtils.dip2px(
							TDynamicDetailActivity.this, 30)) / 3 * 2;
					itemHeight = (int) ((screenWidth - CacheDirUtils.dip2px(
							TDynamicDetailActivity.this, 30)) / 3 * 2 * nGl);
					linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
					linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				} else {
					itemWidth = (int) ((screenWidth - CacheDirUtils.dip2px(
							TDynamicDetailActivity.this, 30)) / 3 * 2 * wGl);
					itemHeight = (screenWidth - CacheDirUtils.dip2px(
							TDynamicDetailActivity.this, 30)) / 3 * 2;
					linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
					linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				}
			}
		} else if (dynamicInfo.getDynamicFileInfoList().size() == 4) {
			GridLayoutManager layoutManager = new GridLayoutManager(
					TDynamicDetailActivity.this, 2);
			recyclerView.setLayoutManager(layoutManager);
			// Four files form a square 2×2 block. Each cell is (screen − 40dp) / 3, for example
			// (1080 − 120) / 3 = 320, and the container is two cells plus 10dp: 640 + 30 = 670.
			itemHeight = itemWidth = (screenWidth - CacheDirUtils.dip2px(
					TDynamicDetailActivity.this, 40)) / 3;
			linearParams.width = itemWidth * 2
					+ CacheDirUtils.dip2px(TDynamicDetailActivity.this, 10);
			linearParams.height = itemWidth * 2
					+ CacheDirUtils.dip2px(TDynamicDetailActivity.this, 10);
		} else {
			GridLayoutManager layoutManager = new GridLayoutManager(
					TDynamicDetailActivity.this, 3);
			recyclerView.setLayoutManager(layoutManager);
			// Other counts use the same cell size in 3 columns. The container spans the screen
			// minus 30dp and grows in height with the rows.
			itemHeight = itemWidth = (screenWidth - CacheDirUtils.dip2px(
					TDynamicDetailActivity.this, 40)) / 3;
			linearParams.width = screenWidth
					- CacheDirUtils.dip2px(TDynamicDetailActivity.this, 30);
			linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		recyclerView.setLayoutParams(linearParams);
		final DynamicFileAdapter fileAdapter = new DynamicFileAdapter(
				R.layout.teacher_fragment_dynamic_grid_item,
				dynamicInfo.getDynamicFileInfoList(),
				dynamicInfo.getDynamicFileType(), itemWidth, itemHeight);
		recyclerView.setAdapter(fileAdapter);
		// Tapping a cell opens the viewer with every file, starting at the tapped position.
		// fileType from the intent picks video fields (2) or the plain photo URL.
		fileAdapter.setOnItemClickListener((adapter, view, position) -> {
			List<MyPhotoInfo> myPhotoInfos = new ArrayList<MyPhotoInfo>();
			for (DynamicFileInfo item : dynamicInfo
					.getDynamicFileInfoList()) {
				MyPhotoInfo photoInfo = new MyPhotoInfo();
				if (fileType == 2) {
					photoInfo.setPhotoUrl(item.getCcvideoKey());
					photoInfo.setVideoImageUrl(item.getDfCover());
					photoInfo.setCheckStatus(item.getVideoCheckStatus());
					photoInfo.setPhotoType("2");
				} else {
					photoInfo.setPhotoUrl(item.getDfUrl());
					photoInfo.setPhotoType("1");
				}
				myPhotoInfos.add(photoInfo);
			}
			Intent intent = new Intent(TDynamicDetailActivity.this,
					PhotoAndVideoActivity.class);
			intent.putExtra("photoInfos", (Serializable) myPhotoInfos);
			intent.putExtra("position", position);
			intent.putExtra("source", 0);
			startActivity(intent);
		});
		// A child-view click opens the viewer with only that one file, at position 0.
		fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			DynamicFileInfo item = fileAdapter.getItem(position);
			List<MyPhotoInfo> myPhotoInfos = new ArrayList<MyPhotoInfo>();
			MyPhotoInfo photoInfo = new MyPhotoInfo();
			photoInfo.setPhotoUrl(item.getDfUrl());
			if (fileType == 2) {
				photoInfo.setPhotoUrl(item.getCcvideoKey());
				photoInfo.setVideoImageUrl(item.getDfCover());
				photoInfo.setCheckStatus(item.getVideoCheckStatus());
				photoInfo.setPhotoType("2");
			} else {
				photoInfo.setPhotoUrl(item.getDfUrl());
				photoInfo.setPhotoType("1");
			}
			myPhotoInfos.add(photoInfo);
			Intent intent = new Intent(TDynamicDetailActivity.this,
					PhotoAndVideoActivity.class);
			intent.putExtra("photoInfos", (Serializable) myPhotoInfos);
			intent.putExtra("position", 0);
			intent.putExtra("source", 0);
			startActivity(intent);
		});
	}
}
