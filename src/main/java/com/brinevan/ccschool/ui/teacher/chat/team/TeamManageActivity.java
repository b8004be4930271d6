/*
 * Shows and edits one NIM chat group (team): its name, icon, member count, message-notify switch,
 * and a member list sorted by pinyin with a letter side bar. onInitView reads the team id from the
 * launching intent, registers team and member observers, takes the team from the UI kit cache or
 * fetches it, and queries the members. The member callback turns accounts into ChatFriendInfo rows
 * and builds the adapter through sortAndShow. The shared fields team, isCreator and friendList
 * drive the views and decide which actions appear: only the creator gets the add, icon, rename and
 * dissolve controls and can long-press other members to remove them. Removing, dissolving and
 * inviting go through confirm dialogs or an activity result to TeamService calls, and the
 * observers are unregistered in onDestroy.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.PinyinComparator;
import com.brinevan.ccschool.util.PinyinUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.teacher.chat.adapter.PhoenixFriendAdapter;
import com.brinevan.ccschool.ui.view.SwitchButton;
import com.brinevan.ccschool.ui.view.WaveSideBar;
import com.brinevan.ccschool.ui.yx.model.ChatFriendInfo;
import com.brinevan.ccschool.ui.yx.tool.APPCache;
import com.brinevan.ccschool.ui.yx.tool.TitleItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @描述: 群管理
 */
public class TeamManageActivity extends MyBasicActivty
{

	/**
	 * view 定义
	 */
	@BindView(R.id.add_group_txt)
	private TextView addGroupTxt;

	/**
	 * Holds the team name. initView fills it and makes it a rename trigger for the creator; a
	 * successful rename also updates it directly.
	 */
	@BindView(R.id.team_name_txt)
	private TextView teamNameTxt;

	/**
	 * Shows the same team name as teamNameTxt. It is set only by initView, so a rename changes it
	 * only when initView runs again.
	 */
	@BindView(R.id.team_name_top_txt)
	private TextView teamNameTopTxt;

	/**
	 * Status 0 means every message notifies (TeamMessageNotifyTypeEnum.All); status 1 means the
	 * team is muted.
	 */
	@BindView(R.id.switch_btn)
	private SwitchButton switchBtn;


	/**
	 * Letter index beside the member list; touching a letter scrolls to that letter's first row,
	 * using the adapter and layoutManager built in initAdapter.
	 */
	@BindView(R.id.sideBar)
	private WaveSideBar sideBar;

	@BindView(R.id.rv)
	private RecyclerView recyclerView;

	@BindView(R.id.head_img)
	private SimpleDraweeView headImg;

	@BindView(R.id.right_img)
	private ImageView rightImg;

	/**
	 * Shown only to the creator; tapping it opens TeamHeadActivity with the current icon path and
	 * team id.
	 */
	@BindView(R.id.head_icon_lay)
	private View headIconLay;


	@BindView(R.id.team_num_txt)
	private TextView teamNumTxt;

	/**
	 * 群名称编辑框
	 */
	private EditText teamNameEdit;

	private String teamIdCache;

	/**
	 * 标题装饰
	 */
	private TitleItemDecoration titleDecoration;

	/**
	 * Kept as a field so the side bar listener can scroll the list to an exact position with zero
	 * offset.
	 */
	private LinearLayoutManager layoutManager;

	/**
	 * 适配器
	 */
	private PhoenixFriendAdapter adapter;

	/**
	 * 拼音排序比较器
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * 群id
	 */
	private String teamId;


	/**
	 * 群对象
	 */
	private Team team;

	/**
	 * 群成员数据
	 */
	private List<ChatFriendInfo> friendList = new ArrayList<>();

	/**
	 * Extra key that dismissTeam puts on the result intent; RESULT_DISMISS_REASON is its value, so
	 * the caller can tell the group was dissolved.
	 */
	public static final String RESULT_EXTRA_REASON = "RESULT_EXTRA_REASON";
	public static final String RESULT_DISMISS_REASON = "RESULT_EXTRA_REASON_DISMISS";

	/**
	 * Same key is written by start and read in onInitView.
	 */
	private static final String EXTRA_TEAM_ID = "EXTRA_ID";

	/**
	 * True when the team's creator account equals APPCache.getAccount(). It stays false until
	 * loadTeamInfo has a Team, so creator-only controls start hidden.
	 */
	private boolean isCreator;

