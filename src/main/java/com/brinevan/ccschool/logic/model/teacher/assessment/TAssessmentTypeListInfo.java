/*
 * Describes one evaluation type as an integer code, a display name and an integer evaluated flag,
 * and parcels it between Android components; writing and reading share the order int, string, int.
 */
package com.brinevan.ccschool.logic.model.teacher.assessment;

import android.os.Parcel;
import android.os.Parcelable;

public class TAssessmentTypeListInfo implements Parcelable {
    private int evalType;
    private String evalTypeName;
    /**
     * Kept as an int rather than a boolean; it holds whatever the setter or parcel supplies, with
     * no range check here.
     */
    private int hasEvaluated;

    public TAssessmentTypeListInfo() {
    }

    public int getEvalType() {
        return evalType;
    }

    public String getEvalTypeName() {
        return evalTypeName;
    }

    public int getHasEvaluated() {
        return hasEvaluated;
    }

    public void setEvalType(int evalType) {
        this.evalType = evalType;
    }

    public void setEvalTypeName(String evalTypeName) {
        this.evalTypeName = evalTypeName;
    }

    public void setHasEvaluated(int hasEvaluated) {
        this.hasEvaluated = hasEvaluated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.evalType);
        dest.writeString(this.evalTypeName);
        dest.writeInt(this.hasEvaluated);
    }

    /**
     * Reads back in writeToParcel's order; swapping the two ints on one side alone would not fail
     * but would exchange evalType and hasEvaluated.
     */
    protected TAssessmentTypeListInfo(Parcel in) {
        this.evalType = in.readInt();
        this.evalTypeName = in.readString();
        this.hasEvaluated = in.readInt();
    }

    public static final Creator<TAssessmentTypeListInfo> CREATOR = new Creator<TAssessmentTypeListInfo>() {
        @Override
        public TAssessmentTypeListInfo createFromParcel(Parcel source) {
            return new TAssessmentTypeListInfo(source);
        }

        @Override
        public TAssessmentTypeListInfo[] newArray(int size) {
            return new TAssessmentTypeListInfo[size];
        }
    };
}
