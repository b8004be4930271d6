/*
 * Builds the team's fields and asks the IM SDK's TeamService to create the team with the given
 * accounts as members. The outcome arrives later in a callback: a toast and the new team's session
 * on success, a toast on failure. Nothing is returned to the caller, so the outcome is seen only
 * through the toast and the opened chat.
 */
package com.brinevan.ccschool.ui.yx.tool;

import android.content.Context;

import com.brinevan.ccschool.ui.yx.helper.SessionHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates a group chat on the IM server.
 */
public class TeamCreateHelper {

    /**
     * Creates an advanced team named groupName with the given members. The class id is kept as the
     * team's extension (the group management screen reads the class from it); once created, the
     * team's chat opens.
     */
    public static void createAdvancedTeam(final Context context, ArrayList<String> accounts, String groupName,
                                          String classId) {
        // Only the name and the extension are set here; no other team field is given.
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, groupName);
        fields.put(TeamFieldEnum.Extension, classId);
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", accounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        // The callback keeps the context until the server answers, then uses it
                        // for the toast and to start the session.
                        ToastHelper.showToast(context, "创建群成功");
                        SessionHelper.startTeamSession(context, result.getTeam().getId());
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastHelper.showToast(context, "创建群失败，错误码：" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(context, "创建群失败");
                    }
                });
    }
}
