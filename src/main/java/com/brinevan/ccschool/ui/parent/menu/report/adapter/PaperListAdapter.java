/*
 * Binds each PaperInfo to a row of the exam list, filling in the paper name, the test time and the
 * score with the character 分 appended. ExamListFragment creates it and feeds it pages.
 */
package com.brinevan.ccschool.ui.parent.menu.report.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.paper.PaperInfo;

import java.util.List;

public class PaperListAdapter extends BaseQuickAdapter<PaperInfo, BaseViewHolder>
{
    
    public PaperListAdapter(int layoutResId, @Nullable List<PaperInfo> data)
    {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, PaperInfo item)
    {
        helper.setText(R.id.paper_name_txt, item.getTestPaperName()).setText(R.id.time_txt, item.getTestTime())
                .setText(R.id.score_txt, item.getTestScore() + "分");
        
    }
    
}
