/*
 * Binds one row of a student ranking list: a striped background, a medal image for ranks 1 to 3 or
 * the rank number otherwise, the avatar loaded through Phoenix, the name, and three score columns.
 * The scoreType field, set through setScoreType, chooses what fills the first two columns when
 * each row is bound. The third column always shows the total score.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperDetailInfo;

import java.util.List;

/**
 * 描述: 成绩排名列表适配器 <br>
 */
public class ScorePaperDetailAdapter extends BaseQuickAdapter<ScorePaperDetailInfo, BaseViewHolder> {

	// 0显示学校和年级，其他显示口语和笔试成绩
	private int scoreType;

	public ScorePaperDetailAdapter(int layoutResId, @NonNull List<ScorePaperDetailInfo> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ScorePaperDetailInfo item) {
		ImageView rankImg = helper.getView(R.id.rank_img);
		View contentLay = helper.getView(R.id.content_lay);

		// Positions 0, 2 and 4 get white and positions 1, 3 and 5 get list_item_bg. The colour is
		// set on every bind because a recycled view still holds the colour of its previous row.
		if (helper.getLayoutPosition() % 2 == 0) {
			contentLay.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			contentLay.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_bg));
		}

		SimpleDraweeView stuHeadView = helper.getView(R.id.simpledraweeview);
		// setGone takes a visibility flag here. Ranks 1 to 3 show the medal drawable and hide the
		// text. Any other rank, including 0, hides the image and shows the number as text, so rank
		// 7 displays "7".
		if (item.getStuRank() == 1) {
			helper.setGone(R.id.rank_img, true);
			helper.setGone(R.id.rank_txt, false);
			rankImg.setBackground(mContext.getResources().getDrawable(R.drawable.ranking_1));
		} else if (item.getStuRank() == 2) {
			helper.setGone(R.id.rank_img, true);
			helper.setGone(R.id.rank_txt, false);
			rankImg.setBackground(mContext.getResources().getDrawable(R.drawable.ranking_2));
		} else if (item.getStuRank() == 3) {
			helper.setGone(R.id.rank_img, true);
			helper.setGone(R.id.rank_txt, false);
			rankImg.setBackground(mContext.getResources().getDrawable(R.drawable.ranking_3));
		} else {
			helper.setGone(R.id.rank_img, false);
			helper.setGone(R.id.rank_txt, true);
			helper.setText(R.id.rank_txt, item.getStuRank() + "");
		}
		// A null or empty avatar is turned into the empty string, so load is never handed null and
		// still runs for every row.
		if (TextUtils.isEmpty(item.getStuHead())) {
			Phoenix.with(stuHeadView).load("");
		} else {
			Phoenix.with(stuHeadView).load(item.getStuHead());
		}
		helper.setText(R.id.stu_name_txt, item.getStuName());
		// Type 0 shows school and grade. Any other value shows the spoken score, then the written
		// score.
		if (scoreType == 0) {
			helper.setText(R.id.item_txt_1, item.getSchool()).setText(R.id.item_txt_2, item.getGrade()).setText(R.id.item_txt_3,
					item.getTotalScore());
		} else {
			helper.setText(R.id.item_txt_1, item.getSpokenScore()).setText(R.id.item_txt_2, item.getPaperScore()).setText(R.id.item_txt_3,
					item.getTotalScore());
		}
	}

	/**
	 * Only rows bound after this call use the new type. Rows already on screen keep their old
	 * columns until they are rebound, for example after notifyDataSetChanged.
	 */
	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

}
