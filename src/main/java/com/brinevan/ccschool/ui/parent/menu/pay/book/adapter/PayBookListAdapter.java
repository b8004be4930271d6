/*
 * Binds book entries into list rows through BaseQuickAdapter, and each row shows a Glide-loaded
 * cover, a name, a prefixed price and a selected count with subtract and add buttons.
 * findPositionByLetter lets a letter index jump to the first book whose letters start with a given
 * character.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;

import java.util.List;

/**
 * 描述:书本dapter
 */
public class PayBookListAdapter extends BaseQuickAdapter<PayBookListInfo, BaseViewHolder> {
    /**
     * 构造函数
     *
     * @param layoutResId layout的id
     * @param data        数据
     */
    public PayBookListAdapter(int layoutResId, @NonNull List<PayBookListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayBookListInfo item) {
        ImageView bookImg = helper.getView(R.id.book_img);
        Glide.with(mContext).load(item.getPicture()).placeholder(mContext.getResources().getDrawable(R.drawable.default_loading)).into(bookImg);
        helper.setText(R.id.book_name_txt, item.getName());
        helper.setText(R.id.price_txt, "\uffe5" + item.getPrice());
        // The subtract button and count appear only while at least one copy is selected, so a
        // count of 0 hides both.
        helper.setVisible(R.id.subtract_img, item.getNum() > 0);
        helper.setVisible(R.id.select_num_txt, item.getNum() > 0);
        helper.setText(R.id.select_num_txt, item.getNum() + "");
        // Registering these ids routes taps on the two buttons to the adapter's item-child click
        // listener rather than the whole-row click.
        helper.addOnClickListener(R.id.subtract_img).addOnClickListener(R.id.add_img);
    }

    /**
     * 获取指定字母的item下标.
     *
     * @param firstLetter 字母
     * @return 返回下标
     */
    public int findPositionByLetter(int firstLetter) {
        // A linear scan that returns the first match. Each item's letters are uppercased before
        // their first char is compared, so for letters "math" the caller must pass 'M'. Every
        // item's letters must be non-empty for charAt(0).
        for (int i = 0; i < getItemCount(); ++i) {
            if ((mData.get(i).getLetters().toUpperCase().charAt(0) == firstLetter)) {
                return i;
            }
        }
        // -1 means no book starts with that letter.
        return -1;
    }
}
