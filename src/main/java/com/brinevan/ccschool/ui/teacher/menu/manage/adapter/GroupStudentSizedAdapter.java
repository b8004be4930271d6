/*
 * Binds group members into tiles of a width chosen by the caller, showing only an avatar and a
 * name.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageStuInfo;

import java.util.List;

public class GroupStudentSizedAdapter extends BaseQuickAdapter<GroupManageStuInfo, BaseViewHolder> {

    /**
     * Pixel width applied to each tile's content view. The caller computes it, so this adapter
     * does not read the screen size.
     */
    private int itemWidth;

    public GroupStudentSizedAdapter(int layoutResId, @NonNull List<GroupManageStuInfo> data, int itemWidth) {
        super(layoutResId, data);
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupManageStuInfo item) {
        View contentView = holder.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = itemWidth;
        // Overrides the width from the item layout on every bind.
        contentView.setLayoutParams(layoutParams);
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
        holder.setText(R.id.stu_name_txt, item.getStuName());
    }
}
