/*
 * Lets the user pick how to answer with a read acknowledgment (typed text, voice, one image or one
 * video) and hands the chosen content back to the launching activity as its result. onClick sends
 * text and voice to InputAckMsgActivity, whose result is passed straight through, while images and
 * videos go through pickers whose replies all come back through onActivityResult. A local image is
 * returned at once; a camera photo is scaled, then shown on a preview screen that can send it or
 * start a retake. Each result Intent carries EXTRA_TYPE and EXTRA_CONTENT, and video results also
 * carry size, duration and MD5.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;

import java.io.File;

/**
 * Describe: 选择已读回执方式
 */

public class SendAckMsgActivity extends MyBasicActivty {

    /**
     * Extra key under which start() stores the session id passed by the caller.
     */
    private static final String SESSION_ID_EXTRA = "session_id";
    /**
     * Result extra keys: EXTRA_CONTENT holds the file path for image and video results, and width,
     * height, length and MD5 are only filled in for video.
     */
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_WIDTH = "extra_width";
    public static final String EXTRA_HEIGHT = "extra_height";
    public static final String EXTRA_LENGTH = "extra_length";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_MD5 = "extra_md5";

    public final static String JPG_SUFFIX = ".jpg";
    public final static String MIME_JPEG = "image/jpeg";

    /**
     * Values written under EXTRA_TYPE so the caller can tell an image result from a video result.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * Request code for the image picker; it is also reused when a retake reopens the camera, so
     * the new photo flows back through onImagePicked.
     */
    private final static int PICK_IMAGE_REQUEST_CODE = 10029;
    /**
     * Passed as both crop output width and height, giving a square edge of 720.
     */
    private static final int IMAGE_SIZE = 720;

