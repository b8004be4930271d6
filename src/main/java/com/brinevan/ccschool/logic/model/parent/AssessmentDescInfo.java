/*
 * Holds one numbered description line of an assessment and makes it a Parcelable, so Android can
 * pass it between components. writeToParcel and the Parcel constructor must handle the two strings
 * in the same order: descOrder first, then descInfo.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessmentDescInfo implements Parcelable
{
    // 评分描述编号
    private String descOrder;
    // 评分描述内容
    private String descInfo;

    public String getDescOrder()
    {
        return descOrder;
    }

    public void setDescOrder(String descOrder)
    {
        this.descOrder = descOrder;
    }

    public String getDescInfo()
    {
        return descInfo;
    }

    public void setDescInfo(String descInfo)
    {
        this.descInfo = descInfo;
    }

    /**
     * Parcel and Bundle use this to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<AssessmentDescInfo> CREATOR = new Creator<AssessmentDescInfo>() {
        @Override
        public AssessmentDescInfo createFromParcel(Parcel in)
        {
            return new AssessmentDescInfo(in);
        }

        @Override
        public AssessmentDescInfo[] newArray(int size)
        {
            return new AssessmentDescInfo[size];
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
        // This write order is the wire format. If either side were reordered, the two strings
        // would come back swapped.
        dest.writeString(this.descOrder);
        dest.writeString(this.descInfo);
    }

    public AssessmentDescInfo()
    {
    }

    protected AssessmentDescInfo(Parcel in)
    {
        this.descOrder = in.readString();
        this.descInfo = in.readString();
    }
}
