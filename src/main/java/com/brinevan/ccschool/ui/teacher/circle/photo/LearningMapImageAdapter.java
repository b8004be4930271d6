/*
 * Shows a LearningMapFileInfo's thumbnail in a square cell with rounded corners, plus a status
 * badge whose drawable depends on the item's status. Cell size is derived from the screen width
 * stored when the adapter is built.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapFileInfo;
import com.brinevan.ccschool.ui.view.RoundedCornerTransform;

import java.util.List;

public class LearningMapImageAdapter extends BaseQuickAdapter<LearningMapFileInfo, BaseViewHolder> {

    /**
     * Screen width in pixels, read once when the adapter is built, so a later rotation does not
     * change cell size.
     */
    private int itemWidth;

    public LearningMapImageAdapter(int layoutResId, @Nullable List<LearningMapFileInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        itemWidth = AppUtils.getScreenWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningMapFileInfo item) {
        ImageView imageView = helper.getView(R.id.photo_img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Four cells share the width left after a 20 dp margin; for example, a 1080 px screen
        // where dp2px gives 60 yields (1080 − 60) / 4 = 255 px per side.
        params.width = (itemWidth - CacheDirUtils.dp2px(mContext,20)) / 4;
        params.height = (itemWidth - CacheDirUtils.dp2px(mContext,20)) / 4;
        imageView.setLayoutParams(params);

        // Loads the thumbnail as a bitmap without using Glide's memory cache and rounds its
        // corners with a 6 dp radius.
        Glide.with(mContext)
                .asBitmap()
                .skipMemoryCache(true)
                .load(item.getPhotoThumbUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(CacheDirUtils.dp2px(mContext,6))))
                .into(imageView);

        // The badge is shown only when the status is above 0 and removed from layout otherwise.
        helper.setGone(R.id.right_img,item.getStatus()>0);

        // Status 1 and status 2 pick different badge drawables; other positive values keep
        // whatever background the view already has.
        if (item.getStatus()==1) {
            helper.setBackgroundRes(R.id.right_img,R.drawable.map_cq_img);
        } else if(item.getStatus()==2) {
            helper.setBackgroundRes(R.id.right_img, R.drawable.map_cs_img);
        }
    }
}
