package com.brinevan.ccschool.ui.parent.view.dateutil;

/**
 * BottomDateFragment passes a yyyy-MM-dd date on confirm and an empty string from the all button.
 */
public interface OnDateSelectListener {
        public void onDateSelected(String dateText);
    }
