// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): configures an option
// picker; each setter under its real name and the name some callers use.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.a;
import com.contrarywind.view.WheelView;

public class OptionsPickerBuilder {

    private final a<Object> picker;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        picker = new a<>(context, listener);
    }

    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        picker.setLayoutRes(layoutRes, customListener);
        return this;
    }

    public OptionsPickerBuilder o(int layoutRes, CustomListener customListener) {
        return setLayoutRes(layoutRes, customListener);
    }

    /** setContentTextSize, in sp. */
    public OptionsPickerBuilder i(int size) {
        picker.setContentTextSize(size);
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        picker.setLineSpacingMultiplier(multiplier);
        return this;
    }

    public OptionsPickerBuilder p(float multiplier) {
        return setLineSpacingMultiplier(multiplier);
    }

    /** setDividerColor. */
    public OptionsPickerBuilder l(int color) {
        picker.setDividerColor(color);
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType type) {
        picker.setDividerType(type);
        return this;
    }

    public OptionsPickerBuilder m(WheelView.DividerType type) {
        return setDividerType(type);
    }

    /** isCenterLabel. */
    public OptionsPickerBuilder s(boolean centerOnly) {
        picker.isCenterLabel(centerOnly);
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        picker.setCyclic(cyclic1, cyclic2, cyclic3);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> a<T> build() {
        picker.build();
        return (a<T>) picker;
    }

    public <T> a<T> a() {
        return build();
    }
}
