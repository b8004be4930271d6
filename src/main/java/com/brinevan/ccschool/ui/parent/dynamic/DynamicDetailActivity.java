/*
 * Shows one class post in full and lets the user like it, comment on it, reply to or delete
 * comments, delete the post, and open its photos or video in a viewer. onInitView reads the post
 * id and file type from the launching Intent, wires the input and title-bar controls, and requests
 * the post detail. Every server answer arrives in onMessage, which updates the shared
 * DynamicListInfo and comment and praise lists and then redraws through refreshView,
 * refreshReplies or initAdapter. A reply sheet stores the tapped comment in currentReply, which
 * the later send or delete depends on. Leaving by the back arrow, the back key or a post delete
 * goes through finishWithResult, which returns the edited post to the caller only if something
 * changed.
 */
package com.brinevan.ccschool.ui.parent.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicFileInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicListInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicPraiseInfo;
import com.brinevan.ccschool.logic.model.teacher.dynamic.DynamicReplyInfo;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.teacher.dynamic.adapter.DynamicFileAdapter;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.DetailReplyView;
import com.brinevan.ccschool.ui.view.dialog.BottomDeletFragment;
import com.brinevan.ccschool.ui.view.dialog.BottomDynamicFragment;
import com.brinevan.ccschool.ui.view.menu.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps from the bottom sheets through ViewClickListener and comment taps through
 * DetailReplyView.OnItemClickListener; the snap callback is left empty.
 */
public class DynamicDetailActivity extends MyBasicActivty implements GravitySnapHelper.SnapListener, ViewClickListener, DetailReplyView.OnItemClickListener {
    @BindView(R.id.head_img)
    private SimpleDraweeView headImg;
    @BindView(R.id.user_name_txt)
    private TextView userNameTxt;
    @BindView(R.id.gk_txt)
    private TextView gkTxt;
    @BindView(R.id.time_txt)
    private TextView timeTxt;
    @BindView(R.id.recyclerview)
    private RecyclerView recyclerView;
    @BindView(R.id.class_name_txt)
    private TextView classNameTxt;
    @BindView(R.id.bottom_lay_input)
    private View bottomInputLay;
    @BindView(R.id.no_edit_input)
    private EditText noEditInput;
    @BindView(R.id.edit_lay_input)
    private View editInputLay;
    @BindView(R.id.edit_input)
    private EditText editInput;
    @BindView(R.id.send_btn)
    private TextView sendBtn;
    @BindView(R.id.pl_txt)
    private TextView plTxt;
    @BindView(R.id.zan_txt)
    private TextView zanTxt;
    private ParentRequester dynamicLogic;
    private SchoolApiRequest dynamicDeleteLogic;
    private String dynamicId;
    /**
     * Starts as an empty object so the like handler and refreshView never see null, even before
     * the detail reply replaces it.
     */
    private DynamicListInfo dynamicListInfo = new DynamicListInfo();
    private int screenWidth;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int replyMode = 0;//0 表示评论 1表示回复
    /**
     * The comment last tapped in the reply list; the send, delete and reply-hint code all read it,
     * so it must be set by onItemClick before replyMode becomes 1 or a delete is sent.
     */
    private DynamicReplyInfo currentReply;
    /**
     * Taken from the Intent (0 if absent); the value 2 makes the viewer treat files as videos,
     * independently of the file type in the loaded post.
     */
    private int fileType;
    private List<DynamicReplyInfo> commentList = new ArrayList<>();
    private List<DynamicPraiseInfo> praiseList = new ArrayList<>();
    @BindView(R.id.content_view)
    private View contentView;
    /**
     * Set by any successful like, comment, comment delete or post delete; finishWithResult returns
     * data only when it is true.
     */
    private boolean dataChanged;
    private boolean isDeleted;
    @BindView(R.id.reply_recyclerview)
    private DetailReplyView replyView;
    @BindView(R.id.pl_lay)
    private View plLay;
    @BindView(R.id.zan_user_name_txt)
    private TextView zanUserNameTxt;
    @BindView(R.id.zan_lay)
    private View zanLay;
    @BindView(R.id.zan_line_view)
    private View zanLineView;
    @BindView(R.id.h_z_lay)
    private View hzLay;
    @BindView(R.id.dynamic_detail_txt)
    private TextView dynamicDetailTxt;

