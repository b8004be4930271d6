/*
 * Shows one invoice history record passed in the "historyInfo" extra. onInitView copies its fields
 * into the bound views and hides the tax-number row when the record has no tax number. The
 * order-detail link opens InvoiceHistoryOrderActivity with the record's id.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceHistoryInfo;

public class InvoiceHistoryDetailActivity extends MyBasicActivty {
    private InvoiceHistoryInfo historyInfo;
    @BindView(R.id.invoice_title_txt)
    private TextView invoiceTitleTxt;
    @BindView(R.id.invoice_num_line)
    private View invoiceNumLine;
    @BindView(R.id.invoice_num_lay)
    private View invoiceNumLay;
    @BindView(R.id.invoice_detail_txt)
    private TextView invoiceDetailTxt;
    @BindView(R.id.money_txt)
    private TextView moneyTxt;
    @BindView(R.id.look_order_txt)
    private TextView lookOrderTxt;
    @BindView(R.id.create_time_txt)
    private TextView createTimeTxt;
    @BindView(R.id.email_txt)
    private TextView emailTxt;
    @BindView(R.id.remark_txt)
    private TextView remarkTxt;
    @BindView(R.id.invoice_num_txt)
    private TextView invoiceNumTxt;

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "开票记录", false);
        // The launching intent must carry this extra, because every line that follows dereferences
        // historyInfo without a null check.
        historyInfo = (InvoiceHistoryInfo) getIntent().getParcelableExtra("historyInfo");
        invoiceTitleTxt.setText(historyInfo.getTaxName());
        // A null or empty tax number hides both the row and its divider line, so no blank tax
        // field is shown. Otherwise both are made visible again and the row is filled.
        if (TextUtils.isEmpty(historyInfo.getTaxNum())) {
            invoiceNumLine.setVisibility(View.GONE);
            invoiceNumLay.setVisibility(View.GONE);
        } else {
            invoiceNumLine.setVisibility(View.VISIBLE);
            invoiceNumLay.setVisibility(View.VISIBLE);
            invoiceNumTxt.setText(historyInfo.getTaxNum());
        }
        invoiceDetailTxt.setText(historyInfo.getInvoiceName());
        moneyTxt.setText(historyInfo.getTotalPay());
        remarkTxt.setText(historyInfo.getRemark());
        lookOrderTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ordrIntent = new Intent(InvoiceHistoryDetailActivity.this, InvoiceHistoryOrderActivity.class);
                // The key is spelled "invoicdId" and must match the key
                // InvoiceHistoryOrderActivity reads. If it does not match, that screen reads null
                // and requests charges with a null id.
                ordrIntent.putExtra("invoicdId", historyInfo.getId());
                startActivity(ordrIntent);
            }
        });
        createTimeTxt.setText(historyInfo.getCreateTime());
        emailTxt.setText(historyInfo.getRecMail());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history_detail);
    }
}
