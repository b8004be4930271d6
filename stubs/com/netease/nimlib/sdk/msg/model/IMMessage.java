// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): one chat message.
package com.netease.nimlib.sdk.msg.model;

import java.util.Map;

public class IMMessage {
    /**
     * The content is dropped here, while the SDK's message keeps it.
     */
    public void setContent(String content) {
    }

    public void setConfig(CustomMessageConfig config) {
    }

    /** Asks for read receipts. */
    public void setMsgAck() {
    }

    /** The sender's extra fields; none here. */
    public Map<String, Object> getRemoteExtension() {
        return null;
    }
}
