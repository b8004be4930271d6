// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, IM UI source module, not served): the
// kit's image picker; it does not open here, so no image comes back.
package com.netease.nim.uikit.common.media.picker;

import android.content.Context;

public class PickImageHelper {
    public static class PickImageOption {
        public int titleResId;
        public boolean multiSelect;
        public int multiSelectMaxCount;
        public boolean crop;
        public int cropOutputImageWidth;
        public int cropOutputImageHeight;
        public String outputPath;
    }

    public static void pickImage(Context context, int requestCode, PickImageOption option) {
    }
}
