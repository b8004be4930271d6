package com.brinevan.ccschool.ui.parent.message.coupons.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.coupons.CouponsDetailInfo;

import java.util.List;

/**
 * Row styling depends on selectedPosition, which holds the tab index from CouponsActivity (0
 * unused, 1 used, 2 expired), not a row position.
 */
public class CouponsAdapter extends c_2<CouponsDetailInfo, f_2> {

    /**
     * Defaults to 0, matching the unused tab the screen opens on.
     */
    private int selectedPosition;

    public CouponsAdapter(int layoutResId, @NonNull List<CouponsDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void y(f_2 helper, CouponsDetailInfo item) {
        helper.I(R.id.price_txt, item.getCardMoney())
                .I(R.id.title_txt, item.getTypeName())
                .o(R.id.coupons_detail_txt, item.getVoucherType() == 2)
                .I(R.id.coupons_detail_txt, item.getVcName())
                .I(R.id.coupons_out_data_txt, "限" + item.getExpireDate() + "日之前使用")
                .c(R.id.used_btn);

        // Any value other than 0, 1 or 2 leaves the colors and the button as the recycled view
        // last had them.
        if (selectedPosition == 0) {
            helper.J(R.id.money_tag_txt, x.getResources().getColor(R.color.login_yellow))
                    .J(R.id.price_txt, x.getResources().getColor(R.color.login_yellow))
                    .J(R.id.yh_txt, x.getResources().getColor(R.color.login_yellow))
                    .l(R.id.used_btn, R.drawable.shape_coupons_btn_bg)
                    .o(R.id.used_btn, true);
        } else if (selectedPosition == 1) {
            //已使用
            helper.J(R.id.money_tag_txt, x.getResources().getColor(R.color.txt_color_gray))
                    .J(R.id.price_txt, x.getResources().getColor(R.color.txt_color_gray))
                    .J(R.id.yh_txt, x.getResources().getColor(R.color.txt_color_gray))
                    .o(R.id.used_btn, false);
        } else if (selectedPosition == 2) {
            //过期
            helper.J(R.id.money_tag_txt, x.getResources().getColor(R.color.txt_color_gray))
                    .J(R.id.price_txt, x.getResources().getColor(R.color.txt_color_gray))
                    .J(R.id.yh_txt, x.getResources().getColor(R.color.txt_color_gray))
                    .o(R.id.used_btn, false);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
