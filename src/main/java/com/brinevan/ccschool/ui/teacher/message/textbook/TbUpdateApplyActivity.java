/*
 * Screen where a teacher fills in and submits a textbook update application for a class.
 * onInitView reads msgId and classId from the intent and requests the form data, and onMessage
 * passes the loaded TbUpdateInfo to bindData, which selects the first textbook and attaches the
 * pickers and menus. Unchecking rows edits the selected textbook's assist and other-charge lists
 * in place, and the removed items wait in two side lists until another textbook is chosen. On
 * submit the form is validated, the selected textbook is turned into JSON with Gson and sent with
 * the other fields; a successful reply sets RESULT_OK and closes the screen.
 */
package com.brinevan.ccschool.ui.teacher.message.textbook;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.android.baseline.framework.ui.view.CustomDialog;
import com.android.baseline.keyvalue.CacheDirUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.api.SchoolApiRequest;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.teacher.textbook.TbAssistInfo;
import com.brinevan.ccschool.logic.model.teacher.textbook.TbDetailInfo;
import com.brinevan.ccschool.logic.model.teacher.textbook.TbUpdateInfo;
import com.brinevan.ccschool.ui.parent.view.dateutil.OnDateSelectListener;
import com.brinevan.ccschool.ui.view.dialog.BottomMenuFragment;
import com.brinevan.ccschool.ui.view.dialog.MenuItem;
import com.brinevan.ccschool.ui.view.menu.MenuItemClickListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:申请教材更新<br/>
 * </p>
 */
public class TbUpdateApplyActivity extends MyBasicActivty {

    @BindView(R.id.class_name_txt)
    private TextView classNameTxt;

    @BindView(R.id.textbook_txt)
    private TextView textbookTxt;

    @BindView(R.id.textbook_price_txt)
    private TextView textbookPriceTxt;

    @BindView(R.id.text_book_lay)
    private View textBookLay;

    @BindView(R.id.tbAssist_lay)
    private LinearLayout tbAssistLay;

    @BindView(R.id.other_tbassist_lay)
    private LinearLayout otherTbAssistLay;

    /**
     * Shows the running total: either a formatted price, or "-" when the computed total is not
     * above zero. The assist-row handlers parse this text back as the current total.
     */
    @BindView(R.id.total_price_txt)
    private TextView totalPriceTxt;

    /**
     * Class headcount, filled from the loaded data and sent as classNum on submit.
     */
    @BindView(R.id.edit_num)
    private EditText editNum;

    @BindView(R.id.begin_time_lay)
    private View beginTimeLay;

    @BindView(R.id.begin_time_txt)
    private TextView beginTimeTxt;

    @BindView(R.id.sj_lay)
    private View sjLay;

    /**
     * Holds "是" or "否" chosen through showYesNoMenu(0). When it reads "是", the ceremony date and
     * times become required and are sent together as sjDate.
     */
    @BindView(R.id.sj_txt)
    private TextView sjTxt;

    @BindView(R.id.xfbg_lay)
    private View xfbgLay;

    /**
     * Holds the tuition-change choice from showYesNoMenu(1). "是" makes priceEdit required and
     * sends it along with xfbgBeginTimeTxt.
     */
    @BindView(R.id.xfbg_txt)
    private TextView xfbgTxt;

    @BindView(R.id.sj_time_lay)
    private View sjTimeLay;

    @BindView(R.id.xfbg_time_lay)
    private View xfbgTimeLay;

    @BindView(R.id.exam_begin_time_txt)
    private TextView examBeginTimeTxt;

    @BindView(R.id.exam_end_time_txt)
    private TextView examEndTimeTxt;

    @BindView(R.id.exam_date_lay)
    private View examDateLay;

    @BindView(R.id.exam_date_txt)
    private TextView examDateTxt;

    /**
     * Hidden until an exam date is picked; the date listener on examDateLay makes it visible.
     */
    @BindView(R.id.exam_time_lay)
    private View examTimeLay;

    @BindView(R.id.price_edit)
    private EditText priceEdit;

    @BindView(R.id.xfbg_begin_time_lay)
    private View xfbgBeginTimeLay;

