/*
 * Holds one publishable task of a unit: its id, its name, an int question flag and a changeable
 * select mark, and passes it between Android components as a Parcelable. Unlike ThwOnlineStuInfo,
 * select starts false here, so a list of these opens with nothing chosen.
 */
package com.brinevan.ccschool.logic.model.teacher.homework.online;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task of a unit the teacher can publish online.
 */
public class ThwOnlineTaskListInfo implements Parcelable {

    private String taskId;
    private String taskName;
    private int isHaveQuestion;
    private boolean select;

    public ThwOnlineTaskListInfo() {
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int isHaveQuestion() {
        return isHaveQuestion;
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
        dest.writeString(this.taskId);
        dest.writeString(this.taskName);
        dest.writeInt(this.isHaveQuestion);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read taskId, taskName, isHaveQuestion and select in the order writeToParcel wrote them;
     * select comes back true for any non-zero byte.
     */
    protected ThwOnlineTaskListInfo(Parcel in) {
        this.taskId = in.readString();
        this.taskName = in.readString();
        this.isHaveQuestion = in.readInt();
        this.select = in.readByte() != 0;
    }

    public static final Creator<ThwOnlineTaskListInfo> CREATOR = new Creator<ThwOnlineTaskListInfo>() {
        @Override
        public ThwOnlineTaskListInfo createFromParcel(Parcel source) {
            return new ThwOnlineTaskListInfo(source);
        }

        @Override
        public ThwOnlineTaskListInfo[] newArray(int size) {
            return new ThwOnlineTaskListInfo[size];
        }
    };
}
