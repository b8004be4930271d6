/*
 * Holds a list of book items, a list of shopping entries and a count, and carries them across
 * Parcel boundaries. The lists are written first and the int last, and the constructor reads them
 * back in that order, using each list's own element CREATOR.
 */
package com.brinevan.ccschool.logic.model.parent.pay.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayBookInfo implements Parcelable {
    private List<PayBookListInfo> textBookList;
    private List<PayBookShoppingListInfo> textBookShoppingList;
    /**
     * Separate from the list sizes; nothing here keeps it in step with either list, so callers
     * must set it.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<PayBookListInfo> getTextBookList() {
        return textBookList;
    }

    public void setTextBookList(List<PayBookListInfo> textBookList) {
        this.textBookList = textBookList;
    }

    public List<PayBookShoppingListInfo> getTextBookShoppingList() {
        return textBookShoppingList;
    }

    public void setTextBookShoppingList(List<PayBookShoppingListInfo> textBookShoppingList) {
        this.textBookShoppingList = textBookShoppingList;
    }

    /**
     * Both lists start empty and non-null; num starts at 0.
     */
    public PayBookInfo() {
        textBookList = new ArrayList<>();
        textBookShoppingList = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.textBookList);
        dest.writeTypedList(this.textBookShoppingList);
        dest.writeInt(this.num);
    }

    protected PayBookInfo(Parcel in) {
        this.textBookList = in.createTypedArrayList(PayBookListInfo.CREATOR);
        // Uses PayBookShoppingListInfo.CREATOR for the second list; reading it with the first
        // list's CREATOR would misparse it because the element types differ.
        this.textBookShoppingList = in.createTypedArrayList(PayBookShoppingListInfo.CREATOR);
        this.num = in.readInt();
    }

    public static final Parcelable.Creator<PayBookInfo> CREATOR = new Parcelable.Creator<PayBookInfo>() {
        @Override
        public PayBookInfo createFromParcel(Parcel source) {
            return new PayBookInfo(source);
        }

        @Override
        public PayBookInfo[] newArray(int size) {
            return new PayBookInfo[size];
        }
    };
}
