/*
 * Binds a three-column grid of photo and video entries like the parent photo grid, but each real
 * cell loads its cover from the video image URL rather than the photo URL. A "top" entry marks the
 * add cell. The constructor appends one to the caller's list while it is shorter than picMaxNum
 * and has none. convert draws the add icon for that entry. For the others it picks between the
 * cover URL and an under-review drawable from photo type, locality and check status.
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
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.List;

public class ParentPhotoVideoAdapter extends BaseQuickAdapter<MyPhotoInfo, BaseViewHolder> {

    private Context context;
    /**
     * Set only by the constructor's scan, to decide whether a "top" entry must still be appended.
     */
    private boolean hasAddButton = false;
    private int screenWidth;

    public ParentPhotoVideoAdapter(int layoutResId, @Nullable List<MyPhotoInfo> data, Context context, int picMaxNum) {
        super(layoutResId, data);
        screenWidth = DensityUtil.getDisplayWidth(context);
        this.context = context;
        // Stops at the first "top" entry found; with an empty list the flag stays false.
        for (MyPhotoInfo myPhotoInfo : data) {
            if (myPhotoInfo.getPhotoUrl().equals("top")) {
                hasAddButton = true;
                break;
            } else {
                hasAddButton = false;
            }
        }
        // Example: picMaxNum 6 with three entries gets a fourth "top" entry; six entries get none,
        // so the grid then has no add cell.
        if (data.size() < picMaxNum && !hasAddButton) {
            MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
            myPhotoInfo.setPhotoUrl("top");
            data.add(myPhotoInfo);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoInfo item) {
        SimpleDraweeView photoImg = helper.getView(R.id.img_item);
        // The add cell hides both the remove and video icons and gets the layout background colour
        // behind the add icon.
        if (item.getPhotoUrl().equals("top")) {
            helper.setVisible(R.id.right_finsh_img, false)
                    .setVisible(R.id.video_img, false);
            photoImg.setBackgroundColor(context.getResources()
                    .getColor(R.color.layout_bg));
            // Cell side is (display width - 60 dp in px) / 3, the same size for the add cell and
            // for real cells.
            Phoenix.with(photoImg)
                    .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                    .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                    .load(R.drawable.add_dynamic_item_icon);
        } else {
            // Real cells show the remove icon and register it for child clicks so the host can
            // react to the tap.
            helper.setGone(R.id.right_finsh_img, true).addOnClickListener(R.id.right_finsh_img);
            // Type "1" hides the video badge; any other type shows it, though both load the video
            // image URL.
            if (item.getPhotoType()
                    .equals("1")) {
                helper.setVisible(R.id.video_img, false);
                Phoenix.with(photoImg)
                        .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                        .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                        .load(item.getVideoImageUrl());
            } else {
                helper.setVisible(R.id.video_img, true);
                // Only remote entries are checked: status 0 shows the under-review drawable, any
                // other status loads the cover URL, and local entries always load the cover URL.
                if (!item.isLocal()) {
                    if (item.getCheckStatus() == 0) {
                        Phoenix.with(photoImg)
                                .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                                .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                                .load(R.drawable.under_review_v);
                    } else {
                        Phoenix.with(photoImg)
                                .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                                .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                                .load(item.getVideoImageUrl());
                    }
                } else {
                    Phoenix.with(photoImg)
                            .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                            .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60F)) / 3)
                            .load(item.getVideoImageUrl());
                }
            }
        }
    }
}
