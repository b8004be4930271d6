/*
 * Binds group members into fixed-width tiles that show only an avatar and a name, with no headman
 * mark and no selection state. The width uses the same six-column split as GroupStudentAdapter:
 * display width less 40dp, divided by 6.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageStuInfo;

import java.util.List;

public class GroupStudentGridAdapter extends BaseQuickAdapter<GroupManageStuInfo, BaseViewHolder> {

    private int itemWidth, columnWidth;


    public GroupStudentGridAdapter(int layoutResId, @NonNull List<GroupManageStuInfo> data, Context mContext) {
        super(layoutResId, data);
        itemWidth = DensityUtil.getDisplayWidth(mContext);
        // Computed once, so rows keep this width until a new adapter is created, even if the
        // screen width changes.
        columnWidth = (itemWidth - CacheDirUtils.dpToPx(mContext, 40.0F)) / 6;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupManageStuInfo item) {
        View contentView = holder.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = columnWidth;
        contentView.setLayoutParams(layoutParams);
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
        // Every row hides the group icon and uses the menu text color, so all members look the
        // same regardless of role.
        holder.setGone(R.id.group_img, false).setTextColor(R.id.stu_name_txt, mContext.getResources().getColor(R.color.menu_txt)).setText(R.id.stu_name_txt, item.getStuName());
    }
}
