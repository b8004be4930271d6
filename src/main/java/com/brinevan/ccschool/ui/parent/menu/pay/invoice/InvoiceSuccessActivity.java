/*
 * Confirms a submitted invoice request and links to the invoice history. Each of its three exits
 * (title-bar back, system back, or a RESULT_OK return from the history screen) finishes with
 * RESULT_OK, which InvoiceOrderActivity uses to close itself.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

public class InvoiceSuccessActivity extends MyBasicActivty {
    @BindView(R.id.order_history_btn)
    private Button orderHistoryBtn;

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "开具电子发票", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        orderHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(InvoiceSuccessActivity.this, InvoiceHistoryActivity.class);
                // Uses the same code 10027 that InvoiceOrderActivity used to start this screen.
                // InvoiceHistoryActivity returns RESULT_OK from both of its back paths, so leaving
                // the history closes this screen as well.
                startActivityForResult(historyIntent, 10027);
            }
        });
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK keeps this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10027:
                    finishWithResult();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_success);
    }
}
