/*
 * Collects one reply for the caller, either typed text or a recorded voice clip, and returns it as
 * a result. The from extra sets the mode: 0 shows the text box and emoji button, any other value
 * shows the record hint and button. AckInputPanel drives recording and calls recordSuccess, which
 * stores the clip and swaps the hint for a playable voice view; tapping that view throws the clip
 * away. The send button returns extra_type 0 with the text, or 3 with the file path and length,
 * and refuses to send an empty entry.
 */
package com.brinevan.ccschool.ui.teacher.chat.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.ui.view.menu.ItemClickListener;
import com.brinevan.ccschool.ui.view.player.PlayStatusHolder;
import com.brinevan.ccschool.ui.view.player.VoicePlayer;
import com.brinevan.ccschool.ui.view.player.VoiceView;
import com.brinevan.ccschool.ui.yx.tool.AckInputPanel;

import java.io.File;

public class InputAckMsgActivity extends MyBasicActivty implements AckInputPanel.RecordVoiceListener {

    /**
     * 0 means text mode; any other value means voice mode.
     */
    private int fromType;

    @BindView(R.id.edittxt)
    private EditText contentEdit;

    @BindView(R.id.emoji_button)
    private ImageView emojiButton;

    @BindView(R.id.hint_txt)
    private TextView hintTxt;

    @BindView(R.id.voice_btn)
    private TextView voiceBtn;

    @BindView(R.id.voice_view)
    private VoiceView voiceView;

    @BindView(R.id.root_view)
    private View rootView;

    @BindView(R.id.bottom_lay)
    private View bottomLay;

    private AckInputPanel inputPanel;

    private PlayStatusHolder voiceInfo;

    /**
     * Null until a recording succeeds and again after the clip is discarded; the send check treats
     * null and empty alike.
     */
    private String voicePath;

    /**
     * Length handed over by the panel with the recording, sent back as extra_length.
     */
    private long voiceLength;

    private void initView() {
        setTitleBar(true, fromType == 0 ? "发送文字" : "发送语音", true);
        setRightButtonTextStr("发送");
        setRightTextColor(R.color.login_yellow);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text mode sends only when TextUtils.isEmpty is false, so text made only of
                // spaces still counts as content.
                if (fromType == 0) {
                    if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                        showMessage("请输入要发送的内容！");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("extra_type", 0);
                        intent.putExtra("extra_content", contentEdit.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else {
                    if (TextUtils.isEmpty(voicePath)) {
                        showMessage("请录入语音！");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("extra_type", 3);
                        intent.putExtra("extra_content", voicePath);
                        intent.putExtra("extra_length", voiceLength);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        if (fromType == 0) {
            bottomLay.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            hintTxt.setVisibility(View.GONE);
            voiceBtn.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
        } else {
            bottomLay.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            hintTxt.setVisibility(View.VISIBLE);
            voiceBtn.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
        }

        // The panel gets the root view and, on the next lines, this activity as its record
        // listener; pause, destroy and back presses are forwarded to it.
        inputPanel = new AckInputPanel(InputAckMsgActivity.this, rootView);

        voiceInfo = new PlayStatusHolder();

        inputPanel.setRecordVoiceListener(this);

        voiceView.setOnViewClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // discard the recorded voice and show the record hint again
                VoicePlayer.getInstance().stop();
                voicePath = null;
                voiceLength = 0;

                voiceView.setVisibility(View.GONE);
                hintTxt.setVisibility(View.VISIBLE);
                bottomLay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // fromType must be read before initView, which picks the title and the visible widgets
        // from it.
        fromType = getIntent().getIntExtra("from", 0);

        initView();
    }

    @Override
    public void onBackPressed() {
        // collapse returning true means the panel used up the back press, so the activity stays
        // open.
        if (inputPanel.collapse(true)) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_input_ack_msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        inputPanel.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
    }

    @Override
    public void recordSuccess(File file, long length) {

        voicePath = file.getPath();
        voiceLength = length;

        voiceView.setVisibility(View.VISIBLE);
        hintTxt.setVisibility(View.GONE);
        bottomLay.setVisibility(View.GONE);

        voiceView.bind(VoiceView.MediaFrom.LOCAL, voicePath, voiceInfo, DateUtils.formatDuration(length), 1);
    }
}
