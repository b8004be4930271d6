// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): configures a time picker;
// the setters carry the names the callers use.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.b;
import com.contrarywind.view.WheelView;

public class TimePickerBuilder {

    private final b picker;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        picker = new b(context, listener);
    }

    /** setLayoutRes. */
    public TimePickerBuilder q(int layoutRes, CustomListener customListener) {
        picker.setLayoutRes(layoutRes, customListener);
        return this;
    }

    /** setContentTextSize, in sp. */
    public TimePickerBuilder j(int size) {
        picker.setContentTextSize(size);
        return this;
    }

    /** setLineSpacingMultiplier. */
    public TimePickerBuilder r(float multiplier) {
        picker.setLineSpacingMultiplier(multiplier);
        return this;
    }

    /** setDividerColor. */
    public TimePickerBuilder m(int color) {
        picker.setDividerColor(color);
        return this;
    }

    /** setDividerType. */
    public TimePickerBuilder n(WheelView.DividerType type) {
        picker.setDividerType(type);
        return this;
    }

    /** setTextXOffset: the wheels draw their text centred, so the offsets change nothing. */
    public TimePickerBuilder B(int year, int month, int day, int hour, int minute, int second) {
        return this;
    }

    /** setType: which of year, month, day, hour, minute and second are shown. */
    public TimePickerBuilder H(boolean[] type) {
        picker.setType(type);
        return this;
    }

    /** setLabel. */
    public TimePickerBuilder p(String year, String month, String day, String hour, String minute, String second) {
        picker.setLabels(year, month, day, hour, minute, second);
        return this;
    }

    /** isCenterLabel. */
    public TimePickerBuilder c(boolean centerOnly) {
        picker.isCenterLabel(centerOnly);
        return this;
    }

    /** build. */
    public b b() {
        picker.build();
        return picker;
    }
}
