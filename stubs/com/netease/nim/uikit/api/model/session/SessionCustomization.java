// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): what an
// app adds to a chat screen: its input-panel actions and its title-bar buttons.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;

    public ArrayList<OptionsButton> buttons;

    /** A title-bar button of the chat screen. */
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
