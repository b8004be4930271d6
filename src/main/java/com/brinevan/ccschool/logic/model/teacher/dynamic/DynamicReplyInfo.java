/*
 * Holds one reply entry as eight strings and five ints, exposed through plain getters and setters,
 * and packs them into an Android Parcel so the entry can be handed between components. The Parcel
 * stores values by position only, so writeToParcel and the Parcel constructor share one fixed
 * order of thirteen fields. The fields with an Au and a Bu infix form two parallel groups of id,
 * name and id type, and a head icon is stored only for the Au group.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicReplyInfo implements Parcelable
{
    private int cminfoType;
    private String cminfoId;
    private String cminfoDtimeTxt;
    private String cmAuid;
    private String cmAuname;
    private int cmAuIdtype;
    private String cmAuheadicon ;
    private String cmBuid;
    private String cmBuname;
    private int cmBuIdtype;
    private String cmContent;
    /**
     * Kept as an int rather than a boolean, so any value, not just 0 or 1, is carried through the
     * Parcel unchanged; isAllowDel is kept the same way.
     */
    private int isAllowDel;
    private int isAllowReply;


    public int getCmAuIdtype()
    {
        return cmAuIdtype;
    }

    public String getCmAuheadicon()
    {
        return cmAuheadicon;
    }

    public String getCmAuid()
    {
        return cmAuid;
    }

    public String getCmAuname()
    {
        return cmAuname;
    }

    public int getCmBuIdtype()
    {
        return cmBuIdtype;
    }

    public String getCmBuid()
    {
        return cmBuid;
    }

    public String getCmBuname()
    {
        return cmBuname;
    }

    public String getCmContent()
    {
        return cmContent;
    }

    public String getCminfoDtimeTxt()
    {
        return cminfoDtimeTxt;
    }

    public String getCminfoId()
    {
        return cminfoId;
    }

    public int getCminfoType()
    {
        return cminfoType;
    }

    public int getIsAllowDel()
    {
        return isAllowDel;
    }

    public int getIsAllowReply()
    {
        return isAllowReply;
    }

    public void setCmAuIdtype(int cmAuIdtype)
    {
        this.cmAuIdtype = cmAuIdtype;
    }

    public void setCmAuheadicon(String cmAuheadicon)
    {
        this.cmAuheadicon = cmAuheadicon;
    }

    public void setCmAuid(String cmAuid)
    {
        this.cmAuid = cmAuid;
    }

    public void setCmAuname(String cmAuname)
    {
        this.cmAuname = cmAuname;
    }

    public void setCmBuIdtype(int cmBuIdtype)
    {
        this.cmBuIdtype = cmBuIdtype;
    }

    public void setCmBuid(String cmBuid)
    {
        this.cmBuid = cmBuid;
    }

    public void setCmBuname(String cmBuname)
    {
        this.cmBuname = cmBuname;
    }

    public void setCmContent(String cmContent)
    {
        this.cmContent = cmContent;
    }

    public void setCminfoDtimeTxt(String cminfoDtimeTxt)
    {
        this.cminfoDtimeTxt = cminfoDtimeTxt;
    }

    public void setCminfoId(String cminfoId)
    {
        this.cminfoId = cminfoId;
    }

    public void setCminfoType(int cminfoType)
    {
        this.cminfoType = cminfoType;
    }

    public void setIsAllowDel(int isAllowDel)
    {
        this.isAllowDel = isAllowDel;
    }

    public void setIsAllowReply(int isAllowReply)
    {
        this.isAllowReply = isAllowReply;
    }

    /**
     * Leaves the strings null and the ints 0 until the setters run.
     */
    public DynamicReplyInfo()
    {

    }

    @Override
    public int describeContents()
    {
        // Zero means the object holds no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Ints and strings are interleaved. For example, cmAuIdtype is written as the sixth value,
        // between cmAuname and cmAuheadicon, so the constructor must read an int at that same
        // sixth position or every later field shifts.
        dest.writeInt(this.cminfoType);
        dest.writeString(this.cminfoId);
        dest.writeString(this.cminfoDtimeTxt);
        dest.writeString(this.cmAuid);
        dest.writeString(this.cmAuname);
        dest.writeInt(this.cmAuIdtype);
        dest.writeString(this.cmAuheadicon);
        dest.writeString(this.cmBuid);
        dest.writeString(this.cmBuname);
        dest.writeInt(this.cmBuIdtype);
        dest.writeString(this.cmContent);
        dest.writeInt(this.isAllowDel);
        dest.writeInt(this.isAllowReply);
    }

    protected DynamicReplyInfo(Parcel in)
    {
        // Mirrors writeToParcel step by step, so adding a field means adding it at the same
        // position in both methods.
        this.cminfoType = in.readInt();
        this.cminfoId = in.readString();
        this.cminfoDtimeTxt = in.readString();
        this.cmAuid = in.readString();
        this.cmAuname = in.readString();
        this.cmAuIdtype = in.readInt();
        this.cmAuheadicon = in.readString();
        this.cmBuid = in.readString();
        this.cmBuname = in.readString();
        this.cmBuIdtype = in.readInt();
        this.cmContent = in.readString();
        this.isAllowDel = in.readInt();
        this.isAllowReply = in.readInt();
    }

    /**
     * Android finds this by the name CREATOR; newArray only allocates an array of nulls for the
     * framework to fill.
     */
    public static final Creator<DynamicReplyInfo> CREATOR = new Creator<DynamicReplyInfo>()
    {
        @Override
        public DynamicReplyInfo createFromParcel(Parcel source)
        {
            return new DynamicReplyInfo(source);
        }

        @Override
        public DynamicReplyInfo[] newArray(int size)
        {
            return new DynamicReplyInfo[size];
        }
    };
}
