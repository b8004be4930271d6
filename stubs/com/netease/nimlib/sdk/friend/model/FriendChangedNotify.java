// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): a friend list change.
package com.netease.nimlib.sdk.friend.model;

public class FriendChangedNotify {
}
