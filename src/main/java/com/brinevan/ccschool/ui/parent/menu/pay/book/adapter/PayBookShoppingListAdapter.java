/*
 * Binds one row per class listing the main book to buy, with its price struck through and greyed
 * when the book is already bought. The row then fills two optional sections with extra book rows.
 * convert sets the header, name and price, then calls bindAssistItems once for the tbassist list
 * and once for the othertbassist list. Each call rebuilds its section's child views and shows or
 * hides that section's title.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.book.BookAssistInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookShoppingListInfo;

import java.util.List;

/**
 * 描述:书本详情Adapter
 */
public class PayBookShoppingListAdapter extends BaseQuickAdapter<PayBookShoppingListInfo, BaseViewHolder> {
    /**
     * 构造函数
     *
     * @param layoutResId layout的id
     * @param data        数据
     */
    public PayBookShoppingListAdapter(int layoutResId, @NonNull List<PayBookShoppingListInfo> data) {
        super(layoutResId, data);
    }

    /**
     * 绑定附加书本列表
     *
     * @param titleLay  标题
     * @param contLay   容器
     * @param bookItems 附加书本列表
     */
    private void bindAssistItems(LinearLayout titleLay, LinearLayout contLay, List<BookAssistInfo> bookItems) {
        // Clearing first is needed because row views are recycled, so without it rows from an
        // earlier item would pile up under the new ones.
        contLay.removeAllViews();
        // A null or empty list hides the title and leaves the container empty.
        if (bookItems != null && bookItems.size() > 0) {
            titleLay.setVisibility(View.VISIBLE);
            for (BookAssistInfo tempInfo : bookItems) {
                // Inflating with a null parent drops the layout's root params, so full width, wrap
                // height and the margin are set explicitly on bookParams.
                View bookView = LayoutInflater.from(mContext).inflate(R.layout.activity_pay_update_book_child_item, null);
                LinearLayout.LayoutParams bookParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView titleNameTxt = bookView.findViewById(R.id.jf_name_txt);
                TextView priceTxt = bookView.findViewById(R.id.jf_book_price_txt);
                titleNameTxt.setText(tempInfo.getTbassistname());
                priceTxt.setText("\uffe5" + tempInfo.getTbassistprice());
                if (tempInfo.getHasBuy() == 1) {
                    // setFlags replaces every paint flag, which is why the else branch must reset
                    // to anti-alias only. Without it, a strike-through left on a recycled view
                    // would remain.
                    priceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    priceTxt.setTextColor(mContext.getResources().getColor(R.color.hint_txt));
                } else {
                    priceTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    priceTxt.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                // Each extra book row gets a 15dp bottom margin, converted to pixels for this
                // device.
                bookParams.bottomMargin = CacheDirUtils.dip2px(mContext, 15.0F);
                contLay.addView(bookView, bookParams);
            }
        } else {
            titleLay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, PayBookShoppingListInfo item) {
        // The header joins the class name with a fixed escaped suffix.
        helper.setText(R.id.book_title_name_txt, item.getClassName() + " \u672c\u6b21\u9700\u8d2d\u4e70\u7684\u4e66\u672c\u660e\u7ec6");
        helper.setText(R.id.book_name_txt, item.getTbname());
        helper.setText(R.id.price_txt, "\uffe5" + item.getTbprice());
        TextView priceTxt = helper.getView(R.id.price_txt);
        // A hasBuy of 1 marks the main book as owned; any other value shows a normal black price.
        if (item.getHasBuy() == 1) {
            priceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceTxt.setTextColor(mContext.getResources().getColor(R.color.hint_txt));
        } else {
            priceTxt.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            priceTxt.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        LinearLayout jfLay = helper.getView(R.id.jf_lay);
        LinearLayout jfChildLay = helper.getView(R.id.jf_item_lay);
        // The two sections use separate title and container views, so one can be visible while the
        // other is gone.
        bindAssistItems(jfLay, jfChildLay, item.getTbassistItems());
        LinearLayout ptLay = helper.getView(R.id.pt_lay);
        LinearLayout ptChildLay = helper.getView(R.id.pt_item_lay);
        bindAssistItems(ptLay, ptChildLay, item.getOthertbassistItems());

    }
}
