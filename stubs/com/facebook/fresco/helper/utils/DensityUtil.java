// Stand-in for fresco-helper's DensityUtil (com.facebook.fresco.helper, not served): sizes from the
// display metrics.
package com.facebook.fresco.helper.utils;

import android.content.Context;

public class DensityUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPixels(Context context, float dp) {
        return dip2px(context, dp);
    }
}
