/*
 * Shows one paid textbook order, whose ID is read from the "id" extra in onInitView and requested
 * from the server. When onMessage receives the reply, showDetail fills in the date, the total, the
 * amount paid and the shipping row. It then calls fillBookSection once for each of three book
 * lists, which fill three separate sections of rows with the book's name and price.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookDetailInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;

import java.util.List;

public class PayBookDetailActivity extends MyBasicActivty {
    private ParentRequester presenter;

    private String orderId;

    @BindView(R.id.pay_time_txt)
    private TextView payTimeTxt;
    @BindView(R.id.book_total_txt)
    private TextView bookTotalTxt;

    @BindView(R.id.jc_lay)
    private LinearLayout jcLay;
    @BindView(R.id.jc_parent_lay)
    private LinearLayout jcParentLay;
    @BindView(R.id.jf_lay)
    private LinearLayout jfLay;
    @BindView(R.id.jf_parent_lay)
    private LinearLayout jfParentLay;
    @BindView(R.id.pt_lay)
    private LinearLayout ptLay;
    @BindView(R.id.pt_parent_lay)
    private LinearLayout ptParentLay;

    @BindView(R.id.yf_lay)
    private View yfLay;
    @BindView(R.id.yf_txt)
    private TextView yfTxt;
    @BindView(R.id.book_real_money_txt)
    private TextView bookRealMoneyTxt;

    /**
     * The empty default is replaced by each successful detail reply before showDetail reads it.
     */
    private PayBookDetailInfo bookDetailInfo = new PayBookDetailInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_book_detail);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "书本缴费详情", false);
        presenter = createLogic(new ParentRequester(this));
        // A missing "id" extra gives null here, which is passed to the request unchanged.
        orderId = getIntent().getStringExtra("id");
        dismissDialog();
        presenter.getBookDetailOrderInfo(orderId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the order detail reply is handled, and only after handleResult accepts it.
        if (msg.what == R.id.getBookDetailOrderInfo) {
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                bookDetailInfo = (PayBookDetailInfo) result.getData();
                showDetail();
            }
        }
    }

    private void showDetail() {
        payTimeTxt.setText(bookDetailInfo.getOrderDate());
        bookTotalTxt.setText(String.format("￥%s", bookDetailInfo.getTotalPay()));
        bookRealMoneyTxt.setText(String.format("￥%s", bookDetailInfo.getRealPay()));
        // The shipping row is shown only for a positive shipping amount, but its text is set
        // either way, so it is ready if a later reply shows it.
        if (bookDetailInfo.getShipping() > 0) {
            yfLay.setVisibility(View.VISIBLE);
        } else {
            yfLay.setVisibility(View.GONE);
        }
        yfTxt.setText(String.format("￥%s", bookDetailInfo.getShipping()));
        // Codes 0, 1 and 2 pick the containers for the main, ast and other lists.
        fillBookSection(bookDetailInfo.getLstMatMain(), 0);
        fillBookSection(bookDetailInfo.getLstMatAst(), 1);
        fillBookSection(bookDetailInfo.getLstMatOther(), 2);
    }

    /**
     * type chooses one of three container pairs, and any other value changes nothing. Each branch
     * first removes old rows, so a repeated reply does not duplicate them. A null or empty list
     * hides the whole section. Otherwise there is one row per book, with a bottom margin of 15 dp
     * converted to pixels.
     */
    private void fillBookSection(List<PayBookListInfo> list, int type) {
        if (type == 0) {
            jcLay.removeAllViews();
            if (list != null && list.size() > 0) {
                jcParentLay.setVisibility(View.VISIBLE);
                for (PayBookListInfo payBookListInfo : list) {
                    // The row is inflated with no parent, so its layout attributes are not
                    // applied; the params built next set full width and wrapped height.
                    View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_book_detail_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView bookNameTxt = view.findViewById(R.id.book_name_txt);
                    TextView bookPriceTxt = view.findViewById(R.id.book_price_txt);
                    bookNameTxt.setText(payBookListInfo.getName());
                    bookPriceTxt.setText(String.format("￥%s", payBookListInfo.getPrice()));
                    params.bottomMargin = CacheDirUtils.dip2px(this, 15);
                    jcLay.addView(view, params);
                }
            } else {
                jcParentLay.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            jfLay.removeAllViews();
            if (list != null && list.size() > 0) {
                jfParentLay.setVisibility(View.VISIBLE);
                for (PayBookListInfo payBookListInfo : list) {
                    View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_book_detail_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView bookNameTxt = view.findViewById(R.id.book_name_txt);
                    TextView bookPriceTxt = view.findViewById(R.id.book_price_txt);
                    bookNameTxt.setText(payBookListInfo.getName());
                    bookPriceTxt.setText(String.format("￥%s", payBookListInfo.getPrice()));
                    params.bottomMargin = CacheDirUtils.dip2px(this, 15);
                    jfLay.addView(view, params);
                }
            } else {
                jfParentLay.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            ptLay.removeAllViews();
            if (list != null && list.size() > 0) {
                ptParentLay.setVisibility(View.VISIBLE);
                for (PayBookListInfo payBookListInfo : list) {
                    View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_book_detail_item, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView bookNameTxt = view.findViewById(R.id.book_name_txt);
                    TextView bookPriceTxt = view.findViewById(R.id.book_price_txt);
                    bookNameTxt.setText(payBookListInfo.getName());
                    bookPriceTxt.setText(String.format("￥%s", payBookListInfo.getPrice()));
                    params.bottomMargin = CacheDirUtils.dip2px(this, 15);
                    ptLay.addView(view, params);
                }
            } else {
                ptParentLay.setVisibility(View.GONE);
            }
        }
    }
}