    /**
     * Pushes the given comments into the reply view, re-registers this activity for item taps and
     * rebuilds the rows; used both by refreshView and after a comment delete.
     */
    private void refreshReplies(List<DynamicReplyInfo> dynamicReplyInfos) {
        replyView.setList(dynamicReplyInfos);
        replyView.setOnItemClickListener(this);
        replyView.populateViews();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Shows the title bar with the title "动态详情" and a right-side delete icon whose visibility
        // refreshView later sets from the post's delete permission.
        setTitleBar(true, "动态详情", true);
        setRightButtonIconSize(R.drawable.delect_right_icon, 16, 16);
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // The delete icon opens a confirm sheet; its confirm button comes back through onViewClick
        // as affirm_tv_delect.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDeletFragment bottomDeletFragment = new BottomDeletFragment();
                bottomDeletFragment.setViewClickListener(DynamicDetailActivity.this);
                bottomDeletFragment.show(getFragmentManager(), "TDynamicFragment");
            }
        });
        // Two requesters are used: ParentRequester for detail, likes and comments, and
        // SchoolApiRequest only for deleting the whole post.
        dynamicLogic = createLogic(new ParentRequester(this));
        dynamicDeleteLogic = createLogic(new SchoolApiRequest(this));
        dynamicId = getIntent().getStringExtra("dynamicId");
        fileType = getIntent().getIntExtra("fileType", 0);
        // Screen width in pixels, the basis for every file-grid size computed in initAdapter.
        screenWidth = DensityUtil.getDisplayWidth(this);
        dismissDialog();
        // The reply comes back as getDynamicDetailData in onMessage, which fills the views and the
        // file grid.
        dynamicLogic.getDynamicDetailData(dynamicId);
        //提交发送动态评价
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text sends nothing, which matches the watcher below
                // that hides the send button for such text.
                if (TextUtils.isEmpty(editInput.getText().toString().trim())) {
                    return;
                }
                dismissDialog();
                // In comment mode the reply-target fields go out empty and zero; in reply mode
                // they come from currentReply, so it must not be null here.
                if (replyMode == 0) {
                    dynamicLogic.submitDynamicComment(dynamicId, editInput.getText().toString(), "", 0, "");
                } else {
                    dynamicLogic.submitDynamicComment(dynamicId, editInput.getText().toString(), currentReply.getCmAuid(), currentReply.getCmAuIdtype(), currentReply.getCmAuname());
                }
                // Clears the draft before the keyboard hides, so onKeyboardHidden copies an empty
                // string into the placeholder field.
                editInput.setText("");
                KeyboardHelper.hideKeyboardFromFocus(DynamicDetailActivity.this);
            }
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
                // Keeps the send button hidden until the input holds at least one non-space
                // character.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    sendBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // The bottom bar has two states that swap with the keyboard: a read-only placeholder field
        // while hidden and the real editable field with the send button while shown.
        KeyboardHelper.setKeyboardListener(this, contentView, new KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // Hiding the keyboard always drops back to plain comment mode, so a reply target
                // chosen earlier does not carry over to the next typing session.
                replyMode = 0;
                editInput.setHint("评价一下吧");
                bottomInputLay.setVisibility(View.VISIBLE);
                editInputLay.setVisibility(View.GONE);
                // Mirrors the unsent draft into the placeholder so it stays visible while the
                // editor is hidden.
                noEditInput.setText(editInput.getText().toString());
            }

            @Override
            public void onKeyboardShown() {
                bottomInputLay.setVisibility(View.GONE);
                editInputLay.setVisibility(View.VISIBLE);
                editInput.setFocusable(true);
                editInput.setFocusableInTouchMode(true);
                editInput.requestFocus();
                // replyMode is read here, so callers set it before showing the keyboard; in reply
                // mode the hint names the author of currentReply.
                if (replyMode == 0) {
                    editInput.setHint("评价一下吧");
                } else {
                    editInput.setHint("回复 " + currentReply.getCmAuname());
                }
            }
        });
        //点击评论默认评价，还原
        noEditInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the placeholder always starts a plain comment, not a reply.
                replyMode = 0;
            }
        });
        // The comment-count label also opens the editor in plain comment mode.
        plTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyMode = 0;
                KeyboardHelper.showKeyboard(DynamicDetailActivity.this, editInput);
            }
        });

    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            // On success the loaded post replaces the initial empty one, and commentList and
            // praiseList take the lists it holds, so later edits start from the server's data.
            case R.id.getDynamicDetailData://详情
                if (handleResult(message)) {
                    InfoResult<DynamicListInfo> dynamicListInfoInfoResult = (InfoResult<DynamicListInfo>) message.obj;
                    dynamicListInfo = dynamicListInfoInfoResult.getData();
                    commentList = dynamicListInfo.getCommentInfoList();
                    praiseList = dynamicListInfo.getThumbUserInfoList();
                    refreshView();
                    initAdapter();
                }
                break;
            case R.id.subDynamicThumbData://点赞
                if (handleResult(message)) {
                    dataChanged = true;
                    // The server call only toggles the like, so the local state is flipped to
                    // match: 1 means the user had liked it and the like is now removed, otherwise
                    // it is added.
                    if (dynamicListInfo.getHasThumbed() == 1) {
                        // Removes the first entry named "我", the name this screen gives the
                        // current user's own like; breaking right after the remove avoids a
                        // ConcurrentModificationException from continuing the for-each over a
                        // changed list.
                        for (DynamicPraiseInfo dynamicPraiseInfo : praiseList) {
                            if (dynamicPraiseInfo.getTuName().equals("我")) {
                                praiseList.remove(dynamicPraiseInfo);
                                break;
                            }
                        }
                        setLeftDrawable(zanTxt, R.drawable.praise_nomal);
                        dynamicListInfo.setThumbNums(dynamicListInfo.getThumbNums() - 1);
                        dynamicListInfo.setHasThumbed(0);
                    } else {
                        // Builds a local like entry named "我" with the logged-in user's head icon,
                        // so the liker list updates without reloading the post.
                        DynamicPraiseInfo dynamicPraiseInfo = new DynamicPraiseInfo();
                        dynamicPraiseInfo.setTuName("我");
                        setLeftDrawable(zanTxt, R.drawable.praise_select);
                        dynamicPraiseInfo.setTuHeadicon(MyDroid.getInstance().getLoginInfo().getUserHeadicon());
                        praiseList.add(dynamicPraiseInfo);
                        dynamicListInfo.setThumbNums(dynamicListInfo.getThumbNums() + 1);
                        dynamicListInfo.setHasThumbed(1);
                    }
                    refreshView();
                }
                break;
            case R.id.subDynamicCommentData://评论和回复
                if (handleResult(message)) {
                    dataChanged = true;
                    InfoResult<DynamicReplyInfo> dynamicReplyInfoInfoResult = (InfoResult<DynamicReplyInfo>) message.obj;
                    DynamicReplyInfo dynamicReplyInfo = dynamicReplyInfoInfoResult.getData();
                    // The server returns the new comment or reply, which is appended, written back
                    // to the post so refreshView sees it, and counted.
                    commentList.add(dynamicReplyInfo);
                    dynamicListInfo.setCommentInfoList(commentList);
                    dynamicListInfo.setCommentNums(dynamicListInfo.getCommentNums() + 1);
                    plTxt.setText(String.valueOf(dynamicListInfo.getCommentNums()));
                    refreshView();
                }
                break;
            case R.id.delDynamicCommentData://评论和回复删除
                // Marks the data as changed before checking the result, so the caller gets the
                // post back even if this delete failed.
                dataChanged = true;
                if (handleResult(message)) {
                    // Removes the comment chosen in onItemClick; only the reply list and comment
                    // count are redrawn here, not the rest of refreshView.
                    commentList.remove(currentReply);
                    refreshReplies(commentList);
                    dynamicListInfo.setCommentNums(dynamicListInfo.getCommentNums() - 1);
                    plTxt.setText(String.valueOf(dynamicListInfo.getCommentNums()));
                }
                break;
            case R.id.delDynamicData://直接删除
                if (handleResult(message)) {
                    dataChanged = true;
                    // isDeleted travels back to the caller as "isDelect", so it can drop the post
                    // from its list.
                    isDeleted = true;
                    finishWithResult();
                }
                break;
        }
    }

    public void finishWithResult() {
        // With no change no result is set, so the caller receives the default RESULT_CANCELED.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("dynamicListInfo", dynamicListInfo);
            intent.putExtra("isDelect", isDeleted);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 刷新视图
     */
    public void refreshView() {
        // Joins liker names as "name, " and cuts the last two characters, so ["A", "B"] gives "A,
        // B, " and then "A, B"; with a null or empty list the label keeps whatever text it had.
        if (dynamicListInfo.getThumbUserInfoList() != null && dynamicListInfo.getThumbUserInfoList().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (DynamicPraiseInfo dynamicPraiseInfo : dynamicListInfo.getThumbUserInfoList()) {
                stringBuffer.append(dynamicPraiseInfo.getTuName());
                stringBuffer.append(", ");
            }
            String lastName = stringBuffer.substring(0, stringBuffer.length() - 2);
            zanUserNameTxt.setText(lastName);
        }
        // Only 0 counts as not liked; any other value shows the selected icon.
        if (dynamicListInfo.getHasThumbed() == 0) {
            setLeftDrawable(zanTxt, R.drawable.praise_nomal);
        } else {
            setLeftDrawable(zanTxt, R.drawable.praise_select);
        }
        // The like and comment area is shown first and hidden again only when both counts are
        // zero; the four branches below cover every mix of zero and non-zero counts.
        hzLay.setVisibility(View.VISIBLE);
        if (dynamicListInfo.getCommentNums() == 0 && dynamicListInfo.getThumbNums() != 0) {
            //没有评论，有赞
            plTxt.setText("评论");
            // Counts are formatted as plain numbers, such as 3 becoming "3"; a zero count shows
            // the words "评论" or "赞" instead.
            zanTxt.setText(String.format("%d", dynamicListInfo.getThumbNums()));
            zanLay.setVisibility(View.VISIBLE);
            // The divider between likers and comments appears only when both sections are visible.
            zanLineView.setVisibility(View.GONE);
            plLay.setVisibility(View.GONE);
        } else if (dynamicListInfo.getCommentNums() != 0 && dynamicListInfo.getThumbNums() == 0) {
            //有评论，没有赞
            plTxt.setText(String.format("%d", dynamicListInfo.getCommentInfoList().size()));
            zanTxt.setText("赞");
            zanLay.setVisibility(View.GONE);
            zanLineView.setVisibility(View.GONE);
            plLay.setVisibility(View.VISIBLE);
        } else if (dynamicListInfo.getCommentNums() != 0 && dynamicListInfo.getThumbNums() != 0) {
            //有评论，有赞
            plTxt.setText(String.format("%d", dynamicListInfo.getCommentInfoList().size()));
            zanTxt.setText(String.format("%d", dynamicListInfo.getThumbNums()));
            zanLay.setVisibility(View.VISIBLE);
            zanLineView.setVisibility(View.VISIBLE);
            plLay.setVisibility(View.VISIBLE);
        } else if (dynamicListInfo.getCommentNums() == 0 && dynamicListInfo.getThumbNums() == 0) {
            //没有评论，没有赞
            plTxt.setText("评论");
            zanTxt.setText("赞");
            hzLay.setVisibility(View.GONE);
        }
        //回复视图
        refreshReplies(dynamicListInfo.getCommentInfoList());
        replyView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(dynamicListInfo.getUserHeadicon())) {
            Phoenix.with(headImg).load(R.drawable.default_header);
        } else {
            Phoenix.with(headImg).load(dynamicListInfo.getUserHeadicon());
        }
        userNameTxt.setText(dynamicListInfo.getUserName());
        // A post the user may not delete hides gkTxt and the title-bar delete button; any non-zero
        // value shows them.
        if (dynamicListInfo.getIsAllowDel() == 0) {
            gkTxt.setVisibility(View.GONE);
            setRightVisible(false);
        } else {
            gkTxt.setVisibility(View.VISIBLE);
            setRightVisible(true);
        }
        timeTxt.setText(dynamicListInfo.getDynamicDtimeTxt());
        dynamicDetailTxt.setText(dynamicListInfo.getContentTxt());
        classNameTxt.setText(dynamicListInfo.getClassNames());
        // Re-registered on every redraw, which just replaces the earlier listener; the toggle
        // result comes back as subDynamicThumbData.
        zanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicLogic.submitDynamicThumb(dynamicId);
            }
        });
    }

    /**
     * setCompoundDrawables draws with the bounds already set on the drawable, so bounds are set to
     * its natural size first or the icon would not appear.
     */
    private void setLeftDrawable(TextView textView, int drawableResource) {
        Drawable drawable = getResources().getDrawable(drawableResource);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onItemClick(int position, DynamicReplyInfo dynamicReplyInfo) {
        // The tapped comment is stored even when no option is allowed, so a later send or delete
        // still uses the last tapped comment.
        currentReply = dynamicReplyInfo;
        if (currentReply.getIsAllowDel() == 0 && currentReply.getIsAllowReply() == 0) {
            return;
        }
        BottomDynamicFragment bottomDynamicFragment = new BottomDynamicFragment();
        bottomDynamicFragment.setViewClickListener(this);
        // The sheet offers only the options the comment allows; a comment with neither delete nor
        // reply rights opens nothing.
        bottomDynamicFragment.setAllowOptions(currentReply.getIsAllowDel(), currentReply.getIsAllowReply());
        bottomDynamicFragment.show(getFragmentManager(), "TDynamicFragment");
    }

    public void initAdapter() {
        // Casts to LinearLayout params, so the grid must sit directly inside a LinearLayout or
        // this throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // One file fills a single column; exactly four form a 2 x 2 grid; every other count, zero
        // included, uses three columns.
        if (dynamicListInfo.getDynamicFileInfoList().size() == 1) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (dynamicListInfo.getDynamicFileType() == 2) {//视频
                // A single video spans the width at 0.56 of the screen width in height, so a
                // 1080-pixel screen gives 604 pixels.
                itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                itemHeight = (int) (screenWidth * 0.56);
            } else {
                // whbi is width over height and hwbi its inverse; they set the single image's box
                // so the longer side is two-thirds of the screen less 30dp.
                float whbi = dynamicListInfo.getDynamicFileInfoList().get(0).getDfWidth() / dynamicListInfo.getDynamicFileInfoList().get(0).getDfHeight();
                float hwbi = dynamicListInfo.getDynamicFileInfoList().get(0).getDfHeight() / dynamicListInfo.getDynamicFileInfoList().get(0).getDfWidth();
                if (whbi >= 1) {
                    // Landscape or square image: with a 1080-pixel screen and 30dp = 90 pixels,
                    // width is (1080 - 90) / 3 * 2 = 660, and an hwbi of 0.5 gives height 330.
                    itemWidth = (screenWidth - CacheDirUtils.dip2px(this, 30)) / 3 * 2;
                    itemHeight = (int) ((screenWidth - CacheDirUtils.dip2px(this, 30)) / 3 * 2 * hwbi);
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                } else {
                    // Portrait image: height is fixed at the same 660 pixels and the width shrinks
                    // by whbi, so 0.75 gives 495.
                    itemWidth = (int) ((screenWidth - CacheDirUtils.dip2px(this, 30)) / 3 * 2 * whbi);
                    itemHeight = (screenWidth - CacheDirUtils.dip2px(this, 30)) / 3 * 2;
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                }
            }
        } else if (dynamicListInfo.getDynamicFileInfoList().size() == 4) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            // Square cells of one-third of the screen less 40dp, so 1080 with 40dp = 120 pixels
            // gives 320; the grid box is two cells plus 10dp each way, 670 pixels at that density.
            itemWidth = (screenWidth - CacheDirUtils.dip2px(this, 40)) / 3;
            itemHeight = itemWidth;
            layoutParams.width = itemWidth * 2 + CacheDirUtils.dip2px(this, 10);
            layoutParams.height = itemHeight * 2 + CacheDirUtils.dip2px(this, 10);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            // Same cell size as the four-file case, but the box spans the screen less 30dp and
            // grows in height with the rows.
            itemWidth = (screenWidth - CacheDirUtils.dip2px(this, 40)) / 3;
            itemHeight = itemWidth;
            layoutParams.width = screenWidth - CacheDirUtils.dip2px(this, 30);
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(layoutParams);
        // The adapter receives the file list, the post's file type and the computed cell size.
        DynamicFileAdapter adapter = new DynamicFileAdapter(R.layout.teacher_fragment_dynamic_grid_item, dynamicListInfo.getDynamicFileInfoList(), dynamicListInfo.getDynamicFileType(), itemWidth, itemHeight);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            ArrayList<MyPhotoInfo> myPhotoInfos = new ArrayList<>();
            for (DynamicFileInfo dynamicFileInfo : dynamicListInfo.getDynamicFileInfoList()) {
                MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
                myPhotoInfo.setPhotoUrl(dynamicFileInfo.getDfUrl());
                // Uses the Intent's fileType, not the loaded post's type: 2 sends the video key,
                // cover and check status as type "2", anything else sends the image URL as type
                // "1".
                if (fileType == 2) {
                    myPhotoInfo.setPhotoUrl(dynamicFileInfo.getCcvideoKey());
                    myPhotoInfo.setVideoImageUrl(dynamicFileInfo.getDfCover());
                    myPhotoInfo.setCheckStatus(dynamicFileInfo.getVideoCheckStatus());
                    myPhotoInfo.setPhotoType("2");
                } else {
                    myPhotoInfo.setPhotoUrl(dynamicFileInfo.getDfUrl());
                    myPhotoInfo.setPhotoType("1");
                }
                myPhotoInfos.add(myPhotoInfo);
            }
            Intent intent = new Intent(DynamicDetailActivity.this, PhotoAndVideoActivity.class);
            intent.putExtra("photoInfos", myPhotoInfos);
            // All files go to the viewer, and the tapped position tells it where to start.
            intent.putExtra("position", position);
            intent.putExtra("source", 0);
            startActivity(intent);
        });
        // A child-view tap sends a list holding only the tapped file, so the viewer starts at its
        // first item.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            DynamicFileInfo dynamicFileInfo = adapter.getItem(position);
            ArrayList<MyPhotoInfo> myPhotoInfos = new ArrayList<>();
            MyPhotoInfo myPhotoInfo = new MyPhotoInfo();
            myPhotoInfo.setPhotoUrl(dynamicFileInfo.getDfUrl());
            if (fileType == 2) {
                myPhotoInfo.setPhotoUrl(dynamicFileInfo.getCcvideoKey());
                myPhotoInfo.setVideoImageUrl(dynamicFileInfo.getDfCover());
                myPhotoInfo.setCheckStatus(dynamicFileInfo.getVideoCheckStatus());
                myPhotoInfo.setPhotoType("2");
            } else {
                myPhotoInfo.setPhotoUrl(dynamicFileInfo.getDfUrl());
                myPhotoInfo.setPhotoType("1");
            }
            myPhotoInfos.add(myPhotoInfo);
            Intent intent = new Intent(DynamicDetailActivity.this, PhotoAndVideoActivity.class);
            intent.putExtra("photoInfos", myPhotoInfos);
            intent.putExtra("position", 0);
            intent.putExtra("source", 0);
            startActivity(intent);
        });
    }

    @Override
    public void onSnap(int position) {

    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brinevan.ccschool.R.layout.teacher_fragment_dynamic_detail);
    }

    @Override
    public void onViewClick(View view) {
        // Handles taps from both bottom sheets: the post-delete confirm, and delete or reply for
        // the comment in currentReply.
        switch (view.getId()) {
            case R.id.affirm_tv_delect://删除动态
                dismissDialog();
                dynamicDeleteLogic.delDynamicData(dynamicId);
                break;
            case R.id.tv_delect://删除
                dismissDialog();
                dynamicLogic.deleteDynamicComment(currentReply.getCminfoId());
                break;
            case R.id.tv_reply://回复
                // Reply mode is set before the keyboard opens, so onKeyboardShown shows "回复" plus
                // the comment author as the hint.
                replyMode = 1;
                KeyboardHelper.showKeyboard(DynamicDetailActivity.this, editInput);
                break;
        }
    }
}
