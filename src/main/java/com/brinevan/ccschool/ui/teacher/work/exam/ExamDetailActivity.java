/*
 * Shows a teacher the statistics of one test paper: its name and time, its average, highest and
 * lowest scores, and then its questions in index order. initView reads paperName, paperId and
 * paperTime from the intent and asks for the statistic with a wrong-rate threshold of 30. Picking
 * another threshold in the dialog sends the same request again. Each successful response replaces
 * paperInfo, clears container and runs sortAndShowQuestions, which merges the four question lists,
 * sorts them and passes them to addQuestionViews. That method fills in the header, then builds one
 * view per question on a background thread and hands each view to handler, which adds it to
 * container on the main thread.
 */
package com.brinevan.ccschool.ui.teacher.work.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.parent.paper.BaseInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ChoiceQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.FillQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ListenerQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.QuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ReadQuestionInfo;
import com.brinevan.ccschool.ui.parent.menu.report.view.ChoiceView;
import com.brinevan.ccschool.ui.parent.menu.report.view.FillView;
import com.brinevan.ccschool.ui.parent.menu.report.view.ListenView;
import com.brinevan.ccschool.ui.parent.menu.report.view.QuestionStatusObservable;
import com.brinevan.ccschool.ui.parent.menu.report.view.ReadView;
import com.brinevan.ccschool.ui.teacher.work.exam.adapter.WrongPercentAdapter;
import com.brinevan.ccschool.ui.view.VoicePlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//考试详情页面
public class ExamDetailActivity extends BasicActivity {

    @BindView(id = R.id.paper_name)
    private TextView paperNameText;

    @BindView(id = R.id.paper_time_txt)
    private TextView paperTimeText;

    @BindView(id = R.id.max_score_txt)
    private TextView maxScoreText;

    @BindView(id = R.id.min_score_txt)
    private TextView minScoreText;

    @BindView(id = R.id.center_score_txt)
    private TextView centerScoreText;

    @BindView(id = R.id.wrong_percent_txt)
    private TextView wrongPercentText;

    /**
     * Holds one view per question and is emptied before each new statistic is shown.
     */
    @BindView(id = R.id.container)
    private LinearLayout container;
    private String paperName;
    private String paperTime;
    private String paperId;
    private SchoolApiRequest examLogic;
    /**
     * Holds the last successful statistic response; sortAndShowQuestions and addQuestionViews both
     * read it, so a response must have arrived before either runs.
     */
    private QuestionInfo paperInfo;
    /**
     * One instance is given to every question view that addQuestionViews builds.
     */
    private QuestionStatusObservable statusObservable;
    private WrongPercentAdapter wrongPercentAdapter;

    /**
     * Holds eight threshold labels for the dialog; the click handler takes the percent it sends
     * from the first characters of a label, so a label must start with its number.
     */
    private List<String> wrongPercentOptions = new ArrayList<>();

