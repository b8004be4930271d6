/*
 * Holds the data for a video upload: the source and cover file paths, class ids, an isPublic int,
 * a callback string, description, category, user id, api key and an upload id. It also holds a
 * VideoInfo from the bokecc upload SDK and the running progress, error and success state. Callers
 * fill it through setters and update progress and the two flags as work moves on. writeToParcel
 * and the Parcel constructor carry every field except videoInfo in one shared order, so an object
 * rebuilt from a Parcel has videoInfo null and must have it set again.
 */
package com.brinevan.ccschool.logic.model.teacher.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.bokecc.sdk.mobile.upload.VideoInfo;

public class UploadVideoInfo implements Parcelable
{

    private String videoPath;
    private String videoCoverPath;
    private String classIds;
    private int isPublic;
    private String callBack;
    private String desc;
    private String CategoryId;
    private String userID;
    private String apiKey;
    private int uploadId;

    /**
     * Not part of the parcel, so it is lost when the object is passed through one.
     */
    private VideoInfo videoInfo;

    /**
     * Progress and the two flags start at 0 and false with the no-argument constructor.
     */
    private int progress;
    private boolean isError;
    private boolean isSuccess;


    public String getApiKey()
    {
        return apiKey;
    }

    public String getCallBack()
    {
        return callBack;
    }

    public String getCategoryId()
    {
        return CategoryId;
    }

    public String getClassIds()
    {
        return classIds;
    }

    public String getDesc()
    {
        return desc;
    }

    public int getIsPublic()
    {
        return isPublic;
    }

    public int getProgress()
    {
        return progress;
    }

    public int getUploadId()
    {
        return uploadId;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getVideoCoverPath()
    {
        return videoCoverPath;
    }

    public VideoInfo getVideoInfo()
    {
        return videoInfo;
    }

    public String getVideoPath()
    {
        return videoPath;
    }

    public boolean isError()
    {
        return isError;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }

    public void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public void setCallBack(String callBack)
    {
        this.callBack = callBack;
    }

    /**
     * The field name starts with a capital C, so the assignment needs no this prefix to tell it
     * from the parameter.
     */
    public void setCategoryId(String categoryId)
    {
        CategoryId = categoryId;
    }

    public void setClassIds(String classIds)
    {
        this.classIds = classIds;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setError(boolean error)
    {
        isError = error;
    }

    public void setIsPublic(int isPublic)
    {
        this.isPublic = isPublic;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public void setSuccess(boolean success)
    {
        isSuccess = success;
    }

    public void setUploadId(int uploadId)
    {
        this.uploadId = uploadId;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setVideoCoverPath(String videoCoverPath)
    {
        this.videoCoverPath = videoCoverPath;
    }

    public void setVideoInfo(VideoInfo videoInfo)
    {
        this.videoInfo = videoInfo;
    }

    public void setVideoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }

    public UploadVideoInfo()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order written here, ten values followed by progress and the two flag bytes, must
        // match the reads in the Parcel constructor exactly.
        dest.writeString(this.videoPath);
        dest.writeString(this.videoCoverPath);
        dest.writeString(this.classIds);
        dest.writeInt(this.isPublic);
        dest.writeString(this.callBack);
        dest.writeString(this.desc);
        dest.writeString(this.CategoryId);
        dest.writeString(this.userID);
        dest.writeString(this.apiKey);
        dest.writeInt(this.uploadId);
        dest.writeInt(this.progress);
        // Booleans go in as one byte each, 1 for true and 0 for false, and the constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.isError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
    }

    protected UploadVideoInfo(Parcel in)
    {
        this.videoPath = in.readString();
        this.videoCoverPath = in.readString();
        this.classIds = in.readString();
        this.isPublic = in.readInt();
        this.callBack = in.readString();
        this.desc = in.readString();
        this.CategoryId = in.readString();
        this.userID = in.readString();
        this.apiKey = in.readString();
        this.uploadId = in.readInt();
        this.progress = in.readInt();
        this.isError = in.readByte() != 0;
        this.isSuccess = in.readByte() != 0;
    }

    /**
     * Looked up by Android under the name CREATOR to rebuild objects from a Parcel.
     */
    public static final Creator<UploadVideoInfo> CREATOR = new Creator<UploadVideoInfo>()
    {
        @Override
        public UploadVideoInfo createFromParcel(Parcel source)
        {
            return new UploadVideoInfo(source);
        }

        @Override
        public UploadVideoInfo[] newArray(int size)
        {
            return new UploadVideoInfo[size];
        }
    };
}
