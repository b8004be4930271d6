/*
 * Carries a class-evaluation response made of two lists, CfgScoreInfo items and StudentEvaInfo
 * entries, and passes both through an Android Parcel. The two lists use different Parcel calls, so
 * each read must match its own write and keep its position.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体:课堂评价返回结构
 */

@SuppressWarnings("unused")
public class EvaluationInfo implements Parcelable {

    private List<CfgScoreInfo> cfgScoreInfoList = new ArrayList<>();

    private List<StudentEvaInfo> onlistStuInfoList = new ArrayList<>();

    public EvaluationInfo() {

    }

    public List<CfgScoreInfo> getCfgScoreInfoList() {
        return cfgScoreInfoList;
    }

    public void setCfgScoreInfoList(List<CfgScoreInfo> cfgScoreInfoList) {
        this.cfgScoreInfoList = cfgScoreInfoList;
    }

    public List<StudentEvaInfo> getOnlistStuInfoList() {
        return onlistStuInfoList;
    }

    public void setOnlistStuInfoList(List<StudentEvaInfo> onlistStuInfoList) {
        this.onlistStuInfoList = onlistStuInfoList;
    }

    protected EvaluationInfo(Parcel in) {
        // createTypedArrayList pairs with writeTypedList. No class names are stored, so
        // CfgScoreInfo.CREATOR rebuilds every element. This list is read first because it is
        // written first.
        cfgScoreInfoList = in.createTypedArrayList(CfgScoreInfo.CREATOR);
        onlistStuInfoList = new ArrayList<>();
        // readList pairs with writeList, which stores each element's class name. The
        // StudentEvaInfo class loader resolves those names.
        in.readList(onlistStuInfoList, StudentEvaInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cfgScoreInfoList);
        dest.writeList(onlistStuInfoList);
    }

    public static final Creator<EvaluationInfo> CREATOR = new Creator<EvaluationInfo>() {
        @Override
        public EvaluationInfo createFromParcel(Parcel in) {
            return new EvaluationInfo(in);
        }

        @Override
        public EvaluationInfo[] newArray(int size) {
            return new EvaluationInfo[size];
        }
    };
}
