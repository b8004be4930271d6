// Stand-in for Tencent XG push (com.tencent.android.tpush, push service, not served): a pass-through
// text message (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