    /**
     * Created on the main thread, so addView calls posted from the worker thread in
     * addQuestionViews run on the UI thread. what = 0 appends a whole question view to container.
     * What = 1 to 4 append a child view to the choice, fill, listen or read view that the worker
     * last posted for assignment to that field, which precedes its children in the queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //添加views
                    View v = (View) msg.obj;
                    container.addView(v);
                    break;
                case 1:
                    //添加选择题里面的child 也就是一个小题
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
                default:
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
    protected void initView() {
        super.initView();
        setTitleBar(true, "考试详情", false);
        examLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        paperName = getIntent().getStringExtra("paperName");
        paperId = getIntent().getStringExtra("paperId");
        paperTime = getIntent().getStringExtra("paperTime");
        statusObservable = new QuestionStatusObservable();
        showLoading();
        // The first load uses 30, which matches the first and lowest threshold in the dialog.
        examLogic.getTestPaperStatistic(paperId, "30");
        wrongPercentOptions.add("30%及以上");
        wrongPercentOptions.add("40%及以上");
        wrongPercentOptions.add("50%及以上");
        wrongPercentOptions.add("60%及以上");
        wrongPercentOptions.add("70%及以上");
        wrongPercentOptions.add("80%及以上");
        wrongPercentOptions.add("90%及以上");
        wrongPercentOptions.add("100%");
        wrongPercentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWrongPercentDialog();
            }
        });
    }

    private void showWrongPercentDialog() {
        // A new dialog and a new adapter are built on every tap on the threshold text.
        final CustomDialog wrongPercentDialog = new CustomDialog(this).setContentLayout(R.layout.layout_notification_box_dialog).setWidthScale(0.7f).build();
        wrongPercentDialog.showDialog();
        RecyclerView recyclerView = wrongPercentDialog.findView(R.id.recyclerview_dialog);
        TextView titleText = wrongPercentDialog.findView(R.id.dialog_title_txt);
        titleText.setText("错误率");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wrongPercentAdapter = new WrongPercentAdapter(R.layout.layout_wrong_percent_dialog_item, wrongPercentOptions);
        recyclerView.setAdapter(wrongPercentAdapter);
        wrongPercentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                wrongPercentDialog.dismissDialog();
                showLoading();
                String percent = "";
                // The last label, 100%, has a three-digit number and the others have two; e.g.
                // position 0 gives "30%及以上".substring(0, 2) = "30", and position 7 gives
                // "100%".substring(0, 3) = "100".
                if (position == wrongPercentOptions.size() - 1) {
                    percent = ((String) wrongPercentAdapter.getItem(position)).substring(0, 3);
                } else {
                    percent = ((String) wrongPercentAdapter.getItem(position)).substring(0, 2);
                }
                // With percent "30" this shows 答错率（30%); the %% in the format string prints a
                // literal percent sign.
                wrongPercentText.setText(String.format("答错率（%s%%)", percent));
                showLoading();
                // The result comes back through onResponse, which clears the old question views
                // and rebuilds them for the new threshold.
                examLogic.getTestPaperStatistic(paperId, percent);
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getTestPaperStatistic: {
                if (checkResponse(msg)) {
                    paperInfo = (QuestionInfo) ((InfoResult) msg.obj).getData();
                    // Removing the old views first means the page shows only the questions for the
                    // newest threshold.
                    container.removeAllViews();
                    sortAndShowQuestions();
                }
            }
            break;
        }
    }

    //对题目进行排序并展示在页面上
    public void sortAndShowQuestions() {
        // Merges the four question types into one list, so a single sort can interleave them by
        // index.
        List<BaseInfo> questionList = new ArrayList<>();
        List<ChoiceQuestionInfo> choiceQuestionInfos = paperInfo.getQuestions().getXZ();
        List<FillQuestionInfo> fillQuestionInfos = paperInfo.getQuestions().getTK();
        List<ListenerQuestionInfo> listenerQuestionInfos = paperInfo.getQuestions().getTL();
        List<ReadQuestionInfo> readQuestionInfos = paperInfo.getQuestions().getYD();
        //将其合并在一个list里面进行排序
        questionList.addAll(choiceQuestionInfos);
        questionList.addAll(fillQuestionInfos);
        questionList.addAll(listenerQuestionInfos);
        questionList.addAll(readQuestionInfos);
        // Sorts in ascending order of getQuestionIndex; e.g. a fill question with index 2 goes
        // before a choice question with index 5. The comparator never returns 0, so when two
        // indexes are equal the first argument counts as the smaller one.
        Collections.sort(questionList, new Comparator<BaseInfo>() {
            @Override
            public int compare(BaseInfo o1, BaseInfo o2) {
                return compareByIndex(o1, o2);
            }

            public int compareByIndex(BaseInfo o1, BaseInfo o2) {
                if (getQuestionIndex(o1) <= getQuestionIndex(o2)) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        addQuestionViews(questionList);
    }

    /**
     * Reads getIndex from whichever of the four question types info is; any other BaseInfo gets 0,
     * which sorts before every positive index.
     */
    public int getQuestionIndex(BaseInfo info) {
        int index = 0;
        if (info instanceof ChoiceQuestionInfo) {
            index = ((ChoiceQuestionInfo) info).getIndex();
        } else if (info instanceof FillQuestionInfo) {
            index = ((FillQuestionInfo) info).getIndex();
        } else if (info instanceof ReadQuestionInfo) {
            index = ((ReadQuestionInfo) info).getIndex();
        } else if (info instanceof ListenerQuestionInfo) {
            index = ((ListenerQuestionInfo) info).getIndex();
        }
        return index;
    }

