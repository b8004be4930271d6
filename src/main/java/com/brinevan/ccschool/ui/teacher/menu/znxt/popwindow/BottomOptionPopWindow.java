/*
 * Shows a bottom popup that lists the options of one routine check item, with the item's text as
 * its title. onCreateContentView inflates the layout and builds the adapter over an empty list.
 * bind then fills in the title and options and wires the clicks, so it needs titleText and
 * adapter, which exist only after the content view is created. Picking an option reports its
 * position, marks it in the adapter, refreshes the list and closes the popup; the cancel text only
 * closes it.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.RoutineOptionInfo;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BottomOptionPopWindow extends BasePopupWindow {

    private Context context;

    private TextView titleText;

    private RecyclerView recyclerView;

    private List<RoutineOptionInfo> options = new ArrayList<>();

    private RoutineOptionAdapter adapter;

    public BottomOptionPopWindow(Context context) {

        super(context);

        this.context = context;

    }

    /**
     * Each call replaces the adapter's data and click listener, so one popup can be rebound to
     * another routine; the listener receives only the position, not the option object.
     */
    public void bind(RoutineInfo routineInfo, OptionSelectListener listener) {

        titleText.setText(routineInfo.getCheckItem());
        adapter.setNewData(routineInfo.getOptList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onSelected(position);
                BottomOptionPopWindow.this.adapter.setSelectedPosition(position);
                BottomOptionPopWindow.this.adapter.notifyDataSetChanged();
                dismiss();
            }
        });

    }


    @Override
    public View onCreateContentView() {

        View root = createPopupById(R.layout.dialog_bottom_znxt);

        TextView cancleBt = root.findViewById(R.id.cancle_txt);
        titleText = root.findViewById(R.id.dialog_title_txt);

        recyclerView = root.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // Starts on the empty options list; bind swaps in the routine's real options.
        adapter = new RoutineOptionAdapter(R.layout.dialog_bottom_znxt_item, options);
        recyclerView.setAdapter(adapter);

        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return root;
    }

    public interface OptionSelectListener {
        void onSelected(int position);
    }

}
