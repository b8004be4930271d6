/*
 * Shows one MPhotoInfo per grid cell: a cell height derived from screen width, a cover image
 * chosen by media type, a count line of photos and videos, the head icon and the student name.
 * Covers and head icons load through Phoenix with the small disk cache.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.MPhotoInfo;

import java.util.List;

public class MPhotoAdapter extends BaseQuickAdapter<MPhotoInfo, BaseViewHolder> {

    /**
     * Screen width in pixels, captured once in the constructor.
     */
    private int displayWidth;

    public MPhotoAdapter(int layoutResId, @Nullable List<MPhotoInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        displayWidth = DensityUtil.getDisplayWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, MPhotoInfo item) {
        View content_lay = helper.getView(R.id.item_lay);
        ViewGroup.LayoutParams params = content_lay.getLayoutParams();
        // Integer division runs before the 1.5 factor: for example, a 1080 px screen where dp2px
        // gives 75 yields 1005 / 3 = 335, then 335 × 1.5 = 502.5, cast to 502 px.
        params.height = (int) ((displayWidth - CacheDirUtils.dp2px(mContext,25))/3*1.5);
        content_lay.setLayoutParams(params);

        SimpleDraweeView simpleDraweeView = helper.getView(R.id.simpledraweeview);
        // Type 1 shows the cover thumbnail; any other type shows the video cover, or the
        // under_review_v drawable when that cover is empty or null.
        if (item.getPhotoType() == 1) {
            Phoenix.with(simpleDraweeView)
                    .setSmallDiskCache(true)
                    .load(item.getCoverThumbPhoto());
        } else {
            if (!TextUtils.isEmpty(item.getVideoCover())) {
                Phoenix.with(simpleDraweeView)
                        .setSmallDiskCache(true)
                        .load(item.getVideoCover());
            } else {
                Phoenix.with(simpleDraweeView)
                        .load(R.drawable.under_review_v);
            }
        }

        // Both counts nonzero shows both; only videos shows the video count; every other case,
        // including both counts zero, shows the photo count alone.
        if (item.getVideoCount() != 0 && item.getPhotoCount() != 0) {
            helper.setText(R.id.desc_txt,item.getPhotoCount()+" photos    "+item.getVideoCount()+" videos");
        } else if (item.getVideoCount() != 0 && item.getPhotoCount() == 0) {
            helper.setText(R.id.desc_txt,item.getVideoCount()+" videos");
        } else {
            helper.setText(R.id.desc_txt,item.getPhotoCount()+" photos");
        }

        SimpleDraweeView user_img = helper.getView(R.id.head_img);
        // An empty head icon clears head_img.
        if (!TextUtils.isEmpty(item.getHeadIcon())) {
            Phoenix.with(user_img)
                    .setSmallDiskCache(true)
                    .load(item.getHeadIcon());
        } else {
            user_img.setImageURI((String) null);
        }

        // The name is set on every bind so a recycled cell never keeps another student's name.
        helper.setText(R.id.user_name,item.getStuName());
    }

}
