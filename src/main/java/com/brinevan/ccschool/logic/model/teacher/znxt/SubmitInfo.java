/*
 * Gathers everything for one patrol submission: hall, locale, class and teacher identifiers,
 * exception flag and details, student counts and rates, pre-serialized JSON strings, deletion
 * keys, and three media lists. It is a plain mutable holder whose setters store values without
 * checks. It is Parcelable through a fixed positional layout of 32 values: 29 scalar fields in
 * declaration order followed by the three typed lists. writeToParcel and the Parcel constructor
 * are the only two places that define that layout, and they must change together.
 */
package com.brinevan.ccschool.logic.model.teacher.znxt;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitInfo implements Parcelable {

    /**
     * Both are int codes that are stored and parcelled as given. No value of either is checked or
     * interpreted here.
     */
    private int aphType;
    private int hasException;
    private String patrolHallId;
    private String patrolLocaleId;
    private String patrolLocaleName;
    private String exceptionType;
    private String exceptionDesc;
    /**
     * ccvideoKeyJson and checkItemListJson hold JSON text that was already serialized. This class
     * never builds or parses them; it only carries the strings.
     */
    private String ccvideoKeyJson;
    private String classDuration;
    private String patrolClassId;
    private String patrolTeacherId;
    private String patrolTeacherName;
    /**
     * The counts and rates are independent ints. No rate is computed from any count, and the
     * setters accept any int, including negatives or inconsistent pairs.
     */
    private int absentStuNum;
    private int attendStuRate;
    private int handinStuNum;
    private int handinStuRate;
    private int previewStuNum;
    private int previewStuRate;
    private int correctStuNum;
    private int correctStuRate;
    private String checkItemListJson;
    private String teachingMaterial;
    private int checkStuNum;
    private String teachingPoint;
    private int masterWellStuNum;
    private int masterPartStuNum;
    private int masterNoStuNum;
    /**
     * Deletion keys are carried as single strings. Splitting or joining them is left to the code
     * that sets and reads them.
     */
    private String deleteFileKeys;
    private String deleteVideoKeys;

    /**
     * All three lists start empty, so their getters return non-null lists on a new object unless a
     * setter has replaced them with null. The getters return the live lists, not copies.
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();
    private List<MyPhotoInfo> videoInfos = new ArrayList<>();
    private List<ZnxtVideoInfo> znxtVideoInfos = new ArrayList<>();

    /**
     * Leaves every int at 0 and every string null, apart from the three list fields initialized
     * above.
     */
    public SubmitInfo() {
    }

    public int getAbsentStuNum() {
        return absentStuNum;
    }

    public int getAphType() {
        return aphType;
    }

    public int getAttendStuRate() {
        return attendStuRate;
    }

    public String getCcvideoKeyJson() {
        return ccvideoKeyJson;
    }

    public String getCheckItemListJson() {
        return checkItemListJson;
    }

    public int getCheckStuNum() {
        return checkStuNum;
    }

    public String getClassDuration() {
        return classDuration;
    }

    public int getCorrectStuNum() {
        return correctStuNum;
    }

    public int getCorrectStuRate() {
        return correctStuRate;
    }

    public String getDeleteFileKeys() {
        return deleteFileKeys;
    }

    public String getDeleteVideoKeys() {
        return deleteVideoKeys;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public int getHandinStuNum() {
        return handinStuNum;
    }

    public int getHandinStuRate() {
        return handinStuRate;
    }

    public int getHasException() {
        return hasException;
    }

    public int getMasterNoStuNum() {
        return masterNoStuNum;
    }

    public int getMasterPartStuNum() {
        return masterPartStuNum;
    }

    public int getMasterWellStuNum() {
        return masterWellStuNum;
    }

    public String getPatrolClassId() {
        return patrolClassId;
    }

    public String getPatrolHallId() {
        return patrolHallId;
    }

    public String getPatrolLocaleId() {
        return patrolLocaleId;
    }

    public String getPatrolLocaleName() {
        return patrolLocaleName;
    }

    public String getPatrolTeacherId() {
        return patrolTeacherId;
    }

    public String getPatrolTeacherName() {
        return patrolTeacherName;
    }

    public List<MyPhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    public int getPreviewStuNum() {
        return previewStuNum;
    }

    public int getPreviewStuRate() {
        return previewStuRate;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public String getTeachingPoint() {
        return teachingPoint;
    }

    public List<MyPhotoInfo> getVideoInfos() {
        return videoInfos;
    }

    public List<ZnxtVideoInfo> getZnxtVideoInfos() {
        return znxtVideoInfos;
    }

    public void setAbsentStuNum(int absentStuNum) {
        this.absentStuNum = absentStuNum;
    }

    public void setAphType(int aphType) {
        this.aphType = aphType;
    }

    public void setAttendStuRate(int attendStuRate) {
        this.attendStuRate = attendStuRate;
    }

    public void setCcvideoKeyJson(String ccvideoKeyJson) {
        this.ccvideoKeyJson = ccvideoKeyJson;
    }

    public void setCheckItemListJson(String checkItemListJson) {
        this.checkItemListJson = checkItemListJson;
    }

    public void setCheckStuNum(int checkStuNum) {
        this.checkStuNum = checkStuNum;
    }

    public void setClassDuration(String classDuration) {
        this.classDuration = classDuration;
    }

    public void setCorrectStuNum(int correctStuNum) {
        this.correctStuNum = correctStuNum;
    }

    public void setCorrectStuRate(int correctStuRate) {
        this.correctStuRate = correctStuRate;
    }

    public void setDeleteFileKeys(String deleteFileKeys) {
        this.deleteFileKeys = deleteFileKeys;
    }

    public void setDeleteVideoKeys(String deleteVideoKeys) {
        this.deleteVideoKeys = deleteVideoKeys;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setHandinStuNum(int handinStuNum) {
        this.handinStuNum = handinStuNum;
    }

    public void setHandinStuRate(int handinStuRate) {
        this.handinStuRate = handinStuRate;
    }

    public void setHasException(int hasException) {
        this.hasException = hasException;
    }

    public void setMasterNoStuNum(int masterNoStuNum) {
        this.masterNoStuNum = masterNoStuNum;
    }

    public void setMasterPartStuNum(int masterPartStuNum) {
        this.masterPartStuNum = masterPartStuNum;
    }

    public void setMasterWellStuNum(int masterWellStuNum) {
        this.masterWellStuNum = masterWellStuNum;
    }

    public void setPatrolClassId(String patrolClassId) {
        this.patrolClassId = patrolClassId;
    }

    public void setPatrolHallId(String patrolHallId) {
        this.patrolHallId = patrolHallId;
    }

    public void setPatrolLocaleId(String patrolLocaleId) {
        this.patrolLocaleId = patrolLocaleId;
    }

    public void setPatrolLocaleName(String patrolLocaleName) {
        this.patrolLocaleName = patrolLocaleName;
    }

    public void setPatrolTeacherId(String patrolTeacherId) {
        this.patrolTeacherId = patrolTeacherId;
    }

    public void setPatrolTeacherName(String patrolTeacherName) {
        this.patrolTeacherName = patrolTeacherName;
    }

    public void setPhotoInfos(List<MyPhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
    }

    public void setPreviewStuNum(int previewStuNum) {
        this.previewStuNum = previewStuNum;
    }

    public void setPreviewStuRate(int previewStuRate) {
        this.previewStuRate = previewStuRate;
    }

    public void setTeachingMaterial(String teachingMaterial) {
        this.teachingMaterial = teachingMaterial;
    }

    public void setTeachingPoint(String teachingPoint) {
        this.teachingPoint = teachingPoint;
    }

    public void setVideoInfos(List<MyPhotoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public void setZnxtVideoInfos(List<ZnxtVideoInfo> znxtVideoInfos) {
        this.znxtVideoInfos = znxtVideoInfos;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are read back purely by position. For example, if the patrolLocaleId write
        // were dropped, the reader would put patrolLocaleName into patrolLocaleId, and every later
        // string would shift one slot.
        dest.writeInt(this.aphType);
        dest.writeInt(this.hasException);
        dest.writeString(this.patrolHallId);
        dest.writeString(this.patrolLocaleId);
        dest.writeString(this.patrolLocaleName);
        dest.writeString(this.exceptionType);
        dest.writeString(this.exceptionDesc);
        dest.writeString(this.ccvideoKeyJson);
        dest.writeString(this.classDuration);
        dest.writeString(this.patrolClassId);
        dest.writeString(this.patrolTeacherId);
        dest.writeString(this.patrolTeacherName);
        dest.writeInt(this.absentStuNum);
        dest.writeInt(this.attendStuRate);
        dest.writeInt(this.handinStuNum);
        dest.writeInt(this.handinStuRate);
        dest.writeInt(this.previewStuNum);
        dest.writeInt(this.previewStuRate);
        dest.writeInt(this.correctStuNum);
        dest.writeInt(this.correctStuRate);
        dest.writeString(this.checkItemListJson);
        dest.writeString(this.teachingMaterial);
        dest.writeInt(this.checkStuNum);
        dest.writeString(this.teachingPoint);
        dest.writeInt(this.masterWellStuNum);
        dest.writeInt(this.masterPartStuNum);
        dest.writeInt(this.masterNoStuNum);
        dest.writeString(this.deleteFileKeys);
        dest.writeString(this.deleteVideoKeys);
        // The lists go last, each as a count followed by its elements, or a null marker if the
        // field is null.
        dest.writeTypedList(this.photoInfos);
        dest.writeTypedList(this.videoInfos);
        dest.writeTypedList(this.znxtVideoInfos);
    }

    /**
     * Reads the exact 32-value sequence of writeToParcel. A new field needs a matching write and
     * read at the same position in both methods.
     */
    protected SubmitInfo(Parcel in) {
        this.aphType = in.readInt();
        this.hasException = in.readInt();
        this.patrolHallId = in.readString();
        this.patrolLocaleId = in.readString();
        this.patrolLocaleName = in.readString();
        this.exceptionType = in.readString();
        this.exceptionDesc = in.readString();
        this.ccvideoKeyJson = in.readString();
        this.classDuration = in.readString();
        this.patrolClassId = in.readString();
        this.patrolTeacherId = in.readString();
        this.patrolTeacherName = in.readString();
        this.absentStuNum = in.readInt();
        this.attendStuRate = in.readInt();
        this.handinStuNum = in.readInt();
        this.handinStuRate = in.readInt();
        this.previewStuNum = in.readInt();
        this.previewStuRate = in.readInt();
        this.correctStuNum = in.readInt();
        this.correctStuRate = in.readInt();
        this.checkItemListJson = in.readString();
        this.teachingMaterial = in.readString();
        this.checkStuNum = in.readInt();
        this.teachingPoint = in.readString();
        this.masterWellStuNum = in.readInt();
        this.masterPartStuNum = in.readInt();
        this.masterNoStuNum = in.readInt();
        this.deleteFileKeys = in.readString();
        this.deleteVideoKeys = in.readString();
        // photoInfos and videoInfos are both MyPhotoInfo lists. Swapping these two reads would
        // exchange the lists without any error.
        this.photoInfos = in.createTypedArrayList(MyPhotoInfo.CREATOR);
        this.videoInfos = in.createTypedArrayList(MyPhotoInfo.CREATOR);
        // The reader must use ZnxtVideoInfo.CREATOR to match the element type that writeToParcel
        // wrote last.
        this.znxtVideoInfos = in.createTypedArrayList(ZnxtVideoInfo.CREATOR);
    }

    /**
     * Creator resolves to Parcelable.Creator because the class implements Parcelable.
     */
    public static final Creator<SubmitInfo> CREATOR = new Creator<SubmitInfo>() {
        @Override
        public SubmitInfo createFromParcel(Parcel source) {
            return new SubmitInfo(source);
        }

        @Override
        public SubmitInfo[] newArray(int size) {
            return new SubmitInfo[size];
        }
    };
}
