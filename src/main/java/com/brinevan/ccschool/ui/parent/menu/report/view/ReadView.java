/*
 * Maps a reading question onto GroupQuestionView.bindGroup, with its XZ list as the choice
 * questions and its TK list as the fill-ins.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.content.Context;
import android.os.Handler;

import com.brinevan.ccschool.logic.model.parent.paper.ReadQuestionInfo;

/**
 * One reading question: the passage, then its choice and fill-in questions. The header goes to
 * the page's handler with what = 4.
 */
public class ReadView extends GroupQuestionView {

    public ReadView(Context context) {
        super(context);
    }

    public void setContentDataSource(ReadQuestionInfo question, Handler diHandler, int dispatchType) {
        // Same fields as ListenView, picture and recording included; only the what differs.
        bindGroup(question.getIndex(), question.getqTitle(), question.getqContent(), question.getqImgUrl(),
                question.getqAudioUrl(), question.getAnswerAnalysis(), question.getXZ(), question.getTK(),
                diHandler, 4, dispatchType);
    }
}
