/*
 * Shows a book cover and name in each row, loading the cover through Glide with a loading
 * placeholder. The row whose book id equals selectedBookId gets a highlighted background and a
 * visible now label.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.hk.HkBookInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookAdapter extends BaseQuickAdapter<HkBookInfo, BaseViewHolder> {

    /**
     * Must be set before any row binds, because convert calls equals on it. A new value shows only
     * on rows bound afterwards, so the caller has to refresh the list.
     */
    private String selectedBookId;

    public BookAdapter(int layoutResId, @NonNull List<HkBookInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HkBookInfo item) {
        ImageView imageView = helper.getView(R.id.book_url_img);
        Glide.with(mContext).load(item.getImgUrl()).placeholder(mContext.getResources().getDrawable(R.drawable.default_loading)).into(imageView);
        helper.setText(R.id.book_name_txt, item.getBookName());
        helper.setBackgroundRes(R.id.content_lay, selectedBookId.equals(item.getBookId()) ? R.drawable.shape_corner_yellow_white : R.drawable.shape_corner_white);
        helper.setVisible(R.id.now_txt, selectedBookId.equals(item.getBookId()));
    }

    public void setSelectedBookId(String selectedBookId) {
        this.selectedBookId = selectedBookId;
    }
}
