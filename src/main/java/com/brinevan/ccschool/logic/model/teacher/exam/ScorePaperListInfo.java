/*
 * Holds one score paper's title, numeric type, type name and code, set through plain accessors,
 * and can cross an Android Parcel. writeToParcel and the Parcel constructor share the order
 * paperTitle, paperType, paperTypeName, paperCode, so a change to one method must be made in the
 * other as well.
 */
package com.brinevan.ccschool.logic.model.teacher.exam;

import android.os.Parcel;
import android.os.Parcelable;

public class ScorePaperListInfo implements Parcelable
{
    private String paperTitle;
    /**
     * paperType and paperTypeName are stored separately, and nothing here keeps them in step.
     */
    private int paperType;
    private String paperTypeName;
    private String paperCode;


    public String getPaperCode()
    {
        return paperCode;
    }

    public String getPaperTitle()
    {
        return paperTitle;
    }

    public int getPaperType()
    {
        return paperType;
    }

    public String getPaperTypeName()
    {
        return paperTypeName;
    }

    public void setPaperCode(String paperCode)
    {
        this.paperCode = paperCode;
    }

    public void setPaperTitle(String paperTitle)
    {
        this.paperTitle = paperTitle;
    }

    public void setPaperType(int paperType)
    {
        this.paperType = paperType;
    }

    public void setPaperTypeName(String paperTypeName)
    {
        this.paperTypeName = paperTypeName;
    }

    public ScorePaperListInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.paperTitle);
        // This is the only int among the four values, and it sits second, so the reader must call
        // readInt at that point.
        dest.writeInt(this.paperType);
        dest.writeString(this.paperTypeName);
        dest.writeString(this.paperCode);
    }

    protected ScorePaperListInfo(Parcel in)
    {
        this.paperTitle = in.readString();
        this.paperType = in.readInt();
        this.paperTypeName = in.readString();
        this.paperCode = in.readString();
    }

    /**
     * Android finds this by the name CREATOR.
     */
    public static final Creator<ScorePaperListInfo> CREATOR = new Creator<ScorePaperListInfo>()
    {
        @Override
        public ScorePaperListInfo createFromParcel(Parcel source)
        {
            return new ScorePaperListInfo(source);
        }

        @Override
        public ScorePaperListInfo[] newArray(int size)
        {
            return new ScorePaperListInfo[size];
        }
    };
}
