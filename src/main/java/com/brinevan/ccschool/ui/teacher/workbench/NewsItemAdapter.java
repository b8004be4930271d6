/*
 * Binds each NewsInfo row to its list item by loading the item's first cover image through Phoenix
 * and setting its title text.
 */
package com.brinevan.ccschool.ui.teacher.workbench;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.NewsInfo;

import java.util.List;

public class NewsItemAdapter extends BaseQuickAdapter<NewsInfo, BaseViewHolder> {

	public NewsItemAdapter(int layoutResId, @NonNull List<NewsInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, NewsInfo item) {
		// The img_view in the caller-supplied layout must be a SimpleDraweeView, or this cast
		// fails when the row is bound.
		Phoenix.with((SimpleDraweeView) helper.getView(R.id.img_view)).load(item.getCoverImg1());
		helper.setText(R.id.news_title_txt, item.getNewsTitle());
	}
}
