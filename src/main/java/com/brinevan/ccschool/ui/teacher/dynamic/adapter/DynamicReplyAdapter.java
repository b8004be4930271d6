/*
 * Binds one comment on a post: the author's avatar with the default header fallback, the author's
 * name and time, and the comment body. A cminfoType of 0 is a plain comment shown as is; any other
 * value is a reply shown as 回复 ("reply"), then the replied-to name and a full-width colon, then
 * the content, with the name and colon emphasised.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;

import java.util.List;

public class DynamicReplyAdapter extends BaseQuickAdapter<DynamicReplyInfo, BaseViewHolder> {

	public DynamicReplyAdapter(int layoutResId, @NonNull List<DynamicReplyInfo> data) {
		super(layoutResId, data);
	}
	
	@Override
	protected void convert(BaseViewHolder helper, DynamicReplyInfo item) {
		SimpleDraweeView draweeView = helper.getView(R.id.head_img);
		if (TextUtils.isEmpty(item.getCmAuheadicon())) {
			Phoenix.with(draweeView).load(R.drawable.default_header);
		} else {
			Phoenix.with(draweeView).load(item.getCmAuheadicon());
		}
		helper.setText(R.id.user_name_txt,item.getCmAuname())
				.setText(R.id.reply_time_txt,item.getCminfoDtimeTxt());
		TextView replyText = helper.getView(R.id.reply_context);
		if (item.getCminfoType() == 0) {
			replyText.setText(item.getCmContent());
		}else{
			SpannableStringBuilder builder = new SpannableStringBuilder("回复" + item.getCmBuname()+"："+item.getCmContent());
			// Replied-to name and colon in bold black
			ColorStateList csl = ColorStateList.valueOf(Color.BLACK);
			TextAppearanceSpan colorSpan = new TextAppearanceSpan(null, Typeface.BOLD, 0, csl, null);
			// The span starts after the two-character prefix and ends just past the colon, e.g.
			// the name "Li" gives "回复Li：…" and a span from 2 to 5 that covers "Li："; getCmBuname
			// must be non-null.
			builder.setSpan(colorSpan, 2, item.getCmBuname().length()+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			replyText.setText(builder);
		}
	}

}
