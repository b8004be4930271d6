/*
 * Holds the teacher's comment on an online result and can be passed as a Parcelable, with its
 * audio clips in a nested MediaInfo list. The outer object writes its five values and then the
 * clip list. Each clip writes its own three strings and is rebuilt through the MediaInfo CREATOR,
 * so the nested class must stay Parcelable for the outer one to round-trip.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's comment on a student's online result: grade, text and the recorded audio (at
 * most one clip is used).
 */
public class ThwOnlineCommentInfo implements Parcelable {

    private String id;
    private String commentLevel;
    private String mark;
    private String commentDate;
    /**
     * times is an int that is 0 when absent; nothing here ties it to the size of videos.
     */
    private int times;
    /**
     * Starts empty, but the parcel constructor replaces it, and a list written out as null is read
     * back as null.
     */
    private List<MediaInfo> videos = new ArrayList<>();

    public ThwOnlineCommentInfo() {
    }

    public String getId() {
        return id;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public String getMark() {
        return mark;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public int getTimes() {
        return times;
    }

    public List<MediaInfo> getVideos() {
        return videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.commentLevel);
        dest.writeString(this.mark);
        dest.writeString(this.commentDate);
        dest.writeInt(this.times);
        // The clip list goes last, after the five plain values, matching the read order in the
        // parcel constructor.
        dest.writeTypedList(this.videos);
    }

    protected ThwOnlineCommentInfo(Parcel in) {
        this.id = in.readString();
        this.commentLevel = in.readString();
        this.mark = in.readString();
        this.commentDate = in.readString();
        this.times = in.readInt();
        this.videos = in.createTypedArrayList(MediaInfo.CREATOR);
    }

    public static final Creator<ThwOnlineCommentInfo> CREATOR = new Creator<ThwOnlineCommentInfo>() {
        @Override
        public ThwOnlineCommentInfo createFromParcel(Parcel source) {
            return new ThwOnlineCommentInfo(source);
        }

        @Override
        public ThwOnlineCommentInfo[] newArray(int size) {
            return new ThwOnlineCommentInfo[size];
        }
    };

    /**
     * An audio clip of a comment: its file id on the server, its key (URL) and its length in
     * milliseconds.
     */
    public static class MediaInfo implements Parcelable {

        private String id;
        private String mediaKey;
        /**
         * resourceTime is a string, so any arithmetic on the length needs parsing, and a null
         * value round-trips as null.
         */
        private String resourceTime;

        public MediaInfo() {
        }

        public String getId() {
            return id;
        }

        public String getMediaKey() {
            return mediaKey;
        }

        public String getResourceTime() {
            return resourceTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The three strings are written in the order the MediaInfo parcel constructor reads
            // them.
            dest.writeString(this.id);
            dest.writeString(this.mediaKey);
            dest.writeString(this.resourceTime);
        }

        protected MediaInfo(Parcel in) {
            this.id = in.readString();
            this.mediaKey = in.readString();
            this.resourceTime = in.readString();
        }

        /**
         * The outer parcel constructor passes this to createTypedArrayList to rebuild each clip.
         */
        public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel source) {
                return new MediaInfo(source);
            }

            @Override
            public MediaInfo[] newArray(int size) {
                return new MediaInfo[size];
            }
        };
    }
}
