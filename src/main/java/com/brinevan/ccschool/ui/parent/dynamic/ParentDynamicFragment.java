/*
 * Shows a paged list of posts in a RecyclerView with pull-to-refresh and load-more, and lets the
 * user comment on a post, reply to or delete a comment, and toggle a like. Every request goes
 * through the ParentRequester, and each result comes back to onMessage under its request id, which
 * then patches the adapter item at selectedPosition in place. The click handlers set
 * selectedPosition, dynamicId, replyInfo and replyMode before a request is sent, and the result
 * handler reads them when the reply arrives. Detail, message and student-picker screens report
 * back through onActivityResult with request codes 10009 and 10021.
 */
package com.brinevan.ccschool.ui.parent.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.parent.dynamic.adapter.DynamicListAdapter;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.MainBottomTabActivity;
import com.brinevan.ccschool.ui.parent.SelectStudentActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomDynamicFragment;
import com.brinevan.ccschool.ui.view.menu.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemSelectListener;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;
import com.brinevan.ccschool.ui.yx.tool.ChatLogin;

import java.util.ArrayList;
import java.util.List;

public class ParentDynamicFragment extends BasicFragment implements AudioRecorder, ViewClickListener, ItemSelectListener {

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout refreshLayout;

    @BindView(R.id.head_img)
    private ImageView headImg;

    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;

    /**
     * Holds DynamicListInfo items; the result handlers mutate its items directly and then notify a
     * single position.
     */
    private DynamicListAdapter adapter;

    private ParentRequester presenter;

    @BindView(R.id.edit_input)
    private EditText inputEdit;

    @BindView(R.id.content_view)
    private View contentView;

    @BindView(R.id.send_btn)
    private TextView sendBtn;

    @BindView(R.id.bottom_lay_input)
    private View bottomInputLay;

    /**
     * Set in onAttach by casting the context, so the fragment only works inside a
     * MainBottomTabActivity.
     */
    private MainBottomTabActivity mainTab;

    /**
     * Id of the post that the next comment or reply is sent to; set by the item child click and by
     * onItemSelected.
     */
    private String dynamicId;

    /**
     * The comment picked in onItemSelected; it is the reply target in replyMode 1 and the object
     * removed from the post's list after a delete succeeds.
     */
    private DynamicReplyInfo replyInfo;

    /**
     * Latest page response; the initial empty instance only supplies the list the adapter is
     * constructed with.
     */
    private DynamicInfo dynamicInfo = new DynamicInfo();

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is incremented by
     * showDynamicList after each successful load, so a first load of page 1 leaves it at 2 for the
     * next load-more.
     */
    private int pageNum = 1;

    /**
     * 0 sends a plain comment on the post, 1 sends a reply addressed to replyInfo's author; both
     * the send button and the input hint read it.
     */
    private int replyMode = 0;

    /**
     * Adapter position of the post last touched; the delete, like and comment results all patch
     * this item.
     */
    private int selectedPosition;

    @BindView(R.id.top_bar_lay)
    private View topBarLay;

    @BindView(R.id.new_message_dynamic)
    private TextView newMessageView;

