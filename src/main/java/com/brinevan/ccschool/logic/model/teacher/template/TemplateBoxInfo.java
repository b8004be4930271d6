/*
 * Holds one sent notice and makes it Parcelable. Its fields are an id, text, send date, receiver
 * names and count, unread count, a state code, per-student parent phone lists, template and
 * history flags, the teacher's name and an expand flag. The flattened form writes the ten scalar
 * fields first, then the String list, then the TemplateBoxStuInfo list. The Parcel constructor
 * reads in that same order and uses TemplateBoxStuInfo.CREATOR for the nested list.
 * receiverListCount is stored on its own, so nothing here keeps it equal to the size of
 * receiverList.
 */
package com.brinevan.ccschool.logic.model.teacher.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知信息（子项
 */
public class TemplateBoxInfo implements Parcelable {

    // 基础通知id
    private String noticeId;
    // 通知内容
    private String content;
    // 通知日期
    private String sendDate;
    // 接受人列表总数
    private int receiverListCount;
    // 接受人列表
    private List<String> receiverList = new ArrayList<>();
    // 未读数
    private int unReadNum;
    // 1圈阅 2回执 3回复
    private int state;
    // 指定家长手机号
    private List<TemplateBoxStuInfo> telList = new ArrayList<>();
    // 是否展开
    private boolean isExpand;
    // 是否设置过模板
    private int hasSetTemplate;
    // 是否为历史通知（1是，0否）
    private int removeFlag;
    // 老师姓名
    private String teacherName;

    public TemplateBoxInfo() {

    }

    public String getContent() {
        return content;
    }

    public int getHasSetTemplate() {
        return hasSetTemplate;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public List<String> getReceiverList() {
        return receiverList;
    }

    /**
     * Returns the stored count, not receiverList.size(). A count of 30 is kept as is even if the
     * list holds fewer names.
     */
    public int getReceiverListCount() {
        return receiverListCount;
    }

    public int getRemoveFlag() {
        return removeFlag;
    }

    public String getSendDate() {
        return sendDate;
    }

    public int getState() {
        return state;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Returns the live nested list of students, each carrying its own parent phone list. It starts
     * empty rather than null on a new object.
     */
    public List<TemplateBoxStuInfo> getTelList() {
        return telList;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    /**
     * Unlike the other flags, which are ints, this is a boolean, and it is parceled too, so an
     * expanded or collapsed state survives being passed to another component.
     */
    public boolean isExpand() {
        return isExpand;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setHasSetTemplate(int hasSetTemplate) {
        this.hasSetTemplate = hasSetTemplate;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setReceiverList(List<String> receiverList) {
        this.receiverList = receiverList;
    }

    public void setReceiverListCount(int receiverListCount) {
        this.receiverListCount = receiverListCount;
    }

    public void setRemoveFlag(int removeFlag) {
        this.removeFlag = removeFlag;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTelList(List<TemplateBoxStuInfo> telList) {
        this.telList = telList;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.noticeId);
        dest.writeString(this.content);
        dest.writeString(this.sendDate);
        dest.writeInt(this.receiverListCount);
        dest.writeInt(this.unReadNum);
        dest.writeInt(this.state);
        // The flag is written as one byte, 1 for true and 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hasSetTemplate);
        dest.writeInt(this.removeFlag);
        dest.writeString(this.teacherName);
        // The two lists go last, after teacherName. The String list uses writeStringList and the
        // parent-phone list uses writeTypedList, each paired with its matching reader below.
        dest.writeStringList(this.receiverList);
        dest.writeTypedList(this.telList);
    }

    protected TemplateBoxInfo(Parcel in) {
        this.noticeId = in.readString();
        this.content = in.readString();
        this.sendDate = in.readString();
        this.receiverListCount = in.readInt();
        this.unReadNum = in.readInt();
        this.state = in.readInt();
        this.isExpand = in.readByte() != 0;
        this.hasSetTemplate = in.readInt();
        this.removeFlag = in.readInt();
        this.teacherName = in.readString();
        // createStringArrayList builds a new list, or returns null if null was written, replacing
        // the default empty list in either case.
        this.receiverList = in.createStringArrayList();
        this.telList = in.createTypedArrayList(TemplateBoxStuInfo.CREATOR);
    }

    public static final Parcelable.Creator<TemplateBoxInfo> CREATOR = new Parcelable.Creator<TemplateBoxInfo>() {
        @Override
        public TemplateBoxInfo createFromParcel(Parcel source) {
            return new TemplateBoxInfo(source);
        }

        @Override
        public TemplateBoxInfo[] newArray(int size) {
            return new TemplateBoxInfo[size];
        }
    };
}
