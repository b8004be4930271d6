/*
 * Shows statistics for one exam paper, followed by its questions. The paper id, name and time come
 * from the launching intent. Statistics are first requested with a wrong-rate threshold of 30, and
 * the dialog on the wrong-rate label requests them again with another threshold. Each successful
 * reply clears the container, merges and sorts the questions by index, and hands them to a worker
 * thread. That thread builds one view per question and posts it to viewHandler, which attaches it
 * on the main thread.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.old;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.paper.BaseInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ChoiceQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.FillQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ListenerQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.QuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ReadQuestionInfo;
import com.brinevan.ccschool.ui.parent.menu.report.view.ChoiceView;
import com.brinevan.ccschool.ui.parent.menu.report.view.FillView;
import com.brinevan.ccschool.ui.parent.menu.report.view.ListenView;
import com.brinevan.ccschool.ui.parent.menu.report.view.ReadView;
import com.brinevan.ccschool.ui.parent.menu.report.view.VoiceStateManager;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 描述: ExamDetailActivity <br>考试详情界面
 */
public class ExamDetailActivity extends MyBasicActivty {

	private SchoolApiRequest examPresenter;

	@BindView(R.id.paper_name)
	private TextView paperNameTxt;

	@BindView(R.id.paper_time_txt)
	private TextView paperTimeTxt;

	@BindView(R.id.center_score_txt)
	private TextView centerScoreTxt;

	@BindView(R.id.max_score_txt)
	private TextView maxScoreTxt;

	@BindView(R.id.min_score_txt)
	private TextView minScoreTxt;

	@BindView(R.id.wrong_percent_txt)
	private TextView wrongPercentTxt;

	@BindView(R.id.container)
	private LinearLayout container;

	private String paperName;
	private String paperTime;
	private String paperId;

	private WrongPercentAdapter percentAdapter;

	/**
	 * One instance is shared by every question view built in showQuestions.
	 */
	private VoiceStateManager statusObservable;

	/**
	 * Labels for the dialog. The threshold sent with the request is cut from the front of the
	 * chosen label, so the text and order of the entries matter.
	 */
	private List<String> percentList = new ArrayList<>();

	private QuestionInfo statisticInfo;

	private ChoiceView choiceView;
	private FillView fillView;
	private ListenView listenView;
	private ReadView readView;

