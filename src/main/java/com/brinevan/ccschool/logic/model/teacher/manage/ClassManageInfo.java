/*
 * Describes one class for management screens: its identity and start date, a student count, and
 * two parallel sets of week progress, materials name and teacher name, the second set prefixed
 * speaking. It also holds a list of student head icon strings. It travels between Android
 * components as a Parcelable. writeToParcel writes seventeen scalar fields and then the string
 * list, and the protected Parcel constructor reached through CREATOR reads them back in the same
 * sequence, so any change to one must be copied to the other.
 */
package com.brinevan.ccschool.logic.model.teacher.manage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理实体
 *
 */
public class ClassManageInfo implements Parcelable {


    private String classId;
    private String startDate;
    private String className;
    private String classNature;
    private String classCategory;
    private String assistantMobile;
    /**
     * stuCount is stored on its own and is not derived from stuHeadIconList, so the two can
     * differ; an unset int reads as 0.
     */
    private int stuCount;
    /**
     * currentWeek and teachingFinishWeeks are plain ints with no range check here. The speaking
     * fields below repeat the same week, finish-weeks, materials and teacher shape.
     */
    private int currentWeek;
    private int teachingFinishWeeks;
    private String teachingMaterialsName;
    private String teacherName;
    private String courseType;
    private String courseTypeName;
    private int speakingCurrentWeek;
    private int speakingTeachingFinishWeeks;
    private String speakingTeachingMaterialsName;
    private String speakingTeacherName;
    /**
     * Defaults to an empty list, but setStuHeadIconList or a parcel holding a null list can leave
     * it null. The getter returns this same list, not a copy.
     */
    private List<String> stuHeadIconList = new ArrayList<>();


    public String getAssistantMobile() {
        return assistantMobile;
    }

    public String getClassCategory() {
        return classCategory;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNature() {
        return classNature;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public int getSpeakingCurrentWeek() {
        return speakingCurrentWeek;
    }

    public String getSpeakingTeacherName() {
        return speakingTeacherName;
    }

    public int getSpeakingTeachingFinishWeeks() {
        return speakingTeachingFinishWeeks;
    }

    public String getSpeakingTeachingMaterialsName() {
        return speakingTeachingMaterialsName;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStuCount() {
        return stuCount;
    }

    public List<String> getStuHeadIconList() {
        return stuHeadIconList;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTeachingFinishWeeks() {
        return teachingFinishWeeks;
    }

    public String getTeachingMaterialsName() {
        return teachingMaterialsName;
    }

    public void setAssistantMobile(String assistantMobile) {
        this.assistantMobile = assistantMobile;
    }

    public void setClassCategory(String classCategory) {
        this.classCategory = classCategory;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNature(String classNature) {
        this.classNature = classNature;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setSpeakingCurrentWeek(int speakingCurrentWeek) {
        this.speakingCurrentWeek = speakingCurrentWeek;
    }

    public void setSpeakingTeacherName(String speakingTeacherName) {
        this.speakingTeacherName = speakingTeacherName;
    }

    public void setSpeakingTeachingFinishWeeks(int speakingTeachingFinishWeeks) {
        this.speakingTeachingFinishWeeks = speakingTeachingFinishWeeks;
    }

    public void setSpeakingTeachingMaterialsName(String speakingTeachingMaterialsName) {
        this.speakingTeachingMaterialsName = speakingTeachingMaterialsName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStuCount(int stuCount) {
        this.stuCount = stuCount;
    }

    public void setStuHeadIconList(List<String> stuHeadIconList) {
        this.stuHeadIconList = stuHeadIconList;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeachingFinishWeeks(int teachingFinishWeeks) {
        this.teachingFinishWeeks = teachingFinishWeeks;
    }

    public void setTeachingMaterialsName(String teachingMaterialsName) {
        this.teachingMaterialsName = teachingMaterialsName;
    }

    /**
     * No-arg form for filling the object through setters; all strings start null and all ints
     * start at 0.
     */
    public ClassManageInfo() {
    }

    /**
     * flags is unused. Strings and ints are interleaved, so the reader must switch between
     * readString and readInt at exactly the same points. For example, the three values after
     * assistantMobile are the ints stuCount, currentWeek and teachingFinishWeeks.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.startDate);
        dest.writeString(this.className);
        dest.writeString(this.classNature);
        dest.writeString(this.classCategory);
        dest.writeString(this.assistantMobile);
        dest.writeInt(this.stuCount);
        dest.writeInt(this.currentWeek);
        dest.writeInt(this.teachingFinishWeeks);
        dest.writeString(this.teachingMaterialsName);
        dest.writeString(this.teacherName);
        dest.writeString(this.courseType);
        dest.writeString(this.courseTypeName);
        // The speaking block keeps the same relative order as the earlier block: weeks,
        // finish-weeks, materials name, teacher name. This keeps the two groups easy to line up
        // with the reader.
        dest.writeInt(this.speakingCurrentWeek);
        dest.writeInt(this.speakingTeachingFinishWeeks);
        dest.writeString(this.speakingTeachingMaterialsName);
        dest.writeString(this.speakingTeacherName);
        // writeStringList records the size and then each string, or -1 for a null list, so a null
        // list here comes back as null rather than empty.
        dest.writeStringList(this.stuHeadIconList);
    }

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order as writeToParcel. A readInt in the wrong place would misalign
     * every field after it.
     */
    protected ClassManageInfo(Parcel in) {
        this.classId = in.readString();
        this.startDate = in.readString();
        this.className = in.readString();
        this.classNature = in.readString();
        this.classCategory = in.readString();
        this.assistantMobile = in.readString();
        this.stuCount = in.readInt();
        this.currentWeek = in.readInt();
        this.teachingFinishWeeks = in.readInt();
        this.teachingMaterialsName = in.readString();
        this.teacherName = in.readString();
        this.courseType = in.readString();
        this.courseTypeName = in.readString();
        this.speakingCurrentWeek = in.readInt();
        this.speakingTeachingFinishWeeks = in.readInt();
        this.speakingTeachingMaterialsName = in.readString();
        this.speakingTeacherName = in.readString();
        // createStringArrayList builds a fresh ArrayList that replaces the default empty one, or
        // yields null if a null list was written.
        this.stuHeadIconList = in.createStringArrayList();
    }

    /**
     * Android rebuilds instances through createFromParcel, and newArray supplies correctly typed
     * arrays when an array of these is unparcelled.
     */
    public static final Creator<ClassManageInfo> CREATOR = new Creator<ClassManageInfo>() {
        @Override
        public ClassManageInfo createFromParcel(Parcel source) {
            return new ClassManageInfo(source);
        }

        @Override
        public ClassManageInfo[] newArray(int size) {
            return new ClassManageInfo[size];
        }
    };
}
