/*
 * Lets the teacher pick a template label, or create a new one, and attach it to the notice whose
 * id arrives in the "noticeInfoID" extra. Labels load through getPersonTemplateTypeV2, and
 * onMessage fills the adapter from the response. The add-label dialog sends
 * saveNoticeTemplateTypeV2, and a successful save reloads the list. The done button sends
 * saveNoticeTemplate with selectedLabelId and noticeInfoId and finishes with RESULT_OK on success.
 * The back button also finishes with RESULT_OK.
 */
package com.brinevan.ccschool.ui.teacher.menu.notification;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.template.TemplateTypeInfo;
import com.brinevan.ccschool.ui.teacher.menu.notification.adapter.TemplateLabelAdapter;
import com.brinevan.ccschool.ui.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TemplateLabelActivity extends MyBasicActivty {

    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    private SchoolApiRequest labelLogic;

    private TemplateLabelAdapter labelAdapter;

    private List<TemplateTypeInfo> labelList = new ArrayList<>();

    /**
     * Label id sent when done is pressed. Each list load sets it to the first row's id, and
     * tapping a checkbox changes it. While it is empty, done only shows a toast.
     */
    private String selectedLabelId;

    /**
     * Input of the most recently opened add-label dialog. It is assigned after the dialog is shown
     * and read when that dialog's OK button is pressed.
     */
    private EditText labelEdit;

    private String noticeInfoId;

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        noticeInfoId = getIntent().getStringExtra("noticeInfoID");
        initTitleBar(true, "选择模板标签", true);
        setRightText(R.string.wan_cheng);
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedLabelId)) {
                    showToast("请选择模板标签");
                    return;
                }
                showProgress();
                labelLogic.saveNoticeTemplate(selectedLabelId, noticeInfoId);
            }
        });
        setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        labelLogic = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Before the first response, the list holds a single entry with template type id "0".
        // Loads append the same kind of entry.
        TemplateTypeInfo typeInfo = new TemplateTypeInfo();
        typeInfo.setTemplateTypeID("0");
        labelList.add(typeInfo);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        labelAdapter = new TemplateLabelAdapter(labelList);
        recyclerView.setAdapter(labelAdapter);
        // A checkbox tap records the row's id, marks that position selected and redraws every row.
        // An add-label tap opens the input dialog.
        labelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkbox: {
                        selectedLabelId = labelAdapter.getItem(position).getTemplateTypeID();
                        labelAdapter.setSelectedPosition(position);
                        labelAdapter.notifyDataSetChanged();
                        break;
                    }
                    case R.id.add_lable_lay: {
                        showAddLabelDialog();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        showProgress();
        labelLogic.getPersonTemplateTypeV2();
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case R.id.getPersonTemplateTypeV2: {
                hideProgress();
                if (checkResponse(msg)) {
                    InfoResult<TemplateTypeInfo> result = (InfoResult<TemplateTypeInfo>) msg.obj;
                    labelList = result.getRawListData();
                    // Exactly 10 returned labels are shown as they are. Any other count gets an id
                    // "0" entry appended at the end; for example, 3 labels become 4 rows with the
                    // extra entry last.
                    if (labelList.size() == 10) {
                        labelAdapter.setNewData(labelList);
                    } else {
                        TemplateTypeInfo typeInfo = new TemplateTypeInfo();
                        typeInfo.setTemplateTypeID("0");
                        labelList.add(typeInfo);
                        labelAdapter.setNewData(labelList);
                    }
                    // The default selection is the first row. After a load that returns no labels,
                    // the only row is the appended "0" entry, so that id becomes selected.
                    if (labelList != null && labelList.size() > 0) {
                        selectedLabelId = labelList.get(0).getTemplateTypeID();
                    }
                }
                break;
            }
            // A successful new label triggers a list reload, which resets the selection to the
            // first row again.
            case R.id.saveNoticeTemplateTypeV2: {
                if (checkResponse(msg)) {
                    labelLogic.getPersonTemplateTypeV2();
                }
                break;
            }
            case R.id.saveNoticeTemplate: {
                if (checkResponse(msg)) {
                    showToast("添加模板成功！");
                    finishWithResult();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The dialog is dismissed before its text is checked. Empty input closes it with a toast and
     * sends nothing. Otherwise the progress cannot be dismissed by the user while the save request
     * runs.
     */
    public void showAddLabelDialog() {
        CustomDialog customDialog;
        customDialog =
            new CustomDialog(this).setLayoutId(R.layout.layout_dialog_add_lable).setWidthRatio(0.7f).setHeightRatio(0.4f).setViewClickListener(R.id.ok_btn, new CustomDialog.OnViewClickListener() {
                @Override
                public void onClick(Window window, Dialog dialog) {
                    dialog.dismiss();
                    String str = labelEdit.getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        showToast("请输入标签！");
                        return;
                    }
                    setProgressCancelable(false);
                    showProgress();
                    labelLogic.saveNoticeTemplateTypeV2(labelEdit.getText().toString());
                }
            }).create();
        customDialog.showDialog();
        labelEdit = customDialog.getView(R.id.dialog_txt);
    }

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        // The layout set here holds the recyclerView bound through @BindView.
        setContentView(R.layout.teacher_activity_template_label);
    }
}
