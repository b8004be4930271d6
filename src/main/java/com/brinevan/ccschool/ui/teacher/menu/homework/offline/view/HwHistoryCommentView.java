/*
 * Builds one history entry for a homework submission and appends it to this vertical LinearLayout.
 * setHistoryData inflates a detail layout and fills it in two parts. The submission part has a
 * title, answer text, an image grid and audio rows. The evaluation part has the teacher name, a
 * grade icon, a date, comment text, an image grid and one audio view. setFrom, setStuInfo, setType
 * and setVisibleCorrectLay only store fields that setHistoryData reads while it builds, so they
 * must be called first. Every audio view built here is added to the caller's shared audioViews
 * list and bound to the shared AudioController. Remove taps are forwarded to an
 * OnRemoveClickListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwStuRecordInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.WorkImageGridAdapter;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.List;

public class HwHistoryCommentView extends LinearLayout {

    /**
     * Kept from the constructor and used for inflating, layout managers and dp-to-px conversion.
     * It is also cast to Activity when a preview opens, so image clicks need the view to be
     * created with an Activity context.
     */
    private Context context;

    private ThwStuInfo stuInfo;

    /**
     * Header mode when hasCorrect is true: 0 shows history_center_lay, 1 and 3 show the left label
     * with different text, and 2 shows the student header. Any other value leaves those three
     * views as inflated.
     */
    private int from;

    /**
     * When 0, the remove text is shown. Any other value makes it INVISIBLE, which hides it but
     * keeps its space in the layout.
     */
    private int type;

    /**
     * Reassigned on each setHistoryData call to the grid in the newest inflated layout;
     * setImageAdapter configures whichever grid this points to at that moment.
     */
    private RecyclerView imageRecyclerView;

    /**
     * List owned by the caller and shared across entries. Both submission and evaluation audio
     * views are appended to it, and each play callback finds its own index in it.
     */
    private List<AudioView> audioViews;

    private AudioController audioController;

    private OnRemoveClickListener removeClickListener;

    private boolean visibleCorrectLay;

    public HwHistoryCommentView(Context context) {
        super(context);
        this.context = context;
    }

    public HwHistoryCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setVisibleCorrectLay(boolean visibleCorrectLay) {
        this.visibleCorrectLay = visibleCorrectLay;
    }

    /**
     * Sets up the teacher-evaluation image grid: four columns, a white divider of size 5, and an
     * adapter given the screen width minus 63dp converted to px. A tap opens the evaluation image
     * preview at the tapped position.
     */
    private void setupEvalImageGrid(RecyclerView recyclerView, ThwStuRecordInfo recordInfo) {
        // 设置GridLayoutManager 的列数
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // 添加分割线
        DividerGridItemDecoration divider = new DividerGridItemDecoration(context);
        divider.setDividerColor("#ffffff");
        divider.setDividerSize(5);
        recyclerView.addItemDecoration(divider);
        // 设置适配器
        BaseQuickAdapter adapter =
                new WorkImageGridAdapter(R.layout.t_activity_hw_detail_grid_item, recordInfo.getJobEval_imgList(), AppUtils.getScreenWidth(context) - CacheDirUtils.dip2px(context, 63.0F));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) ->
                AppUtils.openWorkImagePreview((Activity) context, recordInfo.getJobEval_imgList(), position));
    }

    /**
     * Same four-column grid setup as setupEvalImageGrid, but for the submitted files. It uses
     * MultimediaGridAdapter and the multimedia preview and always targets the imageRecyclerView
     * field.
     */
    private void setImageAdapter(final List<MultimediaFileInfo> imagelist) {
        // 设置GridLayoutManager 的列数
        GridLayoutManager manager = new GridLayoutManager(this.context, 4);
        imageRecyclerView.setLayoutManager(manager);
        // 添加分割线
        DividerGridItemDecoration divider = new DividerGridItemDecoration(context);
        divider.setDividerColor("#ffffff");
        divider.setDividerSize(5);
        imageRecyclerView.addItemDecoration(divider);
        // 设置适配器
        BaseQuickAdapter adapter =
                new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, imagelist,
                        AppUtils.getScreenWidth(this.context) - CacheDirUtils.dip2px(this.context, 63.0F));
        imageRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) ->
                AppUtils.openMultimediaPreview((Activity) context, imagelist, position));
    }

    public void setRemoveClickListener(OnRemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    /**
     * 添加音频
     */
    private void addAudioItems(LinearLayout container, List<AudioInfo> audioData) {
        // Emptied first so the container ends up with exactly one AudioView for each element of
        // audioData.
        container.removeAllViews();
        for (int i = 0; i < audioData.size(); i++) {
            final AudioInfo audioInfo = audioData.get(i);
            LinearLayout.LayoutParams params =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each audio row sits 20 px below the one above it.
            params.setMargins(0, 20, 0, 0);
            final AudioView audioView = new AudioView(context, null);
            // Added to the shared list before setData, so the play lambda's indexOf finds this
            // view. The index is looked up when play is tapped, not when the row is built. The
            // timespan string must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            audioViews.add(audioView);
            // 绑定数据
            audioView.setData(audioController, Long.parseLong(audioInfo.getUf_audioTimespan()),
                    () -> audioView.playAudio(audioViews.indexOf(audioView), audioInfo.getUf_audioUrl()),
                    audioViews);
            container.addView(audioView, params);
        }

    }


    /**
     * Inflates a fresh detail layout, sets header visibility from hasCorrect together with from
     * and type, then fills the answer, files and audio. Each optional part is hidden when its data
     * is empty. It then fills the evaluation block and appends the whole layout to this view.
     */
    public void setHistoryData(ThwStuRecordInfo recordInfo, boolean hasCorrect, List<AudioView> audioViews, AudioController audioController) {
        this.audioViews = audioViews;
        this.audioController = audioController;
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View detailView = View.inflate(context, R.layout.hw_history_detail_layout, null);
        TextView hLeftTxt = detailView.findViewById(R.id.history_left_txt);
        View commentLay = detailView.findViewById(R.id.history_comment_lay);
        View historyCenterlay = detailView.findViewById(R.id.history_center_lay);
        TextView correctTxt = detailView.findViewById(R.id.correct_txt);
        View headTitleLay = detailView.findViewById(R.id.head_title_lay);
        TextView stuHwTitleTxt = detailView.findViewById(R.id.stu_hw_title_txt);
        TextView historyHContentTxt = detailView.findViewById(R.id.history_hw_content_txt);
        TextView removeTxt = detailView.findViewById(R.id.remove_txt);
        imageRecyclerView = detailView.findViewById(R.id.history_hw_list);
        TextView stuNameTxt = detailView.findViewById(R.id.stu_name_txt);
        TextView timeTxt = detailView.findViewById(R.id.time_txt);
        ImageView imageView = detailView.findViewById(R.id.stu_head_img);

        LinearLayout historyHAudioLay = detailView.findViewById(R.id.history_hw_audio_lay);
        stuHwTitleTxt.setVisibility(View.VISIBLE);

        if (type == 0) {
            removeTxt.setVisibility(View.VISIBLE);

        } else {
            removeTxt.setVisibility(View.INVISIBLE);

        }

        correctTxt.setVisibility(visibleCorrectLay ? View.VISIBLE : View.GONE);

        removeTxt.setOnClickListener(v -> {
            if (removeClickListener != null) {
                removeClickListener.onRemoveClick(removeTxt);
            }
        });
        // When hasCorrect is false, the three header views are all hidden whatever from is.
        // Example: from=3 with hasCorrect=true shows hLeftTxt reading "我提交的".
        if (hasCorrect) {
            if (from == 0) {
                headTitleLay.setVisibility(View.GONE);
                hLeftTxt.setVisibility(View.GONE);
                historyCenterlay.setVisibility(View.VISIBLE);

            } else if (from == 1 || from == 3) {
                // 历史提交
                headTitleLay.setVisibility(View.GONE);
                hLeftTxt.setVisibility(View.VISIBLE);
                historyCenterlay.setVisibility(View.GONE);
                if (from == 3) {
                    hLeftTxt.setText("我提交的");
                } else {
                    hLeftTxt.setText("历史提交");
                }
            } else if (from == 2) {
                headTitleLay.setVisibility(View.VISIBLE);
                hLeftTxt.setVisibility(View.GONE);
                historyCenterlay.setVisibility(View.GONE);
                stuHwTitleTxt.setVisibility(View.GONE);
                // This branch reads stuInfo without a null check, so mode 2 needs setStuInfo to
                // have been called first.
                stuNameTxt.setText(stuInfo.getStudentName());
                timeTxt.setText(recordInfo.getJobRecordDate());
                AppUtils.loadHeadImage(context, stuInfo.getStudentIcon(), imageView);
            }

        } else {
            headTitleLay.setVisibility(View.GONE);
            hLeftTxt.setVisibility(View.GONE);
            historyCenterlay.setVisibility(View.GONE);
        }
        // Falls back to "我" when no student is set. For example, a null stuInfo with date D gives
        // "我提交于D".
        stuHwTitleTxt.setText(String.format("%s提交于%s", stuInfo == null ? "我" : stuInfo.getStudentName(), recordInfo.getJobRecordDate()));
        if (TextUtils.isEmpty(recordInfo.getAnswer())) {
            historyHContentTxt.setVisibility(View.GONE);
        } else {
            historyHContentTxt.setVisibility(View.VISIBLE);
            historyHContentTxt.setText(recordInfo.getAnswer());
        }

        // 图片列表
        if (recordInfo.getJobRecordFileList().size() > 0) {
            // The grid is built only when there are files; an empty list just hides
            // imageRecyclerView.
            setImageAdapter(recordInfo.getJobRecordFileList());
            imageRecyclerView.setVisibility(View.VISIBLE);
        } else {
            imageRecyclerView.setVisibility(View.GONE);
        }

        // 音频
        if (recordInfo.getJobRecord_audioList().size() > 0) {
            addAudioItems(historyHAudioLay, recordInfo.getJobRecord_audioList());
            historyHAudioLay.setVisibility(View.VISIBLE);
        } else {
            historyHAudioLay.setVisibility(View.GONE);
        }

        // 批阅模块

        TextView cTNameTxt = detailView.findViewById(R.id.h_c_t_name_txt);
        ImageView cTLeaveView = detailView.findViewById(R.id.h_c_leave_img);
        TextView cTTimeTxt = detailView.findViewById(R.id.h_c_time_txt);
        TextView cAnswerTxt = detailView.findViewById(R.id.h_c_answer_txt);
        RecyclerView cTList = detailView.findViewById(R.id.h_c_list);
        AudioView audioCView = detailView.findViewById(R.id.h_c_audioView);

        cTNameTxt.setText(String.format("%s:", recordInfo.getJobEvalTeacherName()));
        // Maps grades A to D to their icons. Any other level string leaves the icon view's
        // background as inflated.
        if (recordInfo.getJobEvalLevel().equals("A")) {
            cTLeaveView.setBackgroundResource(R.drawable.hw_a_icon);
        } else if (recordInfo.getJobEvalLevel().equals("B")) {
            cTLeaveView.setBackgroundResource(R.drawable.hw_b_icon);
        } else if (recordInfo.getJobEvalLevel().equals("C")) {
            cTLeaveView.setBackgroundResource(R.drawable.hw_c_icon);
        } else if (recordInfo.getJobEvalLevel().equals("D")) {
            cTLeaveView.setBackgroundResource(R.drawable.hw_d_icon);
        }
        cTTimeTxt.setText(recordInfo.getJobEvalDate());

        if (TextUtils.isEmpty(recordInfo.getJobEvalContent())) {
            cAnswerTxt.setVisibility(View.GONE);
        } else {
            cAnswerTxt.setVisibility(View.VISIBLE);
            cAnswerTxt.setText(recordInfo.getJobEvalContent());
        }
        // 显示图片
        if (recordInfo.getJobEval_imgList().size() > 0) {
            cTList.setVisibility(View.VISIBLE);
            setupEvalImageGrid(cTList, recordInfo);
        } else {
            cTList.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(recordInfo.getJobEval_adioUrl())) {
            audioCView.setVisibility(View.GONE);
        } else {
            audioCView.setVisibility(View.VISIBLE);
            // Follows the same shared-list pattern as addAudioItems: the view is appended before
            // setData so indexOf returns its position when play is tapped.
            audioViews.add(audioCView);
            // 绑定数据
            audioCView.setData(audioController, Long.parseLong(recordInfo.getJobEval_audioTimespan()),
                    () -> audioCView.playAudio(audioViews.indexOf(audioCView), recordInfo.getJobEval_adioUrl()),
                    audioViews);
        }

        // The evaluation views above are filled either way; this flag only decides whether the
        // whole comment block is shown.
        if (recordInfo.getHasJobEval() == 1) {
            commentLay.setVisibility(View.VISIBLE);
        } else {
            commentLay.setVisibility(View.GONE);
        }
        // Each call appends a new entry, so calling setHistoryData twice on one view shows two
        // records.
        this.addView(detailView, params);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setStuInfo(ThwStuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Receives the remove_txt view itself when it is tapped. It is called only if a listener was
     * set by then.
     */
    public interface OnRemoveClickListener {
        void onRemoveClick(View view);
    }
}
