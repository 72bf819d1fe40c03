/*
 * Pays a web order with Alipay. hotelalipayMethod turns the order JSON into a URL-encoded query
 * string, runs the blocking PayTask.payV2 on a new thread, and posts the resultStatus back to the
 * main thread. There payBack either shows the wait panel, whose countdown end reloads the web view
 * and hides both views, or shows a toast for a cancel or a failure.
 */
package com.melnetor.e.apicloud.productPay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.X5WebView;
import com.melnetor.e.apicloud.common.WaitPayResultRel;
import com.melnetor.e.tools.ToaskUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网页订单的支付宝支付：网页交来的订单字段拼成订单串交给支付宝，
 * 支付成功后显示等待面板，倒计时后重新加载网页查看订单状态。
 */
public class AliProduct {
    /**
     * These are Alipay resultStatus codes; any other status, including null, falls through to the
     * failure toast.
     */
    public static final String SUCCESS = "9000";
    public static final String CANCEL = "6001";

    public void hotelalipayMethod(final Context context, final X5WebView webView, JSONObject orderMsgObj,
                                  final WaitPayResultRel waitPayResultRel, final RelativeLayout waitPayRelativeId) {
        final String orderInfo = toOrderInfo(orderMsgObj);
        final Handler main = new Handler(Looper.getMainLooper());
        // payV2 blocks until the Alipay flow ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cast requires that the context is an Activity.
                Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                // Posts back to the main looper because payBack changes views and shows toasts.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        payBack(status, webView, waitPayResultRel, waitPayRelativeId);
                    }
                });
            }
        }).start();
    }

    private void payBack(String status, final X5WebView webView, final WaitPayResultRel waitPayResultRel,
                         final RelativeLayout waitPayRelativeId) {
        if (SUCCESS.equals(status)) {
            // Both the outer container and the panel are shown here, and the listener hides them
            // together after the reload.
            waitPayRelativeId.setVisibility(View.VISIBLE);
            waitPayResultRel.setVisibility(View.VISIBLE);
            waitPayResultRel.WaitBackListener(new WaitPayResultRel.setWaitBackListener() {
                @Override
                public void setWatBack() {
                    webView.reload();
                    waitPayRelativeId.setVisibility(View.GONE);
                    waitPayResultRel.setVisibility(View.GONE);
                }
            });
            waitPayResultRel.initAnimation();
        } else if (CANCEL.equals(status)) {
            ToaskUtils.showToast(URLConfig.WXCancle);
        } else {
            ToaskUtils.showToast(URLConfig.WXFailed);
        }
    }

    /** 订单字段拼成 k=v&k=v（值做 URL 编码） */
    static String toOrderInfo(JSONObject order) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = order.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Example: keys a and b with values "1" and "x y" give a=1&b=x%20y. Keys are not
            // encoded, and their order follows JSONObject.keys().
            sb.append(key).append('=').append(Uri.encode(order.optString(key)));
        }
        return sb.toString();
    }
}
