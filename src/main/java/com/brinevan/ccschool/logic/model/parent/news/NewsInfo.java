/*
 * Represents one news article as a set of strings: identifiers, title, body, publication time,
 * status flags, counters, column, up to three cover images and student-related fields. It is
 * parcelable, with writeToParcel and the Parcel constructor sharing a single 23-field order. It
 * also implements MultiItemEntity so a multi-item adapter can pick a layout from getItemType, and
 * that choice depends only on whether a second cover image is present.
 */
package com.brinevan.ccschool.logic.model.parent.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsInfo implements Parcelable, MultiItemEntity {

    private String newsId;
    private String newsTitle;
    private String publishTime;
    private String newsContent;
    /**
     * The is-prefixed flags and hasPraise are strings, not booleans; this class neither parses nor
     * checks their values, so callers must compare the text themselves.
     */
    private String isAllowComment;
    private String isOnTop;
    private String isHot;
    private String isRecommend;
    private String keyWord;
    /**
     * Counts are also held as strings, so arithmetic such as incrementing praiseCount needs
     * parsing by the caller; a null or non-numeric value is passed through untouched.
     */
    private String readCount;
    private String praiseCount;
    private String newsColumnId;
    private String newsColumnName;
    private String hasPraise;
    /**
     * Only coverImg2 affects getItemType; coverImg1 and coverImg3 are carried but never inspected
     * in this class.
     */
    private String coverImg1;
    private String coverImg2;
    private String coverImg3;
    /**
     * Student name, class, score and desc are independent of the article fields and stay null
     * unless they are set or parceled in.
     */
    private String stuName;
    private String className;
    private String score;
    private String desc;
    /**
     * Thumbnail and full image URLs are stored separately, and neither is derived from the other.
     */
    private String imgThumbnailUrl;
    private String imgUrl;

    public NewsInfo() {
    }

    public String getClassName() {
        return className;
    }

    public String getCoverImg1() {
        return coverImg1;
    }

    public String getCoverImg2() {
        return coverImg2;
    }

    public String getCoverImg3() {
        return coverImg3;
    }

    public String getDesc() {
        return desc;
    }

    public String getHasPraise() {
        return hasPraise;
    }

    public String getImgThumbnailUrl() {
        return imgThumbnailUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsAllowComment() {
        return isAllowComment;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIsOnTop() {
        return isOnTop;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getNewsColumnId() {
        return newsColumnId;
    }

    public String getNewsColumnName() {
        return newsColumnName;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getScore() {
        return score;
    }

    public String getStuName() {
        return stuName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCoverImg1(String coverImg1) {
        this.coverImg1 = coverImg1;
    }

    public void setCoverImg2(String coverImg2) {
        this.coverImg2 = coverImg2;
    }

    public void setCoverImg3(String coverImg3) {
        this.coverImg3 = coverImg3;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    public void setImgThumbnailUrl(String imgThumbnailUrl) {
        this.imgThumbnailUrl = imgThumbnailUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsAllowComment(String isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setIsOnTop(String isOnTop) {
        this.isOnTop = isOnTop;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setNewsColumnId(String newsColumnId) {
        this.newsColumnId = newsColumnId;
    }

    public void setNewsColumnName(String newsColumnName) {
        this.newsColumnName = newsColumnName;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setScore(String score) {
        this.score = score;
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
        dest.writeString(this.newsId);
        dest.writeString(this.newsTitle);
        dest.writeString(this.publishTime);
        dest.writeString(this.newsContent);
        dest.writeString(this.isAllowComment);
        dest.writeString(this.isOnTop);
        dest.writeString(this.isHot);
        dest.writeString(this.isRecommend);
        dest.writeString(this.keyWord);
        dest.writeString(this.readCount);
        dest.writeString(this.praiseCount);
        dest.writeString(this.newsColumnId);
        dest.writeString(this.newsColumnName);
        dest.writeString(this.hasPraise);
        dest.writeString(this.coverImg1);
        dest.writeString(this.coverImg2);
        dest.writeString(this.coverImg3);
        dest.writeString(this.stuName);
        dest.writeString(this.className);
        dest.writeString(this.score);
        dest.writeString(this.desc);
        dest.writeString(this.imgThumbnailUrl);
        dest.writeString(this.imgUrl);
    }

    /**
     * Must read the same 23 strings in exactly the order writeToParcel wrote them; a new field
     * needs a write and a read at the same position in both methods, otherwise each later field
     * receives its neighbour's value.
     */
    protected NewsInfo(Parcel in) {
        this.newsId = in.readString();
        this.newsTitle = in.readString();
        this.publishTime = in.readString();
        this.newsContent = in.readString();
        this.isAllowComment = in.readString();
        this.isOnTop = in.readString();
        this.isHot = in.readString();
        this.isRecommend = in.readString();
        this.keyWord = in.readString();
        this.readCount = in.readString();
        this.praiseCount = in.readString();
        this.newsColumnId = in.readString();
        this.newsColumnName = in.readString();
        this.hasPraise = in.readString();
        this.coverImg1 = in.readString();
        this.coverImg2 = in.readString();
        this.coverImg3 = in.readString();
        this.stuName = in.readString();
        this.className = in.readString();
        this.score = in.readString();
        this.desc = in.readString();
        this.imgThumbnailUrl = in.readString();
        this.imgUrl = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a NewsInfo from its parcel and newArray to
     * allocate typed arrays; both must be available through this public static field named
     * CREATOR.
     */
    public static final Parcelable.Creator<NewsInfo> CREATOR = new Parcelable.Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel source) {
            return new NewsInfo(source);
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };

    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(getCoverImg2())) {
            return 0;
        } else {
            return 1;
        }
    }
}
