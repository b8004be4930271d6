/*
 * Shows one template's detail rows in a vertical list. Tapping a row returns that row's item value
 * to the host activity's caller under "templateStr" with RESULT_OK, then closes the host activity.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwTempalteDetailInfo;
import com.brinevan.ccschool.ui.comment.adapter.TemplateAdapter;

import java.util.List;

public class THomeWorkTemplateFragment extends BasicFragment {

	@BindView(R.id.recycleview)
	private RecyclerView recyclerView;

	private List<ThwTempalteDetailInfo> details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.teacher_fragment_home_work_template, this);
	}

	@Override
	protected void onRootViewCreated(View parent) {
		super.onRootViewCreated(parent);
		// The fragment must be created with arguments holding this key, as
		// THomeWorkTemplateActivity does. Without arguments, getArguments returns null and this
		// line throws.
		details = (List<ThwTempalteDetailInfo>) getArguments().getSerializable("tempalteWorkDetailInfos");
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		final TemplateAdapter adapter = new TemplateAdapter(R.layout.teacher_fragment_home_work_template_item, details);
		adapter.bindToRecyclerView(recyclerView);
		// setEmptyView with a layout id inflates into the adapter's bound RecyclerView, so it must
		// come after bindToRecyclerView. The empty view shows when the detail list has no rows.
		adapter.setEmptyView(R.layout.layout_date_empty_view);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
				Intent intent = new Intent();
				ThwTempalteDetailInfo info = adapter.getItem(position);
				intent.putExtra("templateStr", info.getItemValue());
				// The result is set before finish so the caller receives "templateStr" when the
				// activity closes.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}
}
