// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// kit's entry point; with no IM server there are no teams and no team changes.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class NimUIKit {
    private static final TeamProvider TEAM_PROVIDER = new TeamProvider();
    private static final TeamChangedObservable TEAM_CHANGED = new TeamChangedObservable();

    public static void setAccount(String account) {
    }

    /** The kit's chat screen is not stood in: no chat opens. */
    public static void startP2PSession(Context context, String account) {
    }

    /** The kit's chat screen is not stood in: no chat opens. */
    public static void startTeamSession(Context context, String teamId, SessionCustomization customization,
                                        IMMessage anchor) {
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return TEAM_CHANGED;
    }

    public static class TeamProvider {
        /** No team is cached. */
        public Team getTeamById(String teamId) {
            return null;
        }

        /** A request to the IM server: it never completes. */
        public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        }
    }

    public static class TeamChangedObservable {
        public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        }

        public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer,
                                                          boolean register) {
        }
    }
}