	/**
	 * Runs on the main thread. what 0 appends a finished question view to the container. Values 1
	 * to 4 append a child to the most recently built choice, fill, listen or read view. Any other
	 * value is ignored. The question views receive this handler through setContentDataSource.
	 */
	private Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				View addView = (View) msg.obj;
				container.addView(addView);
				break;
			case 1:
				choiceView.addView((View) msg.obj);
				break;
			case 2:
				fillView.addView((View) msg.obj);
				break;
			case 3:
				listenView.addView((View) msg.obj);
				break;
			case 4:
				readView.addView((View) msg.obj);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_exam_detail);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "考试详情", false);
		examPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
		paperName = getIntent().getStringExtra("paperName");
		paperId = getIntent().getStringExtra("paperId");
		paperTime = getIntent().getStringExtra("paperTime");
		statusObservable = new VoiceStateManager();
		showLoading();
		// "30" is the same value that the first dialog entry produces.
		examPresenter.getTestPaperStatistic(paperId, "30");
		percentList.add("30%及以上");
		percentList.add("40%及以上");
		percentList.add("50%及以上");
		percentList.add("60%及以上");
		percentList.add("70%及以上");
		percentList.add("80%及以上");
		percentList.add("90%及以上");
		percentList.add("100%");
		wrongPercentTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showWrongPercentDialog();
			}
		});

	}

	@Override
	public void onMessage(Message message) {
		super.onMessage(message);
		switch (message.what) {
		case R.id.getTestPaperStatistic:
			// A failed reply leaves the previous questions on screen.
			if (checkResponse(message)) {
				statisticInfo = ((InfoResult<QuestionInfo>) (message.obj))
						.getData();
				// Cleared before loading, so a new threshold replaces the earlier question views
				// instead of adding to them.
				container.removeAllViews();
				loadQuestions();
			}
			break;
		default:
			break;
		}
	}

	// 得到题目序号
	public int getQuestionIndex(BaseInfo questionInfo) {
		int sortNum = 0;
		if (questionInfo instanceof ChoiceQuestionInfo) {
			sortNum = ((ChoiceQuestionInfo) questionInfo).getIndex();
		} else if (questionInfo instanceof FillQuestionInfo) {
			sortNum = ((FillQuestionInfo) questionInfo).getIndex();
		} else if (questionInfo instanceof ReadQuestionInfo) {
			sortNum = ((ReadQuestionInfo) questionInfo).getIndex();
		} else if (questionInfo instanceof ListenerQuestionInfo) {
			sortNum = ((ListenerQuestionInfo) questionInfo).getIndex();
		}
		return sortNum;
	}

	/**
	 * A new dialog and adapter are built each time it opens. The threshold is taken from the front
	 * of the label: the last entry, "100%", gives its first three characters, "100", and every
	 * other entry gives its first two, so "40%及以上" becomes "40".
	 */
	public void showWrongPercentDialog() {
		CustomDialog dialog = new CustomDialog(this)
				.setLayout(R.layout.layout_notification_box_dialog)
				.setWidthScale(0.7f).build();
		dialog.show();

		RecyclerView recyclerView = dialog.getView(R.id.recyclerview_dialog);
		TextView titleTxt = dialog.getView(R.id.dialog_title_txt);
		titleTxt.setText("错误率");
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		percentAdapter = new WrongPercentAdapter(
				R.layout.layout_wrong_percent_dialog_item, percentList);
		percentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				dialog.dismiss();
				showLoading();
				String percent;
				if (position == percentList.size() - 1) {
					percent = percentAdapter.getItem(position).substring(0, 3);
				} else {
					percent = percentAdapter.getItem(position).substring(0, 2);
				}
				// For example, 40 sets the label to 答错率（40%).
				wrongPercentTxt.setText(String.format("答错率（%s%%)", percent));
				showLoading();
				examPresenter.getTestPaperStatistic(paperId, percent);
			}
		});
		recyclerView.setAdapter(percentAdapter);
	}

	// 显示题目
	public void showQuestions(final List<BaseInfo> questions) {
		// The header uses statisticInfo from the latest reply and the name and time from the
		// intent.
		paperNameTxt.setText(paperName);
		paperTimeTxt.setText(String.format("考试时间：%s",paperTime));
		centerScoreTxt.setText(String.format("平均分：%s",statisticInfo.getAvgScore()));
		maxScoreTxt.setText(String.format("最高分：%s",statisticInfo.getMaxScore()));
		minScoreTxt.setText(String.format("最低分：%s",statisticInfo.getMinScore()));

		// The four question view fields are overwritten for every question of their type, so the
		// worker waits until viewHandler has attached each question's children before moving on.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				// Views are constructed on this worker thread and reach the screen only through
				// viewHandler messages.
				for (BaseInfo questionInfo : questions) {
					if (questionInfo instanceof ChoiceQuestionInfo) {
						choiceView = new ChoiceView(
								ExamDetailActivity.this);
						choiceView.setStatusObservable(statusObservable);
						choiceView.setContentDataSource(
								(ChoiceQuestionInfo) questionInfo,
								viewHandler, 1);
						// what 0 makes the handler append this view to the container.
						Message message = new Message();
						message.what = 0;
						message.obj = choiceView;
						viewHandler.sendMessage(message);
					} else if (questionInfo instanceof FillQuestionInfo) {
						fillView = new FillView(
								ExamDetailActivity.this);
						fillView.setStatusObservable(statusObservable);
						fillView.setContentDataSource(
								(FillQuestionInfo) questionInfo, viewHandler,
								1);
						Message message = new Message();
						message.what = 0;
						message.obj = fillView;
						viewHandler.sendMessage(message);
					} else if (questionInfo instanceof ReadQuestionInfo) {
						readView = new ReadView(
								ExamDetailActivity.this);
						readView.setStatusObservable(statusObservable);
						readView.setContentDataSource(
								(ReadQuestionInfo) questionInfo, viewHandler, 1);
						Message message = new Message();
						message.what = 0;
						message.obj = readView;
						viewHandler.sendMessage(message);
					} else if (questionInfo instanceof ListenerQuestionInfo) {
						listenView = new ListenView(
								ExamDetailActivity.this);
						listenView.setStatusObservable(statusObservable);
						listenView.setContentDataSource(
								(ListenerQuestionInfo) questionInfo,
								viewHandler, 1);
						Message message = new Message();
						message.what = 0;
						message.obj = listenView;
						viewHandler.sendMessage(message);
					}
					// Wait until the handler has run every message posted for this question.
					final CountDownLatch latch = new CountDownLatch(1);
					// This runnable is queued behind the question's earlier messages, so countDown
					// cannot run before they have been handled.
					viewHandler.post(new Runnable() {
						@Override
						public void run() {
							latch.countDown();
						}
					});
					try {
						latch.await();
					} catch (InterruptedException e) {
						// An interrupt ends the worker, and the remaining questions are never
						// built.
						return;
					}
				}
			}
		});
		thread.start();
	}

	// 加载题目
	public void loadQuestions() {
		// The four lists from the reply are joined, then reordered by question index.
		// Collections.sort is stable, so questions with the same index keep this joined order.
		final List<BaseInfo> questionList = new ArrayList<BaseInfo>();
		questionList.addAll(statisticInfo.getQuestions().getXZ());
		questionList.addAll(statisticInfo.getQuestions().getTK());
		questionList.addAll(statisticInfo.getQuestions().getTL());
		questionList.addAll(statisticInfo.getQuestions().getYD());
		Collections.sort(questionList, new Comparator<BaseInfo>() {
			@Override
			public int compare(BaseInfo lhs, BaseInfo rhs) {
				int sortNum1 = getQuestionIndex(lhs);
				int sortNum2 = getQuestionIndex(rhs);

				// Questions with equal indices return 0.
				if (sortNum1 < sortNum2) {
					return -1;
				} else if (sortNum1 == sortNum2) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		showQuestions(questionList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared player so playback does not go on after the screen is gone.
		VoicePlayer.getInstance().stop();
	}
}
