/*
 * Carries an attendance summary: attending and absent counts as strings and a list of
 * CallTheRollStuInfo for each group, parcelled so it can pass between Android components. Writing
 * and reading follow the same order: the two counts, then the attending list, then the absent
 * list. Both lists are rebuilt through CallTheRollStuInfo.CREATOR.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.teacher.call.CallTheRollStuInfo;

import java.util.ArrayList;
import java.util.List;

public class TCheckingInfo implements Parcelable {
    /**
     * The counts are stored as strings and are not derived from the list sizes; nothing here keeps
     * them in step with the lists.
     */
    private String attendstuNum;
    private String absentstuNum;
    /**
     * Starts as an empty list so a newly constructed object returns a non-null list, though a
     * setter or a parcel holding a null list can still make it null.
     */
    private List<CallTheRollStuInfo> attendstuInfoList = new ArrayList<>();//到课学生列表
    private List<CallTheRollStuInfo> absentstuInfoList = new ArrayList<>();//请假学生列表

    public TCheckingInfo() {
    }


    public List<CallTheRollStuInfo> getAbsentstuInfoList() {
        return absentstuInfoList;
    }

    public String getAbsentstuNum() {
        return absentstuNum;
    }

    public List<CallTheRollStuInfo> getAttendstuInfoList() {
        return attendstuInfoList;
    }

    public String getAttendstuNum() {
        return attendstuNum;
    }

    public void setAbsentstuInfoList(List<CallTheRollStuInfo> absentstuInfoList) {
        this.absentstuInfoList = absentstuInfoList;
    }

    public void setAbsentstuNum(String absentstuNum) {
        this.absentstuNum = absentstuNum;
    }

    public void setAttendstuInfoList(List<CallTheRollStuInfo> attendstuInfoList) {
        this.attendstuInfoList = attendstuInfoList;
    }

    public void setAttendstuNum(String attendstuNum) {
        this.attendstuNum = attendstuNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attendstuNum);
        dest.writeString(this.absentstuNum);
        dest.writeTypedList(this.attendstuInfoList);
        dest.writeTypedList(this.absentstuInfoList);
    }

    protected TCheckingInfo(Parcel in) {
        this.attendstuNum = in.readString();
        this.absentstuNum = in.readString();
        // Each list is a new ArrayList built from the parcel, so changes to the sender's list do
        // not reach this copy.
        this.attendstuInfoList = in.createTypedArrayList(CallTheRollStuInfo.CREATOR);
        this.absentstuInfoList = in.createTypedArrayList(CallTheRollStuInfo.CREATOR);
    }

    public static final Creator<TCheckingInfo> CREATOR = new Creator<TCheckingInfo>() {
        @Override
        public TCheckingInfo createFromParcel(Parcel source) {
            return new TCheckingInfo(source);
        }

        @Override
        public TCheckingInfo[] newArray(int size) {
            return new TCheckingInfo[size];
        }
    };
}
