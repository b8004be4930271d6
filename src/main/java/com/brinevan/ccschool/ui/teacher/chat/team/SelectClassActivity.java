/*
 * Lists the teacher's classes and opens member selection for the tapped one, then passes the
 * chosen group back to its own caller. onInitView sets up the list and requests the address list,
 * and onMessage sorts the reply and shows it. A tapped class with no students only shows a
 * message; otherwise CreatTeamActivity starts with the class name, id and list position. A
 * successful result from it is forwarded unchanged and this screen closes.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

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
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.ui.teacher.chat.adapter.ChatGroupAdapter;
import com.brinevan.ccschool.ui.yx.model.ChatGroupInfo;
import com.brinevan.ccschool.ui.yx.tool.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectClassActivity extends MyBasicActivty {

    @BindView(R.id.rv)
    private RecyclerView classList;

    private VideoUploadPresenter presenter;

    private List<ChatGroupInfo> classes = new ArrayList<>();

    private ChatGroupAdapter classAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);

        if (message.what == R.id.getNetEaseAddressList) {
            if (this.handleResult(message)) {
                InfoResult<?> info = (InfoResult<?>) message.obj;

                classes = (List<ChatGroupInfo>) info.getRawListData();

                // CreatTeamActivity sorts its own copy with the same call, so the position passed
                // below picks the same class there.
                DataUtil.sortByTeacher(classes);

                classAdapter.setNewData(classes);
            }
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "选择班级", false);
        setLeftButtonText(R.string.cancel);

        presenter = this.createLogic(new VideoUploadPresenter(this));

        classList.setLayoutManager(new LinearLayoutManager(this));
        classAdapter = new ChatGroupAdapter (R.layout.fragment_address_book_first_item, classes);

        classList.setAdapter(classAdapter);

        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A class with an empty friend list cannot form a group, so no screen is opened.
                if (classAdapter.getItem(position).getChatFriendInfos().size() == 0) {
                    showMessage("该班级没有学生，无法创建群组！");
                } else {
                    Intent intent = new Intent(SelectClassActivity.this, CreatTeamActivity.class);
                    intent.putExtra("className", classAdapter.getItem(position).getGroupName());
                    intent.putExtra("position", position);
                    intent.putExtra("classId", classAdapter.getItem(position).getGroupId());
                    // Request code 10001 is matched again in onActivityResult.
                    startActivityForResult(intent, 10001);
                }
            }
        });

        dismissDialog();

        presenter.getNetEaseAddressList(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from member selection leaves this list open for another pick.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 10001) {
            // The member selection Intent is passed up as is, so the caller reads groupName,
            // classId and accounts from it.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_class);
    }
}
