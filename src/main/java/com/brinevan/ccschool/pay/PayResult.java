/*
 * Copies two entries out of the pay SDK's result map once, at construction. A null map or a
 * missing key leaves the matching getter returning null.
 */
package com.brinevan.ccschool.pay;

import java.util.Map;

/**
 * The answer of an Alipay payment, read from the map the pay SDK returns: the status code
 * ("9000" paid) and the result text.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
