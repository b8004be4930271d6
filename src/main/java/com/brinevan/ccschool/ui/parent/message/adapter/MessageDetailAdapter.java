/*
 * Binds message-detail rows whose layout depends on a message kind fixed for the whole adapter at
 * construction. The date is set on every row, and the kind then picks which header, divider and
 * footer views are visible, the title text, and how content and footer are filled. Kind 2 is a
 * notice with a sender footer, and 3 is a sign-in reminder with a greeting and a course footer.
 * Kinds 4, 7 and 13 show only a title and the content.
 */
package com.brinevan.ccschool.ui.parent.message.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.msg.MessageDetailInfo;

import java.util.List;

public class MessageDetailAdapter extends BaseQuickAdapter<MessageDetailInfo, BaseViewHolder> {

    /**
     * Read on every bind and never changed after construction, so all rows of one adapter take the
     * same branch.
     */
    private int viewType;

    public MessageDetailAdapter(int layoutResId, @NonNull List<MessageDetailInfo> data, int viewType) {
        super(layoutResId, data);
        this.viewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDetailInfo item) {
		helper.setText(R.id.time_title, item.getDate());
		TextView messageTitle = helper.getView(R.id.message_title);
		TextView messageJs = helper.getView(R.id.message_js);
		TextView messageTeacher = helper.getView(R.id.message_teacher);
		View lineView = helper.getView(R.id.line_view);
		TextView messageBottom = helper.getView(R.id.message_bottom);

        if (viewType == 2) {
            messageJs.setVisibility(View.GONE);
            messageTeacher.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            messageBottom.setVisibility(View.VISIBLE);
            messageBottom.setText("发件人：" + item.getTeacherName());
            messageTitle.setText("通知");
            helper.setText(R.id.message_detail, item.getContent());
        } else if (viewType == 3) {
            messageJs.setVisibility(View.GONE);
            messageTeacher.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            messageBottom.setVisibility(View.VISIBLE);
            messageTitle.setText("签到提醒");
            // The "Dear parent:" greeting sits on its own line above the content, so content
            // "arrived at 9" becomes the greeting, a line break, then "arrived at 9".
            helper.setText(R.id.message_detail, "尊敬的家长：" + "\n" + item.getContent());
            messageBottom.setText("课程：" + item.getClassName());
        } else if (viewType == 7) {
            messageJs.setVisibility(View.GONE);
            messageTeacher.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            messageBottom.setVisibility(View.GONE);
            messageTitle.setText("明日课程提醒");
            helper.setText(R.id.message_detail, item.getContent());
        } else if (viewType == 4) {
            messageJs.setVisibility(View.GONE);
            messageTeacher.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            messageBottom.setVisibility(View.GONE);
            messageTitle.setText("请假通过提醒");
            helper.setText(R.id.message_detail, item.getContent());
        } else if (viewType == 13) {
            messageJs.setVisibility(View.GONE);
            messageTeacher.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            messageBottom.setVisibility(View.GONE);
            messageTitle.setText("上课提醒");
            helper.setText(R.id.message_detail, item.getContent());
        }
    }
}
