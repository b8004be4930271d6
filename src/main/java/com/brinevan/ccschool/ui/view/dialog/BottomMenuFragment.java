/*
 * Bottom menu dialog built from a list of Row items. onCreateView inflates one TextView per item
 * into lv_menu, after an optional title row. onStart stretches the window to the full display
 * width and pins it to the bottom edge. Items and title are read only when the view is created, so
 * setMenuItems, setItems and setTitle must come before the dialog is shown.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevan.ccschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单: one row per menu item, showing its text; a tap runs the item's listener (which
 * dismisses the menu first), the cancel row only dismisses.
 */
public class BottomMenuFragment extends DialogFragment {

    /**
     * What a row needs from a menu item; both menu item classes of the app give it.
     */
    public interface Row {
        String getRowText();

        boolean isRowStressed();

        View.OnClickListener getRowListener();
    }

    /**
     * Starts as an empty list, so a menu shown with no items has only the cancel row.
     */
    private List<? extends Row> menuItems = new ArrayList<>();

    public List<? extends Row> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<? extends Row> menuItems) {
        this.menuItems = menuItems;
    }

    public void setItems(List<? extends Row> menuItems) {
        setMenuItems(menuItems);
    }

    private String title;

    /** A grey line above the rows. */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's title bar and makes its window background transparent, so only the
        // inflated layout shows, then sets the enter and exit animation style.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);

        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        LinearLayout list = view.findViewById(R.id.lv_menu);
        // The title row reuses the item layout but gets no click listener, so tapping it does
        // nothing.
        if (title != null) {
            TextView titleRow = (TextView) inflater.inflate(R.layout.fragment_bottom_menu_item, list, false);
            titleRow.setText(title);
            titleRow.setTextColor(Color.GRAY);
            list.addView(titleRow);
        }
        for (Row item : menuItems) {
            TextView row = (TextView) inflater.inflate(R.layout.fragment_bottom_menu_item, list, false);
            row.setText(item.getRowText());
            if (item.isRowStressed()) {
                row.setTextColor(Color.RED);
            }
            View.OnClickListener listener = item.getRowListener();
            // An item without a listener still closes the menu when tapped. An item with one must
            // dismiss on its own.
            row.setOnClickListener(listener != null ? listener : v -> dismiss());
            list.addView(row);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the display's pixel width; the height already in the window attributes is
        // passed back unchanged.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }
}
