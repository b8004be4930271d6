/*
 * Static helpers shared across the app's screens: intents for dialing and the photo/video
 * previewer, builders for dialogs and bottom popups, date and number formatting, layout tweaks
 * sized by the status bar, and lookups on the logged-in user held by the MyDroid singleton. The
 * class keeps two pieces of shared state: a static KeyValueStore field that several methods
 * replace with a fresh instance before reading preferences, and a per-thread SimpleDateFormat.
 * Several helpers build on each other. getSortedClassList and getSchoolIdByClassId both walk the
 * list from getSortedSchoolList, isToday parses with getDateFormat, and getDateOfDaysFromNow
 * formats through formatTimestamp. The margin and height setters add getStatusBarHeight, and the
 * image save and cache-clear methods work on the same folder under external storage.
 */
package com.brinevan.ccschool.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.android.baseline.keyvalue.KeyValueStore;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sobot.chat.SobotUIConfig;
import com.sobot.chat.api.model.Information;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.SchoolInfo;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.CourseInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;
import com.brinevan.ccschool.logic.model.teacher.hk.ShadeInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.upload.db.LocalUploadDao;
import com.brinevan.ccschool.logic.upload.db.LocalUploadInfo;
import com.brinevan.ccschool.ui.comment.EndTermActivity;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.view.dateutil.BottomDateFragment;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.dialog.HkShadeDialog;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.RecordDialog;
import com.brinevan.ccschool.ui.view.dialog.SpeechToTextDialog;
import com.brinevan.ccschool.ui.view.dialog.WorkDateFragment;
import com.brinevan.ccschool.ui.view.menu.RecordFinishListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 应用的工具类
 */
public class AppUtils extends CacheDirUtils {
    /**
     * Public and mutable page size shared by callers: ten items per page unless someone reassigns
     * it.
     */
    public static int defaultPageSize = 10;
    /**
     * Shared static store, replaced with a new KeyValueStore at the start of getSortedSchoolList,
     * showEndTermDialog and getSortedClassList, so its value at any moment is whichever of those
     * ran last.
     */
    private static KeyValueStore prefs;
    /**
     * Resource entry name that hasNavigationBar looks for among the decor view's direct children.
     */
    private static final String NAVIGATION_BAR_BACKGROUND_NAME = "navigationBarBackground";
    /**
     * Holds one formatter per thread because SimpleDateFormat keeps mutable parse state and must
     * not be shared between threads.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();

    /**
     * 拨打电话
     *
     * @param activity    实例
     * @param phoneNumber 电话号码
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    /**
     * 将List的字符串去除中括号
     */
    public static String listToString(List<String> values) {
        // Strips every '[', ']' and space from the list's toString form, including those inside
        // elements: ["a", "b c"] gives "a,bc". An empty list gives "".
        String value = values.toString().replace("[", "")
                .replace("]", "").replace(" ", "").trim();
        return value;
    }

    /**
     * 格式化小数,double转换成String
     */
    public static String formatDecimal(double value) {
        // Only the comparisons use the BigDecimal; the formatting itself is applied to the raw
        // double.
        BigDecimal bp = new BigDecimal(value);
        DecimalFormat df = new DecimalFormat("#.00");
        // bp<0 或 bp>1 直接格式化 bp=0 直接返回"0.00" 不进行格式化
        if (bp.compareTo(BigDecimal.ZERO) == 0) {
            return "0.00";
        } else if (bp.compareTo(BigDecimal.ZERO) > 0 && bp.compareTo(new BigDecimal(1)) < 0) {
            // The "#.00" pattern prints no leading zero, so 0.5 would come out as ".50"; prefixing
            // "0" turns it into "0.50". Values of 1 and above already have an integer digit, so
            // 12.345 gives "12.35" without help.
            String result = "0" + df.format(value);
            return result;
        } else {
            return df.format(value);
        }
    }

    /**
     * 使用ThreadLocal创建线程安全的SimpleDateFormat
     */
    public static SimpleDateFormat getDateFormat() {
        // Creates the thread's formatter on first use and reuses it afterward, always with pattern
        // yyyy-MM-dd in the Chinese locale.
        if (null == dateFormatHolder.get()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            dateFormatHolder.set(sdf);
        }
        return dateFormatHolder.get();
    }

    public static int getScreenHeight(Context context) {
        // Raw pixel height from the display metrics; whether system bars are included is up to the
        // platform.
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenHeight = m.heightPixels;
        return screenHeight;
    }

