/*
 * Confirmation sheet for deleting. BottomOptionFragment does all wiring, closing and reporting;
 * this class only gives the layout and the one option id.
 */
package com.brinevan.ccschool.ui.view.dialog;

import com.brinevan.ccschool.R;

/**
 * Asks to confirm deleting a dynamic; confirming reports affirm_tv_delect.
 */
public class BottomDeletFragment extends BottomOptionFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_delet;
    }

    @Override
    protected int[] getOptionIds() {
        return new int[] {R.id.affirm_tv_delect};
    }
}
