// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): the name some callers
// use for CBViewHolderCreator, with a() for createHolder().
package com.bigkoo.convenientbanner.b;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public interface a extends CBViewHolderCreator {

    Object a();

    @Override
    default Object createHolder() {
        return a();
    }
}
