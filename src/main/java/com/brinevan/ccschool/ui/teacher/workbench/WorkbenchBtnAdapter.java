/*
 * Renders the workbench shortcut grid, where each Integer item is a menu id (8 to 13) that picks a
 * title, description and icon. Every card gets a height tied to half the screen width. A shade
 * image is hidden or shown according to AppUtils.hasMenuPermission for that id.
 */
package com.brinevan.ccschool.ui.teacher.workbench;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;

import java.util.List;

public class WorkbenchBtnAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

	/**
	 * These values are rewritten in convert for ids 8 to 13 and then pushed to the views in one
	 * chained call.
	 */
	private String btnTitle = "";
	private String btnDescription = "";
	private int btnIconRes = 0;

	private int itemWidth;

	public WorkbenchBtnAdapter(int layoutResId, @NonNull List<Integer> data, Context context) {
		super(layoutResId, data);
		// Half of the screen width minus 28dp, for a two-column grid. For example, 1080px wide at
		// density 3 gives (1080 - 84) / 2 = 498px.
		itemWidth = (DensityUtil.getDisplayWidth(context) - CacheDirUtils.dpToPx(context, 28.0F)) / 2;
	}

	@Override
	protected void convert(BaseViewHolder helper, Integer item) {
		LinearLayout contentLay = helper.getView(R.id.content_lay);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLay.getLayoutParams();
		// The card keeps a 0.48 height-to-width ratio. With itemWidth 498 the height is (int)
		// 239.04 = 239px.
		layoutParams.height = (int) (itemWidth * 0.48);
		contentLay.setLayoutParams(layoutParams);

		// The shade is gone when hasMenuPermission returns true for this id. The fragment's click
		// handler uses the same call to decide whether to open the screen.
		helper.setGone(R.id.shade_img, AppUtils.hasMenuPermission(1, item));
		switch (item) {
			case 8: {
				btnTitle = "考勤管理";
				btnDescription = "学生出勤情况";
				btnIconRes = R.drawable.t_kq_icon;
				break;
			}
			case 9: {
				btnTitle = "班级管理";
				btnDescription = "分配小组成员";
				btnIconRes = R.drawable.t_class_icon;
				break;
			}
			case 10: {
				btnTitle = "薪资查询";
				btnDescription = "轻松查薪资";
				btnIconRes = R.drawable.t_xz_icon;
				break;
			}
			case 11: {
				btnTitle = "统计管理";
				btnDescription = "发布数据查询";
				btnIconRes = R.drawable.t_tj_icon;
				break;
			}
			case 12: {
				btnTitle = "智能巡堂";
				btnDescription = "教务巡堂点评";
				btnIconRes = R.drawable.t_znxt_icon;
				break;
			}
			case 13: {
				btnTitle = "校长信箱";
				btnDescription = "建议与反馈";
				btnIconRes = R.drawable.t_xzxx_icon;
				break;
			}
		}

		helper.setText(R.id.btn_txt, btnTitle).setText(R.id.btn_description_txt, btnDescription).setBackgroundRes(R.id.btn_img, btnIconRes);
	}
}
