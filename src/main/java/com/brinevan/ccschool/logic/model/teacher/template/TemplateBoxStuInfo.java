/*
 * Holds a student's name and id together with that student's parents, each parent a nested
 * ParentInfo with a name and phone number. All of it is Parcelable, so the tree can be carried
 * inside TemplateBoxInfo's telList. The outer class writes the name, the id and then the parent
 * list with the generic writeList. Its constructor reads them back with readList into a fresh
 * ArrayList, using ParentInfo's class loader. ParentInfo writes its phone before its name and
 * reads in the same order.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板盒子学生信息
 */
public class TemplateBoxStuInfo implements Parcelable {

    // 学生姓名
    private String stuName;
    // 学生id
    private String stuId;

    // 家长列表
    private List<ParentInfo> parentsTel = new ArrayList<>();

    public TemplateBoxStuInfo() {

    }

    /**
     * Returns the live list of parents; it starts empty on a new object.
     */
    public List<ParentInfo> getParentsTel() {
        return parentsTel;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setParentsTel(List<ParentInfo> parentsTel) {
        this.parentsTel = parentsTel;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stuName);
        dest.writeString(this.stuId);
        // writeList stores each element through Parcel's generic value writing, which records the
        // element's class name along with its data. That is why the reader must be given a class
        // loader that can find ParentInfo.
        dest.writeList(this.parentsTel);
    }

    protected TemplateBoxStuInfo(Parcel in) {
        this.stuName = in.readString();
        this.stuId = in.readString();
        this.parentsTel = new ArrayList<ParentInfo>();
        // readList appends into the list passed in, so a new ArrayList is assigned just before the
        // call.
        in.readList(this.parentsTel, ParentInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TemplateBoxStuInfo> CREATOR = new Parcelable.Creator<TemplateBoxStuInfo>() {
        @Override
        public TemplateBoxStuInfo createFromParcel(Parcel source) {
            return new TemplateBoxStuInfo(source);
        }

        @Override
        public TemplateBoxStuInfo[] newArray(int size) {
            return new TemplateBoxStuInfo[size];
        }
    };

    /**
     * Static nested, so it needs no outer TemplateBoxStuInfo instance. Its own CREATOR is what the
     * generic readList locates when rebuilding each parent.
     */
    public static class ParentInfo implements Parcelable {
        // 家长姓名
        private String parentName;
        // 家长手机号
        private String tel;

        public ParentInfo() {

        }

        public String getParentName() {
            return parentName;
        }

        public String getTel() {
            return tel;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Phone is written first and name second, the reverse of the declaration order; the
            // constructor below matches this order.
            dest.writeString(this.tel);
            dest.writeString(this.parentName);
        }

        protected ParentInfo(Parcel in) {
            this.tel = in.readString();
            this.parentName = in.readString();
        }

        public static final Parcelable.Creator<ParentInfo> CREATOR = new Parcelable.Creator<ParentInfo>() {
            @Override
            public ParentInfo createFromParcel(Parcel source) {
                return new ParentInfo(source);
            }

            @Override
            public ParentInfo[] newArray(int size) {
                return new ParentInfo[size];
            }
        };
    }
}
