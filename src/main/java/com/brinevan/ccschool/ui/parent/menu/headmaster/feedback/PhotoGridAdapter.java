/*
 * Shows photos in a grid of square cells, each a third of the screen width after a margin is taken
 * off. In mode 1 the grid is editable: the constructor appends a "top" placeholder to the list
 * when it has fewer than 9 entries and none already, and convert draws that placeholder as an add
 * image while real photos show a right_finsh_img icon that reports child clicks. Any other mode
 * hides that icon and uses a wider margin.
 */
package com.brinevan.ccschool.ui.parent.menu.headmaster.feedback;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;

import java.util.List;

public class PhotoGridAdapter extends BaseQuickAdapter<MyPhotoInfo, BaseViewHolder> {

    /**
     * Display width read once in the constructor and reused for every cell.
     */
    private int screenWidth;
    private Context context;
    /**
     * 1 selects the editable layout with the add placeholder; any other value is view-only.
     */
    private int mode;
    private boolean hasAddButton = false;

    public PhotoGridAdapter(int layoutResId, @NonNull List<MyPhotoInfo> data, Context context, int mode) {
        super(layoutResId, data);
        this.context = context;
        this.mode = mode;
        screenWidth = DensityUtil.getDisplayWidth(context);
        // The placeholder is added to the caller's own list, so callers see it in their data
        // afterwards.
        if (mode == 1) {
            for (MyPhotoInfo item : data) {
                if (item.getPhotoUrl().equals("top")) {
                    hasAddButton = true;
                    break;
                } else {
                    hasAddButton = false;
                }
            }
            // With 8 photos and no "top" entry a ninth placeholder entry is appended; with 9
            // photos nothing is added.
            if (data.size() < 9 && !hasAddButton) {
                MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
                myPhotoInfo.setPhotoUrl("top");
                data.add(myPhotoInfo);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoInfo item) {
        SimpleDraweeView view = helper.getView(R.id.img_item);
        if (mode == 1) {
            if (item.getPhotoUrl().equals("top")) {
                helper.setGone(R.id.right_finsh_img, false);
                // Cell side is (screenWidth - dpToPx(60)) / 3; for a width of 1080 and a margin of
                // 180 that is (1080 - 180) / 3 = 300.
                Phoenix.with(view)
                        .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60)) / 3)
                        .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60)) / 3)
                        .load(R.drawable.default_add_img);
            } else {
                // setGone(..., true) makes the icon visible, and addOnClickListener routes its
                // taps to the adapter's item-child click listener.
                helper.setGone(R.id.right_finsh_img, true)
                        .addOnClickListener(R.id.right_finsh_img);
                Phoenix.with(view)
                        .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 60)) / 3)
                        .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 60)) / 3)
                        .load(item.getPhotoUrl());
            }
        } else {
            // The icon is hidden here, and the 80 dp margin makes cells smaller: for a width of
            // 1080 and a margin of 240, (1080 - 240) / 3 = 280.
            helper.setGone(R.id.right_finsh_img, false)
                    .addOnClickListener(R.id.right_finsh_img);
            Phoenix.with(view)
                    .setWidth((screenWidth - CacheDirUtils.dpToPx(context, 80)) / 3)
                    .setHeight((screenWidth - CacheDirUtils.dpToPx(context, 80)) / 3)
                    .load(item.getPhotoUrl());
        }
    }
}
