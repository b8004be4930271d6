/*
 * Starts a payment through either Alipay or WeChat. The Alipay path runs the blocking PayTask call
 * on a new thread. It then packs the result map and the caller's callback into a Message for a
 * static Handler, which pulls out the result status string and passes it to the callback. The
 * WeChat path registers the app id and sends a prepared PayReq. It gives the caller no result.
 */
package com.brinevan.ccschool.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayHelper {

  public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

  private static final int SDK_PAY_FLAG = 1;

  @SuppressLint("HandlerLeak")
  private static Handler payHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // The array layout must match what payWithAlipay builds: index 0 holds the result map and
      // index 1 holds the callback.
      Object[] objs = (Object[]) msg.obj;
      PayResult alPayResult = new PayResult((Map<String, String>) objs[0]);
      alPayResult.getResult();
      String resultStatus = alPayResult.getResultStatus();
      ((PayResultCallback) objs[1]).onResult(resultStatus);
    }
  };

  public static void payWithAlipay(final Activity activity, final String orderInfo,
                                   final PayResultCallback callback) {

    // payV2 blocks until the user finishes or leaves the payment, so it runs off the calling
    // thread.
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        // 构造PayTask 对象
        final PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        final Map<String, String> result = alipay.payV2(orderInfo, true);
        Message msg = new Message();
        msg.obj = new Object[] {result, callback};
        payHandler.sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  public static void payWithWechat(Context context, PayReq payReq) {
    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
    // 将该app注册到微信
    api.registerApp(WX_APP_ID);
    api.sendReq(payReq);
  }
}
