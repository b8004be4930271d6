package com.brinevan.ccschool.ui.parent.my.pay.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.TuitionInfo;

import java.util.List;

/**
 * Binds one fee record row: class, lesson time, amount, fee name and fee time.
 */
public class TuitionInfoAdapter extends c_2<TuitionInfo, f_2> {


  public TuitionInfoAdapter(int layoutResId, @NonNull List<TuitionInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void y(f_2 helper, TuitionInfo item) {
    helper.I(R.id.classname_txt, "班级：" + item.getClassName())
        .I(R.id.star_time_txt, "上课时间：" + item.getShowPlanDate());
    TextView originFee = (TextView) helper.getView(R.id.orginfee_txt);
    originFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    originFee.getPaint().setFlags(0);
    // These resets come before the branches, so a reused row does not keep state from the
    // rate-remark case below.
    helper.M(R.id.orginfee_txt, false)
        .J(R.id.kf_name_txt, x.getResources().getColor(R.color.hint_txt));
    // Positive amounts get a "+" prefix. Negative ones already carry their sign, so 50 shows "+50"
    // and -50 shows "-50".
    if (item.getShowAmount() > 0) {
      String timeStr = String.format("返费时间：%s", item.getRealCostDate());
      helper.I(R.id.kf_time_txt, timeStr)
          .I(R.id.money_txt, String.format("+%s", item.getShowAmount()))
          .J(R.id.money_txt, item.getShowCostName().equals("返费") ? x.getResources().getColor(R.color.red_dark) : x.getResources().getColor(R.color.black))
          .I(R.id.kf_name_txt, item.getShowCostName());
    } else if (item.getShowAmount() < 0) {
      String timeStr = String.format("扣费时间：%s", item.getRealCostDate());
      helper.I(R.id.kf_time_txt, timeStr)
          .J(R.id.money_txt, x.getResources().getColor(R.color.black))
          .I(R.id.money_txt, String.format("%s", item.getShowAmount()))
          .I(R.id.kf_name_txt, item.getShowCostName());
    } else if (item.getShowAmount() == 0) {
      // A zero amount takes its label and sign from the fee name: "返费" gives "+0", anything else
      // gives "-0".
      String doubleTimeStr = item.getShowCostName().equals("返费") ? String.format("返费时间：%s", item.getRealCostDate()) : String
          .format("扣费时间：%s", item.getRealCostDate());
      String moneyStr = item.getShowCostName().equals("返费") ? String.format("+%s", item.getShowAmount()) : String
          .format("-%s", item.getShowAmount());
      helper.I(R.id.kf_time_txt, doubleTimeStr)
          .I(R.id.money_txt, moneyStr)
          .J(R.id.money_txt, item.getShowCostName().equals("返费") ? x.getResources().getColor(R.color.red_dark) : x.getResources().getColor(R.color.black))
          .I(R.id.kf_name_txt, item.getShowCostName());
    }

    // A non-empty rate remark runs last and overrides the amount text, the colours and the fee
    // name set above.
    if (!TextUtils.isEmpty(item.getRateRemark())) {
      helper.I(R.id.money_txt, String.format("%s", item.getShowAmount()))
          .M(R.id.orginfee_txt, true)
          .I(R.id.orginfee_txt, item.getOrginFee())
          .J(R.id.money_txt, x.getResources().getColor(R.color.black))
          .I(R.id.kf_name_txt, item.getRateRemark())
          .J(R.id.kf_name_txt, x.getResources().getColor(R.color.red_dark));
    }
  }
}
