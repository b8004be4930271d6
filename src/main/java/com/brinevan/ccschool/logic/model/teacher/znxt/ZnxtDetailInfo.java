/*
 * Holds the full record of one patrol check as a plain bean and flattens it into an Android Parcel
 * so it can be passed between components. writeToParcel and the Parcel constructor walk the same
 * fixed sequence of fields, and CREATOR hands an incoming Parcel to that constructor. The two
 * sides must therefore list fields in the same order and with the same types. Four nested lists of
 * images, videos, locations and check items travel as typed lists, and each is rebuilt through its
 * element class's own CREATOR. Nothing is computed here: counts and rates pass through as text
 * exactly as set.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.comment.WorkVideoInfo;

import java.util.List;

/**
 * Each getter returns the stored reference itself. A caller that changes a returned list changes
 * this object's list too.
 */
public class ZnxtDetailInfo implements Parcelable {
    private String patrolHallId; // 枢纽id
    private int aphType; // 1口算检查  2月日检查
    private String className;
    private String place;
    /**
     * Both the flag and the exception text travel as given. This class reads neither to decide
     * anything.
     */
    private int hasExceptionFlag;
    private String exceptionType;
    private String exceptionDesc;
    private String classDuration;
    private String operateDate;
    private String classTeacher;
    /**
     * Counts and rates are kept as String, not numbers, so no parsing or range check happens here.
     * A null value survives a parcel round trip, because Parcel.writeString accepts null and
     * readString returns it.
     */
    private String attendStuRate;
    private String previewStuRate;
    private String correctStuNum;
    private String correctStuRate;
    private String handinStuRate;
    private String checkStuNum;
    private String masterNoStuNum;
    private String masterPartStuNum;
    private String masterWellStuNum;
    private String passStuRate;
    private String createUserName;
    private String teachingMaterial;
    private String teachingPoint;
    private int isroomFlag;//1表示没有班级只有地点，0表示班级地点都具备
    private String absentStuNum; // 缺席学生数
    private String previewStuNum; // 应到学生数
    private String handinStuNum; // 实到学生数
    private int isallowEdit; //0不可修改，1可修改
    /**
     * Any of the four lists may be null. writeTypedList writes a null list as a -1 length marker
     * and createTypedArrayList turns that back into null, while an empty list comes back as an
     * empty ArrayList.
     */
    private List<WorkImageInfo> imageInfoModel; // 图片
    private List<WorkVideoInfo> videoInfoModel; // 视频
    private List<ZnxtLocaleInfo> lstCascadeData; // 地点班级列表
    private List<RoutineInfo> checkedItemList; // 检查项（巡堂项目）

    public String getPatrolHallId() {
        return patrolHallId;
    }

    public void setPatrolHallId(String patrolHallId) {
        this.patrolHallId = patrolHallId;
    }

    public int getAphType() {
        return aphType;
    }

