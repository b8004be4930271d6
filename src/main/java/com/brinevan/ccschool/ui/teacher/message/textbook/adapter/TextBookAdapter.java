/*
 * Binds textbook-update messages to three row layouts chosen by each item's type value. Type 0
 * shows the time, class, teaching progress and message text; type 1 adds the submit, exam and
 * meeting details with the first approver and an integration status; type 2 adds the new textbook,
 * set count, dates, fee, two assist-material lists and the full approver chain. Every type
 * registers integrated_txt and apply_txt as child clicks for the hosting list screen. Type-2 rows
 * build their lists by inflating child views into LinearLayouts, and the field containerLayout
 * carries the current target from convert into addTagViews, so it must be set and cleared before
 * each call.
 */
package com.brinevan.ccschool.ui.teacher.message.textbook.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.keyvalue.CacheDirUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.logic.model.teacher.textbook.ApproverInfo;
import com.brinevan.ccschool.logic.model.teacher.textbook.TextBookInfo;

import java.util.List;

public class TextBookAdapter extends BaseMultiItemQuickAdapter<TextBookInfo, BaseViewHolder> {
    /**
     * Holds the container that addTagViews appends into; convert reassigns it before each use, so
     * it only ever points at the most recently bound section.
     */
    private LinearLayout containerLayout;

    /**
     * The values 0, 1 and 2 must match the item type each TextBookInfo reports; each value maps to
     * its own row layout.
     */
    public TextBookAdapter(List<TextBookInfo> data) {
        super(data);
        addItemType(0, R.layout.activity_textbook_list_item1);
        addItemType(1, R.layout.activity_textbook_list_item2);
        addItemType(2, R.layout.activity_textbook_list_item3);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextBookInfo item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.time_txt, item.getCreateTime()).setText(R.id.class_name_txt, "班级：" + item.getClassName())
                        .setText(R.id.teachering_progress_txt, "当前教学进度：" + item.getCurtProgress())
                        .setText(R.id.detail_txt, item.getMsgrContent())
                        .addOnClickListener(R.id.integrated_txt).addOnClickListener(R.id.apply_txt);
                // In this adapter library setGone(id, true) makes the view visible and false sets
                // it to GONE, so the apply area appears only when hasApply is 0.
                if (item.getHasApply() == 0) {
                    helper.setGone(R.id.apply_lay, true);
                } else {
                    helper.setGone(R.id.apply_lay, false);
                }
                break;
            case 1:
                helper.setText(R.id.time_txt, item.getCreateTime()).setText(R.id.class_name_txt, "班级：" + item.getClassName())
                        .setText(R.id.teachering_progress_txt, "当前教学进度：" + item.getCurtProgress())
                        .setText(R.id.submit_time_txt, "提交时间：" + item.getApplyTime())
                        .setText(R.id.exam_time_txt, item.getExamTime())
                        .setText(R.id.meeting_time_txt, item.getMeetingTime())
                        .setText(R.id.meeting_place_txt, item.getMeetingPlace())
                        .addOnClickListener(R.id.integrated_txt).addOnClickListener(R.id.apply_txt);

                // Only the first approver's name is shown for this type; with no approvers the
                // field is blanked so a recycled row does not keep an older name.
                if (item.getAprover() != null && item.getAprover().size() > 0) {
                    helper.setText(R.id.apname_txt, item.getAprover().get(0).getApname());
                } else {
                    helper.setText(R.id.apname_txt, "");
                }

                // approvalResult 0 and 1 hide both the rejection details and the apply area; 2
                // shows the reason and lets hasApply decide the apply area, as in type 0.
                if (item.getApprovalResult() == 0) {
                    helper.setText(R.id.sp_title_txt, "整合申请已提交").setGone(R.id.sp_no_detail_lay, false).setGone(R.id.apply_lay, false).setBackgroundRes(R.id.sp_img, R.drawable.sp_in);
                } else if (item.getApprovalResult() == 1) {
                    helper.setText(R.id.sp_title_txt, "整合申请已通过").setGone(R.id.sp_no_detail_lay, false).setGone(R.id.apply_lay, false).setBackgroundRes(R.id.sp_img, R.drawable.sp_yes);
                } else if (item.getApprovalResult() == 2) {
                    helper.setText(R.id.sp_title_txt, "整合申请未通过").setGone(R.id.sp_no_detail_lay, true).setText(R.id.sp_no_detail_txt, item.getReason()).setBackgroundRes(R.id.sp_img, R.drawable.sp_no);
                    if (item.getHasApply() == 0) {
                        helper.setGone(R.id.apply_lay, true);

                    } else {
                        helper.setGone(R.id.apply_lay, false);
                    }
                }
                break;
            case 2:
                // An empty or null upgrade time or tuition fee shows a fixed fallback label;
                // otherwise a fee of 300 is shown as "300元/月", and a needSets of 5 as "5套".
                helper.setText(R.id.time_txt, item.getCreateTime()).setText(R.id.class_name_txt, "班级：" + item.getClassName())
                        .setText(R.id.teachering_progress_txt, "当前教学进度：" + item.getCurtProgress())
                        .setText(R.id.submit_time_txt, "提交时间：" + item.getApplyTime())
                        .setText(R.id.new_textbook_txt, item.getNewTextbook())
                        .setText(R.id.num_txt, item.getNeedSets() + "套")
                        .setText(R.id.begin_time_txt, item.getBeginTime())
                        .setText(R.id.upgrade_time_txt, TextUtils.isEmpty(item.getUpgradeTime()) ? "不举行" : item.getUpgradeTime())
                        .setText(R.id.tuition_txt, TextUtils.isEmpty(item.getTuitionFee()) ? "不变更" : (item.getTuitionFee() + "元/月"))
                        .setText(R.id.chargeTime_txt, item.getChargeTime())
                        .addOnClickListener(R.id.integrated_txt).addOnClickListener(R.id.apply_txt);

