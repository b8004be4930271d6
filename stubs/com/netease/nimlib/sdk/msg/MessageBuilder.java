// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): builds the messages the app sends.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    /**
     * Each builder here ignores its arguments and returns a blank message, while the SDK's
     * builders fill in the session, type and content.
     */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new IMMessage();
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file) {
        return new IMMessage();
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration,
                                               int width, int height, String md5) {
        return new IMMessage();
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file, long duration) {
        return new IMMessage();
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return new IMMessage();
    }
}
