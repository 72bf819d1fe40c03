/*
 * Hands the result to one callback, and the thread changes on the way. The signing request goes
 * through HttpUtil. The blocking PayTask call runs on a new thread, and its status is posted to
 * the main looper before listener.onFinish is called. Failures before payment starts (a network
 * error or an unreadable signature response) reach the same listener as plain text.
 */
package com.melnetor.e.approval.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.newhttp.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付：先向服务端取签好的订单串，再交给支付宝 PayTask。
 * 支付成功（resultStatus 9000）时回调 "200"，否则回调支付宝的状态码或失败原因。
 */
public class HMHttpTool {

    public interface HttpCallbackListener {
        void onFinish(String responseText);
    }

    public static void aliPay(final Activity activity, String body, String orderNumber, String paymentModule,
                              String money, String callBackUrl, final HttpCallbackListener listener) {
        // Keys are the field names the server expects; values are passed as given, with the amount
        // kept as a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject", body);
        params.put("out_trade_no", orderNumber);
        params.put("payment_module", paymentModule);
        params.put("total_amount", money);
        params.put("notify_url", callBackUrl);
        // _tag_ and _version_ choose the signing operation at the shared PLANE_SERVER_COMMON
        // endpoint.
        params.put("_tag_", "aliPaySign");
        params.put("_version_", "1.0");
        HttpUtil.sendPostRequestWithHeaderParseOut(activity, NewURL_RequestCode.PLANE_SERVER_COMMON, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                final String orderInfo;
                try {
                    // A response that isn't JSON or lacks orderInfo throws here and is reported as
                    // a signing failure, so payment never starts.
                    orderInfo = new JSONObject(response).getString("orderInfo");
                } catch (Exception e) {
                    listener.onFinish("订单签名失败");
                    return;
                }
                // Bound to the main looper, so the callback lands on the UI thread whichever
                // thread HttpUtil uses for onSucceed.
                final Handler main = new Handler(Looper.getMainLooper());
                // payV2 等待支付结束，不能在主线程调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks until the payment ends and returns the result fields as a map.
                        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                        final String status = result.get("resultStatus");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: status "9000" becomes "200", any other code is passed
                                // on unchanged, and a missing resultStatus gives null.
                                listener.onFinish("9000".equals(status) ? "200" : status);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailed(String error) {
                // Network errors share the listener with payment status codes; callers treat only
                // "200" as success.
                listener.onFinish(error);
            }
        });
    }
}
