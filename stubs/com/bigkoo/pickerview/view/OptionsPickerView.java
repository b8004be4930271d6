// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): an option picker of up to
// three wheels, each its own list. setPicker() fills one wheel, setNPicker() up to three (a null
// list hides its wheel); returnData() tells the listener the chosen positions.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private boolean[] cyclic = {false, false, false};

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
    }

    /** Called by the builder once it is configured. */
    public void build() {
        build(3);
    }

    public void setPicker(List<T> options) {
        setNPicker(options, null, null);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            wheels.get(i).setItems(lists[i]);
            wheels.get(i).setCurrentItem(0);
            wheels.get(i).setCyclic(cyclic[i]);
            wheels.get(i).setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    public void returnData() {
        listener.onOptionsSelect(wheels.get(0).getCurrentItem(), wheels.get(1).getCurrentItem(),
                wheels.get(2).getCurrentItem(), contentView);
    }
}
