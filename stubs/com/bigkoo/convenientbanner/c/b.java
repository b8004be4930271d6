// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): the name some callers
// use for OnItemClickListener, with a(position) for onItemClick(position).
package com.bigkoo.convenientbanner.c;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

public interface b extends OnItemClickListener {

    void a(int position);

    @Override
    default void onItemClick(int position) {
        a(position);
    }
}
