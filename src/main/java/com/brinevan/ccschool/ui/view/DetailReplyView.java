/*
 * Renders a list of reply records as a vertical stack of inflated rows, one per reply, with no
 * recycling. Callers hand over the list with setList, may register an OnItemClickListener, then
 * call populateViews, which clears the existing rows and rebuilds every one through
 * createItemView. Each row shows the author avatar (a default drawable when the icon URL is
 * empty), name, time and content, and reports a tap with its index and record.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;

import java.util.List;

public class DetailReplyView extends LinearLayout {

    /**
     * Read when a tap happens, not when the row is built, so a listener set after populateViews
     * still receives taps on existing rows.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Holds only the most recently inflated row; each createItemView call replaces it.
     */
    private View itemView;
    private Context context;
    /**
     * Set by setList and must be non-null before populateViews, which reads its size directly.
     */
    private List<DynamicReplyInfo> replies;


    /**
     * Rebuilds every row from scratch: calling it again after changing the list replaces all rows,
     * and an empty list leaves the view with no children.
     */
    public void populateViews() {
        this.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        for (int i = 0; i < replies.size(); i++) {// 这里会把所有的项数显示出来，不适合数据量大的情况，只适合少量数据(定制化)
            View convertView = createItemView(i);
            if (convertView == null) {
                throw new NullPointerException(
                        "listview item layout is null, please" + " check getView()...");
            }
            // Rows are inserted at their list index, so child order matches reply order.
            addView(convertView, i, params);
        }
    }

    public DetailReplyView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public DetailReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public DetailReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    /**
     * Inflates a fresh row for replies[position] with no parent, so the layout params later passed
     * to addView decide its sizing.
     */
    private View createItemView(final int position) {
        final DynamicReplyInfo replyInfo = replies.get(position);
        itemView = View.inflate(context, R.layout.teacher_fragment_dynamic_detail_pl_item, null);
        SimpleDraweeView figureImg = itemView.findViewById(R.id.head_img);
        TextView nameTxt = itemView.findViewById(R.id.user_name_txt);
        TextView timeTxt = itemView.findViewById(R.id.reply_time_txt);
        if (TextUtils.isEmpty(replyInfo.getCmAuheadicon())) {
            Phoenix.with(figureImg).load(R.drawable.default_header);
        } else {
            Phoenix.with(figureImg).load(replyInfo.getCmAuheadicon());
        }
        nameTxt.setText(replyInfo.getCmAuname());
        timeTxt.setText(replyInfo.getCminfoDtimeTxt());
        TextView replyContext = itemView.findViewById(R.id.reply_context);
        // Type 0 shows the content alone; any other type puts the two-character reply prefix and
        // the target user name in front of it.
        if (replyInfo.getCminfoType() == 0) {
            replyContext.setText(replyInfo.getCmContent());
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("回复" + replyInfo.getCmBuname() + "：" + replyInfo.getCmContent());
            ColorStateList mColorList = ColorStateList.valueOf(Color.parseColor("#FFB87114"));
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL,
                    0, mColorList, null);
            // The span starts after the two-character prefix and ends one past the name, covering
            // the name and the colon. For a name of length 4 it covers offsets 2 to 7.
            spannableStringBuilder.setSpan(appearanceSpan, 2, replyInfo.getCmBuname().length() + 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            replyContext.setText(spannableStringBuilder);
        }
        // The handler captures position and replyInfo, so it reports the values this row was built
        // with even if the list changes later.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, replyInfo);
                }
            }
        });
        return itemView;
    }

    public void setList(List<DynamicReplyInfo> replyInfos) {
        this.replies = replyInfos;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DynamicReplyInfo replyInfo);
    }
}
