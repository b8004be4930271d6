/*
 * Fills a three-column grid of square MyPhotoInfo cells, showing an image thumbnail or, for other
 * types, a video frame with a review badge, a play icon and a duration. When selection is on, a
 * checkbox mirrors each item's check flag; when it is off, the adapter clears that flag on the
 * items themselves. Taps on the image view go to the base adapter's child-click callback.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.List;

public class MyPhotoGridAdapter extends BaseQuickAdapter<MyPhotoInfo, BaseViewHolder> {

    private boolean selectable;
    private int position;

    /**
     * Side length in pixels for each cell, fixed when the adapter is built; for example, a 1080 px
     * screen where dipToPixels gives 30 yields (1080 − 30) / 3 = 350.
     */
    private int imageSize;

    public MyPhotoGridAdapter(Context contex,int layoutResId, @Nullable List<MyPhotoInfo> data,boolean selectable,int position) {
        super(layoutResId, data);
        this.selectable = selectable;
        this.position = position;

        int screenWidth = DensityUtil.getDisplayWidth(contex);
        imageSize = (screenWidth - DensityUtil.dipToPixels(contex, 10)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoInfo item) {
        // Clears the check flag on the model item itself, so leaving selection mode also drops any
        // earlier choice held in the data.
        if (!selectable) {
            if (item.isCheck()) {
                item.setCheck(false);
            }
        }
        SimpleDraweeView imageView = helper.getView(R.id.img_item);
        CheckBox checkBox = helper.getView(R.id.checkbox);

        // Compares as a String, so only the text "1" counts as a photo; photos hide all three
        // video overlays.
        if (item.getPhotoType().equals("1")) {
            Phoenix.with(imageView).setWidth(imageSize).setHeight(imageSize).load(item.getPhotoThumbUrl());
            helper.setGone(R.id.video_img, false)
                    .setGone(R.id.status_img,false)
                    .setGone(R.id.time_txt,false);
        } else {
            Phoenix.with(imageView).setWidth(imageSize).setHeight(imageSize).load(item.getVideoImageUrl());
            // Status 0 shows the upload_error badge and hides the play icon, status 1 shows the
            // play icon and hides the badge, and any other value leaves both as a recycled view
            // had them.
            if (item.getCheckStatus() == 0) {
                helper.setGone(R.id.status_img, true)
                        .setGone(R.id.video_img, false)
                        .setBackgroundRes(R.id.status_img,R.drawable.upload_error);
            } else if(item.getCheckStatus() == 1) {
                helper.setGone(R.id.video_img, true)
                        .setGone(R.id.status_img,false);
            }

            // The duration view is shown only for a non-empty duration; setVisible with false
            // makes it invisible, so "00:00" is set but not seen.
            helper.setVisible(R.id.time_txt,!TextUtils.isEmpty(item.getVideoDuration()))
                    .setText(R.id.time_txt,TextUtils.isEmpty(item.getVideoDuration()) ? "00:00" : item.getVideoDuration());
        }
        helper.addOnClickListener(R.id.image);
        checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Set after the loops above so the box reflects the flag, which has already been cleared
        // when selection is off.
        checkBox.setChecked(item.isCheck());
    }


}
