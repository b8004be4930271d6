// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): an
// action of the chat input panel; no chat screen exists here, so none is ever given a container.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    /** The chat the action belongs to. */
    public static class Container {
        public Activity activity;
        public String account;
    }

    private transient Container container;

    /**
     * Icon and title are dropped here, while the kit keeps them for the action's button.
     */
    protected BaseAction(int iconResId, int titleId) {
    }

    public Container getContainer() {
        return container;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sending goes to the IM server, which is not reached. */
    protected void sendMessage(IMMessage message) {
    }

    protected int makeRequestCode(int requestCode) {
        return requestCode;
    }
}
