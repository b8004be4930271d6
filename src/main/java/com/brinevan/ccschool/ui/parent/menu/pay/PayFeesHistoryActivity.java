/*
 * Lists the user's past fee payments and opens a type-specific detail page when a record is
 * tapped. onInitView sets up the adapter before requesting the full history, and the
 * getChargeHistory reply replaces the list data. An empty reply swaps the list for an empty-page
 * image.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.PayHistoryDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayBookDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.history.PayHistoryAdapter;
import com.brinevan.ccschool.ui.parent.menu.pay.hd.HdPayDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.holiday.HolidayPayDetailActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.week.WeekPayDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PayFeesHistoryActivity extends MyBasicActivty {

    private ParentRequester payPresenter;

    @BindView(R.id.empty_page_img)
    private ImageView emptyImg;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private PayHistoryAdapter adapter;

    /**
     * Starts empty so the adapter has a list before the reply arrives; the reply replaces this
     * reference instead of filling it.
     */
    private List<PayHistoryDetailInfo> historyList = new ArrayList<>();

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryAdapter(R.layout.activity_pay_fees_history_item, historyList);
        recyclerView.setAdapter(adapter);
        // Order type 1 opens WeekPayDetailActivity, 2 opens HolidayPayDetailActivity, 10 opens
        // HdPayDetailActivity and 11 opens PayBookDetailActivity; the tapped record is looked up
        // again through the adapter for each check.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent intent = null;
            if (PayFeesHistoryActivity.this.adapter.getItem(position).getOrderTypeId() == 1) {
                intent = new Intent(PayFeesHistoryActivity.this, WeekPayDetailActivity.class);
            } else if (PayFeesHistoryActivity.this.adapter.getItem(position).getOrderTypeId() == 2) {
                intent = new Intent(PayFeesHistoryActivity.this, HolidayPayDetailActivity.class);
            } else if (PayFeesHistoryActivity.this.adapter.getItem(position).getOrderTypeId() == 10) {
                intent = new Intent(PayFeesHistoryActivity.this, HdPayDetailActivity.class);
            } else if (PayFeesHistoryActivity.this.adapter.getItem(position).getOrderTypeId() == 11) {
                intent = new Intent(PayFeesHistoryActivity.this, PayBookDetailActivity.class);
            }
            // Order types without a detail page open nothing
            if (intent != null) {
                // Each detail page receives the tapped record's ID in the "id" extra.
                intent.putExtra("id", PayFeesHistoryActivity.this.adapter.getItem(position).getID());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "缴费记录", false);
        payPresenter = createLogic(new ParentRequester(this));
        // initAdapter has to run before the request, since the reply handler calls into adapter.
        initAdapter();
        dismissDialog();
        payPresenter.getChargeHistory("all");
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getChargeHistory:
                if (handleResult(message)) {
                    // setNewData hands the new list to the adapter. Only an empty or null reply
                    // changes visibility, so a non-empty reply leaves both views as they were.
                    historyList = ((InfoResult) message.obj).getRawListData();
                    adapter.setNewData(historyList);
                    adapter.notifyDataSetChanged();
                    if (historyList == null || historyList.size() == 0) {
                        emptyImg.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view setup and the history request live in onInitView.
        setContentView(R.layout.activity_pay_fees_history);
    }
}
