/*
 * An empty fragment that adds nothing to BasicFragment.
 */
package com.brinevan.ccschool.ui.teacher.circle;

import com.android.baseline.framework.ui.activity.BasicFragment;

public class TClassFragment extends BasicFragment {

}
