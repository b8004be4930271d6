/*
 * Binds each payment-history row: it picks a WeChat or Alipay icon by comparing the record's pay
 * type with the WeChat label, shows the order date and the amount with a leading minus, and builds
 * the description from the order type id.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.history;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.PayHistoryDetailInfo;

import java.util.List;

public class PayHistoryAdapter extends BaseQuickAdapter<PayHistoryDetailInfo, BaseViewHolder> {

    public PayHistoryAdapter(int layoutResId,
                             @NonNull List<PayHistoryDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayHistoryDetailInfo payHistoryInfo) {
        // Any pay type other than the exact WeChat label, including an unknown one, gets the
        // Alipay icon.
        if (payHistoryInfo.getPayType().equals("微信支付")) {
            baseViewHolder.setImageResource(R.id.pay_type_img, R.drawable.wechat_icon);
        } else {
            baseViewHolder.setImageResource(R.id.pay_type_img, R.drawable.alipay_icon);
        }
        // The minus is joined to the raw getPayMoney() value, so 50 shows as "-50".
        baseViewHolder.setText(R.id.pay_time, payHistoryInfo.getOrderDate())
                .setText(R.id.pay_money, "-" + payHistoryInfo.getPayMoney());
        // Types 1 and 2 add getWeekCount() with a different unit suffix, 10 and 11 show the
        // description alone, and any other id leaves pay_type_txt as it is.
        if (payHistoryInfo.getOrderTypeId() == 1) {
            baseViewHolder.setText(R.id.pay_type_txt, payHistoryInfo.getOrderDesc() + " " + payHistoryInfo.getWeekCount() + "周");
        } else if (payHistoryInfo.getOrderTypeId() == 2) {
            baseViewHolder.setText(R.id.pay_type_txt, payHistoryInfo.getOrderDesc() + " " + payHistoryInfo.getWeekCount() + "次课");

        } else if (payHistoryInfo.getOrderTypeId() == 10) {
            baseViewHolder.setText(R.id.pay_type_txt, payHistoryInfo.getOrderDesc());

        } else if (payHistoryInfo.getOrderTypeId() == 11) {
            baseViewHolder.setText(R.id.pay_type_txt, payHistoryInfo.getOrderDesc());

        }

    }

}
