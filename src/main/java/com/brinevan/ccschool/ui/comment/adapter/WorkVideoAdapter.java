/*
 * Shows a three-column grid of work video covers with square cells sized once in the constructor.
 * convert loads each cover and sets a status overlay and video badge from the check status. It
 * always hides the remove icon.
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
import com.brinevan.ccschool.logic.model.comment.WorkVideoInfo;

import java.util.List;

public class WorkVideoAdapter extends BaseQuickAdapter<WorkVideoInfo, BaseViewHolder> {

    private int screenWidth;

    private int itemSize;


    public WorkVideoAdapter(int layoutResId, @Nullable List<WorkVideoInfo> data, Context context) {
        super(layoutResId, data);
        screenWidth = DensityUtil.getDisplayWidth(context);
        // Side is (display width - 40 dp in px) / 3, e.g. (1080 - 120) / 3 = 320 px if 40 dp
        // converts to 120 px.
        itemSize = (screenWidth - CacheDirUtils.dpToPx(context, 40F)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkVideoInfo item) {
        SimpleDraweeView photoImg = helper.getView(R.id.img_item);
        Phoenix.with(photoImg)
                .setWidth(itemSize)
                .setHeight(itemSize)
                .load(item.getUf_videoCover());
        // Status 0 shows the status image with the upload-error background and hides the video
        // badge. Status 1 hides the status image and shows the badge. Any other value leaves both
        // views as the row last had them.
        if (item.getUf_checkStatus() == 0) {
            helper.setGone(R.id.status_img, true).setVisible(R.id.video_img, false);
            helper.setBackgroundRes(R.id.status_img, R.drawable.upload_error);
        } else if (item.getUf_checkStatus() == 1) {
            helper.setGone(R.id.status_img, false).setVisible(R.id.video_img, true);
        }
        helper.setVisible(R.id.right_finsh_img, false);
    }
}
