package com.brinevan.ccschool.ui.parent.my.pay.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.TuitionInfo;

import java.util.List;

/**
 * Binds one tuition movement per row. The sign of getShowAmount picks the time label, the amount
 * prefix and the colour. A non-empty rate remark then overrides the amount, the name text and both
 * colours, and shows the original fee.
 */
public class TuitionInfoAdapter extends BaseQuickAdapter<TuitionInfo, BaseViewHolder> {


  public TuitionInfoAdapter(int layoutResId, @NonNull List<TuitionInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, TuitionInfo item) {
    helper.setText(R.id.classname_txt, "班级：" + item.getClassName())
        .setText(R.id.star_time_txt, "上课时间：" + item.getShowPlanDate());
    TextView originFee = helper.getView(R.id.orginfee_txt);
    originFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    originFee.getPaint().setFlags(0);
    // The original fee is hidden and the name colour reset on every bind, so a reused row does not
    // keep remark styling from an earlier item.
    helper.setVisible(R.id.orginfee_txt, false)
        .setTextColor(R.id.kf_name_txt, mContext.getResources().getColor(R.color.hint_txt));
    // A positive amount gets a "+" prefix and a refund-time label. It is red only when the cost
    // name is "返费", and black otherwise.
    if (item.getShowAmount() > 0) {
      String timeStr = String.format("返费时间：%s", item.getRealCostDate());
      helper.setText(R.id.kf_time_txt, timeStr)
          .setText(R.id.money_txt, String.format("+%s", item.getShowAmount()))
          .setTextColor(R.id.money_txt, item.getShowCostName().equals("返费") ? mContext.getResources().getColor(R.color.red_dark) : mContext.getResources().getColor(R.color.black))
          .setText(R.id.kf_name_txt, item.getShowCostName());
    } else if (item.getShowAmount() < 0) {
      // A negative amount prints with its own minus sign, in black, under a charge-time label.
      String timeStr = String.format("扣费时间：%s", item.getRealCostDate());
      helper.setText(R.id.kf_time_txt, timeStr)
          .setTextColor(R.id.money_txt, mContext.getResources().getColor(R.color.black))
          .setText(R.id.money_txt, String.format("%s", item.getShowAmount()))
          .setText(R.id.kf_name_txt, item.getShowCostName());
    } else if (item.getShowAmount() == 0) {
      // For zero, the cost name alone picks the sign. With "返费" the row gets the refund label, a
      // "+" prefix and red. Any other name gets the charge label, a "-" prefix and black. So a
      // zero entry still shows a sign.
      String doubleTimeStr = item.getShowCostName().equals("返费") ? String.format("返费时间：%s", item.getRealCostDate()) : String
          .format("扣费时间：%s", item.getRealCostDate());
      String moneyStr = item.getShowCostName().equals("返费") ? String.format("+%s", item.getShowAmount()) : String
          .format("-%s", item.getShowAmount());
      helper.setText(R.id.kf_time_txt, doubleTimeStr)
          .setText(R.id.money_txt, moneyStr)
          .setTextColor(R.id.money_txt, item.getShowCostName().equals("返费") ? mContext.getResources().getColor(R.color.red_dark) : mContext.getResources().getColor(R.color.black))
          .setText(R.id.kf_name_txt, item.getShowCostName());
    }

    // With a remark, the amount shows without an added prefix and in black. The original fee
    // becomes visible, and the remark replaces the cost name in red.
    if (!TextUtils.isEmpty(item.getRateRemark())) {
      helper.setText(R.id.money_txt, String.format("%s", item.getShowAmount()))
          .setVisible(R.id.orginfee_txt, true)
          .setText(R.id.orginfee_txt, item.getOrginFee())
          .setTextColor(R.id.money_txt, mContext.getResources().getColor(R.color.black))
          .setText(R.id.kf_name_txt, item.getRateRemark())
          .setTextColor(R.id.kf_name_txt, mContext.getResources().getColor(R.color.red_dark));
    }
  }
}
