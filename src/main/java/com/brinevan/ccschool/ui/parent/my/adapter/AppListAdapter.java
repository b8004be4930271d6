/*
 * Binds each AppInfo to one row: the icon address is loaded through Phoenix into the row's drawee
 * view, and the name goes into the text view beside it.
 */
package com.brinevan.ccschool.ui.parent.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.AppInfo;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

  public AppListAdapter(int layoutResId, @NonNull List<AppInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, AppInfo item) {

    // The row layout must hold a SimpleDraweeView under this id, or the cast throws at bind time.
    Phoenix.with((SimpleDraweeView) helper.getView(R.id.app_logo_icon))
        .load(item.getIcon());

    helper.setText(R.id.app_name_txt, item.getName())
    ;

  }
}