    /**
     * Used by load-more and requests whatever page pageNum currently holds.
     */
    private void loadDynamics() {
        presenter.getDynamicsData(pageNum);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is disabled while the refresh runs; if page 1 then fails, onMessage
                // turns it back on.
                pageNum = 1;
                adapter.setEnableLoadMore(false);
                presenter.getDynamicsData(pageNum);
            }
        });
    }

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        StudentInfo studentInfo;
        // Resizes the top bar to account for the status bar height.
        AppUtils.setRelativeHeightWithStatusBar(topBarLay, getActivity());
        presenter = registerLogic(new ParentRequester(this));
        studentInfo = AppUtils.getParentStudent();
        AppUtils.loadHeadImage(getActivity(), studentInfo.getStudentHeadicon(), headImg);
        initRecyclerView();
        initRefresh();
        // The first page is requested once the views, adapter and refresh listener are in place.
        showLoading();
        presenter.getDynamicsData(pageNum);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace sends nothing and leaves the text as it
                // is.
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    return;
                }
                showLoading();
                // A plain comment passes empty author fields and type 0; a reply passes
                // replyInfo's author id, type and name.
                if (replyMode == 0) {
                    presenter.submitDynamicComment(dynamicId, inputEdit.getText().toString(),
                            "", 0, "");
                } else {
                    presenter.submitDynamicComment(dynamicId, inputEdit.getText().toString(),
                            replyInfo.getCmAuid(), replyInfo.getCmAuIdtype(),
                            replyInfo.getCmAuname());
                }
                // The new comment is not added here; it is appended when the subDynamicCommentData
                // result arrives.
                inputEdit.setText("");
                KeyboardHelper.hideKeyboardFromFocus(getActivity());
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the input holds non-whitespace text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    sendBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // The bottom tabs and the input bar swap visibility with the keyboard, so only one of them
        // is shown at a time.
        KeyboardHelper.setKeyboardListener(getActivity(), contentView,
                new KeyboardListener() {
                    @Override
                    public void onKeyboardHidden() {
                        bottomInputLay.setVisibility(View.GONE);
                        mainTab.setTabLayoutVisible(true);
                    }

                    @Override
                    public void onKeyboardShown() {
                        mainTab.setTabLayoutVisible(false);
                        bottomInputLay.setVisibility(View.VISIBLE);
                        inputEdit.setFocusable(true);
                        inputEdit.setFocusableInTouchMode(true);
                        inputEdit.requestFocus();
                        // In reply mode the hint names the author of replyInfo, so the hint shows
                        // who is being answered.
                        if (replyMode == 0) {
                            inputEdit.setHint("评价一下吧");
                        } else {
                            inputEdit.setHint("回复 " + replyInfo.getCmAuname());
                        }
                    }
                });
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares request code 10009 with the detail screen; a result without data reloads
                // the list from page 1.
                startActivityForResult(
                        new Intent(getActivity(), DynamicMessageActivity.class), 10009);
            }
        });
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful student switch is handled under 10021 in onActivityResult.
                startActivityForResult(
                        new Intent(getActivity(), SelectStudentActivity.class), 10021);
            }
        });
    }

    /**
     * Builds the adapter on dynamicInfo's initial list; later pages replace it through setNewData
     * or extend it through addData.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DynamicListAdapter(R.layout.teacher_fragment_dynamic_item,
                dynamicInfo.getDynamicInfoList(), getActivity());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_dynamic);
        // Each load-more request fetches the page in pageNum, which the previous successful load
        // already advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDynamics();
            }
        }, recyclerView);
        // The fragment itself is the media and comment listener; it implements AudioRecorder and
        // ItemSelectListener.
        adapter.setMediaClickListener(this);
        adapter.setCommentClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                                         int position) {
                // Position and post id are recorded first because the result handlers in onMessage
                // read selectedPosition.
                selectedPosition = position;
                dynamicId = ParentDynamicFragment.this.adapter.getItem(position).getDynamicId();
                switch (view.getId()) {
                    case R.id.pl_txt:
                        // Tapping the comment control starts a plain comment on this post rather
                        // than a reply.
                        replyMode = 0;
                        KeyboardHelper.showKeyboard(getActivity(), inputEdit);
                        break;
                    case R.id.zan_txt:
                        // Sends a like toggle; the local count and list are only updated once the
                        // result succeeds.
                        presenter.submitDynamicThumb(ParentDynamicFragment.this.adapter.getItem(position).getDynamicId());
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                // The detail screen may delete or edit the post, and onActivityResult applies
                // either change at this position.
                selectedPosition = position;
                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                intent.putExtra("dynamicId", ParentDynamicFragment.this.adapter.getItem(position).getDynamicId());
                intent.putExtra("fileType", ParentDynamicFragment.this.adapter.getItem(position).getDynamicFileType());
                startActivityForResult(intent, 10009);
            }
        });
    }

    /**
     * Reloads the avatar of the currently selected student, as the 10021 result also does.
     */
    public void refreshHeadIcon() {
        StudentInfo studentInfo = AppUtils.getParentStudent();
        AppUtils.loadHeadImage(getActivity(), studentInfo.getStudentHeadicon(), headImg);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getDynamicsData:
                // The refresh spinner stops whether the request succeeded or failed.
                refreshLayout.setRefreshing(false);
                if (handleResult(message)) {
                    InfoResult info = (InfoResult) message.obj;
                    dynamicInfo = (DynamicInfo) info.getData();
                    // Page 1 replaces the list and any later page is appended.
                    if (pageNum == 1) {
                        showDynamicList(true, dynamicInfo.getDynamicInfoList());
                    } else {
                        showDynamicList(false, dynamicInfo.getDynamicInfoList());
                    }
                    // A zero count hides the banner and clears the tab tip; any other count shows
                    // it in the banner text.
                    if (dynamicInfo.getDynamicNewmsgCnt() == 0) {
                        newMessageView.setVisibility(View.GONE);
                        mainTab.setClassTipVisible(false);
                    } else {
                        newMessageView.setVisibility(View.VISIBLE);
                        newMessageView.setText(dynamicInfo.getDynamicNewmsgCnt() + "条新消息");
                    }
                } else if (pageNum == 1) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case R.id.delDynamicCommentData:
                if (handleResult(message)) {
                    // Drops the comment held in replyInfo from the selected post and lowers its
                    // count by one; this relies on replyInfo still being the comment chosen in
                    // onItemSelected.
                    int commentNum = adapter.getItem(selectedPosition)
                            .getCommentNums();
                    adapter.getItem(selectedPosition)
                            .getCommentInfoList().remove(replyInfo);
                    adapter.getItem(selectedPosition)
                            .setCommentNums(commentNum - 1);
                    adapter.notifyItemChanged(selectedPosition, "delect");
                }
                break;
            case R.id.subDynamicThumbData:
                if (handleResult(message)) {
                    // The local state mirrors the toggle that succeeded on the server: a like is
                    // removed if hasThumbed was 1 and added otherwise.
                    int hasThumbed = adapter.getItem(selectedPosition).getHasThumbed();
                    int thumbNums = adapter.getItem(selectedPosition).getThumbNums();
                    List<DynamicPraiseInfo> praiseInfos =
                            adapter.getItem(selectedPosition).getThumbUserInfoList();
                    if (hasThumbed == 1) {
                        // Removes the first entry whose name equals the label the add branch uses;
                        // the break stops iteration right after the removal, so the loop never
                        // continues over a changed list.
                        for (DynamicPraiseInfo info : praiseInfos) {
                            if (info.getTuName().equals("我")) {
                                praiseInfos.remove(info);
                                break;
                            }
                        }
                        adapter.getItem(selectedPosition).setThumbNums(thumbNums - 1);
                    } else {
                        // For example, with hasThumbed 0 and 3 likes, this adds the entry, sets
                        // the count to 4 and flips hasThumbed to 1.
                        DynamicPraiseInfo praiseInfo = new DynamicPraiseInfo();
                        praiseInfo.setTuName("我");
                        praiseInfos.add(praiseInfo);
                        adapter.getItem(selectedPosition).setThumbNums(thumbNums + 1);
                    }
                    adapter.getItem(selectedPosition).setHasThumbed(hasThumbed == 0 ? 1 : 0);
                    adapter.getItem(selectedPosition).setThumbUserInfoList(praiseInfos);
                    adapter.notifyItemChanged(selectedPosition, "praise");
                }
                break;
            case R.id.subDynamicCommentData:
                if (handleResult(message)) {
                    InfoResult info = (InfoResult) message.obj;
                    // This local variable shadows the field, so the replyInfo field is left
                    // unchanged.
                    DynamicReplyInfo replyInfo = (DynamicReplyInfo) info.getData();
                    List<DynamicReplyInfo> replyInfos =
                            adapter.getItem(selectedPosition).getCommentInfoList();
                    replyInfos.add(replyInfo);
                    int commentNum = adapter.getItem(selectedPosition).getCommentNums();
                    adapter.getItem(selectedPosition).setCommentNums(commentNum + 1);
                    adapter.getItem(selectedPosition).setCommentInfoList(replyInfos);
                    // The payload lets the adapter rebind only the comment part of the row.
                    adapter.notifyItemChanged(selectedPosition, "comment");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Advances pageNum on every successful result, even an empty one, and treats a null list as
     * size 0.
     */
    private void showDynamicList(boolean isRefresh, List<DynamicListInfo> listInfos) {
        pageNum++;
        int size = listInfos == null ? 0 : listInfos.size();
        if (isRefresh) {
            adapter.setNewData(listInfos);
        } else {
            if (size > 0) {
                adapter.addData(listInfos);
            }
        }
        // Fewer than 5 items counts as the last page. For example, a refresh with 3 items replaces
        // the list and ends load-more with its end view hidden, while a later page of 5 items is
        // appended and allows a request for the next page.
        if (size < 5) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onItemSelected(View holder, int position, Object data) {
        // The field is overwritten even when the comment turns out to allow neither delete nor
        // reply.
        replyInfo = (DynamicReplyInfo) data;
        // A comment that allows neither delete nor reply shows no menu.
        if (replyInfo.getIsAllowDel() == 0 && replyInfo.getIsAllowReply() == 0) {
            return;
        }
        KeyboardHelper.hideKeyboard(getActivity(), inputEdit);
        dynamicId = adapter.getItem(position).getDynamicId();
        selectedPosition = position;
        // The bottom menu offers only the options the comment allows, and its clicks come back to
        // onViewClick.
        BottomDynamicFragment dynamicFragment = new BottomDynamicFragment();
        dynamicFragment.setViewClickListener(this);
        dynamicFragment.setAllowState(
                replyInfo.getIsAllowDel(), replyInfo.getIsAllowReply());
        dynamicFragment.show(getActivity().getFragmentManager(), "TDynamicFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 10021:
                    // After a student switch, the avatar is reloaded, the chat login is redone
                    // with the current user info, and the host activity reloads its data.
                    StudentInfo studentInfo = AppUtils.getParentStudent();
                    AppUtils.loadHeadImage(getActivity(), studentInfo.getStudentHeadicon(), headImg);
                    ChatLogin.yxLogin(getActivity(), false, MyDroid.getInstance().getUserInfo());
                    mainTab.loadPresenterData();
                    break;
                case 10009:
                    if (data != null) {
                        // The returned intent either marks the selected post as deleted or carries
                        // an updated copy that replaces it; without an intent the whole list
                        // reloads from page 1.
                        if (data.getBooleanExtra("isDelect", false)) {
                            adapter.remove(selectedPosition);
                        } else {
                            DynamicListInfo listInfo = data.getParcelableExtra("dynamicListInfo");
                            if (listInfo != null) {
                                adapter.setData(selectedPosition, listInfo);
                            }
                        }
                    } else {
                        showLoading();
                        pageNum = 1;
                        presenter.getDynamicsData(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainBottomTabActivity.
        mainTab = ((MainBottomTabActivity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateContentView(inflater, container, R.layout.fragment_dynamic,
                this);
    }

    @Override
    public void onViewClick(View view) {
        // Delete sends replyInfo's id and is applied in delDynamicCommentData; reply switches to
        // mode 1, so the hint and the send button then address replyInfo's author.
        switch (view.getId()) {
            case R.id.tv_delect:
                showLoading();
                presenter.deleteDynamicComment(replyInfo.getCminfoId());
                break;
            case R.id.tv_reply:
                replyMode = 1;
                KeyboardHelper.showKeyboard(getActivity(), inputEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordProgress(int position, int adapterPos, int selPos) {
        // Only case 0 is handled: it opens the viewer for the post at adapterPos, starting at the
        // file index selPos.
        switch (position) {
            case 0:
                ArrayList<MyPhotoInfo> photoInfos = new ArrayList<>();
                for (DynamicFileInfo fileInfo : adapter.getData().get(adapterPos).getDynamicFileInfoList()) {
                    MyPhotoInfo photoInfo = new MyPhotoInfo();
                    photoInfo.setPhotoUrl(fileInfo.getDfUrl());
                    // File type 2 is treated as video and passes the video key, cover and check
                    // status with type "2"; any other file type is passed as an image URL with
                    // type "1".
                    if (adapter.getData().get(adapterPos).getDynamicFileType() == 2) {
                        photoInfo.setPhotoUrl(fileInfo.getCcvideoKey());
                        photoInfo.setVideoImageUrl(fileInfo.getDfCover());
                        photoInfo.setCheckStatus(fileInfo.getVideoCheckStatus());
                        photoInfo.setPhotoType("2");
                    } else {
                        photoInfo.setPhotoUrl(fileInfo.getDfUrl());
                        photoInfo.setPhotoType("1");
                    }
                    photoInfos.add(photoInfo);
                }
                Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
                intent.putExtra("photoInfos", photoInfos);
                intent.putExtra("position", selPos);
                intent.putExtra("source", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
