// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// kit's entry point; with no IM server a team is known by its id only, and nothing changes.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class NimUIKit {
    private static final TeamProvider TEAM_PROVIDER = new TeamProvider();
    private static final TeamChangedObservable TEAM_CHANGED = new TeamChangedObservable();

    /**
     * Does nothing; the real kit keeps the account as the current user of its screens.
     */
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
        /**
         * The cache knows a team (the one a chat screen was opened for) by its id only: no name,
         * icon, creator, extension or members, and messages not muted.
         */
        public Team getTeamById(String teamId) {
            return new Team() {
                @Override
                public String getId() {
                    return teamId;
                }

                @Override
                public String getName() {
                    return "";
                }

                @Override
                public String getIcon() {
                    return "";
                }

                @Override
                public String getCreator() {
                    return "";
                }

                @Override
                public int getMemberCount() {
                    return 0;
                }

                @Override
                public String getExtension() {
                    return "";
                }

                @Override
                public TeamMessageNotifyTypeEnum getMessageNotifyType() {
                    return TeamMessageNotifyTypeEnum.All;
                }
            };
        }

        /** A request to the IM server: it never completes. */
        public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        }
    }

    public static class TeamChangedObservable {
        /**
         * Observers are neither added nor removed, so none is ever called; the real observable
         * adds or removes them as register says and tells them of team changes.
         */
        public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        }

        /**
         * The same holds for member changes: the observer is dropped.
         */
        public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer,
                                                          boolean register) {
        }
    }
}
