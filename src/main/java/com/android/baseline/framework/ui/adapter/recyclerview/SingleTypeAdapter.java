package com.android.baseline.framework.ui.adapter.recyclerview;

import com.android.baseline.ui.adapter.ItemViewDelegate;

/**
 * An ItemViewDelegate whose getViewTypeCount always returns 0; subclasses supply the rest.
 */
public abstract class SingleTypeAdapter<T> extends ItemViewDelegate<T>{

    @Override
    public int getViewTypeCount() {
        return 0;
    }
}
