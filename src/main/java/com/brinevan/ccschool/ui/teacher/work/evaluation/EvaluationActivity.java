/*
 * Drives a teacher's per-lesson student evaluation screen: it loads the classes, then that class's
 * course dates, then the students of one date and time span, and finally submits the edited
 * scores. On startup the first sorted class is picked and its course data is requested. In
 * onMessage, the course response chooses the last course and its first time span, and that choice
 * triggers the student-list request. The student response feeds the score configuration and rows
 * into EvaluationAdapter, where tap handlers change each StudentEvaInfo in place. The submit
 * button serialises those rows through buildEvaluationJson and sends them, and a successful submit
 * reloads the list from the server. Changing the class or the date restarts this chain from the
 * matching step, so classId, courseDate, tspanName and extraInfo always hold the current selection
 * that every request reads.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.teacher.CfgScoreInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.logic.model.teacher.EvaluationInfo;
import com.brinevan.ccschool.logic.model.teacher.ScoreDescInfo;
import com.brinevan.ccschool.logic.model.teacher.StudentEvaInfo;
import com.brinevan.ccschool.ui.teacher.work.evaluation.adapter.EvaluationAdapter;
import com.brinevan.ccschool.ui.teacher.work.evaluation.adapter.EvaluationDialogAdapter;
import com.brinevan.ccschool.ui.view.dialog.WorkDateFragment;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.ui.view.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.MenuItem;
import com.brinevan.ccschool.ui.view.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own date-popup listener, so both the time text and the empty-state path can pass
 * this to AppUtils.showWorkDateDialog.
 */