    /**
     * 构建智齿客服的用户信息
     */
    public static Information buildSobotInformation(Context context) {
        // Requires MyDroid to already hold a logged-in UserInfo; a null user would fail on the
        // first getter.
        UserInfo user = MyDroid.getInstance().getUserInfo();
        Information info = new Information();
        info.setAppkey(context.getString(R.string.sobot_app_key));
        info.setUid(user.getUserId());
        info.setUname(user.getUserName());
        // The user name fills both the user name and the real name fields of the support chat
        // profile.
        info.setRealname(user.getUserName());
        info.setTel(user.getUserMobile());
        info.setFace(user.getUserHeadicon());
        info.setShowSatisfaction(true);
        // This writes a static field of the Sobot SDK, so every build call changes the chat title
        // color for the whole process, not just for this Information object.
        SobotUIConfig.sobot_titleBgColor = R.color.login_yellow;
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("customField1", "CC校内通_Android_意见反馈");
        // customField1 tags the session with a fixed feedback label so sessions from this client
        // can be told apart.
        info.setCustomInfo(customInfo);
        return info;
    }

    /**
     * 获取底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (null == context) {
            // A null context yields 0, the same result as a device without the dimen.
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();
        // Looks up the platform's navigation_bar_height dimen by name; an id of 0 means it is
        // absent. The value is read whether or not a bar is currently shown, and hasNavigationBar
        // checks that separately.
        int resourceId = res.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取分数
     */
    public static int getPercent(int x, int y) {
        // Float division rounded to the nearest whole percent: 3 of 4 gives 75, 1 of 3 gives 33.
        // With y = 0, Math.round returns 0 for NaN (x = 0) and Integer.MAX_VALUE for positive
        // infinity.
        return Math.round((float) x / (float) y * 100);
    }

    /**
     * 获取学校
     */
    public static String getSchoolIdByClassId(String classId) {
        // Stays null when no class in any school matches classId.
        String schoolId = null;
        List<SchoolInfo> list = getSortedSchoolList();
        if (null != list && list.size() > 0) {
            for (SchoolInfo schoolInfo : list) {
                List<ClassInfo> classList = schoolInfo.getClassInfoList();
                for (ClassInfo classInfo : classList) {
                    if (classInfo.getClassId().equals(classId)) {
                        schoolId = schoolInfo.getSchoolId();
                        // The break leaves only the inner loop, so the remaining schools are still
                        // scanned and a class id listed under several schools resolves to the last
                        // one.
                        break;
                    }
                }
            }
        }
        return schoolId;
    }

    /**
     * 获取用户对应的schoollist
     */
    public static List<SchoolInfo> getSortedSchoolList() {
        // The stored schoolId marks the school the user last chose; "" matches nothing, so the
        // user's order is kept unchanged.
        prefs = new KeyValueStore();
        String schoolId = prefs.getString("schoolId", "");
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        List<SchoolInfo> schools = userInfo.getSchoolInfoList();
        List<SchoolInfo> sortSchools = new ArrayList<>();
        if (null != schools && schools.size() > 0) {
            for (SchoolInfo schoolInfo : schools) {
                if (schoolInfo.getSchoolId().equals(schoolId)) {
                    // A matching school is inserted at index 0 and the rest are appended in their
                    // original order. For schools A, B, C with B stored, the result is B, A, C.
                    sortSchools.add(0, schoolInfo);
                } else {
                    sortSchools.add(schoolInfo);
                }
            }
        }
        // Never null: a user with no schools gets an empty list, which getSortedClassList relies
        // on when it calls size() directly.
        return sortSchools;
    }

    /**
     * 格式化时间戳到制定格式
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        // Uses the default locale and time zone. timestamp must be epoch milliseconds as a decimal
        // string; anything else throws NumberFormatException from parseLong.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long time = Long.parseLong(timestamp);
        Date d = new Date(time);
        return sdf.format(d);
    }

    /**
     * 获取家长当前对应的student
     */
    public static StudentInfo getParentStudent() {
        // Starts from an empty StudentInfo, so callers get a blank object rather than null when no
        // child matches the parent's current student id.
        StudentInfo studentInfo = new StudentInfo();
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        List<StudentInfo> studentList = userInfo.getSubStudentList();
        // The sub-student list must be non-null; every entry is compared by id against the
        // parent's selected student.
        for (StudentInfo info : studentList) {
            if (info.getStudentId().equals(userInfo.getParentStudentId())) {
                studentInfo = info;
                break;
            }
        }
        return studentInfo;
    }

    /**
     * 获取家长当前孩子的学生姓名
     */
    public static String getParentStudentName() {
        // Returns "" rather than null when no child matches.
        String studentName = "";
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        List<StudentInfo> studentList = userInfo.getSubStudentList();
        for (StudentInfo info : studentList) {
            if (info.getStudentId().equals(userInfo.getParentStudentId())) {
                studentName = info.getStudentName();
                break;
            }
        }
        return studentName;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenWidth = m.widthPixels;
        return screenWidth;
    }

