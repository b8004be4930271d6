// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): a team (group chat).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

public interface Team {
    String getId();

    String getName();

    String getIcon();

    String getCreator();

    int getMemberCount();

    String getExtension();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
