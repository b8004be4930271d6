// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the name some callers use
// for CustomListener.
package com.bigkoo.pickerview.e;

import com.bigkoo.pickerview.listener.CustomListener;

public interface a extends CustomListener {
}
