/*
 * Contract for a screen that shows messages and paged item lists, toggles a progress indicator,
 * dismisses a dialog and refreshes.
 */
package com.android.baseline.framework.ui.activity.base;

import com.android.baseline.adapter.counter.PagedListController;

import java.util.List;

public interface BaseView {
    void showMessage(CharSequence message);

    <T> void showItems(PagedListController controller, List<T> items);

    void setProgressVisible(boolean visible);

    void dismissDialog();

    void refresh();
}
