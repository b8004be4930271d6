/*
 * Lists the books passed in by AddHkActivity, marks the book whose id arrived as bookId, and
 * returns the tapped book under the key bookInfo with RESULT_OK before closing.
 */
package com.brinevan.ccschool.ui.teacher.menu.homework.hk;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.hk.HkBookInfo;
import com.brinevan.ccschool.ui.teacher.menu.homework.hk.adapter.BookAdapter;

import java.util.ArrayList;
import java.util.List;

public class HkSelectBookListActivity extends MyBasicActivty {

    //教材列表
    @BindView(R.id.recyclerView)
    private RecyclerView        recyclerView;

    private BookAdapter adapter;

    private String              bookId;

    private List<HkBookInfo> bookInfos = new ArrayList<>();

    /**
     * Replaced by the tapped item; the empty instance is never returned, because a result is set
     * only on a tap.
     */
    private HkBookInfo selectedBook = new HkBookInfo();
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(R.layout.t_activity_select_book_list_item, bookInfos);
        // The adapter uses this id to mark the book that is already chosen.
        adapter.setSelectedBookId(bookId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            selectedBook = adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("bookInfo",selectedBook);
            // AddHkActivity reads this extra when its request code is 10001.
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        //初始化标题栏
        setTitleBar(true, "选择教材", false);
        // Both extras are read before initRecycler, because the adapter is built from bookInfos
        // and bookId.
        bookInfos = getIntent().getParcelableArrayListExtra("bookInfoList");
        bookId = getIntent().getStringExtra("bookId");
        initRecycler();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载视图
        setContentView(R.layout.t_activity_select_book_list);
    }
}
