/*
 * Shows the current child's fee balances and sends the parent to the various payment, coupon,
 * history and invoice screens. onInitView fills the header from the selected student, builds the
 * invoice popup, wires every click listener and immediately requests the charge type. The reply
 * comes back in onMessage, which stores it as PayTypeInfo, and refreshPayInfo then renders
 * balances and a tip line. The weekend and holiday buttons do nothing until that reply has
 * arrived. Whenever a screen started for a result returns RESULT_OK, the page calls getChargeType
 * again so the figures are reloaded.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.inject.BindView;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.network.api.ParentRequester;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.util.DateUtils;
import com.brinevan.ccschool.logic.api.comment.MyBasicActivty;
import com.brinevan.ccschool.logic.model.comment.StudentInfo;
import com.brinevan.ccschool.logic.model.parent.pay.PayTypeInfo;
import com.brinevan.ccschool.ui.parent.SelectStudentActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.book.PayBookActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.holiday.PayFeesholidayOnlineActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.invoice.InvoiceHistoryActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.invoice.SelectInvoiceOrderActivity;
import com.brinevan.ccschool.ui.parent.menu.pay.week.PayFeesWeekOnlineActivity;
import com.brinevan.ccschool.ui.parent.message.coupons.CouponsActivity;
import com.brinevan.ccschool.ui.parent.message.hd.CCActivity;
import com.brinevan.ccschool.ui.parent.my.pay.TuitionChangeDetailActivity;
import com.brinevan.ccschool.ui.util.droid.MyDroid;
import com.brinevan.ccschool.ui.view.dialog.ChatAddPopup;
import com.brinevan.ccschool.ui.yx.tool.ChatLogin;

/**
 * 支付选择页面
 */
public class PayFeesSelectionActivity extends MyBasicActivty {

    /**
     * Created in onInitView; every reload of the balances goes through its getChargeType, whose
     * reply arrives in onMessage tagged R.id.getChargeType.
     */
    private ParentRequester presenter;

