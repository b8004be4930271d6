// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): an older
// obfuscated name of the item-click touch listener (SimpleClickListener); e reports the tap.
package com.chad.library.adapter.base.c;

import android.view.View;

public abstract class c extends com.chad.library.b.a.j.c_2 {

    public abstract void e(com.chad.library.adapter.base.c_2 adapter, View view, int position);

    @Override
    public void p(com.chad.library.b.a.c_2 adapter, View view, int position) {
        e(adapter, view, position);
    }
}
