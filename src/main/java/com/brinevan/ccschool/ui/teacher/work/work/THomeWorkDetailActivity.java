/*
 * Shows one homework job to a teacher: a collapsible header with its texts, images, optional voice
 * clip and done/total counts, followed by a student list. Loading happens in two steps.
 * getStudentJobData fills the header through fillData, and only a successful reply to it sends
 * getDoneJobStuList, whose reply fills stuAdapter. Returning with RESULT_OK from the edit screen
 * or a student's detail restarts that chain. Leaving always returns RESULT_OK to the caller.
 */
package com.brinevan.ccschool.ui.teacher.work.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.parent.WorkDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;
import com.brinevan.ccschool.ui.comment.PhotoViewActivity;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.WorkDetailImageAdapter;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.HomeWorkStuAdapter;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoiceView;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class THomeWorkDetailActivity extends BasicActivity {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    private TextView penJobText;

    private TextView previewJobText;

    private TextView returnText;

    private TextView remarkText;

    private String jobId;

    private SchoolApiRequest workPresenter;

    /**
     * Null until the first getStudentJobData reply arrives; whatever it holds is passed whole to
     * EditWorkActivity.
     */
    private WorkDetailInfo workDetailInfo;

    private List<TWorkStuInfo> stuList = new ArrayList<>();

    private HomeWorkStuAdapter stuAdapter;

    /**
     * Done count as a string from the intent. It is shown unchanged in the header and decides
     * whether editing is offered.
     */
    private String doneStuNum;

    private String totalStuNum;

    private View headerView;

    private TextView finishedNumText;

    private TextView totalNumText;

    private NoScrollGridView imageGridView;

    /**
     * Replaced in fillData on each detail reply; the grid click handler reads the current list.
     */
    private List<TWorkDetailImageInfo> imageList = new ArrayList<>();

    private WorkDetailImageAdapter imageAdapter;

    private TextView noStuHintText;

    private View picLayout;

    private View voiceLayout;

    private View remarkLayout;

    /**
     * Play-state holder passed to voiceView when the clip is bound.
     */
    private PlayStatusHolder voicePlayController;

    private VoiceView voiceView;

    private String classId;

    private View detailLayout;

    private ImageView topArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_home_work_datail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        workPresenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        jobId = getIntent().getStringExtra("jobId");
        doneStuNum = getIntent().getStringExtra("stuDoneNum");
        // Editing is offered only when the done count is empty or at most 0. For example, "0"
        // shows the edit icon and "3" hides it; a non-numeric count makes parseInt throw.
        if (TextUtils.isEmpty(doneStuNum) || Integer.parseInt(doneStuNum) <= 0) {
            setTitleBar(true, "作业详情", true);
            setRightButtonIcon(R.drawable.edit_detail_icon);
        } else {
            setTitleBar(true, "作业详情", false);
        }

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        totalStuNum = getIntent().getStringExtra("stuTotalNum");
        classId = getIntent().getStringExtra("classId");
        voicePlayController = new PlayStatusHolder();
        // The listener is set in both cases; request code 10008 makes onActivityResult fetch the
        // job again.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(THomeWorkDetailActivity.this, EditWorkActivity.class);
                mIntent.putExtra("workDetailInfo", workDetailInfo);
                mIntent.putExtra("jobId", jobId);
                mIntent.putExtra("classId", classId);
                startActivityForResult(mIntent, 10008);
            }
        });
        initList();
        showProgress();
        workPresenter.getStudentJobData(jobId);
    }

    /**
     * initHeader must run after stuAdapter is created, because it calls addHeaderView on it.
     */
    public void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stuAdapter = new HomeWorkStuAdapter(R.layout.teacher_activity_home_work_datail_item, stuList);
        stuAdapter.openLoadAnimation(1);
        initHeader();
        recyclerView.setAdapter(stuAdapter);
        recyclerView.setHasFixedSize(true);
        stuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                Intent mIntent = new Intent(THomeWorkDetailActivity.this, THomeWorkStuDetailActivity.class);
                // The adapter item is cast to Parcelable to fit in the intent extra, so
                // TWorkStuInfo has to implement Parcelable.
                mIntent.putExtra("stuWorkInfo", (Parcelable) stuAdapter.getItem(position));
                mIntent.putExtra("classId", classId);
                startActivityForResult(mIntent, 10006);
            }
        });
    }

    /**
     * Inflates the header against the RecyclerView's parent without attaching it, keeps its views
     * for fillData, and adds it to stuAdapter as a header row.
     */
    public void initHeader() {
        View mView = getLayoutInflater().inflate(R.layout.teacher_activity_home_work_datail_head, (ViewGroup) recyclerView.getParent(), false);
        penJobText = mView.findViewById(R.id.bt_work_txt);
        previewJobText = mView.findViewById(R.id.yx_work_txt);
        returnText = mView.findViewById(R.id.hk_work_txt);
        remarkText = mView.findViewById(R.id.bz_work_txt);
        topArrow = mView.findViewById(R.id.top_arrow);
        noStuHintText = mView.findViewById(R.id.no_stu_down);
        remarkLayout = mView.findViewById(R.id.bz_lay);
        picLayout = mView.findViewById(R.id.pic_lay);
        voiceLayout = mView.findViewById(R.id.voice_lay);
        headerView = mView.findViewById(R.id.header_top_lay);
        detailLayout = mView.findViewById(R.id.detail_lay);
        finishedNumText = mView.findViewById(R.id.finsh_stu_num);
        totalNumText = mView.findViewById(R.id.total_stu_num);
        imageGridView = mView.findViewById(R.id.gridView_top);
        voiceView = mView.findViewById(R.id.voice_view);
        stuAdapter.addHeaderView(mView);
        // Tapping the top bar toggles the detail section and swaps the arrow drawable to match.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                    topArrow.setBackgroundResource(R.drawable.pull_down_arrow);
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    topArrow.setBackgroundResource(R.drawable.pull_up_arrow);
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Only a successful detail reply fills the header and requests the student list, so a
            // failed first call leaves the students unfetched.
            case R.id.getStudentJobData:
                if (checkResponse(msg)) {
                    if (checkResponse(msg)) {
                        InfoResult<WorkDetailInfo> mInfo = (InfoResult<WorkDetailInfo>) msg.obj;
                        workDetailInfo = mInfo.getData();
                        fillData();
                        // Progress is shown again for the second request.
                        showProgress();
                        workPresenter.getDoneJobStuList(jobId, classId);
                    }
                }
                break;
            case R.id.getDoneJobStuList:
                if (checkResponse(msg)) {
                    InfoResult<TWorkStuInfo> mInfo = (InfoResult<TWorkStuInfo>) msg.obj;
                    // Replaces the adapter data wholesale; the no-students hint is visible only
                    // when the list is empty.
                    stuList = mInfo.getRawListData();
                    stuAdapter.setNewData(stuList);
                    if (stuList.size() > 0) {
                        noStuHintText.setVisibility(View.GONE);
                    } else {
                        noStuHintText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the job texts and counts into the header and rebuilds the image grid adapter. The
     * picture, remark and voice sections are shown only when they have content.
     */
    public void fillData() {
        penJobText.setText(workDetailInfo.getPenJob());
        previewJobText.setText(workDetailInfo.getPreviewJob());
        returnText.setText(workDetailInfo.getReturnContent());
        remarkText.setText(workDetailInfo.getUserRemark());
        finishedNumText.setText(doneStuNum);
        // For example, a total of "30" is shown as "/30" after the done count.
        totalNumText.setText(String.format("/%s", totalStuNum));
        //填充图片列表
        imageList = workDetailInfo.getUf_imageInfoList();
        imageAdapter = new WorkDetailImageAdapter(THomeWorkDetailActivity.this, R.layout.activity_work_detail_item, imageList, 0);
        imageGridView.setAdapter(imageAdapter);
        //时间
        String timeStr = "";
        // Only the first audio entry is read. Its timespan string is parsed as a long and
        // formatted by DateUtils.formatDuration; a missing list or empty timespan leaves the label
        // empty.
        if (workDetailInfo.getUf_audioInfoList() != null
                && workDetailInfo.getUf_audioInfoList().size() > 0
                && (!TextUtils.isEmpty(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioTimespan()))) {
            timeStr = DateUtils.formatDuration(Long.parseLong(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioTimespan()));
        }
        if (imageList.size() > 0) {
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(workDetailInfo.getUserRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
        }
        // The voice section needs a non-empty URL on the first audio entry; the clip is bound as
        // remote media with the formatted duration.
        if (workDetailInfo.getUf_audioInfoList() != null && workDetailInfo.getUf_audioInfoList().size() > 0
                && !TextUtils.isEmpty(workDetailInfo.getUf_audioInfoList().get(0).getUf_audioUrl())) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceView.bind(VoiceView.MediaFrom.REMOTE, workDetailInfo.getUf_audioInfoList().get(0).getUf_audioUrl(), voicePlayController, timeStr, 0);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
        // The click handler looks up imageList at click time, so it matches the adapter built
        // above.
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoViewActivity.start(THomeWorkDetailActivity.this, imageList.get(position).getUf_imageUrl(), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The student-detail (10006) and edit (10008) screens trigger the same job refetch, which
        // in turn reloads the student list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10006) {
                showProgress();
                workPresenter.getStudentJobData(jobId);
            } else if (requestCode == 10008) {
                showProgress();
                workPresenter.getStudentJobData(jobId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops VoicePlayer's shared instance when this screen is destroyed.
        VoicePlayer.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        // Every exit returns RESULT_OK, which makes HomeWorkListActivity reload page 1 under its
        // request code 10000.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
