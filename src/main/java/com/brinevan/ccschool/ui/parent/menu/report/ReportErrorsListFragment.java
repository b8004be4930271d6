/*
 * Loads the student's wrong questions once and lays out one view per question in a vertical
 * container. onMessage shows the empty image when no question list has items, then
 * collectQuestions flattens the lists in the order XZ, TK, TL, YD. createQuestionViews builds each
 * view on a worker thread and sends it to the handler, which attaches it on the handler's thread.
 * The per-type view fields are shared by the worker and the handler, so the worker moves on only
 * after the handler has drained the current question's messages.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.model.parent.paper.BaseInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ChoiceQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.FillQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ListenerQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.QuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.ReadQuestionInfo;
import com.brinevan.ccschool.ui.parent.menu.report.view.ChoiceView;
import com.brinevan.ccschool.ui.parent.menu.report.view.FillView;
import com.brinevan.ccschool.ui.parent.menu.report.view.ListenView;
import com.brinevan.ccschool.ui.parent.menu.report.view.VoiceStateManager;
import com.brinevan.ccschool.ui.parent.menu.report.view.ReadView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 错题评测列表
 *
 */
public class ReportErrorsListFragment extends BasicFragment {


    /**
     * Registered through registerLogic, so its replies arrive in onMessage.
     */
    private ParentRequester studentLogic;

    /**
     * One instance is created per root view and given to every question view, so all of them share
     * the same voice state object.
     */
    private VoiceStateManager statusObservable;

    private QuestionInfo questionInfo = new QuestionInfo();

    /**
     * 空数据view
     */
    @BindView(R.id.empty_page_img)
    private ImageView emptyPageImg;


    @BindView(R.id.container)
    private LinearLayout containerLayout;

    /**
     * Each of these four fields holds the most recently built view of its type; handler cases 1 to
     * 4 append children to whatever view the field holds when the message is handled.
     */
    private ChoiceView choiceView;

    private FillView fillView;

    private ListenView listenView;

    private ReadView readView;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; what 0 attaches msg.obj to the container.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    View newView = (View) msg.obj;
                    containerLayout.addView(newView);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_report_errors_list, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);

        statusObservable = new VoiceStateManager();

        studentLogic = registerLogic(new ParentRequester(
                this));


        showProgress();
        studentLogic.getStudentWrongQuestions();
    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getStudentWrongQuestions:
                // The data is read only when handleMessageDefault returns true; otherwise no view
                // is built.
                if (handleMessageDefault(msg)) {
                    InfoResult<QuestionInfo> infoResult = (InfoResult<QuestionInfo>) msg.obj;
                    questionInfo = infoResult.getData();
                    // Example: TK with two items and the other lists null leaves the image
                    // untouched; a null questions object or four null or empty lists shows it, and
                    // building still goes on.
                    if (questionInfo.getQuestions() == null || ((questionInfo.getQuestions().getTK() == null || questionInfo.getQuestions().getTK().size() == 0)
                            && (questionInfo.getQuestions().getTL() == null || questionInfo.getQuestions().getTL().size() == 0)
                            && (questionInfo.getQuestions().getXZ() == null || questionInfo.getQuestions().getXZ().size() == 0)
                            && (questionInfo.getQuestions().getYD() == null || questionInfo.getQuestions().getYD().size() == 0)
                    )) {
                        emptyPageImg.setVisibility(View.VISIBLE);
                    }
                    collectQuestions();

                }
                break;
        }
    }

    public void collectQuestions() {
        // The add order decides the on-screen order; null lists are skipped, and a null questions
        // object returns before any view is built.
        final List<BaseInfo> viewDatas = new ArrayList<>();

        if (questionInfo.getQuestions() == null) {
            return;
        }
        if (questionInfo.getQuestions().getXZ() != null) {
            viewDatas.addAll(questionInfo.getQuestions().getXZ());
        }
        if (questionInfo.getQuestions().getTK() != null) {
            viewDatas.addAll(questionInfo.getQuestions().getTK());
        }
        if (questionInfo.getQuestions().getTL() != null) {
            viewDatas.addAll(questionInfo.getQuestions().getTL());
        }
        if (questionInfo.getQuestions().getYD() != null) {
            viewDatas.addAll(questionInfo.getQuestions().getYD());
        }

        createQuestionViews(viewDatas);
    }


    private void createQuestionViews(final List<BaseInfo> questions) {

        final Context context = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (BaseInfo info : questions) {
                    // Dispatches on each item's runtime type; an item matching none of the four
                    // types gets no view, but the worker still waits on the handler for it.
                    if (info instanceof ChoiceQuestionInfo) {
                        // The field is assigned before setContentDataSource receives the handler,
                        // so a what-1 message handled afterwards goes into this new view.
                        choiceView = new ChoiceView(context);
                        choiceView.setStatusObservable(statusObservable);
                        choiceView.setContentDataSource((ChoiceQuestionInfo) info, handler, 0);

                        // Sent only after setContentDataSource returns, so the view is configured
                        // before the handler attaches it to the container.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = choiceView;
                        handler.sendMessage(msg);
                    } else if (info instanceof FillQuestionInfo) {
                        fillView = new FillView(context);
                        fillView.setStatusObservable(statusObservable);
                        fillView.setContentDataSource((FillQuestionInfo) info, handler, 0);

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = fillView;
                        handler.sendMessage(msg);
                    } else if (info instanceof ReadQuestionInfo) {
                        readView = new ReadView(context);
                        readView.setStatusObservable(statusObservable);
                        readView.setContentDataSource((ReadQuestionInfo) info, handler, 0);

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = readView;
                        handler.sendMessage(msg);
                    } else if (info instanceof ListenerQuestionInfo) {
                        listenView = new ListenView(context);
                        listenView.setStatusObservable(statusObservable);
                        listenView.setContentDataSource((ListenerQuestionInfo) info, handler, 0);

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = listenView;
                        handler.sendMessage(msg);
                    }
                    // Waits until this question's messages are handled, so cases 1 to 4 still find
                    // its view in the field.
                    CountDownLatch handled = new CountDownLatch(1);
                    // Example: with two choice questions, the second ChoiceView replaces the field
                    // only after the handler has attached the first.
                    handler.post(handled::countDown);
                    try {
                        // await blocks only the worker, so the handler stays free to run
                        // countDown; if the wait is interrupted the worker returns and the
                        // remaining questions get no view.
                        handled.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.start();

    }
}
