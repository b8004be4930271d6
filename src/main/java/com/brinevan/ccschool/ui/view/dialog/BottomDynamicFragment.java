/*
 * Comment options sheet built on BottomOptionFragment, which wires both option ids and tv_cancel.
 * bindOptions reads the two int flags once, when the view is created. So they must be set before
 * the sheet is shown, and later calls don't change an open sheet.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.view.View;

import com.brinevan.ccschool.R;

/**
 * Options for one comment of a dynamic: delete (tv_delect) and reply (tv_reply), each shown only when
 * its flag is 1.
 */
public class BottomDynamicFragment extends BottomOptionFragment {

    /**
     * Both default to 1, so both options show unless told otherwise. Any other value, such as 0 or
     * 2, hides the option.
     */
    private int allowDelete = 1;
    private int allowReply = 1;

    public void setAllowState(int isAllowDel, int isAllowReply) {
        this.allowDelete = isAllowDel;
        this.allowReply = isAllowReply;
    }

    public void setAllowOptions(int isAllowDel, int isAllowReply) {
        setAllowState(isAllowDel, isAllowReply);
    }

    public void setAllowActions(int isAllowDel, int isAllowReply) {
        setAllowState(isAllowDel, isAllowReply);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_dynamic;
    }

    @Override
    protected int[] getOptionIds() {
        return new int[] {R.id.tv_delect, R.id.tv_reply};
    }

    @Override
    protected void bindOptions(View view) {
        view.findViewById(R.id.tv_delect).setVisibility(allowDelete == 1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_reply).setVisibility(allowReply == 1 ? View.VISIBLE : View.GONE);
    }
}
