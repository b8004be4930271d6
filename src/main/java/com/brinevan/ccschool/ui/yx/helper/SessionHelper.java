/*
 * Static entry points into the NIM UI kit chat screens. One-to-one chats open as the kit builds
 * them. Group chats get a SessionCustomization built fresh on each call.
 */
package com.brinevan.ccschool.ui.yx.helper;

import android.content.Context;
import android.view.View;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.ui.teacher.chat.team.TeamManageActivity;
import com.brinevan.ccschool.ui.yx.helper.action.AckMessageAction;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

import java.util.ArrayList;

/**
 * Opens the IM chat screens. A group chat gets the read-receipt message action in its input panel
 * and a title-bar button that opens the group's management screen.
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId, getTeamCustomization(), null);
    }

    private static SessionCustomization getTeamCustomization() {
        SessionCustomization customization = new SessionCustomization();
        // The customization's lists are created here, so each call gets new ones.
        customization.actions = new ArrayList<>();
        customization.actions.add(new AckMessageAction());

        SessionCustomization.OptionsButton manageButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // sessionId here is the team id passed to startTeamSession, so the management
                // screen opens for the same group.
                TeamManageActivity.start(context, sessionId);
            }
        };
        // The button shows the group avatar drawable as its icon.
        manageButton.iconId = R.drawable.nim_avatar_group;
        customization.buttons = new ArrayList<>();
        customization.buttons.add(manageButton);
        return customization;
    }
}
