/*
 * Renders one pager page: the item's remark and a preview image. The preview is the photo URL for
 * type "1", or otherwise the video thumbnail with a play button. setPhotoInfo must be called
 * before the view is ready, because onRootViewReady reads photoInfo with no null check. Network
 * URIs are decoded by Glide as a bitmap, and its target chooses between the zoomable PhotoView and
 * the tiled long-image view by aspect ratio. All other URIs load straight into the PhotoView.
 */
package com.brinevan.ccschool.ui.comment.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.facebook.common.util.UriUtil;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.MediaPlayActivity;

public class PhotoPageFragment extends BasicFragment {

    @BindView(R.id.detail_txt) private TextView detailText;

    @BindView(R.id.preview_image) private PhotoView photoView;

    @BindView(R.id.play_view_btn) private ImageView playButton;

    @BindView(R.id.longImageView) private SubsamplingScaleImageView longImageView;

    /**
     * Either the photo URL or the video thumbnail URL, chosen by photo type.
     */
    private String url;

    private Uri uri;

    private MyPhotoInfo photoInfo;

    /**
     * Loads the URL as a bitmap, then shows exactly one of the two views depending on isLongImage.
     */
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull PhotoView preview,
        SubsamplingScaleImageView longImageView) {
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(preview) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // A null bitmap changes nothing, so both views keep their current visibility.
                if (resource != null) {
                    boolean isLongImg = isLongImage(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                    preview.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                    if (isLongImg) {
                        // 开启快速缩放.
                        longImageView.setQuickScaleEnabled(true);
                        // 启用双击缩放
                        longImageView.setZoomEnabled(true);
                        // 设置可以拖动
                        longImageView.setPanEnabled(true);
                        // 设置双击缩放的时长
                        longImageView.setDoubleTapZoomDuration(100);
                        // 设置最小缩放方式.
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        // Long images get quick scale, zoom, pan, a 100 ms double-tap zoom and
                        // center-crop minimum scaling.
                        longImageView.setDoubleTapZoomDpi(2);

                        // The bitmap is passed with an initial state of scale 0F, center
                        // PointF(0,0) and ORIENTATION_0.
                        longImageView.setImage(ImageSource.bitmap(resource),
                            new ImageViewState(0F, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                    } else {
                        preview.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * Must be called before the root view is ready.
     */
    public void setPhotoInfo(MyPhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);

        detailText.setText(photoInfo.getPhotoRemark());

        // Only type "1" counts as a photo, and every other type is treated as a video. The play
        // button is hidden for photos.
        if (photoInfo.getPhotoType().equals("1")) {

            url = photoInfo.getPhotoUrl();

            uri = Uri.parse(url);

            playButton.setVisibility(View.GONE);
        }
        else {
            url = photoInfo.getVideoImageUrl();

            uri = Uri.parse(url);

            playButton.setVisibility(View.VISIBLE);
        }

        // Only network URIs take the long-image check. Other URIs always go into the PhotoView.
        if (UriUtil.isNetworkUri(uri)) {
            loadImage(getActivity(), url, photoView, longImageView);
        }
        else {
            Glide.with(getActivity()).load(url).into(photoView);
        }

        // Plays the item's photo URL, passing the result of isLocal as the flag.
        playButton.setOnClickListener(v -> {
            if (photoInfo.isLocal()) {
                MediaPlayActivity.launch(getActivity(), photoInfo.getPhotoUrl(), true);
            }
            else {
                MediaPlayActivity.launch(getActivity(), photoInfo.getPhotoUrl(), false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_photoview, this);
    }

    // 高度超过宽度三倍视为长图
    public boolean isLongImage(int width, int height) {
        // A width of 100 is a long image at height 301, but not at height 300.
        return height > width * 3;
    }
}
