/*
 * Draws a horizontal row of avatar images from a list of icon URLs, showing at most headNum of
 * them. Callers call setList and then refreshHeads. refreshHeads removes all children and adds one
 * 30dp square image with a 5dp right margin for each icon it shows.
 */
package com.brinevan.ccschool.ui.parent.menu.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.util.AppUtils;

import java.util.List;

public class PhwHeadView extends LinearLayout {

    private Context context;

    /**
     * 要显示的头像个数
     */
    private int headNum;

    private int visibleCount;

    private int displayWidth;

    private int contentWidth;

    private List<String> headIcons;

    /**
     * This constructor leaves headNum at 0, so refreshHeads draws nothing until setHeadNum is
     * called.
     */
    public PhwHeadView(Context context) {
        super(context);
        this.context = context;
    }

    public PhwHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        setOrientation(HORIZONTAL);
        displayWidth = DensityUtil.getDisplayWidth(context);
        // Heads get the display width minus 140dp. Each head takes 30dp plus a 5dp margin, hence
        // the 35dp divisor. For example, a 1080px display at 3x density gives 1080 − 420 = 660px,
        // and 660 / 105 = 6 heads.
        contentWidth = displayWidth - CacheDirUtils.dpToPx(context, 140);
        headNum = contentWidth / (CacheDirUtils.dpToPx(context, 35));
    }

    public void setHeadNum(int headNum) {
        this.headNum = headNum;
    }

    public void setList(List<String> headIcons) {
        this.headIcons = headIcons;
    }

    public void refreshHeads() {
        // Requires setList to have been called first; the old heads are cleared so repeated
        // refreshes do not stack.
        removeAllViews();
        if (headIcons.size() > headNum) {
            visibleCount = headNum;
        } else {
            visibleCount = headIcons.size();
        }

        for (int i = 0; i < visibleCount; i++) {
            ImageView imgView = new ImageView(context);
            LayoutParams params = new LayoutParams(CacheDirUtils.dpToPx(context, 30), CacheDirUtils.dpToPx(
                    context, 30));
            params.rightMargin = CacheDirUtils.dpToPx(context, 5);
            imgView.setLayoutParams(params);
            AppUtils.loadHeadImage(context, headIcons.get(i), imgView);
            addView(imgView);
        }
    }
}
