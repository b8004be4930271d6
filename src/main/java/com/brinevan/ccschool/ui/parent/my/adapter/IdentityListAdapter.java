/*
 * Binds IdentityListInfo items for the baseline BaseRecyclerAdapter. The constructor forwards the
 * context, the data and a flag to the base class. Each bound row shows only the item's description
 * text.
 */
package com.brinevan.ccschool.ui.parent.my.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.recyclerview.BaseRecyclerAdapter;
import com.android.baseline.ui.adapter.CommonViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.IdentityListInfo;

import java.util.List;

public class IdentityListAdapter extends BaseRecyclerAdapter<IdentityListInfo> {
  public IdentityListAdapter(Context ctx, List<IdentityListInfo> listData, int flag) {
    super(ctx, listData, flag);
  }

  @Override
  public void onBindViewHolder(CommonViewHolder holder, int position) {
    // The item is looked up through the base class by adapter position.
    IdentityListInfo info = getItem(position);
    holder.setText(R.id.identity_txt, info.getDescInfo());

  }
}
