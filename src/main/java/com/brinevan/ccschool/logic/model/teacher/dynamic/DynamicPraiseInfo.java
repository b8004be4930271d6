/*
 * Holds four string values, each set and read through plain accessors, and lets Android pass the
 * object between components as a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order (tuId, tuName, tuIdtype, tuHeadicon), because a Parcel holds values by
 * position, not by name.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicPraiseInfo implements Parcelable
{
    private String tuId;
    private String tuName;
    private String tuIdtype;
    private String tuHeadicon;


    public String getTuHeadicon()
    {
        return tuHeadicon;
    }

    public String getTuId()
    {
        return tuId;
    }

    public String getTuIdtype()
    {
        return tuIdtype;
    }

    public String getTuName()
    {
        return tuName;
    }

    public void setTuHeadicon(String tuHeadicon)
    {
        this.tuHeadicon = tuHeadicon;
    }

    public void setTuId(String tuId)
    {
        this.tuId = tuId;
    }

    public void setTuIdtype(String tuIdtype)
    {
        this.tuIdtype = tuIdtype;
    }

    public void setTuName(String tuName)
    {
        this.tuName = tuName;
    }

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public DynamicPraiseInfo()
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
        // Null strings are allowed here, and readString gives null back for them.
        dest.writeString(this.tuId);
        dest.writeString(this.tuName);
        dest.writeString(this.tuIdtype);
        dest.writeString(this.tuHeadicon);
    }

    protected DynamicPraiseInfo(Parcel in)
    {
        this.tuId = in.readString();
        this.tuName = in.readString();
        this.tuIdtype = in.readString();
        this.tuHeadicon = in.readString();
    }

    /**
     * Android locates this by its exact name CREATOR to rebuild instances, so it must stay public,
     * static and final.
     */
    public static final Creator<DynamicPraiseInfo> CREATOR = new Creator<DynamicPraiseInfo>()
    {
        @Override
        public DynamicPraiseInfo createFromParcel(Parcel source)
        {
            return new DynamicPraiseInfo(source);
        }

        @Override
        public DynamicPraiseInfo[] newArray(int size)
        {
            return new DynamicPraiseInfo[size];
        }
    };
}
