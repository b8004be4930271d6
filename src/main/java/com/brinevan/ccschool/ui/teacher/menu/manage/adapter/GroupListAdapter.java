package com.brinevan.ccschool.ui.teacher.menu.manage.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.manage.GroupManageListInfo;

import java.util.List;

/**
 * Group tiles. An item with an empty groupId is drawn as the grey "create group" tile, with no
 * member count.
 */
public class GroupListAdapter extends c_2<GroupManageListInfo, f_2> {
    public GroupListAdapter(int layoutResId, @NonNull List<GroupManageListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 holder, GroupManageListInfo item) {
        LinearLayout contentView = holder.getView(R.id.content_lay);
        if (TextUtils.isEmpty(item.getGroupId())) {
            contentView.setBackgroundResource(R.drawable.shape_corner_e1e1e1);
            holder.o(R.id.add_img, true).I(R.id.group_name_txt, "创建小组").o(R.id.stu_num_txt, false);
        } else {
            contentView.setBackgroundResource(R.drawable.shape_corner_white);
            // The member count is shown again here, because a reused tile may have come from the
            // "create" entry.
            holder.o(R.id.add_img, false).I(R.id.group_name_txt, item.getGroupName()).o(R.id.stu_num_txt, true).I(R.id.stu_num_txt, item.getGroupStuCnt() + "");
        }
    }
}
