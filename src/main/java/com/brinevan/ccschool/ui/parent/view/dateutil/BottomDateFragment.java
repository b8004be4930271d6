/*
 * Shows a month calendar in a full-width dialog pinned to the screen bottom and reports the chosen
 * day as text. onCreateView builds the view, registers the fragment with the CalendarView, and
 * wires the cancel, confirm, all and month-paging clicks. d updates selectedDate and
 * selectedDateText, and the confirm click hands that text to the OnDateSelectListener. onStart
 * sizes and places the window, and onStop attaches the closing animation. setHideAllButton only
 * takes effect if called before the view is created, and setDateListener must be called before any
 * confirm or all click.
 */
package com.brinevan.ccschool.ui.parent.view.dateutil;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.brinevan.ccschool.R;

/**
 * 底部日历
 */
public class BottomDateFragment extends DialogFragment implements CalendarView.i {

    private CalendarView calendarView;
    private TextView selectTimeText;
    private TextView confirmText;
    private TextView allText;
    private ImageView leftButton;
    private ImageView rightButton;

    /**
     * The day shown in the header. onCreateView reads it unconditionally, so it must be non-null
     * before the view is created; d replaces it.
     */
    private Calendar selectedDate;
    /**
     * Formatted copy of the last day passed to d. It stays null until d runs, and the confirm
     * click checks for that.
     */
    private String selectedDateText;
    /**
     * Read only in onCreateView, so changing it after the view exists has no visible effect.
     */
    private boolean hideAllButton;

    private OnDateSelectListener dateListener;

    public void setHideAllButton(boolean hideAllButton) {
        this.hideAllButton = hideAllButton;
    }

    @Override
    public void d(Calendar calendar, boolean isClick) {
        selectedDate = calendar;
        // Builds year-month-day, padding month and day to two digits by hand. Month 3 gives "03"
        // and day 12 stays "12"; the year is printed unpadded.
        selectedDateText = String.format("%d-%s-%s", calendar.getYear(), calendar.getMonth() >= 10 ? String.valueOf(calendar.getMonth()) : "0" + calendar.getMonth(), calendar.getDay() >= 10 ? String.valueOf(calendar.getDay()) : "0" + calendar.getDay());
        selectTimeText.setText(selectedDateText);
    }

    /**
     * Left empty, so calls to C change nothing here.
     */
    @Override
    public void C(Calendar date) {

    }

    /**
     * 日期的选择监听
     */
    public void setDateListener(OnDateSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window settings are applied to the dialog before the content view is returned.
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible, and
        // R.style.menu_animation supplies the window animations.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);

        // Inflated without attaching to the container, because the dialog adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_date_menu, container, false);
        calendarView = view.findViewById(R.id.calendarView);
        selectTimeText = view.findViewById(R.id.select_time);
        confirmText = view.findViewById(R.id.qd_txt);
        allText = view.findViewById(R.id.all_txt);
        leftButton = view.findViewById(R.id.left_img_btn);
        rightButton = view.findViewById(R.id.right_img_btn);

        // Registers this fragment as the CalendarView's date-selected listener.
        calendarView.setOnDateSelectedListener(this);

        // INVISIBLE rather than GONE, so the all button keeps its space and the header layout does
        // not shift.
        if (hideAllButton) {
            allText.setVisibility(View.INVISIBLE);
        } else {
            allText.setVisibility(View.VISIBLE);
        }

        // Uses the same padding as d to show the preset day before any selection.
        selectTimeText.setText(String.format("%d-%s-%s", selectedDate.getYear(), selectedDate.getMonth() >= 10 ? String.valueOf(selectedDate.getMonth()) : "0" + selectedDate.getMonth(), selectedDate.getDay() >= 10 ? String.valueOf(selectedDate.getDay()) : "0" + selectedDate.getDay()));

        //设置触发事件
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 确认事件
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields survive the dismiss, so the listener still receives the text
                // afterwards.
                dismiss();
                // If d never ran, the text is built from the preset selectedDate, so confirming
                // without touching the calendar reports that preset day.
                if (selectedDateText == null) {
                    selectedDateText = String.format("%d-%s-%s", selectedDate.getYear(), selectedDate.getMonth() >= 10 ? String.valueOf(selectedDate.getMonth()) : "0" + selectedDate.getMonth(), selectedDate.getDay() >= 10 ? String.valueOf(selectedDate.getDay()) : "0" + selectedDate.getDay());
                }
                dateListener.onDateSelected(selectedDateText);
            }
        });
        // 返回全部事件
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // An empty string instead of a date tells the same callback that the all option
                // was chosen.
                dateListener.onDateSelected("");
            }
        });
        //上个月
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages the calendar one month back.
                calendarView.scrollToPre();
            }
        });
        //下个月
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages the calendar one month forward.
                calendarView.scrollToNext();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the width to the full screen width from the activity's display metrics and keeps
        // the height the window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);

        // The attributes are read again after setLayout, so the new width is kept when they are
        // written back with bottom gravity.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onStop() {
        // The closing animation is attached to the root view before super.onStop.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_disappear);
        getView().setAnimation(animation);
        super.onStop();
    }
}
