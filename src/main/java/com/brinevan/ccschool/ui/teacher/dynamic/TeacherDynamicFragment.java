/*
 * Shows a teacher's feed of class posts in a paged list under a header holding the user's avatar
 * and name, the class names, a cover image, the post count and the new-message count. The teacher
 * can like, comment on, reply to, delete and change the visibility of posts. Each action records
 * the list position in clickedPosition (often with dynamicId or currentReply) and sends a request
 * through the SchoolApiRequest presenter; onMessage later patches that same item when the result
 * arrives under its message id. Video uploads run in a bound UploadVideoService, and their
 * progress arrives through local broadcasts that are registered in onCreateView and removed in
 * onDestroy. Child screens started with request code 10009 report back through onActivityResult,
 * where a "from" extra chooses between a reload, an upload or patching one item.
 */
package com.brinevan.ccschool.ui.teacher.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.ClassNameAdapter;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicListAdapter;
import com.brinevan.ccschool.ui.view.menu.AudioRecorder;
import com.brinevan.ccschool.ui.view.menu.ItemSelectListener;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;
import com.brinevan.ccschool.logic.model.comment.ClassInfo;
import com.brinevan.ccschool.logic.model.comment.UserInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.UploadVideoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.MainBottomTeacherTabActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.service.UploadVideoService;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.BottomDeletFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomDynamicFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomPhotoFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the listener to its own adapter and bottom sheets, so the interface methods
 * below are the entry points for those callbacks.
 */
