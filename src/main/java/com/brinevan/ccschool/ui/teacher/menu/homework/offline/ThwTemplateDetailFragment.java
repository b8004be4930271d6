/*
 * One page of the template picker: it lists the items that ThwTemplateActivity placed in its
 * arguments. Tapping an item sets RESULT_OK on the host activity, with the item's value under
 * templateStr, and finishes it, so the value returns to whichever screen started the picker.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwTempalteDetailInfo;
import com.brinevan.ccschool.ui.comment.adapter.TemplateAdapter;

import java.util.List;

public class ThwTemplateDetailFragment extends BasicFragment {

    private List<ThwTempalteDetailInfo> templateDetails;

    @BindView(R.id.recycleview)
    private RecyclerView recyclerView;

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        // The key must match the one ThwTemplateActivity uses when filling the arguments bundle.
        templateDetails = (List<ThwTempalteDetailInfo>) getArguments().getSerializable("tempalteWorkDetailInfos");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TemplateAdapter adapter = new TemplateAdapter(R.layout.t_fragment_hw_template_item, templateDetails);
        // Binding first lets the layout-id form of setEmptyView inflate against this RecyclerView,
        // so an empty list shows the empty layout.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent intent = new Intent();
            intent.putExtra("templateStr", adapter.getItem(i).getItemValue());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.t_fragment_hw_template, this);
    }

}
