/*
 * Holds one student's file as simple fields (identity, gender, birthday, image strings, outSchool
 * and outGrade data, weeknum counters and score settings) and three lists: school names, class
 * names and GradeInfo entries. Plain getters and setters expose each value, and Parcel support
 * lets the whole record move between Android components. writeToParcel and the protected
 * constructor form one sequence of seventeen scalar values followed by the two string lists and
 * the GradeInfo list, and the two sides must stay aligned entry for entry. Because the scalars mix
 * strings and ints, reordering one side can make an int slot be read as a string, or the reverse,
 * and corrupt every later field.
 */
package com.brinevan.ccschool.logic.model.parent.stufile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生档案信息
 */
public class StudentFileInfo implements Parcelable {

    private String studentId;
    private String studentName;
    /**
     * An int parcelled with writeInt, unlike the string fields around it; this class never
     * interprets the codes it holds.
     */
    private int stuGender;
    private String stuBirthday;
    private String stuHeadicon;
    private String stuFileCover;
    private String outSchool;
    private String outGrade;
    private int outGradeId;
    /**
     * currentWeeknum and totalWeeknum are stored independently; nothing here checks that the
     * current value stays within the total.
     */
    private int currentWeeknum;
    private int totalWeeknum;
    private int highestClasslevel;
    /**
     * An int rather than a boolean, passed through as-is; this class never checks its value.
     */
    private int isallowEditScore;
    private String scoreYear;
    private String scoreLabel;
    private String imptScore;
    private String scoreConfigId;
    /**
     * The three lists start empty for objects from the no-arg constructor, so callers can add to
     * them without a null check. Their getters hand out these same list objects, and their setters
     * store the caller's list without copying it.
     */
    private List<String> schoolNames = new ArrayList<>();
    private List<String> classNames = new ArrayList<>();
    private List<GradeInfo> gradeInfoList = new ArrayList<>();

    public StudentFileInfo() {
    }


    public List<String> getClassNames() {
        return classNames;
    }

    public int getCurrentWeeknum() {
        return currentWeeknum;
    }

    public List<GradeInfo> getGradeInfoList() {
        return gradeInfoList;
    }

    public int getHighestClasslevel() {
        return highestClasslevel;
    }

    public String getImptScore() {
        return imptScore;
    }

    public int getIsallowEditScore() {
        return isallowEditScore;
    }

    public String getOutGrade() {
        return outGrade;
    }

    public int getOutGradeId() {
        return outGradeId;
    }

    public String getOutSchool() {
        return outSchool;
    }

    public List<String> getSchoolNames() {
        return schoolNames;
    }

    public String getScoreConfigId() {
        return scoreConfigId;
    }

    public String getScoreLabel() {
        return scoreLabel;
    }

    public String getScoreYear() {
        return scoreYear;
    }

    public String getStuBirthday() {
        return stuBirthday;
    }

    public String getStuFileCover() {
        return stuFileCover;
    }

    public int getStuGender() {
        return stuGender;
    }

    public String getStuHeadicon() {
        return stuHeadicon;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getTotalWeeknum() {
        return totalWeeknum;
    }

    public void setClassNames(List<String> classNames) {
        this.classNames = classNames;
    }

    public void setCurrentWeeknum(int currentWeeknum) {
        this.currentWeeknum = currentWeeknum;
    }

    public void setGradeInfoList(List<GradeInfo> gradeInfoList) {
        this.gradeInfoList = gradeInfoList;
    }

    public void setHighestClasslevel(int highestClasslevel) {
        this.highestClasslevel = highestClasslevel;
    }

    public void setImptScore(String imptScore) {
        this.imptScore = imptScore;
    }

    public void setIsallowEditScore(int isallowEditScore) {
        this.isallowEditScore = isallowEditScore;
    }

    public void setOutGrade(String outGrade) {
        this.outGrade = outGrade;
    }

    public void setOutGradeId(int outGradeId) {
        this.outGradeId = outGradeId;
    }

    public void setOutSchool(String outSchool) {
        this.outSchool = outSchool;
    }

    public void setSchoolNames(List<String> schoolNames) {
        this.schoolNames = schoolNames;
    }

    public void setScoreConfigId(String scoreConfigId) {
        this.scoreConfigId = scoreConfigId;
    }

    public void setScoreLabel(String scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public void setScoreYear(String scoreYear) {
        this.scoreYear = scoreYear;
    }

    public void setStuBirthday(String stuBirthday) {
        this.stuBirthday = stuBirthday;
    }

    public void setStuFileCover(String stuFileCover) {
        this.stuFileCover = stuFileCover;
    }

    public void setStuGender(int stuGender) {
        this.stuGender = stuGender;
    }

    public void setStuHeadicon(String stuHeadicon) {
        this.stuHeadicon = stuHeadicon;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTotalWeeknum(int totalWeeknum) {
        this.totalWeeknum = totalWeeknum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
        dest.writeInt(this.stuGender);
        dest.writeString(this.stuBirthday);
        dest.writeString(this.stuHeadicon);
        dest.writeString(this.stuFileCover);
        dest.writeString(this.outSchool);
        dest.writeString(this.outGrade);
        dest.writeInt(this.outGradeId);
        dest.writeInt(this.currentWeeknum);
        dest.writeInt(this.totalWeeknum);
        dest.writeInt(this.highestClasslevel);
        dest.writeInt(this.isallowEditScore);
        dest.writeString(this.scoreYear);
        dest.writeString(this.scoreLabel);
        dest.writeString(this.imptScore);
        dest.writeString(this.scoreConfigId);
        // The lists follow the scalars: the two string lists use writeStringList, and the grade
        // list uses writeTypedList, which writes each GradeInfo through its own writeToParcel.
        dest.writeStringList(this.schoolNames);
        dest.writeStringList(this.classNames);
        dest.writeTypedList(this.gradeInfoList);
    }

    protected StudentFileInfo(Parcel in) {
        this.studentId = in.readString();
        this.studentName = in.readString();
        this.stuGender = in.readInt();
        this.stuBirthday = in.readString();
        this.stuHeadicon = in.readString();
        this.stuFileCover = in.readString();
        this.outSchool = in.readString();
        this.outGrade = in.readString();
        this.outGradeId = in.readInt();
        this.currentWeeknum = in.readInt();
        this.totalWeeknum = in.readInt();
        this.highestClasslevel = in.readInt();
        this.isallowEditScore = in.readInt();
        this.scoreYear = in.readString();
        this.scoreLabel = in.readString();
        this.imptScore = in.readString();
        this.scoreConfigId = in.readString();
        // These reads replace the initial empty lists with newly built ones. The grade list is
        // rebuilt item by item through GradeInfo.CREATOR, so GradeInfo's own write and read orders
        // must also agree.
        this.schoolNames = in.createStringArrayList();
        this.classNames = in.createStringArrayList();
        this.gradeInfoList = in.createTypedArrayList(GradeInfo.CREATOR);
    }

    /**
     * Android's Parcel machinery uses this public static field to turn a parcel back into a
     * StudentFileInfo; newArray only sizes an empty array for bulk reads.
     */
    public static final Creator<StudentFileInfo> CREATOR = new Creator<StudentFileInfo>() {
        @Override
        public StudentFileInfo createFromParcel(Parcel source) {
            return new StudentFileInfo(source);
        }

        @Override
        public StudentFileInfo[] newArray(int size) {
            return new StudentFileInfo[size];
        }
    };
}
