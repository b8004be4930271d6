/*
 * Binds each message-board entry into a row that shows the right-hand block when the entry's
 * creator id equals the signed-in user's id from MyDroid, and the left-hand block otherwise. The
 * right block shows the signed-in user's own head icon, and the left block shows the icon carried
 * on the entry.
 */
package com.brinevan.ccschool.ui.parent.menu.board.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.adapter.recyclerview.BaseRecyclerAdapter;
import com.android.baseline.ui.adapter.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.MessageBoardInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;

import java.util.List;

public class MessageBoardAdapter extends BaseRecyclerAdapter<MessageBoardInfo> {
    /**
     * 初始化公共Adapter
     *
     * @param context  context
     * @param data     加载的数据
     * @param layoutId 布局文件id
     */
    public MessageBoardAdapter(Context context, List<MessageBoardInfo> data, int layoutId) {
        // Passes the list and row layout straight to the base adapter, which supplies getItem for
        // binding.
        super(context, data, layoutId);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Both blocks exist in every row layout, and rows are reused, so each bind sets both
        // visibilities; otherwise a reused row could keep the previous entry's block showing.
        View leftLay = holder.getView(R.id.left_lay);
        View receiveLay = holder.getView(R.id.right_lay);

        if (getItem(position).getMsgCreateUserID().equals(MyDroid.getInstance().getUserInfo().getUserId())) {
            leftLay.setVisibility(View.GONE);
            receiveLay.setVisibility(View.VISIBLE);

            // The title joins the creator name and creation time with a single space, and the
            // message body goes to its own text view.
            holder.setText(R.id.right_title, getItem(position).getMsgCreateName() + " " + getItem(position).getMsgCreateTime()).setText(R.id.right_message, getItem(position).getMsgContent());
            SimpleDraweeView draweeView = holder.getView(R.id.right_head_img);
            if (!TextUtils.isEmpty(MyDroid.getInstance().getUserInfo().getUserHeadicon())) {
                draweeView.setImageURI(Uri.parse(MyDroid.getInstance().getUserInfo().getUserHeadicon()));
            } else {
                // An empty icon string sets an empty URI so a reused row drops the previous
                // entry's picture.
                draweeView.setImageURI("");
            }
        } else {
            leftLay.setVisibility(View.VISIBLE);
            receiveLay.setVisibility(View.GONE);

            holder.setText(R.id.left_title, getItem(position).getMsgCreateName() + " " + getItem(position).getMsgCreateTime()).setText(R.id.left_message, getItem(position).getMsgContent());
            SimpleDraweeView draweeView = holder.getView(R.id.left_head_img);
            if (!TextUtils.isEmpty(getItem(position).getMsgUserIcon())) {
                draweeView.setImageURI(Uri.parse(getItem(position).getMsgUserIcon()));
            } else {
                // Same clearing step as the own-message branch, for entries without an icon.
                draweeView.setImageURI("");
            }
        }
    }
}