                List<String> tbAssist = item.getTbAssist();
                // Both assist lists follow one pattern: show the section only when the list is
                // non-empty, point containerLayout at its container, clear it, then append one
                // view per name.
                if (tbAssist != null && tbAssist.size() > 0) {
                    helper.setGone(R.id.jf_lay, true);
                    containerLayout = helper.getView(R.id.tbAssist_lay);
                    // Clearing must come before addTagViews, otherwise a recycled row would keep
                    // the previous item's tags next to the new ones.
                    containerLayout.removeAllViews();
                    addTagViews(tbAssist);
                } else {
                    helper.setGone(R.id.jf_lay, false);
                }

                List<String> othertbAssist = item.getOthertbAssist();
                if (othertbAssist != null && othertbAssist.size() > 0) {
                    helper.setGone(R.id.other_lay, true);
                    containerLayout = helper.getView(R.id.other_tbassist_lay);
                    containerLayout.removeAllViews();
                    addTagViews(othertbAssist);
                } else {
                    helper.setGone(R.id.other_lay, false);
                }


                List<ApproverInfo> spList = item.getAprover();
                // The approver container is cleared even when the list is empty or null, so a
                // reused row never shows approvers from an earlier item.
                containerLayout = helper.getView(R.id.sp_lay);
                containerLayout.removeAllViews();
                if (spList != null && spList.size() > 0) {
                    for (int i = 0; i < spList.size(); i++) {
                        ApproverInfo info = spList.get(i);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each approver row gets full width and a 10 dp bottom gap, converted to
                        // pixels for the current screen.
                        params.bottomMargin = CacheDirUtils.dpToPx(mContext, 10);
                        // Inflated with no parent, so the layout params passed to addView are the
                        // ones that set its width and margin.
                        View view = inflater.inflate(R.layout.activity_textbook_list_sp_item3, null);
                        TextView apname_txt = view.findViewById(R.id.approver_name_txt);
                        TextView status_txt = view.findViewById(R.id.status_txt);
                        TextView sp_time_txt = view.findViewById(R.id.sp_time_txt);
                        apname_txt.setText(info.getApname());
                        sp_time_txt.setText(info.getAptime());

                        if (item.getAprover() != null && item.getAprover().size() > 0) {
                            apname_txt.setText(info.getApname());
                        } else {
                            apname_txt.setText("");
                        }

                        // apresult values 0, 1 and 2 set the status label and colour; any other
                        // value keeps the default status text of the inflated layout.
                        if (info.getApresult() == 0) {
                            status_txt.setText("审批中");
                            status_txt.setTextColor(mContext.getResources().getColor(R.color.dynamic_blue_text_color));
                        } else if (info.getApresult() == 1) {
                            status_txt.setText("已通过");
                            status_txt.setTextColor(mContext.getResources().getColor(R.color.dynamic_green_text_color));
                        } else if (info.getApresult() == 2) {
                            status_txt.setText("未通过");
                            status_txt.setTextColor(mContext.getResources().getColor(R.color.red));
                            // 未通过的审批人之后不再显示后续审批人
                            containerLayout.addView(view, params);
                            // This break leaves the for loop, not the switch, so the overall
                            // status block below still runs for a rejected chain.
                            break;
                        }
                        containerLayout.addView(view, params);
                    }
                }

                // Same status handling as type 1, but with textbook-update titles; for value 2 the
                // apply area is set first and then set again from hasApply, so hasApply decides.
                if (item.getApprovalResult() == 0) {
                    helper.setText(R.id.sp_title_txt, "教材更新申请已提交").setGone(R.id.sp_no_detail_lay, false).setGone(R.id.apply_lay, false).setBackgroundRes(R.id.sp_img, R.drawable.sp_in);
                } else if (item.getApprovalResult() == 1) {
                    helper.setText(R.id.sp_title_txt, "教材更新已通过").setGone(R.id.sp_no_detail_lay, false).setGone(R.id.apply_lay, false).setBackgroundRes(R.id.sp_img, R.drawable.sp_yes);
                } else if (item.getApprovalResult() == 2) {
                    helper.setText(R.id.sp_title_txt, "教材更新未通过").setGone(R.id.sp_no_detail_lay, true).setText(R.id.sp_no_detail_txt, item.getReason()).setGone(R.id.apply_lay, true).setBackgroundRes(R.id.sp_img, R.drawable.sp_no);
                    if (item.getHasApply() == 0) {
                        helper.setGone(R.id.apply_lay, true);
                    } else {
                        helper.setGone(R.id.apply_lay, false);
                    }
                }
                break;
        }
    }

    /**
     * Appends one view per name into whatever containerLayout points to at the time of the call,
     * so callers must set and clear it first; a null or empty list adds nothing. Each tag hides
     * its check area and gets full width with a 15 dp bottom gap.
     */
    private void addTagViews(List<String> tbAssist) {
        if (tbAssist != null && tbAssist.size() > 0) {
            for (String name : tbAssist) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.activity_textbook_list_textview_item3, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = CacheDirUtils.dpToPx(mContext, 15);
                view.findViewById(R.id.check_lay).setVisibility(View.GONE);
                TextView textbook_name_txt = view.findViewById(R.id.textbook_name_txt);
                textbook_name_txt.setText(name);
                containerLayout.addView(view, params);
            }
        }

    }
}