    public void setAphType(int aphType) {
        this.aphType = aphType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getHasExceptionFlag() {
        return hasExceptionFlag;
    }

    public void setHasExceptionFlag(int hasExceptionFlag) {
        this.hasExceptionFlag = hasExceptionFlag;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getClassDuration() {
        return classDuration;
    }

    public void setClassDuration(String classDuration) {
        this.classDuration = classDuration;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getAttendStuRate() {
        return attendStuRate;
    }

    public void setAttendStuRate(String attendStuRate) {
        this.attendStuRate = attendStuRate;
    }

    public String getPreviewStuRate() {
        return previewStuRate;
    }

    public void setPreviewStuRate(String previewStuRate) {
        this.previewStuRate = previewStuRate;
    }

    public String getCorrectStuNum() {
        return correctStuNum;
    }

    public void setCorrectStuNum(String correctStuNum) {
        this.correctStuNum = correctStuNum;
    }

    public String getCorrectStuRate() {
        return correctStuRate;
    }

    public void setCorrectStuRate(String correctStuRate) {
        this.correctStuRate = correctStuRate;
    }

    public String getHandinStuRate() {
        return handinStuRate;
    }

    public void setHandinStuRate(String handinStuRate) {
        this.handinStuRate = handinStuRate;
    }

    public String getCheckStuNum() {
        return checkStuNum;
    }

    public void setCheckStuNum(String checkStuNum) {
        this.checkStuNum = checkStuNum;
    }

    public String getMasterNoStuNum() {
        return masterNoStuNum;
    }

    public void setMasterNoStuNum(String masterNoStuNum) {
        this.masterNoStuNum = masterNoStuNum;
    }

    public String getMasterPartStuNum() {
        return masterPartStuNum;
    }

    public void setMasterPartStuNum(String masterPartStuNum) {
        this.masterPartStuNum = masterPartStuNum;
    }

    public String getMasterWellStuNum() {
        return masterWellStuNum;
    }

    public void setMasterWellStuNum(String masterWellStuNum) {
        this.masterWellStuNum = masterWellStuNum;
    }

    public String getPassStuRate() {
        return passStuRate;
    }

    public void setPassStuRate(String passStuRate) {
        this.passStuRate = passStuRate;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public void setTeachingMaterial(String teachingMaterial) {
        this.teachingMaterial = teachingMaterial;
    }

    public String getTeachingPoint() {
        return teachingPoint;
    }

    public void setTeachingPoint(String teachingPoint) {
        this.teachingPoint = teachingPoint;
    }

    public int getIsroomFlag() {
        return isroomFlag;
    }

    public void setIsroomFlag(int isroomFlag) {
        this.isroomFlag = isroomFlag;
    }

    public String getAbsentStuNum() {
        return absentStuNum;
    }

    public void setAbsentStuNum(String absentStuNum) {
        this.absentStuNum = absentStuNum;
    }

    public String getPreviewStuNum() {
        return previewStuNum;
    }

    public void setPreviewStuNum(String previewStuNum) {
        this.previewStuNum = previewStuNum;
    }

    public String getHandinStuNum() {
        return handinStuNum;
    }

    public void setHandinStuNum(String handinStuNum) {
        this.handinStuNum = handinStuNum;
    }

    public int getIsallowEdit() {
        return isallowEdit;
    }

    public void setIsallowEdit(int isallowEdit) {
        this.isallowEdit = isallowEdit;
    }

    public List<WorkImageInfo> getImageInfoModel() {
        return imageInfoModel;
    }

    public void setImageInfoModel(List<WorkImageInfo> imageInfoModel) {
        this.imageInfoModel = imageInfoModel;
    }

    public List<WorkVideoInfo> getVideoInfoModel() {
        return videoInfoModel;
    }

    public void setVideoInfoModel(List<WorkVideoInfo> videoInfoModel) {
        this.videoInfoModel = videoInfoModel;
    }

    public List<ZnxtLocaleInfo> getLstCascadeData() {
        return lstCascadeData;
    }

    public void setLstCascadeData(List<ZnxtLocaleInfo> lstCascadeData) {
        this.lstCascadeData = lstCascadeData;
    }

    public List<RoutineInfo> getCheckedItemList() {
        return checkedItemList;
    }

    public void setCheckedItemList(List<RoutineInfo> checkedItemList) {
        this.checkedItemList = checkedItemList;
    }

    /**
     * Leaves every String and list null and every int 0, so aphType, hasExceptionFlag, isroomFlag
     * and isallowEdit read 0 until a setter runs.
     */
    public ZnxtDetailInfo() {
        super();
    }


    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one. flags
     * is not used by this method itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.patrolHallId);
        dest.writeInt(this.aphType);
        dest.writeString(this.className);
        dest.writeString(this.place);
        dest.writeInt(this.hasExceptionFlag);
        dest.writeString(this.exceptionType);
        dest.writeString(this.exceptionDesc);
        dest.writeString(this.classDuration);
        dest.writeString(this.operateDate);
        dest.writeString(this.classTeacher);
        dest.writeString(this.attendStuRate);
        dest.writeString(this.previewStuRate);
        dest.writeString(this.correctStuNum);
        dest.writeString(this.correctStuRate);
        dest.writeString(this.handinStuRate);
        dest.writeString(this.checkStuNum);
        dest.writeString(this.masterNoStuNum);
        dest.writeString(this.masterPartStuNum);
        dest.writeString(this.masterWellStuNum);
        dest.writeString(this.passStuRate);
        dest.writeString(this.createUserName);
        dest.writeString(this.teachingMaterial);
        dest.writeString(this.teachingPoint);
        // isroomFlag and isallowEdit are written here, ahead of the three student counts, not in
        // declaration order, and the constructor mirrors this. If the reader took absentStuNum
        // before isallowEdit, it would read an int slot as a String and every later field would
        // shift, so any change must be made on both sides.
        dest.writeInt(this.isroomFlag);
        dest.writeInt(this.isallowEdit);
        dest.writeString(this.absentStuNum);
        dest.writeString(this.previewStuNum);
        dest.writeString(this.handinStuNum);
        // Each list is written as its size followed by each element's own parcel data. The order
        // image, video, locale, check item must match the createTypedArrayList calls below.
        dest.writeTypedList(this.imageInfoModel);
        dest.writeTypedList(this.videoInfoModel);
        dest.writeTypedList(this.lstCascadeData);
        dest.writeTypedList(this.checkedItemList);
    }

    /**
     * Rebuilds an instance from a Parcel positioned at the start of this object's data, consuming
     * exactly what writeToParcel produced. It is protected, so outside code normally reaches it
     * through CREATOR.
     */
    protected ZnxtDetailInfo(Parcel in) {
        this.patrolHallId = in.readString();
        this.aphType = in.readInt();
        this.className = in.readString();
        this.place = in.readString();
        this.hasExceptionFlag = in.readInt();
        this.exceptionType = in.readString();
        this.exceptionDesc = in.readString();
        this.classDuration = in.readString();
        this.operateDate = in.readString();
        this.classTeacher = in.readString();
        this.attendStuRate = in.readString();
        this.previewStuRate = in.readString();
        this.correctStuNum = in.readString();
        this.correctStuRate = in.readString();
        this.handinStuRate = in.readString();
        this.checkStuNum = in.readString();
        this.masterNoStuNum = in.readString();
        this.masterPartStuNum = in.readString();
        this.masterWellStuNum = in.readString();
        this.passStuRate = in.readString();
        this.createUserName = in.readString();
        this.teachingMaterial = in.readString();
        this.teachingPoint = in.readString();
        this.isroomFlag = in.readInt();
        this.isallowEdit = in.readInt();
        this.absentStuNum = in.readString();
        this.previewStuNum = in.readString();
        this.handinStuNum = in.readString();
        // Each list is rebuilt with its element class's CREATOR. A list that was written as null
        // comes back as null here.
        this.imageInfoModel = in.createTypedArrayList(WorkImageInfo.CREATOR);
        this.videoInfoModel = in.createTypedArrayList(WorkVideoInfo.CREATOR);
        this.lstCascadeData = in.createTypedArrayList(ZnxtLocaleInfo.CREATOR);
        this.checkedItemList = in.createTypedArrayList(RoutineInfo.CREATOR);
    }

    /**
     * Android finds this public static field by name when it turns a Parcel back into a
     * ZnxtDetailInfo. createFromParcel simply delegates to the protected constructor.
     */
    public static final Parcelable.Creator<ZnxtDetailInfo> CREATOR = new Parcelable.Creator<ZnxtDetailInfo>() {
        @Override
        public ZnxtDetailInfo createFromParcel(Parcel source) {
            return new ZnxtDetailInfo(source);
        }

        @Override
        public ZnxtDetailInfo[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for code that
            // unparcels arrays of this type.
            return new ZnxtDetailInfo[size];
        }
    };

    /**
     * No field holds a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
