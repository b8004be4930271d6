// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): the answer to creating a team.
package com.netease.nimlib.sdk.team.model;

public interface CreateTeamResult {
    Team getTeam();
}