    /**
     * Takes the textbook start date by default when that date is picked first, because
     * beginTimeLay's listener fills this field only while it is empty.
     */
    @BindView(R.id.xfbg_begin_time_txt)
    private TextView xfbgBeginTimeTxt;

    @BindView(R.id.submit_sp_txt)
    private TextView submitSpTxt;

    @BindView(R.id.jf_lay)
    private View jfLay;

    @BindView(R.id.other_lay)
    private View otherLay;

    @BindView(R.id.line_view)
    private View lineView;

    @BindView(R.id.aprover_desc_txt)
    private TextView aproverDescTxt;

    @BindView(R.id.teachering_progress_txt)
    private TextView teacheringProgressTxt;

    /**
     * Loaded form data; it is null until the getTbUpdateApplyData reply arrives in onMessage.
     */
    private TbUpdateInfo updateInfo;

    /**
     * Choices for showTextbookMenu, replaced in bindData by the list from updateInfo.
     */
    private List<TbDetailInfo> textbookItems = new ArrayList<TbDetailInfo>();

    /**
     * After refreshTextbookView these point at the selected textbook's own lists, so they shrink
     * and grow as rows are toggled.
     */
    private List<TbAssistInfo> tbAssistItems = new ArrayList<TbAssistInfo>();

    private List<TbAssistInfo> otherTbAssistItems = new ArrayList<TbAssistInfo>();

    /**
     * Assist items (type 0) the user unchecked. They are removed from selectedTextbook, which
     * keeps them out of the submitted JSON, and restoreUncheckedItems puts them back before the
     * textbook changes.
     */
    private List<TbAssistInfo> uncheckedTbAssistItems = new ArrayList<TbAssistInfo>();

    /**
     * Other-charge items (type 1) the user unchecked, handled the same way as
     * uncheckedTbAssistItems.
     */
    private List<TbAssistInfo> uncheckedOtherTbAssistItems = new ArrayList<TbAssistInfo>();

    private SchoolApiRequest presenter;

    /**
     * Shared by both bottom menus and cleared each time either menu is built.
     */
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Empty placeholder until bindData picks the first loaded textbook. The row handlers change
     * its lists, and this is the object serialised on submit.
     */
    private TbDetailInfo selectedTextbook = new TbDetailInfo();

    private String msgId;

    private String classId;

    /**
     * Set by the pickers, menus and assist-row taps. While it is true, back and the title-bar left
     * button show showExitDialog instead of closing.
     */
    private boolean modified = false;

    /**
     * Kept in a field so the custom finish and cancel buttons built in customLayout can call
     * returnData and dismiss on it.
     */
    private OptionsPickerView pickerView;

    private List<String> yesNoOptions = new ArrayList<String>();

    /**
     * Filled in onInitView with "01" to "23"; minuteOptions holds "00" to "59". Together they feed
     * the two wheels of showTimePicker.
     */
    private List<String> hourOptions = new ArrayList<>();

