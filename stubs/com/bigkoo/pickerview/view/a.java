// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the name some callers use
// for OptionsPickerView.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class a<T> extends OptionsPickerView<T> {

    public a(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }
}
