/*
 * Binds each TWorkStuInfo row of the submitted list through BaseQuickAdapter.convert, showing
 * name, submit time and one icon per answer part.
 */
package com.brinevan.ccschool.ui.parent.menu.work.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.TWorkStuInfo;

import java.util.List;

/**
 * Classmates who handed the homework in: name, time, and which parts (text, pictures, voice)
 * their answer has.
 */
public class HomeWorkStuAdapter extends BaseQuickAdapter<TWorkStuInfo, BaseViewHolder> {

    public HomeWorkStuAdapter(int layoutResId, @NonNull List<TWorkStuInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TWorkStuInfo item) {
        // Each icon is shown when its flag is above 0, e.g. ishaveImage 2 shows the photo icon,
        // and is gone at 0 or below.
        helper.setText(R.id.stu_name, item.getStuName())
                .setText(R.id.stu_time, item.getSubmitDtime())
                .setGone(R.id.test_img, item.getIshaveWord() > 0)
                .setGone(R.id.photo_img, item.getIshaveImage() > 0)
                .setGone(R.id.voice_img, item.getIshaveAudio() > 0);
    }
}
