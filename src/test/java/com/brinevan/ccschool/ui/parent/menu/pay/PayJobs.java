/*
 * Holds the steps the payment tests share: opening the pay screen as a logged-in parent, and
 * building the charge route's canned answer, which every test puts first in its server map.
 */
package com.brinevan.ccschool.ui.parent.menu.pay;

import com.brinevan.ccschool.R;
import com.brinevan.ccschool.TestSupport;
import com.brinevan.ccschool.ui.parent.menu.MenuJobs;

import android.widget.TextView;

/** What the payment job tests share: the pay screen opened from the parent menu tab. */
public final class PayJobs {

    /**
     * Route templates used both as keys in the server map and to look up the requests the tests
     * read back.
     */
    public static final String CHARGE = "Charge/GetChargeTypeAndStudentBalance/{studentId}";
    public static final String QUOTE = "Charge/GetStuChargeInfo/{studentId}/{ctype}/{weeks}";
    public static final String ORDER = "Charge/SubOrder";
    public static final String RECEIVE = "Parent/GetParentReceiveInfo_V_2_8_1/{parentId}";

    private PayJobs() {
    }

    /** A logged-in parent opens 缴费 on the menu tab; waits for the balance the server gives. */
    public static PayFeesSelectionActivity openPay() {
        MenuJobs.loginParent();
        PayFeesSelectionActivity pay = MenuJobs.start(MenuJobs.openFromMenu(R.id.pay_lay));
        TextView total = pay.findViewById(R.id.total_balance_txt);
        // The balance arrives asynchronously; while its text is empty, the server's answer has not
        // yet been applied.
        TestSupport.waitFor("balance", () -> total.getText().length() > 0);
        return pay;
    }

    /** The server's charge type and balances: the route and its data, to go into the server's JSON. */
    public static String charge(int chargeType, double balance) {
        // Returns a bare key and value with no outer braces, so callers wrap it in braces and
        // append further routes after a comma.
        return "\"" + CHARGE + "\": {\"ChargeType\": " + chargeType + ", \"StudentBalance\": " + balance
                + ", \"WeekBalance\": \"300\", \"HolidayBlance\": \"200\", \"DoubleBalance\": \"0\","
                + " \"VoucherCount\": \"2\", \"GiveBalance\": \"15\", \"NextPayDate\": \"2024-09-02\"}";
    }
}
