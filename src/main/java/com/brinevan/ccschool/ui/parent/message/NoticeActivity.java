/*
 * Shows a class's notices with the newest at the bottom, chat-style, and loads older pages when
 * the list reaches its top. onInitView requests page 1 through ParentRequester, and each reply
 * arrives in onMessage: the first page replaces the list and later pages are inserted above it.
 * The scroll listener, onMessage and onDateSelected share the page, loading, hasMore and firstLoad
 * fields. Row buttons open a private chat or confirm receipt, and clickedPosition ties a receipt
 * reply back to its row.
 */
package com.brinevan.ccschool.ui.parent.message;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.msg.MessageDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.message.adapter.MessageNoticeAdapter;
import com.brinevan.ccschool.ui.parent.view.dateutil.BottomDateFragment;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.yx.helper.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends MyBasicActivty implements OnDateSelectListener {

	private List<MessageDetailInfo> dataList = new ArrayList<MessageDetailInfo>();

	private MessageNoticeAdapter adapter;

	@BindView(R.id.rv)
	private RecyclerView recyclerView;

	private ParentRequester presenter;

	private String classId;

	private int page = 1;

	@BindView(R.id.progress_bar)
	private ProgressBar progressBar;

	/**
	 * Month filter sent with every page request; it stays empty until a date is picked in
	 * BottomDateFragment.
	 */
	private String keyword = "";

	/**
	 * Cleared once a page comes back empty, which stops further top-of-list requests until a new
	 * date is chosen.
	 */
	private boolean hasMore = true;

	/**
	 * Set before each request and cleared when its reply arrives, so repeated onScrolled calls at
	 * the top send only one request at a time.
	 */
	private boolean loading = false;

	/**
	 * Row of the most recent child click; onMessage marks this row read when setNoticeReceive
	 * succeeds.
	 */
	private int clickedPosition;

	/**
	 * True until the first reply is shown, and again after a date change, so that reply replaces
	 * the list instead of being prepended.
	 */
	private boolean firstLoad = true;

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "通知", true);
		setRightButtonIconSize(R.drawable.data_icon, 14, 16);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateFragment();
			}
		});
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		presenter = createLogic(new ParentRequester(this));
		classId = getIntent().getStringExtra("classId");
		dismissDialog();
		loading = true;
		// Page 1 with an empty keyword; loading is already true, so a scroll event before the
		// reply sends nothing.
		this.presenter.getNoticeListByUser(2, classId, page, keyword);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.adapter = new MessageNoticeAdapter(R.layout.activity_notice_item, dataList);
		this.adapter.bindToRecyclerView(recyclerView);
		this.adapter.setEmptyView(R.layout.layout_date_empty_view);
		this.recyclerView.setAdapter(this.adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// canScrollVertically(-1) is false only at the top. An onScrolled call there
				// requests another page unless one is already loading.
				if (!recyclerView.canScrollVertically(-1)) {// 是否已经到顶部
					if (hasMore && !loading) {
						loading = true;
						page++;
						progressBar.setVisibility(View.VISIBLE);
						presenter.getNoticeListByUser(2, classId, page, keyword);
					}
				}
			}
		});
		this.adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter quickAdapter, View v, int position) {
				clickedPosition = position;
				switch (v.getId()) {
					case R.id.chat_txt:// 发私聊
						String accountId = adapter.getItem(position).getAccid();
						// The notice text goes into the P2P session as a tip message with push
						// disabled before the session opens, so the chat starts with the notice it
						// concerns.
						IMMessage msg = MessageBuilder.createTipMessage(accountId, SessionTypeEnum.P2P);
						msg.setContent("通知：" + adapter.getItem(position).getContent());
						CustomMessageConfig config = new CustomMessageConfig();
						config.enablePush = false;
						msg.setConfig(config);
						NIMClient.getService(MsgService.class).sendMessage(msg, false);
						SessionHelper.startP2PSession(NoticeActivity.this, accountId);
						break;
					case R.id.receive_txt:// 确认收到
						// Only unread notices ("0") send a receipt; onMessage sets the row to "1"
						// on success, so a second tap sends nothing.
						if (adapter.getItem(position).getHasRead().equals("0")) {
							dismissDialog();
							presenter.setNoticeReceive(classId, adapter.getItem(position).getKey());
						}
						break;
				}
			}
		});
	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
			case R.id.getNoticeListByUser:
				progressBar.setVisibility(View.GONE);
				// Cleared before the result is checked, so a failed request also lets the next
				// scroll at the top send a request again.
				loading = false;
				if (handleResult(message)) {
					InfoResult<MessageDetailInfo> infoResult = (InfoResult<MessageDetailInfo>) message.obj;
					dataList = infoResult.getRawListData();
					if (firstLoad) {
						this.adapter.setNewData(dataList);
						this.recyclerView.scrollToPosition(dataList.size() - 1);
						firstLoad = false;
					} else {
						// Older notices go above the current rows, e.g. a second page of 10 moves
						// the previous first row from position 0 to 10.
						this.adapter.addData(0, dataList);
					}
					if (dataList.size() <= 0 || dataList == null) {
						hasMore = false;
					}
				}
				break;
			case R.id.setNoticeReceive:
				if (handleResult(message)) {
					adapter.getItem(clickedPosition).setHasRead("1");
					adapter.notifyItemChanged(clickedPosition);
				}
				break;
		}
	}

	public void showDateFragment() {
		BottomDateFragment dateFragment = new BottomDateFragment();
		dateFragment.setDateListener(this);
		dateFragment.show(getFragmentManager(), "BottomDateFragment");
	}

	public void goBack() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
	}

	@Override
	public void onDateSelected(String yearMonth) {
		// Resets paging so the reply is handled like a first load: it replaces the list, scrolls
		// to the bottom and re-enables paging for the chosen month.
		keyword = yearMonth;
		dismissDialog();
		firstLoad = true;
		hasMore = true;
		loading = true;
		page = 1;
		presenter.getNoticeListByUser(2, classId, 1, yearMonth);
	}

}
