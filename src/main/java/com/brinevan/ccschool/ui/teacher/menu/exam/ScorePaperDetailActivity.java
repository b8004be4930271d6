/*
 * Shows the scores of one exam paper for one class. The paper record and class id arrive as the
 * intent extras "paperListInfo" and "classId", which ScorePaperListActivity puts in. onInitView
 * fills the header through refreshPaperInfo and requests the student scores. The reply comes back
 * through onMessage, which stores the list and builds the adapter. A scroll listener fades the
 * toolbar from transparent to white over the first 200 pixels.
 */
package com.brinevan.ccschool.ui.teacher.menu.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.exam.ScorePaperListInfo;
import com.brinevan.ccschool.ui.teacher.menu.exam.adapter.ScorePaperDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScorePaperDetailActivity extends MyBasicActivty {
    @BindView(R.id.top_line)
    private View topLine;
    @BindView(R.id.toolbar_lay)
    private View toolbarLay;
    @BindView(R.id.left_back_lay)
    private View leftBackLay;
    @BindView(R.id.left_back_img)
    private ImageView leftBackImg;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView scrollView;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.paper_type_txt)
    private TextView paperTypeTxt;
    @BindView(R.id.paper_title_txt)
    private TextView paperTitleTxt;
    @BindView(R.id.paper_code_txt)
    private TextView paperCodeTxt;
    @BindView(R.id.school_name_txt)
    private TextView schoolNameTxt;
    @BindView(R.id.grade_txt)
    private TextView gradeTxt;
    @BindView(R.id.top_bg_lay)
    private View topBgLay;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    /**
     * Read from the intent in onInitView; refreshPaperInfo and setupRecyclerView both dereference
     * it, so it must be present.
     */
    private ScorePaperListInfo paperListInfo;
    private SchoolApiRequest presenter;
    private String classId;

    /**
     * Replaced by the response list in onMessage before setupRecyclerView hands it to a new
     * adapter.
     */
    private List<ScorePaperDetailInfo> scoreList = new ArrayList<>();

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * Called once per successful response, and each call builds a fresh adapter instead of
     * updating the old one.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ScorePaperDetailAdapter adapter = new ScorePaperDetailAdapter(R.layout.teacher_activity_score_paper_detail_item, scoreList);
        adapter.bindToRecyclerView(recyclerView);
        // The layout-id form of setEmptyView inflates against the bound RecyclerView, so
        // bindToRecyclerView has to run first.
        adapter.setEmptyView(R.layout.layout_date_empty_view);
        // Passes the paper type so the adapter can lay out rows to match the type-specific column
        // headers set in refreshPaperInfo.
        adapter.setScoreType(paperListInfo.getPaperType());
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setRelativeHeightWithStatusBar(toolbarLay, this);
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        paperListInfo = getIntent().getParcelableExtra("paperListInfo");
        classId = getIntent().getStringExtra("classId");

        refreshPaperInfo();

        dismissDialog();
        // The result is delivered to onMessage with what equal to R.id.getStudentScoreList.
        presenter.getStudentScoreList(paperListInfo.getPaperCode(), paperListInfo.getPaperType(), classId);

        leftBackLay.setOnClickListener(v -> finish());
        // Fades the toolbar in while the content scrolls up to the threshold
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // These fields belong to the listener instance, so alpha persists between scroll
            // callbacks.
            int threshold = 200;
            int alpha = 0;
            float ratio = 0.0f;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the bar sits over the header image, so white icons and text are
                // used and the divider is hidden; any offset switches to dark icons.
                if (scrollY == 0) {
                    leftBackImg.setImageResource(R.drawable.back_white_icon);
                    titleTxt.setTextColor(getResources().getColor(R.color.white));
                    topLine.setVisibility(View.GONE);
                } else {
                    leftBackImg.setImageResource(R.drawable.back);
                    titleTxt.setTextColor(getResources().getColor(R.color.black));
                    topLine.setVisibility(View.VISIBLE);
                }

                if (scrollY <= threshold) {
                    // Example: scrollY 100 gives ratio 0.5 and alpha (int) 127.5 = 127; scrollY
                    // 200 gives the full 255.
                    ratio = (float) scrollY / threshold;
                    alpha = (int) (255 * ratio);
                    toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // Past the threshold the color is set only once, but a fling that jumps from
                    // 150 to 400 still leaves alpha below 255, so this branch forces full opacity.
                    if (alpha < 255) {
                        alpha = 255;
                        toolbarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        topLine.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }

            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == R.id.getStudentScoreList) {
            // On a failed result the list and adapter are left as they were.
            if (handleResult(msg)) {
                InfoResult infoResult = (InfoResult) msg.obj;
                scoreList = infoResult.getRawListData();
                setupRecyclerView();
            }
        }
    }

    /**
     * Fills the header from paperListInfo and styles it by paper type.
     */
    public void refreshPaperInfo() {
        titleTxt.setText(paperListInfo.getPaperTypeName());
        paperTypeTxt.setText(paperListInfo.getPaperTypeName());
        paperTitleTxt.setText(paperListInfo.getPaperTitle());
        paperCodeTxt.setText(paperListInfo.getPaperCode());
        paperTitleTxt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first because setText triggers another layout pass,
                // which would otherwise run the wrapping again.
                paperTitleTxt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String txt = AppUtils.wrapText(paperTitleTxt);
                // An empty wrap result keeps the plain title already set.
                if (!TextUtils.isEmpty(txt)) {
                    paperTitleTxt.setText(txt);
                }
            }
        });
        // Type 0 hides the paper code and labels the columns school name and grade; types 1 and 2
        // show the code and label them oral and written. Any other type leaves the layout
        // defaults.
        switch (paperListInfo.getPaperType()) {
            case 0:
                paperCodeTxt.setVisibility(View.GONE);
                topBgLay.setBackground(getResources().getDrawable(R.drawable.gl_top_bg));
                paperTypeTxt.setBackground(getResources().getDrawable(R.drawable.shape_cj_gl));
                schoolNameTxt.setText("学校名称");
                gradeTxt.setText("年级");
                break;
            case 1:
                paperCodeTxt.setVisibility(View.VISIBLE);
                topBgLay.setBackground(getResources().getDrawable(R.drawable.cp_top_bg));
                paperTypeTxt.setBackground(getResources().getDrawable(R.drawable.shape_cj_cp));
                schoolNameTxt.setText("口试");
                gradeTxt.setText("笔试");
                break;
            case 2:
                paperCodeTxt.setVisibility(View.VISIBLE);
                topBgLay.setBackground(getResources().getDrawable(R.drawable.cb_top_bg));
                paperTypeTxt.setBackground(getResources().getDrawable(R.drawable.shape_cj_cb));
                schoolNameTxt.setText("口试");
                gradeTxt.setText("笔试");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set here so that the bound views exist when onInitView runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_score_paper_detail);
    }
}
