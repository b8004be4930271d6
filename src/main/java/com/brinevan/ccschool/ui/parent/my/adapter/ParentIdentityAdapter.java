/*
 * Builds each parent-identity row with a title, a phone number and the prefixed identity name. It
 * also decides two things: whether the right-hand view shows, which depends on the logged-in user,
 * and whether the unbind text shows, which depends on the row's item. Taps on the unbind and
 * switch texts both go to one ItemClickListener.
 */
package com.brinevan.ccschool.ui.parent.my.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.IdentityInfo;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.List;

public class ParentIdentityAdapter extends BaseQuickAdapter<IdentityInfo, BaseViewHolder> {
  private ItemClickListener clickListener;

  public ParentIdentityAdapter(int layoutResId, @NonNull List<IdentityInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(final BaseViewHolder helper, IdentityInfo item) {
    // The account-wide user info is read on every bind. The right view is hidden when the current
    // user's main-parent flag is "0" and shown for any other value.
    if (MyDroid.getInstance().getUserInfo().getIsmainParentacc().equals("0")) {
      helper.setGone(R.id.right_view, false);
    } else {
      helper.setGone(R.id.right_view, true);
    }
    helper.setText(R.id.title_txt, item.getIdentifyTitle());
    helper.setText(R.id.tel_txt, item.getIdentifyMobile())
        .setText(R.id.parent_identity_txt, "家长身份：" + item.getIdentifyName());
    // Unbind is hidden on the row whose own main-parent flag is "1" and shown on every other row.
    if (item.getIsmainParentacc().equals("1")) {
      helper.setGone(R.id.jie_bang_txt, false);
    } else {
      helper.setGone(R.id.jie_bang_txt, true);
    }
    TextView jiebang = helper.getView(R.id.jie_bang_txt);
    TextView change = helper.getView(R.id.change_txt);
    // Both texts report to the same listener with the holder's current layout position. The
    // listener tells them apart by the clicked view's id and must be set before a tap.
    jiebang.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickListener.onItemClick(v, helper.getLayoutPosition());
      }
    });
    change.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickListener.onItemClick(v, helper.getLayoutPosition());
      }
    });
  }

  public void setClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