    public void addQuestionViews(final List<BaseInfo> questions) {
        // The header texts are set before the worker thread starts; only the question views are
        // built on that thread.
        paperNameText.setText(paperName);
        paperTimeText.setText(String.format("考试时间：%s", paperTime));
        centerScoreText.setText(String.format("平均分：%s", paperInfo.getAvgScore()));
        maxScoreText.setText(String.format("最高分：%s", paperInfo.getMaxScore()));
        minScoreText.setText(String.format("最低分：%s", paperInfo.getMinScore()));
        // container is changed only through handler, so this thread never adds to the view tree
        // directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (BaseInfo q : questions) {
                    if (q instanceof ChoiceQuestionInfo) {
                        final ChoiceView choiceView = new ChoiceView(ExamDetailActivity.this);
                        // Posted before setContentDataSource and before the what = 0 message, so
                        // any message queued after it finds choiceView already pointing at this
                        // view. The field keeps only the latest choice view.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ExamDetailActivity.this.choiceView = choiceView;
                            }
                        });
                        choiceView.setStatusObservable(statusObservable);
                        // Gets the shared handler, the same one whose what = 1 case appends to
                        // choiceView.
                        choiceView.setContentDataSource((ChoiceQuestionInfo) q, handler, 1);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = choiceView;
                        // Queued after the assignment runnable, so the view is added to container
                        // only once its field is set. Views arrive in sorted order because one
                        // thread sends them all in turn.
                        handler.sendMessage(msg);
                    } else if (q instanceof FillQuestionInfo) {
                        final FillView fillView = new FillView(ExamDetailActivity.this);
                        // Same order as for choice questions: the field is assigned first, then
                        // the whole view is added.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ExamDetailActivity.this.fillView = fillView;
                            }
                        });
                        fillView.setStatusObservable(statusObservable);
                        fillView.setContentDataSource((FillQuestionInfo) q, handler, 1);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = fillView;
                        handler.sendMessage(msg);
                    } else if (q instanceof ReadQuestionInfo) {
                        final ReadView readView = new ReadView(ExamDetailActivity.this);
                        // Same order as for choice questions: the field is assigned first, then
                        // the whole view is added.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ExamDetailActivity.this.readView = readView;
                            }
                        });
                        readView.setStatusObservable(statusObservable);
                        readView.setContentDataSource((ReadQuestionInfo) q, handler, 1);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = readView;
                        handler.sendMessage(msg);
                    } else if (q instanceof ListenerQuestionInfo) {
                        final ListenView listenView = new ListenView(ExamDetailActivity.this);
                        // Same order as for choice questions: the field is assigned first, then
                        // the whole view is added.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ExamDetailActivity.this.listenView = listenView;
                            }
                        });
                        listenView.setStatusObservable(statusObservable);
                        listenView.setContentDataSource((ListenerQuestionInfo) q, handler, 1);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = listenView;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Each field holds the latest view of its kind. Runnables from addQuestionViews set them on
     * the main thread, and handler cases 1 to 4 read them. A field stays null until the first
     * question of its kind is built.
     */
    private ChoiceView choiceView;
    private FillView fillView;
    private ListenView listenView;
    private ReadView readView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //这个播放manager销毁的时候一并销毁
        VoicePlayerManager.getInstance().release();
    }
}
