/*
 * Lays out a passage question and its sub-questions for ListenView and ReadView, both of which
 * call bindGroup. bindGroup inflates a header holding the numbered title and text, an optional
 * picture, an optional recording button and an optional analysis. It then merges the choice and
 * fill-in lists, orders them by index and adds a ChoiceView or FillView for each into the header's
 * question container. The VoiceStateManager is read inside bindGroup, so setStatusObservable has
 * to come first for the recording button and the sub-views to share it. Each sub-view's own header
 * comes back through a main-thread handler that inserts it at the top of that sub-view.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.paper.ChoiceQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.FillQuestionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question made of a passage (text, picture, recording) and the choice and fill-in questions
 * that go with it, in their order. Like ChoiceView, the finished header is handed to the page's
 * handler (with the caller's what) instead of being added here directly.
 */
abstract class GroupQuestionView extends LinearLayout {

    /**
     * Passed on to the recording button and to every sub-view; null until setStatusObservable is
     * called.
     */
    private VoiceStateManager statusObservable;

    GroupQuestionView(Context context) {
        super(context, null);
    }

    public void setStatusObservable(VoiceStateManager statusObservable) {
        this.statusObservable = statusObservable;
    }

    void bindGroup(int index, String title, String content, String imgUrl, String audioUrl, String analysis,
                   List<ChoiceQuestionInfo> choices, List<FillQuestionInfo> fills,
                   Handler diHandler, int what, int dispatchType) {
        setOrientation(VERTICAL);
        // Inflated with no parent because the header travels in a message instead of joining this
        // layout; its text reads e.g. "3.Title\ncontent", or "3.content" when the title is empty,
        // and a null content adds nothing.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_group_question_view, null);
        ((TextView) view.findViewById(R.id.content_txt)).setText(
                index + "." + (TextUtils.isEmpty(title) ? "" : title + "\n") + (content == null ? "" : content));
        SimpleDraweeView picImage = view.findViewById(R.id.pic_image);
        picImage.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imgUrl)) {
            picImage.setImageURI(Uri.parse(imgUrl));
        }
        VoiceLView listenBtn = view.findViewById(R.id.listen_btn);
        listenBtn.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(audioUrl)) {
            listenBtn.bind(VoiceLView.MediaFrom.REMOTE, CacheDirUtils.getFullUrl(audioUrl), statusObservable);
        }
        TextView analysisTxt = view.findViewById(R.id.answer_analysis);
        analysisTxt.setVisibility(TextUtils.isEmpty(analysis) ? View.GONE : View.VISIBLE);
        analysisTxt.setText("答案解析：\n" + analysis);

        // The questions of the passage, choices and fill-ins together in their own order.
        List<Object> questions = new ArrayList<>();
        if (choices != null) {
            questions.addAll(choices);
        }
        if (fills != null) {
            questions.addAll(fills);
        }
        // Sorting on each item's own index interleaves the two kinds, e.g. choices 1 and 3 with
        // fill 2 give 1, 2, 3; the sort is stable, so on equal indexes choices stay ahead of
        // fills.
        Collections.sort(questions, (a, b) -> Integer.compare(indexOf(a), indexOf(b)));
        LinearLayout questionContainer = view.findViewById(R.id.question_container);
        for (Object question : questions) {
            if (question instanceof ChoiceQuestionInfo) {
                ChoiceView choiceView = new ChoiceView(getContext());
                choiceView.setStatusObservable(statusObservable);
                choiceView.setContentDataSource((ChoiceQuestionInfo) question, headerHandler(choiceView), dispatchType);
                questionContainer.addView(choiceView);
            } else {
                FillView fillView = new FillView(getContext());
                fillView.setStatusObservable(statusObservable);
                fillView.setContentDataSource((FillQuestionInfo) question, headerHandler(fillView), dispatchType);
                questionContainer.addView(fillView);
            }
        }
        // The what lets the page's handler tell which kind of group sent the header.
        Message msg = new Message();
        msg.obj = view;
        msg.what = what;
        diHandler.sendMessage(msg);
    }

    /** Puts a sub-question's header into that sub-question's view, on the main thread. */
    private static Handler headerHandler(LinearLayout questionView) {
        return new Handler(Looper.getMainLooper(), msg -> {
            questionView.addView((View) msg.obj, 0);
            return true;
        });
    }

    private static int indexOf(Object question) {
        return question instanceof ChoiceQuestionInfo ? ((ChoiceQuestionInfo) question).getIndex()
                : ((FillQuestionInfo) question).getIndex();
    }
}
