/*
 * Shows the invoice titles passed in the "titleInfos" extra as a list. Tapping one returns that
 * title to the caller as the "titleInfo" extra with RESULT_OK and closes the screen. Leaving
 * without a tap sets no result.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.invoice.InvoiceTitleInfo;
import com.brinevan.ccschool.ui.parent.menu.pay.invoice.adapter.InvoiceTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectInvoiceTitleActivity extends MyBasicActivty {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	private InvoiceTitleAdapter titleAdapter;

	private List<InvoiceTitleInfo> titleInfos = new ArrayList<>();

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "选择发票抬头", false);
		// The caller must put the titles under this key, and the adapter is built over the list
		// read here.
		titleInfos = getIntent().getParcelableArrayListExtra("titleInfos");
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		titleAdapter = new InvoiceTitleAdapter(
				R.layout.activity_select_invoice_title_item, titleInfos);
		titleAdapter.bindToRecyclerView(recyclerView);
		// Shown in place of rows when the list has no titles.
		titleAdapter.setEmptyView(R.layout.layout_date_empty_view);
		recyclerView.setAdapter(titleAdapter);
		titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter helper, View view, int position) {
				Intent intent=new Intent();
				// The chosen item is sent back whole as a Parcelable, so the caller reads it with
				// the same "titleInfo" key.
				intent.putExtra("titleInfo",(Parcelable) titleAdapter.getItem(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_invoice_title);
	}

}
