package com.brinevan.ccschool.ui.parent.my.adapter;

import androidx.annotation.NonNull;

import com.chad.library.b.a.c_2;
import com.chad.library.b.a.f_2;
import com.brinevan.ccschool.R;

import java.util.List;

public class ClassListAdapter extends c_2<String, f_2> {
  private int viewType;

  public ClassListAdapter(int layoutResId, @NonNull List<String> data, int viewType) {
    super(layoutResId, data);
    // viewType is kept on the adapter. The binding below shows only the string.
    this.viewType = viewType;
  }

  @Override
  protected void y(f_2 helper, String item) {
    helper.I(R.id.class_txt, item);
  }
}
