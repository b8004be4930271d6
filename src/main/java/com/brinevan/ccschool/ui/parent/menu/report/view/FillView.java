/*
 * Renders one fill-in-the-blank question from a wrong-question list: the student's written answer,
 * the question text, an optional image and audio, class statistics, the correct answer and the
 * analysis. It reuses the choice-question layout, and like ChoiceView it sends the filled layout
 * through the given handler instead of adding it itself. It uses code 2, which
 * WrongQuestionsFragment routes to its current fillView. setStatusObservable has to be called
 * first, because setContentDataSource binds the audio button to the manager held at that time.
 */
package com.brinevan.ccschool.ui.parent.menu.report.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.paper.FillQuestionInfo;

public class FillView extends LinearLayout
{
    
    private FillQuestionInfo question;
    
    private LayoutInflater layoutInflater;
    
    private LinearLayout optionContainer;
    
    private VoiceStateManager statusObservable;
    
    public FillView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public FillView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, -1);
        
    }
    
    public FillView(Context context)
    {
        super(context, null);
    }
    
    public void setContentDataSource(FillQuestionInfo question, Handler diHandler, int dispatchType)
    {
        
        this.question = question;
        layoutInflater = LayoutInflater.from(getContext());
        this.setOrientation(VERTICAL);
        // Shares layout_choice_view with ChoiceView; no option rows are added into its option
        // container here.
        View view = layoutInflater.inflate(R.layout.layout_choice_view, null);
        LinearLayout myAnswerLay = view.findViewById(R.id.my_answer_lay);
        TextView myAnswerTxt = view.findViewById(R.id.my_answer_txt);
        // The student's answer from getStuContent fills the my-answer section, whose visibility is
        // decided below by dispatchType.
        myAnswerTxt.setText(question.getStuContent());
        TextView contentTxt = view.findViewById(R.id.content_txt);
        SimpleDraweeView picImage = view.findViewById(R.id.pic_image);
        VoiceLView listenBtn = view.findViewById(R.id.listen_btn);
        optionContainer = view.findViewById(R.id.option_container);
        TextView answerErrorTxt = view.findViewById(R.id.answer_error_txt);
        TextView totalStuTxt = view.findViewById(R.id.total_stu_txt);
        TextView errorRate = view.findViewById(R.id.error_rate);
        TextView successOption = view.findViewById(R.id.success_option);
        TextView answerAnalysis = view.findViewById(R.id.answer_analysis);
        TextView successAnswerTxt = view.findViewById(R.id.success_answer_txt);
        // A dispatchType of 1 hides the student's answer and colors the correct answer green. Any
        // other value, such as the 0 that WrongQuestionsFragment passes, shows the student's
        // answer with black answer text.
        if (dispatchType == 1)
        {
            myAnswerLay.setVisibility(View.GONE);
            successAnswerTxt.setTextColor(getContext().getResources().getColor(R.color.green_option));
            successOption.setTextColor(getContext().getResources().getColor(R.color.green_option));
        }
        else
        {
            myAnswerLay.setVisibility(View.VISIBLE);
            successAnswerTxt.setTextColor(getContext().getResources().getColor(R.color.black));
            successOption.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        // Same "index.content" form as ChoiceView, e.g. index 5 gives "5." followed by the
        // content.
        contentTxt.setText(question.getIndex() + "." + question.getqContent());
        if (TextUtils.isEmpty(question.getqImgUrl()))
        {
            picImage.setVisibility(View.GONE);
        }
        else
        {
            picImage.setVisibility(View.VISIBLE);
            picImage.setImageURI(Uri.parse(question.getqImgUrl()));
        }
        if (TextUtils.isEmpty(question.getqAudioUrl()))
        {
            listenBtn.setVisibility(View.GONE);
        }
        else
        {
            listenBtn.setVisibility(View.VISIBLE);
            listenBtn.bind(VoiceLView.MediaFrom.REMOTE, CacheDirUtils.getFullUrl(question.getqAudioUrl()), statusObservable);
        }
        answerErrorTxt.setText(String.format("%s", question.getWrongNum()));
        totalStuTxt.setText("/" + question.getTotalNum());
        errorRate.setText(question.getWorryPercent());
        // The correct answer text comes from getOptContent and goes in the slot ChoiceView uses
        // for the correct option.
        successOption.setText(question.getOptContent());
        answerAnalysis.setText("答案解析：\n" + question.getAnswerAnalysis());
        // In WrongQuestionsFragment, code 2 adds this layout to the current fillView, so the
        // message must be handled before the next fill question replaces that field.
        Message msg = new Message();
        msg.obj = view;
        msg.what = 2;
        diHandler.sendMessage(msg);
        
    }
    
    public void setStatusObservable(VoiceStateManager statusObservable)
    {
        this.statusObservable = statusObservable;
    }
    
}
