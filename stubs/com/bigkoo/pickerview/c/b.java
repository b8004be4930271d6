// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the name some callers use
// for TimePickerBuilder.
package com.bigkoo.pickerview.c;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class b extends TimePickerBuilder {

    public b(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }
}
