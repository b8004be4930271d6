/*
 * Shows a paged feed of dynamics for one selected school and lets the teacher thumb, comment on,
 * reply to and delete comments in place. Each action goes through the SchoolApiRequest presenter,
 * and its answer comes back in onMessage under the request's resource id. Click handlers first
 * record the target row (currentPosition, dynamicId, replyInfo, replyMode). The response handler
 * then patches that same adapter row and refreshes only that row with a payload. The page counter,
 * the school choice and the detail screen's result all decide when the list is reloaded from page
 * 1.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.KeyValueStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicListAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomDynamicFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemSelectListener;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherDynamicFragment2 extends BasicFragment
		implements AudioRecorder, ViewClickListener, ItemSelectListener {
	private SchoolApiRequest presenter;
	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;
	@BindView(R.id.swipeLayout)
	private SwipeRefreshLayout swipeRefresh;
	@BindView(R.id.edit_input)
	private EditText inputEdit;
	@BindView(R.id.content_view)
	private View contentView;
	@BindView(R.id.send_btn)
	private TextView sendBtn;
	@BindView(R.id.bottom_lay_input)
	private View bottomInputLay;
	private MainBottomTeacherTabActivity mainActivity;
	/**
	 * Adapter index of the row the last action targeted. onMessage and onActivityResult patch this
	 * row, so it must not change between sending a request and getting its response.
	 */
	private int currentPosition;
	private String dynamicId;
	/**
	 * The comment chosen in the bottom action sheet. A reply sends its author fields, and a delete
	 * removes this exact object from the row's comment list.
	 */
	private DynamicReplyInfo replyInfo;
	@BindView(R.id.top_bar_lay)
	private View topBarLay;
	@BindView(R.id.new_message_dynamic)
	private TextView newMessageTxt;
	@BindView(R.id.title_txt)
	private TextView titleTxt;
	@BindView(R.id.title_lay)
	private View titleLay;
	private DynamicInfo dynamicInfo = new DynamicInfo();
	private DynamicListAdapter adapter;
	/**
	 * Next page to request, starting at 1. Each successful load increments it, and every reload
	 * resets it to 1.
	 */
	private int page = 1;
	/**
	 * 0 comments on the dynamic itself, 1 replies to replyInfo. This choice sets both the input
	 * hint and the arguments of the send request.
	 */
	private int replyMode = 0;
	/**
	 * Stays empty if no school list is available; the send handler then passes "0" in its place.
	 */
	private String schoolId = "";
	private KeyValueStore keyValueStore;
	private List<SchoolInfo> schools = new ArrayList<>();
	private List<MenuItem> menuItems = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_school_dynamic, this);
	}

	@Override
	protected void onRootViewReady(View contentView) {
		super.onRootViewReady(contentView);
		keyValueStore = new KeyValueStore();
		AppUtils.setRelativeHeightWithStatusBar(topBarLay, getActivity());
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		// The first school of the sorted list is the default. The title and schoolId are only set
		// when the list has entries.
		schools = AppUtils.getSortedSchoolList();
		if (schools != null && schools.size() > 0) {
			titleTxt.setText(schools.get(0).getSchoolName());
			schoolId = schools.get(0).getSchoolId();
		}
		initRecyclerView();
		setupRefresh();
		showLoading();
		presenter.getDynamicsData(page, 0, "", schoolId);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input sends nothing. The text that is sent is
				// untrimmed.
				if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
					return;
				}
				showLoading();
				if (replyMode == 0) {
					presenter.subDynamicCommentData(dynamicId, inputEdit.getText().toString(), "", 0, "",
							TextUtils.isEmpty(schoolId) ? "0" : schoolId);
				} else {
					presenter.subDynamicCommentData(dynamicId, inputEdit.getText().toString(), replyInfo.getCmAuid(),
							replyInfo.getCmAuIdtype(), replyInfo.getCmAuname(),
							TextUtils.isEmpty(schoolId) ? "0" : schoolId);
				}
				// The input is cleared and the keyboard hidden right away, without waiting for the
				// server. The new comment appears only when subDynamicCommentData succeeds.
				inputEdit.setText("");
				KeyboardHelper.hideKeyboardFromFocus(getActivity());
			}
		});
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is visible only while the input holds non-blank text, matching
				// the check in the click handler.
				if (TextUtils.isEmpty(s.toString().trim())) {
					sendBtn.setVisibility(View.GONE);
				} else {
					sendBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		KeyboardHelper.setKeyboardListener(getActivity(), this.contentView, new KeyboardListener() {
			@Override
			public void onKeyboardShown() {// 键盘弹出
				// The host's tab bar and the input bar swap places, so only one is on screen at a
				// time. This uses mainActivity, which onAttach sets.
				mainActivity.setTabLayoutVisible(false);
				bottomInputLay.setVisibility(View.VISIBLE);
				inputEdit.setFocusable(true);
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
				if (replyMode == 0) {
					inputEdit.setHint("评价一下吧");
				} else {
					inputEdit.setHint("回复 " + replyInfo.getCmAuname());
				}
			}

			@Override
			public void onKeyboardHidden() {// 键盘消失
				bottomInputLay.setVisibility(View.GONE);
				mainActivity.setTabLayoutVisible(true);
			}
		});
		newMessageTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TDynamicMessageActivity.class);
				intent.putExtra("schoolId", schoolId);
				// Request code 10009 is shared with the detail screen, so both results go through
				// the same branch of onActivityResult.
				startActivityForResult(intent, 10009);
			}
		});
		titleLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSchoolMenu();
			}
		});
	}

	public void showSchoolMenu() {
		// Menu items are rebuilt on every call, one per school, with the school id kept as the
		// item tag.
		menuItems.clear();
		final BottomMenuFragment mBottomSheetDialog = new BottomMenuFragment();
		for (SchoolInfo schoolInfo : schools) {
			MenuItem item = new MenuItem();
			item.setSelected(false);
			item.setSubtitle(schoolInfo.getSchoolName());
			item.setTag(schoolInfo.getSchoolId());
			item.setListener(new MenuItemClickListener(mBottomSheetDialog, item) {
				@Override
				public void onMenuItemClick(View view, MenuItem item) {
					schoolId = item.getTag();
					titleTxt.setText(item.getSubtitle());
					// The chosen school id is saved under "schoolId" in the key-value store, and
					// the feed restarts at page 1 for that school.
					keyValueStore.putString("schoolId", schoolId);
					page = 1;
					showLoading();
					presenter.getDynamicsData(page, 0, "", schoolId);
				}
			});
			menuItems.add(item);
		}
		mBottomSheetDialog.setMenuItems(menuItems);
		mBottomSheetDialog.show(getActivity().getFragmentManager(), "AddWorkActivity");
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
		case R.id.getDynamicsData:
			// The refresh spinner is stopped on success and on failure alike.
			swipeRefresh.setRefreshing(false);
			if (handleResult(message)) {
				InfoResult<DynamicInfo> listResult = (InfoResult<DynamicInfo>) message.obj;
				dynamicInfo = listResult.getData();
				// Page 1 replaces the whole list; any later page is appended.
				if (page == 1) {
					appendDynamics(true, dynamicInfo.getDynamicInfoList());
				} else {
					appendDynamics(false, dynamicInfo.getDynamicInfoList());
				}
				// A count of zero hides the banner and clears the host's class tip. A non-zero
				// count only shows the banner, e.g. 3 gives "3条新消息", and leaves the tip as it is.
				if (dynamicInfo.getDynamicNewmsgCnt() == 0) {
					newMessageTxt.setVisibility(View.GONE);
					mainActivity.setClassTipVisible(false);
				} else {
					newMessageTxt.setVisibility(View.VISIBLE);
					newMessageTxt.setText(dynamicInfo.getDynamicNewmsgCnt() + "条新消息");
				}
			} else if (page == 1) {
				adapter.setEnableLoadMore(true);
			} else {
				adapter.loadMoreFail();
			}
			break;
		case R.id.subDynamicCommentData:
			if (handleResult(message)) {
				InfoResult<DynamicReplyInfo> listResult = (InfoResult<DynamicReplyInfo>) message.obj;
				DynamicReplyInfo replyInfo = listResult.getData();
				// The server's new comment is appended to the row's comment list and its count
				// raised by one. The payload "comment" lets the adapter bind just that part.
				List<DynamicReplyInfo> replyInfos = adapter.getItem(currentPosition).getCommentInfoList();
				replyInfos.add(replyInfo);
				int pl = adapter.getItem(currentPosition).getCommentNums();
				adapter.getItem(currentPosition).setCommentNums(pl + 1);
				adapter.getItem(currentPosition).setCommentInfoList(replyInfos);
				adapter.notifyItemChanged(currentPosition, "comment");
			}
			break;
		case R.id.subDynamicThumbData:
			if (handleResult(message)) {
				int hasThumbed = adapter.getItem(currentPosition).getHasThumbed();
				int zan = adapter.getItem(currentPosition).getThumbNums();
				List<DynamicPraiseInfo> praiseInfos = adapter.getItem(currentPosition).getThumbUserInfoList();
				// Toggles the local thumb state without reloading. If the row was already thumbed,
				// the entry named "我" is removed and the count drops by one. Otherwise such an
				// entry is added and the count rises by one.
				if (hasThumbed == 1) {
					for (DynamicPraiseInfo info : praiseInfos) {
						if (info.getTuName().equals("我")) {
							praiseInfos.remove(info);
							// Leaving the loop right after remove keeps the loop's iterator from
							// being used on the modified list.
							break;
						}
					}
					adapter.getItem(currentPosition).setThumbNums(zan - 1);
				} else {
					DynamicPraiseInfo itemPraise = new DynamicPraiseInfo();
					itemPraise.setTuName("我");
					praiseInfos.add(itemPraise);
					adapter.getItem(currentPosition).setThumbNums(zan + 1);
				}
				adapter.getItem(currentPosition).setHasThumbed(hasThumbed == 0 ? 1 : 0);
				adapter.getItem(currentPosition).setThumbUserInfoList(praiseInfos);
				adapter.notifyItemChanged(currentPosition, "praise");
			}
			break;
		case R.id.delDynamicCommentData:
			if (handleResult(message)) {
				int pl = adapter.getItem(currentPosition).getCommentNums();
				// The comment is removed by object identity using replyInfo, which must still be
				// the one chosen when the delete was sent.
				adapter.getItem(currentPosition).getCommentInfoList().remove(replyInfo);
				adapter.getItem(currentPosition).setCommentNums(pl - 1);
				adapter.notifyItemChanged(currentPosition, "delect");
			}
			break;
		}
	}

	/**
	 * Load-more fetches whatever page the counter holds, so it relies on appendDynamics having
	 * advanced it.
	 */
	private void loadDynamics() {
		presenter.getDynamicsData(page, 0, "", schoolId);
	}

	/**
	 * Puts a fetched page into the adapter and sets the load-more state. Fewer than 5 items means
	 * the end was reached. For example, a first page of 3 calls setNewData and then
	 * loadMoreEnd(true), which hides the end footer. A later page of 5 is appended and
	 * loadMoreComplete lets the next page load.
	 */
	private void appendDynamics(boolean isRef, List<DynamicListInfo> dynamics) {
		// the next request asks for the following page
		page++;
		int count = dynamics != null ? dynamics.size() : 0;
		if (isRef) {
			adapter.setNewData(dynamics);
		} else {
			if (count > 0) {
				adapter.addData(dynamics);
			}
		}
		if (count < 5) {
			adapter.loadMoreEnd(isRef);
		} else {
			adapter.loadMoreComplete();
		}
	}

	private void setupRefresh() {
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A load-more request still in flight would be answered as a refresh, so wait for it.
				if (adapter.isLoading()) {
					swipeRefresh.setRefreshing(false);
					return;
				}
				page = 1;
				// Load-more stays off while the refresh runs. It comes back through the failure
				// branch of onMessage or the adapter's reset on setNewData.
				adapter.setEnableLoadMore(false);
				presenter.getDynamicsData(page, 0, "", schoolId);
			}
		});
	}

	public void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setNestedScrollingEnabled(false);
		// The adapter starts with the list held by the default empty DynamicInfo. After that, page
		// 1 results replace its data through setNewData.
		adapter = new DynamicListAdapter(R.layout.teacher_fragment_dynamic_item, dynamicInfo.getDynamicInfoList(),
				getActivity());
		adapter.bindToRecyclerView(recyclerView);
		adapter.setEmptyView(R.layout.layout_empty_dynamic);
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadDynamics();
			}
		}, recyclerView);
		adapter.setPraiseListener(this);
		adapter.setReplyListener(this);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The row and its dynamic id are recorded before either action, so the response
				// handlers and the send button target this row.
				currentPosition = position;
				dynamicId = TeacherDynamicFragment2.this.adapter.getItem(position).getDynamicId();
				switch (view.getId()) {
				case R.id.zan_txt:
					presenter.subDynamicThumbData(TeacherDynamicFragment2.this.adapter.getItem(position).getDynamicId());
					break;
				case R.id.pl_txt:
					// A comment on the dynamic itself. The keyboard listener picks the matching
					// hint once the keyboard shows.
					replyMode = 0;
					KeyboardHelper.showKeyboard(getActivity(), inputEdit);
					break;
				default:
					break;
				}
			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				currentPosition = position;
				Intent intent = new Intent(getActivity(), TDynamicDetailActivity.class);
				intent.putExtra("dynamicId", TeacherDynamicFragment2.this.adapter.getItem(position).getDynamicId());
				intent.putExtra("fileType", TeacherDynamicFragment2.this.adapter.getItem(position).getDynamicFileType());
				intent.putExtra("schoolId", schoolId);
				// The detail screen reports back with request code 10009, and currentPosition
				// tells onActivityResult which row to update.
				startActivityForResult(intent, 10009);
			}
		});
	}

	/**
	 * Resets to the first school of the freshly read sorted list and reloads page 1. The list must
	 * not be empty, since get(0) is called.
	 */
	public void switchSchool() {
		schools = AppUtils.getSortedSchoolList();
		schoolId = schools.get(0).getSchoolId();
		titleTxt.setText(schools.get(0).getSchoolName());
		page = 1;
		showLoading();
		presenter.getDynamicsData(page, 0, "", schoolId);
	}

	@Override
	public void onItemSelected(View view, int position, Object arg) {
		replyInfo = (DynamicReplyInfo) arg;
		// A comment that allows neither deleting nor replying opens no action sheet.
		if (replyInfo.getIsAllowDel() == 0 && replyInfo.getIsAllowReply() == 0) {
			return;
		}
		KeyboardHelper.hideKeyboard(getActivity(), inputEdit);
		// The owning dynamic is taken from the adapter item at position + 1, and that index
		// becomes the row to patch.
		dynamicId = adapter.getItem(position + 1).getDynamicId();
		currentPosition = position + 1;
		BottomDynamicFragment fragment = new BottomDynamicFragment();
		fragment.setViewClickListener(this);
		fragment.setAllowActions(replyInfo.getIsAllowDel(), replyInfo.getIsAllowReply());
		fragment.show(getActivity().getFragmentManager(), "TDynamicFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == 10009) {
				// from 0 asks for a full reload from page 1. Any other value applies a local
				// change to currentPosition: the row is removed when isDelect is true, otherwise
				// it is replaced by the returned DynamicListInfo if one is present.
				int from = data.getIntExtra("from", 0);
				if (from == 0) {
					showLoading();
					page = 1;
					presenter.getDynamicsData(page, 0, "", schoolId);
				} else {
					boolean isDelect = data.getBooleanExtra("isDelect", false);
					if (isDelect) {
						adapter.remove(currentPosition);
					} else {
						DynamicListInfo dynamicInfo = data.getParcelableExtra("dynamicListInfo");
						if (dynamicInfo != null) {
							adapter.setData(currentPosition, dynamicInfo);
						}
					}
				}
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainBottomTeacherTabActivity, otherwise this cast throws. The
		// keyboard listener and onMessage call into it.
		mainActivity = (MainBottomTeacherTabActivity) context;
	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_delect:
			showLoading();
			presenter.delDynamicCommentData(replyInfo.getCminfoId());
			break;
		case R.id.tv_reply:
			// Reply mode makes the send button pass replyInfo's author id, author type and name.
			replyMode = 1;
			KeyboardHelper.showKeyboard(getActivity(), inputEdit);
			break;
		}
	}

	@Override
	public void onRecordProgress(int type, int index, int position) {
		// Only type 0 opens the viewer. It builds one viewer entry per file of the dynamic at
		// index + 1 and opens it at the tapped position.
		if (type == 0) {
			List<MyPhotoInfo> photoInfos = new ArrayList<>();
			List<DynamicListInfo> dynamicListInfos = adapter.getData();
			for (DynamicFileInfo fileInfo : dynamicListInfos.get(index + 1).getDynamicFileInfoList()) {
				MyPhotoInfo photoInfo = new MyPhotoInfo();
				// File type 2 is treated as video, using its video key, cover and check status
				// with photo type "2". Any other type is an image with its file URL and photo type
				// "1".
				if (adapter.getData().get(index + 1).getDynamicFileType() == 2) {
					photoInfo.setPhotoUrl(fileInfo.getCcvideoKey());
					photoInfo.setVideoImageUrl(fileInfo.getDfCover());
					photoInfo.setCheckStatus(fileInfo.getVideoCheckStatus());
					photoInfo.setPhotoType("2");
				} else {
					photoInfo.setPhotoUrl(fileInfo.getDfUrl());
					photoInfo.setPhotoType("1");
				}
				photoInfos.add(photoInfo);
			}
			Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
			intent.putExtra("photoInfos", (ArrayList<MyPhotoInfo>) photoInfos);
			intent.putExtra("position", position);
			intent.putExtra("source", 0);
			startActivity(intent);
		}
	}
}