	/**
	 * 群观察者
	 */
	TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
		@Override
		public void onUpdateTeams(List<Team> teams) {
			// Swaps in the fresh Team object for this id and redraws; the loop stops at the first
			// match.
			for (Team t : teams) {
				if(t.getId().equals(teamId))
				{
					team = t;
					initView();
					break;
				}
			}
		}

		@Override
		public void onRemoveTeam(Team team) {
			// Closes the screen when this team is removed.
			if(team.getId().equals(teamId))
			{
				finish();
			}

		}
	};

	/**
	 * 群成员变化观察者
	 */
	TeamMemberDataChangedObserver teamMemberObserver =
			new TeamMemberDataChangedObserver() {

				@Override
				public void onUpdateTeamMember(List<TeamMember> members) {
					// Only accounts not yet in friendList are looked up. For example, with members
					// [a, b] and friendList holding a, only b becomes a new row.
					List<String> accounts = new ArrayList<>();
					List<ChatFriendInfo> tempList = new ArrayList<>();

					for (TeamMember t : members) {
						if (!isMember(t.getAccount())) {
							accounts.add(t.getAccount());
						}
					}

					if (accounts.size() > 0) {
						// Only accounts for which UserService returns an info object become rows.
						List<NimUserInfo> nimres = NIMClient.getService(UserService.class).getUserInfoList(accounts);
						if (nimres.size() > 0) {
							for (NimUserInfo nInfo : nimres) {

								ChatFriendInfo chatInfo = new ChatFriendInfo();

								chatInfo.setFriendName(nInfo.getName());

								chatInfo.setFriendHead(nInfo.getAvatar());

								chatInfo.setFriendTel(nInfo.getMobile());

								chatInfo.setFriendAccount(nInfo.getAccount());

								tempList.add(chatInfo);

							}
							// Letters must be set on the new rows before they join the sorted,
							// letter-grouped list.
							assignLetters(tempList);

							// New rows are dropped if members arrive before loadMembers has built
							// the adapter.
							if (adapter != null) {
								List<ChatFriendInfo> adapterList = adapter.getData();
								adapterList.addAll(tempList);
								Collections.sort(friendList, pinyinComparator);
								adapter.setNewData(adapterList);

							}
						}
					}
				}

				// Removals reported here leave the list unchanged; rows leave the list only in
				// removeMember's success callback.
				@Override
				public void onRemoveTeamMember(List<TeamMember> members) {
				}

			};

	/**
	 * Builds the list footer holding the dissolve action. Its visibility comes from isCreator at
	 * build time, which is when initAdapter runs.
	 */
	private View createFooterView() {
		View view = View.inflate(this, R.layout.teacher_activity_add_group_list_foot, null);


		TextView dissolveTxt = view.findViewById(R.id.dissolve_txt);
		dissolveTxt.setText("解散该群");
		dissolveTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Action 1 makes showConfirmDialog call dismissTeam; index 0 is ignored on that
				// path.
				showConfirmDialog("是否确认解散该群？", 0, 1);
			}
		});

		if(isCreator)
		{
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}

		return view;
	}


	/**
	 * 添加成员
	 */
	private void inviteMembers(List<String> data) {

		// The accounts come from the add-member screen's result. On success only a message
		// appears; new rows reach the list only through teamMemberObserver.
		NIMClient.getService(TeamService.class).addMembers(teamId, data).setCallback(new RequestCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> successAccounts) {
				showMessage("添加成功！");
			}

			@Override
			public void onFailed(int code) {

			}

			@Override
			public void onException(Throwable exception) {

			}
		});
	}

	/**
	 * Gives each row an index letter: the first pinyin character, upper-cased. If the pinyin is
	 * "liming", the letter is "L"; a pinyin starting with "3" gets "#", and so does an empty name.
	 * The same list is returned.
	 */
	private List<ChatFriendInfo> assignLetters(List<ChatFriendInfo> list) {

		for (int i = 0; i < list.size(); i++) {
			ChatFriendInfo infoModel = list.get(i);
			if (!TextUtils.isEmpty(infoModel.getFriendName())) {
				String assignString = PinyinUtils.getPinyin(infoModel.getFriendName());
				String letter = assignString.substring(0, 1).toUpperCase();
				if (letter.matches("[A-Z]")) {
					infoModel.setLetters(letter.toUpperCase());
				} else {
					infoModel.setLetters("#");
				}
			} else {
				infoModel.setLetters("#");
			}
		}
		return list;
	}

	/**
	 * 获取成员列表
	 */
	private void loadMembers() {
		// Runs asynchronously. The callback fills friendList and then calls sortAndShow, which is
		// the only place the adapter is built.
		NIMClient.getService(TeamService.class).queryMemberList(teamId)
				.setCallback(new RequestCallbackWrapper<List<TeamMember>>() {

					@Override
					public void onResult(int code, List<TeamMember> members, Throwable exception) {
						// A failed query or a null list leaves friendList empty and builds no
						// adapter.
						if (code != ResponseCode.RES_SUCCESS || members == null) {
							return;
						}
						List<String> accounts = new ArrayList<>();

						for (TeamMember t : members) {
							accounts.add(t.getAccount());
						}
						List<NimUserInfo> nimres = NIMClient.getService(UserService.class).getUserInfoList(accounts);
						// Rows are appended, not replaced, so friendList must be empty when this
						// runs; it is called only from onInitView.
						for (NimUserInfo nInfo : nimres) {

							ChatFriendInfo chatInfo = new ChatFriendInfo();

							chatInfo.setFriendName(nInfo.getName());

							chatInfo.setFriendHead(nInfo.getAvatar());

							chatInfo.setFriendTel(nInfo.getMobile());

							chatInfo.setFriendAccount(nInfo.getAccount());

							friendList.add(chatInfo);
						}

						sortAndShow();

					}
				});
	}


	/**
	 * 解散群
	 */
	private void dismissTeam() {
		// Only the creator sees the footer, which is the only way into this call. On success the
		// result intent reports the dissolve, then the screen closes.
		NIMClient.getService(TeamService.class).dismissTeam(teamId).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				TeamManageActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_EXTRA_REASON, RESULT_DISMISS_REASON));
				finish();
			}

			@Override
			public void onFailed(int code) {
				showMessage("解散群失败！");
			}

			@Override
			public void onException(Throwable exception) {

			}
		});
	}


	/**
	 * 移除群成员
	 */
	private void removeMember(final int index) {
		// The account is read from the adapter before the request, and the same position is
		// removed on success. The index is the long-press position passed through
		// showConfirmDialog.
		NIMClient.getService(TeamService.class).removeMember(teamId, adapter.getItem(index).getFriendAccount()).
				setCallback(new RequestCallback<Void>() {
					@Override
					public void onSuccess(Void param) {
						adapter.remove(index);
					}

					@Override
					public void onFailed(int code) {
						showMessage("失败");
					}

					@Override
					public void onException(Throwable exception) {
						showMessage("失败");

					}
				});
	}


	/**
	 * 设置消息提醒模式
	 */
	private void setNotifyType(final TeamMessageNotifyTypeEnum notifyType) {
		// No feedback either way; the switch keeps whatever state the user toggled it to.
		NIMClient.getService(TeamService.class).muteTeam(teamId, notifyType).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
			}

			@Override
			public void onFailed(int code) {

			}

			@Override
			public void onException(Throwable exception) {

			}
		});
	}

	/**
	 * 初始化群数据
	 */
	private void loadTeamInfo() {
		// When the team is cached, isCreator is set synchronously, before onInitView calls
		// initView.
		team = NimUIKit.getTeamProvider().getTeamById(teamId);
		if (team != null) {

			if (team.getCreator().equals(APPCache.getAccount())) {
				isCreator = true;
			} else {
				isCreator = false;
			}
		} else {
			// When the team is not cached, it is fetched. Success sets isCreator and redraws;
			// failure shows a not-exist message and closes the screen.
			NimUIKit.getTeamProvider().fetchTeamById(teamId, new SimpleCallback<Team>() {
				@Override
				public void onResult(boolean success, Team result, int code) {
					if (success && result != null) {
						team = result;
						if (team.getCreator().equals(APPCache.getAccount())) {
							isCreator = true;
						} else {
							isCreator = false;
						}
						initView();

					} else {
						showMessage(getString(R.string.team_not_exist));
						finish();
					}
				}
			});
		}
	}

	/**
	 * 注册观察者
	 *
	 * @param register true 注册，false 注销
	 */
	private void registerObservers(boolean register) {
		// One flag registers or unregisters both observers: true in onInitView, false in
		// onDestroy.
		NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
		NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
	}

	/**
	 * 更新群名称
	 *
	 * @param teamName 新的群名称
	 */
	private void updateTeamName(final String teamName) {
		dismissDialog();
		// Only the Name field is changed. Every outcome calls refresh; on failure the response
		// code is formatted into the update_failed string.
		NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Name, teamName).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				TeamManageActivity.this.refresh();
				teamNameTxt.setText(teamName);
				showMessage(getString(R.string.update_success));
			}

			@Override
			public void onFailed(int code) {
				TeamManageActivity.this.refresh();
				showMessage(String.format(getString(R.string.update_failed), code));
			}

			@Override
			public void onException(Throwable exception) {
				TeamManageActivity.this.refresh();

			}
		});
	}

	/**
	 * 跳转到当前页面
	 *
	 * @param context 上下文
	 * @param tid     群id
	 */
	public static void start(Context context, String tid) {
		// Puts the team id under EXTRA_TEAM_ID, which onInitView reads back.
		Intent intent = new Intent(context, TeamManageActivity.class);
		intent.putExtra(EXTRA_TEAM_ID, tid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_manage);
	}

	/**
	 * 启动页面
	 */
	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "群管理", false);
		teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
		// Observers are registered before loading, so changes that arrive during the load are
		// still seen.
		registerObservers(true);
		loadTeamInfo();

		// The member query is queued here, and its rows appear only when its callback runs.
		loadMembers();
		// This runs right after loadTeamInfo starts; if team is not cached yet, the view is filled
		// again when the fetch returns.
		initView();
	}

	/**
	 * 群名称编辑窗口
	 */
	public void showEditNameDialog() {
		// The dialog is built first; its views can only be fetched after it has been built and
		// shown.
		CustomDialog dialog = new CustomDialog(this)
				.setLayoutId(R.layout.layout_dialog_team_name)
				.setWidthRatio(0.7f)
				.setHeightRatio(0.4f)
				.setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
					@Override
					public void onClick(Window window, Dialog dialog) {

						dialog.dismiss();
						// An empty name stops the update with a prompt; the dialog has already
						// been dismissed at that point.
						if (TextUtils.isEmpty(teamNameEdit.getText().toString())) {

							showMessage("请输入群名称！");

							return;
						}
						updateTeamName(teamNameEdit.getText().toString());

					}
				}).build();
		dialog.showDialog();
		teamNameEdit = dialog.getView(R.id.dialog_txt);
		// Uses team without a null check. This is reached only through the teamNameTxt listener,
		// which initView sets only once team is non-null.
		teamNameEdit.setText(team.getName());

		dialog.getView(R.id.delect_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				teamNameEdit.setText("");

			}
		});
	}

	/**
	 * 确认弹窗
	 *
	 * @param content 提示内容
	 * @param index   要移除的成员位置
	 * @param action  0 移除成员，其他 解散群
	 */
	public void showConfirmDialog(String content, final int index, final int action) {

		// Action 0 removes the member at the given index; any other action dissolves the team. The
		// layout's text and the OK label are set after the dialog is shown.
		CustomDialog dialog = new CustomDialog(this)
				.setLayoutId(R.layout.layout_dialog_two_btn)
				.setWidthRatio(0.7f)
				.setHeightRatio(0.4f)
				.setOnViewClickListener(R.id.ok_btn_cancle, new CustomDialog.OnViewClickListener() {
					@Override
					public void onClick(Window window, Dialog dialog) {

						dialog.dismiss();
					}
				}).setOnViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
					@Override
					public void onClick(Window window, Dialog dialog) {
						dialog.dismiss();
						if (action == 0) {

							removeMember(index);

						} else {
							dismissTeam();
						}


					}
				}).build();
		dialog.showDialog();
		TextView tv = dialog.getView(R.id.dialog_txt);
		Button okBtn = dialog.getView(R.id.ok_btn);
		okBtn.setText("确定");
		tv.setText(content);

	}

	/**
	 * 账号是否已在成员列表中
	 */
	public boolean isMember(String account) {
		// Linear scan over friendList comparing accounts; it returns false on an empty list.
		boolean result = false;
		if (friendList != null && friendList.size() > 0) {
			for (ChatFriendInfo friend : friendList) {
				if (friend.getFriendAccount().equals(account)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void sortAndShow() {
		// Letters are set before sorting, so the comparator and the list grouping see filled
		// values.
		assignLetters(friendList);
		Collections.sort(friendList, pinyinComparator);

		initAdapter();

	}

	public void initAdapter() {

		// Each call adds another item decoration to the RecyclerView; it runs once per successful
		// member load.
		titleDecoration = new TitleItemDecoration(this, friendList);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(titleDecoration);
		sideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnLetterChangeListener() {
			@Override
			public void onLetterChange(String letter) {
				//该字母首次出现的位置
				int position = adapter.getPositionForLetter(letter.charAt(0));
				// -1 means no row has that letter, so the list does not scroll.
				if (position != -1) {
					layoutManager.scrollToPositionWithOffset(position, 0);
				}

			}
		});

		// The adapter is given friendList itself, not a copy made here.
		adapter = new PhoenixFriendAdapter(R.layout.fragment_address_book_second_item, friendList);
		adapter.addFooterView(createFooterView());

		recyclerView.setAdapter(adapter);
		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				// A long press asks for confirmation only when the user is the creator and the row
				// is not the user's own account.
				if (!TeamManageActivity.this.adapter.getItem(position).getFriendAccount().equals(APPCache.getAccount()) && isCreator) {

					showConfirmDialog("确定将" + TeamManageActivity.this.adapter.getItem(position).getFriendName() + "移出该群吗?", position, 0);

				}


				return false;
			}
		});

	}

	public void initView() {
		// The creator-only visibility is applied before the null check, so it holds even while the
		// team is still loading.
		headIconLay.setVisibility(isCreator ? View.VISIBLE : View.GONE);
		// The comparator is created here. onInitView calls this right after queueing loadMembers,
		// so the comparator exists before the member callback sorts.
		pinyinComparator = new PinyinComparator();
		addGroupTxt.setVisibility(isCreator ? View.VISIBLE : View.GONE);
		if (team == null) {
			return;
		}
		teamNameTxt.setText(team.getName());
		if (TextUtils.isEmpty(team.getIcon())) {
			Phoenix.with(headImg).load(R.drawable.nim_avatar_group);
		} else {
			Phoenix.with(headImg).load(team.getIcon());
		}

		teamNameTopTxt.setText(team.getName());
		rightImg.setVisibility(isCreator ? View.VISIBLE : View.GONE);
		// The count comes from the Team object, not from the list size.
		teamNumTxt.setText(String.format("群成员（%d）", team.getMemberCount()));

		// Any notify type other than All is shown as status 1.
		if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.All) {
			switchBtn.setSwitchStatus(0);
		} else {
			switchBtn.setSwitchStatus(1);
		}

		teamNameTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isCreator)
				{
					showEditNameDialog();
				}

			}
		});

		switchBtn.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
			@Override
			public void onSwitch() {

				// Status 1 after a toggle mutes the team; any other status turns on notifications
				// for all messages.
				if (switchBtn.getCurrentStatus() == 1) {
					setNotifyType(TeamMessageNotifyTypeEnum.Mute);
				} else {

					setNotifyType(TeamMessageNotifyTypeEnum.All);

				}

			}
		});

		addGroupTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addIntent = new Intent(TeamManageActivity.this, AddTeamMemberActivity.class);
				// Passes the current member rows to the add screen.
				addIntent.putParcelableArrayListExtra("friends", (ArrayList<? extends Parcelable>) friendList);
				addIntent.putExtra("classId", team.getExtension());
				// Request code 10027 is matched in onActivityResult, which invites the returned
				// accounts.
				startActivityForResult(addIntent, 10027);
			}
		});

		headIconLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(TeamManageActivity.this, TeamHeadActivity.class);
				intent.putExtra("headPath", team.getIcon());
				intent.putExtra("teamId", teamId);
				startActivityForResult(intent, 10031);

			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters with the same observer instances that were registered in onInitView.
		registerObservers(false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 10027) {
			// Only an OK result for request 10027 gets here; the "accounts" list is passed
			// straight to inviteMembers.
			ArrayList<String> userIds = data.getStringArrayListExtra("accounts");
			inviteMembers(userIds);

		}
	}

}
