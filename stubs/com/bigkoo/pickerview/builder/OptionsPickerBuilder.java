// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): configures an option
// picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

public class OptionsPickerBuilder {

    private final OptionsPickerView<Object> picker;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        picker = new OptionsPickerView<>(context, listener);
    }

    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        picker.setLayoutRes(layoutRes, customListener);
        return this;
    }

    /** In sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        picker.setContentTextSize(size);
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        picker.setLineSpacingMultiplier(multiplier);
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        picker.setDividerColor(color);
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType type) {
        picker.setDividerType(type);
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerOnly) {
        picker.isCenterLabel(centerOnly);
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        picker.setCyclic(cyclic1, cyclic2, cyclic3);
        return this;
    }

    /**
     * Each build() here returns the one picker made in the constructor, so building twice gives
     * the same picker; the library's builder makes a new OptionsPickerView from its stored options
     * on every build.
     */
    @SuppressWarnings("unchecked")
    public <T> OptionsPickerView<T> build() {
        picker.build();
        return (OptionsPickerView<T>) picker;
    }
}
