/*
 * Receives the Alipay result status string that PayHelper's Handler pulls out of the payment
 * result.
 */
package com.brinevan.ccschool.pay;

/**
 * 支付结果回调接口
 *
 */
public interface PayResultCallback {

  void onResult(String payResultCode);
}
