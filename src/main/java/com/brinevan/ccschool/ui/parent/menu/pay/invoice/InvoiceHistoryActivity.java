/*
 * Shows the invoice history records. onInitView sends getTaxInfo, the reply arrives in onMessage,
 * and showHistory binds the returned list to the RecyclerView. Tapping a row opens
 * InvoiceHistoryDetailActivity with that row's record. The title-bar back and the system back both
 * finish with RESULT_OK, which InvoiceSuccessActivity uses as its signal to close as well.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceHistoryInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter.InvoiceHistoryAdapter;

import java.util.List;

public class InvoiceHistoryActivity extends MyBasicActivty {
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private ParentRequester presenter;
    private InvoiceHistoryAdapter adapter;

    /**
     * InvoiceSuccessActivity starts this screen with request 10027, and RESULT_OK makes it finish
     * too, which in turn closes InvoiceOrderActivity.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs once for each successful getTaxInfo reply and builds a new adapter each time rather
     * than updating the old one; an empty list shows the layout set as the empty view.
     */
    private void showHistory(List<InvoiceHistoryInfo> infos) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvoiceHistoryAdapter(R.layout.activity_invoice_history_item, infos);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent infoIntent = new Intent(InvoiceHistoryActivity.this, InvoiceHistoryDetailActivity.class);
                // Each item must be Parcelable for this cast; the detail screen reads it back
                // under the same "historyInfo" key.
                infoIntent.putExtra("historyInfo", (Parcelable) InvoiceHistoryActivity.this.adapter.getItem(position));
                startActivity(infoIntent);
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "开票记录", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        presenter = createLogic(new ParentRequester(this));
        dismissDialog();
        presenter.getTaxInfo();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getTaxInfo:
                // The list is built only when handleResult returns true; a failed reply leaves the
                // RecyclerView without an adapter.
                if (handleResult(message)) {
                    InfoResult result = (InfoResult) message.obj;
                    List<InvoiceHistoryInfo> infos = result.getRawListData();
                    showHistory(infos);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
    }
}
