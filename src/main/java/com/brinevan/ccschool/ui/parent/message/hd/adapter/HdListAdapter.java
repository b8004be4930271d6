/*
 * Binds each activity entry to a list row: image, title, signup deadline, price, remaining places
 * and a signed marker. Rows with no places left show "名额已满" and hide the count, and the layout's
 * own caption is saved in a tag so that recycled rows get it back.
 */
package com.brinevan.ccschool.ui.parent.message.hd.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.hd.HdListInfo;

import java.util.List;

public class HdListAdapter extends BaseQuickAdapter<HdListInfo, BaseViewHolder> {

	public HdListAdapter(int layoutResId, @NonNull List<HdListInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, HdListInfo item) {
		SimpleDraweeView simpleDraweeView = helper.getView(R.id.simpleDraweeView);
		// An empty URL still goes through load, with an empty string, rather than leaving the view
		// untouched.
		if (TextUtils.isEmpty(item.getImgUrl())) {
			Phoenix.with(simpleDraweeView).load("");
		} else {
			Phoenix.with(simpleDraweeView).load(item.getImgUrl());
		}
		helper.setText(R.id.hd_title_txt, item.getTitle())
				.setText(R.id.end_time_txt, "报名截止时间：" + item.getSignEndTime())
				.setText(R.id.price_txt, "￥" + item.getActiveMoney())
				.setText(R.id.stu_cnt_txt, item.getRemainCount() + "")
				.setGone(R.id.stu_cnt_txt, true)
				.setTextColor(R.id.stu_cnt_txt, mContext.getResources().getColor(item.getRemainCount() >= 20 ? R.color.green : R.color.red_dark))
				.setGone(R.id.signed_txt, item.getSigned() != 0);
		TextView cntDetailTxt = helper.getView(R.id.cnt_detail_txt);
		// The layout caption is saved on first bind; without it, a recycled row that once showed
		// "名额已满" could not restore its text.
		if (cntDetailTxt.getTag(R.id.cnt_detail_txt) == null) {
			cntDetailTxt.setTag(R.id.cnt_detail_txt, cntDetailTxt.getText());
		}
		// At zero the caption changes and setGone(false) hides the count that was shown just
		// above.
		if (item.getRemainCount() == 0) {
			helper.setText(R.id.cnt_detail_txt, "名额已满")
					.setGone(R.id.stu_cnt_txt, false);
		} else {
			cntDetailTxt.setText((CharSequence) cntDetailTxt.getTag(R.id.cnt_detail_txt));
		}
	}
}
