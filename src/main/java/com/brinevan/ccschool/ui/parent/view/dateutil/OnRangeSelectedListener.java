package com.brinevan.ccschool.ui.parent.view.dateutil;

/**
 * All five arguments are Strings, so callers must keep this order exactly.
 */
public interface OnRangeSelectedListener {
        public void onRangeSelected(String dateText, String allText, String schText, String sssmText, String schgText);
    }
