/*
 * Shows groups as a flat list, using the group row layout with the member count and arrow hidden,
 * so rows cannot be expanded. The first row has no top margin and every later row gets a 10dp gap.
 */
package com.brinevan.ccschool.ui.teacher.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;

import java.util.List;

public class ChatGroupAdapter extends BaseQuickAdapter<ChatGroupInfo, BaseViewHolder> {

    public ChatGroupAdapter(int layoutResId, @NonNull List<ChatGroupInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGroupInfo item) {
        View groupLay = helper.getView(R.id.group_lay);
        LinearLayout.LayoutParams layoutParams = (LinearLayout
                .LayoutParams) groupLay.getLayoutParams();
        if (helper.getLayoutPosition() == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = CacheDirUtils.dp2px(mContext, 10);
        }
        groupLay.setLayoutParams(layoutParams);
        // `setGone` with false sets the count and arrow to GONE, which also removes the space they
        // would take in the row.
        helper.setText(R.id.class_name_txt, item.getGroupName())
                .setGone(R.id.friend_num_txt, false).setGone(R.id.arrow_img,
                false);
    }
}
