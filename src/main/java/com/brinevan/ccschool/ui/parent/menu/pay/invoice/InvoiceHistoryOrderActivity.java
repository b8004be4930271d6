/*
 * Lists the orders behind one invoice. onInitView reads the invoice id from the intent, binds an
 * adapter with no data yet and calls getInvoiceCharge. onMessage then swaps the returned list into
 * that adapter.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.PayHistoryDetailInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter.PayHistoryAdapter;

import java.util.List;

public class InvoiceHistoryOrderActivity extends MyBasicActivty {
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private ParentRequester presenter;
    private List<PayHistoryDetailInfo> orderList;
    private String invoiceId;
    private PayHistoryAdapter adapter;

    /**
     * Runs before the request is sent, so orderList is still null here and the list starts empty
     * until the reply arrives.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryAdapter(R.layout.activity_pay_fees_history_item, orderList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "订单明细", false);
        presenter = createLogic(new ParentRequester(this));
        // Reads the "invoicdId" key exactly as InvoiceHistoryDetailActivity writes it.
        invoiceId = getIntent().getStringExtra("invoicdId");
        initAdapter();
        dismissDialog();
        presenter.getInvoiceCharge(invoiceId);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getInvoiceCharge:
                // setNewData replaces the adapter's contents with the reply's list; a failed
                // result leaves the list as it was.
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    orderList = result.getRawListData();
                    adapter.setNewData(orderList);
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history_order);
    }
}
