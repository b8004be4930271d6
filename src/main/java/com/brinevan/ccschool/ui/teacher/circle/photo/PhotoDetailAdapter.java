/*
 * Lists album entries of two layouts chosen by item type: type 0 shows a date, an edit-mode
 * select-all label and a nested three-column MyPhotoGridAdapter, and type 1 shows a single large
 * media item with a checkbox. editMode controls the checkboxes and select-all controls, and when
 * it is off each bind clears the entry's select-all flag. Taps inside nested grids and on the
 * single item's controls reach a ViewEventListener or the base child-click callback, carrying the
 * row's layout position.
 */
package com.brinevan.ccschool.ui.teacher.circle.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.util.List;

public class PhotoDetailAdapter extends BaseMultiItemQuickAdapter<PhotoAlbumInfo, BaseViewHolder> implements GravitySnapHelper.SnapListener {

    /**
     * Set by setEditMode; a caller must rebind the list after changing it so checkboxes and
     * select-all controls appear or hide.
     */
    private boolean editMode;

    private int displayWidth;

    private ViewEventListener itemClickListener;

    public PhotoDetailAdapter(Context context, List<PhotoAlbumInfo> data) {
        super(data);
        // The type each PhotoAlbumInfo reports picks its layout: 0 for a grouped grid, 1 for a
        // single item.
        addItemType(0, R.layout.teacher_activity_photo_detail_item_more);
        addItemType(1, R.layout.teacher_activity_photo_detail_item_single);
        displayWidth = DensityUtil.getDisplayWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoAlbumInfo item) {
        // Outside edit mode the entry's select-all flag is reset in the data, so re-entering edit
        // mode starts with nothing selected.
        if (!editMode) {
            if (item.isSelectAll()) {
                item.setSelectAll(false);
            }
        }
        switch (helper.getItemViewType()) {
            case 0:
                // The label switches between two fixed texts depending on the select-all flag and
                // shows only in edit mode, while staying in layout when hidden.
                helper.setText(R.id.select_all, item.isSelectAll() ? "取消全选" : "全选");
                helper.setVisible(R.id.select_all, editMode);
                helper.setText(R.id.time_txt, item.getPhotoAlbumDate())
                        .addOnClickListener(R.id.select_all);

                RecyclerView recyclerView = helper.getView(R.id.recyclerView);

                // A new grid layout manager and snap helper are attached on each bind; this
                // adapter is the snap listener, whose onSnap does nothing.
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false));
                new GravitySnapHelper(Gravity.START, false, this)
                        .attachToRecyclerView(recyclerView);

                // editMode is passed as the inner adapter's selectable flag, so inner checkboxes
                // and check clearing follow this adapter's mode.
                MyPhotoGridAdapter gridAdapter = new MyPhotoGridAdapter(recyclerView.getContext(), R.layout.teacher_fragment_girdview_photo_item, item.getPhotoList(), editMode, helper.getLayoutPosition());
                recyclerView.setAdapter(gridAdapter);

                // Item taps and child taps inside the grid both give the listener the outer row's
                // layout position and the inner photo index; the passed view tells them apart, and
                // the listener must be set before any tap.
                gridAdapter.setOnItemClickListener((QuickAdapter, view, position) -> {
                    itemClickListener.onViewEvent(view, helper.getLayoutPosition(), position);
                });

                gridAdapter.setOnItemChildClickListener((QuickAdapter, view, position) -> {
                    itemClickListener.onViewEvent(view, helper.getLayoutPosition(), position);
                });
                break;
            case 1:
                // Three child ids report taps through the base child-click callback, while the
                // checkbox shows only in edit mode and mirrors the select-all flag.
                helper.setVisible(R.id.checkbox, editMode)
                        .setChecked(R.id.checkbox, item.isSelectAll())
                        .setText(R.id.publis_time_txt, item.getPhotoAlbumDate())
                        .addOnClickListener(R.id.checkbox)
                        .addOnClickListener(R.id.select_all)
                        .addOnClickListener(R.id.img_view);
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.img_view);
                View content_lay = helper.getView(R.id.vedio_lay);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content_lay.getLayoutParams();
                // The media area is 0.56 of the screen width high; for example, 1080 px gives
                // 604.8, cast to 604 px, and the image load uses the same size.
                params.height = (int) (displayWidth * 0.56);
                content_lay.setLayoutParams(params);
                // Only the first photo of the entry is read, so a type-1 entry must hold at least
                // one photo.
                if (item.getPhotoList().get(0).getPhotoType().equals("1")) {
                    Phoenix.with(simpleDraweeView).setWidth(displayWidth).setHeight((int) (displayWidth * 0.56)).load(item.getPhotoList().get(0).getPhotoThumbUrl());
                    helper.setGone(R.id.status_img, false)
                            .setGone(R.id.video_img, false)
                            .setGone(R.id.time_txt,false);
                } else {
                    Phoenix.with(simpleDraweeView).setWidth(displayWidth).setHeight((int) (displayWidth * 0.56)).load(item.getPhotoList().get(0).getVideoImageUrl());
                    // Status 0 shows the upload_error badge without the play icon, status 1 shows
                    // the play icon without the badge, and other values leave both unchanged.
                    if (item.getPhotoList().get(0).getCheckStatus() == 0) {
                        helper.setGone(R.id.status_img, true);
                        helper.setGone(R.id.video_img, false);
                        helper.setBackgroundRes(R.id.status_img,R.drawable.upload_error);
                    } else if (item.getPhotoList().get(0).getCheckStatus() == 1) {
                        helper.setGone(R.id.video_img, true);
                        helper.setGone(R.id.status_img, false);
                    }

                    helper.setVisible(R.id.time_txt,!TextUtils.isEmpty(item.getPhotoList().get(0).getVideoDuration()))
                            .setText(R.id.time_txt, TextUtils.isEmpty(item.getPhotoList().get(0).getVideoDuration()) ? "00:00" : item.getPhotoList().get(0).getVideoDuration());
                }
                // Copies the select-all flag onto the single photo's check flag, so selection
                // stored on the photo matches the checkbox after each bind.
                item.getPhotoList().get(0).setCheck(item.isSelectAll());
                break;
            default:
                break;
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Required by GravitySnapHelper.SnapListener; snaps in nested grids cause no action.
     */
    @Override
    public void onSnap(int position) {

    }

    public void setItemClickListener(ViewEventListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
