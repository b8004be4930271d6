// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): the name some
// callers use for MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface c_2 extends MultiItemEntity {
}
