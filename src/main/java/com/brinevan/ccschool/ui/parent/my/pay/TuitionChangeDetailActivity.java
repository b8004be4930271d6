/*
 * Shows the tuition flow for one month and one of two tabs. Every change of tab or month goes to
 * ParentRequester.feedHistory, and each one passes the shared tabIndex and currentMonth. The
 * answer comes back in onMessage under the feedHistoryr id and replaces the list in
 * TuitionInfoAdapter. The month picker is rebuilt each time the time row is tapped. Confirming a
 * month updates both the label and currentMonth, then asks for data again.
 */
package com.brinevan.ccschool.ui.parent.my.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.contrarywind.view.WheelView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.TuitionInfo;
import com.brinevan.ccschool.ui.parent.my.pay.adapter.TuitionInfoAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能:流水
 */
public class TuitionChangeDetailActivity extends MyBasicActivty {

  @BindView(R.id.title_lay)
  private View titleLay;
  @BindView(R.id.left_back_lay)
  private View leftBackLay;
  @BindView(R.id.time_lay)
  private View timeLay;
  @BindView(R.id.time_txt)
  private TextView timeTxt;
  @BindView(R.id.tab_lay)
  private View tabLay;
  @BindView(R.id.week_txt)
  private TextView weekTxt;
  @BindView(R.id.holiday_txt)
  private TextView holidayTxt;
  @BindView(R.id.recyclerView)
  private RecyclerView recyclerView;

  // 当前标签 0 week_txt  1 holiday_txt
  private int tabIndex;
  //当前月份
  private String currentMonth;

  /**
   * Assigned by showTimePicker before show is called. The button handlers inside the picker layout
   * reach the picker through this field.
   */
  private com.bigkoo.pickerview.view.TimePickerView pickerView;

  private ParentRequester presenter;

  private TuitionInfoAdapter adapter;

  private List<TuitionInfo> tuitionList = new ArrayList<>();

  private void closePage() {
    finish();
  }

  @Override
  protected void onInitView() {
    super.onInitView();

    // The title bar is sized with the status bar height.
    AppUtils.setRelativeHeightWithStatusBar(titleLay, this);
    // Starts on the present month, formatted by getCurrentMonth.
    currentMonth = getCurrentMonth();

    presenter = createLogic(new ParentRequester(this));
    timeLay.setOnClickListener((v) -> {
      showTimePicker();
      pickerView.show();
    });
    timeTxt.setText(getCurrentMonth());
    leftBackLay.setOnClickListener((view) -> closePage());

    initRecyclerView();

    dismissDialog();
    // The first request uses tab 0, since the int field defaults to zero, and the current month.
    presenter.feedHistory(tabIndex, currentMonth);
    // Tapping the tab that is already active returns early, which avoids a repeat request.
    // Otherwise the two tab backgrounds swap and the data is fetched again for the same month.
    weekTxt.setOnClickListener((view) -> {
      if (tabIndex == 0) {
        return;
      }
      tabIndex = 0;
      weekTxt.setBackgroundResource(R.drawable.shape_corner_orange_light_left);
      holidayTxt.setBackgroundResource(R.drawable.shape_circle_white_right);
      presenter.feedHistory(tabIndex, currentMonth);
    });

    holidayTxt.setOnClickListener((view) -> {
      if (tabIndex == 1) {
        return;
      }
      tabIndex = 1;
      weekTxt.setBackgroundResource(R.drawable.shape_circle_white_left);
      holidayTxt.setBackgroundResource(R.drawable.shape_corner_orange_light_right);
      presenter.feedHistory(tabIndex, currentMonth);
    });
  }

  private String getCurrentMonth() {
    // The pattern gives a four-digit year, a dash and a two-digit month. That string is what
    // feedHistory receives. The date is formatted in the device's default time zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
    return dateString;
  }

  private String formatMonth(Date date) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    String dateString = dateFormat.format(date);
    return dateString;
  }

  private void showTimePicker() {
    // The select callback runs when returnData is called. It writes the chosen month to the label
    // and to currentMonth, then fetches that month for the current tab.
    pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
      timeTxt.setText(formatMonth(date));
      currentMonth = formatMonth(date);
      dismissDialog();
      presenter.feedHistory(tabIndex, currentMonth);
    }).setLayoutRes(R.layout.pickerview_custom_time, (v) -> {
          // These ids come from the custom picker layout. The finish button calls returnData first
          // so the callback above fires, then closes the picker. Cancel only closes it.
          TextView tvSubmit = v.findViewById(R.id.tv_finish);
          TextView ivCancel = v.findViewById(R.id.cancle_btn);
          tvSubmit.setOnClickListener((view) -> {
            pickerView.returnData();
            pickerView.dismiss();
          });
          ivCancel.setOnClickListener((view) -> pickerView.dismiss());
        }).setContentTextSize(18).setLineSpacingMultiplier(2f).setDividerColor(Color.parseColor("#00000000")).setDividerType(WheelView.DividerType.WRAP)
        .setTextXOffset(20, 20, 201, 1, 1, 1).setType(new boolean[]{true, true, false, false, false, false})
        .setLabel("", "", "", "时", "分", "秒").setTextXOffset(0, 0, 0, 40, 0, -40).isCenterLabel(false).build();
  }

  private void initRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter wraps the tuitionList field at creation. Later answers replace its data through
    // setNewData.
    adapter = new TuitionInfoAdapter(R.layout.activity_tuition_change_detail_item, tuitionList);
    adapter.bindToRecyclerView(recyclerView);

    recyclerView.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(this).build());
    // An empty view given by layout id is inflated against the bound RecyclerView, so
    // bindToRecyclerView has to come before this call.
    adapter.setEmptyView(R.layout.layout_date_empty_view);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onMessage(Message msg) {
    super.onMessage(msg);
    if (msg.what == R.id.feedHistoryr) {
      // The list is replaced only when handleResult accepts the message. The raw list is assigned
      // to a TuitionInfo list without a check, so the requester has to deliver TuitionInfo items.
      if (handleResult(msg)) {
        InfoResult result = (InfoResult) msg.obj;
        tuitionList = result.getRawListData();
        adapter.setNewData(tuitionList);
      }
    }
  }

  @Override
  public void onBackPressed() {
    closePage();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tuition_change_detail);
  }

  @Override
  protected boolean useImmersionBar() {
    return false;
  }
}
