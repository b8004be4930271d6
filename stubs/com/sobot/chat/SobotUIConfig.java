// Stand-in for Sobot (com.sobot.chat, customer service, not served): the chat screen's colour
// setting.
package com.sobot.chat;

public class SobotUIConfig {
    public static int sobot_titleBgColor;
}
