// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served): makes a Holder for
// each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {

    Object createHolder();
}
