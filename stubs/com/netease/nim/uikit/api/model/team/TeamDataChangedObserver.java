// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): told
// when teams change.
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamDataChangedObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
