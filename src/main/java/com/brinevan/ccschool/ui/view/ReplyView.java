/*
 * Shows a vertical list of reply lines, one selectable TextView per reply, with the names tinted.
 * Callers hand over the data with setList and must then call populate, which clears earlier rows
 * and inflates one row for each reply, in order. A tap on a row reports its position and reply to
 * the listener set through setOnItemClickListener, if one is set.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;

import java.util.List;

/**
 * 描述: 回复框
 */

public class ReplyView extends LinearLayout {

    private Context context;
    private List<DynamicReplyInfo> replies;

    /**
     * May be null, in which case taps are ignored.
     */
    private OnReplyClickListener itemClickListener;

    public ReplyView(Context context) {

        super(context);
        setOrientation(VERTICAL);
        this.context = context;
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(VERTICAL);
        this.context = context;
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;
    }

    /**
     * Builds the row for the reply at position; the click handler captures position and the reply,
     * so a tap reports the values this row was built from.
     */
    private View createItemView(final int position) {
        final DynamicReplyInfo dynamicReplyInfo = replies.get(position);
        int cmInfotype = dynamicReplyInfo.getCminfoType();
        View v = View.inflate(context, R.layout.teacher_fragment_dynamic_textview_item, null);
        TextView tvPraise = v.findViewById(R.id.reply_txt);
        tvPraise.setTextIsSelectable(true);
        tvPraise.setTextColor(getResources().getColor(R.color.woke_txt_color));
        // Type 0 is a plain comment shown as "A：content"; any other type is a reply shown as
        // "A回复B：content".
        if (cmInfotype == 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(dynamicReplyInfo.getCmAuname() + "：" + dynamicReplyInfo.getCmContent());
            // The span covers the author name and the one-character full-width colon after it.
            builder.setSpan(new TextAppearanceSpan(null, 0, 0, ColorStateList.valueOf(Color.parseColor("#FFB87114")), null), 0, dynamicReplyInfo.getCmAuname().length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvPraise.setText(builder);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(dynamicReplyInfo.getCmAuname() + "回复" + dynamicReplyInfo.getCmBuname() + "：" + dynamicReplyInfo.getCmContent());
            // The first span tints only the author name. The second starts past the two-character
            // 回复 and ends one past B's name, so the colon is tinted too. Example: A "Li" and B
            // "Wang" give spans 0–2 and 4–9 in "Li回复Wang：…".
            builder.setSpan(new TextAppearanceSpan(null, 0, 0, ColorStateList.valueOf(Color.parseColor("#FFB87114")), null), 0, dynamicReplyInfo.getCmAuname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new TextAppearanceSpan(null, 0, 0, ColorStateList.valueOf(Color.parseColor("#FFB87114")), null), dynamicReplyInfo.getCmAuname().length() + 2, dynamicReplyInfo.getCmAuname().length() + dynamicReplyInfo.getCmBuname().length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvPraise.setText(builder);
        }
        // A transparent highlight keeps selected or pressed text from showing a colored
        // background.
        tvPraise.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvPraise.setMovementMethod(new CustomMovementMethod());

        tvPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onReplyClick(position, dynamicReplyInfo);
                }
            }
        });
        return v;
    }

    /**
     * Existing rows are removed first, so a null or empty list leaves the view empty.
     */
    public void populate() {
        removeAllViews();
        if (replies == null || replies.size() <= 0) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        for (int i = 0; i < replies.size(); i++) {
            View itemView = createItemView(i);
            if (itemView == null) {
                throw new NullPointerException(
                        "listview item layout is null, please check getView()...");
            }
            // Index i keeps the rows in list order, and every row shares the same full-width,
            // wrap-height params.
            addView(itemView, i, params);
        }
    }

    /**
     * Only stores the list; nothing changes on screen until populate runs.
     */
    public void setList(List<DynamicReplyInfo> list) {
        replies = list;
    }

    public void setOnItemClickListener(OnReplyClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnReplyClickListener {
        public void onReplyClick(int position, DynamicReplyInfo reply);
    }
}
