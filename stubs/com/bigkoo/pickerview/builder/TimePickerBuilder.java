// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): configures a time picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

public class TimePickerBuilder {

    private final TimePickerView picker;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        picker = new TimePickerView(context, listener);
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        picker.setLayoutRes(layoutRes, customListener);
        return this;
    }

    /** In sp. */
    public TimePickerBuilder setContentTextSize(int size) {
        picker.setContentTextSize(size);
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        picker.setLineSpacingMultiplier(multiplier);
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        picker.setDividerColor(color);
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType type) {
        picker.setDividerType(type);
        return this;
    }

    /** The wheels draw their text centred, so the offsets change nothing. */
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
        // In the real picker, each value shifts the matching wheel's text sideways.
        return this;
    }

    /** Which of year, month, day, hour, minute and second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        picker.setType(type);
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hour, String minute, String second) {
        picker.setLabels(year, month, day, hour, minute, second);
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerOnly) {
        picker.isCenterLabel(centerOnly);
        return this;
    }

    public TimePickerView build() {
        picker.build();
        return picker;
    }
}
