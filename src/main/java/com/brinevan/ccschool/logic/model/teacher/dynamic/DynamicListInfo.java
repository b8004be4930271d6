/*
 * Describes one post in a feed: author, visibility, time and text, a file-type code, class names,
 * like and comment counts and an edit-permission flag, plus three nested lists of files, likers
 * and top-level comments. It is parcelled by writing fourteen scalar fields and then the three
 * typed lists, and the constructor reads them back in the same order through each element type's
 * CREATOR. Counts such as thumbNums and commentNums are stored alongside their lists but are never
 * derived from them here.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 动态-公共列表
 */

public class DynamicListInfo implements Parcelable {

	public static final Creator<DynamicListInfo> CREATOR = new Creator<DynamicListInfo>() {
		@Override
		public DynamicListInfo createFromParcel(Parcel in) {
			return new DynamicListInfo(in);
		}

		@Override
		public DynamicListInfo[] newArray(int size) {
			return new DynamicListInfo[size];
		}
	};
	// 动态ID
	private String dynamicId;
	// 发布者
	private String userId;
	/**
	 * These three fields have no note; they are parcelled right after userId, in declaration
	 * order.
	 */
	private int userIdtype;
	private String userName;
	private String userHeadicon;
	// 是否是公共动态（0不是 1是）
	private int isPublic;
	// 动态发布时间(2018-12-12 12:12)
	private String dynamicDtimeTxt;
	// 动态内容
	private String contentTxt;
	// 动态类型（0:无图无视频 1:图片 （VIP公开区域允许发布图片、视频类动态）2:视频）
	private int dynamicFileType;
	// 多个班级以逗号隔开(P:学前班、A:初阶一、AA:初阶二、B:中阶一、BB:中阶二、C:高阶一、CC:高阶二)
	private String classNames;
	// 点赞数量（页面以“赞”展示）
	private int thumbNums;
	// 是否已点过赞（0:否；1：是）
	private int hasThumbed;
	// 评论数
	private int commentNums;
	// 是否允许编辑删除（删除或修改操作）（0 不允许）
	private int isAllowDel;
	// 图片、视频文件（当动态类型为0时，该数组为null)
	private List<DynamicFileInfo> dynamicFileInfoList;
	// 点赞人员信息（该列表为null，表示无点赞信息）
	private List<DynamicPraiseInfo> thumbUserInfoList;
	// 评论信息（一级评论列表）
	private List<DynamicReplyInfo> commentInfoList;

	public DynamicListInfo() {
	}

	/**
	 * Nested lists are rebuilt last. writeTypedList stores null as a marker and
	 * createTypedArrayList returns null for it, so a type-0 post with a null file list keeps a
	 * null list after the round trip, and readers must handle null.
	 */
	protected DynamicListInfo(Parcel in) {
		dynamicId = in.readString();
		userId = in.readString();
		userIdtype = in.readInt();
		userName = in.readString();
		userHeadicon = in.readString();
		isPublic = in.readInt();
		dynamicDtimeTxt = in.readString();
		contentTxt = in.readString();
		dynamicFileType = in.readInt();
		classNames = in.readString();
		thumbNums = in.readInt();
		hasThumbed = in.readInt();
		commentNums = in.readInt();
		isAllowDel = in.readInt();
		dynamicFileInfoList = in.createTypedArrayList(DynamicFileInfo.CREATOR);
		// Relies on DynamicPraiseInfo and DynamicReplyInfo each exposing a CREATOR whose read
		// order matches their own writeToParcel.
		thumbUserInfoList = in.createTypedArrayList(DynamicPraiseInfo.CREATOR);
		commentInfoList = in.createTypedArrayList(DynamicReplyInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dynamicId);
		dest.writeString(userId);
		dest.writeInt(userIdtype);
		dest.writeString(userName);
		dest.writeString(userHeadicon);
		dest.writeInt(isPublic);
		dest.writeString(dynamicDtimeTxt);
		dest.writeString(contentTxt);
		dest.writeInt(dynamicFileType);
		dest.writeString(classNames);
		dest.writeInt(thumbNums);
		dest.writeInt(hasThumbed);
		dest.writeInt(commentNums);
		dest.writeInt(isAllowDel);
		dest.writeTypedList(dynamicFileInfoList);
		dest.writeTypedList(thumbUserInfoList);
		dest.writeTypedList(commentInfoList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returned as one comma-separated string such as A,BB; splitting it into class codes is left
	 * to callers.
	 */
	public String getClassNames() {
		return classNames;
	}

	public void setClassNames(String classNames) {
		this.classNames = classNames;
	}

	public List<DynamicReplyInfo> getCommentInfoList() {
		return commentInfoList;
	}

	public void setCommentInfoList(List<DynamicReplyInfo> commentInfoList) {
		this.commentInfoList = commentInfoList;
	}

	public int getCommentNums() {
		return commentNums;
	}

	/**
	 * Independent of commentInfoList: adding a comment to the list does not raise this count.
	 */
	public void setCommentNums(int commentNums) {
		this.commentNums = commentNums;
	}

	public String getContentTxt() {
		return contentTxt;
	}

	public void setContentTxt(String contentTxt) {
		this.contentTxt = contentTxt;
	}

	public String getDynamicDtimeTxt() {
		return dynamicDtimeTxt;
	}

	public void setDynamicDtimeTxt(String dynamicDtimeTxt) {
		this.dynamicDtimeTxt = dynamicDtimeTxt;
	}

	public List<DynamicFileInfo> getDynamicFileInfoList() {
		return dynamicFileInfoList;
	}

	public void setDynamicFileInfoList(List<DynamicFileInfo> dynamicFileInfoList) {
		this.dynamicFileInfoList = dynamicFileInfoList;
	}

	/**
	 * Holds a code of 0, 1 or 2, but the file list is not checked against it. A type of 1 with an
	 * empty list passes through unchanged.
	 */
	public int getDynamicFileType() {
		return dynamicFileType;
	}

	public void setDynamicFileType(int dynamicFileType) {
		this.dynamicFileType = dynamicFileType;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public int getHasThumbed() {
		return hasThumbed;
	}

	/**
	 * thumbNums is a separate field, so setting one leaves the other as it was. For example,
	 * moving hasThumbed from 0 to 1 keeps thumbNums at 4 until it is set to 5 too.
	 */
	public void setHasThumbed(int hasThumbed) {
		this.hasThumbed = hasThumbed;
	}

	public int getIsAllowDel() {
		return isAllowDel;
	}

	public void setIsAllowDel(int isAllowDel) {
		this.isAllowDel = isAllowDel;
	}

	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public int getThumbNums() {
		return thumbNums;
	}

	public void setThumbNums(int thumbNums) {
		this.thumbNums = thumbNums;
	}

	public List<DynamicPraiseInfo> getThumbUserInfoList() {
		return thumbUserInfoList;
	}

	public void setThumbUserInfoList(List<DynamicPraiseInfo> thumbUserInfoList) {
		this.thumbUserInfoList = thumbUserInfoList;
	}

	public String getUserHeadicon() {
		return userHeadicon;
	}

	public void setUserHeadicon(String userHeadicon) {
		this.userHeadicon = userHeadicon;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserIdtype() {
		return userIdtype;
	}

	public void setUserIdtype(int userIdtype) {
		this.userIdtype = userIdtype;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
