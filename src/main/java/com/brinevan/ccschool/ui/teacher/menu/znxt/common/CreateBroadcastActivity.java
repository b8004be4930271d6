/*
 * Lets the user write a broadcast text for places chosen earlier. The places arrive in the
 * selectXTInfos extra and are shown in a horizontal list with their count. Tapping the right-hand
 * 完成 button serialises the whole selection to JSON with Gson and sends it, with the text, through
 * SchoolApiRequest.createBroadcast. The reply is handled in onMessage under R.id.createBroadcast.
 * On success, its data is taken as the broadcast page address and opened in BroadcastActivity,
 * together with a description that lists the place names.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.znxt.SelectXTInfo;
import com.brinevan.ccschool.ui.teacher.adapter.SelectXtAdapter;

import java.util.List;

public class CreateBroadcastActivity extends MyBasicActivty {

    @BindView(R.id.num_txt)
    private TextView numText;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.editText)
    private EditText editText;
    @BindView(R.id.count_txt)
    private TextView countText;
    private List<SelectXTInfo> selectedList;
    private SelectXtAdapter adapter;

    private SchoolApiRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_create_broadcast);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "播报编辑", true);
        setRightButtonTextStr("完成");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        // The extra must be present: a missing one leaves selectedList null, and the size call
        // below then throws.
        selectedList = getIntent().getParcelableArrayListExtra("selectXTInfos");
        numText.setText(String.valueOf(selectedList.size()));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SelectXtAdapter(R.layout.teacher_activity_create_broadcast_item, selectedList);
        recyclerView.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the character count of the whole text after every edit; typing 12
                // characters displays 12.
                countText.setText(String.valueOf(editable.toString().length()));
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(selectedList);
                dismissDialog();
                // The text is sent exactly as typed, even when empty; no length or content check
                // happens here.
                presenter.createBroadcast(editText.getText().toString(), jsonStr);
            }
        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.createBroadcast) {
            // The success path runs only when handleResult returns true; otherwise this message is
            // ignored.
            if (handleResult(message)) {
                InfoResult result = (InfoResult) message.obj;
                // The response data is cast straight to String and used as the page address passed
                // to BroadcastActivity.
                String brUrl = (String) result.getData();
                StringBuffer sb = new StringBuffer();
                // Each place name is followed by 、 and the substring below drops the last one:
                // names A and B build A、B、, which becomes A、B. The selection needs at least one
                // entry, since an empty buffer makes substring(0, -1) throw.
                for (SelectXTInfo info : selectedList) {
                    sb.append(info.getPlaceName());
                    sb.append("、");
                }
                // With two places A and B this yields 本轮抽查了2个对象，分别是：A、B, the text used as the
                // share description.
                String desc = "本轮抽查了" + selectedList.size() + "个对象，分别是：" + sb.substring(0, sb.length() - 1);
                Intent intent = new Intent(this, BroadcastActivity.class);
                intent.putExtra("bcUrl", brUrl);
                intent.putExtra("desc", desc);
                startActivity(intent);
            }
        }
    }
}