public class EvaluationActivity extends BasicActivity implements WorkDateFragment.OnDateSelectListener {
	
	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;
	/**
	 * Not injected like the bound views; initTitleBar looks it up in the custom title layout, and
	 * the class selector later writes the chosen class name into it.
	 */
	private TextView titleText;
	@BindView(R.id.time_txt)
	private TextView timeTxt;
	@BindView(R.id.no_date_tip_img)
	private ImageView noDateTipImg;
	@BindView(R.id.submit_btn)
	private Button submitBtn;
	/**
	 * Registered once in onInitView and used for every request; each of its results comes back
	 * through onMessage keyed by the request's id.
	 */
	private SchoolApiRequest evaluationPresenter;
	private List<ClassInfo> classInfoList = new ArrayList<>();
	private List<MenuItem> menuItemList = new ArrayList<>();
	private List<CourseInfo> courseInfoList = new ArrayList<>();
	/**
	 * Last server response for the student list; its config list and student rows are handed to
	 * the adapter.
	 */
	private EvaluationInfo evaluationInfo;
	private List<StudentEvaInfo> stuEvaInfoList = new ArrayList<>();
	/**
	 * Starts empty and is replaced on each student-list response; the score tap handlers index it
	 * 0 to 3, so they need those four entries to be loaded first.
	 */
	private List<CfgScoreInfo> cfgScoreInfoList = new ArrayList<>();
	private EvaluationAdapter evaluationAdapter;
	/**
	 * courseDate, tspanName and extraInfo together name the lesson being evaluated and are passed
	 * unchanged to both the load and the submit requests.
	 */
	private String courseDate;
	private String tspanName;
	private String classId;
	/**
	 * Set only by the five-argument onDateSelected (from its last parameter) and sent along with
	 * each student-list request.
	 */
	private String extraInfo;
	private String className;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_evaluation);
	}
	
	@Override
	protected void onInitView() {
		super.onInitView();
		// Needs a non-empty class list, because index 0 is read at once for the initial class id,
		// name and title.
		classInfoList = AppUtils.getSortedClassList();
		classId = classInfoList.get(0).getClassId();
		className = classInfoList.get(0).getClassName();
		initTitleBar();
		// The presenter must exist before the first getCourseData call below, whose reply is
		// handled in onMessage.
		evaluationPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
		showProgress();
		evaluationPresenter.getCourseData(2, classId, 0, "0");
		timeTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads courseInfoList at click time, so it shows whatever the last course
				// response stored, with the last entry preselected.
				AppUtils.showWorkDateDialog(1, EvaluationActivity.this, courseInfoList, getTitleView(), courseInfoList.size() - 1, EvaluationActivity.this);
			}
		});
		// Creates evaluationAdapter, which the submit handler below and the student-list branch of
		// onMessage both depend on.
		initRecyclerView();
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// count holds rows that the server reports as not yet evaluated, and markedCount
				// holds rows touched in this session. Each tap handler sets the isPJ flag that
				// markedCount reads.
				int count = 0;
				int markedCount = 0;
				for (StudentEvaInfo info : evaluationAdapter.getData()) {
					if (info.getIsEvaluated() == 0) {
						count++;
					}
					if (info.isPJ()) {
						markedCount++;
					}
				}
				// A confirmation is asked only when some rows are new and not every row was
				// touched. For example, with 30 students, 5 not evaluated and 27 touched, the
				// dialog reports 3 students left. If every row is already evaluated, the data is
				// sent straight away.
				if (count != 0) {
					if (markedCount == evaluationAdapter.getData().size()) {
						showProgress();
						evaluationPresenter.submitEvaluateData(classId, courseDate, tspanName, buildEvaluationJson());
					} else {
						showConfirmDialog("您还有" + (evaluationAdapter.getData().size() - markedCount) + "名学生未评价,确认提交？");
					}
				} else {
					showProgress();
					evaluationPresenter.submitEvaluateData(classId, courseDate, tspanName, buildEvaluationJson());
				}
			}
		});
	}
	
	/**
	 * Wires every tappable part of a student row to in-place edits of that row's StudentEvaInfo;
	 * only that row is then redrawn.
	 */
	public void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		evaluationAdapter = new EvaluationAdapter(this, R.layout.teacher_activity_evaluation_item, stuEvaInfoList);
		recyclerView.setAdapter(evaluationAdapter);
		evaluationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				// The total is read before any change, so each branch adjusts it by the exact
				// delta it applies to its own sub-score.
				int totalScore = evaluationAdapter.getItem(position).getTotalScore();
				// Any tap on a row, including the add or minus dialogs and the medals, counts the
				// student as marked for the submit check.
				evaluationAdapter.getItem(position).setPJ(true);
				// Each score item steps up until its maximum, then falls back to the minimum
				switch (view.getId()) {
					case R.id.hd_txt:
						int answerScore = evaluationAdapter.getItem(position).getAnswerScore();
						// Each of the four items uses its own config entry (hd 2, hk 0, tk 1,
						// hudong 3) for the step and max. For example, with step 2 and max 6, the
						// score goes 0, 2, 4, 6 and the total rises by 2 each time. At 6 the score
						// resets and the total drops by the full 6.
						if (answerScore == cfgScoreInfoList.get(2).getMaxScore()) {
							evaluationAdapter.getItem(position).setAnswerScore(cfgScoreInfoList.get(0)
									.getMinScore());
							evaluationAdapter.getItem(position).setTotalScore(totalScore - answerScore);
						} else {
							evaluationAdapter.getItem(position).setTotalScore(cfgScoreInfoList.get(2)
									.getStepScore() + totalScore);
							evaluationAdapter.getItem(position).setAnswerScore(cfgScoreInfoList
									.get(2).getStepScore() + answerScore);
						}
						evaluationAdapter.getItem(position).setAnswerClick(true);
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					case R.id.hk_txt:
						int returnScore = evaluationAdapter.getItem(position).getReturnScore();
						if (returnScore == cfgScoreInfoList.get(0).getMaxScore()) {
							evaluationAdapter.getItem(position).setReturnScore(cfgScoreInfoList.get(0)
									.getMinScore());
							evaluationAdapter.getItem(position).setTotalScore(totalScore - returnScore);
						} else {
							evaluationAdapter.getItem(position).setTotalScore(cfgScoreInfoList.get(0)
									.getStepScore() + totalScore);
							evaluationAdapter.getItem(position).setReturnScore(cfgScoreInfoList
									.get(0).getStepScore() + returnScore);
						}
						evaluationAdapter.getItem(position).setReturnClick(true);
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					case R.id.tk_txt:
						int listenScore = evaluationAdapter.getItem(position).getListenScore();
						if (listenScore == cfgScoreInfoList.get(1).getMaxScore()) {
							evaluationAdapter.getItem(position).setListenScore(cfgScoreInfoList.get(0)
									.getMinScore());
							evaluationAdapter.getItem(position).setTotalScore(totalScore - listenScore);
						} else {
							evaluationAdapter.getItem(position).setTotalScore(cfgScoreInfoList.get(1)
									.getStepScore() + totalScore);
							evaluationAdapter.getItem(position).setListenScore(cfgScoreInfoList
									.get(1).getStepScore() + listenScore);
						}
						evaluationAdapter.getItem(position).setListenClick(true);
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					case R.id.hudong_txt:
						int interactScore = evaluationAdapter.getItem(position).getInteractScore();
						if (interactScore == cfgScoreInfoList.get(3).getMaxScore()) {
							evaluationAdapter.getItem(position).setInteractScore(cfgScoreInfoList.get(0)
									.getMinScore());
							evaluationAdapter.getItem(position).setTotalScore(totalScore - interactScore);
						} else {
							evaluationAdapter.getItem(position).setTotalScore(cfgScoreInfoList.get(3)
									.getStepScore() + totalScore);
							evaluationAdapter.getItem(position).setInteractScore(cfgScoreInfoList
									.get(3).getStepScore() + interactScore);
						}
						evaluationAdapter.getItem(position).setInteractClick(true);
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					// The add and minus buttons do not change scores here; the dialog opened by
					// showScoreDialog does that per checked description.
					case R.id.add_score_txt:
						evaluationAdapter.getItem(position).setAddClick(true);
						showScoreDialog("加分", position, 0);
						break;
					case R.id.jf_txt:
						evaluationAdapter.getItem(position).setMinusClick(true);
						showScoreDialog("减分", position, 1);
						break;
					// The four medal images share one stuMedaltype field with values 1 to 4, so a
					// student holds at most one medal. Tapping the active medal clears it to 0,
					// and tapping another replaces it.
					case R.id.jp_img:
						if (evaluationAdapter.getItem(position).getStuMedaltype() == 1) {
							evaluationAdapter.getItem(position).setStuMedaltype(0);
						} else {
							evaluationAdapter.getItem(position).setStuMedaltype(1);
						}
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					case R.id.yp_img:
						if (evaluationAdapter.getItem(position).getStuMedaltype() == 2) {
							evaluationAdapter.getItem(position).setStuMedaltype(0);
						} else {
							evaluationAdapter.getItem(position).setStuMedaltype(2);
						}
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					case R.id.tp_img:
						if (evaluationAdapter.getItem(position).getStuMedaltype() == 3) {
							evaluationAdapter.getItem(position).setStuMedaltype(0);
						} else {
							evaluationAdapter.getItem(position).setStuMedaltype(3);
						}
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					case R.id.jb_img:
						if (evaluationAdapter.getItem(position).getStuMedaltype() == 4) {
							evaluationAdapter.getItem(position).setStuMedaltype(0);
						} else {
							evaluationAdapter.getItem(position).setStuMedaltype(4);
						}
						((SimpleItemAnimator) recyclerView.getItemAnimator())
								.setSupportsChangeAnimations(false);
						evaluationAdapter.notifyItemChanged(position);
						break;
					default:
						break;
				}
			}
		});
	}
	
	/**
	 * The OK button sends the same request as the direct submit path; cancel only closes the
	 * dialog and leaves the edits in place.
	 */
	public void showConfirmDialog(String msg) {
		CustomDialog customDialog = new CustomDialog(this).setLayoutId(R.layout.layout_dialog_two_btn).setWidthRatio(0.8f).setHeightRatio(0.4f).setOnViewClickListener(R.id.ok_btn_cancle,
				new CustomDialog.DialogViewCallback() {
					@Override
					public void onViewClick(Window window, Dialog dialog) {
						dialog.dismiss();
					}
				}).setOnViewClickListener(R.id.ok_btn, new CustomDialog.DialogViewCallback() {
					@Override
					public void onViewClick(Window window, Dialog dialog) {
						dialog.dismiss();
						showProgress();
						evaluationPresenter.submitEvaluateData(classId, courseDate, tspanName, buildEvaluationJson());
					}
				}).build();
		customDialog.show();
		// The views are looked up after show(), and the OK label and message are then set on the
		// built layout.
		TextView txtTitle = customDialog.findView(R.id.dialog_txt);
		Button okbtn = customDialog.findView(R.id.ok_btn);
		okbtn.setText("是");
		txtTitle.setText(msg);
	}
	
	/**
	 * scoreType 0 shows the student's add descriptions and any other value shows the minus
	 * descriptions; the dialog lists them straight from that student's row.
	 */
	public void showScoreDialog(String title, final int studentIndex, final int scoreType) {
		CustomDialog customDialog = new CustomDialog(this)
				.setLayoutId(R.layout.layout_evaluation_dialog).setWidthRatio(0.7f).build();
		customDialog.show();
		TextView txtTitle = customDialog.findView(R.id.dialog_title_txt);
		RecyclerView recyclerView = customDialog.findView(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		List<ScoreDescInfo> list;
		if (scoreType == 0) {
			list = evaluationAdapter.getItem(studentIndex).getAddDesc();
		} else {
			list = evaluationAdapter.getItem(studentIndex).getMinusDesc();
		}
		final EvaluationDialogAdapter adapter = new EvaluationDialogAdapter(R.layout.layout_evaluation_dialog_item, list);
		recyclerView.setAdapter(adapter);
		// Toggling a description adds or removes its step score from the student's totals
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
				// The row is fetched again through studentIndex on each tap, so the handler works
				// on the row the dialog was opened for, even after earlier taps changed it.
				int totalScore = evaluationAdapter.getItem(studentIndex).getTotalScore();
				int addScore = evaluationAdapter.getItem(studentIndex).getAddScore();
				int minusScore = evaluationAdapter.getItem(studentIndex).getMinusScore();
				StudentEvaInfo info = evaluationAdapter.getItem(studentIndex);
				if (scoreType == 0) {
					if (info.getAddDesc().get(position).getIsChecked() == 1) {
						info.getAddDesc().get(position).setIsChecked(0);
						info.setTotalScore(totalScore - info.getAddDesc().get(position).getStepScore());
						info.setAddScore(addScore - info.getAddDesc().get(position).getStepScore());
					} else {
						info.getAddDesc().get(position).setIsChecked(1);
						info.setTotalScore(info.getAddDesc().get(position).getStepScore() + totalScore);
						info.setAddScore(info.getAddDesc().get(position).getStepScore() + addScore);
					}
				} else {
					// Checking a minus description subtracts its step from both totalScore and
					// minusScore, so minusScore goes down, and unchecking adds it back. For
					// example, a step of 2 checked on a total of 80 gives 78 and a minusScore of
					// -2.
					info.setMinusClick(true);
					if (info.getMinusDesc().get(position).getIsChecked() == 1) {
						info.getMinusDesc().get(position).setIsChecked(0);
						info.setTotalScore(info.getMinusDesc().get(position).getStepScore() + totalScore);
						info.setMinusScore(info.getMinusDesc().get(position).getStepScore() + minusScore);
					} else {
						info.getMinusDesc().get(position).setIsChecked(1);
						info.setTotalScore(totalScore - info.getMinusDesc().get(position).getStepScore());
						info.setMinusScore(minusScore - info.getMinusDesc().get(position).getStepScore());
					}
				}
				// The dialog row redraws its checked state, and the whole student list is
				// refreshed so the totals shown behind the dialog match.
				adapter.notifyItemChanged(position);
				evaluationAdapter.notifyDataSetChanged();
			}
		});
		txtTitle.setText(title);
	}
	
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case R.id.getCourseData:
				if (checkResponse(msg)) {
					// Replaces the list that the date popup reads, so a class switch also changes
					// the dates on offer.
					courseInfoList = ((InfoResult) msg.obj).getRawListData();
					// The last course entry becomes the current date, and an empty course list
					// shows the empty state.
					if (courseInfoList.isEmpty()) {
						noDateTipImg.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						submitBtn.setVisibility(View.GONE);
						break;
					}
					CourseInfo info = courseInfoList.get(courseInfoList.size() - 1);
					courseDate = info.getCourseDate();
					// A course with no time spans cannot load students, so the empty state is
					// shown and the date popup opens for the user to pick another date.
					if (info.getCourseTspan() != null && info.getCourseTspan().size() > 0) {
						tspanName = info.getCourseTspan().get(0).getTspanName();
						noDateTipImg.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						submitBtn.setVisibility(View.VISIBLE);
						timeTxt.setText(String.format("%s %s", courseDate, tspanName));
						showProgress();
						// Loading students happens only after a date and first time span are
						// known; this chains the two requests together.
						evaluationPresenter.getStuOnlistData(classId, courseDate, tspanName, extraInfo);
					} else {
						noDateTipImg.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						submitBtn.setVisibility(View.GONE);
						timeTxt.setText(String.format("%s", courseDate));
						AppUtils.showWorkDateDialog(1, this, courseInfoList, getTitleView(), courseInfoList.size() - 1, this);
					}
				}
				break;
			case R.id.getStuOnlistData:
				if (checkResponse(msg)) {
					// The config list goes to the adapter before the rows, so rows are bound with
					// the current score settings, and the tap handlers then read the same list
					// from the field.
					evaluationInfo = (EvaluationInfo) ((InfoResult) msg.obj).getData();
					cfgScoreInfoList = evaluationInfo.getCfgScoreInfoList();
					evaluationAdapter.setCfgScoreInfoList(cfgScoreInfoList);
					evaluationAdapter.setNewData(evaluationInfo.getOnlistStuInfoList());
				}
				break;
			case R.id.submitEvaluateData:
				if (checkResponse(msg)) {
					showToast("评价成功！");
					// Reloading after a successful submit replaces the local edits with the
					// server's stored state, including the evaluated flags that the next submit
					// check counts.
					showProgress();
					evaluationPresenter.getStuOnlistData(classId, courseDate, tspanName, extraInfo);
				}
				break;
		}
	}
	
	/**
	 * The title bar comes from getTitleLayoutId's layout; this fills in the first class's name and
	 * hooks up four buttons: class switch, explanation, history and back.
	 */
	public void initTitleBar() {
		View view = getTitleView();
		View backBtn = view.findViewById(R.id.left_arrow_lay);
		View rightBtn = view.findViewById(R.id.title_lay);
		View dateBtn = view.findViewById(R.id.date_lay);
		View smBtn = view.findViewById(R.id.sm_lay);
		// The red tip is always hidden on this screen.
		View redTip = view.findViewById(R.id.red_tip);
		redTip.setVisibility(View.GONE);
		titleText = view.findViewById(R.id.title_txt);
		titleText.setText(classInfoList.get(0).getClassName());
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is cleared before each rebuild; without it, every opening of the
				// selector would add the classes again.
				menuItemList.clear();
				showClassSelector();
			}
		});
		smBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvaluationActivity.this, EvaluationExplainActivity.class);
				// The explanation and history screens get the current classId (history also the
				// name), so they follow any class switch made here.
				intent.putExtra("classId", classId);
				startActivity(intent);
			}
		});
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvaluationActivity.this,HistoryEvaluationActivity.class);
				intent.putExtra("classId", classId);
				intent.putExtra("className", className);
				startActivity(intent);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Each menu item carries its class id in the summary and its name in the label, and the click
	 * handler reads both back.
	 */
	public void showClassSelector() {
		BottomMenuFragment fragment = new BottomMenuFragment();
		for (final ClassInfo classInfo : classInfoList) {
			MenuItem menuItem = new MenuItem();
			menuItem.setEnabled(false);
			menuItem.setLabel(classInfo.getClassName());
			menuItem.setSummary(classInfo.getClassId());
			menuItem.setListener(new MenuItemClickListener(fragment,
					menuItem) {
				@Override
				public void onMenuItemClick(View v, MenuItem menuItem) {
					// A class switch resets only the class and title, then requests courses again;
					// the date and time span are replaced when that response arrives.
					classId = menuItem.getSummary();
					titleText.setText(menuItem.getLabel());
					className = menuItem.getLabel();
					showProgress();
					evaluationPresenter.getCourseData(2, classId, 0, "0");
				}
			});
			menuItemList.add(menuItem);
		}
		
		fragment.setMenuItems(menuItemList);
		// The string passed here is only the fragment's tag.
		fragment.show(getFragmentManager(), "AddWorkActivity");
	}
	
	@Override
	protected int getTitleLayoutId() {
		return R.layout.teacher_layut_evaluation_title;
	}
	
	/**
	 * The course picked in the date popup, with its first time span; the extra info stays as it is.
	 */
	@Override
	public void onDateSelected(int position) {
		List<CourseTspanInfo> spans = courseInfoList.get(position).getCourseTspan();
		CourseTspanInfo span = spans != null && spans.size() > 0 ? spans.get(0) : new CourseTspanInfo();
		onDateSelected(courseInfoList.get(position).getCourseDate(), span.getTspanName(), span.getTspanStart(),
				span.getTspanEnd(), extraInfo);
	}
	
	/**
	 * Stores the new selection before checking it, so even an empty time span leaves courseDate
	 * updated. An empty span shows the empty state without a request; otherwise students load for
	 * the new lesson.
	 */
	public void onDateSelected(String date, String tspan, String morning, String afternoon, String night) {
		courseDate = date;
		tspanName = tspan;
		extraInfo = night;
		if(TextUtils.isEmpty(tspan)) {
			noDateTipImg.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			submitBtn.setVisibility(View.GONE);
			timeTxt.setText(String.format("%s", date));
		}else {
			noDateTipImg.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			submitBtn.setVisibility(View.VISIBLE);
			timeTxt.setText(String.format("%s %s", date, tspan));
			// No showProgress call is made here, unlike the other student-list requests.
			evaluationPresenter.getStuOnlistData(classId, courseDate, tspanName, night);
		}
	}
	
	/**
	 * Builds the JSON array of all student evaluations, including only the checked descriptions.
	 */
	public String buildEvaluationJson() {
		List<StudentEvaInfo> evaluationInfoList = evaluationAdapter.getData();
		// Writes the JSON by hand, field by field, with every row marked isEvaluated 1 whatever
		// its current flag.
		StringBuffer jsonBuffer = new StringBuffer();
		jsonBuffer.append("[");
		for (int i = 0; i < evaluationInfoList.size(); i++) {
			StudentEvaInfo info = evaluationInfoList.get(i);
			jsonBuffer.append("{").append("\"stuId\":").append("\"").append(info.getStuId()).append("\"")
					.append(",").append("\"totalScore\":").append(info.getTotalScore()).append(",")
					.append("\"returnScore\":").append(info.getReturnScore()).append(",")
					.append("\"listenScore\":").append(info.getListenScore()).append(",")
					.append("\"answerScore\":").append(info.getAnswerScore()).append(",")
					.append("\"interactScore\":").append(info.getInteractScore()).append(",")
					.append("\"addScore\":").append(info.getAddScore()).append(",")
					.append("\"minusScore\":").append(info.getMinusScore()).append(",")
					.append("\"stuMedaltype\":").append(info.getStuMedaltype()).append(",")
					.append("\"isEvaluated\":").append("1").append(",")
					.append("\"addDesc\":[");
			StringBuffer addDescBuffer = new StringBuffer();
			for (int j = 0; j < info.getAddDesc().size(); j++) {
				ScoreDescInfo descInfo = info.getAddDesc().get(j);
				if (descInfo.getIsChecked() == 1) {
					addDescBuffer.append("{").append("\"descOrder\":")
							.append(descInfo.getDescOrder()).append(",").append("\"descInfo\":").append("\"")
							.append(descInfo.getDescInfo()).append("\"").append("}").append(",");
				}
			}
			// Each checked description adds a trailing comma, so the last character is cut off.
			// For example, two checked items give `{..},{..},`, which becomes `{..},{..}`; with
			// none checked the array stays `[]`.
			if (addDescBuffer.length() > 0) {
				String str = addDescBuffer.substring(0, addDescBuffer.length() - 1);
				jsonBuffer.append(str);
			}
			jsonBuffer.append("]").append(",")
					.append("\"minusDesc\":[");
			StringBuffer minusDescBuffer = new StringBuffer();
			for (int k = 0; k < info.getMinusDesc().size(); k++) {
				ScoreDescInfo descInfo = info.getMinusDesc().get(k);
				if (descInfo.getIsChecked() == 1) {
					minusDescBuffer.append("{").append("\"descOrder\":")
							.append(descInfo.getDescOrder()).append(",").append("\"descInfo\":").append("\"")
							.append(descInfo.getDescInfo()).append("\"").append("}").append(",");
				}
			}
			if (minusDescBuffer.length() > 0) {
				String str = minusDescBuffer.substring(0, minusDescBuffer.length() - 1);
				jsonBuffer.append(str);
			}
			jsonBuffer.append("]");
			// Only the last student object has no trailing comma, so one student gives `[{...}]`
			// and an empty list gives `[]`.
			if (i == evaluationInfoList.size() - 1) {
				jsonBuffer.append("}");
			} else {
				jsonBuffer.append("}").append(",");
			}
		}
		jsonBuffer.append("]");
		return jsonBuffer.toString();
	}
}
