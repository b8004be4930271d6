// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a time picker with wheels
// for year (1900-2100), month, day (as many as the chosen month has), hour, minute and second,
// starting at now; setType chooses the wheels shown. returnData() tells the listener the chosen
// time (the hidden wheels keep their start values).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = {"", "", "", "", "", ""};

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setType(boolean[] type) {
        this.type = type;
    }

    public void setLabels(String... labels) {
        this.labels = labels;
    }

    /** Called by the builder once it is configured. */
    public void build() {
        build(6);
        Calendar now = Calendar.getInstance();
        int[] firsts = {FIRST_YEAR, 1, 1, 0, 0, 0};
        int[] lasts = {LAST_YEAR, 12, 31, 23, 59, 59};
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = wheels.get(i);
            wheel.setItems(numbers(firsts[i], lasts[i]));
            wheel.setCurrentItem(values[i] - firsts[i]);
            wheel.setLabel(labels[i], centerLabel);
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        updateDays();
        WheelView.OnItemSelectedListener monthChanged = index -> updateDays();
        wheels.get(0).setOnItemSelectedListener(monthChanged);
        wheels.get(1).setOnItemSelectedListener(monthChanged);
    }

    private static List<Integer> numbers(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int n = first; n <= last; n++) {
            list.add(n);
        }
        return list;
    }

    /** Gives the day wheel as many days as the chosen month has. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(FIRST_YEAR + wheels.get(0).getCurrentItem(), wheels.get(1).getCurrentItem(), 1);
        wheels.get(2).setItems(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void returnData() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(FIRST_YEAR + wheels.get(0).getCurrentItem(), wheels.get(1).getCurrentItem(),
                1 + wheels.get(2).getCurrentItem(), wheels.get(3).getCurrentItem(),
                wheels.get(4).getCurrentItem(), wheels.get(5).getCurrentItem());
        listener.onTimeSelect(time.getTime(), contentView);
    }
}