    /**
     * 预览学生作业图片
     */
    public static void openHkPhotoPreview(Activity activity, List<HkStuImgInfo> imgInfos,
                                          int position) {
        // Each homework image becomes a remote photo entry of type "1", matching what
        // openWorkImagePreview builds.
        List<MyPhotoInfo> photos = new ArrayList<>();
        for (HkStuImgInfo imgInfo : imgInfos) {
            MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
            myPhotoInfo.setPhotoUrl(imgInfo.getImgUrl());
            myPhotoInfo.setPhotoType("1");
            myPhotoInfo.setLocal(false);
            photos.add(myPhotoInfo);
        }
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        // The cast holds only because photos was created as an ArrayList; putExtra needs the
        // Serializable/ArrayList overload.
        intent.putExtra("photoInfos", (ArrayList<MyPhotoInfo>) photos);
        intent.putExtra("position", position);
        // All three preview helpers send the same extras: the list, the start position, and source
        // 0.
        intent.putExtra("source", 0);
        activity.startActivity(intent);
    }

    /**
     * 全屏依次展示遮罩图片，点击切换下一张，展示完后关闭
     */
    public static void showShadeMenuDialog(Context context, List<Integer> ids) {
        // The index sits in a one-element array so the click lambda can advance it while the
        // variable itself stays effectively final.
        final int[] index = {0};
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(R.layout.shade_menu_layout);
        // With both touch-outside and back cancellation off, the only way out is tapping through
        // every image.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // These steps make the dialog a borderless, transparent window covering the whole
            // screen: fullscreen flag, no decor padding, transparent background, and MATCH_PARENT
            // in both directions.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // From API 28, short-edges cutout mode together with the layout-fullscreen flags lets
            // the image extend into the display cutout area.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams mode = window.getAttributes();
                mode.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(mode);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }
            // The width and height set above take effect only when the attributes are applied
            // here.
            window.setAttributes(lp);
        }
        ImageView image_verify1 = dialog.findViewById(R.id.image_verify1);
        // ids must hold at least one resource; get(0) throws on an empty list.
        image_verify1.setBackgroundResource(ids.get(index[0]));
        image_verify1.setOnClickListener(v -> {
            index[0]++;
            // Each tap moves to the next id, and the tap after the last image closes the dialog.
            // With three ids, the third tap shows image 3 and the fourth dismisses.
            if (index[0] > ids.size() - 1) {
                dialog.dismiss();
            } else {
                image_verify1.setBackgroundResource(ids.get(index[0]));
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 设置编辑框可获取焦点
     *
     * @param focusable 是否可获取焦点
     * @param editText  编辑框
     */
    public static void setEditTextFocusable(boolean focusable, EditText editText) {
        // Both calls are needed: setFocusable alone does not restore focus on touch after
        // setFocusableInTouchMode(false), and vice versa.
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
    }

    /**
     * 校验是否为邮箱地址
     *
     * @param email 需要校验的字符串
     * @return 校验结果
     */
    public static boolean isValidEmail(String email) {
        // matches() tests the whole string, so the address must be word characters joined by
        // single '-', '+' or '.' in the local part, then '@', a domain, and at least one
        // dot-separated part.
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regex);
        if (null == email || "".equals(email)) {
            return false;
        } else {
            return p.matcher(email).matches();
        }
    }

    /**
     * 判断用户是否拥有的教师中对应的权限
     *
     * @param fidIndex 父级索引
     * @param cidIndex 子级索引
     * @return true 拥有 false无权限
     */
    public static boolean hasMenuPermission(int fidIndex, int cidIndex) {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // A null or empty menu list means the user has no menu restrictions, so every permission
        // check returns true.
        if (null != userInfo.getMenuList() && userInfo.getMenuList().size() > 0) {
            // fidIndex must be a valid index into the user's menu list, and the entry there must
            // be non-null; contains() then checks the child index.
            List<Integer> permissionList = userInfo.getMenuList().get(fidIndex);
            return permissionList.contains(cidIndex);
        } else {
            return true;
        }
    }

    /**
     * 判断界面中是否存在底部导航栏
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        boolean hasNavigationBar = false;
        int id;
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        if (rootView != null) {
            // Looks only at direct children of the decor view, matching any child whose id
            // resolves to the entry name navigationBarBackground.
            for (int i = 0; i < rootView.getChildCount(); i++) {
                rootView.getChildAt(i).getContext().getPackageName();
                id = rootView.getChildAt(i).getId();
                // Views without an id are skipped, because getResourceEntryName cannot resolve
                // View.NO_ID.
                if (id != View.NO_ID && NAVIGATION_BAR_BACKGROUND_NAME.equals(activity.getResources().getResourceEntryName(id))) {
                    hasNavigationBar = true;
                    break;
                }
            }
        }
        return hasNavigationBar;
    }

    /**
     * 判断服务是否正在运行
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 running services and compares the fully qualified class name
        // exactly, so serviceName must be the full class name and not a simple or short name.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(100)) {
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 预览班级空间图片
     */
    public static void openWorkImagePreview(Activity activity, List<WorkImageInfo> imageFilePathList,
                                            int position) {
        List<MyPhotoInfo> photos = new ArrayList<>();
        for (WorkImageInfo imageInfo : imageFilePathList) {
            MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
            // Builds the same remote type "1" entries as openHkPhotoPreview, but from the
            // uf_imageUrl field.
            myPhotoInfo.setPhotoUrl(imageInfo.getUf_imageUrl());
            myPhotoInfo.setPhotoType("1");
            myPhotoInfo.setLocal(false);
            photos.add(myPhotoInfo);
        }
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (ArrayList<MyPhotoInfo>) photos);
        intent.putExtra("position", position);
        intent.putExtra("source", 0);
        activity.startActivity(intent);
    }

    /**
     * 预览班级空间视频与图片
     */
    public static void openMultimediaPreview(Activity activity,
                                             List<MultimediaFileInfo> multimediaFiles,
                                             int position) {
        List<MyPhotoInfo> photos = new ArrayList<>();
        for (MultimediaFileInfo multimediaFileInfo : multimediaFiles) {
            MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
            // Type 1 entries are images shown from their cover URL. Any other type is treated as a
            // video, and the video key is passed as the photo URL.
            myPhotoInfo.setPhotoUrl(multimediaFileInfo.getType() == 1 ? multimediaFileInfo.getCoverUrl() : multimediaFileInfo.getVideoKey());
            // The thumbnail cover is set for every entry, images included.
            myPhotoInfo.setVideoImageUrl(multimediaFileInfo.getThumbCoverUrl());
            myPhotoInfo.setPhotoType(String.valueOf(multimediaFileInfo.getType()));
            // Unlike the other preview helpers, the local flag is taken from each file, so
            // unuploaded local media can be previewed too.
            myPhotoInfo.setLocal(multimediaFileInfo.isLocal());
            photos.add(myPhotoInfo);
        }
        Intent intent = new Intent(activity, PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (ArrayList<MyPhotoInfo>) photos);
        intent.putExtra("position", position);
        intent.putExtra("source", 0);
        activity.startActivity(intent);
    }

    /**
     * 将毫秒数转换为时间格式
     */
    public static String formatDuration(int duration) {
        // Milliseconds are truncated to whole seconds before being split. For 3,723,456 ms: 3723 s
        // gives 1 hour, then (3723 - 3600) / 60 = 2 minutes, then 3 seconds, so "01:02:03".
        duration = duration / 1000;
        int hours = duration / 3600;
        // The compound assignment removes the whole hours from duration, so the seconds line below
        // works on the remainder only.
        int minutes = (duration -= hours * 3600) / 60;
        int seconds = duration - (minutes * 60);
        String time = "";
        // Each field is padded to two digits. Hours of 100 or more are printed at full length, for
        // example "100:00:00".
        if (hours < 10) {
            time = "0" + hours + ":";
        } else {
            time = hours + ":";
        }
        if (minutes < 10) {
            time += "0" + minutes + ":";
        } else {
            time += minutes + ":";
        }
        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds;
        }
        return time;
    }

    /**
     * 弹出录音对话框
     */
    public static void showRecordDialog(Activity activity, View view, RecordFinishListener listener) {
        // The listener is handed to the dialog, which reports the finished recording through it.
        RecordDialog recordDialog = new RecordDialog(activity, listener);
        //设置显示位置
        recordDialog.setPopupGravity(Gravity.BOTTOM);
        //设置进入动画
        recordDialog.setShowAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_appear));
        //设置退出动画
        recordDialog.setDismissAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_disappear));
        //设置是否可点击外部退出
        recordDialog.setAllowDismissWhenTouchOutside(true);
        // The popup sits at the bottom, slides in and out with the menu animations, and anchors to
        // the view passed in.
        recordDialog.setAlignBackgroundGravity(Gravity.BOTTOM);
        recordDialog.showPopupWindow(view);
        // The recorder is set up right after the popup is shown; a tap on the microphone starts it.
        recordDialog.setupRecorder();
    }

    /**
     * 从网络下载图片
     */
    public static final Bitmap downloadBitmap(String imageUrl) {
        // Blocking network I/O on the calling thread; on Android's main thread this fails with
        // NetworkOnMainThreadException, so it must run on a worker thread.
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = conn.getInputStream();
            // decodeStream returns null when the data is not a decodable image, so callers get
            // null both for that and for any caught I/O failure.
            return BitmapFactory.decodeStream(in);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存图片到相册
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bm, Handler handler) {
        File filePath = null;
        FileOutputStream fos = null;
        // Writes to a fixed app folder at the root of external storage; clearImageCache deletes
        // from the same folder. mkdir creates only this one level.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "校内通");
        if (!fileDir.exists())
            fileDir.mkdir();
        // Names each file by the current millisecond, so saves within the same millisecond would
        // share a name.
        String filename = System.currentTimeMillis() + ".jpg";
        filePath = new File(fileDir, filename);
        try {
            fos = new FileOutputStream(filePath);
            // JPEG at quality 100. Flush and close run inside the try, so a failure in either also
            // reports the failure message.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Message code 3 signals failure to the caller's handler and code 2 success; the
            // handler must interpret exactly these what values.
            handler.obtainMessage(3).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(3).sendToTarget();
            return;
        }
        //发送广播通知系统更新相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(filePath);
        intent.setData(uri);
        context.sendBroadcast(intent);
        Message message = handler.obtainMessage(2);
        message.sendToTarget();
    }

    /**
     * 给textView设置图片
     */
    public static void setLeftDrawable(Context context, TextView textView, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
        // minimum size first; without bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 展示填写家长建议对话框
     */
    public static void showEndTermDialog(Context context) {
        prefs = new KeyValueStore();
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        // The endDialogShow flag makes the prompt a one-time event per install. It shows only when
        // the user's report flag is 1 and the flag has not yet been stored.
        boolean isShow = prefs.getBoolean("endDialogShow", false);
        if (userInfo.getReportFlag() == 1
                && !isShow) {
            new CustomDialog(context)
                    .setLayoutId(R.layout.layout_end_term_dialog)
                    .setOutsideCancelable(false)
                    .setViewClickListener(R.id.cancle_img, (view, dialog) -> dialog.dismiss())
                    .setViewClickListener(R.id.top_img, (root, dialog1) -> {
                        context.startActivity(new Intent(context, EndTermActivity.class));
                        dialog1.dismiss();
                    })
                    .build().showDialog();
            // The flag is stored right after showing, whichever button the user later taps, so
            // even dismissing the dialog counts as shown.
            prefs.putBoolean("endDialogShow", true);
        }
    }

    /**
     * 加载头像
     */
    public static void loadHeadImage(Context context, String headImageUrl, ImageView imageView) {
        // Shows the default header drawable while loading and center-crops the result to fill the
        // ImageView.
        Glide.with(context).load(headImageUrl).
                placeholder(context.getResources().getDrawable(R.drawable.default_header)).
                apply(RequestOptions.bitmapTransform
                        (new com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                .into(imageView);
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(String dateTime) {
        // Both calendars use the default time zone, and the parsed date is at midnight of that
        // day.
        Calendar current = Calendar.getInstance();
        Date currentDate = new Date(System.currentTimeMillis());
        current.setTime(currentDate);
        Calendar today = Calendar.getInstance();
        Date date = null;
        try {
            // Only the yyyy-MM-dd prefix is parsed through the thread-local formatter, so a
            // trailing time part is ignored. Unparseable text returns false.
            date = getDateFormat().parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        today.setTime(date);
        // The same day means the same year and the same day of year; the subtraction compared with
        // 0 is equivalent to plain equality.
        return today.get(Calendar.YEAR) == current.get(Calendar.YEAR)
               && today.get(Calendar.DAY_OF_YEAR) - current.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 弹出挡板对话框
     */
    public static void showShadeDialog(Context context, List<ShadeInfo> shadeInfos) {
        // The shade list is passed in before show so the dialog has its data when it appears.
        HkShadeDialog hkShadeDialog = new HkShadeDialog(context);
        hkShadeDialog.setShadeList(shadeInfos);
        hkShadeDialog.show();
    }

    /**
     * TextView 根据宽度自动换行
     */
    public static String wrapText(TextView textView) {
        // Inserts explicit line breaks where the TextView's paint would overflow its inner width,
        // and returns the new string without setting it on the view.
        String text = textView.getText().toString();
        Paint textViewPaint = textView.getPaint();
        float availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before layout the view's width is 0, so the text comes back unchanged; callers should
        // run this after the view has been measured.
        if (availableWidth <= 0) {
            return text;
        }
        // Carriage returns are dropped so "\r\n" line endings split the same way as "\n".
        String newText = text.replaceAll("\r", "");
        String[] paragraphs = newText.split("\n");
        StringBuilder builder = new StringBuilder();
        for (String paragraph : paragraphs) {
            // A paragraph that fits on one line is copied whole; only longer ones are measured
            // character by character.
            if (textViewPaint.measureText(paragraph) <= availableWidth) {
                builder.append(paragraph);
            } else {
                float drawnWidth = 0.0f;
                char[] chars = paragraph.toCharArray();
                String charText = null;
                for (int i = 0; i != paragraph.length(); i++) {
                    charText = String.valueOf(chars[i]);
                    float charWidth = textViewPaint.measureText(charText);
                    drawnWidth += charWidth;
                    // The drawnWidth == charWidth case keeps a single character wider than the
                    // line from looping forever: it is placed alone on its own line.
                    if (drawnWidth <= availableWidth || drawnWidth == charWidth) {
                        builder.append(charText);
                    } else {
                        builder.append("\n");
                        // On overflow a break is added and i is stepped back, so the same
                        // character starts the next line with width reset. With width 100 and
                        // characters of 30 each, "abcd" becomes "abc\nd".
                        i--;
                        drawnWidth = 0.0f;
                    }
                }
            }
            builder.append("\n");
        }
        // 去除最后一个多余的回车
        if (!text.endsWith("\n")) {
            // Every paragraph got a trailing "\n", so the last one is removed unless the source
            // ended with a newline. Empty text yields "\n" here and then "".
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 设置字体是否加粗
     */
    public static void setTextBold(TextView textView, boolean isBold) {
        // Fake bold is simulated by the paint rather than switching to a bold typeface, so it
        // works with any font.
        textView.getPaint().setFakeBoldText(isBold);
    }

    /**
     * 返回实时时间加天数的时间字符串
     */
    public static String getDateOfDaysFromNow(int days) {
        Date date = new Date(System.currentTimeMillis());
        long dateTime = date.getTime();
        // The cast to long comes before the multiplication so large day counts do not overflow int
        // arithmetic: 3 days adds 259,200,000 ms. Negative days give past dates.
        long afterTime = dateTime + (long) days * 24 * 60 * 60 * 1000;
        String afterDay = formatTimestamp(String.valueOf(afterTime), "yyyy-MM-dd");
        return afterDay;
    }

    /**
     * 设置渐变颜色
     */
    public static void applyGradientText(TextView textView) {
        // The gradient spans roughly textSize times the character count, which approximates the
        // text width. CLAMP extends the end color beyond that span.
        LinearGradient lg = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(),
                0, 0xFFECCA92, 0xFFFDB41A, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(lg);
        // The paint shader changes no view property, so an explicit invalidate is needed to redraw
        // with it.
        textView.invalidate();
    }

    /**
     * 显示底部时间框
     */
    public static void showBottomDate(Activity activity, OnDateSelectListener onDateSelectListener) {
        // Shown through the activity's framework fragment manager with an empty tag. The listener
        // must be set before show so the fragment has it once it appears.
        BottomDateFragment fragment = new BottomDateFragment();
        fragment.setDateListener(onDateSelectListener);
        fragment.show(activity.getFragmentManager(), "");
    }

    /**
     * 设置线性布局顶部增加statusBar高度的margin
     *
     * @param view    view
     * @param context context
     */
    public static void setLinearTopMargin(View view, Context context) {
        // The cast requires the view's parent to be a LinearLayout; any other parent's params
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight(context.getApplicationContext());
        view.setLayoutParams(layoutParams);
    }

    /**
     * 显示底部时间框
     */
    public static void showBottomDateWithFlag(Activity activity,
                                              OnDateSelectListener onDateSelectListener,
                                              boolean isAll) {
        BottomDateFragment fragment = new BottomDateFragment();
        fragment.setDateListener(onDateSelectListener);
        // Passes isAll through as the fragment's flag for hiding its "all" button.
        fragment.setHideAllButton(isAll);
        fragment.show(activity.getFragmentManager(), "");
    }

    /**
     * 设置相对布局顶部增加statusBar高度的margin
     *
     * @param view    view
     * @param context context
     */
    public static void setRelativeTopMargin(View view, Context context) {
        // Same as setLinearTopMargin, but for a view whose parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight(context.getApplicationContext());
        view.setLayoutParams(layoutParams);
    }

    /**
     * bytes转换为MB并保留两位小数
     */
    public static String bytesToMegabytes(long bytes) {
        // Divides by 1024 twice: 1,048,576 bytes gives "1.00" and 1,572,864 gives "1.50".
        // String.format uses the default locale, so the decimal separator can be a comma.
        double megabytes = bytes / 1024.00 / 1024.00;
        String format = String.format("%.2f", megabytes);
        return format;
    }

    /**
     * 设置线性布局高度增加statusBar高度
     *
     * @param view    view
     * @param context context
     */
    public static void setLinearHeightWithStatusBar(View view, Context context) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The height is the status bar plus 45 dp, converted to pixels by the dip2px helper
        // inherited from CacheDirUtils.
        layoutParams.height = getStatusBarHeight(context.getApplicationContext())
                              + CacheDirUtils.dip2px(context.getApplicationContext(), 45.0f);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取排序之后的班级列表
     */
    public static List<ClassInfo> getSortedClassList() {
        prefs = new KeyValueStore();
        // The stored classId marks the last chosen class; matching classes go to the front of the
        // flattened list.
        String classId = prefs.getString("classId", "");
        List<ClassInfo> classInfoList = new ArrayList<>();
        // Schools come in getSortedSchoolList order, so the preferred school's classes come first.
        // For example, classes x, y from school B (preferred) and z from A, with y stored, give y,
        // x, z.
        List<SchoolInfo> mySchools = getSortedSchoolList();
        if (mySchools.size() > 0) {
            for (int i = 0; i < mySchools.size(); i++) {
                List<ClassInfo> classes = mySchools.get(i).getClassInfoList();
                for (ClassInfo classInfo: classes){
                    if (classInfo.getClassId().equals(classId)){
                        classInfoList.add(0,classInfo);
                    }else {
                        classInfoList.add(classInfo);
                    }
                }
            }
        }
        return classInfoList;
    }

    /**
     * 设置相对布局高度增加statusBar高度
     *
     * @param view    view
     * @param context context
     */
    public static void setRelativeHeightWithStatusBar(View view, Context context) {
        // Same as setLinearHeightWithStatusBar, but for a view whose parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(context.getApplicationContext())
                              + CacheDirUtils.dip2px(context.getApplicationContext(), 45.0f);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 去除已经上传成功的多余队列
     */
    public static void removeFinishedUploads(Context context) {
        // Finished uploads are those with progress above 99, that is 100 or more.
        List<LocalUploadInfo> localUploadInfos = LocalUploadDao.queryAll();
        if (localUploadInfos.size() > 0) {
            Iterator<LocalUploadInfo> iterator = localUploadInfos.iterator();
            while (iterator.hasNext()) {
                LocalUploadInfo localUploadInfo = iterator.next();
                if (localUploadInfo.getProgress() > 99) {
                    // Removing through the iterator drops items mid-loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        // flush runs whether or not anything was removed.
        LocalUploadDao.flush();
    }

    /**
     * 展示语音着转文字
     */
    public static void showSpeechToTextDialog(Context context, View view, EditText editText) {
        // Uses the same bottom popup setup as showRecordDialog, anchored to view.
        SpeechToTextDialog speechToTextDialog = new SpeechToTextDialog(context);
        //设置显示位置
        speechToTextDialog.setPopupGravity(Gravity.BOTTOM);
        //设置进入动画
        speechToTextDialog.setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_appear));
        //设置退出动画
        speechToTextDialog.setDismissAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_disappear));
        //设置是否可点击外部退出
        speechToTextDialog.setAllowDismissWhenTouchOutside(true);
        speechToTextDialog.setAlignBackgroundGravity(Gravity.BOTTOM);
        speechToTextDialog.showPopupWindow(view);
        // Recognition starts right after the popup is shown and is handed the EditText that should
        // receive the recognized text.
        speechToTextDialog.startRecognition(editText);
    }

    /**
     * 对比两个时间的大小
     *
     * @return true时间有效,false 时间无效
     */
    public static boolean isDateOrderValid(String dateString, String lastDateStr) {
        // Valid means lastDateStr is on or after dateString, so equal dates count as valid. If
        // either string fails to parse, the method returns this initial true.
        boolean isValid = true;
        // A new formatter in the default locale on each call; only a leading yyyy-MM-dd is needed,
        // and trailing text is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(dateString);
            Date lastDate = format.parse(lastDateStr);
            if (lastDate.getTime() < date.getTime()) {
                isValid = false;
            } else if (lastDate.getTime() >= date.getTime()) {
                isValid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * 获取statusBar高度
     *
     * @return statusBar 高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimens = null;
        Field field = null;
        // -1 is the result whenever any reflective step or the resource lookup fails, so callers
        // can receive a negative height.
        int resourceId = 0, statusBarHeight = -1;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then resolves that id to pixels through the application resources.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimens = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 提示是否对话框
     *
     * @param content 内容
     */
    public static void showTwoButtonDialog(Context context,
                                           String content, CustomDialog.OnViewClickListener yesClick) {
        // The cancel button always dismisses. yesClick is bound to the OK button as given, with no
        // dismiss added here.
        CustomDialog customDialog =
                new CustomDialog(context)
                        .setLayoutId(R.layout.layout_dialog_two_btn)
                        .setWidthPercent(0.7f)
                        .setDimAmount(0.4f)
                        .setViewClickListener(R.id.ok_btn_cancle,
                                (view, dialog) -> dialog.dismiss())
                        .setViewClickListener(R.id.ok_btn, yesClick)
                        .build();
        // The views are looked up only after showDialog, and the fixed yes and no labels replace
        // whatever the layout defines.
        customDialog.showDialog();
        TextView text = customDialog.findView(R.id.dialog_txt);
        Button okBtn = customDialog.findView(R.id.ok_btn);
        Button cancleBtn = customDialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        cancleBtn.setText("否");
        text.setText(content);
    }

    /**
     * 处理时间格式
     *
     * @param dateText 日期
     * @param pattern 格式
     */
    public static Date parseDate(String dateText, String pattern) throws ParseException {
        // Uses a new formatter in the default locale on each call. Only the leading part of dateText
        // needs to match pattern, and a ParseException is passed to the caller.
        return new SimpleDateFormat(pattern).parse(dateText);
    }

    /**
     * 弹出单个OK提示
     *
     * @param content 内容
     */
    public static void showOneButtonDialog(Context context, String content) {
        // Used for plain notices: a single OK button that only dismisses, 80% width, and a 40% dim
        // behind.
        CustomDialog customDialog =
                new CustomDialog(context)
                        .setLayoutId(R.layout.layout_dialog_one_btn)
                        .setWidthPercent(0.8f)
                        .setDimAmount(0.4f)
                        .setViewClickListener(R.id.ok_btn,
                                (view, dialog) -> dialog.dismiss())
                        .build();
        customDialog.showDialog();
        TextView text = customDialog.findView(R.id.dialog_txt);
        text.setText(content);
    }

    /**
     * 验证手势
     *
     * @param resID 图片id
     */
    public static void showVerifyDialog(Context context, int resID) {
        // Uses the same fullscreen transparent window setup as showShadeMenuDialog, but with one
        // image.
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(R.layout.layout_verify_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams mode = window.getAttributes();
                mode.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(mode);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }
            window.setAttributes(lp);
        }
        ImageView image_verify1 = dialog.findViewById(R.id.image_verify1);
        image_verify1.setBackgroundResource(resID);
        // Tapping the image is the only way to close it, since back and touch-outside cancellation
        // are off.
        image_verify1.setOnClickListener(v -> dialog.dismiss());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 弹出单个OK提示，并带逻辑事件
     *
     * @param content 内容
     */
    public static void showOneButtonDialogWithListener(Context context, String content,
                                                       CustomDialog.OnViewClickListener okClick) {
        // okClick replaces the plain dismiss used by showOneButtonDialog; this method adds no
        // dismiss of its own.
        CustomDialog customDialog =
                new CustomDialog(context)
                        .setLayoutId(R.layout.layout_dialog_one_btn)
                        .setWidthPercent(0.8f)
                        .setDimAmount(0.4f)
                        .setViewClickListener(R.id.ok_btn, okClick)
                        .build();
        customDialog.showDialog();
        TextView text = customDialog.findView(R.id.dialog_txt);
        text.setText(content);
    }

    /**
     * 验证手势
     *
     * @param resID1 图片1 id
     * @param resID2 图片2 id
     * @param resID3 图片3 id
     */
    public static void showThreeVerifyDialog(Context context, int resID1, int resID2, int resID3) {
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(R.layout.layout_verify_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Unlike showVerifyDialog, this window is not made fullscreen; it only gets a transparent
        // background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        ImageView image_verify1 = dialog.findViewById(R.id.image_verify1);
        ImageView image_verify2 = dialog.findViewById(R.id.image_verify2);
        ImageView image_verify3 = dialog.findViewById(R.id.image_verify3);
        image_verify1.setBackgroundResource(resID1);
        image_verify2.setBackgroundResource(resID2);
        image_verify3.setBackgroundResource(resID3);
        // Tapping the first image hides it and tapping the second hides that one; only a tap on
        // the third closes the dialog.
        image_verify1.setOnClickListener(v -> image_verify1.setVisibility(View.GONE));
        image_verify2.setOnClickListener(v -> image_verify2.setVisibility(View.GONE));
        image_verify3.setOnClickListener(v -> dialog.dismiss());
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 删除多级文件目录
     *
     * @param dir 上级目录
     * @return true 删除成功 false 删除失败
     */
    private static boolean deleteRecursively(File dir) {
        // Depth-first: the children are deleted before the directory itself, because File.delete
        // cannot remove a non-empty directory.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    // Stops at the first child that cannot be deleted, leaving the rest in place.
                    return false;
                }
            }
        }
        // For a plain file this deletes just that file; for a directory it runs after all its
        // children are gone.
        return dir.delete();
    }

    /**
     * 展示日期弹窗
     */
    public static void showWorkDateDialog(int count, Activity activity, List<CourseInfo> list,
                                          View parentView, int currentIndex,
                                          WorkDateFragment.OnDateSelectListener listener) {
        WorkDateFragment dialog = new WorkDateFragment(activity);
        // Hands the dialog the course list, the selected index, the count and the callback before
        // it is shown.
        dialog.setCourseData(list, currentIndex, count, listener);
        //设置显示位置
        dialog.setPopupGravity(Gravity.BOTTOM);
        //设置进入动画
        dialog.setShowAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_top_appear));
        //设置退出动画
        dialog.setDismissAnimation(AnimationUtils.loadAnimation(activity, R.anim.menu_top_disappear));
        //设置是否可点击外部退出
        dialog.setAllowDismissWhenTouchOutside(true);
        // Unlike the bottom sheets, this popup uses the top-to-bottom menu animations and aligns
        // its dimmed background to the top.
        dialog.setAlignBackgroundGravity(Gravity.TOP);
        dialog.showPopupWindow(parentView);
    }

    /**
     * 清空图片缓存的文件夹
     */
    public static void clearImageCache(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), "校内通");
        if (!file.exists()) {
            return;
        }
        // Clears the folder saveBitmapToAlbum writes to. Only top-level entries are deleted, so a
        // non-empty subfolder stays.
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            f.delete();
            // Each file's media store row is removed by its absolute path so gallery apps stop
            // listing it.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{f.getAbsolutePath()});
        }
        boolean deleted;
        // The folder deletes only if every entry inside was removed, and only then is the scanner
        // told to refresh.
        deleted = file.delete();
        if (deleted) {
            //通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }
}
