/*
 * Lists dated album groups, each row showing a date, a photo count and a nested four-column grid
 * of that day's photos built with LearningMapImageAdapter. Taps on a nested photo are passed to a
 * ViewEventListener with both the row position and the photo's index inside the row.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.photo.LearningMapTimeInfo;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.util.List;

public class LearningMapTimeAdapter extends BaseQuickAdapter<LearningMapTimeInfo, BaseViewHolder> {

    private int itemWidth;
    private ViewEventListener itemClickListener;

    public LearningMapTimeAdapter(int layoutResId, @Nullable List<LearningMapTimeInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        itemWidth = AppUtils.getScreenWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningMapTimeInfo item) {
        // The count is turned into a String so it is shown as text, not looked up as a resource
        // id.
        helper.setText(R.id.date_txt,item.getPhotoAlbumDate())
                .setText(R.id.img_num_txt,String.valueOf(item.getPhotoCount()));
        RecyclerView recyclerView = helper.getView(R.id.img_list);
        // Change animations are turned off so rebinding a row does not flash its nested grid.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // A fresh layout manager and inner adapter are created on every bind, replacing any from a
        // recycled row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        LearningMapImageAdapter imageAdapter = new LearningMapImageAdapter(
                R.layout.t_map_fragment_learning_map_img_item,item.getPhotoList(),mContext);
        recyclerView.setAdapter(imageAdapter);
        // Forwards the outer row's adapter position and the inner photo position; the listener
        // must be set before a tap, and the outer position is read when the tap happens.
        imageAdapter.setOnItemClickListener((QuickAdapter, view, position) ->
                itemClickListener.onViewEvent(view, helper.getAdapterPosition(),position));
    }

    public void setItemClickListener(ViewEventListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
