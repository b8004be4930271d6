/*
 * Holds one answer option of a choice item, with its content, ID, image link, index and
 * right-or-wrong flag all stored as strings, and parcels it. It does not extend BaseInfo, so its
 * Parcel data is just these five strings in a fixed order. ChoiceQuestionInfo carries a list of
 * these and reads them back through readList with this class's loader.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选项
 *
 */
public class OptionInfo implements Parcelable {

    /**
     * Kept as a String, unlike the int isRight of ChoiceQuestionInfo; this class does no
     * conversion between them.
     */
    private String isRight;
    private String optContent;
    private String optId;
    private String optImgUrl;
    private String optIndex;

    /**
     * Leaves all five strings null until the setters or the Parcel constructor fill them.
     */
    public OptionInfo() {
        super();
    }

    public String getIsRight() {
        return isRight;
    }

    public String getOptContent() {
        return optContent;
    }

    public String getOptId() {
        return optId;
    }

    public String getOptImgUrl() {
        return optImgUrl;
    }

    public String getOptIndex() {
        return optIndex;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public void setOptContent(String optContent) {
        this.optContent = optContent;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public void setOptImgUrl(String optImgUrl) {
        this.optImgUrl = optImgUrl;
    }

    public void setOptIndex(String optIndex) {
        this.optIndex = optIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings and no superclass data; the Parcel constructor reads them back in the
     * same order, and each null comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isRight);
        dest.writeString(this.optContent);
        dest.writeString(this.optId);
        dest.writeString(this.optImgUrl);
        dest.writeString(this.optIndex);
    }

    protected OptionInfo(Parcel in) {
        this.isRight = in.readString();
        this.optContent = in.readString();
        this.optId = in.readString();
        this.optImgUrl = in.readString();
        this.optIndex = in.readString();
    }

    /**
     * Used by the Parcel when readList in ChoiceQuestionInfo meets an OptionInfo entry, found
     * through the class loader passed there.
     */
    public static final Parcelable.Creator<OptionInfo> CREATOR = new Parcelable.Creator<OptionInfo>() {
                                                                   @Override
                                                                   public OptionInfo createFromParcel(Parcel source) {
                                                                       return new OptionInfo(source);
                                                                   }

                                                                   @Override
                                                                   public OptionInfo[] newArray(int size) {
                                                                       return new OptionInfo[size];
                                                                   }
                                                               };
}
