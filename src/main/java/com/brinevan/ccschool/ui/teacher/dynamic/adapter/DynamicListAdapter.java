/*
 * Binds each post in the teacher's feed: author details, collapsible body text, like and comment
 * counters, liker names, visibility and delete controls, a media grid and the reply list. Every
 * bind builds a fresh DynamicFileAdapter for the nested RecyclerView, sizing its cells from the
 * screen width and the number and shape of the files. Clicks in that grid and in the ReplyView go
 * to the listeners set by setPraiseListener and setReplyListener, which must be set before the
 * user taps because the callbacks call them without a null check.
 */
package com.brinevan.ccschool.ui.teacher.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.ui.view.ExpandableTextView;
import com.brinevan.ccschool.ui.view.ReplyView;
import com.brinevan.ccschool.ui.view.menu.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemSelectListener;

import java.util.List;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicListInfo, BaseViewHolder>
		implements GravitySnapHelper.SnapListener {

	/**
	 * Gets reply taps with the ReplyView, the row's layout position minus one and the tapped
	 * reply.
	 */
	private ItemSelectListener replyListener;

	/**
	 * Gets media grid item and child clicks as onRecordProgress(0, row layout position minus one,
	 * file position).
	 */
	private AudioRecorder praiseListener;

	/**
	 * Maps a row's layout position to its ExpandableTextView state so that recycling a view does
	 * not lose it; a position with no entry is bound as state 0.
	 */
	private SparseArray<Integer> expandStates = new SparseArray<>();

	/**
	 * Body text width in pixels, measured from the first bound row; it stays 0 until that
	 * measurement runs.
	 */
	private int textWidth;

	private int screenWidth;

	private Context context;

	public DynamicListAdapter(int layoutResId, @NonNull List<DynamicListInfo> data, Context context) {
		super(layoutResId, data);
		this.screenWidth = DensityUtil.getDisplayWidth(context);
		this.context = context;
	}

	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
	 * minimum size first.
	 */
	private void setLeftIcon(TextView view, int id) {
		Drawable drawable;
		drawable = mContext.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void convert(BaseViewHolder helper, DynamicListInfo item) {
		SimpleDraweeView draweeView = helper.getView(R.id.head_img);
		final ReplyView mReplyView = helper.getView(R.id.reply_recyclerview);
		helper.addOnClickListener(R.id.gk_txt);
		helper.addOnClickListener(R.id.zan_txt);
		helper.addOnClickListener(R.id.pl_txt);
		helper.addOnClickListener(R.id.delect_img);
		if (TextUtils.isEmpty(item.getUserHeadicon())) {
			Phoenix.with(draweeView).load(R.drawable.default_header);
		} else {
			Phoenix.with(draweeView).load(item.getUserHeadicon());
		}
		helper.setText(R.id.user_name_txt, item.getUserName()).setText(R.id.time_txt, item.getDynamicDtimeTxt())
				.setText(R.id.class_name_txt, item.getClassNames());

		final ExpandableTextView contentView = helper.getView(R.id.dynamic_detail_txt);

		// A view's width is known only after layout, so it is read in a posted runnable; rows
		// bound before the runnable runs pass a width of 0.
		if (textWidth == 0) {
			contentView.post(new Runnable() {
				@Override
				public void run() {
					textWidth = contentView.getWidth();
				}
			});
		}
		Integer savedState = expandStates.get(helper.getLayoutPosition());
		contentView.setTextWithState(item.getContentTxt(), textWidth, savedState == null ? 0 : savedState);

		// Both callbacks store the new state under the holder's current position, so the row shows
		// it again when it is rebound.
		contentView.setExpandListener(new ExpandableTextView.ExpandStateListener() {
			@Override
			public void onExpand(ExpandableTextView view) {
				expandStates.put(helper.getLayoutPosition(), view.getExpandState());
			}

			@Override
			public void onShrink(ExpandableTextView view) {
				expandStates.put(helper.getLayoutPosition(), view.getExpandState());
			}
		});

		// The counter bar is hidden only when a post has no likes and no comments. A non-zero
		// count replaces its label with the number, and the divider shows only when both counts
		// are non-zero; e.g. 3 likes and 0 comments show "3" in the like area and hide the comment
		// area.
		helper.setGone(R.id.h_z_lay, true);
		if (item.getCommentNums() == 0 && item.getThumbNums() != 0) {
			helper.setText(R.id.pl_txt, "评论").setGone(R.id.zan_lay, true)
					.setText(R.id.zan_txt, item.getThumbNums() + "").setGone(R.id.zan_line_view, false).setGone(R.id.pl_lay, false);
		} else if (item.getCommentNums() != 0 && item.getThumbNums() == 0) {
			helper.setText(R.id.zan_txt, "赞").setGone(R.id.zan_lay, false)
					.setText(R.id.pl_txt, item.getCommentNums() + "").setGone(R.id.zan_line_view, false).setGone(R.id.pl_lay, true);
		} else if (item.getCommentNums() != 0 && item.getThumbNums() != 0) {
			helper.setText(R.id.zan_txt, item.getThumbNums() + "").setText(R.id.pl_txt, item.getCommentNums() + "")
					.setGone(R.id.zan_lay, true).setGone(R.id.zan_line_view, true).setGone(R.id.pl_lay, true);
		} else if (item.getCommentNums() == 0 && item.getThumbNums() == 0) {
			helper.setText(R.id.pl_txt, "评论").setText(R.id.zan_txt, "赞").setGone(R.id.h_z_lay, false).setGone(R.id.pl_lay, false);
		}

		// Any non-zero hasThumbed value shows the selected praise icon.
		if (item.getHasThumbed() == 0) {// 没点赞
			setLeftIcon(helper.getView(R.id.zan_txt), R.drawable.praise_nomal);
		} else {
			setLeftIcon(helper.getView(R.id.zan_txt), R.drawable.praise_select);
		}

		// Names are joined with commas and the trailing comma is cut, e.g. A and B give "A,B," and
		// then "A,B"; the list is non-empty here, so the cut end is never negative.
		if (item.getThumbUserInfoList() != null && item.getThumbUserInfoList().size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (DynamicPraiseInfo praiseInfo : item.getThumbUserInfoList()) {
				buffer.append(praiseInfo.getTuName());
				buffer.append(",");
			}
			helper.setText(R.id.zan_user_name_txt, buffer.substring(0, buffer.length() - 1));
		} else {
			helper.setText(R.id.zan_user_name_txt, "");
		}
		// setVisible hides with INVISIBLE, so the hidden delete and visibility controls still take
		// up their layout space.
		if (item.getIsAllowDel() == 0) {
			helper.setVisible(R.id.delect_img, false);
			helper.setVisible(R.id.gk_txt, false);
		} else {
			helper.setVisible(R.id.delect_img, true);
			helper.setVisible(R.id.gk_txt, true);
		}

		// isPublic 0 shows the blue lock label saying comments are not public; any other value
		// shows the green label saying they are public.
		if (item.getIsPublic() == 0) {
			helper.setTextColor(R.id.gk_txt, mContext.getResources().getColor(R.color.dynamic_blue_text_color))
					.setText(R.id.gk_txt, "评论不公开");
			setLeftIcon(helper.getView(R.id.gk_txt), R.drawable.dynamic_right_lock_icon);
		} else {
			helper.setTextColor(R.id.gk_txt, mContext.getResources().getColor(R.color.dynamic_green_text_color))
					.setText(R.id.gk_txt, "评论已公开");
			setLeftIcon(helper.getView(R.id.gk_txt), R.drawable.dynamic_right_text_icon);
		}

		// 九宫格
		int itemWidth = -1;
		int itemHeight = 0;
		RecyclerView mRecyclerView = helper.getView(R.id.recyclerview);
		LinearLayout.LayoutParams layoutParamsRV = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
		// The file list must be non-null. With one file the grid has a single column: a video gets
		// a height of 0.56 of the screen width, e.g. 604 px on a 1080 px screen, while a photo
		// gets two thirds of the screen width less 30dp on its longer side, with the other side
		// scaled by the aspect ratio.
		if (item.getDynamicFileInfoList().size() == 1) {
			mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
			if (item.getDynamicFileType() == 2) {
				itemHeight = (int) (screenWidth * 0.56);
				layoutParamsRV.width = LinearLayout.LayoutParams.MATCH_PARENT;
				layoutParamsRV.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			} else {
				float wh = item.getDynamicFileInfoList().get(0).getDfWidth()
						/ item.getDynamicFileInfoList().get(0).getDfHeight();
				float hw = item.getDynamicFileInfoList().get(0).getDfHeight()
						/ item.getDynamicFileInfoList().get(0).getDfWidth();
				if (wh >= 1) {
					// E.g. on a 1080 px screen at density 3: (1080 - 90) / 3 * 2 = 660, so a
					// landscape photo is 660 px wide and 660 * height/width tall.
					itemWidth = (screenWidth - CacheDirUtils.dip2px(context, 30)) / 3 * 2;
					itemHeight = (int) ((screenWidth - CacheDirUtils.dip2px(context, 30)) / 3 * 2 * hw);
					layoutParamsRV.width = LinearLayout.LayoutParams.MATCH_PARENT;
					layoutParamsRV.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				} else {
					itemWidth = (int) ((screenWidth - CacheDirUtils.dip2px(context, 30)) / 3 * 2 * wh);
					itemHeight = (screenWidth - CacheDirUtils.dip2px(context, 30)) / 3 * 2;
					layoutParamsRV.width = LinearLayout.LayoutParams.MATCH_PARENT;
					layoutParamsRV.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				}
			}
		} else {
			// Four files use a 2x2 grid two cells plus 10dp wide, e.g. cells of (1080 - 120) / 3 =
			// 320 px give a width of 670 px; any other count, zero included, uses three columns.
			if (item.getDynamicFileInfoList().size() == 4) {
				mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
				itemWidth = (screenWidth - CacheDirUtils.dip2px(mContext, 40)) / 3;
				itemHeight = itemWidth;
				layoutParamsRV.width = CacheDirUtils.dip2px(mContext, 10) + itemWidth * 2;
				layoutParamsRV.height = itemWidth * 2 + CacheDirUtils.dip2px(mContext, 10);
			} else {
				mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
				itemWidth = (screenWidth - CacheDirUtils.dip2px(mContext, 40)) / 3;
				itemHeight = itemWidth;
				layoutParamsRV.width = screenWidth - CacheDirUtils.dip2px(mContext, 30);
				layoutParamsRV.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
		}

		mRecyclerView.setLayoutParams(layoutParamsRV);

		// A new snap helper and a new file adapter are made on every bind; onSnap does nothing
		// with snap events.
		GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START, false, this);
		gravitySnapHelper.attachToRecyclerView(mRecyclerView);
		BaseQuickAdapter<DynamicFileInfo, BaseViewHolder> adapter = new DynamicFileAdapter(
                R.layout.teacher_fragment_dynamic_grid_item,
                item.getDynamicFileInfoList(), item.getDynamicFileType(), itemWidth, itemHeight);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setFocusableInTouchMode(false);
		mRecyclerView.requestFocus();

		// Taps on a grid cell and on a video's play button report the same two positions to
		// praiseListener.
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				praiseListener.onRecordProgress(0, helper.getLayoutPosition() - 1, position);
			}
		});
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				praiseListener.onRecordProgress(0, helper.getLayoutPosition() - 1, position);
			}
		});

		mReplyView.setList(item.getCommentInfoList());
		mReplyView.setOnItemClickListener(new ReplyView.OnReplyClickListener() {

			@Override
			public void onReplyClick(int position, DynamicReplyInfo replyItem) {

				replyListener.onItemSelected(mReplyView, helper.getLayoutPosition() - 1, replyItem);
			}
		});
		// Called after the list and the click listener are set, so the built reply rows use both.
		mReplyView.populate();
	}

	//设置评论监听，回复
	public void setReplyListener(ItemSelectListener replyListener) {
		this.replyListener = replyListener;
	}

	public void setPraiseListener(AudioRecorder praiseListener) {
		this.praiseListener = praiseListener;
	}

	@Override
	public void onSnap(int position) {

	}
}
