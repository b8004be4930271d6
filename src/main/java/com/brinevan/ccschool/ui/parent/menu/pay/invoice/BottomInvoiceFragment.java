/*
 * Popup that shows the invoice title and email passed in by the submitting screen, and dismisses
 * itself when the finsh_lay area is tapped.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevan.ccschool.R;

import razerdp.basepopup.BasePopupWindow;

public class BottomInvoiceFragment extends BasePopupWindow {
    /**
     * Left without initializers because onCreateContentView assigns both during super(context); an
     * initializer would run after that and reset them to null before the constructor's setText
     * calls.
     */
    private TextView invoiceTitleTxt;
    private TextView invoiceEmailTxt;

    public BottomInvoiceFragment(Context context, String title, String email) {
        super(context);
        invoiceTitleTxt.setText(title);
        invoiceEmailTxt.setText(email);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.dialog_bottom_invoice);
        invoiceTitleTxt = view.findViewById(R.id.invoice_title_txt);
        invoiceEmailTxt = view.findViewById(R.id.invoice_email_txt);
        view.findViewById(R.id.finsh_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
