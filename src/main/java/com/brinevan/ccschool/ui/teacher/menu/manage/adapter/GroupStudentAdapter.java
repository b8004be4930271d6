/*
 * Binds group members into tiles of equal width, marking the headman and showing each member's
 * selection state. The tile width is computed once in the constructor from the screen width and
 * applied on every bind.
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

public class GroupStudentAdapter extends BaseQuickAdapter<GroupManageStuInfo, BaseViewHolder> {

    /**
     * itemWidth holds the display width, and columnWidth is that width minus 40dp, split six ways.
     * On a 1080px screen where 40dp converts to 120px, each column is 960 / 6 = 160px. Integer
     * division drops any remainder.
     */
    private int itemWidth, columnWidth;

    private Context context;

    public GroupStudentAdapter(int layoutResId, @NonNull List<GroupManageStuInfo> data, Context mContext) {
        super(layoutResId, data);
        itemWidth = DensityUtil.getDisplayWidth(mContext);
        columnWidth = (itemWidth - CacheDirUtils.dpToPx(mContext, 40.0F)) / 6;
        context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupManageStuInfo item) {
        View contentView = holder.getView(R.id.content_lay);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Each bind reapplies the width, overriding the width from the item layout.
        layoutParams.width = columnWidth;
        contentView.setLayoutParams(layoutParams);
        // A headman (isHeadman 1) gets the crest icon, a name suffixed with the headman tag and
        // the teacher name color. Other members have the icon hidden and the menu color restored,
        // which matters when a row is reused.
        if (item.getIsHeadman() == 1) {
            holder.setGone(R.id.group_img, true).setText(R.id.stu_name_txt, item.getStuName() + "(组长)").setTextColor(R.id.stu_name_txt, context.getResources().getColor(R.color.teacher_name_color));
        } else {
            holder.setGone(R.id.group_img, false).setText(R.id.stu_name_txt, item.getStuName()).setTextColor(R.id.stu_name_txt, context.getResources().getColor(R.color.menu_txt));
        }
        // isCheck picks the pressed checkbox background or the normal one.
        if (item.isCheck()) {
            holder.setBackgroundRes(R.id.checkbox_img, R.drawable.batch_group_press);
        } else {
            holder.setBackgroundRes(R.id.checkbox_img, R.drawable.check_nomal);
        }
        SimpleDraweeView headImg = holder.getView(R.id.head_img);
        Phoenix.with(headImg).load(item.getStuHeadicon());
    }
}
