// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): messages and recent contacts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    int getTotalUnreadCount();

    List<RecentContact> queryRecentContactsBlock();

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);
}
