/*
 * Parent-side screen that only hosts the shared chat fragment. The layout is set in onCreate, and
 * onInitView puts one fragment into its content container.
 */
package com.brinevan.ccschool.ui.parent.menu.chat;

import android.os.Bundle;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.teacher.chat.ChatFragment;

/**
 * Parent chats: hosts the chat page (recent chats and address book), which for a parent shows its
 * own back icon and closes this screen with RESULT_OK.
 */
public class ChatActivity extends MyBasicActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_chat);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // After a recreation, the fragment manager restores the earlier fragment into this
        // container, so a new one is added only on a first start. Without this check, two chat
        // pages would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.content_view) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_view, new ChatFragment()).commit();
        }
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }
}
