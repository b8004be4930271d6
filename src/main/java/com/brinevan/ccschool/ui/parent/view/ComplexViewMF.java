/*
 * Builds marquee item views from strings: each entry becomes a single-line TextView whose text,
 * when too long, is cut at the end with an ellipsis.
 */
package com.brinevan.ccschool.ui.parent.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * 单行文字跑马灯条目，超出部分以省略号结尾
 */
public class ComplexViewMF extends MarqueeFactory<TextView, String> {

	public ComplexViewMF(Context mContext) {
		super(mContext);
	}

	@Override
	public TextView generateMarqueeItemView(String data) {
		TextView mView = new TextView(mContext);
		mView.setSingleLine();
		mView.setEllipsize(TextUtils.TruncateAt.END);
		mView.setText(data);
		return mView;
	}

}
