// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the name some callers use
// for TimePickerView.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class b extends TimePickerView {

    public b(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }
}
