/*
 * Holds one board message as five strings (author id, name, time, text and icon), with getters
 * only and no Parcel support.
 */
package com.brinevan.ccschool.logic.model.comment;

/**
 * A message left on a class message board.
 */
public class MessageBoardInfo {

    private String msgCreateUserID;
    private String msgCreateName;
    /**
     * The time is a String, so sorting by it compares text, not time values.
     */
    private String msgCreateTime;
    private String msgContent;
    private String msgUserIcon;

    public String getMsgCreateUserID() {
        return msgCreateUserID;
    }

    public String getMsgCreateName() {
        return msgCreateName;
    }

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgUserIcon() {
        return msgUserIcon;
    }
}
