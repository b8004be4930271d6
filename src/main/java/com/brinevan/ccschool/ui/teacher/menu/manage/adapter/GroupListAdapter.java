/*
 * Renders group tiles, where an item with an empty group id stands for a tile that creates a new
 * group instead of an existing group.
 */
package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageListInfo;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupManageListInfo, BaseViewHolder> {
    public GroupListAdapter(int layoutResId, @NonNull List<GroupManageListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupManageListInfo item) {
        LinearLayout contentView = holder.getView(R.id.content_lay);
        // A placeholder tile gets a grey background, a visible add icon, a fixed label and no
        // member count. A real group gets a white background, no icon, its own name and its member
        // count. Both branches set every view because rows are reused.
        if (TextUtils.isEmpty(item.getGroupId())) {
            contentView.setBackgroundResource(R.drawable.shape_corner_e1e1e1);
            holder.setGone(R.id.add_img, true).setText(R.id.group_name_txt, "创建小组").setGone(R.id.stu_num_txt, false);
        } else {
            contentView.setBackgroundResource(R.drawable.shape_corner_white);
            holder.setGone(R.id.add_img, false).setText(R.id.group_name_txt, item.getGroupName()).setGone(R.id.stu_num_txt, true).setText(R.id.stu_num_txt, item.getGroupStuCnt() + "");
        }
    }
}
