// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the name some callers use
// for OptionsPickerBuilder.
package com.bigkoo.pickerview.c;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class a extends OptionsPickerBuilder {

    public a(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }
}
