// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): a member of a team.
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
    String getAccount();
}
