/*
 * Holds one student's result in an online task (ids, times, scores and counts) plus the teacher's
 * comment, and passes it between Android components as a Parcelable. The result fields are only
 * read here; isReview, commentInfo and select can be changed. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because a Parcel
 * carries no field names. CREATOR is what the framework uses to rebuild single instances and
 * arrays.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A student's result in an online task and the teacher's comment on it.
 */
public class ThwOnlineStuInfo implements Parcelable {

    private String studentId;
    private String studentName;
    private String headKey;
    private String studentTaskId;
    private String examId;
    private String commitTime;
    private String useTime;
    private int score;
    private int totalScore;
    private int highScore;
    private int wrongQuesNums;
    private int weekKnowledgePointNums;
    private int isReview;
    private ThwOnlineCommentInfo commentInfo;
    /** A result starts selected: the batch comment opens with every student chosen. */
    private boolean select = true;

    /**
     * Declared explicitly because the Parcel constructor below would otherwise leave the class
     * without a no-argument constructor.
     */
    public ThwOnlineStuInfo() {
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getHeadKey() {
        return headKey;
    }

    public String getStudentTaskId() {
        return studentTaskId;
    }

    public String getExamId() {
        return examId;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public int getScore() {
        return score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getHighScore() {
        return highScore;
    }

    public int getWrongQuesNums() {
        return wrongQuesNums;
    }

    public int getWeekKnowledgePointNums() {
        return weekKnowledgePointNums;
    }

    public int isReview() {
        return isReview;
    }

    public void setReview(int isReview) {
        this.isReview = isReview;
    }

    public ThwOnlineCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(ThwOnlineCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.headKey);
        dest.writeString(this.studentTaskId);
        dest.writeString(this.examId);
        dest.writeString(this.commitTime);
        dest.writeString(this.useTime);
        dest.writeInt(this.score);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.highScore);
        dest.writeInt(this.wrongQuesNums);
        dest.writeInt(this.weekKnowledgePointNums);
        dest.writeInt(this.isReview);
        // The comment is written together with its class name so that readParcelable can rebuild
        // it; a null comment is written as null and read back as null.
        dest.writeParcelable(this.commentInfo, flags);
        // select travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A new field must be
     * added at the same position in both places, or every later value is read from the wrong slot.
     */
    protected ThwOnlineStuInfo(Parcel in) {
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.headKey = in.readString();
        this.studentTaskId = in.readString();
        this.examId = in.readString();
        this.commitTime = in.readString();
        this.useTime = in.readString();
        this.score = in.readInt();
        this.totalScore = in.readInt();
        this.highScore = in.readInt();
        this.wrongQuesNums = in.readInt();
        this.weekKnowledgePointNums = in.readInt();
        this.isReview = in.readInt();
        // The class loader of ThwOnlineCommentInfo is passed so that the nested Parcelable's class
        // can be found when it is rebuilt.
        this.commentInfo = in.readParcelable(ThwOnlineCommentInfo.class.getClassLoader());
        this.select = in.readByte() != 0;
    }

    public static final Creator<ThwOnlineStuInfo> CREATOR = new Creator<ThwOnlineStuInfo>() {
        @Override
        public ThwOnlineStuInfo createFromParcel(Parcel source) {
            return new ThwOnlineStuInfo(source);
        }

        @Override
        public ThwOnlineStuInfo[] newArray(int size) {
            return new ThwOnlineStuInfo[size];
        }
    };
}
