/*
 * Shows a textbook shopping list and prepares an order for what is still unbought. The footer
 * builder walks each textbook and its two assist lists. It turns every item whose hasBuy is not 1
 * into a one-copy PayBookListInfo and adds its price to the total, while naming bought items in a
 * tip. The pay button hands those books and the total to PayOrderActivity under request code
 * 10027, and a RESULT_OK reply closes this screen too.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.book.BookAssistInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookShoppingListInfo;
import com.brinevan.ccschool.ui.parent.menu.pay.book.adapter.PayBookShoppingListAdapter;
import com.brinevan.ccschool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新书本信息
 */

public class PayUpdateBookActivity extends MyBasicActivty {




    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;


    /**
     * Textbook entries from the textBookShoppingList extra; each carries its own assist and
     * other-assist lists.
     */
    private List<PayBookShoppingListInfo> shoppingList = new ArrayList<>();

    private PayBookShoppingListAdapter adapter;

    /**
     * Holds the assist list of the textbook being walked in buildFootView; overwritten for each
     * textbook, as is otherAssistList.
     */
    private List<BookAssistInfo> assistList = new ArrayList<>();

    private List<BookAssistInfo> otherAssistList = new ArrayList<>();

    @BindView(R.id.pay_btn)
    private TextView payBtn;

    /**
     * Unbought items, each with num 1, as sent to PayOrderActivity.
     */
    private ArrayList<PayBookListInfo> selectedBooks = new ArrayList<>();

    private double totalMoney = 0;

    /**
     * True when any textbook or assist item has hasBuy 1; it controls whether the tip row shows.
     */
    private boolean hasBought = false;

    private List<String> boughtNames = new ArrayList<>();


    /**
     * Called once from onInitView; it resets the bought names and flag, but adds to selectedBooks
     * and totalMoney without clearing them.
     */
    private View buildFootView() {
        boughtNames.clear();
        hasBought = false;
        View footView = LayoutInflater.from(this).inflate(R.layout.activity_pay_update_book_foot, null);
        View tip = footView.findViewById(R.id.tip_lay);
        TextView tipTxt = footView.findViewById(R.id.tip_txt);
        TextView totalPriceTxt = footView.findViewById(R.id.total_price_txt);
        for (PayBookShoppingListInfo item : shoppingList) {
            // hasBuy 1 marks a bought item: it is named in the tip and left out of the order and
            // the total.
            if (item.getHasBuy() == 1) {
                hasBought = true;
                boughtNames.add(item.getTbname());
            } else {
                PayBookListInfo bookInfo = new PayBookListInfo();
                bookInfo.setID(item.getTbid());
                bookInfo.setName(item.getTbname());
                bookInfo.setPrice(item.getTbprice());
                bookInfo.setNum(1);
                selectedBooks.add(bookInfo);
                totalMoney += item.getTbprice();
            }
            // Assist items of the textbook follow the same rule, then the other-assist items, so
            // order lines run textbook, assists, other assists.
            assistList = item.getTbassistItems();
            for (BookAssistInfo assist : assistList) {
                if (assist.getHasBuy() == 1) {
                    hasBought = true;
                    boughtNames.add(assist.getTbassistname());
                } else {
                    PayBookListInfo bookInfo = new PayBookListInfo();
                    bookInfo.setID(assist.getTbassistid());
                    bookInfo.setName(assist.getTbassistname());
                    bookInfo.setPrice(assist.getTbassistprice());
                    bookInfo.setNum(1);
                    selectedBooks.add(bookInfo);
                    totalMoney += assist.getTbassistprice();
                }
            }
            otherAssistList = item.getOthertbassistItems();
            for (BookAssistInfo assist : otherAssistList) {
                if (assist.getHasBuy() == 1) {
                    hasBought = true;
                    boughtNames.add(assist.getTbassistname());
                } else {
                    PayBookListInfo bookInfo = new PayBookListInfo();
                    bookInfo.setID(assist.getTbassistid());
                    bookInfo.setName(assist.getTbassistname());
                    bookInfo.setPrice(assist.getTbassistprice());
                    bookInfo.setNum(1);
                    selectedBooks.add(bookInfo);
                    totalMoney += assist.getTbassistprice();
                }
            }
        }
        // Example: bought names Math and Art give "[Math, Art]", then "Math, Art", then "Math、
        // Art"; the space after each comma stays.
        String boughtStr = boughtNames.toString().replace("[", "").replace("]", "").replace(",", "、").trim();
        // The names fill the book_tip_str format, and the result is rendered as HTML.
        tipTxt.setText(Html.fromHtml(String.format(getString(R.string.book_tip_str), boughtStr)));
        totalPriceTxt.setText(String.format("￥%s", AppUtils.formatDecimal(totalMoney)));
        // The tip shows only when something was bought; otherwise it is hidden.
        tip.setVisibility(hasBought ? View.VISIBLE : View.GONE);
        return footView;
    }



    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "书本费", false);
        // shoppingList must be set before the adapter and footer are built, since both read it.
        shoppingList = getIntent().getParcelableArrayListExtra("textBookShoppingList");
        setLeftClickListener(view -> finish());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayBookShoppingListAdapter(R.layout.activity_pay_update_book_item,shoppingList);
        recyclerView.setAdapter(adapter);
        adapter.addFooterView(buildFootView());
        payBtn.setOnClickListener(view -> {
           Intent intent =  new Intent(PayUpdateBookActivity.this,PayOrderActivity.class);
           intent.putParcelableArrayListExtra("selectBookListInfos",selectedBooks);
           intent.putExtra("totalMoney",totalMoney);
           // 10027 is matched in onActivityResult; PayOrderActivity returns RESULT_OK with it
           // after a paid order.
           startActivityForResult(intent,10027);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful order closes this screen, passing RESULT_OK on to its own caller.
        if (resultCode == RESULT_OK && requestCode == 10027) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_update_book);
    }
}
