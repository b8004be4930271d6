/*
 * Loads a student's wrong questions and renders each one as a question view stacked in a single
 * container, showing an empty image when there are none. onRootViewReady sends the request, and
 * onMessage stores the QuestionInfo and calls collectQuestions, which joins the four question
 * lists and passes them to createQuestionViews. That method builds the views on a background
 * thread and hands each one to dispatchHandler, which attaches it on the handler's thread. The
 * choiceView, fillView, readView and listenView fields are shared between those two threads, and
 * awaitDispatched keeps them stable until the handler has used them.
 */
package com.brinevan.ccschool.ui.parent.menu.report;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class WrongQuestionsFragment extends BasicFragment
{
    @BindView(R.id.container)
    private LinearLayout container;
    
    private QuestionInfo questionInfo = new QuestionInfo();
    
    private ParentRequester presenter;
    
    /**
     * Created once in onRootViewReady and given to every question view before its content is set,
     * so each view's audio button is bound to the same manager.
     */
    private VoiceStateManager statusObservable;
    
    private ChoiceView choiceView;
    
    private FillView fillView;
    
    private ReadView readView;
    
    private ListenView listenView;
    
    @BindView(R.id.empty_page_img)
    private ImageView emptyPageImg;
    
    // 0 adds a question view to the page; 1-4 add content to the current view of that question type
    private Handler dispatchHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            // The handler is built by a field initializer with the no-argument constructor, so it
            // runs on the Looper of the thread that constructs the fragment, and every addView
            // happens there. Codes 1-4 add to whatever the matching field holds when the message
            // is handled, not to the view that sent it.
            switch (msg.what)
            {
                case 0:
                    View view = (View) msg.obj;
                    container.addView(view);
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
    
    /**
     * Builds one view per item, in list order, on a new thread. For each item, the view's
     * setContentDataSource first sends its inner layout (ChoiceView with code 1, FillView with
     * code 2), and then code 0 attaches the view itself to the container. Items of any other
     * BaseInfo type get no view.
     */
    private void createQuestionViews(final List<BaseInfo> list)
    {
        final Activity activity = getActivity();
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                
                for (final BaseInfo data : list)
                {
                    
                    if (data instanceof ChoiceQuestionInfo)
                    {
                        choiceView = new ChoiceView(activity);
                        choiceView.setStatusObservable(statusObservable);
                        choiceView.setContentDataSource((ChoiceQuestionInfo) data, dispatchHandler, 0);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = choiceView;
                        dispatchHandler.sendMessage(msg);
                        
                    }
                    else if (data instanceof FillQuestionInfo)
                    {
                        fillView = new FillView(activity);
                        fillView.setStatusObservable(statusObservable);
                        fillView.setContentDataSource((FillQuestionInfo) data, dispatchHandler, 0);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = fillView;
                        dispatchHandler.sendMessage(msg);
                        
                    }
                    else if (data instanceof ReadQuestionInfo)
                    {
                        readView = new ReadView(activity);
                        readView.setStatusObservable(statusObservable);
                        readView.setContentDataSource((ReadQuestionInfo) data, dispatchHandler, 0);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = readView;
                        dispatchHandler.sendMessage(msg);
                        
                    }
                    else if (data instanceof ListenerQuestionInfo)
                    {
                        listenView = new ListenView(activity);
                        listenView.setStatusObservable(statusObservable);
                        listenView.setContentDataSource((ListenerQuestionInfo) data,
                                dispatchHandler,
                                0);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = listenView;
                        dispatchHandler.sendMessage(msg);
                    }
                    // This wait keeps the fields valid. Codes 1-4 act on the current field, so if
                    // the loop built the next view of the same type before the handler ran,
                    // earlier content would go into the newer view. Example: with two choice
                    // questions in a row and no wait, the first one's content message could be
                    // handled after choiceView already points at the second view.
                    awaitDispatched();
                }
            }
        });
        
        thread.start();
    }
    
    // Blocks the calling thread until every message queued so far on dispatchHandler is handled.
    private void awaitDispatched()
    {
        final CountDownLatch latch = new CountDownLatch(1);
        // A Runnable posted with no delay is queued behind the messages already sent, so the latch
        // is released only after those have been handled.
        dispatchHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                latch.countDown();
            }
        });
        try
        {
            latch.await();
        }
        catch (InterruptedException e)
        {
            // If the waiting thread is interrupted, the flag is restored and the method returns
            // without waiting any longer.
            Thread.currentThread().interrupt();
        }
    }
    
    /**
     * Requires questionInfo.getQuestions() to be non-null, which onMessage checks before calling.
     * Lists are joined in the order XZ, TK, TL, YD, which becomes the order of the views on the
     * page. Null lists are skipped.
     */
    public void collectQuestions()
    {
        List<BaseInfo> list = new ArrayList<BaseInfo>();
        if (questionInfo.getQuestions().getXZ() != null)
            list.addAll(questionInfo.getQuestions().getXZ());
        if (questionInfo.getQuestions().getTK() != null)
            list.addAll(questionInfo.getQuestions().getTK());
        if (questionInfo.getQuestions().getTL() != null)
            list.addAll(questionInfo.getQuestions().getTL());
        if (questionInfo.getQuestions().getYD() != null)
            list.addAll(questionInfo.getQuestions().getYD());
        this.createQuestionViews(list);
        
    }
    
    @Override
    protected void onRootViewReady(View view)
    {
        super.onRootViewReady(view);
        // Must exist before any view is built, because createQuestionViews passes it to each view.
        statusObservable = new VoiceStateManager();
        presenter = createLogic(new ParentRequester(this));
        showLoading();
        presenter.getStudentWrongQuestions();
        
    }
    
    @Override
    public void onMessage(Message msg)
    {
        super.onMessage(msg);
        switch (msg.what)
        {
            case R.id.getStudentWrongQuestions:
                if (handleResult(msg))
                {
                    InfoResult result = (InfoResult) msg.obj;
                    questionInfo = (QuestionInfo) result.getData();
                    // Shows the empty image when there are no questions, or when all four lists
                    // are null or empty. The image is not hidden again here. collectQuestions
                    // still runs whenever getQuestions() is non-null, even with empty lists, in
                    // which case no views are added.
                    if (questionInfo.getQuestions() == null
                            || ((questionInfo.getQuestions().getTK() == null || questionInfo.getQuestions().getTK().size() == 0)
                                    && (questionInfo.getQuestions().getTL() == null || questionInfo.getQuestions().getTL().size() == 0)
                                    && (questionInfo.getQuestions().getXZ() == null || questionInfo.getQuestions().getXZ().size() == 0)
                                    && (questionInfo.getQuestions().getYD() == null || questionInfo.getQuestions().getYD().size() == 0)))
                    {
                        emptyPageImg.setVisibility(View.VISIBLE);
                    }
                    if (questionInfo.getQuestions() != null)
                    {
                        collectQuestions();
                    }
                }
                break;
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        return createView(inflater, container, R.layout.fragment_report_errors_list, this);
    }
}
