package com.brinevan.ccschool.ui.parent.view.dateutil;

/**
 * Single-method callback, so it can be given as a lambda.
 */
public interface OnTextSelectedListener {
        public void onTextSelected(String dateText);
    }
