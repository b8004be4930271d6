/*
 * Backs a grid of picture tiles. The constructor sizes tiles to a third of the usable width and,
 * for type 1, may append the add tile to the list it was given. getView rebinds each tile from
 * that same list, loading the add drawable or the picture's URL through Phoenix at the tile size,
 * and routes remove clicks to the ItemClickListener by position.
 */
package com.brinevan.ccschool.ui.parent.menu.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;

import java.util.List;

/**
 * Picture tiles of a homework answer for a grid view. Type 1 is the answer being written: a
 * "top" item is appended to the caller's list as the add tile (while fewer than 9 pictures), and
 * each picture has a remove button reported to the listener with its position. Other types only
 * show the pictures.
 */
public class WorkDetailImageAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutResId;
    private final List<TWorkDetailImageInfo> images;
    /**
     * 1 makes the grid editable; any other value only displays pictures.
     */
    private final int type;
    private final int tileSize;
    private ItemClickListener itemCheckListener;

    public WorkDetailImageAdapter(Context context, int layoutResId, List<TWorkDetailImageInfo> images, int type) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.images = images;
        this.type = type;
        // Three tiles fit across the screen width less 60 dp, e.g. a 1080 px wide screen at 3x
        // density gives (1080 − 180) / 3 = 300 px.
        tileSize = (DensityUtil.getDisplayWidth(context) - CacheDirUtils.dpToPx(context, 60)) / 3;
        // The add tile goes into the caller's own list, so it counts in getCount and in the
        // caller's data; the scan prevents a second one when the same list is wrapped again, and a
        // list of 9 or more gets none.
        if (type == 1 && images.size() < 9) {
            boolean hasAdd = false;
            for (TWorkDetailImageInfo image : images) {
                hasAdd |= "top".equals(image.getUf_imageUrl());
            }
            if (!hasAdd) {
                TWorkDetailImageInfo add = new TWorkDetailImageInfo();
                add.setUf_imageUrl("top");
                images.add(add);
            }
        }
    }

    public void setItemCheckListener(ItemClickListener listener) {
        itemCheckListener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public TWorkDetailImageInfo getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field, the click listener included, is set on each call because a recycled tile
        // may have shown another position.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutResId, parent, false);
        SimpleDraweeView imageView = view.findViewById(R.id.img_item);
        View removeButton = view.findViewById(R.id.right_finsh_img);
        String url = images.get(position).getUf_imageUrl();
        boolean isAdd = type == 1 && "top".equals(url);
        removeButton.setVisibility(type == 1 && !isAdd ? View.VISIBLE : View.GONE);
        removeButton.setOnClickListener(v -> {
            if (itemCheckListener != null) {
                itemCheckListener.onItemClick(v, position);
            }
        });
        if (isAdd) {
            Phoenix.with(imageView).setWidth(tileSize).setHeight(tileSize).load(R.drawable.default_add_img);
        } else {
            Phoenix.with(imageView).setWidth(tileSize).setHeight(tileSize).load(url);
        }
        return view;
    }
}
