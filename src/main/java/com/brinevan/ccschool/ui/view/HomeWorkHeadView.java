/*
 * Shows a row of overlapping avatar images in a RelativeLayout, each offset 20dp from the next.
 * The count is capped by how many steps fit in the screen width minus 180dp. Callers pass URLs
 * with setList, may override the cap with setHeadNum, then call refreshHeads to rebuild the
 * children. When the list exceeds the cap, one slot shows a "more" icon instead of an image, and a
 * null or empty list shows a single placeholder icon.
 */
package com.brinevan.ccschool.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;

import java.util.List;

public class HomeWorkHeadView extends RelativeLayout {

    private Context context;

    private int displayWidth;

    private int availableWidth;

    /**
     * Number of 20dp steps in the available width. For example, a 1080px screen at 3x density
     * leaves 1080 - 540 = 540px, which fits 540 / 60 = 9 heads.
     */
    private int maxVisibleHeads;

    /**
     * Heads actually drawn: the smaller of the list size and maxVisibleHeads. refreshHeads sets it
     * and createHeadView reads it.
     */
    private int visibleCount;

    private List<String> headUrls;

    public HomeWorkHeadView(Context context) {
        super(context);
        this.context = context;
        displayWidth = DensityUtil.getDisplayWidth(context);
        availableWidth = displayWidth - CacheDirUtils.dpToPx(context, 180.0F);
        maxVisibleHeads = availableWidth / CacheDirUtils.dpToPx(context, 20.0F);
    }

    public HomeWorkHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        displayWidth = DensityUtil.getDisplayWidth(context);
        availableWidth = displayWidth - CacheDirUtils.dpToPx(context, 180.0F);
        maxVisibleHeads = availableWidth / CacheDirUtils.dpToPx(context, 20.0F);
    }

    public HomeWorkHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        displayWidth = DensityUtil.getDisplayWidth(context);
        availableWidth = displayWidth - CacheDirUtils.dpToPx(context, 180.0F);
        maxVisibleHeads = availableWidth / CacheDirUtils.dpToPx(context, 20.0F);
    }

    /**
     * Positions are reversed: position 0 takes URL index visibleCount - 1 and the largest left
     * margin, so later positions sit further left and, being added later, draw on top. With 3
     * heads, position 0 uses URL 2 at 40dp and position 2 uses URL 0 at 0dp.
     */
    private View createHeadView(final int position) {
        String headUrl = headUrls.get(visibleCount - (position + 1));
        RelativeLayout.LayoutParams layoutParams;
        View itemView = View.inflate(context, R.layout.teacher_activity_home_work_list_head_item,
                null);
        SimpleDraweeView headImg = itemView.findViewById(R.id.head_img);
        layoutParams = new RelativeLayout.LayoutParams(CacheDirUtils.dpToPx
                (context, 30.0F), CacheDirUtils.dpToPx(context, 30.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins((visibleCount - position - 1) * CacheDirUtils.dpToPx(context, 20.0F), 0, 0,
                0);
        itemView.setLayoutParams(layoutParams);
        // With more URLs than fit, the rightmost slot shows the "more" icon as a background, and
        // its URL is not loaded.
        if (headUrls.size() > maxVisibleHeads && position == 0) {
            headImg.setBackgroundResource(R.drawable.head_more_icon);
        } else {
            Phoenix.with(headImg).load(headUrl);
        }
        return itemView;
    }

    /**
     * Must follow setList; each call discards the previous children.
     */
    public void refreshHeads() {
        this.removeAllViews();
        if (headUrls != null && headUrls.size() > 0) {
            if (headUrls.size() > maxVisibleHeads) {
                visibleCount = maxVisibleHeads;
            } else {
                visibleCount = headUrls.size();
            }
            for (int i = 0; i < visibleCount; i++) {
                View convertView = createHeadView(i);
                if (convertView == null) {
                    throw new NullPointerException(
                            "listview item layout is null, please" + " check getView()...");
                }
                addView(convertView, i);
            }
        } else {
            View itemView = View.inflate(context, R.layout.teacher_activity_home_work_list_head_item, null);
            SimpleDraweeView headImg = itemView.findViewById(R.id.head_img);
            // Clears any background on the inflated item before loading the empty-state icon.
            headImg.setBackgroundResource(0);
            Phoenix.with(headImg).load(R.drawable.no_submit_icon);
            addView(itemView);
        }
    }

    /**
     * Takes effect on the next refreshHeads and replaces the screen-based cap computed in the
     * constructor.
     */
    public void setHeadNum(int headNum) {
        this.maxVisibleHeads = headNum;
    }

    public void setList(List<String> strings) {
        this.headUrls = strings;
    }
}
