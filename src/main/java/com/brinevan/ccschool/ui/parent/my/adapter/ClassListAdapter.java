/*
 * Shows a list of plain strings, one per row, by writing each string as it stands into the row's
 * class text view.
 */
package com.brinevan.ccschool.ui.parent.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;

import java.util.List;

public class ClassListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  private int viewType;

  public ClassListAdapter(int layoutResId, @NonNull List<String> data, int viewType) {
    super(layoutResId, data);
    this.viewType = viewType;
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {
    helper.setText(R.id.class_txt, item);
  }
}
