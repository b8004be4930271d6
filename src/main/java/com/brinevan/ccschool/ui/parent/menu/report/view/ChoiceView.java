/*
 * Renders one multiple-choice question from a wrong-question list: its text, an optional image and
 * audio, class statistics, the correct option, the analysis and one row per option.
 * setContentDataSource inflates and fills the question layout and sends it with code 1 to the
 * given handler, which in WrongQuestionsFragment adds it to the current choiceView. It then builds
 * the option rows into that layout through setOptionDataSource. setStatusObservable must be called
 * first, since the audio button is bound to the manager held at that moment. setOptionDataSource
 * needs question and optionContainer, so it works only after setContentDataSource.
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
import com.brinevan.ccschool.logic.model.parent.paper.ChoiceQuestionInfo;
import com.brinevan.ccschool.logic.model.parent.paper.OptionInfo;

public class ChoiceView extends LinearLayout
{
    
    private ChoiceQuestionInfo question;
    
    private LayoutInflater layoutInflater;
    
    private LinearLayout optionContainer;
    
    private VoiceStateManager statusObservable;
    
    public ChoiceView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public ChoiceView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, -1);
        
    }
    
    public ChoiceView(Context context)
    {
        super(context, null);
    }
    
    public void setContentDataSource(ChoiceQuestionInfo question, Handler diHandler, int dispatchType)
    {
        
        this.question = question;
        layoutInflater = LayoutInflater.from(getContext());
        this.setOrientation(VERTICAL);
        View view = layoutInflater.inflate(R.layout.layout_choice_view, null);
        LinearLayout myAnswerLay = view.findViewById(R.id.my_answer_lay);
        // The my-answer section is always hidden for a choice question; the user's pick is shown
        // by option coloring in setOptionDataSource.
        myAnswerLay.setVisibility(View.GONE);
        TextView contentTxt = view.findViewById(R.id.content_txt);
        SimpleDraweeView picImage = view.findViewById(R.id.pic_image);
        VoiceLView listenBtn = view.findViewById(R.id.listen_btn);
        optionContainer = view.findViewById(R.id.option_container);
        TextView successOption = view.findViewById(R.id.success_option);
        TextView answerAnalysis = view.findViewById(R.id.answer_analysis);
        TextView answerErrorTxt = view.findViewById(R.id.answer_error_txt);
        TextView totalStuTxt = view.findViewById(R.id.total_stu_txt);
        TextView errorRate = view.findViewById(R.id.error_rate);
        TextView successAnswerTxt = view.findViewById(R.id.success_answer_txt);
        // A dispatchType of 1 colors the correct-answer label and option green. Any other value,
        // including the 0 that WrongQuestionsFragment passes, leaves them black.
        if (dispatchType == 1)
        {
            
            successAnswerTxt.setTextColor(getContext().getResources().getColor(R.color.green_option));
            successOption.setTextColor(getContext().getResources().getColor(R.color.green_option));
        }
        else
        {
            successAnswerTxt.setTextColor(getContext().getResources().getColor(R.color.black));
            successOption.setTextColor(getContext().getResources().getColor(R.color.black));
        }
        // Text is index, a dot, then the content; e.g. index 3 with content "Pick one" gives
        // "3.Pick one".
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
            // The stored audio path goes through CacheDirUtils.getFullUrl before binding, and the
            // button shares statusObservable with every other view given the same manager.
            listenBtn.bind(VoiceLView.MediaFrom.REMOTE, CacheDirUtils.getFullUrl(question.getqAudioUrl()), statusObservable);
        }
        // Wrong count and total appear side by side, e.g. "4" and "/30"; the error rate is shown
        // exactly as provided.
        answerErrorTxt.setText(String.format("%s", question.getWrongNum()));
        totalStuTxt.setText("/" + question.getTotalNum());
        errorRate.setText(question.getWorryPercent());
        successOption.setText(question.getSuccessOption());
        answerAnalysis.setText("答案解析：\n" + question.getAnswerAnalysis());
        // The filled layout is handed off through the handler rather than added here; code 1 is
        // the one WrongQuestionsFragment routes to its current choiceView.
        Message msg = new Message();
        msg.obj = view;
        msg.what = 1;
        diHandler.sendMessage(msg);
        
        // Options are added after the message is sent, into the option container of that same
        // layout.
        for (OptionInfo option : question.getOptions())
        {
            setOptionDataSource(option);
        }
        
    }
    
    /**
     * Builds one option row and adds it to optionContainer, colored from the user's pick. If the
     * option's index equals getUserOptIndex(), the row is green when getIsRight() is 1 and red
     * when it is 0. Every other row stays black, and setBackgroundResource(0) leaves its badge
     * without a background. Example: the user chose "B" and got it wrong, so row B gets a red
     * badge and red text, while A, C and D stay black.
     */
    public void setOptionDataSource(OptionInfo option)
    {
        
        layoutInflater = LayoutInflater.from(getContext());
        this.setOrientation(VERTICAL);
        View view = layoutInflater.inflate(R.layout.layout_choice_view_option, null);
        TextView indexTxt = view.findViewById(R.id.index_txt);
        SimpleDraweeView contentPicView = view.findViewById(R.id.content_pic_view);
        TextView contentTxt = view.findViewById(R.id.content_txt);
        indexTxt.setText(option.getOptIndex());
        if (question.getIsRight() == 1 && option.getOptIndex().equals(question.getUserOptIndex()))
        {
            
            indexTxt.setBackgroundResource(R.drawable.shape_oval_green_option);
            indexTxt.setTextColor(getResources().getColor(R.color.white));
            contentTxt.setTextColor(getResources().getColor(R.color.green_option));
        }
        else if (question.getIsRight() == 0 && option.getOptIndex().equals(question.getUserOptIndex()))
        {
            
            indexTxt.setBackgroundResource(R.drawable.shape_oval_red);
            indexTxt.setTextColor(getResources().getColor(R.color.white));
            contentTxt.setTextColor(getResources().getColor(R.color.red_option));
        }
        else
        {
            indexTxt.setBackgroundResource(0);
            indexTxt.setTextColor(getResources().getColor(R.color.black));
            contentTxt.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(option.getOptImgUrl()))
        {
            contentPicView.setVisibility(View.GONE);
        }
        else
        {
            contentPicView.setVisibility(View.VISIBLE);
            contentPicView.setImageURI(Uri.parse(option.getOptImgUrl()));
        }
        contentTxt.setText(option.getOptContent());
        optionContainer.addView(view);
        
    }
    
    public void setStatusObservable(VoiceStateManager statusObservable)
    {
        this.statusObservable = statusObservable;
    }
    
}
