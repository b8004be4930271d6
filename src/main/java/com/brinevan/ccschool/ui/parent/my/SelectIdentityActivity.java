/*
 * Lets the user pick a parent identity from the server's catalogue, with the names already in use
 * left out. The used names come in the "identityList" extra. With "from" equal to 1, a tap only
 * returns the chosen name to the caller. Otherwise the tap sends modifyIdentifyData for the
 * incoming identifyId and finishes with RESULT_OK once the server accepts it.
 * ParentIdentityActivity passes no "from", so it gets the modify path.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.adapter.recyclerview.RecyclerItemClickListener;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.IdentityListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.my.adapter.IdentityListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectIdentityActivity extends MyBasicActivty {

	@BindView(R.id.recyclerview)
	private RecyclerView recyclerView;

	private ParentRequester presenter;

	private IdentityListAdapter adapter;

	private List<IdentityListInfo> identityItems = new ArrayList<IdentityListInfo>();

	private List<String> selectedNames = new ArrayList<String>();

	/**
	 * The identity being changed; only the modify path uses it.
	 */
	private String identifyId;

	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_identity);
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		setTitleBar(true, "选择身份", false);
		selectedNames = (List<String>) getIntent().getSerializableExtra(
				"identityList");
		identifyId = getIntent().getStringExtra("identifyId");
		from = getIntent().getIntExtra("from", 0);
		presenter = createLogic(new ParentRequester(this));

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new IdentityListAdapter(this, identityItems,
				R.layout.activity_select_identity_item);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this) {
			@Override
			protected void onItemClick(View view, int position) {
				if (from == 1) {
					Intent intent = new Intent(SelectIdentityActivity.this,
							AddParentIdentityActivity.class);
					intent.putExtra("identityName",
							adapter.getItem(position).getDescInfo());
					// The Intent's target class is never launched; it only carries the
					// identityName extra back to the caller.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					dismissDialog();
					presenter.modifyIdentifyData(identifyId, adapter.getItem(
							position).getDescInfo());
				}
			}
		});

		dismissDialog();
		presenter.getParentIdentifyListData();
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		int what = msg.what;
		if (what == R.id.getParentIdentifyListData) {
			InfoResult resp = (InfoResult) msg.obj;
			List<IdentityListInfo> infos = resp.getRawListData();
			List<IdentityListInfo> takenInfos = new ArrayList<IdentityListInfo>();
			// leave out identities that are already taken
			for (IdentityListInfo info : infos) {
				for (String selectedName : selectedNames) {
					if (info.getDescInfo().equals(selectedName)) {
						takenInfos.add(info);
					}
				}
			}
			// The collected objects come from this same list, so removeAll drops them even if
			// IdentityListInfo keeps Object's identity equality.
			infos.removeAll(takenInfos);
			adapter.setItems(infos);
			adapter.notifyDataSetChanged();
		} else if (what == R.id.modifyIdentifyData) {
			if (handleResult(msg)) {
				showMessage("修改成功");
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
