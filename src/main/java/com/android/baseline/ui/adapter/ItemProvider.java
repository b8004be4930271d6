/*
 * Holds an item list, replaced whole or read by position.
 */
package com.android.baseline.ui.adapter;

import java.util.List;

public interface ItemProvider<T> {
    List<T> getItems();

    void setItems(List<T> items);

    T getItem(int position);
}
