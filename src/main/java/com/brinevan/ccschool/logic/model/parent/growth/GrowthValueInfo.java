/*
 * Parcelable snapshot of the student's growth page, holding nested medals and bubbles and two
 * lists of raw rows. writeToParcel writes the scalar fields, then each typed list through the
 * element class's own writeToParcel, then the raw rows as generic values. The protected
 * constructor reads every item back in the same order, so the two methods must always change
 * together.
 */
package com.brinevan.ccschool.logic.model.parent.growth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The student's growth value: score, level and the score to the next one, medals, bubbles to
 * collect, and the rules (levels and score items) shown on the strategy page.
 */
public class GrowthValueInfo implements Parcelable {

    private int totalScore;
    private int nextLevelScore;
    private String nextLevelName;
    private int isFullLevel;
    private String imgIcon;
    private String txtIcon;
    private int totalUnReceiveCnt;
    private int totalMedalCnt;
    /**
     * This list starts empty, but the Parcel constructor replaces it with what
     * createTypedArrayList returns. That is null when a null list was written, so the empty
     * default does not survive parcelling in that case.
     */
    private List<GrowthMedalInfo> medalList = new ArrayList<>();
    private List<GrowthBubbleInfo> unReceiveList = new ArrayList<>();
    private int levelCnt;
    private int subLevelCnt;
    private String tips;
    private List<Map<String, Object>> levelList = new ArrayList<>(); // rows as the server sends them: no caller reads them yet
    private List<Map<String, Object>> scoreList = new ArrayList<>(); // rows as the server sends them: no caller reads them yet

    public GrowthValueInfo() {
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getNextLevelScore() {
        return nextLevelScore;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public int isFullLevel() {
        return isFullLevel;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public String getTxtIcon() {
        return txtIcon;
    }

    public int getTotalUnReceiveCnt() {
        return totalUnReceiveCnt;
    }

    public int getTotalMedalCnt() {
        return totalMedalCnt;
    }

    public List<GrowthMedalInfo> getMedalList() {
        return medalList;
    }

    public List<GrowthBubbleInfo> getUnReceiveList() {
        return unReceiveList;
    }

    public int getLevelCnt() {
        return levelCnt;
    }

    public int getSubLevelCnt() {
        return subLevelCnt;
    }

    public String getTips() {
        return tips;
    }

    public List<Map<String, Object>> getLevelList() {
        return levelList;
    }

    public List<Map<String, Object>> getScoreList() {
        return scoreList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalScore);
        dest.writeInt(this.nextLevelScore);
        dest.writeString(this.nextLevelName);
        dest.writeInt(this.isFullLevel);
        dest.writeString(this.imgIcon);
        dest.writeString(this.txtIcon);
        dest.writeInt(this.totalUnReceiveCnt);
        dest.writeInt(this.totalMedalCnt);
        // writeTypedList writes the size and then each medal through
        // GrowthMedalInfo.writeToParcel. For two medals that is the count 2, followed by the five
        // fields of each medal. A null list is written as -1 and comes back as null.
        dest.writeTypedList(this.medalList);
        dest.writeTypedList(this.unReceiveList);
        dest.writeInt(this.levelCnt);
        dest.writeInt(this.subLevelCnt);
        dest.writeString(this.tips);
        // writeValue tags the list and then writes each row map the same way. Every value inside a
        // row must be a type that Parcel can write, or writeValue throws at runtime.
        dest.writeValue(this.levelList);
        dest.writeValue(this.scoreList);
    }

    protected GrowthValueInfo(Parcel in) {
        this.totalScore = in.readInt();
        this.nextLevelScore = in.readInt();
        this.nextLevelName = in.readString();
        this.isFullLevel = in.readInt();
        this.imgIcon = in.readString();
        this.txtIcon = in.readString();
        this.totalUnReceiveCnt = in.readInt();
        this.totalMedalCnt = in.readInt();
        // Each list is rebuilt with the CREATOR of its element type, in the order it was written.
        // Swapping these two lines would read medal data as bubbles.
        this.medalList = in.createTypedArrayList(GrowthMedalInfo.CREATOR);
        this.unReceiveList = in.createTypedArrayList(GrowthBubbleInfo.CREATOR);
        this.levelCnt = in.readInt();
        this.subLevelCnt = in.readInt();
        this.tips = in.readString();
        // readValue returns a plain Object, so this cast to a list of maps is unchecked. This
        // class's loader is passed so that Parcel can resolve the class of any value it reads.
        this.levelList = (List<Map<String, Object>>) in.readValue(getClass().getClassLoader());
        this.scoreList = (List<Map<String, Object>>) in.readValue(getClass().getClassLoader());
    }

    public static final Creator<GrowthValueInfo> CREATOR = new Creator<GrowthValueInfo>() {
        @Override
        public GrowthValueInfo createFromParcel(Parcel source) {
            return new GrowthValueInfo(source);
        }

        @Override
        public GrowthValueInfo[] newArray(int size) {
            return new GrowthValueInfo[size];
        }
    };
}
