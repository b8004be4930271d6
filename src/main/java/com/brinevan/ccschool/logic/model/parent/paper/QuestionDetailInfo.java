/*
 * Groups the items of one paper into four typed lists and parcels them as one object: XZ holds
 * choice items, TK fill items, YD ReadQuestionInfo items and TL listening items. writeToParcel
 * writes BaseInfo's part and then the four lists with writeTypedList. The Parcel constructor reads
 * them back in that same order, rebuilding each list through its element type's CREATOR. TL
 * elements carry their own XZ and TK lists, so the whole nested tree travels in a single Parcel.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目
 *
 */
public class QuestionDetailInfo extends BaseInfo implements Parcelable {

    // 题目
    private List<ChoiceQuestionInfo>  XZ         = new ArrayList<ChoiceQuestionInfo>();
    /**
     * The lists start empty so a default-built object never returns null from its getters, though
     * the setters may store null.
     */
    private List<FillQuestionInfo>    TK         = new ArrayList<FillQuestionInfo>();
    private List<ReadQuestionInfo>    YD         = new ArrayList<ReadQuestionInfo>();
    private List<ListenerQuestionInfo>TL         = new ArrayList<ListenerQuestionInfo>();

    public QuestionDetailInfo() {
        super();
    }

    /**
     * Getters return the stored lists themselves, not copies.
     */
    public List<FillQuestionInfo> getTK() {
        return TK;
    }

    public List<ListenerQuestionInfo> getTL() {
        return TL;
    }

    public List<ChoiceQuestionInfo> getXZ() {
        return XZ;
    }

    public List<ReadQuestionInfo> getYD() {
        return YD;
    }

    public void setTK(List<FillQuestionInfo> TK) {
        this.TK = TK;
    }

    public void setTL(List<ListenerQuestionInfo> TL) {
        this.TL = TL;
    }

    public void setXZ(List<ChoiceQuestionInfo> XZ) {
        this.XZ = XZ;
    }

    public void setYD(List<ReadQuestionInfo> YD) {
        this.YD = YD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four lists must stay in this order in both methods. A typed list holds no type name, so
     * a shifted read would parse one item type's data as another.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.XZ);
        dest.writeTypedList(this.TK);
        dest.writeTypedList(this.YD);
        dest.writeTypedList(this.TL);
    }

    protected QuestionDetailInfo(Parcel in) {
        super(in);
        // createTypedArrayList returns a new list each time, replacing the initializers' empty
        // lists; a list written as null reads back as null.
        this.XZ = in.createTypedArrayList(ChoiceQuestionInfo.CREATOR);
        this.TK = in.createTypedArrayList(FillQuestionInfo.CREATOR);
        this.YD = in.createTypedArrayList(ReadQuestionInfo.CREATOR);
        this.TL = in.createTypedArrayList(ListenerQuestionInfo.CREATOR);
    }

    /**
     * QuestionInfo reads this object through readParcelable, which finds this CREATOR through the
     * class loader it is given.
     */
    public static final Parcelable.Creator<QuestionDetailInfo> CREATOR = new Parcelable.Creator<QuestionDetailInfo>() {
                                                                           @Override
                                                                           public QuestionDetailInfo createFromParcel(Parcel source) {
                                                                               return new QuestionDetailInfo(source);
                                                                           }

                                                                           @Override
                                                                           public QuestionDetailInfo[] newArray(int size) {
                                                                               return new QuestionDetailInfo[size];
                                                                           }
                                                                       };
}