    @BindView(R.id.title_bar_lay)
    private View titleBarLay;
    @BindView(R.id.title_txt)
    private TextView titleTxt;
    @BindView(R.id.left_lay)
    private View leftLay;
    @BindView(R.id.line_view)
    private View lineView;
    @BindView(R.id.left_arrow_img)
    private ImageView leftArrowImg;
    @BindView(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @BindView(R.id.head_img)
    private ImageView headImg;
    @BindView(R.id.stu_name_txt)
    private TextView stuNameTxt;
    @BindView(R.id.pay_history_txt)
    private TextView payHistoryTxt;
    @BindView(R.id.ll_week_payfees)
    private TextView llWeekPayfees;
    @BindView(R.id.ll_holiday_payfees)
    private TextView llHolidayPayfees;
    /**
     * Stays null until the first accepted getChargeType reply, so both payment buttons and
     * refreshPayInfo check it before use.
     */
    private PayTypeInfo payTypeInfo;
    @BindView(R.id.pay_qf_btn)
    private TextView payQfBtn;
    @BindView(R.id.dk_score_txt)
    private TextView dkScoreTxt;
    @BindView(R.id.activi_payfees)
    private TextView activiPayfees;
    @BindView(R.id.book_payfees)
    private TextView bookPayfees;
    @BindView(R.id.switch_lay)
    private TextView switchLay;
    @BindView(R.id.zm_stu_balance)
    private TextView zmStuBalance;
    @BindView(R.id.jq_stu_balance)
    private TextView jqStuBalance;
    @BindView(R.id.tip_txt)
    private TextView tipTxt;
    @BindView(R.id.num_txt)
    private TextView numTxt;
    @BindView(R.id.yhq_lay)
    private View yhqLay;
    @BindView(R.id.kf_detail_txt)
    private TextView kfDetailTxt;
    @BindView(R.id.total_balance_txt)
    private TextView totalBalanceTxt;
    @BindView(R.id.ss_stu_balance)
    private TextView ssStuBalance;

    /**
     * Built once by showInvoiceMenu and shown on demand from rightTxt, so showInvoiceMenu must run
     * before that click can happen.
     */
    private ChatAddPopup dialog;
    @BindView(R.id.right_txt)
    private TextView rightTxt;

    /**
     * Every item click first closes the popup; position 0 opens the invoice history, position 1
     * opens order selection for a new invoice, and any other position only closes it.
     */
    private void showInvoiceMenu() {
        dialog = new ChatAddPopup(this, 2);
        dialog.setOnAddItemClickListener(position -> {
            dialog.dismiss();
            if (position == 0) {
                startActivity(new Intent(this, InvoiceHistoryActivity.class));
            } else if (position == 1) {
                startActivity(new Intent(this, SelectInvoiceOrderActivity.class));
            }
        });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Sizes the title bar relative to the status bar here, because useImmersionBar returns
        // false for this screen.
        AppUtils.setRelativeHeightWithStatusBar(titleBarLay, this);
        presenter = createLogic(new ParentRequester(this));
        showInvoiceMenu();
        // The switch-student button appears only when the logged-in account has more than one
        // entry in its sub-student list.
        if (MyDroid.getInstance().getUserInfo().getSubStudentList().size() > 1) {
            switchLay.setVisibility(View.VISIBLE);
        } else {
            switchLay.setVisibility(View.GONE);
        }
        StudentInfo studentInfo = AppUtils.getParentStudent();
        AppUtils.loadHeadImage(this, studentInfo.getStudentHeadicon(), headImg);
        stuNameTxt.setText(studentInfo.getStudentName());

        dismissDialog();
        // The request runs asynchronously; the balances stay blank until onMessage receives the
        // reply and calls refreshPayInfo.
        presenter.getChargeType();

        llWeekPayfees.setOnClickListener(v -> {
            if (payTypeInfo == null) {
                return;
            }
            // Charge type 0 or 2 allows weekend payment and 1 or 2 allows holiday payment, so type
            // 2 unlocks both; any other value shows the ineligible dialog.
            if (payTypeInfo.getChargeType() == 0 || payTypeInfo.getChargeType() == 2) {
                // Request code 10027 is shared with the holiday screen, and an OK result from
                // either reloads the balances.
                startActivityForResult(new Intent(this, PayFeesWeekOnlineActivity.class), 10027);
            } else {
                AppUtils.showOneButtonDialog(this, "您当前不符合该缴费类型");
            }
        });
        llHolidayPayfees.setOnClickListener(v -> {
            if (payTypeInfo == null) {
                return;
            }
            if (payTypeInfo.getChargeType() == 1 || payTypeInfo.getChargeType() == 2) {
                startActivityForResult(new Intent(this, PayFeesholidayOnlineActivity.class), 10027);
            } else {
                AppUtils.showOneButtonDialog(this, "您当前不符合该缴费类型");
            }
        });
        activiPayfees.setOnClickListener(v -> {
            startActivity(new Intent(this, CCActivity.class));
        });
        bookPayfees.setOnClickListener(v -> {
            startActivity(new Intent(this, PayBookActivity.class));
        });
        leftLay.setOnClickListener(v -> {
            finish();
        });
        payHistoryTxt.setOnClickListener(v -> {
            startActivity(new Intent(this, PayFeesHistoryActivity.class));
        });
        switchLay.setOnClickListener(v -> {
            // Request code 10021: on an OK result the header is redrawn for the newly chosen
            // student, the chat login is redone and the balances are reloaded.
            startActivityForResult(new Intent(this, SelectStudentActivity.class), 10021);
        });
        yhqLay.setOnClickListener(v -> {
            // Request code 10001: an OK result from the coupon screen reloads the balances,
            // including the voucher count.
            startActivityForResult(new Intent(this, CouponsActivity.class), 10001);
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // These fields live in the anonymous listener and persist between callbacks; alpha
            // remembers the last value that was painted.
            int scrollThreshold = 200;
            int alpha = 0;
            float scrollRatio = 0;

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollViewX, int scrollViewY, int oldScrollViewX, int oldScrollViewY) {
                // The divider is hidden only when the view is scrolled exactly to the top.
                if (scrollViewY == 0) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
                // fade the title bar in over the first scrollThreshold pixels
                if (scrollViewY <= scrollThreshold) {
                    // For example, scrollY 50 gives a ratio of 0.25 and alpha (int) 63.75 = 63; at
                    // scrollY 200 alpha reaches 255.
                    scrollRatio = scrollViewY / (float) scrollThreshold;
                    alpha = (int) (255 * scrollRatio);
                    titleBarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    lineView.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                } else {
                    // One callback can jump past the threshold, for example from 150 to 260, which
                    // would leave alpha at 191; this branch forces full opacity once, and later
                    // callbacks skip the repaint because alpha is already 255.
                    if (alpha < 255) {
                        alpha = 255;
                        titleBarLay.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        lineView.setBackgroundColor(Color.argb(alpha, 235, 235, 235));
                    }
                }
            }
        });
        kfDetailTxt.setOnClickListener(v -> {
            startActivity(new Intent(this, TuitionChangeDetailActivity.class));
        });
        rightTxt.setOnClickListener(v -> {
            // The popup is anchored to rightTxt.
            dialog.show(rightTxt);
        });
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == R.id.getChargeType) {
            if (handleResult(msg)) {
                InfoResult result = (InfoResult) msg.obj;
                payTypeInfo = (PayTypeInfo) result.getData();
                refreshPayInfo();
            }
        }
    }

    /**
     * Does nothing while payTypeInfo is null. The arrears button is hidden first and shown again
     * only for a negative balance, so after the arrears are paid and the data is reloaded it
     * disappears.
     */
    public void refreshPayInfo() {
        if (payTypeInfo != null) {
            totalBalanceTxt.setText(String.valueOf(payTypeInfo.getStudentBalance()));
            zmStuBalance.setText(payTypeInfo.getWeekBalance());
            jqStuBalance.setText(payTypeInfo.getHolidayBlance());
            ssStuBalance.setText(payTypeInfo.getDoubleBalance());
            dkScoreTxt.setText(payTypeInfo.getGiveBalance());
            payQfBtn.setVisibility(View.GONE);
            numTxt.setText(payTypeInfo.getVoucherCount());
            // A negative total balance counts as unpaid fees: the warning and the pay button are
            // shown, and the negative balance itself is passed as "money" to the arrears screen
            // under request code 10025.
            if (payTypeInfo.getStudentBalance() < 0) {
                tipTxt.setVisibility(View.VISIBLE);
                payQfBtn.setVisibility(View.VISIBLE);
                tipTxt.setText("您的孩子当前有学费未缴清");
                payQfBtn.setOnClickListener(v -> {
                    Intent intent = new Intent(this, PayArrearageActivity.class);
                    intent.putExtra("money", payTypeInfo.getStudentBalance());
                    startActivityForResult(intent, 10025);
                });
            } else {
                // When the balance is not negative, a weekday value of 2 shows the deduction-day
                // notice. Otherwise the next pay date is shown if it is present, and the tip is
                // hidden if it is empty.
                if (DateUtils.getCurrentWeekDay() == 2) {
                    tipTxt.setVisibility(View.VISIBLE);
                    tipTxt.setText("每周一为扣费日，准确金额请明日查看");
                } else {
                    if (TextUtils.isEmpty(payTypeInfo.getNextPayDate())) {
                        tipTxt.setVisibility(View.GONE);
                    } else {
                        tipTxt.setVisibility(View.VISIBLE);
                        tipTxt.setText(String.format("预计下次缴费日期(含赠送)：%s", payTypeInfo.getNextPayDate()));
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10025) {
                presenter.getChargeType();
            } else if (requestCode == 10001) {
                presenter.getChargeType();
            } else if (requestCode == 10021) {
                StudentInfo studentInfo = AppUtils.getParentStudent();
                AppUtils.loadHeadImage(this, studentInfo.getStudentHeadicon(), headImg);
                stuNameTxt.setText(studentInfo.getStudentName());
                ChatLogin.yxLogin(this, false, MyDroid.getInstance().getUserInfo());
                presenter.getChargeType();
            } else if (requestCode == 10027) {
                presenter.getChargeType();
            }
        }
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfees_selection);
    }
}
