/*
 * Every method builds a PictureSelector request on the caller's activity or fragment: it sets the
 * media type, the shared Glide engine and the selection rules, then starts the request with
 * forResult and returns nothing. Images and avatars come back under PictureSelector's own request
 * codes, so a screen that starts both must tell them apart by what it launched, while videos use
 * the code the caller passes. The same-looking methods each delegate to one builder, so a change
 * to a builder reaches all of its aliases.
 */
package com.brinevan.ccschool.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * Opens PictureSelector's album or camera; the picked media come back in onActivityResult
 * (images and avatars under PictureConfig.CHOOSE_REQUEST / REQUEST_CAMERA, videos under the
 * caller's request code).
 */
public class PictureLauncher {

    /** Album of images, several at once, the camera cell first when camera is set. */
    public static void pickMultipleImages(Activity activity, int maxNum, boolean camera, boolean compress, List<LocalMedia> selected) {
        // maxSelectNum caps how many images can be ticked, and compress has PictureSelector
        // compress the picks before they are returned.
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE).maxSelectNum(maxNum).selectionMode(PictureConfig.MULTIPLE)
                .isCamera(camera).isCompress(compress);
        // A non-null list pre-ticks the media already picked, so reopening the album keeps the
        // earlier choice; null starts with nothing ticked.
        if (selected != null) {
            model.selectionData(selected);
        }
        // CHOOSE_REQUEST is fixed here, so a caller cannot choose its own request code for images.
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Delegates with unchanged arguments, like openPictureSelector below, so both behave exactly
     * as pickMultipleImages.
     */
    public static void selectPhotos(Activity activity, int maxNum, boolean camera, boolean compress, List<LocalMedia> selected) {
        pickMultipleImages(activity, maxNum, camera, compress, selected);
    }

    public static void openPictureSelector(Activity activity, int maxNum, boolean camera, boolean compress, List<LocalMedia> selected) {
        pickMultipleImages(activity, maxNum, camera, compress, selected);
    }

    /** Album of videos no longer than maxSecond, which also bounds a recording. */
    public static void pickVideosWithOptions(Activity activity, int maxNum, int maxSecond, boolean camera, int requestCode, List<LocalMedia> selected) {
        // The same maxSecond is both the longest video offered in the album and the longest
        // recording allowed; 15 limits both to 15 seconds.
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.INSTANCE).maxSelectNum(maxNum).videoMaxSecond(maxSecond)
                .recordVideoSecond(maxSecond).isCamera(camera);
        if (selected != null) {
            model.selectionData(selected);
        }
        // The caller's requestCode lets a screen tell video results apart from image results.
        model.forResult(requestCode);
    }

    /**
     * Both video aliases pass every argument on to pickVideosWithOptions.
     */
    public static void selectVideo(Activity activity, int maxNum, int maxSecond, boolean camera, int requestCode, List<LocalMedia> selected) {
        pickVideosWithOptions(activity, maxNum, maxSecond, camera, requestCode, selected);
    }

    public static void selectVideos(Activity activity, int maxNum, int maxSecond, boolean camera, int requestCode, List<LocalMedia> selected) {
        pickVideosWithOptions(activity, maxNum, maxSecond, camera, requestCode, selected);
    }

    /** Takes a photo and crops it square in a circle; the result is the crop (getCutPath). */
    public static void pickAvatar(Activity activity) {
        // openCamera skips the album, so the user can only take a new photo; the 1:1 ratio and the
        // circular dim frame the crop.
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE)
                .isEnableCrop(true).withAspectRatio(1, 1).circleDimmedLayer(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /** One album image cropped square in a circle, the camera cell shown when camera is set. */
    public static void pickAvatarWithSelection(Activity activity, boolean camera) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE).isCamera(camera)
                .isEnableCrop(true).withAspectRatio(1, 1).circleDimmedLayer(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** One album image from a fragment, cut to the aspect ratio x:y (getCutPath). */
    public static void pickImageFragmentNoCrop(Fragment fragment, int aspectX, int aspectY) {
        // isCamera(true) always shows the camera cell here, whatever the caller wants.
        PictureSelector.create(fragment).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE).isCamera(true)
                .isEnableCrop(true).withAspectRatio(aspectX, aspectY)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** Loads the album's thumbnails and previews with Glide. */
    private static class GlideEngine implements ImageEngine {
        /**
         * One engine is shared by every request.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Glide.with(context) ties each load to the lifecycle of the context it is given.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                              OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
