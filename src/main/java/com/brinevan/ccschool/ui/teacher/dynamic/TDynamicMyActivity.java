/*
 * Shows the teacher's own posts page by page in a DynamicListAdapter with a count header. Each
 * request goes through SchoolApiRequest and its reply arrives in onMessage, keyed by the request
 * id. Row actions first store clickedPosition, so the reply, the delete confirmation or the detail
 * screen's result can find the row again. Any successful change sets changed, which
 * closeWithResult turns into a result for the caller.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicListAdapter;
import com.brinevan.ccschool.ui.view.dialog.BottomDeletFragment;
import com.brinevan.ccschool.ui.view.menu.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemSelectListener;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态: the dynamics the signed-in teacher published, page by page, under a header with their
 * count. A post opens its detail screen (comments are written there); delete, like and comment
 * visibility work in the list as on the class tab. Coming back tells the class tab to reload when
 * anything changed.
 */
public class TDynamicMyActivity extends MyBasicActivty
        implements ViewClickListener, AudioRecorder, ItemSelectListener {

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    /**
     * Text in the header row; updated on every page load and on each delete.
     */
    private TextView countTxt;

    private DynamicListAdapter adapter;

    private SchoolApiRequest presenter;

    /**
     * Replaced by each page's response, so the count it carries is the server's latest, then
     * adjusted locally on delete.
     */
    private DynamicInfo dynamicInfo = new DynamicInfo();

    /**
     * Next page to ask for; starts at 1 and grows by one after every successful page.
     */
    private int pageNum = 1;

    /**
     * Data position of the row last acted on; the header is not counted.
     */
    private int clickedPosition;

    /**
     * Set by any successful delete, like, visibility change or detail result.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_dynamic_message);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "我的动态", false);
        setLeftClickListener(v -> closeWithResult());
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with whatever list the new DynamicInfo holds; real rows arrive
        // through setNewData.
        adapter = new DynamicListAdapter(R.layout.teacher_fragment_dynamic_item, dynamicInfo.getDynamicInfoList(), this);
        adapter.bindToRecyclerView(recyclerView);
        View header = getLayoutInflater().inflate(R.layout.teacher_dynamic_my_head, recyclerView, false);
        countTxt = header.findViewById(R.id.dynamic_num_txt);
        // Adding this as a header shifts adapter rows one past data positions, hence the + 1 in
        // notifyItemChanged.
        adapter.addHeaderView(header);
        adapter.setReplyListener(this);
        adapter.setPraiseListener(this);
        // Load more asks for pageNum with the same call as the first request; onMessage advances
        // it.
        adapter.setOnLoadMoreListener(() -> presenter.getDynamicsData(pageNum, 1, "", ""), recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> openDetail(position));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Stored before any request, so the reply in onMessage, or the delete dialog's
            // confirm, acts on this row.
            clickedPosition = position;
            DynamicListInfo item = adapter.getItem(position);
            switch (view.getId()) {
                case R.id.delect_img: {
                    // Deletion waits for the dialog's confirm button, which arrives in
                    // onViewClick.
                    BottomDeletFragment deletFragment = new BottomDeletFragment();
                    deletFragment.setViewClickListener(this);
                    deletFragment.show(getFragmentManager(), "TDynamicMyActivity");
                }
                break;
                case R.id.zan_txt:
                    presenter.subDynamicThumbData(item.getDynamicId());
                    break;
                case R.id.gk_txt:
                    // Asks for the opposite of the current visibility; the row flips only after
                    // the reply succeeds.
                    presenter.setDynamicsPublicState(item.getDynamicId(), item.getIsPublic() == 0 ? 1 : 0);
                    break;
                case R.id.pl_txt:
                    openDetail(position);
                    break;
                default:
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
        showLoading();
        presenter.getDynamicsData(pageNum, 1, "", "");
    }

    private void openDetail(int position) {
        clickedPosition = position;
        Intent intent = new Intent(this, TDynamicDetailActivity.class);
        intent.putExtra("dynamicId", adapter.getItem(position).getDynamicId());
        intent.putExtra("fileType", adapter.getItem(position).getDynamicFileType());
        // 10009 is matched in onActivityResult to apply the detail screen's edits to this row.
        startActivityForResult(intent, 10009);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // On failure only a later page marks load-more as failed; a failed first page leaves the
        // list as it was.
        if (!handleResult(msg)) {
            if (msg.what == R.id.getDynamicsData && pageNum > 1) {
                adapter.loadMoreFail();
            }
            return;
        }
        switch (msg.what) {
            case R.id.getDynamicsData: {
                dynamicInfo = (DynamicInfo) ((InfoResult) msg.obj).getData();
                List<DynamicListInfo> items = dynamicInfo.getDynamicInfoList();
                int size = items == null ? 0 : items.size();
                if (pageNum == 1) {
                    // Page 1 replaces the list; a later page appends, and an empty later page adds
                    // nothing.
                    adapter.setNewData(items);
                } else if (size > 0) {
                    adapter.addData(items);
                }
                // a page shorter than 5 is the last one
                if (size < 5) {
                    // loadMoreEnd(true) hides the end footer, so a short first page shows none,
                    // while e.g. 3 rows on page 2 end paging with the footer.
                    adapter.loadMoreEnd(pageNum == 1);
                } else {
                    adapter.loadMoreComplete();
                }
                // Advances only on success, so a failed page is asked for again on the next
                // load-more.
                pageNum++;
                countTxt.setText(String.format("共%d条动态", dynamicInfo.getDynamicCnt()));
            }
            break;
            case R.id.delDynamicData: {
                changed = true;
                // The count is lowered locally instead of reloading the list.
                dynamicInfo.setDynamicCnt(dynamicInfo.getDynamicCnt() - 1);
                countTxt.setText(String.format("共%d条动态", dynamicInfo.getDynamicCnt()));
                adapter.remove(clickedPosition);
            }
            break;
            case R.id.subDynamicThumbData: {
                changed = true;
                DynamicListInfo item = adapter.getItem(clickedPosition);
                List<DynamicPraiseInfo> praises = item.getThumbUserInfoList();
                // hasThumbed 1 means this teacher already liked the post: the first entry named 我
                // is removed and the count drops by one; otherwise a 我 entry is added and the
                // count rises.
                if (item.getHasThumbed() == 1) {
                    for (DynamicPraiseInfo info : praises) {
                        if (info.getTuName().equals("我")) {
                            praises.remove(info);
                            break;
                        }
                    }
                    item.setThumbNums(item.getThumbNums() - 1);
                } else {
                    DynamicPraiseInfo info = new DynamicPraiseInfo();
                    info.setTuName("我");
                    praises.add(info);
                    item.setThumbNums(item.getThumbNums() + 1);
                }
                // Flipped last, because the branch above reads the old value.
                item.setHasThumbed(item.getHasThumbed() == 0 ? 1 : 0);
                // the header is row 0
                adapter.notifyItemChanged(clickedPosition + 1);
            }
            break;
            case R.id.setDynamicsPublicState: {
                changed = true;
                DynamicListInfo item = adapter.getItem(clickedPosition);
                item.setIsPublic(item.getIsPublic() == 0 ? 1 : 0);
                adapter.notifyItemChanged(clickedPosition + 1);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the confirm button deletes; other clicks in the dialog do nothing here.
        if (v.getId() == R.id.affirm_tv_delect) {
            showLoading();
            presenter.delDynamicData(adapter.getItem(clickedPosition).getDynamicId());
        }
    }

    /** A tap on a picture or video of a post (position: the post, itemPosition: the file). */
    @Override
    public void onRecordProgress(int from, int position, int itemPosition) {
        List<MyPhotoInfo> photos = new ArrayList<>();
        // Read by data index, without the header offset.
        DynamicListInfo item = adapter.getData().get(position);
        for (DynamicFileInfo info : item.getDynamicFileInfoList()) {
            MyPhotoInfo photoInfo = new MyPhotoInfo();
            // File type 2 posts are videos: the key, cover and check status are passed with photo
            // type "2"; anything else is a picture with type "1".
            if (item.getDynamicFileType() == 2) {
                photoInfo.setPhotoUrl(info.getCcvideoKey());
                photoInfo.setVideoImageUrl(info.getDfCover());
                photoInfo.setCheckStatus(info.getVideoCheckStatus());
                photoInfo.setPhotoType("2");
            } else {
                photoInfo.setPhotoUrl(info.getDfUrl());
                photoInfo.setPhotoType("1");
            }
            photos.add(photoInfo);
        }
        Intent intent = new Intent(this, PhotoAndVideoActivity.class);
        intent.putExtra("photoInfos", (Serializable) photos);
        // itemPosition picks which file the viewer opens on.
        intent.putExtra("position", itemPosition);
        intent.putExtra("source", 0);
        startActivity(intent);
    }

    /** A tap on a comment: comments are answered on the post's detail screen. */
    @Override
    public void onItemSelected(View view, int position, Object item) {
        openDetail(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen with data counts; a cancel leaves the
        // row and changed untouched.
        if (requestCode == 10009 && resultCode == RESULT_OK && data != null) {
            changed = true;
            // isDelect means the post was deleted on the detail screen, so the row goes as after a
            // delete here; otherwise the returned post, if any, replaces the row.
            if (data.getBooleanExtra("isDelect", false)) {
                dynamicInfo.setDynamicCnt(dynamicInfo.getDynamicCnt() - 1);
                countTxt.setText(String.format("共%d条动态", dynamicInfo.getDynamicCnt()));
                adapter.remove(clickedPosition);
            } else {
                DynamicListInfo info = data.getParcelableExtra("dynamicListInfo");
                if (info != null) {
                    adapter.setData(clickedPosition, info);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the title bar's left button, so the result is set
        // either way.
        closeWithResult();
    }

    /** "from" 0 makes the class tab reload its list; nothing is sent back when nothing changed. */
    private void closeWithResult() {
        if (changed) {
            setResult(RESULT_OK, new Intent().putExtra("from", 0));
        }
        finish();
    }
}
