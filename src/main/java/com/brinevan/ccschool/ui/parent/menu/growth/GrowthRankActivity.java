/*
 * Fetches the classmates' growth ranking once on start, shows the current student's place, photo,
 * name, level and score in a header, and lists every classmate below. The header is filled from
 * the first entry flagged as the current student and treats its list position as its rank, so it
 * depends on the reply arriving in rank order.
 */
package com.brinevan.ccschool.ui.parent.menu.growth;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.growth.GrowthRankInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.growth.adapter.GrowthRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class GrowthRankActivity extends MyBasicActivty {

    @BindView(R.id.rank_txt)
    private TextView rankTxt;
    @BindView(R.id.rank_img)
    private ImageView rankImg;
    @BindView(R.id.head_img)
    private ImageView headImg;
    @BindView(R.id.stu_name_txt)
    private TextView stuNameTxt;
    @BindView(R.id.level_name_txt)
    private TextView levelNameTxt;
    @BindView(R.id.value_txt)
    private TextView valueTxt;
    @BindView(R.id.line_view)
    private View lineView;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    private List<GrowthRankInfo> rankList = new ArrayList<>();
    private ParentRequester growthLogic;

    @Override
    protected void onInitView() {
        super.onInitView();

        growthLogic = createLogic(new ParentRequester(this));

        setTitleBar(true, "成长榜", false);

        dismissDialog();
        // One request only; onMessage handles the reply.
        growthLogic.getClassmatesExcitaion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_rank);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        if (message.what == R.id.getClassmatesExcitaion) {
            if (handleResult(message)) {
                InfoResult<GrowthRankInfo> infoResult = (InfoResult<GrowthRankInfo>) message.obj;
                rankList = infoResult.getRawListData();
                // On failure nothing is bound, and header and list stay as the layout defines
                // them.
                bindCurrentStudent();
            }
        }
    }

    /**
     * The header stays untouched when no entry is flagged, but the list is bound either way.
     */
    private void bindCurrentStudent(){
        for (int i = 0; i < rankList.size();i++) {
            GrowthRankInfo rankInfo = rankList.get(i);
            // The flag is compared with 1, and any other value marks some other classmate.
            if (rankInfo.isCurrentStudent() == 1) {
                // Positions 0 to 2 show a medal image and later ones a number, so index 4 shows
                // the text 5.
                if (i <= 2) {
                    rankImg.setVisibility(View.VISIBLE);
                    rankTxt.setVisibility(View.GONE);
                }else {
                    rankImg.setVisibility(View.GONE);
                    rankTxt.setVisibility(View.VISIBLE);
                }
                if (i == 0) {
                    rankImg.setBackgroundResource(R.drawable.growth_rank_1);
                }else if (i == 1) {
                    rankImg.setBackgroundResource(R.drawable.growth_rank_2);
                }else if (i == 2) {
                    rankImg.setBackgroundResource(R.drawable.growth_rank_3);
                }
                // The number is set for medal rows too, where it stays hidden.
                rankTxt.setText(String.valueOf(i + 1));
                AppUtils.loadHeadImage(this, rankInfo.getStudentIcon(), headImg);
                stuNameTxt.setText(rankInfo.getStudentName());
                levelNameTxt.setText(rankInfo.getLevelName());
                valueTxt.setText(rankInfo.getTotalScore());
                // The line is hidden only when the current student is found.
                lineView.setVisibility(View.GONE);
                // The loop stops at the first match, so a second flagged entry is ignored.
                break;
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GrowthRankAdapter adapter = new GrowthRankAdapter(R.layout.activity_growth_rank_item, rankList);
        recyclerView.setAdapter(adapter);
    }
}
