/*
 * Shows four fixed remark sections for one class, each a reason box and a hope box backed by one
 * entry of the loaded list: jp uses index 0, yp 1, tp 2 and jb 3. onRootViewCreated requests the
 * list, and onMessage stores the reply and calls fillRemarks. Tapping a section's image unlocks
 * its boxes and wires its cancel and ok buttons. Ok records the section number in onClickFill and
 * saves. A successful save triggers a reload, whose reply locks only that section again with the
 * server's text. The list must hold at least four entries.
 */
package com.brinevan.ccschool.ui.teacher.work.evaluation;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.logic.model.teacher.ReasonInfo;

import java.util.List;

public class ReasonFragment extends BasicFragment {

    /**
     * Views of the section backed by reasonList index 1. The layout holds its cancel and ok
     * buttons and is visible only in edit mode.
     */
    @BindView(R.id.yp_edit_img)
    private ImageView ypImage;
    @BindView(R.id.yp_sb_edit)
    private EditText ypReasonEdit;
    @BindView(R.id.yp_qd_edit)
    private EditText ypHopeEdit;
    @BindView(R.id.yp_edit_lay)
    private View ypLayout;
    @BindView(R.id.yp_cancle_btn)
    private Button ypCancelButton;
    @BindView(R.id.yp_ok_btn)
    private Button ypOkButton;

    /**
     * Views of the section backed by reasonList index 2.
     */
    @BindView(R.id.tp_edit_img)
    private ImageView tpImage;
    @BindView(R.id.tp_sb_edit)
    private EditText tpReasonEdit;
    @BindView(R.id.tp_qd_edit)
    private EditText tpHopeEdit;
    @BindView(R.id.tp_edit_lay)
    private View tpLayout;
    @BindView(R.id.tp_cancle_btn)
    private Button tpCancelButton;
    @BindView(R.id.tp_ok_btn)
    private Button tpOkButton;

    /**
     * Views of the section backed by reasonList index 3.
     */
    @BindView(R.id.jb_edit_img)
    private ImageView jbImage;
    @BindView(R.id.jb_sb_edit)
    private EditText jbReasonEdit;
    @BindView(R.id.jb_qd_edit)
    private EditText jbHopeEdit;
    @BindView(R.id.jb_edit_lay)
    private View jbLayout;
    @BindView(R.id.jb_cancle_btn)
    private Button jbCancelButton;
    @BindView(R.id.jb_ok_btn)
    private Button jbOkButton;

    /**
     * Views of the section backed by reasonList index 0.
     */
    @BindView(R.id.jp_edit_img)
    private ImageView jpImage;
    @BindView(R.id.jp_sb_edit)
    private EditText jpReasonEdit;
    @BindView(R.id.jp_qd_edit)
    private EditText jpHopeEdit;
    @BindView(R.id.jp_edit_lay)
    private View jpLayout;
    @BindView(R.id.jp_cancle_btn)
    private Button jpCancelButton;
    @BindView(R.id.jp_ok_btn)
    private Button jpOkButton;

