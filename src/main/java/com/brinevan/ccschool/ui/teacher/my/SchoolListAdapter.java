/*
 * Adapts a list of school names to an adapter view, one row per name, inflating the caller's row
 * layout and reusing recycled rows. The list is held by reference, so later changes to it show
 * once the owner calls notifyDataSetChanged.
 */
package com.brinevan.ccschool.ui.teacher.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevan.ccschool.R;

import java.util.List;

/**
 * List rows of the older profile tab: each school name in the school_name view of the given row
 * layout.
 */
public class SchoolListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> schoolNames;
    private int layoutId;

    public SchoolListAdapter(Context context, List<String> schoolNames, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.schoolNames = schoolNames;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return schoolNames.size();
    }

    @Override
    public String getItem(int position) {
        return schoolNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, so the row gets layout params from the parent. A
            // recycled row is reused as is, and only its text is reset.
            convertView = inflater.inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.school_name)).setText(schoolNames.get(position));
        return convertView;
    }
}
