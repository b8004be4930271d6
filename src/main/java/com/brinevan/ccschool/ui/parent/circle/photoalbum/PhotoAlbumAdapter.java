/*
 * Binds a list with two row types. Type 0 rows show a day heading, a photo and video count, and a
 * nested three-column grid filled by PhotoGridAdapter. Type 1 rows show one large cover for the
 * first entry of the item's photo list. Each PhotoAlbumInfo supplies its row type, which the
 * constructor maps to a layout. Taps on a nested grid cell are forwarded to the ViewEventListener
 * set through setListener, and taps on a type 1 cover are registered as child clicks of this
 * adapter.
 */
package com.brinevan.ccschool.ui.parent.circle.photoalbum;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.PhotoAlbumInfo;
import com.brinevan.ccschool.ui.view.menu.ViewEventListener;

import java.util.List;

public class PhotoAlbumAdapter extends BaseMultiItemQuickAdapter<PhotoAlbumInfo, BaseViewHolder>
        implements GravitySnapHelper.SnapListener {

    /**
     * Passed to each nested PhotoGridAdapter, which uses it to size its cells.
     */
    private Context context;

    /**
     * Screen width in pixels, read once. Covers are this wide and 0.56 of it tall, so 1080 gives a
     * height of 604.
     */
    private int displayWidth;
    /**
     * Receives grid cell taps. It stays null until setListener is called, and a tap before then
     * would throw a NullPointerException.
     */
    private ViewEventListener listener;

    public PhotoAlbumAdapter(Context context, List<PhotoAlbumInfo> data) {
        super(data);
        this.context = context;
        // The type values must match the item type each PhotoAlbumInfo reports: 0 is the day group
        // and 1 is the single cover.
        addItemType(0, R.layout.fragment_photo_album_child_item1);
        addItemType(1, R.layout.fragment_photo_album_child_item2);
        displayWidth = DensityUtil.getDisplayWidth(context);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PhotoAlbumInfo item) {
        switch (helper.getItemViewType()) {
            // Day group: summary text plus a grid of the day's photos
            case 0:
                helper.setText(R.id.day_txt, item.getPhotoAlbumDate());
                // Only videos gives "3 videos", and only photos gives "5 photos". Every other case
                // shows both counts, including zero of each, which shows "0 photos    0 videos".
                if (item.getPhotoCount() == 0 && item.getVideoCount() > 0) {
                    helper.setText(R.id.desc_txt, item.getVideoCount() + " videos");
                }
                else if (item.getPhotoCount() > 0 && item.getVideoCount() == 0) {
                    helper.setText(R.id.desc_txt, item.getPhotoCount() + " photos");
                }
                else {
                    helper.setText(R.id.desc_txt, item.getPhotoCount() + " photos    " + item.getVideoCount() + " videos");
                }
                RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
                // A new layout manager, snap helper and grid adapter are built on every bind, so a
                // recycled row never shows the previous item's grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(),
                        3, RecyclerView.VERTICAL, false);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                // Snap callbacks from this helper go to onSnap below.
                new GravitySnapHelper(Gravity.START, false, this).attachToRecyclerView(mRecyclerView);
                PhotoGridAdapter mPhotoAdapter = new PhotoGridAdapter(context,
                        R.layout.fragment_girdview_photo_item,
                        item.getPhotoList());
                mRecyclerView.setAdapter(mPhotoAdapter);
                mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Passes the outer row's layout position, read at tap time rather than at
                        // bind time, and the tapped cell's index within this day's photo list.
                        listener.onViewEvent(view, helper.getLayoutPosition(), position);
                    }
                });
                break;
            // Single entry: large cover sized to the screen width
            case 1:
                // addOnClickListener routes cover taps to this adapter's child click listener, not
                // to the ViewEventListener.
                helper.setText(R.id.time_photo, item.getPhotoAlbumDate())
                        .addOnClickListener(R.id.img_view);
                SimpleDraweeView mImgView = helper.getView(R.id.img_view);
                View mVedioLay = helper.getView(R.id.vedio_lay);
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mVedioLay.getLayoutParams();
                // Integer truncation drops the fraction, so 1080 * 0.56 = 604.8 becomes 604.
                mParams.height = (int) (displayWidth * 0.56);
                mVedioLay.setLayoutParams(mParams);
                // Only the first entry of the list is shown, so the list must not be empty. Type
                // "1" is drawn from its thumbnail URL with the duration, status and play overlays
                // set to GONE.
                if (item.getPhotoList().get(0).getPhotoType().equals("1")) {
                    helper.setGone(R.id.time_txt, false)
                            .setGone(R.id.status_img, false)
                            .setGone(R.id.video_img, false);
                    Phoenix.with(mImgView).setWidth(displayWidth)
                            .setHeight((int) (displayWidth * 0.56))
                            .load(item.getPhotoList().get(0).getPhotoThumbUrl());
                }
                else {
                    Phoenix.with(mImgView).setWidth(displayWidth)
                            .setHeight((int) (displayWidth * 0.56))
                            .load(item.getPhotoList().get(0).getVideoImageUrl());
                    // Check status 0 shows the status badge and hides the play icon, and status 1
                    // does the reverse. Any other status leaves both views as they were last set.
                    if (item.getPhotoList().get(0).getCheckStatus() == 0) {
                        helper.setBackgroundRes(R.id.status_img, R.drawable.upload_error)
                                .setGone(R.id.video_img, false).setGone(R.id.status_img, true);
                    }
                    else if (item.getPhotoList().get(0).getCheckStatus() == 1) {
                        helper.setBackgroundRes(R.id.status_img, R.drawable.upload_error)
                                .setGone(R.id.video_img, true).setGone(R.id.status_img, false);
                    }
                    // An empty duration makes the label INVISIBLE, so it keeps its space, and its
                    // text is still set to "00:00".
                    helper.setVisible(R.id.time_txt, !TextUtils.isEmpty(item.getPhotoList().get(0).getVideoDuration()))
                            .setText(R.id.time_txt,
                                    TextUtils.isEmpty(item.getPhotoList().get(0).getVideoDuration()) ? "00:00" : item.getPhotoList().get(0).getVideoDuration());
                }
                break;
        }
    }

    public void setListener(ViewEventListener listener) {
        this.listener = listener;
    }

    /**
     * Snap events from the nested grids arrive here and are ignored.
     */
    @Override
    public void onSnap(int position) {

    }
}
