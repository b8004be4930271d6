/*
 * Gathers a parent's account overview as a Parcelable: current and total week numbers, the highest
 * class and its id, the student balance and next payment date, plus a list of SchoolInfo entries.
 * All scalar values stay as Strings, and nothing here parses or checks them. Six strings are
 * written first, then the school list, and the Parcel constructor reads them back in that
 * sequence.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.SchoolInfo;

import java.util.List;

public class MyMessageInfo implements Parcelable
{
    // 本期第几周
    private String currentWeeknum;
    // 总共几周
    private String totalWeeknum;
    // 最高班级
    private String highestClasslevel;
    // 最高班级编号
    private String highestClassId;
    // 学生余额
    private String stuBalance;
    // 下次续费时间
    private String nextPayDate;
    // 学校列表
    private List<SchoolInfo> schoolInfoList;


    public String getCurrentWeeknum()
    {
        return currentWeeknum;
    }

    public void setCurrentWeeknum(String currentWeeknum)
    {
        this.currentWeeknum = currentWeeknum;
    }

    public String getTotalWeeknum()
    {
        return totalWeeknum;
    }

    public void setTotalWeeknum(String totalWeeknum)
    {
        this.totalWeeknum = totalWeeknum;
    }

    public String getHighestClasslevel()
    {
        return highestClasslevel;
    }

    public void setHighestClasslevel(String highestClasslevel)
    {
        this.highestClasslevel = highestClasslevel;
    }

    public String getHighestClassId()
    {
        return highestClassId;
    }

    public void setHighestClassId(String highestClassId)
    {
        this.highestClassId = highestClassId;
    }

    public String getStuBalance()
    {
        return stuBalance;
    }

    public void setStuBalance(String stuBalance)
    {
        this.stuBalance = stuBalance;
    }

    public String getNextPayDate()
    {
        return nextPayDate;
    }

    public void setNextPayDate(String nextPayDate)
    {
        this.nextPayDate = nextPayDate;
    }

    public List<SchoolInfo> getSchoolInfoList()
    {
        return schoolInfoList;
    }

    public void setSchoolInfoList(List<SchoolInfo> schoolInfoList)
    {
        this.schoolInfoList = schoolInfoList;
    }

    /**
     * createFromParcel delegates to the protected constructor below. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<MyMessageInfo> CREATOR = new Creator<MyMessageInfo>() {
        @Override
        public MyMessageInfo createFromParcel(Parcel in)
        {
            return new MyMessageInfo(in);
        }

        @Override
        public MyMessageInfo[] newArray(int size)
        {
            return new MyMessageInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The six strings go first, in declaration order. Each is read back by a readString at the
        // same position.
        dest.writeString(this.currentWeeknum);
        dest.writeString(this.totalWeeknum);
        dest.writeString(this.highestClasslevel);
        dest.writeString(this.highestClassId);
        dest.writeString(this.stuBalance);
        dest.writeString(this.nextPayDate);
        // The list is written as a count and then each SchoolInfo through its own writeToParcel. A
        // null list is recorded as count -1.
        dest.writeTypedList(this.schoolInfoList);
    }

    public MyMessageInfo()
    {
    }

    protected MyMessageInfo(Parcel in)
    {
        // Read order must match writeToParcel. Because the list is last, a new string field
        // belongs either before it on both sides or after it on both sides.
        this.currentWeeknum = in.readString();
        this.totalWeeknum = in.readString();
        this.highestClasslevel = in.readString();
        this.highestClassId = in.readString();
        this.stuBalance = in.readString();
        this.nextPayDate = in.readString();
        // createTypedArrayList rebuilds each element with SchoolInfo.CREATOR, so SchoolInfo
        // controls the element format. A null list written above comes back as null, not empty.
        this.schoolInfoList = in.createTypedArrayList(SchoolInfo.CREATOR);
    }
}