    private List<String> minuteOptions = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Goes through the same unsaved-edit check as the title-bar back button.
        if (modified) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Description:填充附属教材布局<br/>
     * 类型 其他收费(1) 教辅(0)
     */
    private void fillAssistLayout(final int type, LinearLayout linearLayout, List<TbAssistInfo> assistItems) {
        // Old rows are cleared so that a later call after a textbook switch does not stack new
        // rows on top of them. Every row starts checked because every listed item is counted in
        // the total from computeTotalPrice.
        linearLayout.removeAllViews();
        if (assistItems != null && assistItems.size() > 0) {
            for (final TbAssistInfo assistInfo : assistItems) {
                View inflateView = LayoutInflater.from(TbUpdateApplyActivity.this).inflate(R.layout.activity_textbook_list_textview_item3, null);
                View contentLay = inflateView.findViewById(R.id.content_lay);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Adds 15dp of spacing below each row, converted to pixels for the layout params.
                params.bottomMargin = CacheDirUtils.dip2px(TbUpdateApplyActivity.this, 15f);
                View checkLay = inflateView.findViewById(R.id.check_lay);
                TextView priceTxt = inflateView.findViewById(R.id.price_txt);
                TextView textbookNameTxt = inflateView.findViewById(R.id.textbook_name_txt);
                final CheckBox checkBox = inflateView.findViewById(R.id.checkbox);
                checkLay.setVisibility(View.VISIBLE);
                textbookNameTxt.setText(assistInfo.getTbassistname());
                // A missing price is shown as "-" and is counted as zero in every total.
                priceTxt.setText(TextUtils.isEmpty(assistInfo.getTbassistprice()) ? "-" : assistInfo.getTbassistprice());
                checkBox.setChecked(true);
                // Tapping a row flips its checkbox and moves the shown total by this item's price
                // rather than summing all prices again.
                contentLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modified = true;
                        double totalPrice = 0;
                        // "-" comes from computeTotalPrice when no positive total exists, so it
                        // counts as 0 here.
                        if (totalPriceTxt.getText().toString().equals("-")) {
                            totalPrice = 0;
                        } else {
                            totalPrice = Double.parseDouble(totalPriceTxt.getText().toString());
                        }
                        // Unchecking moves the item from the selected textbook's list into the
                        // matching unchecked list. Type 0 uses the assist lists; any other type
                        // uses the other-charge lists.
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            if (type == 0) {
                                selectedTextbook.getTbassistItems().remove(assistInfo);
                                uncheckedTbAssistItems.add(assistInfo);
                            } else {
                                selectedTextbook.getOthertbassistItems().remove(assistInfo);
                                uncheckedOtherTbAssistItems.add(assistInfo);
                            }
                            // When the item has no price, the total is only rewritten as the
                            // double's default text: "45.50" becomes "45.5", and "-" becomes
                            // "0.0".
                            if (TextUtils.isEmpty(assistInfo.getTbassistprice())) {
                                totalPriceTxt.setText(String.format("%s", totalPrice));
                            } else {
                                // Example: total "45.50" and item price "5.5" give 40.0, which
                                // formatPrice shows as "40.00".
                                totalPriceTxt.setText(String.format("%s", formatPrice(totalPrice - Double.parseDouble(assistInfo.getTbassistprice()))));
                            }
                        } else {
                            // Checking again reverses the move. The item is appended to the
                            // selected textbook's list, leaves the unchecked list, and its price
                            // is added back to the total.
                            checkBox.setChecked(true);
                            if (type == 0) {
                                selectedTextbook.getTbassistItems().add(assistInfo);
                                uncheckedTbAssistItems.remove(assistInfo);
                            } else {
                                selectedTextbook.getOthertbassistItems().add(assistInfo);
                                uncheckedOtherTbAssistItems.remove(assistInfo);
                            }
                            if (TextUtils.isEmpty(assistInfo.getTbassistprice())) {
                                totalPriceTxt.setText(String.format("%s", totalPrice));
                            } else {
                                totalPriceTxt.setText(String.format("%s", formatPrice(totalPrice + Double.parseDouble(assistInfo.getTbassistprice()))));
                            }
                        }
                    }
                });
                linearLayout.addView(inflateView, params);
            }
        }
    }

    /**
     * Adds the textbook price to every assist and other-charge price, counting empty prices as
     * zero. Example: textbook "30", assists "10" and "5.5" and no other charges give 45.5,
     * returned as "45.50"; a sum of zero or less returns "-".
     */
    private String computeTotalPrice() {
        double textbookPrice = 0;
        textbookPrice = TextUtils.isEmpty(selectedTextbook.getTbprice()) ? 0 : Double.parseDouble(selectedTextbook.getTbprice());
        double assistPrice = 0;
        // Reads tbAssistItems, which refreshTextbookView points at the selected textbook's list,
        // so rows unchecked earlier are left out of the sum.
        if (tbAssistItems != null && tbAssistItems.size() > 0) {
            for (TbAssistInfo assistInfo : tbAssistItems) {
                assistPrice += TextUtils.isEmpty(assistInfo.getTbassistprice()) ? 0 : Double.parseDouble(assistInfo.getTbassistprice());
            }
        }
        double otherTbAssistPrice = 0;
        if (otherTbAssistItems != null && otherTbAssistItems.size() > 0) {
            for (TbAssistInfo assistInfo : otherTbAssistItems) {
                otherTbAssistPrice += TextUtils.isEmpty(assistInfo.getTbassistprice()) ? 0 : Double.parseDouble(assistInfo.getTbassistprice());
            }
        }
        double totalPrice = textbookPrice + assistPrice + otherTbAssistPrice;
        if (totalPrice > 0) {
            return formatPrice(totalPrice);
        } else {
            return "-";
        }
    }

    /**
     * Type 0 edits the exam start time and type 1 the end time. The other time is read back from
     * its TextView so the pair can be compared.
     */
    private void showTimePicker(final int type) {
        pickerView = new OptionsPickerBuilder(TbUpdateApplyActivity.this,
                new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        modified = true;
                        switch (type) {
                            case 0:
                                // 开始时间
                                String selectBeginTime = hourOptions.get(options1) + ":" + minuteOptions.get(options2);
                                String endTime = examEndTimeTxt.getText().toString();
                                // With no end time yet, the chosen start time is stored without a
                                // comparison.
                                if (TextUtils.isEmpty(endTime)) {
                                    // 赋值
                                    examBeginTimeTxt.setText(selectBeginTime);
                                } else {
                                    // A result of 1 is treated as start after end and 2 as equal;
                                    // both are rejected with a message. Only 3 stores the value,
                                    // and any other result leaves the field unchanged.
                                    if (DateUtils.compareTimes(selectBeginTime, endTime) == 1) {
                                        showMessage("开始时间不能大于结束时间！");
                                    } else if (DateUtils.compareTimes(selectBeginTime, endTime) == 2) {
                                        showMessage("开始时间不能等于结束时间！");
                                    } else if (DateUtils.compareTimes(selectBeginTime, endTime) == 3) {
                                        // 赋值
                                        examBeginTimeTxt.setText(selectBeginTime);
                                    }
                                }
                                break;
                            case 1:
                                String beginTime = examBeginTimeTxt.getText().toString();
                                String selectEndTime = hourOptions.get(options1) + ":" + minuteOptions.get(options2);
                                // Mirrors case 0 with the arguments in the same order, start
                                // first, so result 3 again means a valid pair.
                                if (TextUtils.isEmpty(beginTime)) {
                                    // 赋值
                                    examEndTimeTxt.setText(selectEndTime);
                                } else {
                                    if (DateUtils.compareTimes(beginTime, selectEndTime) == 1) {
                                        showMessage("结束时间不能小于开始时间！");
                                    } else if (DateUtils.compareTimes(beginTime, selectEndTime) == 2) {
                                        showMessage("结束时间不能等于开始时间！");
                                    } else if (DateUtils.compareTimes(beginTime, selectEndTime) == 3) {
                                        // 赋值
                                        examEndTimeTxt.setText(selectEndTime);
                                    }
                                }
                                break;
                        }
                    }
                }).
                setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView finishBtn = (TextView) v
                                .findViewById(R.id.tv_finish);
                        TextView cancelBtn = (TextView) v
                                .findViewById(R.id.cancle_btn);
                        TextView titleTxt = v.findViewById(R.id.title_txt);
                        // Types 0 and 2 get the start title and every other type gets the end
                        // title; this screen only passes 0 and 1.
                        switch (type) {
                            case 0:
                            case 2:
                                titleTxt.setText("开始时间");
                                break;
                            default:
                                titleTxt.setText("结束时间");
                                break;
                        }
                        // 完成按钮
                        finishBtn.setText("确定");
                        finishBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData calls onOptionsSelect with the current wheel
                                // positions before the picker closes.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        // 取消按钮
                        cancelBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18).setLineSpacingMultiplier(2.0F).setDividerColor(getResources().getColor(R.color.transparent)).
                setDividerType(WheelView.DividerType.WRAP).isCenterLabel(false).
                setCyclic(true, true, false).build();
        // Sets up two wheels only, hours then minutes, with a null third level. The setCyclic call
        // above lets both wheels wrap around.
        pickerView.setNPicker(hourOptions, minuteOptions, null);
        pickerView.show();
    }

    private void bindData() {
        // Fills the form from updateInfo and attaches the click handlers. It dereferences
        // updateInfo, so it can run only after the load reply has arrived.
        classNameTxt.setText(String.format("班级：%s", updateInfo.getClassName()));
        teacheringProgressTxt.setText(String.format("当前教学进度：%s", updateInfo.getCurtProgress()));
        aproverDescTxt.setText(updateInfo.getAproverDesc());
        textbookItems = updateInfo.getTextbookItems();
        // When the list is null or empty, selectedTextbook stays the placeholder and no textbook
        // or assist rows are built.
        if (textbookItems != null && textbookItems.size() > 0) {
            //默认选择第一项
            selectedTextbook = textbookItems.get(0);
            refreshTextbookView();
        }
        //选择教材
        textBookLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextbookMenu();
            }
        });
        editNum.setText(updateInfo.getClassStuCnt());
        //开始使用时间
        beginTimeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showBottomDateWithFlag(TbUpdateApplyActivity.this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String time) {
                        modified = true;
                        beginTimeTxt.setText(time);
                        // Copies the start date into the tuition-change start only while that
                        // field is empty, so a date the user already chose there is kept.
                        if (TextUtils.isEmpty(xfbgBeginTimeTxt.getText().toString())) {
                            xfbgBeginTimeTxt.setText(time);
                        }
                    }
                }, true);
            }
        });
        //是否需要升级仪式
        sjLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYesNoMenu(0);
            }
        });
        //是否需要学费变更
        xfbgLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showYesNoMenu(1);
            }
        });
        //开始时间
        examBeginTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(0);
            }
        });
        //结束时间
        examEndTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(1);
            }
        });
        //考试日期
        examDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showBottomDateWithFlag(TbUpdateApplyActivity.this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String time) {
                        modified = true;
                        examDateTxt.setText(time);
                        // The time row appears only once a date exists, so the start and end times
                        // are picked after the date.
                        examTimeLay.setVisibility(View.VISIBLE);
                    }
                }, true);
            }
        });
        //学费变更开始时间
        xfbgBeginTimeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showBottomDateWithFlag(TbUpdateApplyActivity.this, new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String time) {
                        modified = true;
                        xfbgBeginTimeTxt.setText(time);
                    }
                }, true);
            }
        });
    }

    private void refreshTextbookView() {
        // Redraws everything tied to selectedTextbook. Each section is hidden when its list is
        // null or empty, the divider is hidden only when both are, and the total is recomputed
        // from the current lists.
        textbookTxt.setText(selectedTextbook.getTbname());
        textbookPriceTxt.setText(TextUtils.isEmpty(selectedTextbook.getTbprice()) ? "-" : selectedTextbook.getTbprice());
        // These assignments share the textbook's lists instead of copying them, so later row
        // toggles are seen through both references.
        tbAssistItems = selectedTextbook.getTbassistItems();
        otherTbAssistItems = selectedTextbook.getOthertbassistItems();
        if (tbAssistItems != null && tbAssistItems.size() > 0) {
            jfLay.setVisibility(View.VISIBLE);
            fillAssistLayout(0, tbAssistLay, tbAssistItems);
        } else {
            jfLay.setVisibility(View.GONE);
        }
        if (otherTbAssistItems != null && otherTbAssistItems.size() > 0) {
            otherLay.setVisibility(View.VISIBLE);
            fillAssistLayout(1, otherTbAssistLay, otherTbAssistItems);
        } else {
            otherLay.setVisibility(View.GONE);
        }
        if ((tbAssistItems == null || tbAssistItems.size() == 0) && (otherTbAssistItems == null || otherTbAssistItems.size() == 0)) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        totalPriceTxt.setText(computeTotalPrice());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_update_apply);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleBar(true, "申请教材更新", false);
        // Both values come from the launching intent. msgId keys the load request and is sent back
        // with the submission.
        msgId = getIntent().getStringExtra("msgId");
        classId = getIntent().getStringExtra("classId");
        presenter = (SchoolApiRequest) createLogic(new SchoolApiRequest(this));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (modified) {
                    showExitDialog();
                } else {
                    TbUpdateApplyActivity.this.finish();
                }
            }
        });
        dismissDialog();
        // The request is asynchronous; the reply returns through onMessage as
        // R.id.getTbUpdateApplyData and triggers bindData.
        presenter.getTbUpdateApplyData(msgId);
        // Hours run from 1 to 23 and are zero-padded to two digits; minutes below run from 0 to
        // 59.
        for (int i = 1; i <= 23; i++) {
            if (i < 10) {
                hourOptions.add("0" + i);
            } else {
                hourOptions.add(String.valueOf(i));
            }
        }
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minuteOptions.add("0" + i);
            } else {
                minuteOptions.add(String.valueOf(i));
            }
        }
        yesNoOptions.add("是");
        yesNoOptions.add("否");
        //提交审批
        submitSpTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first missing field. The start-use date is
                // always required; the other fields are required only for a "是" answer.
                if (TextUtils.isEmpty(beginTimeTxt.getText().toString())) {
                    showMessage("请选择开始使用时间！");
                    return;
                }
                if (!TextUtils.isEmpty(sjTxt.getText().toString()) && sjTxt.getText().toString().equals("是")) {
                    if (TextUtils.isEmpty(examDateTxt.getText().toString()) || TextUtils.isEmpty(examBeginTimeTxt.getText().toString())
                            || TextUtils.isEmpty(examEndTimeTxt.getText().toString())) {
                        showMessage("请选择升级仪式的日期和时间！");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(xfbgTxt.getText().toString()) && xfbgTxt.getText().toString().equals("是")) {
                    if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                        showMessage("请输入学费变更金额！");
                        return;
                    }
                }
                dismissDialog();
                Gson gson = new Gson();
                // The selected textbook is serialised with its current lists, so unchecked assist
                // and other-charge items are not part of the JSON.
                String textbook = gson.toJson(selectedTextbook);
                String classNum = editNum.getText().toString();
                String beginTime = beginTimeTxt.getText().toString();
                String sjDate = "";
                String xfbgBeginDate = "";
                String xfbgPrice = "";
                // sjDate is the exam date text, a space, then for example "09:30-11:00". It stays
                // empty when no ceremony is chosen.
                if (!TextUtils.isEmpty(sjTxt.getText().toString()) && sjTxt.getText().toString().equals("是")) {
                    sjDate = String.format("%s %s-%s", examDateTxt.getText().toString(), examBeginTimeTxt.getText().toString(),
                            examEndTimeTxt.getText().toString());
                }
                // The tuition amount and its start date are sent only when the change is "是";
                // otherwise both stay empty strings.
                if (!TextUtils.isEmpty(xfbgTxt.getText().toString()) && xfbgTxt.getText().toString().equals("是")) {
                    xfbgPrice = priceEdit.getText().toString();
                    xfbgBeginDate = xfbgBeginTimeTxt.getText().toString();
                }
                // Uses the curtProgress from the loaded updateInfo; the reply returns through
                // onMessage as R.id.submitTbUpdateApplyData.
                presenter.submitTbUpdateApplyData(classId, updateInfo.getCurtProgress(), textbook, classNum, beginTime, sjDate, xfbgPrice, xfbgBeginDate, msgId);
            }
        });
    }

    public void showExitDialog() {
        // Confirms leaving with unsaved edits. ok_btn, labelled "是", dismisses the dialog and
        // closes the screen; ok_btn_cancle, labelled "否", only dismisses the dialog.
        CustomDialog customDialog = new CustomDialog(this)
                .setContentLayout(R.layout.layout_dialog_two_btn)
                .setWidthRatio(0.7f)
                .setDimAmount(0.4f)
                .setOnViewClickListener(R.id.ok_btn_cancle,
                        new CustomDialog.OnButtonClickListener() {

                            @Override
                            public void onClick(
                                    Window window, Dialog mDialog) {
                                mDialog.dismiss();
                            }
                        })
                .setOnViewClickListener(R.id.ok_btn,
                        new CustomDialog.OnButtonClickListener() {

                            @Override
                            public void onClick(
                                    Window window, Dialog mDialog) {
                                mDialog.dismiss();
                                finish();
                            }
                        }).build();
        customDialog.show();
        TextView dialogTxt = customDialog.findView(R.id.dialog_txt);
        Button okBtn = customDialog.findView(R.id.ok_btn);
        Button cancelBtn = customDialog.findView(R.id.ok_btn_cancle);
        okBtn.setText("是");
        // 取消
        cancelBtn.setText("否");
        // 设置提示部分
        dialogTxt.setText("编辑内容未保存，是否离开？");
    }

    @Override
    public void onMessage(android.os.Message msg) {
        super.onMessage(msg);
        // Both cases act only when handleResult(msg) returns true. A successful load binds the
        // form, and a successful submit reports RESULT_OK to the caller and closes.
        switch (msg.what) {
            case R.id.getTbUpdateApplyData:
                if (handleResult(msg)) {
                    updateInfo = (TbUpdateInfo) ((InfoResult) msg.obj).getData();
                    bindData();
                }
                break;
            case R.id.submitTbUpdateApplyData:
                if (handleResult(msg)) {
                    showMessage("申请教材更新成功！");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    public void showTextbookMenu() {
        // Builds one menu entry per loaded textbook, each carrying its TbDetailInfo.
        BottomMenuFragment menuDialogFragment = new BottomMenuFragment();
        menuItems.clear();
        for (final TbDetailInfo tbDetailInfo : textbookItems) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(tbDetailInfo.getTbname());
            menuItem.setTextbookDetail(tbDetailInfo);
            menuItem.setListener(new MenuItemClickListener(menuDialogFragment,
                    menuItem) {

                @Override
                public void onMenuItemClick(View clickedView, MenuItem clickedItem) {
                    // This has to run before selectedTextbook is reassigned; otherwise the parked
                    // items would be added to the newly chosen textbook instead of the one they
                    // came from.
                    restoreUncheckedItems();
                    selectedTextbook = clickedItem.getTextbookDetail();
                    refreshTextbookView();
                }
            });
            menuItems.add(menuItem);
        }
        menuDialogFragment.setMenuItems(menuItems);
        menuDialogFragment.show(this.getFragmentManager(), "HomeWorkListActivity");
    }

    public void showYesNoMenu(final int type) {
        // Type 0 sets the ceremony answer and shows its time section on "是". Any other type sets
        // the tuition-change answer and its section.
        BottomMenuFragment menuDialogFragment = new BottomMenuFragment();
        menuItems.clear();
        for (final String option : yesNoOptions) {
            MenuItem menuItem = new MenuItem();
            menuItem.setSelected(false);
            menuItem.setSubtitle(option);
            menuItem.setListener(new MenuItemClickListener(menuDialogFragment,
                    menuItem) {

                @Override
                public void onMenuItemClick(View clickedView, MenuItem clickedItem) {
                    modified = true;
                    if (type == 0) {
                        sjTxt.setText(clickedItem.getSubtitle());
                        if (clickedItem.getSubtitle().equals("是")) {
                            sjTimeLay.setVisibility(View.VISIBLE);
                        } else {
                            sjTimeLay.setVisibility(View.GONE);
                        }
                    } else {
                        xfbgTxt.setText(clickedItem.getSubtitle());
                        if (clickedItem.getSubtitle().equals("是")) {
                            xfbgTimeLay.setVisibility(View.VISIBLE);
                        } else {
                            xfbgTimeLay.setVisibility(View.GONE);
                        }
                    }
                }
            });
            menuItems.add(menuItem);
        }
        menuDialogFragment.setMenuItems(menuItems);
        menuDialogFragment.show(this.getFragmentManager(), "HomeWorkListActivity");
    }

    private void restoreUncheckedItems() {
        // Appends each parked item to the end of the current textbook's list and then clears the
        // parked list. The restored order can therefore differ from the loaded order.
        if (!uncheckedTbAssistItems.isEmpty()) {
            selectedTextbook.getTbassistItems().addAll(uncheckedTbAssistItems);
            uncheckedTbAssistItems.clear();
        }
        if (!uncheckedOtherTbAssistItems.isEmpty()) {
            selectedTextbook.getOthertbassistItems().addAll(uncheckedOtherTbAssistItems);
            uncheckedOtherTbAssistItems.clear();
        }
    }

    public String formatPrice(double price) {
        // "#.00" keeps two decimals, rounding with DecimalFormat's default half-even mode, but
        // drops the leading zero below 1. So 0.5 formats as ".50" and gets "0" prefixed to become
        // "0.50", 12.5 gives "12.50", and exactly zero returns "0.00".
        BigDecimal bigDecimal = new BigDecimal(price);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
            return "0.00";
        } else if (bigDecimal.compareTo(BigDecimal.ZERO) > 0 && bigDecimal.compareTo(new BigDecimal(1)) < 0) {
            return "0" + decimalFormat.format(price);
        } else {
            return decimalFormat.format(price);
        }
    }
}
