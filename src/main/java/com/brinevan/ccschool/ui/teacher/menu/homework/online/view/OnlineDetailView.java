/*
 * A header view for one online task's detail page. setTopData stores the task, a status and a
 * listener, rebuilds its single child from a layout and fills it through bindData. The child shows
 * a category badge, the task title framed by two inline images, the publish and end times, and the
 * textbook name. A delete action appears only while no student has results or rankings. Clicks on
 * the title and on delete go to the ActionListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineDetailInfo;

public class OnlineDetailView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private TextView taskTitleTxt;

    private TextView textbookNameTxt;

    private TextView publishTimeTxt;

    private TextView endTimeTxt;

    private TextView deleteTxt;

    private ThwOnlineDetailInfo detailInfo;

    private ActionListener actionListener;

    private ImageView typeImg;

    private ImageView endImg;

    /**
     * A status of 0 hides the end marker; any other value shows it.
     */
    private int status;

    public OnlineDetailView(Context context) {
        super(context);
        this.context = context;
    }

    public OnlineDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void bindData() {
        // Category 0 takes the first badge background; every other value takes the second.
        if (detailInfo.getCategory() == 0) {
            typeImg.setBackgroundResource(R.drawable.prepare_task_bg);
        } else {
            typeImg.setBackgroundResource(R.drawable.review_task_bg);
        }
        // Three spaces pad each side so that the first and last characters can carry image spans.
        // A name "Unit 1" gives 12 characters, so the spans cover index 0 to 1 and index 11 to 12.
        SpannableString spannableString = new SpannableString("   " + detailInfo.getTaskName() + "   ");
        // Task type 11 picks the first leading icon; any other type picks the second.
        ImageSpan imageSpanBefore = new ImageSpan(context,
                detailInfo.getTaskType() == 11 ? R.drawable.xt_img : R.drawable.ts_img, DynamicDrawableSpan.ALIGN_BOTTOM);
        ImageSpan imageSpanAfter = new ImageSpan(context, R.drawable.hk_detail_img, DynamicDrawableSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpanBefore, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpanAfter, spannableString.length() - 1, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        taskTitleTxt.setText(spannableString);
        publishTimeTxt.setText(String.format("%s 发布", detailInfo.getCreateDate()));
        // Delete is shown only when both lists are null or empty.
        if ((detailInfo.getStudentResultList() != null && detailInfo.getStudentResultList().size() > 0)
                || (detailInfo.getRankingList() != null && detailInfo.getRankingList().size() > 0)) {
            deleteTxt.setVisibility(GONE);
        } else {
            deleteTxt.setVisibility(VISIBLE);
        }
        textbookNameTxt.setText("教材：" + detailInfo.getTitle());
        endTimeTxt.setText("截止时间：" + detailInfo.getEndTime());
        endImg.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        deleteTxt.setOnClickListener(this);
        taskTitleTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.task_title_txt:
                actionListener.onTaskTitleClick();
                break;
            case R.id.delete_txt:
                actionListener.onDeleteClick();
                break;
        }
    }

    /**
     * Rebuilds the child on every call, so views and listeners always reflect the latest info.
     */
    public void setTopData(ThwOnlineDetailInfo info, int status, ActionListener listener) {
        detailInfo = info;
        actionListener = listener;
        this.status = status;
        removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View homeView = View.inflate(context, R.layout.t_online_detail_top_lay,
                null);
        typeImg = homeView.findViewById(R.id.type_img);
        taskTitleTxt = homeView.findViewById(R.id.task_title_txt);
        publishTimeTxt = homeView.findViewById(R.id.publish_time_txt);
        deleteTxt = homeView.findViewById(R.id.delete_txt);
        textbookNameTxt = homeView.findViewById(R.id.textbook_name_txt);
        endTimeTxt = homeView.findViewById(R.id.end_time_txt);
        endImg = homeView.findViewById(R.id.end_img);
        bindData();
        addView(homeView, lp);
    }

    public interface ActionListener {

        void onTaskTitleClick();

        void onDeleteClick();
    }
}
