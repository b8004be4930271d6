/*
 * Lists candidate tasks, each with a type icon before its title and a checkbox. Checking or
 * unchecking a box reports the row's current adapter position to the PositionChangeListener given
 * through setListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkAddTaskListInfo;
import com.brinevan.ccschool.ui.view.menu.PositionChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddTaskAdapter extends BaseQuickAdapter<HkAddTaskListInfo, BaseViewHolder> {
  /**
   * Optional, and read at click time, so it can be set after rows are already bound.
   */
  private PositionChangeListener listener;

  public AddTaskAdapter(int layoutResId, @NonNull List<HkAddTaskListInfo> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, HkAddTaskListInfo item) {
    // the first leading space is replaced by the task type icon
    SpannableString icon = new SpannableString("   " + item.getTitle());
    // Task type 1 gets kt_icon and any other type gets bt_icon. The span covers only index 0 to 1,
    // so the other two spaces stay as padding before the title.
    icon.setSpan(new ImageSpan(mContext, item.getTaskType() == 1 ? R.drawable.kt_icon : R.drawable.bt_icon, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    helper.setText(R.id.task_name_txt, icon);
    CheckBox checkBox = helper.getView(R.id.check_bok);
    // The old listener is detached before the reset. Otherwise the reset on a recycled row would
    // report a change for the position that row showed before.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(false);

    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (listener != null) {
        listener.onPositionChanged(isChecked, helper.getAdapterPosition(), 0);
      }
    });

  }

  public void setListener(PositionChangeListener listener) {
    this.listener = listener;
  }
}
