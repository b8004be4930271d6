/*
 * Holds the summary of one test paper, with its detail ID, name, score and time all stored as
 * strings, and passes it between Android components as a Parcel. It does not extend BaseInfo, so
 * writeToParcel and the Parcel constructor handle just these four strings, which must stay in the
 * same order in both.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 试卷
 *
 */
public class PaperInfo implements Parcelable {

    /**
     * The detail ID is kept as a string with no format check here.
     */
    private String testPaperDetailId;
    private String testPaperName;
    /**
     * Score and time are plain strings, so a caller must parse them before any numeric or time
     * arithmetic.
     */
    private String testScore;
    private String testTime;

    public PaperInfo() {
        super();
    }

    public String getTestPaperDetailId() {
        return testPaperDetailId;
    }

    public String getTestPaperName() {
        return testPaperName;
    }

    public String getTestScore() {
        return testScore;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestPaperDetailId(String testPaperDetailId) {
        this.testPaperDetailId = testPaperDetailId;
    }

    public void setTestPaperName(String testPaperName) {
        this.testPaperName = testPaperName;
    }

    public void setTestScore(String testScore) {
        this.testScore = testScore;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four writeString calls, each matched by a readString at the same position in the
     * constructor; nulls survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testPaperDetailId);
        dest.writeString(this.testPaperName);
        dest.writeString(this.testScore);
        dest.writeString(this.testTime);
    }

    protected PaperInfo(Parcel in) {
        this.testPaperDetailId = in.readString();
        this.testPaperName = in.readString();
        this.testScore = in.readString();
        this.testTime = in.readString();
    }

    /**
     * Android needs this public static field to rebuild PaperInfo from a Parcel, for example when
     * it is read back from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<PaperInfo> CREATOR = new Parcelable.Creator<PaperInfo>() {
                                                                  @Override
                                                                  public PaperInfo createFromParcel(Parcel source) {
                                                                      return new PaperInfo(source);
                                                                  }

                                                                  @Override
                                                                  public PaperInfo[] newArray(int size) {
                                                                      return new PaperInfo[size];
                                                                  }
                                                              };
}
