/*
 * Bottom popup that lists PayBookListInfo entries in a RecyclerView and reports each row's add and
 * subtract icon taps to an OnBookChangeListener supplied by the caller. onCreateContentView builds
 * the list and the adapter. setBookData later swaps in the data and the listener, so it needs the
 * adapter to exist already. The popup closes itself once the held list is empty after a
 * subtraction.
 */
package com.brinevan.ccschool.ui.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.parent.pay.book.PayBookListInfo;
import com.brinevan.ccschool.ui.parent.menu.pay.book.adapter.PayBookListAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BottomBookFragment extends BasePopupWindow {

    private Context context;
    private PayBookListAdapter adapter;

    private List<PayBookListInfo> bookList;

    private OnBookChangeListener listener;

    public List<PayBookListInfo> getBookList() {
        return bookList;
    }

    public BottomBookFragment(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Keeps the list reference itself, and the emptiness check after a subtraction reads this same
     * object, so removals the listener makes to it decide when the popup closes.
     */
    public void setBookData(List<PayBookListInfo> bookList, OnBookChangeListener listener) {
        this.bookList = bookList;
        this.listener = listener;
        adapter.setNewData(this.bookList);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.fragment_bottom_book);
        RecyclerView recyclerView = view.findViewById(R.id.lv_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PayBookListAdapter(R.layout.fragment_bottom_pay_book_item,
                bookList);
        recyclerView.setAdapter(adapter);
        // listener is called without a null check, so setBookData must run before a row icon can
        // be tapped.
        adapter.setOnItemChildClickListener((quickAdapter, view1, position) -> {
            switch (view1.getId()) {
                case R.id.add_img:
                    adapter.notifyItemChanged(position);
                    listener.onAdd(adapter.getItem(position));
                    break;
                case R.id.subtract_img:
                    adapter.notifyDataSetChanged();
                    listener.onSubtract(adapter.getItem(position));
                    if (bookList.size() == 0) {
                        dismiss();
                    }
                    break;
            }
        });
        return view;
    }

    public interface OnBookChangeListener {

        void onAdd(PayBookListInfo bookListInfo);

        void onSubtract(PayBookListInfo bookListInfo);

    }

}
