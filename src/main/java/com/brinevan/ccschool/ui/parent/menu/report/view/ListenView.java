/*
 * Maps a listening question onto GroupQuestionView.bindGroup: its fields fill the header, its XZ
 * list supplies the choice questions and its TK list the fill-ins.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.content.Context;
import android.os.Handler;

import com.brinevan.ccschool.logic.model.parent.paper.ListenerQuestionInfo;

/**
 * One listening question: the recording to play with its text, then its choice and fill-in
 * questions. The header goes to the page's handler with what = 3.
 */
public class ListenView extends GroupQuestionView {

    public ListenView(Context context) {
        super(context);
    }

    public void setContentDataSource(ListenerQuestionInfo question, Handler diHandler, int dispatchType) {
        // The fixed what of 3 separates this header from ReadView's, which uses 4.
        bindGroup(question.getIndex(), question.getqTitle(), question.getqContent(), question.getqImgUrl(),
                question.getqAudioUrl(), question.getAnswerAnalysis(), question.getXZ(), question.getTK(),
                diHandler, 3, dispatchType);
    }
}
