/*
 * Shows submitted images, each loaded with Glide over a loading placeholder. Each image has a
 * correct_lay control whose visibility follows correctVisible.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StuImgAdapter extends BaseQuickAdapter<HkStuImgInfo, BaseViewHolder> {

    /**
     * Defaults to shown. When false, the control is GONE and takes no space. A change affects only
     * rows bound afterwards.
     */
    private boolean correctVisible = true;

    public StuImgAdapter(int layoutResId, @NonNull List<HkStuImgInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkStuImgInfo item) {
        ImageView itemImage = helper.getView(R.id.preview_image);
        Glide.with(mContext).load(item.getImgUrl()).placeholder(mContext.getResources().getDrawable(R.drawable.default_loading)).into(itemImage);
        // Registering correct_lay lets taps on it reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.correct_lay).setGone(R.id.correct_lay, correctVisible);
    }

    public void setCorrectVisible(boolean correctVisible) {
        this.correctVisible = correctVisible;
    }
}
