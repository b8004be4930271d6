/*
 * Binds one day's photos and videos into square cells of the nested grid that PhotoAlbumAdapter
 * builds. The cell size in pixels is computed once from the screen width. Type "1" entries load
 * their thumbnail with the overlays hidden. Other entries load the video cover and set the status
 * badge, play icon and duration label.
 */
package com.brinevan.ccschool.ui.parent.circle.photoalbum;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.List;

public class PhotoGridAdapter extends BaseQuickAdapter<MyPhotoInfo, BaseViewHolder> {


    private int imageWidth;
    private List<MyPhotoInfo> photoList;

    public PhotoGridAdapter(Context context, int layoutResId, @NonNull List<MyPhotoInfo> data) {
        super(layoutResId, data);
        photoList = data;
        // Three square cells per row
        imageWidth = (DensityUtil.getDisplayWidth(context) - DensityUtil.dipToPixels(context, 10)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoInfo item) {
        SimpleDraweeView mImgView = helper.getView(R.id.img_item);
        // getPhotoType must not return null, because equals is called on it directly.
        if (item.getPhotoType().equals("1")) {
            helper.setGone(R.id.time_txt, false)
                    .setGone(R.id.status_img, false)
                    .setGone(R.id.video_img, false);
            Phoenix.with(mImgView).setWidth(imageWidth)
                    .setHeight(imageWidth)
                    .load(item.getPhotoThumbUrl());
        }
        else {
            Phoenix.with(mImgView).setWidth(imageWidth)
                    .setHeight(imageWidth)
                    .load(item.getVideoImageUrl());
            // Status 0 shows the badge and hides the play icon, and status 1 hides the badge and
            // shows the play icon. Any other value leaves whatever a recycled cell last had.
            if (item.getCheckStatus() == 0) {
                helper.setBackgroundRes(R.id.status_img, R.drawable.upload_error)
                        .setGone(R.id.video_img, false).setGone(R.id.status_img, true);
            }
            else if (item.getCheckStatus() == 1) {
                helper.setBackgroundRes(R.id.status_img, R.drawable.upload_error)
                        .setGone(R.id.video_img, true).setGone(R.id.status_img, false);
            }
            // An empty duration hides the label as INVISIBLE and still sets its text to "00:00".
            helper.setVisible(R.id.time_txt, !TextUtils.isEmpty(item.getVideoDuration()))
                    .setText(R.id.time_txt,
                            TextUtils.isEmpty(item.getVideoDuration()) ? "00:00" : item.getVideoDuration());
        }
    }


}
