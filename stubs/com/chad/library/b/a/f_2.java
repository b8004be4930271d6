// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the obfuscated
// name of BaseViewHolder. The adapter makes every holder as an f_2, which fits both names.
package com.chad.library.b.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class f_2 extends BaseViewHolder {

    public f_2(View view) {
        super(view);
    }
}
