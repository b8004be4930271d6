/*
 * Collects a feedback report and submits it, then opens a result screen. The report holds one of
 * three question types, a description, a contact number, device details and up to nine picked
 * images. Images come either from the "imagePath" intent extra or from the picker result. They are
 * held twice: as LocalMedia in selectedMedia and as MyPhotoInfo in photoInfos, kept index-aligned
 * so a removal at one position hits both. The type tabs set questionType, which decides which of
 * the three editors the send button checks and submits, and the reply reaches onMessage under
 * R.id.commitSuggestions.
 */
package com.brinevan.ccschool.ui.parent.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.activity.inject.annotation.OnClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.sobot.chat.SobotApi;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.DeviceInfo;
import com.brinevan.ccschool.util.PictureLauncher;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.api.comment.VideoUploadPresenter;
import com.brinevan.ccschool.logic.model.comment.FeedBackHistoryInfo;
import com.brinevan.ccschool.logic.model.parent.MyPhotoInfo;
import com.brinevan.ccschool.ui.comment.photo.PhotoAndVideoActivity;
import com.brinevan.ccschool.ui.parent.menu.headmaster.feedback.PhotoGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends MyBasicActivty {

    @BindView(R.id.tel_edit)
    private EditText telEdit;
    @BindView(R.id.left_lay)
    private View leftLay;
    @BindView(R.id.history_lay)
    private View historyLay;
    @BindView(R.id.toolbar_lay)
    private View toolbarLay;

    @BindView(R.id.gn_txt)
    private TextView functionTypeTxt;
    @BindView(R.id.gn_edit_lay)
    private View functionEditLay;
    @BindView(R.id.gn_edit)
    private EditText functionEdit;
    @BindView(R.id.gn_edit_num_txt)
    private TextView functionEditNumTxt;

    @BindView(R.id.cp_txt)
    private TextView secondTypeTxt;
    @BindView(R.id.cp_edit_lay)
    private View secondEditLay;
    @BindView(R.id.cp_edit)
    private EditText secondEdit;
    @BindView(R.id.cp_edit_num_txt)
    private TextView secondEditNumTxt;

    @BindView(R.id.other_txt)
    private TextView thirdTypeTxt;
    @BindView(R.id.other_edit_lay)
    private View thirdEditLay;
    @BindView(R.id.other_edit)
    private EditText thirdEdit;
    @BindView(R.id.other_edit_num_txt)
    private TextView thirdEditNumTxt;
    // 问题类型 1功能 ，2产品建议 ，3其他
    private int questionType = 1;

    @BindView(R.id.select_img_num)
    private TextView selectedImgNumTxt;
    @BindView(R.id.recyclerview)
    private RecyclerView photoRecyclerView;
    private PhotoGridAdapter photoAdapter;
    /**
     * Parallel to photoInfos: entry i here is the media behind entry i there, so the picker result
     * replaces both together and the delete handler removes the same index from both.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Rows shown by the grid adapter and sent with the submission; each carries a photo path with
     * photo type "1".
     */
    private List<MyPhotoInfo> photoInfos = new ArrayList<>();
    @BindView(R.id.osversion_txt)
    private TextView osVersionTxt;
    @BindView(R.id.kf_lay)
    private View customerServiceLay;

    private VideoUploadPresenter logic;

    /**
     * Shows the live character count of editText in txtView, recomputed from the whole text after
     * every edit, so typing "hello" shows 5 and clearing the field shows 0; only afterTextChanged
     * does any work.
     */
    private void bindCharCounter(final EditText editText, final TextView txtView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                txtView.setText(String.valueOf(temp.length()));
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        AppUtils.setLinearHeightWithStatusBar(toolbarLay, this);

        logic = createLogic(new VideoUploadPresenter(this));
        // The cast is unchecked, and a missing extra yields null, which the else branch below
        // replaces.
        selectedMedia = (List<LocalMedia>) getIntent().getSerializableExtra("imagePath");
        // Each passed-in media becomes a grid row with its path; an absent or empty extra becomes
        // an empty list so later size() and remove() calls never see null.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (LocalMedia media : selectedMedia) {
                MyPhotoInfo info = new MyPhotoInfo();
                info.setPhotoUrl(media.getPath());
                info.setPhotoType("1");
                photoInfos.add(info);
            }
        } else {
            selectedMedia = new ArrayList<>();
        }

        historyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FeedBackActivity.this, MyFeedBackHistoryActivity.class));
            }
        });

        // Opens the customer service chat through startCustomerChat, which passes SobotApi the
        // information AppUtils builds for this activity.
        customerServiceLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCustomerChat();
            }
        });

        leftLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each description editor gets its own counter, so every count follows its own text while
        // tabs switch.
        bindCharCounter(functionEdit, functionEditNumTxt);
        bindCharCounter(secondEdit, secondEditNumTxt);
        bindCharCounter(thirdEdit, thirdEditNumTxt);
        initAdapter();

        // Shows brand, model and OS version separated by single spaces.
        osVersionTxt.setText(String.format("%s %s %s", DeviceInfo.getBrand(), DeviceInfo.getModel(), DeviceInfo.getOsVersion()));

    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        // Only the suggestions reply is handled; handleResult decides whether the reply counts as
        // success, and nothing happens otherwise.
        if (message.what == R.id.commitSuggestions) {
            if (handleResult(message)) {
                InfoResult result = (InfoResult) message.obj;
                // The reply data is the saved feedback record, passed on as "backHistoryInfo";
                // finishing afterwards means back navigation from the result screen skips the
                // submitted form.
                FeedBackHistoryInfo backHistoryInfo = (FeedBackHistoryInfo) result.getData();
                Intent intent = new Intent(FeedBackActivity.this, FeedBackSuccessActivity.class);
                intent.putExtra("backHistoryInfo", backHistoryInfo);
                startActivity(intent);
                finish();
            }
        }
    }

    public void startCustomerChat(){
        SobotApi.startSobotChat(this, AppUtils.buildSobotInformation(this));
    }
    /**
     * Builds a new three-column adapter over photoInfos and wires its listeners; it runs again
     * after every change to the list rather than notifying the existing adapter.
     */
    public void initAdapter() {
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        photoRecyclerView.setLayoutManager(manager);
        photoRecyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(R.layout.activity_work_detail_item, photoInfos, this, 1);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A row whose photo URL is "top" opens the multi-image picker with a limit of 9
                // and the current selection; any other row opens the viewer with the adapter's
                // whole data list and the tapped position.
                if (photoInfos.get(position).getPhotoUrl().equals("top")) {
                    PictureLauncher.pickMultipleImages(FeedBackActivity.this, 9, true, true, selectedMedia);
                } else {
                    Intent intent = new Intent(FeedBackActivity.this, PhotoAndVideoActivity.class);
                    intent.putExtra("photoInfos", (Serializable) photoAdapter.getData());
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Removing the same index from both lists keeps them aligned; the grid is then
                // rebuilt and the count label updated, so deleting position 1 of 3 images leaves 2
                // and shows "2".
                selectedMedia.remove(position);
                photoInfos.remove(position);
                initAdapter();
                selectedImgNumTxt.setText(String.valueOf(selectedMedia.size()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the picture picker
        if (requestCode == 188) {
            // A null result only shows a message and leaves the current selection as it was.
            if (data != null) {
                // The picker result replaces the whole selection rather than appending, so both
                // lists are rebuilt from it, and these rows are also marked local.
                photoInfos.clear();
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    MyPhotoInfo info = new MyPhotoInfo();
                    info.setPhotoUrl(media.getPath());
                    info.setPhotoType("1");
                    info.setLocal(true);
                    photoInfos.add(info);
                }
                selectedImgNumTxt.setText(String.valueOf(selectedMedia.size()));
                initAdapter();
            } else {
                showMessage("没有数据");
            }

        }
    }

    @OnClick({R.id.gn_txt, R.id.cp_txt, R.id.other_txt, R.id.send_btn})
    public void onClick(View v) {
        // check_y marks the chosen type tab and check_n the others; setCompoundDrawables draws
        // using the drawable's own bounds, so bounds are set to the minimum size first.
        final Drawable nav_up = getResources().getDrawable(R.drawable.check_y);

        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

        final Drawable nav_up_y = getResources().getDrawable(R.drawable.check_n);

        nav_up_y.setBounds(0, 0, nav_up_y.getMinimumWidth(), nav_up_y.getMinimumHeight());
        // Each type tab shows only its own editor, highlights itself and focuses that editor; text
        // already typed in the hidden editors stays there but is not sent.
        switch (v.getId()) {
            case R.id.gn_txt:
                questionType = 1;
                functionEditLay.setVisibility(View.VISIBLE);
                secondEditLay.setVisibility(View.GONE);
                thirdEditLay.setVisibility(View.GONE);
                functionTypeTxt.setTextColor(getResources().getColor(R.color.black));
                functionTypeTxt.setCompoundDrawables(nav_up, null, null, null);
                secondTypeTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                secondTypeTxt.setCompoundDrawables(nav_up_y, null, null, null);
                thirdTypeTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                thirdTypeTxt.setCompoundDrawables(nav_up_y, null, null, null);
                functionEdit.setFocusable(true);
                functionEdit.setFocusableInTouchMode(true);
                functionEdit.requestFocus();
                break;
            case R.id.cp_txt:
                questionType = 2;
                functionEditLay.setVisibility(View.GONE);
                secondEditLay.setVisibility(View.VISIBLE);
                thirdEditLay.setVisibility(View.GONE);
                functionTypeTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                functionTypeTxt.setCompoundDrawables(nav_up_y, null, null, null);
                secondTypeTxt.setTextColor(getResources().getColor(R.color.black));
                secondTypeTxt.setCompoundDrawables(nav_up, null, null, null);
                thirdTypeTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                thirdTypeTxt.setCompoundDrawables(nav_up_y, null, null, null);
                secondEdit.setFocusable(true);
                secondEdit.setFocusableInTouchMode(true);
                secondEdit.requestFocus();
                break;
            case R.id.other_txt:
                questionType = 3;
                functionEditLay.setVisibility(View.GONE);
                secondEditLay.setVisibility(View.GONE);
                thirdEditLay.setVisibility(View.VISIBLE);
                functionTypeTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                functionTypeTxt.setCompoundDrawables(nav_up_y, null, null, null);
                secondTypeTxt.setTextColor(getResources().getColor(R.color.hint_txt));
                secondTypeTxt.setCompoundDrawables(nav_up_y, null, null, null);
                thirdTypeTxt.setTextColor(getResources().getColor(R.color.black));
                thirdTypeTxt.setCompoundDrawables(nav_up, null, null, null);
                thirdEdit.setFocusable(true);
                thirdEdit.setFocusableInTouchMode(true);
                thirdEdit.requestFocus();
                break;
            case R.id.send_btn:
                // Only the editor matching questionType is checked and submitted, with the type
                // passed as the string "1", "2" or "3".
                if (questionType == 1) {
                    // Descriptions shorter than 10 characters are rejected: 9 characters shows the
                    // message and nothing is sent, while 10 passes.
                    if (TextUtils.isEmpty(functionEdit.getText().toString()) || functionEdit.getText().toString().length() < 10) {
                        showMessage("问题和意见不能少于10个字");
                        return;
                    }
                    dismissDialog();
                    // Sends the type, the description, the contact field as typed (possibly empty)
                    // and the current photo rows; the reply comes back through onMessage.
                    logic.commitSuggestions("1", functionEdit.getText().toString()
                            , telEdit.getText().toString(), photoInfos);
                } else if (questionType == 2) {
                    if (TextUtils.isEmpty(secondEdit.getText().toString()) || secondEdit.getText().toString().length() < 10) {
                        showMessage("问题和意见不能少于10个字");
                        return;
                    }
                    dismissDialog();
                    logic.commitSuggestions("2", secondEdit.getText().toString()
                            , telEdit.getText().toString(), photoInfos);
                } else if (questionType == 3) {
                    if (TextUtils.isEmpty(thirdEdit.getText().toString()) || thirdEdit.getText().toString().length() < 10) {
                        showMessage("问题和意见不能少于10个字");
                        return;
                    }
                    dismissDialog();
                    logic.commitSuggestions("3", thirdEdit.getText().toString()
                            , telEdit.getText().toString(), photoInfos);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_my);
    }

    @Override
    protected boolean useImmersionBar() {
        // Returns false for the base class's immersion-bar option; the toolbar's status-bar height
        // is handled in onInitView through AppUtils.
        return false;
    }
}
