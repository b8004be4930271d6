/*
 * Shows one student's result for a test paper. onInitView requests the score statistics with
 * filter tag "0". onMessage stores the returned QuestionInfo, and loadSortedQuestions merges its
 * four question lists by index before showPaperDetail fills the header and builds one view per
 * question. The views are built on a worker thread and handed to messageHandler, which adds them
 * to the layout on the main thread; cases 1 to 4 add a child view to the most recently built view
 * of one type. Picking a filter from the bottom menu clears the layout and repeats the request
 * with that filter's tag, so the same path runs again.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.paper.BaseInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ChoiceQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.FillQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ListenerQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.QuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ReadQuestionInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.report.view.ChoiceView;
import com.brinevan.ccschool.ui.parent.menu.report.view.FillView;
import com.brinevan.ccschool.ui.parent.menu.report.view.ListenView;
import com.brinevan.ccschool.ui.parent.menu.report.view.ReadView;
import com.brinevan.ccschool.ui.parent.menu.report.view.VoiceStateManager;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 功能: 测试试卷详情
 */
public class PaperDetailActivity extends MyBasicActivty {
    private ParentRequester detailLogic;
    /**
     * Paper id sent with every statistics request, both the first one and each filtered one.
     */
    private String testPaperDetailId;
    private String paperName;
    private String paperTime;
    /**
     * Set only by a successful getTestScoreStatistic response; showPaperDetail and
     * loadSortedQuestions read it, so neither may run before that response.
     */
    private QuestionInfo paperInfo;

    @BindView(R.id.test_score_txt)
    private TextView testScoreTxt;
    @BindView(R.id.avg_score)
    private TextView avgScoreTxt;
    @BindView(R.id.max_score)
    private TextView maxScoreTxt;
    @BindView(R.id.min_scroe)
    private TextView minScoreTxt;
    @BindView(R.id.paper_name)
    private TextView paperNameTxt;
    @BindView(R.id.paper_time)
    private TextView paperTimeTxt;
    @BindView(R.id.container)
    private LinearLayout container;
    @BindView(R.id.right_head_img)
    private SimpleDraweeView studentHeadImg;
    @BindView(R.id.student_name)
    private TextView studentNameTxt;

    @BindView(R.id.question_type_txt)
    private TextView questionTypeTxt;
    @BindView(R.id.type_tip_txt)
    private TextView typeTipTxt;

    /**
     * Cleared by the click listener before showFilterMenu appends to it, so the menu never holds
     * the items twice.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * The position of each label becomes its menu tag: 0 all, 1 correct, 2 wrong. That tag is also
     * the filter argument of the request.
     */
    private List<String> filterLabels = new ArrayList<>();

    /**
     * Each of these four fields holds only the latest view of its type. Handler cases 1 to 4 add
     * to whatever view the field refers to when the message is handled.
     */
    private ChoiceView choiceView;
    private FillView fillView;
    private ReadView readView;
    private ListenView listenView;

    /**
     * One instance is passed to every question view, so all of them share the same voice state.
     */
    private VoiceStateManager statusObservable;

    private String userId;
    private String userHead;
    private String userName;
    /**
     * Intent extra "from", 0 by default. 0 shows the parent's current student; any other value
     * uses the userId, userHead and userName extras.
     */
    private int fromType;

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper and its
     * cases run on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 appends a whole question view to the page container in arrival order,
                // which keeps the sorted question order.
                case 0:
                    View view = (View) msg.obj;
                    container.addView(view);
                    break;
                // Cases 1 to 4 add a child to the current choice, fill, listen or read view. They
                // depend on the worker thread not replacing that field until the messages are
                // handled.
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

