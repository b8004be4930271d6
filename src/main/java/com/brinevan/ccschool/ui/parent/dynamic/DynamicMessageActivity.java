/*
 * Loads the user's post notifications and lists them, opening the post detail screen when one is
 * tapped. onInitView builds the list and adapter before sending the request, so the adapter exists
 * when onMessage puts the reply into it. Leaving by the back arrow or back key always reports
 * RESULT_OK to the caller.
 */
package com.brinevan.ccschool.ui.parent.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicMessageInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicMessageActivity extends MyBasicActivty {
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private ParentRequester dynamicLogic;
    private DynamicMessageAdapter messageAdapter;
    private List<DynamicMessageInfo> messageList = new ArrayList<>();

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "消息", false);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dynamicLogic = createLogic(new ParentRequester(this));
        // The adapter must exist before the request goes out, because onMessage hands the reply
        // straight to it.
        initAdapter();
        dismissDialog();
        dynamicLogic.getDynamicMessageData();
    }

    public void finishWithResult() {
        // Always reports OK with no data, whether or not anything was opened.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getDynamicMessageData://动态数据消息
                InfoResult<DynamicMessageInfo> listInfoResult = (InfoResult<DynamicMessageInfo>) message.obj;
                // The whole list is replaced by the server's raw list, and the empty view shows
                // when it holds no items.
                messageList = listInfoResult.getRawListData();
                messageAdapter.setNewData(messageList);
                break;
        }
    }

    public void initAdapter() {
        messageAdapter = new DynamicMessageAdapter(R.layout.teacher_dynamic_message_item, messageList);
        // The layout-id form of setEmptyView inflates against the bound RecyclerView, so binding
        // has to come first.
        messageAdapter.bindToRecyclerView(recyclerView);
        messageAdapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(DynamicMessageActivity.this, DynamicDetailActivity.class);
                intent.putExtra("dynamicId", messageAdapter.getItem(i).getDynamicId());
                // The message's getIsonlyTxt value becomes the detail screen's fileType, where 2
                // opens files as videos; the detail is started without asking for a result, so its
                // changes are not reported back here.
                intent.putExtra("fileType", messageAdapter.getItem(i).getIsonlyTxt());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_dynamic_message);
    }
}
