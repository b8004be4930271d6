// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): the attachment of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
