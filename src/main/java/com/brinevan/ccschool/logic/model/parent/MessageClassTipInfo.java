/*
 * Bundles a list of MessageTipInfo entries with a list of class id strings into one Parcelable.
 * Both lists start out empty rather than null, though the setters accept any list, including null.
 */
package com.brinevan.ccschool.logic.model.parent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MessageClassTipInfo implements Parcelable
{



    private List<MessageTipInfo>   items=new ArrayList<MessageTipInfo>();

    private List<String> classId=new ArrayList<String>();


    public static final Creator<MessageClassTipInfo> CREATOR = new Creator<MessageClassTipInfo>() {
        @Override
        public MessageClassTipInfo createFromParcel(Parcel in)
        {
            return new MessageClassTipInfo(in);
        }

        @Override
        public MessageClassTipInfo[] newArray(int size)
        {
            return new MessageClassTipInfo[size];
        }
    };


    public List<MessageTipInfo> getItems() {
        return items;
    }

    public void setItems(List<MessageTipInfo> items) {
        this.items = items;
    }

    public List<String> getClassId() {
        return classId;
    }

    public void setClassId(List<String> classId) {
        this.classId = classId;
    }

    public MessageClassTipInfo()
    {
    }



    protected MessageClassTipInfo(Parcel in)
    {
        // readList appends into the list it is given rather than creating one, so a fresh list is
        // assigned first. The class loader lets it locate MessageTipInfo when each element is read
        // back.
        items=new ArrayList<MessageTipInfo>();
        in.readList(this.items, MessageTipInfo.class.getClassLoader());
        // createStringArrayList returns a new list, or null if a null list was written. So classId
        // can become null after unparcelling even though it starts out empty.
        this.classId = in.createStringArrayList();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeList writes each element through writeValue, tagging it by type, which is why
        // readList needs a class loader. classId must be written second to match the reader.
        dest.writeList(this.items);
        dest.writeStringList(this.classId);
    }
}
