/*
 * Shows the parent's voucher wallet in three tabs (unused, used and expired), all backed by one
 * CouponsInfo fetched through ParentRequester. onInitView builds the list, requests the vouchers
 * and wires the tab headers. The getStuVoucher reply arrives in onMessage, replaces couponsInfo
 * and shows the unused list. Switching tabs swaps the adapter data and tells the adapter which tab
 * is active so rows restyle. Using an unused voucher opens a payment or activity screen with
 * request code 10001, and an OK result there triggers a fresh fetch.
 */
package com.brinevan.ccschool.ui.parent.message.coupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.coupons.CouponsInfo;
import com.brinevan.ccschool.ui.parent.menu.pay.week.PayFeesWeekOnlineActivity;
import com.brinevan.ccschool.ui.parent.message.coupons.adapter.CouponsAdapter;
import com.brinevan.ccschool.ui.parent.message.hd.CCDetailActivity;
import com.brinevan.ccschool.ui.view.MyTextView;

public class CouponsActivity extends MyBasicActivty {

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BindView(R.id.unused_tip_txt)
    private MyTextView unusedTipTxt;
    @BindView(R.id.used_tip_txt)
    private MyTextView usedTipTxt;
    @BindView(R.id.out_data_tip_txt)
    private MyTextView outDateTipTxt;
    @BindView(R.id.unused_line_view)
    private View unusedLineView;
    @BindView(R.id.used_line_view)
    private View usedLineView;
    @BindView(R.id.out_data_line_view)
    private View outDateLineView;
    @BindView(R.id.unused_lay)
    private View unusedLay;
    @BindView(R.id.used_lay)
    private View usedLay;
    @BindView(R.id.out_date_lay)
    private View outDateLay;

    private CouponsAdapter adapter;

    /**
     * Starts as an empty model so setupList has something to read before the first reply arrives.
     * onMessage later replaces the whole object.
     */
    private CouponsInfo couponsInfo = new CouponsInfo();

    /**
     * The active tab: 0 is unused, 1 is used, 2 is expired. Only tab 0 reacts to the use button.
     */
    private int selectedTab;

    private ParentRequester presenter;

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponsAdapter(R.layout.activity_coupons_item, couponsInfo.getLstUnUse());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);

        // Child clicks come only from the used_btn registered in CouponsAdapter, which is visible
        // just on tab 0. Voucher type 1 opens the weekly fee payment screen. Type 2 opens the
        // activity detail for the voucher's target ID, using the school from couponsInfo. Other
        // types do nothing.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (selectedTab == 0) {
                if ((adapter.getItem(position).getVoucherType() == 1)) {
                    startActivityForResult(new Intent(CouponsActivity.this, PayFeesWeekOnlineActivity.class), 10001);
                } else if (adapter.getItem(position).getVoucherType() == 2) {
                    Intent intent = new Intent(CouponsActivity.this, CCDetailActivity.class);
                    intent.putExtra("schoolId", couponsInfo.getSchoolId());
                    intent.putExtra("activiId", adapter.getItem(position).getTargetID());
                    intent.putExtra("schoolName", couponsInfo.getSchoolName());
                    startActivityForResult(intent, 10001);
                }
            }
        });
    }

    /**
     * Fills the list with unused vouchers and sets the three tab counts, with the unused count
     * highlighted.
     */
    private void showCoupons() {
        adapter.setNewData(couponsInfo.getLstUnUse());
        unusedTipTxt.setText(couponsInfo.getCntUnuse());
        unusedTipTxt.setTextColor(getResources().getColor(R.color.login_yellow));
        usedTipTxt.setText(couponsInfo.getCntUsed());
        usedTipTxt.setTextColor(getResources().getColor(R.color.hint_txt));
        outDateTipTxt.setText(couponsInfo.getCntLimit());
        outDateTipTxt.setTextColor(getResources().getColor(R.color.hint_txt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "我的券包", false);

        // Replies to presenter calls are handled in onMessage, keyed by the request's R.id value.
        presenter = createLogic(new ParentRequester(this));

        // The back arrow and the system back key both close through closeWithResult, so every exit
        // returns RESULT_OK.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult();
            }
        });

        setupList();

        dismissDialog();
        presenter.getStuVoucher();

        // Each header follows the same pattern: record the tab, highlight its label and underline,
        // then show that tab's list.
        unusedLay.setOnClickListener(v -> {
            selectedTab = 0;
            unusedTipTxt.setTextColor(getResources().getColor(R.color.login_yellow));
            usedTipTxt.setTextColor(getResources().getColor(R.color.txt_color_gray));
            outDateTipTxt.setTextColor(getResources().getColor(R.color.txt_color_gray));

            unusedLineView.setVisibility(View.VISIBLE);
            usedLineView.setVisibility(View.INVISIBLE);
            outDateLineView.setVisibility(View.INVISIBLE);

            // The tab index goes to the adapter before setNewData, because setNewData redraws the
            // rows and each row reads the index to pick its colors and to show or hide the use
            // button.
            adapter.setSelectedPosition(0);

            adapter.setNewData(couponsInfo.getLstUnUse());
        });

        usedLay.setOnClickListener(v -> {
            selectedTab = 1;
            unusedTipTxt.setTextColor(getResources().getColor(R.color.txt_color_gray));
            usedTipTxt.setTextColor(getResources().getColor(R.color.login_yellow));
            outDateTipTxt.setTextColor(getResources().getColor(R.color.txt_color_gray));

            unusedLineView.setVisibility(View.INVISIBLE);
            usedLineView.setVisibility(View.VISIBLE);
            outDateLineView.setVisibility(View.INVISIBLE);

            adapter.setSelectedPosition(1);

            adapter.setNewData(couponsInfo.getLstUsed());
        });

        outDateLay.setOnClickListener(v -> {
            selectedTab = 2;
            unusedTipTxt.setTextColor(getResources().getColor(R.color.txt_color_gray));
            usedTipTxt.setTextColor(getResources().getColor(R.color.txt_color_gray));
            outDateTipTxt.setTextColor(getResources().getColor(R.color.login_yellow));

            unusedLineView.setVisibility(View.INVISIBLE);
            usedLineView.setVisibility(View.INVISIBLE);
            outDateLineView.setVisibility(View.VISIBLE);

            adapter.setSelectedPosition(2);

            adapter.setNewData(couponsInfo.getLstLimit());
        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            // Only a reply accepted by handleResult replaces the data. Otherwise the previous
            // couponsInfo and list stay.
            case R.id.getStuVoucher:
                if (handleResult(message)) {
                    couponsInfo = (CouponsInfo) ((InfoResult) message.obj).getData();
                    showCoupons();
                }
                break;
        }
    }

    private void closeWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment and activity screens are both started with 10001. An OK result from either
        // fetches the vouchers again, and onMessage redraws them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                dismissDialog();
                presenter.getStuVoucher();
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
    }
}
