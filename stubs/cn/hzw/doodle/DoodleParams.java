// Stand-in for Doodle (cn.hzw.doodle, JitPack only), in the form this app's doodle screen uses:
// the parcelable settings of one picture. b = the caller's index of the picture, mSavePath = path
// of the saved result. getDialogInterceptor() = the dialog interceptor (none unless set).
package cn.hzw.doodle;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class DoodleParams implements Parcelable {

    public enum DialogType {
        SAVE
    }

    /** Answers true when it showed its own dialog of the given type instead of the board's. */
    public interface DialogInterceptor {
        boolean onShow(Activity activity, cn.hzw.doodle.core.IDoodle doodle, DialogType type);
    }

    public static DialogInterceptor dialogInterceptor;

    public String mImagePath;
    public int b;
    public String mSavePath;
    public boolean mIsDrawableOutside;
    public boolean mIsFullScreen;
    public float mPaintUnitSize;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
    public int mPaintColor;
    public boolean mSupportScaleItem;
    public boolean mOptimizeDrawing;

    public DoodleParams() {
    }

    public static DialogInterceptor getDialogInterceptor() {
        return dialogInterceptor;
    }

    protected DoodleParams(Parcel in) {
        mImagePath = in.readString();
        b = in.readInt();
        mSavePath = in.readString();
        mIsDrawableOutside = in.readInt() != 0;
        mIsFullScreen = in.readInt() != 0;
        mPaintUnitSize = in.readFloat();
        mMinScale = in.readFloat();
        mMaxScale = in.readFloat();
        mPaintColor = in.readInt();
        mSupportScaleItem = in.readInt() != 0;
        mOptimizeDrawing = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeInt(b);
        dest.writeString(mSavePath);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeFloat(mPaintUnitSize);
        dest.writeFloat(mMinScale);
        dest.writeFloat(mMaxScale);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
        dest.writeInt(mOptimizeDrawing ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };
}