public class TeacherDynamicFragment extends BasicFragment
        implements AudioRecorder, ViewClickListener, ItemSelectListener {

    /**
     * Set in onAttach by casting the host context; the keyboard listener and the load result use
     * it to toggle the tab bar and the class tip.
     */
    private MainBottomTeacherTabActivity mainActivity;

    @BindView(R.id.top_bar_lay)
    private View topBarLayout;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.top_line)
    private View topLine;

    @BindView(R.id.progress_lay)
    private View progressLayout;

    @BindView(R.id.upload_progress_txt)
    private TextView uploadProgressTxt;

    @BindView(R.id.swipeLayout)
    private SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.add_new_dynamic_img)
    private ImageView addDynamicImg;
    /**
     * Created in initRecyclerView, with one header view added in initHeadView, so the positions
     * passed to notifyItemChanged are data indexes plus one.
     */
    private DynamicListAdapter dynamicAdapter;

    private RecyclerView timeListView;
    private ClassNameAdapter classAdapter;

    private SimpleDraweeView headImg;
    private SimpleDraweeView topImg;
    private TextView teacherNameTxt;
    private TextView dynamicTotalNumTxt;
    private TextView newMessageTxt;
    private ImageView noDynamicImg;

    private SchoolApiRequest presenter;

    /**
     * Latest response from getDynamicsData, replaced on every successful load, so the header
     * counts and cover follow the last page fetched; its initial list seeds the adapter.
     */
    private DynamicInfo dynamicInfo = new DynamicInfo();

    /**
     * Id of the post the current action targets, set on item-child clicks and comment selection
     * and read by comment sending and post deletion.
     */
    private String dynamicId;

    /**
     * Comment chosen in onItemSelected; it supplies the reply target and the id for comment
     * deletion, and it is removed from the item's comment list once deletion succeeds.
     */
    private DynamicReplyInfo currentReply;

    /**
     * Next page to request. Reloads reset it to 1 and onDynamicListLoaded increments it after each
     * success, so once page one has loaded it is 2 and load-more asks for page 2.
     */
    private int pageNum = 1;

    private String coverPath;

    @BindView(R.id.edit_input)
    private EditText editInput;

    //发送
    @BindView(R.id.send_btn)
    private TextView sendBtn;
    @BindView(R.id.content_view)
    private View contentView;
    @BindView(R.id.bottom_lay_input)
    private View bottomLayInput;


    /**
     * 0 sends a plain comment on the post and 1 replies to currentReply. The comment button sets 0
     * and the reply action in onViewClick sets 1; both the input hint and the send request read
     * it.
     */
    private int replyMode = 0;

    /**
     * Accumulated vertical scroll of the list, reset to 0 whenever the list can't scroll further
     * up, so summed deltas can't leave the bar tinted at the top.
     */
    private int scrollY = 0;

    /**
     * Scroll distance in pixels over which the top bar fades from transparent to opaque.
     */
    private int scrollThreshold = 250;

    private int screenWidth;

    /**
     * Recomputed from scratch on each per-video success or error broadcast to fill the
     * finished/total progress label.
     */
    private int finishedVideoCount;
    private int totalVideoCount;

    /**
     * Data index of the item last touched; the async handlers in onMessage and onActivityResult
     * apply their results at this index, so it must still point at the same item when the reply
     * arrives.
     */
    private int clickedPosition;

    @Override
    protected void onRootViewReady(View rootView) {
        super.onRootViewReady(rootView);
        AppUtils.setRelativeHeightWithStatusBar(topBarLayout, getActivity());
        // Read before initHeadView, which sizes the cover image from this width.
        screenWidth = DensityUtil.getDisplayWidth(getActivity());
        addDynamicImg.setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), PublishDynamicActivity.class), 10009);
        });

        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));

        uploadProgressTxt.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), UploadVideoProgressActivity.class);
            // Hands the list from the most recent upload broadcast to the progress screen; the
            // cast holds because the field always holds an ArrayList.
            intent.putExtra("videoInfos", (Serializable) uploadVideoInfos);
            startActivity(intent);
        });

        // Order matters: the adapter must exist before initHeadView adds its header, and both must
        // exist before the first response reaches refreshHeaderView.
        initRecyclerView();
        initHeadView();
        initRefreshListener();
        showLoading();
        // First page load; the result comes back in onMessage under R.id.getDynamicsData.
        presenter.getDynamicsData(pageNum, 0, "", "");

        sendBtn.setOnClickListener(v -> {
            // Blank or whitespace-only input sends nothing.
            if (TextUtils.isEmpty(editInput.getText().toString().trim())) {
                return;
            }
            showLoading();
            // replyMode 0 sends a top-level comment with empty reply-target fields; otherwise the
            // target user's id, id type and name come from currentReply. The result lands in
            // onMessage, which appends it to the item at clickedPosition.
            if (replyMode == 0) {
                presenter.subDynamicCommentData(dynamicId, editInput.getText().toString(), "", 0, "", "0");
            } else {
                presenter.subDynamicCommentData(dynamicId, editInput.getText().toString(),
                        currentReply.getCmAuid(), currentReply.getCmAuIdtype(), currentReply.getCmAuname(), "0");
            }
            // The text is cleared only after the request has read it; hiding the keyboard then
            // hides the input row through the keyboard listener.
            editInput.setText("");
            KeyboardHelper.hideKeyboardFromFocus(getActivity());
        });

        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the input holds non-blank text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    sendBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keyboard visibility drives the input row: when the keyboard shows, the tab bar is
        // replaced by the input and the hint follows replyMode; when it hides, the tabs come back.
        KeyboardHelper.setKeyboardListener(getActivity(), contentView, new KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                mainActivity.setTabLayoutVisible(false);
                bottomLayInput.setVisibility(View.VISIBLE);
                editInput.setFocusable(true);
                editInput.setFocusableInTouchMode(true);
                editInput.requestFocus();
                if (replyMode == 0) {
                    editInput.setHint("评价一下吧");
                } else {
                    // Relies on currentReply having been set by onItemSelected before reply mode
                    // was chosen.
                    editInput.setHint("回复 " + currentReply.getCmAuname());
                }
            }

            @Override
            public void onKeyboardHidden() {
                bottomLayInput.setVisibility(View.GONE);
                mainActivity.setTabLayoutVisible(true);
            }
        });
    }

    //接收广播，然后显示进度或者取消进度条
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress broadcasts only store the list; the label is updated on per-video success
            // or error.
            if (intent.getAction().equals("BROADCAST_BJQ_UPLOAD_VIDEO_PROGRESS")) {
                uploadVideoInfos = intent.getParcelableArrayListExtra("videoInfos");
            } else if (intent.getAction().equals("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS")
                    || intent.getAction().equals("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR")) {
                // Counts restart for each broadcast, so the label reflects only that broadcast's
                // list. Example: three videos with one success, one error and one pending give
                // "2/3".
                totalVideoCount = 0;
                finishedVideoCount = 0;
                uploadVideoInfos = intent.getParcelableArrayListExtra("videoInfos");
                totalVideoCount += uploadVideoInfos.size();
                for (UploadVideoInfo uploadVideoInfo : uploadVideoInfos) {
                    if (uploadVideoInfo.isSuccess() || uploadVideoInfo.isError()) {
                        finishedVideoCount++;
                    }
                }
                uploadProgressTxt.setText(String.format("%d/%d", finishedVideoCount, totalVideoCount));
                progressLayout.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equals("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS")) {
                // Unbinds only a live binding and clears the flag, so the next video upload binds
                // again and onDestroy does not unbind a second time.
                if (serviceBound) {
                    getActivity().unbindService(uploadServiceConnection);
                }
                serviceBound = false;
                progressLayout.setVisibility(View.GONE);
                showLoading();
                // A finished upload or publish reloads from page 1, which onMessage treats as a
                // refresh.
                pageNum = 1;
                presenter.getDynamicsData(pageNum, 0, "", "");
            } else if (intent.getAction().equals("BROADCAST_BJQ_SUBMIT_SUCCESS")) {
                showLoading();
                pageNum = 1;
                presenter.getDynamicsData(pageNum, 0, "", "");
            }
        }
    };

    private void initRefreshListener() {
        // Pull-to-refresh restarts at page 1 and turns off load-more while the first page reloads.
        swipeLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            dynamicAdapter.setEnableLoadMore(false);
            presenter.getDynamicsData(pageNum, 0, "", "");
        });
    }

    private void requestDynamicList() {
        presenter.getDynamicsData(pageNum, 0, "", "");
    }

    /**
     * Applies one page of results, and a null list counts as size 0. pageNum advances even on a
     * refresh, so after any success it names the next page. A refresh replaces the list and a
     * later page appends only non-empty results. Fewer than 5 items ends paging: a page of 3 calls
     * loadMoreEnd with isRefresh as its flag, while a page of 5 calls loadMoreComplete so
     * scrolling can ask for more.
     */
    private void onDynamicListLoaded(boolean isRefresh, List<DynamicListInfo> items) {
        pageNum++;
        int size = items == null ? 0 : items.size();
        if (isRefresh) {
            dynamicAdapter.setNewData(items);
        } else if (size > 0) {
            dynamicAdapter.addData(items);
        }
        if (size < 5) {//不足5条时结束加载更多
            dynamicAdapter.loadMoreEnd(isRefresh);
        } else {
            dynamicAdapter.loadMoreComplete();
        }
    }

    /**
     * Rebuilds the header from the stored user, the sorted class list and the last dynamicInfo,
     * creating a new horizontal layout manager and ClassNameAdapter on each call.
     */
    public void refreshHeaderView() {
        UserInfo userInfo = MyDroid.getInstance().getUserInfo();
        Phoenix.with(headImg).load(userInfo.getUserHeadicon());
        teacherNameTxt.setText(userInfo.getUserName());
        List<ClassInfo> list = AppUtils.getSortedClassList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timeListView.setLayoutManager(linearLayoutManager);
        classAdapter = new ClassNameAdapter(R.layout.teacher_activity_publish_dynamic_class_item, list);
        timeListView.setAdapter(classAdapter);
        // An empty cover falls back to the bundled default image.
        if (TextUtils.isEmpty(dynamicInfo.getDynamicCover())) {
            Phoenix.with(topImg).load(R.drawable.t_dynamic_top_img);
        } else {
            Phoenix.with(topImg).load(dynamicInfo.getDynamicCover());
        }
        topImg.setFocusableInTouchMode(true);
        topImg.requestFocus();
        dynamicTotalNumTxt.setText(String.valueOf(dynamicInfo.getDynamicCnt()));
        // The new-message label is hidden at zero; otherwise the count is formatted into its text,
        // so 3 fills the label with 3.
        if (dynamicInfo.getDynamicNewmsgCnt() == 0) {
            newMessageTxt.setVisibility(View.GONE);
        } else {
            newMessageTxt.setVisibility(View.VISIBLE);
            newMessageTxt.setText(String.format("%d条新消息", dynamicInfo.getDynamicNewmsgCnt()));
        }
        // The empty-state image follows the adapter's data, so this must run after
        // onDynamicListLoaded has applied the page.
        if (dynamicAdapter.getData().size() > 0) {
            noDynamicImg.setVisibility(View.GONE);
        } else {
            noDynamicImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        InfoResult data;
        switch (msg.what) {
            case R.id.getDynamicsData: {
                swipeLayout.setRefreshing(false);
                if (handleResult(msg)) {
                    data = (InfoResult) msg.obj;
                    dynamicInfo = (DynamicInfo) data.getData();
                    // pageNum is 1 only after a reset, so page one replaces the list and any later
                    // page appends.
                    if (pageNum == 1) {
                        onDynamicListLoaded(true, dynamicInfo.getDynamicInfoList());
                    } else {
                        onDynamicListLoaded(false, dynamicInfo.getDynamicInfoList());
                    }
                    refreshHeaderView();
                    // With no new messages the host's class tip is hidden; a positive count leaves
                    // the tip unchanged.
                    if (dynamicInfo.getDynamicNewmsgCnt() == 0) {
                        mainActivity.setClassTipVisible(false);
                    }
                } else {
                    // On failure load-more is re-enabled, since pull-to-refresh may have turned it
                    // off, and the load is marked failed.
                    dynamicAdapter.setEnableLoadMore(true);
                    dynamicAdapter.loadMoreFail();
                }
            }
            break;
            case R.id.delDynamicData: {
                if (handleResult(msg)) {
                    // Keeps the header count in step without a reload, then removes the item by
                    // data index.
                    dynamicInfo.setDynamicCnt(dynamicInfo.getDynamicCnt() - 1);
                    dynamicTotalNumTxt.setText(String.valueOf(dynamicInfo.getDynamicCnt()));
                    dynamicAdapter.remove(clickedPosition);
                }
            }
            break;
            case R.id.subDynamicThumbData: {
                if (handleResult(msg)) {
                    // Toggles the like locally from the item's state before the request. If a like
                    // was already given (1), the first entry named "我" is removed and the count
                    // lowered; otherwise an entry with that name is appended and the count raised.
                    // The loop breaks right after the removal, so it never iterates the changed
                    // list.
                    int hasThumbed = dynamicAdapter.getItem(clickedPosition).getHasThumbed();
                    int thumbNum = dynamicAdapter.getItem(clickedPosition).getThumbNums();
                    List<DynamicPraiseInfo> list = dynamicAdapter.getItem(clickedPosition).getThumbUserInfoList();
                    if (hasThumbed == 1) {
                        for (DynamicPraiseInfo info : list) {
                            if (info.getTuName().equals("我")) {
                                list.remove(info);
                                break;
                            }
                        }
                        dynamicAdapter.getItem(clickedPosition).setThumbNums(thumbNum - 1);
                    } else {
                        DynamicPraiseInfo info = new DynamicPraiseInfo();
                        info.setTuName("我");
                        list.add(info);
                        dynamicAdapter.getItem(clickedPosition).setThumbNums(thumbNum + 1);
                    }
                    // Flips 0 and 1, then notifies at clickedPosition + 1 because of the header,
                    // passing a payload string so a partial rebind is possible.
                    dynamicAdapter.getItem(clickedPosition).setHasThumbed(hasThumbed == 0 ? 1 : 0);
                    dynamicAdapter.getItem(clickedPosition).setThumbUserInfoList(list);
                    dynamicAdapter.notifyItemChanged(clickedPosition + 1, "praise");
                }
            }
            break;
            case R.id.setDynamicsPublicState: {
                if (handleResult(msg)) {
                    // Flips the visibility flag between 0 and 1, matching the value requested by
                    // the gk_txt click.
                    int isPublic = dynamicAdapter.getItem(clickedPosition).getIsPublic();
                    dynamicAdapter.getItem(clickedPosition).setIsPublic(isPublic == 0 ? 1 : 0);
                    dynamicAdapter.notifyItemChanged(clickedPosition + 1, "public");
                }
            }
            break;
            case R.id.subDynamicCommentData: {
                if (handleResult(msg)) {
                    data = (InfoResult) msg.obj;
                    // The server returns the new comment; it is appended as is to the clicked
                    // item's list and the comment count rises by one.
                    DynamicReplyInfo info = (DynamicReplyInfo) data.getData();
                    List<DynamicReplyInfo> list = dynamicAdapter.getItem(clickedPosition).getCommentInfoList();
                    list.add(info);
                    int size = dynamicAdapter.getItem(clickedPosition).getCommentNums();
                    dynamicAdapter.getItem(clickedPosition).setCommentNums(size + 1);
                    dynamicAdapter.getItem(clickedPosition).setCommentInfoList(list);
                    dynamicAdapter.notifyItemChanged(clickedPosition + 1, "comment");
                }
            }
            break;
            case R.id.delDynamicCommentData: {
                if (handleResult(msg)) {
                    // Removes the currentReply object chosen in onItemSelected from the item's
                    // list and lowers the count by one.
                    int size = dynamicAdapter.getItem(clickedPosition).getCommentNums();
                    dynamicAdapter.getItem(clickedPosition).getCommentInfoList().remove(currentReply);
                    dynamicAdapter.getItem(clickedPosition).setCommentNums(size - 1);
                    dynamicAdapter.notifyItemChanged(clickedPosition + 1, "delect");
                }
            }
            break;
            case R.id.uploadDynamicCover: {
                if (handleResult(msg)) {
                    data = (InfoResult) msg.obj;
                    // The response carries the new cover address, which is stored and then shown
                    // by a header refresh.
                    String cover = (String) data.getData();
                    dynamicInfo.setDynamicCover(cover);
                    refreshHeaderView();
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onItemSelected(View view, int position, Object item) {
        KeyboardHelper.hideKeyboard(getActivity(), editInput);
        currentReply = (DynamicReplyInfo) item;
        dynamicId = dynamicAdapter.getItem(position).getDynamicId();
        clickedPosition = position;
        BottomDynamicFragment dynamicFragment = new BottomDynamicFragment();
        dynamicFragment.setViewClickListener(this);
        dynamicFragment.setAllowState(currentReply.getIsAllowDel(), currentReply.getIsAllowReply());
        dynamicFragment.show(getActivity().getFragmentManager(), "TDynamicFragment");
    }

    @Override
    public void onRecordProgress(int from, int position, int itemPosition) {
        // Only from 0 is handled, building a viewer list from the post's files. File type 2 treats
        // every file as a video, using its video key, cover and check status; any other type
        // treats the files as images by URL. itemPosition selects the starting file in the viewer.
        if (from == 0) {
            List<MyPhotoInfo> myPhotoInfoList = new ArrayList<>();
            List<DynamicFileInfo> dynamicFileInfoList = dynamicAdapter.getData().get(position).getDynamicFileInfoList();
            for (DynamicFileInfo info : dynamicFileInfoList) {
                MyPhotoInfo photoInfo = new MyPhotoInfo();
                if (dynamicAdapter.getData().get(position).getDynamicFileType() == 2) {
                    photoInfo.setPhotoUrl(info.getCcvideoKey());
                    photoInfo.setVideoImageUrl(info.getDfCover());
                    photoInfo.setCheckStatus(info.getVideoCheckStatus());
                    photoInfo.setPhotoType("2");
                } else {
                    photoInfo.setPhotoUrl(info.getDfUrl());
                    photoInfo.setPhotoType("1");
                }
                myPhotoInfoList.add(photoInfo);
            }
            Intent intent = new Intent(getActivity(), PhotoAndVideoActivity.class);
            intent.putExtra("photoInfos", (Serializable) myPhotoInfoList);
            intent.putExtra("position", itemPosition);
            intent.putExtra("source", 0);
            startActivity(intent);
        }
    }

    @Override
    public void onViewClick(View v) {
        // One switch serves every bottom sheet that was given this fragment as its click listener,
        // telling them apart by the clicked view id.
        switch (v.getId()) {
            case R.id.tv_photo_img:
                PictureLauncher.pickImageFragmentNoCrop(this, 5, 2);
                break;
            case R.id.tv_delect: {
                showLoading();
                // Deletes the comment held in currentReply; on success onMessage removes it from
                // the item at clickedPosition.
                presenter.delDynamicCommentData(currentReply.getCminfoId());
            }
            break;
            case R.id.tv_reply: {
                // Reply mode is set before the keyboard shows, so the keyboard listener picks the
                // reply hint.
                replyMode = 1;
                KeyboardHelper.showKeyboard(getActivity(), editInput);
            }
            break;
            case R.id.affirm_tv_delect: {
                showLoading();
                // dynamicId and clickedPosition were set by the delete-icon click that opened the
                // confirm sheet.
                presenter.delDynamicData(dynamicId);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Inflates the list header against the recycler's parent without attaching it, keeps its views
     * for refreshHeaderView and adds it to the adapter as its header. dynamicAdapter and
     * screenWidth must be set first.
     */
    public void initHeadView() {
        View headView =
                getLayoutInflater().inflate(R.layout.teacher_fragment_dynamic_head, (ViewGroup) recyclerView.getParent(), false);
        topImg = headView.findViewById(R.id.top_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImg.getLayoutParams();
        // The cover height is 40% of the screen width; for example, 1080 px wide gives 432 px.
        layoutParams.height = (int) (screenWidth * 0.4);
        topImg.setLayoutParams(layoutParams);
        headImg = headView.findViewById(R.id.head_img);
        timeListView = headView.findViewById(R.id.time_list);
        teacherNameTxt = headView.findViewById(R.id.teacher_name_txt);
        dynamicTotalNumTxt = headView.findViewById(R.id.dynamic_total_num);
        newMessageTxt = headView.findViewById(R.id.new_message_dynamic);
        noDynamicImg = headView.findViewById(R.id.no_dynamic_img);
        View userMessageLay = headView.findViewById(R.id.user_message_lay);
        dynamicAdapter.addHeaderView(headView);
        //点击顶部背景图更换封面
        topImg.setOnClickListener(v -> {
            BottomPhotoFragment photoFragment = new BottomPhotoFragment();
            photoFragment.setViewClickListener(this);
            photoFragment.show(getActivity().getFragmentManager(), "TDynamicFragment");
        });
        userMessageLay.setOnClickListener(v -> {
            // Every child screen shares request code 10009, and onActivityResult tells them apart
            // by the "from" extra.
            startActivityForResult(new Intent(getActivity(), TDynamicMyActivity.class), 10009);
        });
        Phoenix.with(topImg).load(R.drawable.t_dynamic_top_img);
        newMessageTxt.setOnClickListener(v -> {
            startActivityForResult(new Intent(getActivity(), TDynamicMessageActivity.class), 10009);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                // Only the first picked item is used, and its cut path is the file uploaded as the
                // cover.
                coverPath = list.get(0).getCutPath();
                showLoading();
                presenter.uploadDynamicCover(coverPath);
            } else if (requestCode == 10009 && data != null) {
                int from = data.getIntExtra("from", 0);
                // from 0 reloads the first page.
                if (from == 0) {
                    showLoading();
                    pageNum = 1;
                    presenter.getDynamicsData(1, 0, "", "");
                } else if (from == 1) {
                    // from 1 queues a video upload. If the service is bound, the info goes
                    // straight to it; otherwise the service is bound with the info as an extra,
                    // and serviceBound turns true only once onServiceConnected runs.
                    UploadVideoInfo uploadVideoInfo = data.getParcelableExtra("uploadVideoInfo");
                    if (serviceBound) {
                        uploadService.addUpload(uploadVideoInfo);
                    } else {
                        Intent intent = new Intent(getActivity(), UploadVideoService.class);
                        intent.putExtra("uploadVideoInfo", uploadVideoInfo);
                        getActivity().bindService(intent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
                    }
                } else if (from == 2) {
                    // from 2 comes back from the detail screen for the item at clickedPosition:
                    // either that item was deleted, or an updated copy, when one is supplied,
                    // replaces it.
                    boolean isDelect = data.getBooleanExtra("isDelect", false);
                    if (isDelect) {
                        dynamicInfo.setDynamicCnt(dynamicInfo.getDynamicCnt() - 1);
                        dynamicTotalNumTxt.setText(String.valueOf(dynamicInfo.getDynamicCnt()));
                        dynamicAdapter.remove(clickedPosition);
                    } else {
                        DynamicListInfo info = data.getParcelableExtra("dynamicListInfo");
                        if (info != null) {
                            dynamicAdapter.setData(clickedPosition, info);
                        }
                    }
                }
            }

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        mainActivity = (MainBottomTeacherTabActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //实例化IntentFilter对象
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_SUCCESS");
        filter.addAction("BROADCAST_BJQT_UPLOAD_VIDEO_ALL_SUCCESS");
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_PROGRESS");
        filter.addAction("BROADCAST_BJQ_SUBMIT_SUCCESS");
        filter.addAction("BROADCAST_BJQ_UPLOAD_VIDEO_ERROR");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, filter);
        return createView(inflater, container, R.layout.teacher_fragment_dynamic, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only a live binding; the flag is cleared on disconnect or on the all-success
        // broadcast.
        if (serviceBound) {
            getActivity().unbindService(uploadServiceConnection);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadReceiver);
    }

    public void initRecyclerView() {
        //设置RecyclerView的布局管理者，将其设置为LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on dynamicInfo's initial list; later pages arrive through setNewData
        // and addData.
        dynamicAdapter = new DynamicListAdapter(R.layout.teacher_fragment_dynamic_item, dynamicInfo.getDynamicInfoList(), getActivity());
        dynamicAdapter.bindToRecyclerView(recyclerView);
        // Load-more requests the current pageNum, which already points past the last loaded page.
        dynamicAdapter.setOnLoadMoreListener(() -> {
            requestDynamicList();
        }, recyclerView);//上拉加载
        dynamicAdapter.setReplyListener(this);
        dynamicAdapter.setPraiseListener(this);
        recyclerView.setAdapter(dynamicAdapter);
        // Child clicks record the position and post id first, because every branch and its later
        // result depend on them.
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            clickedPosition = position;
            dynamicId = dynamicAdapter.getItem(position).getDynamicId();
            switch (view.getId()) {
                case R.id.delect_img: {
                    BottomDeletFragment bottomDeletFragment = new BottomDeletFragment();
                    bottomDeletFragment.setViewClickListener(this);
                    bottomDeletFragment.show(getActivity().getFragmentManager(), "TDynamicFragment");
                }
                break;
                case R.id.zan_txt: {
                    // Like toggles are sent without a loading indicator; onMessage flips the state
                    // when the reply arrives.
                    presenter.subDynamicThumbData(dynamicAdapter.getItem(position).getDynamicId());
                }
                break;
                case R.id.pl_txt: {
                    replyMode = 0;
                    KeyboardHelper.showKeyboard(getActivity(), editInput);
                }
                break;
                case R.id.gk_txt: {
                    // Requests the opposite of the current visibility flag.
                    presenter.setDynamicsPublicState(dynamicAdapter.getItem(position).getDynamicId(),
                            dynamicAdapter.getItem(position).getIsPublic() == 0 ? 1 : 0);
                }
                break;
                default:
                    break;
            }
        });

        dynamicAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail screen's result returns with from 2 and is applied at this position.
            clickedPosition = position;
            Intent intent = new Intent(getActivity(), TDynamicDetailActivity.class);
            intent.putExtra("dynamicId", dynamicAdapter.getItem(position).getDynamicId());
            intent.putExtra("fileType", dynamicAdapter.getItem(position).getDynamicFileType());
            startActivityForResult(intent, 10009);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the top the offset is reset rather than summed.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollY = 0;
                } else {
                    scrollY += dy;
                }
                // Alpha grows linearly with scrollY up to scrollThreshold: 125 of 250 gives scale
                // 0.5 and alpha 127 after truncation, fading in the bar, the black title and the
                // divider together. At 0 or below all three are fully transparent, and past the
                // threshold all three are opaque.
                if (scrollY <= 0) {
                    topBarLayout.getBackground().setAlpha(0);
                    titleTxt.setTextColor(Color.argb(0, 255, 255, 255));
                    topLine.setBackgroundColor(Color.argb(0, 235, 235, 235));
                } else if (scrollY > 0 && scrollY <= scrollThreshold) {
                    float scale = (float) scrollY / scrollThreshold;
                    float alpha = (255 * scale);
                    topBarLayout.getBackground().setAlpha((int) alpha);
                    titleTxt.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                    topLine.setBackgroundColor(Color.argb((int) alpha, 235, 235, 235));
                } else {
                    topBarLayout.getBackground().setAlpha(255);
                    titleTxt.setTextColor(Color.argb(255, 0, 0, 0));
                    topLine.setBackgroundColor(Color.argb(255, 235, 235, 235));
                }
            }
        });
    }

    /**
     * True between onServiceConnected and an unbind or disconnect; it guards addUpload and
     * unbindService.
     */
    private boolean serviceBound;
    private UploadVideoService uploadService;

    /**
     * Last upload list received by broadcast, forwarded to the progress screen.
     */
    private List<UploadVideoInfo> uploadVideoInfos = new ArrayList<>();

    /**
     * Stores the service from its binder on connect, so later uploads can be added to it directly.
     */
    public ServiceConnection uploadServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            serviceBound = true;
            UploadVideoService.UploadBinder uploadBinder = (UploadVideoService.UploadBinder) binder;
            uploadService = uploadBinder.getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
        }
    };
}
