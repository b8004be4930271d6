/*
 * Dialog fragment shown as a full-width sheet at the bottom of the screen, listing course dates in
 * a three-column grid. The caller sets the date list and an action listener before showing it.
 * Taps flip each date item's checked flag in place, and confirm only signals the listener, which
 * must read the checks back from its own date items.
 */
package com.brinevan.ccschool.ui.parent.menu.leave;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.news.CourseDateInfo;
import com.brinevan.ccschool.ui.parent.menu.leave.adapter.CourseDateAdapter;
import com.brinevan.ccschool.ui.view.menu.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the course dates a leave can cover: a tap checks or unchecks a date (the check
 * is kept in the date items themselves), the confirm button closes the sheet and tells the action
 * listener, cancel only closes it.
 */
public class BottomMultiItemFragment extends DialogFragment {

    /**
     * Starts empty, so a sheet shown without dates lists nothing. setDateList must run before the
     * view is created, because the adapter receives the list at that point.
     */
    private List<CourseDateInfo> dateList = new ArrayList<>();
    private ItemActionListener actionListener;

    public void setDateList(List<CourseDateInfo> dateList) {
        this.dateList = dateList;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.fragment_bottom_multi_item, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        CourseDateAdapter adapter = new CourseDateAdapter(R.layout.activity_leave_course_item, dateList);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            CourseDateInfo item = adapter.getItem(position);
            // The flag lives on the caller's own item objects, so any checks made before a cancel
            // remain set.
            item.setChecked(!item.isChecked());
            adapter.notifyItemChanged(position);
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // The sheet is dismissed before the listener runs; the listener receives no data and must
        // read the checks from the items.
        view.findViewById(R.id.sure_btn).setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onAction();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is stretched to the full display width, while the height keeps the window's
        // current value.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Bottom gravity pins the sheet to the lower edge of the screen.
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }
}
