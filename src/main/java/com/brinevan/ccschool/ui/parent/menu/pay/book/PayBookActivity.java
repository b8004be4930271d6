/*
 * Shows the textbook list for purchase, lets the user pick quantities, and hands the selection to
 * the order screen. The list is requested in onInitView; when onMessage receives the reply it
 * stores it in payBookInfo, and showBooks tags each book with an index letter, sorts the list and
 * resets the totals. The plus and minus buttons call addBook and removeBook, which keep
 * selectedBooks, selectedCount and totalPrice in step. The search box, the side bar, the selection
 * popup and the pay button all read these shared lists and totals.
 */
package com.brinevan.ccschool.ui.parent.menu.pay.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PinyinComparator;
import com.brinevan.ccschool.util.PinyinUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookInfo;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.menu.pay.book.adapter.PayBookListAdapter;
import com.brinevan.ccschool.ui.parent.menu.pay.book.anim.FlyAnimHelper;
import com.brinevan.ccschool.ui.parent.message.hd.view.SearchView;
import com.brinevan.ccschool.ui.view.WaveSideBar;
import com.brinevan.ccschool.ui.view.dialog.BottomBookFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayBookActivity extends MyBasicActivty {
    private ParentRequester presenter;

    @BindView(R.id.search_view)
    private SearchView searchView;

    @BindView(R.id.search_txt)
    private TextView searchTxt;

    @BindView(R.id.tip_lay)
    private View tipLay;

    @BindView(R.id.tip_detail_txt)
    private TextView tipDetailTxt;

    @BindView(R.id.sideBar)
    private WaveSideBar sideBar;

    /**
     * Replaced whole by each successful list reply; the empty instance keeps the tip row and pay
     * actions working before the first reply arrives.
     */
    private PayBookInfo payBookInfo = new PayBookInfo();

    /**
     * Full sorted list; search filters it into searchResults without changing it.
     */
    private List<PayBookListInfo> bookList = new ArrayList<PayBookListInfo>();
    /**
     * Books with a quantity of at least one, each held once with its count in getNum; passed to
     * the popup and to the order screen.
     */
    private ArrayList<PayBookListInfo> selectedBooks = new ArrayList<PayBookListInfo>();

    @BindView(R.id.bottom_lay)
    private View bottomLay;

    @BindView(R.id.select_total_num_txt)
    TextView selectTotalNumTxt;
    @BindView(R.id.total_money_txt)
    TextView totalMoneyTxt;

    @BindView(R.id.content_lay)
    private RelativeLayout contentLay;
    @BindView(R.id.detail_txt)
    private TextView detailTxt;
    @BindView(R.id.bottm_line_view)
    private View bottomLineView;

    @BindView(R.id.pay_btn)
    private TextView payBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_book);
    }

    /**
     * Sets each book's index letter in place from the first character of its full pinyin,
     * upper-cased, and returns the same list; for example, a pinyin starting with "shu" gives "S",
     * and anything not in A–Z gives "#".
     */
    private List<PayBookListInfo> assignLetters(List<PayBookListInfo> books) {
        for (int i = 0; i < books.size(); i++) {
            PayBookListInfo book = books.get(i);
            String pinyin = PinyinUtils.getFullPinyin(book.getName());
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (firstLetter.matches("[A-Z]")) {
                book.setLetters(firstLetter.toUpperCase());
            } else {
                book.setLetters("#");
            }
        }
        return books;
    }

    private LinearLayoutManager layoutManager;
    PayBookListAdapter bookAdapter;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Must run before the list is loaded, because showBooks and the listeners use bookAdapter and
     * layoutManager.
     */
    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are off so that notifyItemChanged after a plus or minus tap redraws
        // the row without a cross-fade flash.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // bookAdapter is assigned after this listener, which is safe because the listener only
        // runs on a touch; an offset of 0 puts the first book for that letter at the top of the
        // list.
        sideBar.setOnTouchLetterChangeListener(letter -> {
            // 该字母首次出现的位置
            int position = bookAdapter.findPositionByLetter(letter.charAt(0));
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        bookAdapter = new PayBookListAdapter(R.layout.activity_pay_book_item, bookList);
        bookAdapter.bindToRecyclerView(recyclerView);
        bookAdapter.setEmptyView(R.layout.layout_date_empty_view);
        recyclerView.setAdapter(bookAdapter);
        // Positions come from the adapter's current data, so they also work while a search result
        // list is shown.
        bookAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.subtract_img:
                    removeBook(bookAdapter.getItem(position));
                    bookAdapter.notifyItemChanged(position);
                    break;
                case R.id.add_img:
                    addBook(bookAdapter.getItem(position));
                    bookAdapter.notifyItemChanged(position);
                    // Posted so that the flying icon starts on a later pass of the message loop,
                    // after addBook has made the bottom bar visible.
                    bottomLay.post(() -> {
                        FlyAnimHelper.startFly((ImageView) view, selectTotalNumTxt, this, contentLay, 0.5f,
                                new PayBookSummaryHandler(this));
                    });
                    break;
            }
        });
    }


    /**
     * Running sums of the selection; they rise in addBook, fall in removeBook, and are set to zero
     * in showBooks.
     */
    double totalPrice;
    int selectedCount;

    /**
     * Adding one copy of a price 12.5 book twice gives a count of 2, a total of 25.0 and one entry
     * with num 2. A repeat add finds the stored entry by ID and raises its count. Unlike
     * removeBook, this method does not set the count or total text views.
     */
    final void addBook(PayBookListInfo info) {
        if (selectedBooks.contains(info)) {
            for (PayBookListInfo selectedBook : selectedBooks) {
                if (selectedBook.getID().equals(info.getID())) {
                    selectedBook.setNum(selectedBook.getNum() + 1);
                    break;
                }
            }
            selectedCount = selectedCount + 1;
            totalPrice = totalPrice + info.getPrice();
            bottomLay.setVisibility(View.VISIBLE);
        } else {
            info.setNum(info.getNum() + 1);
            selectedBooks.add(info);
            selectedCount = selectedCount + 1;
            totalPrice = totalPrice + info.getPrice();
            bottomLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every list reply, including the reload after an order, so both counters and the
     * summary text start again from zero.
     */
    private void showBooks() {
        // The tip row appears only when the reply reports a positive number of upgraded sets.
        if (payBookInfo.getNum() > 0) {
            tipLay.setVisibility(View.VISIBLE);
            tipDetailTxt.setText(String.format("您有%d套升级后的书本待购买", payBookInfo.getNum()));
        } else {
            tipLay.setVisibility(View.GONE);
        }
        bookList = assignLetters(payBookInfo.getTextBookList());
        PinyinComparator comparator = new PinyinComparator();
        // Sorting must follow assignLetters, since the side bar looks up positions by letter in
        // this order.
        Collections.sort(bookList, comparator);
        bookAdapter.setNewData(bookList);
        totalPrice = 0;
        selectedCount = 0;
        selectTotalNumTxt.setText(String.format("已选%d本，合计：", 0));
        totalMoneyTxt.setText(String.format("%s元", 0));
    }

    /**
     * Lowers the count of the matching entry by ID and drops it from selectedBooks when it reaches
     * zero. The break after remove stops the for-each before it advances over a changed list.
     */
    final void removeBook(PayBookListInfo info) {
        if (selectedBooks.contains(info)) {
            for (PayBookListInfo selectedBook : selectedBooks) {
                if (selectedBook.getID().equals(info.getID())) {
                    selectedBook.setNum(selectedBook.getNum() - 1);
                    if (selectedBook.getNum() == 0) {
                        selectedBooks.remove(selectedBook);
                    }
                    break;
                }
            }
        }
        selectedCount = selectedCount - 1;
        totalPrice = totalPrice - info.getPrice();
        // Forcing the total to 0 when nothing is selected clears leftover floating-point error;
        // for example, adding 0.1 and then 0.2 and removing both need not give exactly 0.
        if (selectedCount == 0) {
            totalPrice = 0;
            bottomLay.setVisibility(View.GONE);
        }
        selectTotalNumTxt.setText(String.format("已选%d本，合计：", selectedCount));
        totalMoneyTxt.setText(String.format("%s元", AppUtils.formatDecimal(totalPrice)));
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The requester is created before initList and the first getMatList call, since its reply
        // comes back through onMessage.
        presenter = createLogic(new ParentRequester(this));
        setTitleBar(true, "书本费", false);
        initList();
        dismissDialog();
        presenter.getMatList();
        searchTxt.setOnClickListener(view -> {
            // The results list is reused, so it is cleared on each search. Matching ignores case
            // and looks for the query anywhere in the name; an empty query shows the full list
            // again.
            searchResults.clear();
            if (TextUtils.isEmpty(searchView.getText().toString())) {
                bookAdapter.setNewData(bookList);
            } else {
                for (PayBookListInfo searchRestult : bookList) {
                    if (searchRestult.getName().toLowerCase().contains(searchView.getText().toString().toLowerCase())) {
                        searchResults.add(searchRestult);
                    }
                }
                bookAdapter.setNewData(searchResults);
            }
        });
        tipLay.setOnClickListener(view -> {
            Intent intent = new Intent(this, PayUpdateBookActivity.class);
            // Request code 10001 ties the result back to hiding the tip row in onActivityResult.
            intent.putParcelableArrayListExtra("textBookShoppingList", (ArrayList) payBookInfo.getTextBookShoppingList());
            startActivityForResult(intent, 10001);
        });
        detailTxt.setOnClickListener(view -> {
            BottomBookFragment fragment = new BottomBookFragment(this);
            // The popup gets the same selectedBooks list object, not a separate list.
            fragment.setBookData(selectedBooks, new PayBookSelectHandler(this));
            fragment.setPopupGravity(Gravity.TOP);
            fragment.setHeight(700);
            fragment.setShowAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_appear));
            fragment.setDismissAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_disappear));
            fragment.setAlignBackground(true);
            fragment.setAlignBackgroundGravity(Gravity.BOTTOM);
            fragment.showPopupWindow(bottomLineView);
        });
        payBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, PayOrderActivity.class);
            // Request code 10027 marks the result that clears the selection and reloads the list.
            intent.putParcelableArrayListExtra("selectBookListInfos", selectedBooks);
            intent.putExtra("totalMoney", totalPrice);
            startActivityForResult(intent, 10027);
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the list reply is handled here, and handleResult must accept it before its data is
        // used.
        if (msg.what == R.id.getMatList) {
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                payBookInfo = (PayBookInfo) result.getData();
                showBooks();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK leave the screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    tipLay.setVisibility(View.GONE);
                    break;
                case 10027:
                    // showBooks resets the counters after the reload arrives; this step empties
                    // the selection and hides the bar.
                    selectedBooks.clear();
                    bottomLay.setVisibility(View.GONE);
                    presenter.getMatList();
                    break;
            }
        }
    }

    private List<PayBookListInfo> searchResults = new ArrayList<PayBookListInfo>();
}
