/*
 * Empty base class: its no-argument constructor, its Parcel constructor and writeToParcel all do
 * nothing. A subclass that parcels must therefore write and read every one of its own fields.
 */
package com.brinevan.ccschool.logic.model.parent.paper;

import android.os.Parcel;

/**
 * Common type of the question kinds of a paper (choice, fill, listening, reading, detail), so
 * that one list can hold them all. It keeps no state of its own: the subclasses write their
 * fields after calling writeToParcel here and read them back after super(in).
 */
public class BaseInfo {

    public BaseInfo() {
    }

    protected BaseInfo(Parcel in) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
