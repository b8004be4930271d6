/*
 * Serves both as a parent's child record and as a row of the teacher's class/student list, built
 * on PinyinBaseInfo. It can be passed as a Parcelable or a Serializable. The Parcel path handles
 * the base class's fields first, writing them through super.writeToParcel and reading them through
 * super(in). It then handles the thirteen fields of this class in a fixed order. gradeList nests
 * GradeInfo objects that are written and rebuilt through their own Parcel code, and check is the
 * flag the pickers change.
 */
package com.brinevan.ccschool.logic.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.parent.stufile.GradeInfo;
import com.brinevan.ccschool.logic.model.teacher.PinyinBaseInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A student: a parent's child (with the score card and grade data of the parent's home page) or a
 * student of a teacher's class (check state of the pickers; second level of the class/student
 * list, item type 1).
 */
public class StudentInfo extends PinyinBaseInfo implements Parcelable, Serializable, MultiItemEntity {

    private String studentId;
    private String studentName;
    private String studentHeadicon;
    private int stuGender;
    private String accid;
    private String stuGradeName;
    private String publicSchool;
    private String examYear;
    private String examTitle;
    private String scoreCofigId;
    /**
     * Unlike the other exam fields, this one has a setter, so a screen can change it on the object
     * it holds. The change also travels with the parcel, since the field is written there.
     */
    private int scoreInputShowFlag;
    private List<GradeInfo> gradeList = new ArrayList<>();
    /**
     * This is the picker state. It is parcelled as a byte, so a student checked before being
     * passed stays checked.
     */
    private boolean check;

    public StudentInfo() {
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentHeadicon() {
        return studentHeadicon;
    }

    public void setStudentHeadicon(String studentHeadicon) {
        this.studentHeadicon = studentHeadicon;
    }

    public int getStuGender() {
        return stuGender;
    }

    public void setStuGender(int stuGender) {
        this.stuGender = stuGender;
    }

    public String getAccid() {
        return accid;
    }

    public String getStuGradeName() {
        return stuGradeName;
    }

    public String getPublicSchool() {
        return publicSchool;
    }

    public String getExamYear() {
        return examYear;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public String getScoreCofigId() {
        return scoreCofigId;
    }

    public int getScoreInputShowFlag() {
        return scoreInputShowFlag;
    }

    public void setScoreInputShowFlag(int scoreInputShowFlag) {
        this.scoreInputShowFlag = scoreInputShowFlag;
    }

    public List<GradeInfo> getGradeList() {
        return gradeList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Item type 1 tells the multi-type adapter to use the student layout, distinct from the 0 that
     * InformStudentInfo returns for class rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must come before this class's writes, because the constructor calls super(in)
        // before reading its own fields. Moving it would shift every field's position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.studentHeadicon);
        dest.writeInt(this.stuGender);
        dest.writeString(this.accid);
        dest.writeString(this.stuGradeName);
        dest.writeString(this.publicSchool);
        dest.writeString(this.examYear);
        dest.writeString(this.examTitle);
        dest.writeString(this.scoreCofigId);
        dest.writeInt(this.scoreInputShowFlag);
        // Each GradeInfo writes itself here and is rebuilt by GradeInfo.CREATOR below, so
        // GradeInfo's own write and read order must match as well.
        dest.writeTypedList(this.gradeList);
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    protected StudentInfo(Parcel in) {
        super(in);
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.studentHeadicon = in.readString();
        this.stuGender = in.readInt();
        this.accid = in.readString();
        this.stuGradeName = in.readString();
        this.publicSchool = in.readString();
        this.examYear = in.readString();
        this.examTitle = in.readString();
        this.scoreCofigId = in.readString();
        this.scoreInputShowFlag = in.readInt();
        this.gradeList = in.createTypedArrayList(GradeInfo.CREATOR);
        // Read last because it is written last. A gradeList written as null above comes back as
        // null instead of the empty default.
        this.check = in.readByte() != 0;
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel source) {
            return new StudentInfo(source);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };
}