    /**
     * Null until the first load reply arrives, and toggleEditMode ignores taps while it is null.
     * It is replaced by each later reply.
     */
    private List<ReasonInfo> reasonList;
    private SchoolApiRequest presenter;
    private String classId;
    /**
     * Selects what fillRemarks does on the next load reply: 0 fills and locks all four sections,
     * and 1 to 4 reset only the section whose ok button was pressed. Once an ok button sets it,
     * later load replies handle only that section.
     */
    private int onClickFill = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.teacher_fragment_reason, this);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        super.onRootViewCreated(rootView);

        // Replies to requests made through this object arrive in onMessage under the ids
        // R.id.getOnlistReasonData and R.id.saveOnlistReasonData.
        presenter = (SchoolApiRequest) registerLogic(new SchoolApiRequest(this));

        // The fragment must be created with an arguments bundle. The class id is sent with both
        // the load and the save requests.
        classId = getArguments().getString("classId");

        // Progress is shown before the request, and the boxes stay empty until the reply fills
        // them.
        showProgress();
        presenter.loadReasons(classId);

        // The cancel and ok listeners are set only when the image is tapped, and
        // setOnClickListener replaces any earlier one, so repeated taps do not stack handlers.
        jpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode(jpReasonEdit, jpHopeEdit, jpLayout, jpImage, true, 0);
                // Cancel throws away the edits by reloading the stored text for index 0 and
                // locking the boxes again.
                jpCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode(jpReasonEdit, jpHopeEdit, jpLayout, jpImage, false, 0);
                    }
                });
                jpOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the save, so that the reload which follows a successful save
                        // resets only this section.
                        onClickFill = 1;
                        saveReason(reasonList.get(0).getMedalName(), reasonList.get(0).getMedalValue(), jpReasonEdit.getText().toString(), jpHopeEdit.getText().toString());
                    }
                });
            }
        });

        ypImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode(ypReasonEdit, ypHopeEdit, ypLayout, ypImage, true, 1);
                ypCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode(ypReasonEdit, ypHopeEdit, ypLayout, ypImage, false, 1);
                    }
                });
                ypOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickFill = 2;
                        saveReason(reasonList.get(1).getMedalName(), reasonList.get(1).getMedalValue(), ypReasonEdit.getText().toString(), ypHopeEdit.getText().toString());
                    }
                });
            }
        });

        tpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode(tpReasonEdit, tpHopeEdit, tpLayout, tpImage, true, 2);
                tpCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode(tpReasonEdit, tpHopeEdit, tpLayout, tpImage, false, 2);
                    }
                });
                tpOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickFill = 3;
                        saveReason(reasonList.get(2).getMedalName(), reasonList.get(2).getMedalValue(), tpReasonEdit.getText().toString(), tpHopeEdit.getText().toString());
                    }
                });
            }
        });

        jbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode(jbReasonEdit, jbHopeEdit, jbLayout, jbImage, true, 3);
                jbCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode(jbReasonEdit, jbHopeEdit, jbLayout, jbImage, false, 3);
                    }
                });
                jbOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickFill = 4;
                        saveReason(reasonList.get(3).getMedalName(), reasonList.get(3).getMedalValue(), jbReasonEdit.getText().toString(), jbHopeEdit.getText().toString());
                    }
                });
            }
        });

    }

    /**
     * Switches one section between editing and reading, with position being that section's index
     * in reasonList. Entering unlocks both boxes, adds a border, shows the buttons and swaps the
     * icon. Leaving does the reverse and restores the stored text, so unsaved edits are lost.
     */
    public void  toggleEditMode(EditText reasonEdit,EditText hopeEdit,View bLayout,ImageView imageview,boolean isEdit,int position){
        // Before the first reply there is no stored text to restore, so the tap does nothing.
        if (reasonList == null) {
            return;
        }
        if(isEdit)
        {
            setEditable(true, reasonEdit);
            setEditable(true, hopeEdit);
            reasonEdit.setBackgroundResource(R.drawable.shape_corner_gray_line);
            hopeEdit.setBackgroundResource(R.drawable.shape_corner_gray_line);
            bLayout.setVisibility(View.VISIBLE);
            imageview.setImageResource(R.drawable.edit_select);
        }else{
            // Background resource 0 removes the border added when editing began.
            reasonEdit.setBackgroundResource(0);
            hopeEdit.setBackgroundResource(0);
            // The text is set while the boxes are still unlocked. TextView.setText runs the input
            // filters, and the locking filter would turn any new text into an empty string.
            reasonEdit.setText(reasonList.get(position).getReasonRemark());
            hopeEdit.setText(reasonList.get(position).getHopeRemark());
            setEditable(false, reasonEdit);
            setEditable(false, hopeEdit);
            bLayout.setVisibility(View.GONE);
            imageview.setImageResource(R.drawable.edit_nomal);
        }
    }

    /**
     * The section's medal name goes out as labelCode and its medal value as labelParam. Progress
     * is shown until the save reply, and a successful reply reloads the list.
     */
    public void saveReason(String labelCode, String labelParam, String reason, String hope) {
        showProgress();
        presenter.saveReason(labelCode, labelParam, reason, hope, classId);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // The save case has no break of its own and falls into default, which only breaks.
        switch (msg.what) {
            case R.id.getOnlistReasonData:
                if (handleMessageDefault(msg)) {
                    InfoResult result = (InfoResult) msg.obj;
                    // Replaces the whole list, so every later reset reads the server's current
                    // text.
                    reasonList = result.getRawListData();
                    fillRemarks(onClickFill);
                }
                break;
            // A successful save is followed by a reload. The reload reply then reaches fillRemarks
            // with the section number set by the ok button.
            case R.id.saveOnlistReasonData:
                if (handleMessageDefault(msg)) {
                    showProgress();
                    presenter.loadReasons(classId);
                }
            default:
                break;
        }
    }

    /**
     * code 0 fills all four sections and locks them, reading indexes 0 to 3. Codes 1 to 4 do for
     * one section what toggleEditMode does on leaving edit mode: code 1 resets jp from index 0,
     * and code 4 resets jb from index 3. Any other code changes nothing.
     */
    public void fillRemarks(int code) {

        // Here setText runs before setEditable(false) so the locking filter does not blank the
        // text. On the first fill the boxes have no filter yet.
        if (code == 0) {
            jpReasonEdit.setText(reasonList.get(0).getReasonRemark());
            jpHopeEdit.setText(reasonList.get(0).getHopeRemark());
            setEditable(false, jpReasonEdit);
            setEditable(false, jpHopeEdit);

            ypReasonEdit.setText(reasonList.get(1).getReasonRemark());
            ypHopeEdit.setText(reasonList.get(1).getHopeRemark());
            setEditable(false, ypReasonEdit);
            setEditable(false, ypHopeEdit);

            tpReasonEdit.setText(reasonList.get(2).getReasonRemark());
            tpHopeEdit.setText(reasonList.get(2).getHopeRemark());
            setEditable(false, tpReasonEdit);
            setEditable(false, tpHopeEdit);

            jbReasonEdit.setText(reasonList.get(3).getReasonRemark());
            jbHopeEdit.setText(reasonList.get(3).getHopeRemark());
            setEditable(false, jbReasonEdit);
            setEditable(false, jbHopeEdit);
        } else if (code == 1) {
            jpReasonEdit.setBackgroundResource(0);
            jpHopeEdit.setBackgroundResource(0);
            jpReasonEdit.setText(reasonList.get(0).getReasonRemark());
            jpHopeEdit.setText(reasonList.get(0).getHopeRemark());
            setEditable(false, jpReasonEdit);
            setEditable(false, jpHopeEdit);
            jpLayout.setVisibility(View.GONE);
            jpImage.setImageResource(R.drawable.edit_nomal);
        } else if (code == 2) {
            ypReasonEdit.setBackgroundResource(0);
            ypHopeEdit.setBackgroundResource(0);
            ypReasonEdit.setText(reasonList.get(1).getReasonRemark());
            ypHopeEdit.setText(reasonList.get(1).getHopeRemark());
            setEditable(false, ypReasonEdit);
            setEditable(false, ypHopeEdit);
            ypLayout.setVisibility(View.GONE);
            ypImage.setImageResource(R.drawable.edit_nomal);
        } else if (code == 3) {
            tpReasonEdit.setBackgroundResource(0);
            tpHopeEdit.setBackgroundResource(0);
            tpReasonEdit.setText(reasonList.get(2).getReasonRemark());
            tpHopeEdit.setText(reasonList.get(2).getHopeRemark());
            setEditable(false, tpReasonEdit);
            setEditable(false, tpHopeEdit);
            tpLayout.setVisibility(View.GONE);
            tpImage.setImageResource(R.drawable.edit_nomal);
        } else if (code == 4) {
            jbReasonEdit.setBackgroundResource(0);
            jbHopeEdit.setBackgroundResource(0);
            jbReasonEdit.setText(reasonList.get(3).getReasonRemark());
            jbHopeEdit.setText(reasonList.get(3).getHopeRemark());
            setEditable(false, jbReasonEdit);
            setEditable(false, jbHopeEdit);
            jbLayout.setVisibility(View.GONE);
            jbImage.setImageResource(R.drawable.edit_nomal);
        }
    }


    //设置文本框可编辑或者不可编辑
    private void setEditable(boolean yes, EditText editText) {
        // Locks or unlocks a box. Focusability controls whether it can take focus from a touch,
        // and the filter decides which text changes are kept.
        if (yes) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // Unlocked: a filter that returns null keeps every change as typed.
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return null;
                }
            }});
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            // Locked: every insertion is rejected, and every deletion is undone.
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // An empty source means text is being removed. Returning the removed range
                    // puts it back: deleting "b" from "abc" gets dest range 1 to 2, and "b" is
                    // written back.
                    if (source.length() < 1) {
                        return dest.subSequence(dstart, dend);
                    }
                    // Any non-empty insertion is replaced by nothing, so typing or pasting adds no
                    // characters.
                    return "";
                }
            }});
        }
    }
}
