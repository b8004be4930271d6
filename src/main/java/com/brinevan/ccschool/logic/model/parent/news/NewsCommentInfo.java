/*
 * Carries one comment on a news item, an optional reply and the commenter's head icon, all as
 * strings, and makes the set parcelable so it can be passed between Android components.
 * writeToParcel writes the seven strings in declaration order, and the Parcel constructor, called
 * through CREATOR, reads them back in that order. Times are kept as raw strings and are not parsed
 * or validated here.
 */
package com.brinevan.ccschool.logic.model.parent.news;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsCommentInfo implements Parcelable {

    private String commentUser;
    private String commentContent;
    private String commentTime;
    /**
     * The reply fields are set independently of the comment fields; nothing here requires them to
     * be present, and a null value stays null after parceling.
     */
    private String replyUser;
    private String replyContent;
    private String replyTime;
    private String userHeadicon;

    public NewsCommentInfo() {
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCommentUser() {
        return commentUser;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyUser() {
        return replyUser;
    }

    public String getUserHeadicon() {
        return userHeadicon;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentUser(String commentUser) {
        this.commentUser = commentUser;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public void setUserHeadicon(String userHeadicon) {
        this.userHeadicon = userHeadicon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so absent reply fields survive the round trip
        // unchanged; this sequence is the layout the constructor below depends on.
        dest.writeString(this.commentUser);
        dest.writeString(this.commentContent);
        dest.writeString(this.commentTime);
        dest.writeString(this.replyUser);
        dest.writeString(this.replyContent);
        dest.writeString(this.replyTime);
        dest.writeString(this.userHeadicon);
    }

    /**
     * Seven readString calls in write order; the count and order must match writeToParcel, or
     * values land in the wrong fields.
     */
    protected NewsCommentInfo(Parcel in) {
        this.commentUser = in.readString();
        this.commentContent = in.readString();
        this.commentTime = in.readString();
        this.replyUser = in.readString();
        this.replyContent = in.readString();
        this.replyTime = in.readString();
        this.userHeadicon = in.readString();
    }

    public static final Parcelable.Creator<NewsCommentInfo> CREATOR = new Parcelable.Creator<NewsCommentInfo>() {
        @Override
        public NewsCommentInfo createFromParcel(Parcel source) {
            return new NewsCommentInfo(source);
        }

        @Override
        public NewsCommentInfo[] newArray(int size) {
            return new NewsCommentInfo[size];
        }
    };
}
