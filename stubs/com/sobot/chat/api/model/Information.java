// Stand-in for Sobot (com.sobot.chat, customer service, not served): who is asking, handed to the
// chat; nothing reads it here.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    public void setAppkey(String appkey) {
    }

    public void setUid(String uid) {
    }

    public void setUname(String uname) {
    }

    public void setRealname(String realname) {
    }

    public void setTel(String tel) {
    }

    public void setFace(String face) {
    }

    public void setShowSatisfaction(boolean show) {
    }

    public void setCustomInfo(Map<String, String> customInfo) {
    }
}
