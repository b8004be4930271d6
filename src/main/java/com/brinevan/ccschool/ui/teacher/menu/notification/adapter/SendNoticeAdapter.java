/*
 * Renders the sent-notice box grouped by month. Each adapter row is one SendNoticeInfo with a
 * month heading and a container that gets one inflated card per TemplateBoxInfo notice. Each card
 * shows the sender, time, content, a collapsible receiver line, the read status and the recall and
 * template actions. Taps on the recall, template and unread-count views all go to the single
 * NoticeActionListener along with the tapped view, so the listener tells the actions apart by
 * view. setCheckedStates must be given a map before binding, because the receiver lines read and
 * write it.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification.adapter;

import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.template.SendNoticeInfo;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateBoxInfo;
import com.brinevan.ccschool.ui.teacher.menu.notification.EsLinearLayout;

import java.util.List;

public class SendNoticeAdapter extends BaseQuickAdapter<SendNoticeInfo, BaseViewHolder> {
    /**
     * Collapse state of the receiver lines, keyed by layout position, with true meaning collapsed;
     * the caller owns it, so it survives rebinding.
     */
    private SparseBooleanArray checkedStates;
    private NoticeActionListener noticeListener;

    public SendNoticeAdapter(int layoutResId, @NonNull List<SendNoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendNoticeInfo item) {
        TextView mouthTxt = helper.getView(R.id.mouth_txt);
        mouthTxt.setText(item.getMonth());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mouthTxt.getLayoutParams();
        // The margin is set in both branches because recycled holders keep their previous params;
        // only the first month gets extra top spacing (10 passed through dip2px).
        if (helper.getLayoutPosition() == 0) {
            params.topMargin = CacheDirUtils.dip2px(mContext, 10.0F);
        } else {
            params.topMargin = CacheDirUtils.dip2px(mContext, 0.0F);
        }
        mouthTxt.setLayoutParams(params);
        LinearLayout contentLay = helper.getView(R.id.content_lay);
        List<TemplateBoxInfo> noticeList = item.getNoticeList();
        // Cleared first so a recycled holder does not keep the cards of the month it showed
        // before.
        contentLay.removeAllViews();
        for (final TemplateBoxInfo noticeInfo : noticeList) {
            View itemView = View.inflate(mContext, R.layout.teacher_activity_notification_box_item, null);
            View itemLay = itemView.findViewById(R.id.item_lay);
            TextView sendTimeTxt = itemView.findViewById(R.id.send_time);
            TextView sendUserNameTxt = itemView.findViewById(R.id.send_user_name_txt);
            TextView notificationTxt = itemView.findViewById(R.id.notification_content);
            TextView readNumTxt = itemView.findViewById(R.id.read_num_txt);
            TextView recallTxt = itemView.findViewById(R.id.recall_txt);
            TextView templateTxt = itemView.findViewById(R.id.template_txt);
            EsLinearLayout expandTextLay = itemView.findViewById(R.id.expand_text_lay);
            // State 0 marks a recalled notice: grey card, a "notification recalled" label in place
            // of the recall button with no click listener, and no read count or template action.
            if (noticeInfo.getState() == 0) {
                itemLay.setBackgroundColor(mContext.getResources().getColor(R.color.line_bg));
                recallTxt.setVisibility(View.VISIBLE);
                recallTxt.setTextColor(mContext.getResources().getColor(R.color.hint_txt));
                recallTxt.setText("通知已被撤回");
                readNumTxt.setVisibility(View.GONE);
                templateTxt.setVisibility(View.GONE);
            } else {
                itemLay.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                recallTxt.setTextColor(mContext.getResources().getColor(R.color.dp_blue_color));
                recallTxt.setVisibility(View.GONE);
                recallTxt.setText("撤回");
                readNumTxt.setVisibility(View.VISIBLE);
                templateTxt.setVisibility(View.VISIBLE);
                // For live notices the recall button appears only when removeFlag is 1.
                if (noticeInfo.getRemoveFlag() == 1) {
                    recallTxt.setVisibility(View.VISIBLE);
                } else {
                    recallTxt.setVisibility(View.GONE);
                }
                recallTxt.setOnClickListener(v -> {
                    if (noticeListener != null) {
                        noticeListener.onNoticeAction(v, noticeInfo);
                    }
                });
            }
            // Remember per position whether the receiver list is collapsed
            expandTextLay.setOnExpandStateChangeListener((textView, isExpanded) -> {
                if (isExpanded) {
                    checkedStates.put(helper.getLayoutPosition(), false);
                } else {
                    checkedStates.put(helper.getLayoutPosition(), true);
                }
            });
            // The receiver list's bracketed string form, e.g. [Tom, Ann], loses its brackets to
            // give the recipients line "Tom, Ann"; the position lets the layout restore its
            // collapsed state from checkedStates.
            expandTextLay.setText("收件人：" + noticeInfo.getReceiverList().toString().replace("[", "").replace("]", ""), checkedStates, helper.getLayoutPosition());
            sendTimeTxt.setText(noticeInfo.getSendDate());
            sendUserNameTxt.setText(String.format("发件人：%s", noticeInfo.getTeacherName()));
            notificationTxt.setText(noticeInfo.getContent());
            // When no receiver is left unread the view shows "all read" in grey and ignores taps;
            // otherwise, e.g. 3 unread of 20 receivers shows 未读(3/20).
            if (noticeInfo.getUnReadNum() == 0) {
                readNumTxt.setBackgroundResource(R.drawable.shape_circle_gray60);
                readNumTxt.setText("全部已读");
                readNumTxt.setTextColor(mContext.getResources().getColor(R.color.hint_txt));
            } else {
                readNumTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                readNumTxt.setText(String.format("未读(%d/%d)", noticeInfo.getUnReadNum(), noticeInfo.getReceiverListCount()));
            }
            // A notice already saved as a template shows "template set" greyed out and ignores
            // taps; otherwise it offers "set as template".
            templateTxt.setText(noticeInfo.getHasSetTemplate() == 1 ? "已设模板" : "设为模板");
            Resources resources = mContext.getResources();
            templateTxt.setTextColor(noticeInfo.getHasSetTemplate() == 1 ? resources.getColor(R.color.hint_txt) : resources.getColor(R.color.teacher_name_color));
            templateTxt.setOnClickListener(v -> {
                if (noticeInfo.getHasSetTemplate() == 1) return;
                if (noticeListener != null) {
                    noticeListener.onNoticeAction(v, noticeInfo);
                }
            });
            readNumTxt.setOnClickListener(v -> {
                if (noticeInfo.getUnReadNum() == 0) return;
                if (noticeListener != null) {
                    noticeListener.onNoticeAction(v, noticeInfo);
                }
            });
            contentLay.addView(itemView);
        }
    }

    public void setNoticeListener(NoticeActionListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public void setCheckedStates(SparseBooleanArray checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * Receives the tapped view (recall, template or read count) together with the notice it
     * belongs to.
     */
    public interface NoticeActionListener {
        void onNoticeAction(View view, TemplateBoxInfo info);
    }
}
