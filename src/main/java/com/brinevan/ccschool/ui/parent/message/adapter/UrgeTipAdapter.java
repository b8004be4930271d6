/*
 * Binds reminder rows with a time, a sender line and content whose last six characters are
 * coloured with a foreground span, built only for non-empty content.
 */
package com.brinevan.ccschool.ui.parent.message.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.msg.UrgeTipInfo;

import java.util.List;

public class UrgeTipAdapter extends BaseQuickAdapter<UrgeTipInfo, BaseViewHolder> {


    public UrgeTipAdapter(int layoutResId, @NonNull List<UrgeTipInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UrgeTipInfo item) {
        // When the content is null or empty, the detail view is not set in this method.
        if (!TextUtils.isEmpty(item.getUrgeContent())) {
            // Colour the last six characters of the content
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getUrgeContent());
            // For content of length 20 the span covers indices 14 to 20. Content shorter than
            // six characters is coloured in full.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dp_blue_color)), Math.max(0, item.getUrgeContent().length() - 6), item.getUrgeContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.message_detail, spannableStringBuilder);
        }
        // The time and the "From:" sender line are set on every row, whatever the content.
        helper.setText(R.id.time_title, item.getUrgeDtime()).setText(R.id.message_bottom, "来自：" + item.getUrgeFrom());
    }
}
