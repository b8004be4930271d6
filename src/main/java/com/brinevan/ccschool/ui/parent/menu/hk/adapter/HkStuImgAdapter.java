/*
 * Lays out student image thumbnails as square cells whose side is a third of a size given at
 * construction, loading each picture from its URL with Glide.
 */
package com.brinevan.ccschool.ui.parent.menu.hk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkStuImgInfo;

import java.util.List;

public class HkStuImgAdapter extends BaseQuickAdapter<HkStuImgInfo, BaseViewHolder> {

    /**
     * Pixel length split three ways to size every cell.
     */
    private int imageSize;

    public HkStuImgAdapter(int layoutResId, @NonNull List<HkStuImgInfo> data, int imageSize) {
        super(layoutResId, data);
        this.imageSize=imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, HkStuImgInfo item) {
        View groupView= helper.getView(R.id.content_lay);
        ViewGroup.LayoutParams lp = groupView.getLayoutParams();
        // Integer division truncates, so an imageSize of 1000 gives 333-pixel square cells and
        // three of them fit within the reference length.
        lp.width=imageSize/3;
        lp.height=imageSize/3;
        groupView.setLayoutParams(lp);
        ImageView imageView = helper.getView(R.id.image);
        Glide.with(mContext).load(item.getImgUrl()).into(imageView);
    }
}
