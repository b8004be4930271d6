/*
 * Entry screen for the five class-period flows that also tracks background video uploads. The kq,
 * kz, kj, kh and jjb tiles set currentType 1 to 5. Users with isManager() 0 and an identity type
 * other than "0" open the flow screen directly for result 10012. Managers and identity-"0" users
 * instead open ZnxtHistoryActivity for a school picked through SelectSchoolActivity (result 10022)
 * or a class picked from a bottom menu. Each 10012 result carries a bundle that either starts a
 * new ZnxtUploadVideoService job or is added to the running one through a binding, after which the
 * same flow screen opens again. uploadReceiver turns the service's local broadcasts into a
 * finished/total label and ends the upload state on the all-success broadcast.
 */
package com.brinevan.ccschool.ui.teacher.menu.znxt.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.teacher.statistics.AreaListInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.SubmitInfo;
import com.brinevan.ccschool.logic.model.teacher.znxt.ZnxtVideoInfo;
import com.brinevan.ccschool.ui.teacher.menu.statistics.SelectSchoolActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.after.AfterClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.before.BeforeClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.between.BetweenClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.handover.HandOverClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.pre.PreClassActivity;
import com.brinevan.ccschool.ui.teacher.menu.znxt.service.ZnxtUploadVideoService;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZnxtActivity extends MyBasicActivty {
    @BindView(R.id.kq_lay)
    private View beforeLay;
    @BindView(R.id.kz_lay)
    private View preLay;
    @BindView(R.id.kj_lay)
    private View betweenLay;
    @BindView(R.id.jjb_lay)
    private View handoverLay;
    @BindView(R.id.school_lay)
    private View schoolLay;
    @BindView(R.id.line_lay)
    private View lineLay;
    @BindView(R.id.progress_lay)
    private View progressLay;
    @BindView(R.id.upload_progress_txt)
    private TextView uploadProgressTxt;
    @BindView(R.id.kh_lay)
    private View afterLay;
    @BindView(R.id.school_name_txt)
    private TextView schoolNameTxt;

    private View leftArrowLay;
    private int screenWidth;
    /**
     * Set by onClickView: 1 kq/BeforeClass, 2 kz/PreClass, 3 kj/BetweenClass, 4 kh/AfterClass, 5
     * jjb/HandOverClass; onActivityResult reopens the matching screen from it.
     */
    private int currentType;//1，2，3，4，5
    //上传服务
    private ZnxtUploadVideoService uploadService;
    //上传广播
    private IntentFilter intentFilter;
    /**
     * Number of videos across all submissions in the latest broadcast.
     */
    private int totalVideoCount;
    /**
     * Counts videos that finished either successfully or with an error, so the label reads
     * finished/total, not succeeded/total.
     */
    private int successVideoCount;
    /**
     * Latest submission list from the service, passed to EvalProgressActivity when the progress
     * label is tapped.
     */
    private ArrayList<SubmitInfo> submitInfos = new ArrayList<>();
    /**
     * Set to true just before bindService as well as in onServiceConnected; cleared on disconnect
     * and on the all-success broadcast.
     */
    private boolean serviceBound;
    /**
     * True from the start of a job until the all-success broadcast; decides whether a new result
     * starts the service or is added to the running job.
     */
    private boolean uploading;
    /**
     * Extras of the latest 10012 result, kept so onServiceConnected can pass them on once the
     * binding completes.
     */
    private Bundle uploadBundle;


    private UserInfo userInfo;
    private List<ClassInfo> classList = new ArrayList<>();
    private List<AreaListInfo> areaList = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();
    private SchoolApiRequest presenter;

    private String schoolId;
    private String classId;

    private String areaName;
    private String schoolName;
    private String className;

    /**
     * Used only when a result arrives while a job runs and the service is not yet bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            ZnxtUploadVideoService.LocalBinder binder = (ZnxtUploadVideoService.LocalBinder) service;
            // Hands over the bundle that caused the bind; without this the pending result would
            // never reach the service.
            uploadService = binder.getService();
            //添加新的提交信息
            uploadService.addSubmitInfo(uploadBundle);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Sets a tile's height to 35% of the screen width minus 20dp, e.g. 1080px wide at density 3
     * gives (1080 - 60) * 0.35 = 357px. The view's layout params must be LinearLayout ones or the
     * cast fails.
     */
    private void setViewHeight(View view) {
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) view.getLayoutParams();
        parms.height = (int) ((screenWidth - CacheDirUtils.dip2px(this, 20.0F)) * 0.35);
        view.setLayoutParams(parms);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        userInfo = MyDroid.getInstance().getUserInfo();
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        // Users who are not managers and whose identity type is not "0" get no school or class
        // selector.
        if (userInfo.isManager() == 0 && !userInfo.getUserIdentityType().equals("0")) {
            schoolLay.setVisibility(View.GONE);
            lineLay.setVisibility(View.GONE);
        } else if (userInfo.isManager() == 1) {
            dismissDialog();
            presenter.getSchoolList();
            schoolLay.setVisibility(View.VISIBLE);
            lineLay.setVisibility(View.VISIBLE);
        } else if (userInfo.getUserIdentityType().equals("0")) {
            schoolLay.setVisibility(View.VISIBLE);
            lineLay.setVisibility(View.VISIBLE);
            classList = AppUtils.getSortedClassList();
            if (classList != null && classList.size() > 0) {
                classId = classList.get(0).getClassId();
                className = classList.get(0).getClassName();
                schoolNameTxt.setText(className);
            }
        }
        initListeners();
        // Must be set before the setViewHeight calls below, which read it; at 0 they would compute
        // negative heights.
        screenWidth = DensityUtil.getDisplayWidth(this);
        setViewHeight(beforeLay);
        setViewHeight(preLay);
        setViewHeight(betweenLay);
        setViewHeight(afterLay);
        setViewHeight(handoverLay);

        schoolLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.isManager() == 1) {
                    Intent intent = new Intent(ZnxtActivity.this, SelectSchoolActivity.class);
                    intent.putParcelableArrayListExtra("infoList", (ArrayList<AreaListInfo>) areaList);
                    startActivityForResult(intent, 10022);
                } else if (userInfo.getUserIdentityType().equals("0")) {
                    // showClassMenu appends to the shared menuItems list, so it is emptied first;
                    // otherwise every class would be listed again on each open.
                    menuItems.clear();
                    showClassMenu();
                }
            }
        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Expects at least one area holding at least one school; the first of each becomes the
        // default, shown as area and school name.
        if (message.what == R.id.getSchoolList) {
            if (this.handleResult(message)) {
                areaList = ((InfoResult) message.obj).getRawListData();
                areaName = areaList.get(0).getAreaName();
                schoolName = areaList.get(0).getSchoolList().get(0).getSchoolName();
                schoolId = areaList.get(0).getSchoolList().get(0).getSchoolId();
                schoolNameTxt.setText(String.format("%s  %s", areaName, schoolName));
            }
        }
    }

    /**
     * Builds one menu item per class and shows them in a bottom sheet. Each item has the class
     * name as subtitle and the class id as tag, and tapping it makes that class current and shows
     * its name.
     */
    public void showClassMenu() {
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        for (ClassInfo classInfo : classList) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(classInfo.getClassName());
            menuItem.setTag(classInfo.getClassId());
            menuItem.setListener(new MenuItemClickListener(bottomMenuFragment, menuItem) {
                @Override
                public void onMenuItemClick(View view, MenuItem menuItem) {
                    classId = menuItem.getTag();
                    className = menuItem.getSubtitle();
                    schoolNameTxt.setText(className);
                }
            });
            menuItems.add(menuItem);
        }
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), "HomeWorkListActivity");

    }

    public void initListeners() {
        // The back arrow lives in the custom title layout from getTitleLayoutId, so it is looked
        // up on the title view.
        leftArrowLay = getTitleView().findViewById(R.id.left_arrow_lay);
        leftArrowLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uploadProgressTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZnxtActivity.this, EvalProgressActivity.class);
                intent.putParcelableArrayListExtra("submitInfos", submitInfos);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.teacher_layout_znxt_title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result code, for example a cancelled flow screen, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // School picked in SelectSchoolActivity; replaces the default taken from the
                // school list.
                case 10022:
                    if (intent != null) {
                        schoolId = intent.getStringExtra("schoolId");
                        schoolName = intent.getStringExtra("schoolName");
                        areaName = intent.getStringExtra("areaName");
                        schoolNameTxt.setText(String.format("%s  %s", areaName, schoolName));
                    }
                    break;
                // A flow screen finished; its extras describe the submission to upload.
                case 10012:
                    if (intent != null) {
                        uploadBundle = intent.getExtras();
                        //后台任务上传中
                        if (uploading) {
                            //判断服务是否连接
                            if (serviceBound) {
                                // Already bound: the submission goes straight into the running
                                // job.
                                uploadService.addSubmitInfo(uploadBundle);
                            } else {
                                // Not yet bound: the bundle waits in uploadBundle and is handed
                                // over in onServiceConnected.
                                serviceBound = true;
                                Intent startIntent = new Intent(this, ZnxtUploadVideoService.class);
                                bindService(startIntent, serviceConnection, BIND_AUTO_CREATE);
                            }
                        } else {
                            //没有上传服务运行
                            totalVideoCount = 0;
                            // New job: counters and the old submission list are reset, and the
                            // bundle reaches the service as its start extras.
                            successVideoCount = 0;
                            submitInfos.clear();
                            uploading = true;
                            //启动一个后台上传任务
                            Intent startIntent = new Intent(this, ZnxtUploadVideoService.class);
                            startIntent.putExtras(uploadBundle);
                            startService(startIntent);
                        }
                    }
                    //跳转到对应流程界面
                    if (currentType == 1) {
                        // Runs for every RESULT_OK 10012 result, even without extras, so the user
                        // can submit again. The loop ends once the flow screen finishes with
                        // another result code.
                        startActivityForResult(new Intent(this, BeforeClassActivity.class), 10012);
                    } else if (currentType == 2) {
                        startActivityForResult(new Intent(this, PreClassActivity.class), 10012);
                    } else if (currentType == 3) {
                        startActivityForResult(new Intent(this, BetweenClassActivity.class), 10012);
                    } else if (currentType == 4) {
                        startActivityForResult(new Intent(this, AfterClassActivity.class), 10012);
                    } else if (currentType == 5) {
                        startActivityForResult(new Intent(this, HandOverClassActivity.class), 10012);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Each tile sets currentType first. Plain users then start the flow screen for result 10012.
     * Managers and identity-"0" users open ZnxtHistoryActivity with schoolId, classId, the flow as
     * "from" and type 1. For identity-"0" users schoolId is never set here and stays null.
     */
    @OnClick({R.id.jjb_lay, R.id.kh_lay, R.id.kj_lay, R.id.kz_lay, R.id.kq_lay})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.kq_lay:
                currentType = 1;
                if (userInfo.isManager() == 0 && !userInfo.getUserIdentityType().equals("0")) {
                    startActivityForResult(new Intent(this, BeforeClassActivity.class), 10012);
                } else {
                    Intent intent = new Intent(this, ZnxtHistoryActivity.class);
                    intent.putExtra("schoolId", schoolId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("from", currentType);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.jjb_lay:
                currentType = 5;
                if (userInfo.isManager() == 0 && !userInfo.getUserIdentityType().equals("0")) {
                    startActivityForResult(new Intent(this, HandOverClassActivity.class), 10012);
                } else {
                    Intent intent = new Intent(this, ZnxtHistoryActivity.class);
                    intent.putExtra("schoolId", schoolId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("from", currentType);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.kj_lay:
                currentType = 3;
                if (userInfo.isManager() == 0 && !userInfo.getUserIdentityType().equals("0")) {
                    startActivityForResult(new Intent(this, BetweenClassActivity.class), 10012);
                } else {
                    Intent intent = new Intent(this, ZnxtHistoryActivity.class);
                    intent.putExtra("schoolId", schoolId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("from", currentType);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.kz_lay:
                currentType = 2;
                if (userInfo.isManager() == 0 && !userInfo.getUserIdentityType().equals("0")) {
                    startActivityForResult(new Intent(this, PreClassActivity.class), 10012);
                } else {
                    Intent intent = new Intent(this, ZnxtHistoryActivity.class);
                    intent.putExtra("schoolId", schoolId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("from", currentType);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.kh_lay:
                currentType = 4;
                if (userInfo.isManager() == 0 && !userInfo.getUserIdentityType().equals("0")) {
                    startActivityForResult(new Intent(this, AfterClassActivity.class), 10012);
                } else {
                    Intent intent = new Intent(this, ZnxtHistoryActivity.class);
                    intent.putExtra("schoolId", schoolId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("from", currentType);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }


    }

    /**
     * 创建上传广播
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //该页面全程接受广播进行显示
            if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS")) {
                // Takes the service's list even when the label is already shown.
                submitInfos = intent.getParcelableArrayListExtra("submitInfos");
                // With the label already visible only the uploading flag is set; the counts are
                // refreshed by the success and error broadcasts.
                if (progressLay.getVisibility() == View.VISIBLE) {
                    uploading = true;
                } else {
                    // Label hidden: counts are rebuilt from the list and the label is shown.
                    totalVideoCount = 0;
                    successVideoCount = 0;
                    for (int i = 0; i < submitInfos.size(); i++) {
                        SubmitInfo submitInfo = submitInfos.get(i);
                        totalVideoCount += submitInfo.getZnxtVideoInfos().size();
                        for (ZnxtVideoInfo videoInfo : submitInfo.getZnxtVideoInfos()) {
                            // Errored videos count as done too; e.g. submissions of 3 and 2 videos
                            // with 2 uploaded and 1 failed show 3/5.
                            if (videoInfo.isSuccess() || videoInfo.isError()) {
                                successVideoCount++;
                            }
                        }

                    }
                    uploadProgressTxt.setText(successVideoCount + "/" + totalVideoCount);
                    progressLay.setVisibility(View.VISIBLE);
                }

            } else if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS") || intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR")) {
                //统计页面进度
                totalVideoCount = 0;
                // Each success or error recomputes both counts from the full list, so nothing
                // accumulates between broadcasts.
                successVideoCount = 0;
                submitInfos = intent.getParcelableArrayListExtra("submitInfos");
                for (int i = 0; i < submitInfos.size(); i++) {
                    SubmitInfo submitInfo = submitInfos.get(i);
                    totalVideoCount += submitInfo.getZnxtVideoInfos().size();
                    for (ZnxtVideoInfo videoInfo : submitInfo.getZnxtVideoInfos()) {
                        if (videoInfo.isSuccess() || videoInfo.isError()) {
                            successVideoCount++;
                        }
                    }

                }
                uploadProgressTxt.setText(successVideoCount + "/" + totalVideoCount);
                progressLay.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS")) {
                //解除服务连接
                if (serviceBound) {
                    // Unbinds only if this screen bound; a job started with startService alone has
                    // no binding to undo.
                    unbindService(serviceConnection);
                }
                serviceBound = false;
                // Clearing this makes the next 10012 result start a fresh job instead of adding to
                // the finished one.
                uploading = false;
                progressLay.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action strings must match those compared in uploadReceiver; other actions never
        // reach it.
        intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_SUCCESS");
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ALL_SUCCESS");
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_PROGRESS");
        intentFilter.addAction("BROADCAST_ZNXT_UPLOAD_VIDEO_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter);

        setContentView(R.layout.teacher_activity_znxt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }
}
