/*
 * Inflates the fragment_dynamic layout through BasicFragment.inflateView and adds no behaviour of
 * its own; onRootViewCreated only passes through to the base class.
 */
package com.brinevan.ccschool.ui.parent.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.brinevan.ccschool.R;

public class DynamicFragment extends BasicFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_dynamic, this);
    }

    @Override
    protected void onRootViewCreated(View contentView) {
        super.onRootViewCreated(contentView);
    }
}
