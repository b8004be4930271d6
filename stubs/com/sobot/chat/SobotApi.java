// Stand-in for Sobot (com.sobot.chat, customer service, not served): no chat service is reached, so
// no chat screen opens.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information information) {
    }
}
