// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): how IM notifications are shown (the app only keeps one).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
