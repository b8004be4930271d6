/*
 * Shows one student's submitted homework. onInitView reads the student record passed in the
 * intent, sets the title from its name and requests the job detail by the record's job id.
 * onMessage receives that result, stores it once checkResponse accepts it, and calls
 * showWorkDetail. showWorkDetail fills the header from the intent record and the answer text,
 * image grid and voice player from the fetched detail. Playback goes through the shared
 * VoicePlayer singleton, which onDestroy stops.
 */
package com.brinevan.ccschool.ui.parent.menu.work;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.WorkDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkDetailImageInfo;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.comment.PhotoViewActivity;
import com.brinevan.ccschool.ui.parent.menu.work.adapter.WorkDetailImageAdapter;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.ui.view.NoScrollGridView;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.player.VoiceView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkStuDetailActivity extends BasicActivity {

    @BindView(R.id.wz_jd_txt)
    private TextView answerText;

    @BindView(R.id.gridView_bottom)
    private NoScrollGridView imageGrid;

    @BindView(R.id.voice_view_bottom)
    private VoiceView voiceView;

    @BindView(R.id.stu_name)
    private TextView nameText;

    @BindView(R.id.stu_time)
    private TextView timeText;

    @BindView(R.id.test_img)
    private ImageView wordIcon;

    @BindView(R.id.photo_img)
    private ImageView photoIcon;

    @BindView(R.id.voice_img)
    private ImageView voiceIcon;

    @BindView(R.id.pic_lay)
    private View picLayout;

    @BindView(R.id.voice_lay)
    private View voiceLayout;

    /**
     * Stays null until the detail response arrives; showWorkDetail reads it, so it runs only from
     * onMessage.
     */
    private WorkDetailInfo workDetail;

    /**
     * Comes from the "stuWorkInfo" intent extra and supplies the name, submit time and the three
     * content flags shown in the header.
     */
    private TWorkStuInfo stuWorkInfo;

    private SchoolApiRequest workLogic;

    private WorkDetailImageAdapter imageAdapter;

    /**
     * A fresh holder per screen, handed to voiceView.bind so the voice view tracks its play state
     * through it.
     */
    private PlayStatusHolder voiceController;

    /**
     * Starts empty and is replaced by the detail's image list; the grid click listener reads this
     * field, so a tap indexes the same list the adapter was built from.
     */
    private List<TWorkDetailImageInfo> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_stu_datail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The caller must put a parcelable under this exact key; the title and the request below
        // both read it.
        stuWorkInfo = getIntent().getParcelableExtra("stuWorkInfo");
        setTitleBar(true, stuWorkInfo.getStuName() + "的作业", false);
        workLogic = registerLogic(new SchoolApiRequest(this));
        voiceController = new PlayStatusHolder();
        showLoading();
        workLogic.getStuDoneJobDetail(stuWorkInfo.getJobrecordId());

    }

    @Override
    public void onMessage(Message e) {
        super.onMessage(e);
        switch (e.what) {
            case R.id.getStuDoneJobDetail:
                // When checkResponse rejects the message, nothing is stored or shown.
                if (checkResponse(e)) {
                    workDetail = (WorkDetailInfo) ((InfoResult) e.obj).getData();
                    showWorkDetail();
                }
                break;
            default:
                break;
        }
    }

    public void showWorkDetail() {
        nameText.setText(stuWorkInfo.getStuName());
        timeText.setText(stuWorkInfo.getSubmitDtime());
        // Each flag above zero shows its icon and zero or less hides it, e.g. IshaveImage 2 shows
        // the photo icon and 0 removes it from layout with GONE.
        wordIcon.setVisibility(stuWorkInfo.getIshaveWord() > 0 ? View.VISIBLE : View.GONE);
        photoIcon.setVisibility(stuWorkInfo.getIshaveImage() > 0 ? View.VISIBLE : View.GONE);
        voiceIcon.setVisibility(stuWorkInfo.getIshaveAudio() > 0 ? View.VISIBLE : View.GONE);
        answerText.setText(workDetail.getWordAnswer());
        imageList = workDetail.getUf_imageInfoList();
        imageAdapter = new WorkDetailImageAdapter(this, R.layout.activity_work_detail_item, imageList, 0);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the URL of the tapped image, looked up by grid position in imageList.
                PhotoViewActivity.start(HomeWorkStuDetailActivity.this, imageList.get(position).getUf_imageUrl(), 1);
            }
        });
        // The duration label stays "0" when there is no audio entry or its timespan is empty;
        // otherwise the timespan string is parsed as a long and formatted by
        // DateUtils.formatDuration.
        String time = "0";
        if (workDetail.getUf_audioInfoList() != null && workDetail.getUf_audioInfoList().size() > 0) {
            if (!TextUtils.isEmpty(workDetail.getUf_audioInfoList().get(0).getUf_audioTimespan())) {
                time = DateUtils.formatDuration(Long.parseLong(workDetail.getUf_audioInfoList().get(0).getUf_audioTimespan()));
            }
        }

        // The picture block is shown only when the detail has at least one image.
        if (imageList.size() > 0) {
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.GONE);
        }

        // Only the first audio entry is used, and the voice block appears only when that entry has
        // a non-empty URL; it is bound as a remote source with the duration label computed above.
        if (workDetail.getUf_audioInfoList() != null && workDetail.getUf_audioInfoList().size() > 0 && !TextUtils.isEmpty(workDetail.getUf_audioInfoList().get(0).getUf_audioUrl())) {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceView.bind(VoiceView.MediaFrom.REMOTE, workDetail.getUf_audioInfoList().get(0).getUf_audioUrl(), voiceController, time, 0);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so audio started here does not keep playing after the screen is
        // gone.
        VoicePlayer.getInstance().stop();
    }
}
