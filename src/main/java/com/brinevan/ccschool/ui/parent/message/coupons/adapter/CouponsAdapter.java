/*
 * Renders one voucher row with its amount, type name, optional name line and expiry text, and
 * styles it by the tab index the activity sets. The unused tab gets yellow amounts and a visible
 * use button; the used and expired tabs get gray amounts and no button.
 */
package com.brinevan.ccschool.ui.parent.message.coupons.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.coupons.CouponsDetailInfo;

import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<CouponsDetailInfo, BaseViewHolder> {

    private int selectedPosition;

    public CouponsAdapter(int layoutResId, @NonNull List<CouponsDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsDetailInfo item) {
        // setGone shows the name line only when the voucher type is 2, and the expiry line reads
        // as a use-before sentence. Registering used_btn makes its taps reach the activity's item
        // child click listener.
        helper.setText(R.id.price_txt, item.getCardMoney())
                .setText(R.id.title_txt, item.getTypeName())
                .setGone(R.id.coupons_detail_txt, item.getVoucherType() == 2)
                .setText(R.id.coupons_detail_txt, item.getVcName())
                .setText(R.id.coupons_out_data_txt, "限" + item.getExpireDate() + "日之前使用")
                .addOnClickListener(R.id.used_btn);

        // Every bind restyles the amount views, because recycled rows can carry colors from
        // another tab. An index other than 0, 1 or 2 skips this restyling.
        if (selectedPosition == 0) {
            helper.setTextColor(R.id.money_tag_txt, mContext.getResources().getColor(R.color.login_yellow))
                    .setTextColor(R.id.price_txt, mContext.getResources().getColor(R.color.login_yellow))
                    .setTextColor(R.id.yh_txt, mContext.getResources().getColor(R.color.login_yellow))
                    .setBackgroundRes(R.id.used_btn, R.drawable.shape_coupons_btn_bg)
                    .setGone(R.id.used_btn, true);
        } else if (selectedPosition == 1) {
            //已使用
            helper.setTextColor(R.id.money_tag_txt, mContext.getResources().getColor(R.color.txt_color_gray))
                    .setTextColor(R.id.price_txt, mContext.getResources().getColor(R.color.txt_color_gray))
                    .setTextColor(R.id.yh_txt, mContext.getResources().getColor(R.color.txt_color_gray))
                    .setGone(R.id.used_btn, false);
        } else if (selectedPosition == 2) {
            //过期
            helper.setTextColor(R.id.money_tag_txt, mContext.getResources().getColor(R.color.txt_color_gray))
                    .setTextColor(R.id.price_txt, mContext.getResources().getColor(R.color.txt_color_gray))
                    .setTextColor(R.id.yh_txt, mContext.getResources().getColor(R.color.txt_color_gray))
                    .setGone(R.id.used_btn, false);
        }
    }

    /**
     * Only stores the tab. The activity calls setNewData right after, which redraws the rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