    private VideoMessageHelper videoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ack_msg);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "选择已读回执方式", false);
        setLeftButtonIconSize(R.drawable.left_finsh, CacheDirUtils.dpToPx(this, 14.0F),
                CacheDirUtils.dpToPx(this, 14.0F));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 选择图片
     */
    public void pickImage() {
        // A random UUID file name in temp storage gives each pick its own output path for a camera
        // photo.
        String filename = StringUtil.get32UUID() + JPG_SUFFIX;
        String path = StorageUtil.getWritePath(filename, StorageType.TYPE_TEMP);
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.input_panel_photo;
        // Single selection only: one image per acknowledgment.
        option.multiSelect = false;
        option.multiSelectMaxCount = 1;
        option.crop = false;
        option.cropOutputImageWidth = IMAGE_SIZE;
        option.cropOutputImageHeight = IMAGE_SIZE;
        option.outputPath = path;
        PickImageHelper.pickImage(SendAckMsgActivity.this, PICK_IMAGE_REQUEST_CODE, option);
    }

    /**
     * 拍摄视频
     */
    public void pickVideo() {
        // The helper is kept in a field because onActivityResult hands request codes 2 and 1 to
        // it, so those results need pickVideo to have run first on this instance.
        videoHelper = new VideoMessageHelper(this, new VideoMessageHelper.VideoMessageHelperListener() {
            @Override
            public void onVideoPicked(File videoFile, String videoMd5) {
                // If the player can't be created, duration, height and width all fall back to 0
                // instead of failing.
                MediaPlayer mp = createMediaPlayer(videoFile);
                long duration = mp == null ? 0 : mp.getDuration();
                int height = mp == null ? 0 : mp.getVideoHeight();
                int width = mp == null ? 0 : mp.getVideoWidth();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TYPE, TYPE_VIDEO);
                intent.putExtra(EXTRA_CONTENT, videoFile.getPath());
                intent.putExtra(EXTRA_HEIGHT, height);
                intent.putExtra(EXTRA_WIDTH, width);
                intent.putExtra(EXTRA_LENGTH, duration);
                intent.putExtra(EXTRA_MD5, videoMd5);
                // Setting the result and finishing returns the video description to whoever
                // started this activity.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        videoHelper.showVideoSource(2, 1);
    }

    /**
     * MediaPlayer.create returns null when it can't open the file; exceptions are caught as well,
     * so callers only have to handle null.
     */
    private MediaPlayer createMediaPlayer(File videoFile) {
        try {
            return MediaPlayer.create(this, Uri.fromFile(videoFile));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving this screen open so another choice can
        // be made.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE_REQUEST_CODE:
                    // 选择本地图片和拍照都在这里
                    onImagePicked(requestCode, data);
                    break;
                // Request code 6 is the one onImagePicked uses to open the photo preview.
                case 6:
                    // 预览拍照和本地图片
                    handleCameraResult(requestCode, data);
                    break;
                case 2:
                    videoHelper.onGetLocalVideoResult(data);
                    break;
                case 1:
                    videoHelper.onCaptureVideoResult(data);
                    break;
                // 10028 is the code used for InputAckMsgActivity; its result Intent becomes this
                // activity's result unchanged.
                case 10028:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }


    /**
     * Null data shows an error toast; a "from_local" pick is returned straight away, otherwise the
     * photo is prepared and previewed.
     */
    private void onImagePicked(int requestCode, Intent data) {
        if (data == null) {
            ToastHelper.showToastLong(SendAckMsgActivity.this, R.string.picker_image_error);
            return;
        }
        boolean fromLocal = data.getBooleanExtra("from_local", false);
        if (fromLocal) {
            sendPickedImage(data);
        } else {
            // 相机拍照后进入预览
            Intent intent = new Intent();
            if (!buildImageResult(intent, data)) {
                return;
            }

            // 预览
            intent.setClass(SendAckMsgActivity.this, PreviewImageFromCameraActivity.class);
            startActivityForResult(intent, 6);
        }
    }

    /**
     * Fills intent with the original path under "OrigImageFilePath" and a scaled copy under
     * "ImageFilePath"; returns false after a toast if the path is empty or scaling fails.
     */
    private boolean buildImageResult(Intent intent, Intent data) {
        String path = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToast(SendAckMsgActivity.this, R.string.picker_image_error);
            return false;
        }

        // 若图片是刚拍的，则删除原图片文件
        File file = new File(path);
        intent.putExtra("OrigImageFilePath", path);
        File imageFileWithMD5 = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);
        // The scaled copy is made before this check, so deleting the camera original afterwards
        // does not lose the image; here a missing flag counts as local and keeps the file.
        boolean fromLocal = data.getExtras().getBoolean("from_local", true);
        if (!fromLocal) {
            AttachmentStore.delete(path);
        }
        if (imageFileWithMD5 == null) {
            ToastHelper.showToast(SendAckMsgActivity.this, R.string.picker_image_error);
            return false;
        }
        // A thumbnail is made from the scaled file before its path is put into the preview Intent.
        ImageUtil.makeThumbnail(imageFileWithMD5);
        intent.putExtra("ImageFilePath", imageFileWithMD5.getAbsolutePath());

        return true;
    }

    /**
     * The preview screen reports either "RESULT_SEND" or "RESULT_RETAKE"; send wins if both are
     * set, and with neither nothing happens.
     */
    private void handleCameraResult(int requestCode, Intent data) {
        // 预览界面点击发送
        boolean send = data.getBooleanExtra("RESULT_SEND", false);
        if (send) {
            sendPreviewedImage(data);
            return;
        }

        // 预览界面点击重拍，重新发起拍照
        boolean retake = data.getBooleanExtra("RESULT_RETAKE", false);
        if (retake) {
            // 重拍
            String filename = StringUtil.get32UUID() + JPG_SUFFIX;
            String path = StorageUtil.getWritePath(filename, StorageType.TYPE_TEMP);

            if (requestCode == 6) {
                PickImageActivity.start(this, PICK_IMAGE_REQUEST_CODE, 2, path);
                return;
            }
        }
    }

    /**
     * 在发送预览图片界面过来的Intent result
     */
    private void sendPreviewedImage(Intent data) {
        // The helper calls back with the image file to send; only type and path go into the
        // result.
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOriginal) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TYPE, TYPE_IMAGE);
                intent.putExtra(EXTRA_CONTENT, file.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 在选择图片界面发送图片
     */
    private void sendPickedImage(final Intent data) {
        // Same result shape as sendPreviewedImage, but built from the picker's reply instead of
        // the preview screen's.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOriginal) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TYPE, TYPE_IMAGE);
                intent.putExtra(EXTRA_CONTENT, file.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Finishing without setResult returns RESULT_CANCELED to the caller.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 启动页面
     *
     * @param context
     * @param id
     * @param requestCode
     */
    public static void start(Context context, String id, int requestCode) {
        // The cast means context has to be an Activity, or a ClassCastException is thrown; the
        // caller receives the result under its own requestCode.
        Intent intent = new Intent();
        intent.putExtra(SESSION_ID_EXTRA, id);
        intent.setClass(context, SendAckMsgActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Text (wz_lay) and voice open InputAckMsgActivity with "from" set to 0 or 1 under request
     * code 10028; image and video go to their pickers.
     */
    @OnClick({R.id.voice_lay, R.id.pic_lay, R.id.video_lay, R.id.wz_lay})
    public void onClick(View view) {
        Intent intent = new Intent(SendAckMsgActivity.this, InputAckMsgActivity.class);
        switch (view.getId()) {
            case R.id.wz_lay:
                intent.putExtra("from", 0);
                startActivityForResult(intent, 10028);
                break;
            case R.id.voice_lay:
                intent.putExtra("from", 1);
                startActivityForResult(intent, 10028);
                break;
            case R.id.pic_lay:
                pickImage();
                break;
            case R.id.video_lay:
                pickVideo();
                break;
        }
    }
}
