/*
 * Shows a three-column grid of work images, each cell square and sized once in the constructor.
 * convert loads the image URL into the cell. It hides the remove and video icons, so this grid is
 * display-only.
 */
package com.brinevan.ccschool.ui.comment.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;

import java.util.List;

public class WorkImageAdapter extends BaseQuickAdapter<WorkImageInfo, BaseViewHolder> {

    private int screenWidth;

    private int itemSize;

    public WorkImageAdapter(int layoutResId, @Nullable List<WorkImageInfo> data, Context context) {
        super(layoutResId, data);
        screenWidth = DensityUtil.getDisplayWidth(context);
        // Side is (display width - 40 dp in px) / 3; if 40 dp is 120 px on a 1080 px display, each
        // cell is 320 px square.
        itemSize = (screenWidth - CacheDirUtils.dpToPx(context, 40F)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkImageInfo item) {
        SimpleDraweeView photoImg = helper.getView(R.id.img_item);
        Phoenix.with(photoImg)
                .setWidth(itemSize)
                .setHeight(itemSize)
                .load(item.getUf_imageUrl());
        // Both icons are hidden on every bind, so recycled cells never show them.
        helper.setVisible(R.id.right_finsh_img, false)
                .setVisible(R.id.video_img, false);
    }
}
