// Stand-in for the Alipay SDK (com.alipay.sdk, payment service): no payment is made; payV2
// answers "6001" (not paid, cancelled) unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String answer = "6001";

    public static void setAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; Alipay's real call blocks while it shows its payment screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
