/*
 * A header view for grading one student's online task submission. setData stores the student info
 * and the two counts, then rebuilds its single child from a layout, looks up the views, fills them
 * through bindData and adds the child. The review flag decides the title and whether a level badge
 * is shown. Clicks on the back image and the knowledge point area are forwarded to the
 * ChildClickListener.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.online.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.teacher.homework.online.ThwOnlineStuInfo;

public class OnlineCommentTopView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private View titleLayout;

    private View pointLayout;

    private ImageView leaveImg;

    private ImageView leftBackImg;

    private ImageView headImg;

    private TextView titleTxt;

    private TextView numTxt;

    private TextView totalNumTxt;

    private TextView stuNameTxt;

    private TextView submitTimeTxt;

    private TextView totalScoreTxt;

    private TextView systemScoreTxt;

    private TextView maxScoreTxt;

    private TextView useTimeTxt;

    private TextView wrongNumTxt;

    private TextView weakPointTxt;

    private ThwOnlineStuInfo stuInfo;

    /**
     * Total number of submissions, shown after a slash; with 20 this reads "/20".
     */
    private int totalCount;

    /**
     * Position shown before the total; with 3 and 20 the pair reads "3" and "/20".
     */
    private int submitNum;

    private ChildClickListener childClickListener;

    public OnlineCommentTopView(Context context) {
        super(context);
        this.context = context;
    }

    public OnlineCommentTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Requires setData to have looked up every view and stored a non-null stuInfo. It also
     * registers this view as the click listener on the two clickable areas.
     */
    private void bindData() {
        // The top margin of the title row is set through AppUtils.
        AppUtils.setLinearTopMargin(titleLayout, context);
        AppUtils.loadHeadImage(context, stuInfo.getHeadKey(), headImg);
        leftBackImg.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        numTxt.setText(String.valueOf(submitNum));
        totalNumTxt.setText(String.format("/%d", totalCount));
        stuNameTxt.setText(stuInfo.getStudentName());
        submitTimeTxt.setText(String.format("%s 提交", stuInfo.getCommitTime()));
        totalScoreTxt.setText(String.valueOf(stuInfo.getTotalScore()));
        systemScoreTxt.setText(String.valueOf(stuInfo.getScore()));
        maxScoreTxt.setText(String.valueOf(stuInfo.getHighScore()));
        useTimeTxt.setText(stuInfo.getUseTime());
        wrongNumTxt.setText(String.valueOf(stuInfo.getWrongQuesNums()));
        weakPointTxt.setText(String.valueOf(stuInfo.getWeekKnowledgePointNums()));
        // A review flag of 0 hides the badge with INVISIBLE, which keeps its space, and uses the
        // first title. Any other value shows the badge and sets the second title.
        if (stuInfo.isReview() == 0) {
            leaveImg.setVisibility(View.INVISIBLE);
            titleTxt.setText("线上任务点评");
        } else {
            leaveImg.setVisibility(View.VISIBLE);
            titleTxt.setText("已点评的任务");
            // A missing comment, an empty level, or a level other than A to D leaves the badge
            // background as the layout defines it.
            if (stuInfo.getCommentInfo() != null
                    && !TextUtils.isEmpty(stuInfo.getCommentInfo().getCommentLevel())) {
                switch (stuInfo.getCommentInfo().getCommentLevel()) {
                    case "A":
                        leaveImg.setBackgroundResource(R.drawable.hk_a_icon);
                        break;
                    case "B":
                        leaveImg.setBackgroundResource(R.drawable.hk_b_icon);
                        break;
                    case "C":
                        leaveImg.setBackgroundResource(R.drawable.hk_c_icon);
                        break;
                    case "D":
                        leaveImg.setBackgroundResource(R.drawable.hk_d_icon);
                        break;
                }
            }
        }
    }

    /**
     * Each call removes the previous child and inflates a new one, so every view field points into
     * the newest hierarchy. The views are filled before the child is added.
     */
    public void setData(ThwOnlineStuInfo info, int total, int number) {
        stuInfo = info;
        totalCount = total;
        submitNum = number;
        removeAllViews();
        // The child fills the width and wraps its height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View homeView = View.inflate(context, R.layout.t_online_comment_top_lay,
                null);
        titleLayout = homeView.findViewById(R.id.title_lay);
        pointLayout = homeView.findViewById(R.id.point_lay);
        titleTxt = homeView.findViewById(R.id.title_txt);
        leftBackImg = homeView.findViewById(R.id.left_back_img);
        headImg = homeView.findViewById(R.id.head_img);
        numTxt = homeView.findViewById(R.id.num_txt);
        totalNumTxt = homeView.findViewById(R.id.total_num_txt);
        stuNameTxt = homeView.findViewById(R.id.stu_name_txt);
        submitTimeTxt = homeView.findViewById(R.id.submit_time_txt);
        leaveImg = homeView.findViewById(R.id.leave_img);
        totalScoreTxt = homeView.findViewById(R.id.total_score_txt);
        systemScoreTxt = homeView.findViewById(R.id.system_score_txt);
        maxScoreTxt = homeView.findViewById(R.id.max_score_txt);
        useTimeTxt = homeView.findViewById(R.id.use_time_txt);
        wrongNumTxt = homeView.findViewById(R.id.wrong_num_txt);
        weakPointTxt = homeView.findViewById(R.id.weak_point_txt);
        bindData();
        addView(homeView, lp);
    }

    /**
     * Every registered click is forwarded without checking the id. The listener must be set before
     * the first click.
     */
    @Override
    public void onClick(View view) {
        childClickListener.onChildClick(view);
    }

    public void setOnChildClickListener(ChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Receives clicks on the back button and the knowledge point area.
     */
    public interface ChildClickListener {
        void onChildClick(View view);
    }
}
