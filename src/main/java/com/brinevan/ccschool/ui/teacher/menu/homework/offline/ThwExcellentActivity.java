/*
 * Shows the homework records marked excellent for one job and lets the teacher un-mark them or
 * share the list. The intent supplies jobId, detailInfo and from. onInitView sends
 * getStudentJobRecord, and its reply in onMessage either closes the screen or fills the views
 * through initContent. Removing a record sends setGoodJobRecord; a successful reply sets
 * dataChanged and reloads through the same path. While the page scrolls, the toolbar fades from
 * transparent to white. Leaving the screen reports RESULT_OK when anything was removed.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuDetailInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.HistoryCommentAdapter;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.util.AppUtils;

import java.util.List;

public class ThwExcellentActivity extends MyBasicActivty {

    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.left_back_img)
    private ImageView backImg;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.top_line)
    private View topLine;

    @BindView(R.id.share_lay)
    private View shareLay;

    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @BindView(R.id.hw_title_lay)
    private View hwTitleLay;
    @BindView(R.id.hw_title_txt)
    private TextView hwTitleTxt;
    @BindView(R.id.type_txt)
    private TextView typeTxt;
    @BindView(R.id.hw_time_txt)
    private TextView hwTimeTxt;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    private SchoolApiRequest presenter;
    private String jobId;
    private ThwDetailInfo detailInfo;
    /**
     * Latest records from the server. It stays null until the first reply arrives, and the share
     * button checks this before building its text.
     */
    private List<ThwStuDetailInfo> stuList;
    private HistoryCommentAdapter adapter;
    private AudioController audioController;
    /**
     * Set after any successful removal, so that leaving the screen reports RESULT_OK to the caller
     * even though records are still listed.
     */
    private boolean dataChanged;

    /**
     * Integer extra, default 0, passed unchanged to the adapter's setType.
     */
    private int from;

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Both the back key and the toolbar back icon come through here. The caller sees RESULT_OK
     * only when a record was removed; otherwise the default result is left untouched.
     */
    private void finishWithResult() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Runs after every successful load, including the reload after a removal. Each time it builds
     * a fresh adapter over the newest list and attaches the shared audio controller again.
     */
    private void initContent() {
        hwTitleTxt.setText(detailInfo.getCourseDate());
        typeTxt.setText(detailInfo.getCourseName());
        hwTimeTxt.setText(String.format("%s发布", detailInfo.getJobCreateDate()));

        recyclerView.setLayoutManager(new LinearLayoutManager(ThwExcellentActivity.this));
        adapter = new HistoryCommentAdapter(R.layout.t_activity_hw_excellent_item, stuList, ThwExcellentActivity.this);
        adapter.setType(from);
        adapter.setAudioController(audioController);
        recyclerView.setAdapter(adapter);
        // Any child click in a row asks to remove that row. The id passed is the record id from
        // getJobRecord, not the activity's jobId.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            showRemoveDialog(adapter.getItem(i).getJobRecord().getJobRecordId());
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setLinearTopMargin(toolbarLay, this);
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        audioController = new AudioController(this);
        jobId = getIntent().getStringExtra("jobId");
        detailInfo = getIntent().getParcelableExtra("detailInfo");
        from = getIntent().getIntExtra("from", 0);
        backImg.setOnClickListener(v -> {
            finishWithResult();
        });
        dismissDialog();
        // The reply arrives in onMessage under getStudentJobRecord; the second argument is sent
        // empty.
        presenter.getStudentJobRecord(jobId, "");
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll distance in pixels over which the toolbar fades in. alpha keeps its value
            // between callbacks, so the opaque state is applied only once.
            int threshold = 100;
            float ratio = 0;
            int alpha = 0;// 透明度

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    backImg.setImageResource(R.drawable.back_white_icon);// 为0 证明在刚开始打开的时候透明
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    titleTxt.setText("");
                    topLine.setVisibility(View.GONE);
                } else {
                    backImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    titleTxt.setText("优秀作业");
                    topLine.setVisibility(View.VISIBLE);
                }
                // Example: scrollY 50 gives ratio 0.5 and alpha 127 (127.5 truncated), a
                // half-transparent white bar. scrollY 0 gives a fully transparent bar.
                if (scrollY <= threshold) {
                    // 保证透明值无限小的时候为透明状态
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (ratio * 255);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // A fast fling can jump straight past the threshold, so the bar is forced
                    // fully opaque the first time that happens. Later events above the threshold
                    // repaint nothing.
                    if (alpha < 255) {
                        // 保证透明值无限接近不透明255的时候为不透明
                        alpha = 255;
                        toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }
            }
        });

        hwTitleLay.setOnClickListener((v) -> {
            Intent intent = new Intent(ThwExcellentActivity.this, HwDetailActivity.class);
            intent.putExtra("detailInfo", detailInfo);
            startActivity(intent);
        });
        shareLay.setOnClickListener((v) -> {
            // The share description needs the loaded list, so taps before the first reply are
            // ignored.
            if (stuList == null) {
                return;
            }
            UMWeb shareWeb = new UMWeb("https://share.example/HTML/Share_StudentJobRecord/" + jobId);
            shareWeb.setTitle(detailInfo.getCourseDate().replace("任务", "优秀作业"));
            // The description names up to three students and then gives the total count; five
            // records, for example, yield three names followed by 5.
            shareWeb.setDescription(getTopStudentNames() + "等" + stuList.size() + "位学生的作业被评为优秀，赶紧来看看吧");

            Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_excellent_icon)).getBitmap();
            UMImage thumb = new UMImage(this, bmp);
            shareWeb.setThumb(thumb);

            new ShareAction(this).withMedia(shareWeb)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open();
        });
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getStudentJobRecord:
                if (handleResult(message)) {
                    InfoResult<ThwStuDetailInfo> result = (InfoResult<ThwStuDetailInfo>) message.obj;
                    stuList = result.getRawListData();
                    // An empty result, such as after the last record was removed, closes the
                    // screen with RESULT_OK so the caller can refresh.
                    if (stuList.size() == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        initContent();
                    }
                }
                break;
            case R.id.setGoodJobRecord:
                if (handleResult(message)) {
                    showMessage("移除成功！");
                    // Setting the flag and reloading keeps the shown list in step with the server.
                    // The reload returns through the getStudentJobRecord branch.
                    dataChanged = true;
                    presenter.getStudentJobRecord(jobId, "");
                }
                break;
        }
    }

    /**
     * Only the yes button sends the request, and its reply is handled in the setGoodJobRecord
     * branch of onMessage.
     */
    public void showRemoveDialog(String jobId) {
        CustomDialog customDialog = new CustomDialog(ThwExcellentActivity.this).setLayoutRes(R.layout.layout_dialog_two_btn).setWidthRatio(0.7f).setHeightRatio(0.4f).addClickListener(R.id.ok_btn_cancle, (window, dialog) -> {
            dialog.dismiss();
        }).addClickListener(R.id.ok_btn, (window, dialog) -> {
            dismissDialog();
            presenter.setGoodJobRecord(jobId);
            dialog.dismiss();
        }).build();
        customDialog.showDialog();
        // The views are looked up after showDialog, once the dialog's layout exists, to relabel
        // the shared two-button layout.
        TextView dialogText = customDialog.findView(R.id.dialog_txt);
        Button ok_btn = customDialog.findView(R.id.ok_btn);
        Button ok_btn_cancle = customDialog.findView(R.id.ok_btn_cancle);
        ok_btn.setText("是");
        ok_btn_cancle.setText("否");
        dialogText.setText("移除后该任务将不再评为优秀，是否确定移除？");
    }

    /**
     * Appends each of the first three names (or fewer) followed by a separator, then cuts the
     * final character. Example: names A, B, C, D give A、B、C.
     */
    public String getTopStudentNames() {
        int end = 3;
        StringBuffer strBuf = new StringBuffer();
        if (stuList.size() < 3) {
            end = stuList.size();
        }
        for (int i = 0; i < end; i++) {
            ThwStuDetailInfo tmp = stuList.get(i);
            strBuf.append(tmp.getStuInfo().getStudentName());
            strBuf.append("、");
        }
        String str = strBuf.substring(0, strBuf.length() - 1);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter also holds this controller, so it is stopped and released only when the
        // activity itself is destroyed.
        audioController.stop();
        audioController.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_hw_excellent);
    }

}