    /**
     * 描述: 展示试卷详情
     */
    private void showPaperDetail(final List<BaseInfo> questions) {
        // The header scores come straight from paperInfo; the name and time come from the intent
        // extras.
        testScoreTxt.setText(paperInfo.getTestScore());
        avgScoreTxt.setText(String.format("平均分：%s", paperInfo.getAvgScore()));
        maxScoreTxt.setText(String.format("最高分：%s", paperInfo.getMaxScore()));
        minScoreTxt.setText(String.format("最低分：%s", paperInfo.getMinScore()));
        paperNameTxt.setText(String.format("【%s】", this.paperName));
        paperTimeTxt.setText(String.format("考试时间：%s", this.paperTime));
        // If fromType is 1, the student comes from the intent. Otherwise the parent's sub-student
        // whose id equals getParentStudentId is shown; if none matches, the avatar and name stay
        // unset.
        if (fromType == 1) {
            if (!TextUtils.isEmpty(userHead)) {
                studentHeadImg.setImageURI(Uri.parse(userHead));
            }
            studentNameTxt.setText(userName);
        }else {
            List<StudentInfo> studentList = MyDroid.getInstance().getUserInfo().getSubStudentList();
            for (StudentInfo student : studentList) {
                if (student.getStudentId().equals(MyDroid.getInstance().getUserInfo().getParentStudentId())) {
                    // An empty avatar string is skipped, so the placeholder of the view stays.
                    if (!TextUtils.isEmpty(student.getStudentHeadicon())) {
                        studentHeadImg.setImageURI(Uri.parse(student.getStudentHeadicon()));
                    }
                    studentNameTxt.setText(student.getStudentName());
                    break;
                }
            }
        }
        // Views are built one question at a time off the main thread. Each one is handed to the
        // handler rather than added here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (BaseInfo info : questions) {
                    if (info instanceof ChoiceQuestionInfo) {
                        choiceView = new ChoiceView(PaperDetailActivity.this);
                        choiceView.setStatusObservable(statusObservable);
                        // The view gets the handler, so it can send what values 1 to 4 while it
                        // fills its content.
                        choiceView.setContentDataSource((ChoiceQuestionInfo) info, messageHandler, 0);

                        Message message = new Message();
                        message.what = 0;
                        message.obj = choiceView;
                        messageHandler.sendMessage(message);
                    } else if (info instanceof FillQuestionInfo) {
                        fillView = new FillView(PaperDetailActivity.this);
                        fillView.setStatusObservable(statusObservable);
                        fillView.setContentDataSource((FillQuestionInfo) info, messageHandler, 0);

                        Message message = new Message();
                        message.what = 0;
                        message.obj = fillView;
                        messageHandler.sendMessage(message);
                    } else if (info instanceof ReadQuestionInfo) {
                        readView = new ReadView(PaperDetailActivity.this);
                        readView.setStatusObservable(statusObservable);
                        readView.setContentDataSource((ReadQuestionInfo) info, messageHandler, 0);

                        Message message = new Message();
                        message.what = 0;
                        message.obj = readView;
                        messageHandler.sendMessage(message);
                    } else if (info instanceof ListenerQuestionInfo) {
                        listenView = new ListenView(PaperDetailActivity.this);
                        listenView.setStatusObservable(statusObservable);
                        listenView.setContentDataSource((ListenerQuestionInfo) info, messageHandler, 0);

                        Message message = new Message();
                        message.what = 0;
                        message.obj = listenView;
                        messageHandler.sendMessage(message);
                    }
                    // Waits until this question's messages are handled, so cases 1 to 4 still find
                    // its view in the field.
                    CountDownLatch handled = new CountDownLatch(1);
                    // The runnable goes into the same main-thread queue after the messages already
                    // sent for this question, so the countdown runs only after they are handled. A
                    // question of any other type sends nothing and passes through at once.
                    messageHandler.post(handled::countDown);
                    try {
                        handled.await();
                    } catch (InterruptedException e) {
                        // An interrupt stops the loop, so questions after this one are never
                        // added.
                        return;
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "考试详情", false);
        detailLogic = createLogic(new ParentRequester(this));
        // All of these come from the launching intent; a missing string extra is null.
        this.testPaperDetailId = getIntent().getStringExtra("testPaperDetailId");
        this.paperName = getIntent().getStringExtra("paperName");
        this.paperTime = getIntent().getStringExtra("paperTime");
        this.userHead = getIntent().getStringExtra("userHead");
        this.userName = getIntent().getStringExtra("userName");
        this.fromType = getIntent().getIntExtra("from", 0);
        // With fromType 0, the request is made for the parent's current student; otherwise for the
        // userId extra.
        if(fromType == 0) {
            this.userId = MyDroid.getInstance().getUserInfo().getParentStudentId();
        }else {
            this.userId = getIntent().getStringExtra("userId");
        }
        filterLabels.add("全部题目");
        filterLabels.add("答对题目");
        filterLabels.add("答错题目");
        dismissDialog();
        // The first load uses tag "0", the same as choosing "全部题目" in the filter menu.
        detailLogic.getTestScoreStatistic(userId, testPaperDetailId, "0");
        statusObservable = new VoiceStateManager();
        typeTipTxt.setText("全");
        // showFilterMenu only appends items, so the list is cleared first on each click.
        questionTypeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuItems.clear();
                showFilterMenu();
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the statistics response is handled here; the base class gets every message first.
        if (msg.what == R.id.getTestScoreStatistic) {
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                paperInfo = (QuestionInfo) result.getData();
                // Runs for the first load and for each filter change, because both send the same
                // request id.
                loadSortedQuestions();
            }
        }
    }

    public void showFilterMenu() {
        BottomMenuFragment blogMenuFragment = new BottomMenuFragment();
        // Builds one item per filter label; with three labels the tags are "0", "1" and "2".
        for (int i = 0; i < filterLabels.size(); i++) {
            MenuItem item = new MenuItem();
            item.setSubtitle(filterLabels.get(i));
            item.setTag("" + i);
            item.setListener(new MenuItemClickListener(blogMenuFragment, item) {
                @Override
                public void onMenuItemClick(View v, MenuItem menuItem) {
                    questionTypeTxt.setText(menuItem.getSubtitle());
                    // The tip text is one character matching the chosen filter: 全, 对 or 错.
                    if (menuItem.getTag().equals("0")) {
                        typeTipTxt.setText("全");
                    } else if (menuItem.getTag().equals("1")) {
                        typeTipTxt.setText("对");
                    } else if (menuItem.getTag().equals("2")) {
                        typeTipTxt.setText("错");
                    }
                    // Old question views are removed now, so the coming response rebuilds the page
                    // from empty.
                    container.removeAllViews();
                    dismissDialog();
                    detailLogic.getTestScoreStatistic(userId, testPaperDetailId, menuItem.getTag());
                }
            });
            menuItems.add(item);
        }
        blogMenuFragment.setMenuItems(menuItems);
        blogMenuFragment.show(getFragmentManager(), "LoginActivity");
    }

    /**
     * Reads the index from each of the four known question types. Any other type gets 0 and sorts
     * ahead of indexed questions.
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

    public void loadSortedQuestions() {
        List<BaseInfo> finalList = new ArrayList<>();
        // Lists are joined in the order choice, fill, listen, read.
        finalList.addAll(paperInfo.getQuestions().getXZ());
        finalList.addAll(paperInfo.getQuestions().getTK());
        finalList.addAll(paperInfo.getQuestions().getTL());
        finalList.addAll(paperInfo.getQuestions().getYD());
        // Collections.sort is stable, so equal indexes keep the join order. For example, a choice
        // with index 3 and a fill with index 1 end up fill first, then choice.
        Collections.sort(finalList, new Comparator<BaseInfo>() {
            @Override
            public int compare(BaseInfo o1, BaseInfo o2) {
                return Integer.compare(getQuestionIndex(o1), getQuestionIndex(o2));
            }
        });
        showPaperDetail(finalList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player comes from getInstance, so any playback it still has would otherwise continue
        // after this screen is gone.
        VoicePlayer.getInstance().stop();
    }
}
