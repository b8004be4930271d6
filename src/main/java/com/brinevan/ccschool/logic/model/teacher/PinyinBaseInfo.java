/*
 * Holds the index letter for alphabetic lists and parcels it as one string. The letter is the
 * first string in the Parcel, so a subclass that wrote it after its own fields would give each
 * field the wrong value on reading. setLetters stores any value, with no check that it is a single
 * letter or #.
 */
package com.brinevan.ccschool.logic.model.teacher;

import android.os.Parcel;

/**
 * Base of the items listed alphabetically by name (students, friends, books, teachers): holds the
 * index letter ("A".."Z" or "#") the lists group and scroll by. Subclasses that parcel it call
 * writeToParcel here first and super(in) first.
 */
public class PinyinBaseInfo {

    private String letters;

    public PinyinBaseInfo() {
    }

    protected PinyinBaseInfo(Parcel in) {
        this.letters = in.readString();
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.letters);
    }
}
