// Stand-in for Doodle (cn.hzw.doodle, JitPack only), in the form this app's doodle screen uses:
// the parcelable settings of one picture. Fields as the callers name them: a = image path, b = the
// caller's index of the picture, d = path of the saved result, f = strokes may go outside the
// picture, i = full screen, k = paint unit size, l/m = min/max zoom, n = paint colour, o = selected
// items can be pinch-scaled, p = optimize drawing. a() = the dialog interceptor (none unless set).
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
        boolean a(Activity activity, cn.hzw.doodle.core.IDoodle doodle, DialogType type);
    }

    public static DialogInterceptor dialogInterceptor;

    public String a;
    public int b;
    public String d;
    public boolean f;
    public boolean i;
    public float k;
    public float l = 0.25f;
    public float m = 5f;
    public int n;
    public boolean o;
    public boolean p;

    public DoodleParams() {
    }

    public static DialogInterceptor a() {
        return dialogInterceptor;
    }

    protected DoodleParams(Parcel in) {
        a = in.readString();
        b = in.readInt();
        d = in.readString();
        f = in.readInt() != 0;
        i = in.readInt() != 0;
        k = in.readFloat();
        l = in.readFloat();
        m = in.readFloat();
        n = in.readInt();
        o = in.readInt() != 0;
        p = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(b);
        dest.writeString(d);
        dest.writeInt(f ? 1 : 0);
        dest.writeInt(i ? 1 : 0);
        dest.writeFloat(k);
        dest.writeFloat(l);
        dest.writeFloat(m);
        dest.writeInt(n);
        dest.writeInt(o ? 1 : 0);
        dest.writeInt(p ? 1 : 0);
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
