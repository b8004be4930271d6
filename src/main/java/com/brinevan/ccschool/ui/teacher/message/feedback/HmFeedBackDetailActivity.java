/*
 * Shows one head-master feedback letter with its reply thread and lets the teacher send a reply.
 * onInitView reads the mailbox id and title from the intent and asks SchoolApiRequest for the
 * detail. Responses come back through onMessage, keyed by message.what, and bindDetail fills the
 * header texts, a three-column photo grid and the reply list. A successful reply sets the replied
 * flag and fetches the detail again so the new reply appears. On leaving, finishWithResult reports
 * RESULT_OK only after such a reply, which the list screen uses to reload.
 */
package com.brinevan.ccschool.ui.teacher.message.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardHelper;
import com.android.baseline.framework.ui.activity.base.helper.KeyboardListener;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.WorkImageInfo;
import com.brinevan.ccschool.logic.model.parent.FeedbackReplyInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.logic.model.teacher.hm.HeadMasterDetailInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.PhotoGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HmFeedBackDetailActivity extends MyBasicActivty {

    @BindView(value = R.id.content_view)
    private View contentView;

    @BindView(value = R.id.recyclerview)
    private RecyclerView recyclerView;

    @BindView(value = R.id.feedback_context_txt)
    private TextView feedbackContentTxt;

    @BindView(value = R.id.class_name_txt)
    private TextView classNameTxt;

    @BindView(value = R.id.kc_name_txt)
    private TextView courseNameTxt;

    @BindView(value = R.id.tel_lay)
    private View telLay;

    @BindView(value = R.id.reply_edit)
    private EditText replyEdit;

    @BindView(value = R.id.cancle_btn)
    private TextView cancelBtn;

    @BindView(value = R.id.send_btn)
    private TextView sendBtn;

    @BindView(value = R.id.input_edit_lay)
    private View inputEditLay;

    @BindView(value = R.id.reply_lay)
    private LinearLayout replyLay;

    @BindView(value = R.id.reply_user_name_txt)
    private TextView replyUserNameTxt;

    @BindView(value = R.id.reply_time_txt)
    private TextView replyTimeTxt;

    @BindView(value = R.id.reply_btn_lay)
    private View replyBtnLay;

    @BindView(value = R.id.reply_btn_lay)
    private ImageView replyBtnImage;

    @BindView(value = R.id.center_line)
    private View centerLine;

    @BindView(value = R.id.teahcer_name_txt)
    private TextView teacherNameTxt;

    /**
     * Created in onInitView through createLogic; every request on this screen goes through it, and
     * its responses arrive in onMessage.
     */
    private SchoolApiRequest presenter;

    /**
     * Starts as the launching intent's "mailBoxId" extra and is overwritten with the detail's own
     * mailbox id when the reply button is tapped; the detail fetch and the reply request both use
     * it.
     */
    private String mailBoxId;

    private String titleName;

    /**
     * Becomes true after the first successful reply response and is never reset, so every later
     * exit returns RESULT_OK.
     */
    private boolean replied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
    }

    /**
     * Reads the extras, makes the presenter and starts the first detail load; later loads come
     * only from onMessage after a reply succeeds.
     */
    @Override
    protected void onInitView() {
        super.onInitView();

        titleName = getIntent().getStringExtra("titleName");
        setTitleBar(true, titleName, false);
        // The back arrow and the system back key both go through finishWithResult, so the reply
        // result reaches the caller either way.
        setLeftClickListener((listener) -> finishWithResult());

        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        mailBoxId = getIntent().getStringExtra("mailBoxId");
        dismissDialog();
        presenter.getHmFeedbackDetailData(mailBoxId);

        // The input bar follows the soft keyboard: it appears and takes focus when the keyboard
        // shows and is hidden when the keyboard goes away, so the reply button only has to open
        // the keyboard.
        KeyboardHelper.setKeyboardListener(this, contentView, new KeyboardListener() {

            @Override
            public void onKeyboardShown() {
                inputEditLay.setVisibility(View.VISIBLE);
                replyEdit.setFocusable(true);
                replyEdit.setFocusableInTouchMode(true);
                replyEdit.requestFocus();

            }

            @Override
            public void onKeyboardHidden() {
                inputEditLay.setVisibility(View.GONE);

            }
        });

        // Cancel hides the input bar, drops the draft and makes the field unfocusable; the
        // keyboard-shown listener makes it focusable again.
        cancelBtn.setOnClickListener((listener) -> {
            inputEditLay.setVisibility(View.GONE);
            replyEdit.setFocusable(false);
            replyEdit.setText("");
            replyEdit.setFocusableInTouchMode(false);
            replyEdit.setText("");
            KeyboardHelper.showKeyboard(this, replyEdit);
        });

        sendBtn.setOnClickListener((listener) -> {
            // Empty text is refused with a message before anything is hidden or sent; text made
            // only of spaces passes this check.
            if (TextUtils.isEmpty(replyEdit.getText().toString())) {
                showMessage("回复内容不能为空");
                return;
            }
            inputEditLay.setVisibility(View.GONE);
            replyEdit.setFocusable(false);
            replyEdit.setFocusableInTouchMode(false);
            KeyboardHelper.showKeyboard(this, replyEdit);
            dismissDialog();
            // The text is read for the request before the field is cleared on the next line;
            // swapping the two would send an empty reply.
            presenter.replyHmFeedback(mailBoxId, replyEdit.getText()
                    .toString());
            replyEdit.setText("");
        });

    }

    /**
     * Each branch acts only when handleResult accepts the message, so a failed response leaves the
     * screen as it was.
     */
    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case R.id.getHmFeedbackDetailData:
                if (handleResult(message)) {
                    HeadMasterDetailInfo detailInfo = (HeadMasterDetailInfo) ((InfoResult) message.obj)
                            .getData();
                    bindDetail(detailInfo);
                }
                break;
            case R.id.replyHmFeedback:
                if (handleResult(message)) {
                    // Records the success for finishWithResult, then reloads the detail so
                    // bindDetail redraws the reply list with the new entry.
                    replied = true;
                    replyEdit.setText("");
                    dismissDialog();
                    presenter.getHmFeedbackDetailData(mailBoxId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills every view from one detail object and can run again after a reply: the reply container
     * is emptied first and click listeners are replaced rather than added. Header texts put the
     * server values after fixed labels with String.format.
     */
    public void bindDetail(HeadMasterDetailInfo detailInfo) {
        replyTimeTxt.setText(detailInfo.getFeedbackDate());
        replyUserNameTxt.setText(String.format("来自：%s",detailInfo.getFbuserName()));
        classNameTxt.setText(String.format("班级：%s",detailInfo.getClassName()));
        courseNameTxt.setText(String.format("课程：%s",detailInfo.getCourseType()));
        teacherNameTxt.setText(String.format("教师：%s",detailInfo.getClassTeacher()));
        feedbackContentTxt.setText(detailInfo.getFeedbackContent());

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false));

        List<MyPhotoInfo> photoInfos = new ArrayList<MyPhotoInfo>();

        List<WorkImageInfo> imageInfos = detailInfo.getUfimageInfoList();
        BaseQuickAdapter adapter;

        // With no images no adapter is set here; otherwise each image URL becomes a MyPhotoInfo of
        // type "1" for PhotoGridAdapter.
        if (imageInfos != null && imageInfos.size() > 0) {
            for (WorkImageInfo info : imageInfos) {
                MyPhotoInfo photoInfo = new MyPhotoInfo();
                photoInfo.setPhotoType("1");
                photoInfo.setPhotoUrl(info.getUf_imageUrl());
                photoInfos.add(photoInfo);
            }
            adapter = new PhotoGridAdapter(R.layout.activity_work_detail_item,
                    photoInfos, this, 0);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(
                    (baseAdapter, view, position) -> {
                        Intent intent = null;
                        intent = new Intent(this, PhotoAndVideoActivity.class);
                        // The viewer gets the whole photo list plus the tapped index, so with
                        // three photos a tap on the second sends all three and position 1.
                        intent.putExtra("photoInfos", (Serializable) photoInfos);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    });
        }
        // These listeners capture this detailInfo, so after a reload they act on the newest data.
        telLay.setOnClickListener((listener) -> {
            AppUtils.callPhone(this, detailInfo.getFbuserTel());
        });

        replyBtnLay.setOnClickListener((listener) -> {
            // The reply target is taken from the loaded detail rather than the intent extra; the
            // keyboard listener then reveals the input bar.
            mailBoxId = detailInfo.getMailboxId();
            KeyboardHelper.showKeyboard(this, replyEdit);
        });


        List<FeedbackReplyInfo> replyInfos = detailInfo.getHmfbreplyInfoList();
        // Emptied on every bind so a reload after replying does not append the old replies a
        // second time.
        replyLay.removeAllViews();

        // No replies: hide the list, give the reply button its not-yet-replied look and a white
        // center line, and stop; the listeners above are already in place.
        if (replyInfos == null || replyInfos.size() <= 0) {
            replyLay.setVisibility(View.GONE);
            replyBtnImage.setBackgroundResource(R.drawable.shape_circle_yellow_right);
            replyBtnImage.setImageResource(R.drawable.reply_btn_nomal);
            centerLine.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }
        replyBtnImage.setBackgroundResource(R.drawable.shape_circle_gray_right);
        replyBtnImage.setImageResource(R.drawable.reply_btn_pressed);
        replyLay.setVisibility(View.VISIBLE);
        centerLine.setBackgroundColor(getResources().getColor(R.color.login_yellow));
        for (int i = 0; i < replyInfos.size(); i++) {
            FeedbackReplyInfo replyInfo = replyInfos.get(i);

            // Inflated with no parent, so the item root's own layout attributes are not applied;
            // addView below attaches it with the container's default params.
            View replyContentView = LayoutInflater.from(this).inflate(R.layout.teacher_activity_feedback_history_reply_item, null);
            TextView replyContentTxt = replyContentView.findViewById(R.id.reply_txt);
            TextView replyTimeTxt = replyContentView.findViewById(R.id.reply_time);
            View line = replyContentView.findViewById(R.id.reply_line);
            // The sender name and a full-width colon lead the text, and the span ends one past the
            // name: for the name "Li" it covers indices 0 to 3, i.e. "Li：" in black. An empty or
            // null name skips the span, and a null name shows as the text null.
            String replyStr = replyInfo.getFbreplyUserName() + "：" + replyInfo.getFbreplyContent();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(replyStr);
            if (!TextUtils.isEmpty(replyInfo.getFbreplyUserName()))
                stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, replyInfo.getFbreplyUserName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyContentTxt.setText(stringBuilder);
            replyTimeTxt.setText(replyInfo.getFbreplyDate());
            // The divider shows under every reply but the last: with three replies the first two
            // dividers show and the third is hidden, and a single reply gets none.
            if (replyInfos.size() <= 1) {
                line.setVisibility(View.GONE);
            } else {
                if (i == replyInfos.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            replyLay.addView(replyContentView);
        }
    }

    /**
     * Sets RESULT_OK only when a reply succeeded; otherwise the result stays the default
     * RESULT_CANCELED.
     */
    private void finishWithResult()
    {
        if (replied) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Routed through finishWithResult so the result is set before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
