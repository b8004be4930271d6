/*
 * Drives a teacher screen for sending a notice to chosen students: it loads the teacher's classes
 * with their students into an expandable list, then loads system and personal notice templates
 * shown in a side drawer. Requests go through the SchoolApiRequest presenter and replies arrive in
 * onMessage, which chains the loads: a student list result requests the template list, a
 * successful send reloads the students, and a template delete reloads the templates and returns to
 * the personal tab through needRefreshTemplate. Tapping classes or students updates checkedMap,
 * and the send button runs checkInput, which turns that map into the JSON passed to sendNotice.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.InformStudentInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateCheckInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateNoticeInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateTypeInfo;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.InformAdapter;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.TemplateNoticeAdapter;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.TemplateTypeAdapter;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TNotificationActivity extends MyBasicActivty implements
		ItemClickListener {

	/**
	 * Request code used both when opening the sent-box screen and when matching its result in
	 * onActivityResult.
	 */
	private final int T_NOTICE_CODE = 10000;

	@BindView(R.id.recyclerview_content)
	private RecyclerView studentRecycler;

	@BindView(R.id.system_lay)
	private View systemLay;
	@BindView(R.id.system_line)
	private View systemLine;
	@BindView(R.id.person_lay)
	private View personLay;
	@BindView(R.id.person_line)
	private View personLine;

	@BindView(R.id.t_recyclerview)
	private RecyclerView systemTypeRecycler;
	@BindView(R.id.not_template_txt)
	private TextView notTemplateText;

	@BindView(R.id.id_drawerlayout)
	private MyDrawerLayout drawerLayout;

	@BindView(R.id.template_lay)
	private View templateLay;
	@BindView(R.id.b_recyclerview)
	private RecyclerView templateRecycler;
	@BindView(R.id.input_edit_txt)
	private EditText inputEdit;
	@BindView(R.id.send_btn)
	private Button sendBtn;

	private SchoolApiRequest presenter;

	private InformAdapter studentAdapter;
	/**
	 * 班级学生列表
	 */
	private List<InformStudentInfo> informStudents;
	/**
	 * Rows for studentAdapter, rebuilt from informStudents on every student list load; each class
	 * entry carries its students as sub items.
	 */
	private ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> studentItems = new ArrayList<>();

	/**
	 * Starts empty so the adapters can be built in onInitView before any data arrives; each
	 * template list reply assigns it.
	 */
	private TemplateInfo templateInfo = new TemplateInfo();

	private TemplateTypeAdapter typeAdapter;

	private TemplateNoticeAdapter templateAdapter;

	/**
	 * 0 while the system tab shows, 1 for the personal tab; the type click handler, the tab
	 * switches and the long-press delete all branch on it.
	 */
	private int noticeMode;

	/**
	 * Selected type index remembered per tab so switching tabs restores the selection; each
	 * template load resets the system index to 0.
	 */
	private int systemTypePos;
	private int personTypePos;

	/**
	 * Selected students, keyed by the class id as a string. Each value
	 * holds one TemplateCheckInfo per checked student of that class; checkInput merges all values
	 * into the send payload.
	 */
	private Map<String, List<TemplateCheckInfo>> checkedMap = new HashMap<>();

	/**
	 * Initial backing list for templateAdapter; later setNewData calls swap in notice lists taken
	 * from templateInfo.
	 */
	private List<TemplateNoticeInfo> templateNotices = new ArrayList<TemplateNoticeInfo>();

	/**
	 * Filled by checkInput just before the send button passes it to sendNotice.
	 */
	private String studentJson;

	private int deletePosition;

	/**
	 * Set true only after a template delete, so the reload that follows switches back to the
	 * personal tab; other template loads set it false first.
	 */
	private boolean needRefreshTemplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_notification);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "发通知", true);
		presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
		setRightButtonText(R.string.send_box);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TNotificationActivity.this,
						TNotificationBoxActivity.class);
				intent.putExtra("classId", "0");
				intent.putExtra("from", 1);
				// A RESULT_OK return from the sent-box screen makes onActivityResult reload the
				// templates.
				startActivityForResult(intent, T_NOTICE_CODE);
			}
		});
		dismissDialog();
		// Starts the load chain; its reply in onMessage then requests the template list.
		presenter.getTeacherClassStudentList();

		// 学生recycler
		studentRecycler.setLayoutManager(new LinearLayoutManager(this));
		studentAdapter = new InformAdapter(studentItems);
		studentAdapter.setClickListener(this);
		studentRecycler.setAdapter(studentAdapter);

		// 模板 begin
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		systemTypeRecycler.setLayoutManager(linearLayoutManager);
		systemTypeRecycler.setNestedScrollingEnabled(false);
		// Built on the still-empty initial system type list; real types arrive later through
		// setNewData.
		typeAdapter = new TemplateTypeAdapter(
				R.layout.teacher_activity_notification_top_item,
				templateInfo.getSystemTempleteType());
		systemTypeRecycler.setAdapter(typeAdapter);
		typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter,
						   View view, int position) {
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();

				// System tab: remember the index and show that type's notices; index 0 is the
				// combined entry inserted in onMessage.
				if (noticeMode == 0) {
					systemTypePos = position;
					templateAdapter
							.setNewData(templateInfo.getSystemTempleteType()
									.get(position).getSystemNotice());
				} else {
					// Tapping the personal combined entry rebuilds it: the first adapter row is
					// removed, the notices of the remaining types are gathered into a new "全部"
					// entry with id "0", and that entry is inserted at the front of the personal
					// type list.
					if (position == 0) {
						typeAdapter.remove(0);
						List<TemplateNoticeInfo> temps = new ArrayList<TemplateNoticeInfo>();
						List<TemplateTypeInfo> types = typeAdapter.getData();
						TemplateTypeInfo temp = new TemplateTypeInfo();
						temp.setTemlateType("全部");
						temp.setTemplateTypeID("0");
						for (TemplateTypeInfo typeInfo : types) {
							temps.addAll(typeInfo.getPersonNotice());
						}
						temp.setPersonNotice(temps);
						templateInfo.getPersonTempleteType().add(0, temp);
					}
					personTypePos = position;
					// A type with no personal notices shows the placeholder text instead of the
					// notice list.
					if (templateInfo.getPersonTempleteType().get(position)
							.getPersonNotice().size() == 0) {
						notTemplateText.setVisibility(View.VISIBLE);
						templateRecycler.setVisibility(View.GONE);
					} else {
						notTemplateText.setVisibility(View.GONE);
						templateRecycler.setVisibility(View.VISIBLE);
					}
					templateAdapter.setNewData(templateInfo
							.getPersonTempleteType().get(position)
							.getPersonNotice());
				}
			}
		});

		templateAdapter = new TemplateNoticeAdapter(
				R.layout.teacher_activity_notification_tempalte_item,
				templateNotices);
		templateRecycler.setLayoutManager(new LinearLayoutManager(this));
		templateRecycler.setAdapter(templateAdapter);
		templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter,
						   View view, int position) {
				// Copies the template text into the input; the text watcher then reveals the send
				// button.
				inputEdit.setText(templateAdapter.getData().get(position)
						.getContent());
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		});
		templateLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
		// Only personal templates can be deleted; returning false in system mode leaves the long
		// press unconsumed.
		templateAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter,
							 View view, final int position) {
				if (noticeMode == 1) {
					showDeleteDialog(position);
				}
				return noticeMode == 1;
			}
		});

		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text keeps the send button hidden; checkInput repeats the same
				// trimmed check.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					sendBtn.setVisibility(View.VISIBLE);
				} else {
					sendBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkInput must run first because it fills studentJson, which sendNotice reads.
				if (checkInput()) {
					dismissDialog();
					presenter.sendNotice(inputEdit.getText().toString(),
							studentJson);
				}
			}
		});
		// Switching to the system tab restores systemTypePos and that type's notices from the
		// loaded system type list.
		systemLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notTemplateText.setVisibility(View.GONE);
				systemTypeRecycler.setVisibility(View.VISIBLE);
				templateRecycler.setVisibility(View.VISIBLE);
				typeAdapter.setSelectedPosition(systemTypePos);
				noticeMode = 0;
				systemLine.setVisibility(View.VISIBLE);
				personLine.setVisibility(View.INVISIBLE);
				typeAdapter.setNewData(templateInfo.getSystemTempleteType());
				templateAdapter.setNewData(templateInfo.getSystemTempleteType()
						.get(systemTypePos).getSystemNotice());
			}
		});

		personLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPersonTemplates();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK return from the sent-box screen reloads templates, with needRefreshTemplate
		// false so the view lands on the system tab.
		if (Activity.RESULT_OK == resultCode) {
			if (T_NOTICE_CODE == requestCode) {
				needRefreshTemplate = false;
				presenter.getNoticeTemplateList();
			}
		}
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		// Each case handles the reply to one presenter call and acts only when handleResult
		// returns true.
		switch (msg.what) {
			case R.id.getClassStudentList:
				if (handleResult(msg)) {
					// 班级成员
					InfoResult dataInfo = (InfoResult) msg.obj;
					informStudents = dataInfo.getRawListData();
					// Earlier selections are dropped so checkedMap matches the newly built rows.
					checkedMap.clear();
					studentItems = buildStudentItems();
					studentAdapter.setNewData(studentItems);
					studentAdapter.expand(0);

					// Chains the template load; false keeps the view on the system tab afterwards.
					needRefreshTemplate = false;
					presenter.getNoticeTemplateList();
				}
				break;
			case R.id.getNoticeTemplateList:
				if (handleResult(msg)) {
					InfoResult dataInfo = (InfoResult) msg.obj;
					TemplateInfo temp = (TemplateInfo) dataInfo.getData();
					templateInfo = temp;
					if (temp != null) {
						// 增加一个全部模板type
						TemplateTypeInfo newType = new TemplateTypeInfo();
						// The combined system entry holds every system notice and is put at the
						// front of the system type list further down.
						newType.setTemlateType("全部");
						newType.setTemplateTypeID("0");
						List<TemplateNoticeInfo> notices = new ArrayList<TemplateNoticeInfo>();
						for (TemplateTypeInfo typeInfo : temp
								.getSystemTempleteType()) {
							notices.addAll(typeInfo.getSystemNotice());
						}
						newType.setSystemNotice(notices);

						// A personal combined entry is added only when personal types exist, so an
						// empty personal list still shows the placeholder; e.g. types A with 2
						// notices and B with 3 become [全部 with 5, A, B].
						if (temp.getPersonTempleteType().size() > 0) {
							TemplateTypeInfo pType = new TemplateTypeInfo();
							pType.setTemlateType("全部");
							pType.setTemplateTypeID("0");
							List<TemplateNoticeInfo> pNotices = new ArrayList<TemplateNoticeInfo>();
							for (TemplateTypeInfo typeInfo : temp
									.getPersonTempleteType()) {
								pNotices.addAll(typeInfo.getPersonNotice());
							}
							pType.setPersonNotice(pNotices);
							temp.getPersonTempleteType().add(0, pType);
						}

						notTemplateText.setVisibility(View.GONE);
						systemTypeRecycler.setVisibility(View.VISIBLE);
						templateRecycler.setVisibility(View.VISIBLE);
						templateInfo.getSystemTempleteType().add(0, newType);
						typeAdapter.setSelectedPosition(0);
						typeAdapter
								.setNewData(templateInfo.getSystemTempleteType());
						templateAdapter.setNewData(templateInfo
								.getSystemTempleteType().get(0).getSystemNotice());

						systemLine.setVisibility(View.VISIBLE);
						personLine.setVisibility(View.INVISIBLE);
						// Every successful load returns the view to the system tab on its combined
						// entry.
						noticeMode = 0;
						systemTypePos = 0;

						// After a delete the personal tab is shown again, reusing the
						// personTypePos chosen earlier.
						if (needRefreshTemplate) {
							showPersonTemplates();
						}
					}
				}
				break;
			case R.id.sendNotice:
				if (handleResult(msg)) {
					showMessage("通知发送成功！");
					// Clearing the input hides the send button through the watcher; the student
					// reload that follows also clears checkedMap.
					inputEdit.setText("");
					dismissDialog();
					presenter.getTeacherClassStudentList();
				}
				break;
			case R.id.removeNoticeTemplate:
				if (handleResult(msg)) {
					// The reload after a delete reopens the personal tab once the new template
					// list arrives.
					needRefreshTemplate = true;
					presenter.getNoticeTemplateList();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the personal tab: with no personal types the strip and list are hidden behind the
	 * placeholder; otherwise the type at personTypePos is selected and its notices, or the
	 * placeholder if it has none, are shown.
	 */
	public void showPersonTemplates() {
		if (templateInfo.getPersonTempleteType().size() == 0) {
			notTemplateText.setVisibility(View.VISIBLE);
			systemTypeRecycler.setVisibility(View.GONE);
			templateRecycler.setVisibility(View.GONE);
		} else {
			notTemplateText.setVisibility(View.GONE);
			systemTypeRecycler.setVisibility(View.VISIBLE);
			templateRecycler.setVisibility(View.VISIBLE);
		}
		// personTypePos carries over from earlier taps on the personal type strip.
		typeAdapter.setSelectedPosition(personTypePos);
		noticeMode = 1;
		systemLine.setVisibility(View.INVISIBLE);
		personLine.setVisibility(View.VISIBLE);
		typeAdapter.setNewData(templateInfo.getPersonTempleteType());
		if (templateInfo.getPersonTempleteType().size() > 0) {
			if (templateInfo.getPersonTempleteType().get(personTypePos)
					.getPersonNotice().size() == 0) {
				notTemplateText.setVisibility(View.VISIBLE);
				templateRecycler.setVisibility(View.GONE);
			} else {
				notTemplateText.setVisibility(View.GONE);
				templateRecycler.setVisibility(View.VISIBLE);
			}
			templateAdapter.setNewData(templateInfo.getPersonTempleteType()
					.get(personTypePos).getPersonNotice());
		}
	}

	/**
	 * Asks for confirmation before deleting the template at position in templateAdapter;
	 * confirming sends removeNoticeTemplate with that template's id, and the reply reloads the
	 * templates.
	 */
	public void showDeleteDialog(final int position) {
		deletePosition = position;
		// 编写自定义的 view
		CustomDialog customDialog = new CustomDialog(this)
				.setLayout(R.layout.layout_dialog_two_btn)
				.setWidthScale(0.7f)
				.setHeightScale(0.4f)
				.setViewClickListener(R.id.ok_btn_cancle,
						new CustomDialog.OnViewClickListener() {
							@Override
							public void onClick(Window window,
												Dialog dialog) {
								dialog.dismiss();
							}
						}).setViewClickListener(R.id.ok_btn,
						new CustomDialog.OnViewClickListener() {
							@Override
							public void onClick(Window window,
												Dialog dialog) {
								dialog.dismiss();
								dismissDialog();
								presenter
										.removeNoticeTemplate(((TemplateNoticeInfo) templateAdapter
												.getItem(position))
												.getTemplateID());
							}
						}).create();

		customDialog.show();

		TextView contentTxt = (TextView) customDialog
				.getView(R.id.dialog_txt);
		Button okButton = customDialog.getView(R.id.ok_btn);
		Button cancleButton = (Button) customDialog
				.getView(R.id.ok_btn_cancle);
		// Button and message texts are set on the dialog's views after it is shown.
		okButton.setText("是");
		cancleButton.setText("否");
		contentTxt.setText("是否确定删除？");
	}

	/**
	 * Checks that students are selected, then that the trimmed text is not empty, showing a
	 * message and returning false on the first failure. Otherwise all per-class lists are
	 * flattened and serialized by Gson into studentJson; e.g. class 3 with students 11 and 12 plus
	 * class 5 with student 20 give three entries, ordered by HashMap iteration.
	 */
	public boolean checkInput() {
		if (checkedMap.size() == 0) {
			showMessage("请先选择学生！");
			return false;
		}
		if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
			showMessage("请输入通知内容！");
			return false;
		}

		List<TemplateCheckInfo> checkedStudentInfos = new ArrayList<TemplateCheckInfo>();
		for (List<TemplateCheckInfo> tList : checkedMap.values()) {
			checkedStudentInfos.addAll(tList);
		}

		Gson gson = new Gson();
		studentJson = gson.toJson(checkedStudentInfos);
		return true;
	}

	/**
	 * Attaches each class's students as its sub items so the adapter can expand them under the
	 * class row; only the class objects go into the returned list.
	 */
	public ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> buildStudentItems() {
		ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity> Items = new ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>();
		for (InformStudentInfo studentInfo : informStudents) {
			for (int i = 0; i < studentInfo.getStudentList().size(); i++) {
				StudentInfo student = studentInfo.getStudentList().get(i);
				studentInfo.addSubItem(student);
			}
			Items.add(studentInfo);
		}

		return Items;
	}

	@Override
	public void onItemClick(View view, int position) {
		List<TemplateCheckInfo> checkedStudentInfos = new ArrayList<TemplateCheckInfo>();

		if (view.getId() == R.id.check_lay) {
			InformStudentInfo checkedInfo = (InformStudentInfo) studentAdapter
					.getData().get(position);
			List<StudentInfo> checkeStudentInfos = checkedInfo.getSubItems();
			// Unchecking clears every student and drops the class key; checking replaces the class
			// entry with one TemplateCheckInfo per student.
			if (checkedInfo.isChecked()) {
				checkedInfo.setChecked(false);
				for (StudentInfo studentInfo : checkeStudentInfos) {
					studentInfo.setCheck(false);
				}
				checkedMap.remove(checkedInfo.getClassId() + "");
			} else {
				checkedInfo.setChecked(true);
				for (StudentInfo studentInfo : checkeStudentInfos) {
					TemplateCheckInfo postInfo = new TemplateCheckInfo();
					studentInfo.setCheck(true);
					postInfo.setStudentId(studentInfo.getStudentId());
					postInfo.setClassId(checkedInfo.getClassId());
					checkedStudentInfos.add(postInfo);
				}
				checkedMap.put(checkedInfo.getClassId() + "", checkedStudentInfos);
			}
		} else {
			// A student row is stored under its class's id, so the class and student paths
			// share the same checkedMap key.
			int pPosition = studentAdapter.getParentPosition(studentAdapter
					.getData().get(position));
			if (checkedMap.size() > 0) {
				checkedStudentInfos = checkedMap.get(((InformStudentInfo) studentAdapter
						.getData().get(pPosition)).getClassId() + "");
			}
			// The map gives null when nothing in this class is selected yet, so a fresh list is
			// started.
			if (checkedStudentInfos == null) {
				checkedStudentInfos = new ArrayList<TemplateCheckInfo>();
			}
			InformStudentInfo checkedInfo = (InformStudentInfo) studentAdapter
					.getData().get(pPosition);
			StudentInfo checkeStudentInfo = (StudentInfo) studentAdapter
					.getData().get(position);

			if (checkeStudentInfo.isCheck()) {
				// Removal matches on student id; breaking right after the remove stops iterating
				// the list it just changed.
				for (TemplateCheckInfo removeInfo : checkedStudentInfos) {
					if (removeInfo.getStudentId().equals(
							checkeStudentInfo.getStudentId())) {
						checkedStudentInfos.remove(removeInfo);
						break;
					}
				}
				checkeStudentInfo.setCheck(false);
			} else {
				TemplateCheckInfo postInfo = new TemplateCheckInfo();
				postInfo.setStudentId(checkeStudentInfo.getStudentId());
				postInfo.setClassId(checkedInfo.getClassId());
				checkedStudentInfos.add(postInfo);
				checkeStudentInfo.setCheck(true);
			}
			// The class check mark follows whether any of its students stay selected; unchecking
			// the last one removes the class key, so checkInput sees no selection.
			if (checkedStudentInfos.size() > 0) {
				checkedInfo.setChecked(true);
				checkedMap.put(checkedInfo.getClassId() + "", checkedStudentInfos);
			} else {
				checkedInfo.setChecked(false);
				checkedMap.remove(checkedInfo.getClassId() + "");
			}
		}
		// Refreshes every row so both class and student check marks redraw.
		studentAdapter.notifyDataSetChanged();
	}
}
