/*
 * Binds each StudentEvaInfo to a row in convert in three steps: texts first, then selected states
 * that let the layout mark scores differing from their baseline, then child click registration.
 * Stepped scores are compared with the minimum of the matching entry in the config passed to
 * setCfgScoreInfoList. The adapter changes no score itself.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.CfgScoreInfo;
import com.brinevan.ccschool.logic.model.teacher.StudentEvaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One student per row of the older lesson evaluation: avatar, name, total, the four stepped scores
 * (answer, return, listen, interact), the add and minus scores and the four medals. Every score and
 * medal view reports its click to the screen's OnItemChildClickListener.
 */
public class EvaluationAdapter extends BaseQuickAdapter<StudentEvaInfo, BaseViewHolder> {

    private Context context;
    /**
     * The screen's score config, in the order it reads it: 0 return, 1 listen, 2 answer, 3
     * interact. A stepped score above its minimum shows as selected.
     */
    private List<CfgScoreInfo> cfgScoreInfoList = new ArrayList<>();

    public EvaluationAdapter(Context context, int layoutResId, @Nullable List<StudentEvaInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Nothing here refreshes the list, so visible rows keep their old selection until the adapter
     * is notified.
     */
    public void setCfgScoreInfoList(List<CfgScoreInfo> cfgScoreInfoList) {
        this.cfgScoreInfoList = cfgScoreInfoList;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentEvaInfo item) {
        SimpleDraweeView headImg = helper.getView(R.id.head_img);
        // A null or empty avatar is passed as an empty string, so the loader always gets a
        // non-null path.
        Phoenix.with(headImg).load(TextUtils.isEmpty(item.getStuHeadicon()) ? "" : item.getStuHeadicon());
        // Text views pair with scores as hk_txt for return, tk_txt for listen, hd_txt for answer
        // and hudong_txt for interact. aboveMin below uses the same pairing with config indexes 0
        // to 3.
        helper.setText(R.id.stu_name_txt, item.getStuName())
                .setText(R.id.total_score_txt, String.valueOf(item.getTotalScore()))
                .setText(R.id.hk_txt, String.valueOf(item.getReturnScore()))
                .setText(R.id.tk_txt, String.valueOf(item.getListenScore()))
                .setText(R.id.hd_txt, String.valueOf(item.getAnswerScore()))
                .setText(R.id.hudong_txt, String.valueOf(item.getInteractScore()))
                .setText(R.id.add_score_txt, "+" + item.getAddScore())
                .setText(R.id.jf_txt, String.valueOf(item.getMinusScore()));
        // Example: with a listen minimum of 0, a listen score of 2 selects tk_txt and a score of 0
        // leaves it plain.
        helper.getView(R.id.hk_txt).setSelected(aboveMin(0, item.getReturnScore()));
        helper.getView(R.id.tk_txt).setSelected(aboveMin(1, item.getListenScore()));
        helper.getView(R.id.hd_txt).setSelected(aboveMin(2, item.getAnswerScore()));
        helper.getView(R.id.hudong_txt).setSelected(aboveMin(3, item.getInteractScore()));
        // Add scores are selected when positive and minus scores when negative, so a zero leaves
        // both plain.
        helper.getView(R.id.add_score_txt).setSelected(item.getAddScore() > 0);
        helper.getView(R.id.jf_txt).setSelected(item.getMinusScore() < 0);
        // At most one medal is selected, and none for types outside 1 to 4. Each bind resets all
        // four, so a recycled row keeps no stale medal.
        helper.getView(R.id.jp_img).setSelected(item.getStuMedaltype() == 1);
        helper.getView(R.id.yp_img).setSelected(item.getStuMedaltype() == 2);
        helper.getView(R.id.tp_img).setSelected(item.getStuMedaltype() == 3);
        helper.getView(R.id.jb_img).setSelected(item.getStuMedaltype() == 4);
        // Registered on every bind because rows are recycled. Clicks reach the adapter's
        // item-child listener together with the clicked view's id.
        helper.addOnClickListener(R.id.hd_txt).addOnClickListener(R.id.hk_txt).addOnClickListener(R.id.tk_txt).addOnClickListener(R.id.hudong_txt).addOnClickListener(R.id.add_score_txt)
                .addOnClickListener(R.id.jf_txt).addOnClickListener(R.id.jp_img).addOnClickListener(R.id.yp_img).addOnClickListener(R.id.tp_img).addOnClickListener(R.id.jb_img);
    }

    /**
     * Returns whether the score exceeds the configured minimum at that index. A null list, or one
     * too short to have that index, falls back to a comparison with 0.
     */
    private boolean aboveMin(int cfgIndex, int score) {
        if (cfgScoreInfoList == null || cfgScoreInfoList.size() <= cfgIndex) {
            return score > 0;
        }
        return score > cfgScoreInfoList.get(cfgIndex).getMinScore();
    }
}
