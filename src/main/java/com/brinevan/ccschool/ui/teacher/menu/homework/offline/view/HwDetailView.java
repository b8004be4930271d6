/*
 * Custom LinearLayout that shows the detail of one homework. setDetailData inflates the layout,
 * looks up its views and fills them, so setFrom and setVisibleEditView must be called before it,
 * because bindData reads both values at that point. The content covers the course fields, the job
 * text wrapped after layout, an image grid that opens a preview, and one audio clip played through
 * a shared controller. Clicks on the edit, share and parent views are passed to a
 * DetailClickListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.offline.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.AudioInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.MultimediaFileInfo;
import com.brinevan.ccschool.logic.model.teacher.homework.ThwDetailInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.offline.adapter.MultimediaGridAdapter;
import com.brinevan.ccschool.ui.view.exoplayer.AudioController;
import com.brinevan.ccschool.ui.view.exoplayer.AudioView;

import java.util.List;

public class HwDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * Read only by bindData, so changing it takes effect on the next setDetailData.
     */
    private boolean editVisible;

    private Context context;

    private DetailClickListener listener;

    private View rootView;
    private View teacherLay;
    private View parentLay;

    private TextView homeworkNameTxt;
    private TextView typeTxt;
    private TextView publishTimeTxt;
    private TextView homeworkContentTxt;
    private TextView delectTxt;
    private TextView changeTxt;
    private TextView shareTxt;
    private RecyclerView recyclerView;
    private AudioView audioView;

    private AudioController audioController;
    private List<AudioView> audioViews;

    private ThwDetailInfo detailInfo;

    /**
     * Chooses the styling in bindData: 0 shows the teacher bar on white, while 1 and 3 hide both
     * bars on a rounded card. Any other value, such as 2, leaves the bars as inflated but still
     * fills in the text.
     */
    private int fromType;
    public HwDetailView(Context context) {
        super(context);
        this.context = context;
    }

    public HwDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setParentVisible(boolean isVisible) {
        // parentLay exists only after setDetailData, so calling this earlier throws
        // NullPointerException; bindData hides it for from 0 and 1/3, and this can show it again
        // afterwards.
        this.parentLay.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Fills the views just looked up by setDetailData and has no null guard on detailInfo.
     */
    private void bindData() {
        if (fromType==0) {
            teacherLay.setVisibility(VISIBLE);
            parentLay.setVisibility(GONE);
            rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            if (editVisible) {
                delectTxt.setVisibility(VISIBLE);
                changeTxt.setVisibility(VISIBLE);
            }else {
                delectTxt.setVisibility(GONE);
                changeTxt.setVisibility(GONE);
            }
        } else if(fromType==1||fromType==3){
            rootView.setBackgroundResource(R.drawable.shape_corner_white);
            teacherLay.setVisibility(GONE);
            parentLay.setVisibility(GONE);
        }
        // The name view receives the course date and the type view the course name.
        homeworkNameTxt.setText(detailInfo.getCourseDate());
        typeTxt.setText(detailInfo.getCourseName());
        publishTimeTxt.setText(String.format("%s发布",detailInfo.getJobCreateDate()));
        if (TextUtils.isEmpty(detailInfo.getJobContent())) {
            homeworkContentTxt.setVisibility(GONE);
        }else {
            homeworkContentTxt.setVisibility(VISIBLE);
            homeworkContentTxt.setText(detailInfo.getJobContent());
            // Wrapping needs the measured width of the view, so it waits for the first layout pass
            // and removes itself to run only once; the original text stays if wrapText returns
            // empty.
            homeworkContentTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    homeworkContentTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    String wrapStr = AppUtils.wrapText(homeworkContentTxt);
                    if (!TextUtils.isEmpty(wrapStr)) {
                        homeworkContentTxt.setText(wrapStr);
                    }
                }
            });
        }

        List<MultimediaFileInfo> imgLists = detailInfo.getFileList();
        // The grid is shown only when there is at least one file; a null or empty list hides it.
        if (imgLists!=null&&imgLists.size()>0) {
            recyclerView.setVisibility(VISIBLE);
            setImageAdapter(imgLists);
        }else {
            recyclerView.setVisibility(GONE);
        }

        List<AudioInfo> audioInfos = detailInfo.getAudioList();
        // The view joins the shared list on every bind, even when there is no audio, and play
        // receives its position in that list.
        audioViews.add(audioView);
        if (audioInfos!=null&&audioInfos.size()>0) {
            audioView.setVisibility(VISIBLE);
            // Only the first audio entry is used; a timespan that is not numeric throws
            // NumberFormatException.
            audioView.setData(audioController, Long.parseLong(audioInfos.get(0).getUf_audioTimespan()), () -> {
                audioView.play(
                        audioViews.indexOf(audioView), audioInfos.get(0).getUf_audioUrl());
            }, audioViews);
        }else {
            audioView.setVisibility(GONE);
        }
    }

    private void setImageAdapter(List<MultimediaFileInfo> multimediaFileInfos) {

        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the screen width less 60dp as its available width.
        MultimediaGridAdapter mAdapter = new MultimediaGridAdapter(R.layout.t_activity_hw_detail_grid_item, multimediaFileInfos, AppUtils.getScreenWidth(context) - CacheDirUtils.dp2px(context,60f));
        recyclerView.setAdapter(mAdapter);

        // The context is cast to Activity, so a view created with any other context throws
        // ClassCastException on a tap.
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> AppUtils.openMultimediaPreview((Activity) context, multimediaFileInfos, i));
    }

    @Override
    public void onClick(View view) {
        // listener is not checked for null, so these clicks throw until setDetailClickListener has
        // been called.
        switch (view.getId()) {
            case R.id.parent_lay:
                listener.onParentClick();
                break;
            case R.id.delect_txt:
                listener.onDeleteClick();
                break;
            case R.id.change_txt:
                listener.onChangeClick();
                break;
            case R.id.share_txt:
                listener.onShareClick();
                break;
        }
    }

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        listener = detailClickListener;
    }

    public void setFrom(int from) {
        fromType = from;
    }

    public void setDetailData(ThwDetailInfo thwDetailInfo, List<AudioView> audioViews, AudioController audioController) {
        detailInfo = thwDetailInfo;
        this.audioViews = audioViews;
        this.audioController = audioController;

        // Clears earlier content so that each call replaces the detail rather than stacking
        // another copy of it.
        removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated without a parent, so its own root layout parameters are dropped,
        // and the parameters above apply when it is added.
        View v = inflate(context, R.layout.hw_detail_layout, null);

        rootView = v.findViewById(R.id.root_view);
        teacherLay = v.findViewById(R.id.teacher_lay);
        parentLay = v.findViewById(R.id.parent_lay);

        homeworkNameTxt = v.findViewById(R.id.homework_name_txt);
        typeTxt = v.findViewById(R.id.type_txt);
        delectTxt = v.findViewById(R.id.delect_txt);
        changeTxt = v.findViewById(R.id.change_txt);
        shareTxt = v.findViewById(R.id.share_txt);
        publishTimeTxt = v.findViewById(R.id.publis_time_txt);
        homeworkContentTxt = v.findViewById(R.id.homework_content_txt);
        recyclerView = v.findViewById(R.id.homework_recyclerview);
        audioView = v.findViewById(R.id.audio_view);

        delectTxt.setOnClickListener(this);
        changeTxt.setOnClickListener(this);
        shareTxt.setOnClickListener(this);
        parentLay.setOnClickListener(this);

        // The data is bound before the view is attached, and the wrap listener then runs on the
        // first layout after addView.
        bindData();
        addView(v, layoutParams);
    }

    public void setVisibleEditView(boolean showEdit) {
        editVisible = showEdit;

    }

    /**
     * Each method matches one clickable view: share, change, delete and parent.
     */
    public interface DetailClickListener {
        void onShareClick();

        void onChangeClick();

        void onDeleteClick();

        void onParentClick();
    }
}
