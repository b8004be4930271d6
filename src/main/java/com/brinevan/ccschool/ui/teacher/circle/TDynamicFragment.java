/*
 * A fragment that only inflates the teacher_fragment_dynamic layout through BasicFragment's
 * inflateView and hands the root view to the base class without further setup.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.brinevan.ccschool.R;

public class TDynamicFragment extends BasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflateView(inflater, container,
                R.layout.teacher_fragment_dynamic, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);

    }

}
