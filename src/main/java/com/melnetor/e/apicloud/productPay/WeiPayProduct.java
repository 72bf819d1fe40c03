/*
 * Starts WeChat Pay for a web order. requestHotelWeChatData copies every order field as a string
 * into a form map, adds a payApp chosen by URLConfig.WXPayTest, and posts the map to
 * URLConfig.MOBILE_WXPAY. On a "200" code, the fields of the response's data object fill a PayReq,
 * which is sent through the shared HMMyApplication.api. Every error path ends in a toast.
 */
package com.melnetor.e.apicloud.productPay;

import android.content.Context;

import com.example.tripggroup.config.URLConfig;
import com.melnetor.e.apicloud.WebView.X5WebView;
import com.melnetor.e.apicloud.common.WaitPayResultRel;
import com.melnetor.e.approval.common.HMMyApplication;
import com.melnetor.e.tools.ToaskUtils;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 网页订单的微信支付：把订单交给支付接口取预支付单，再交给微信客户端。
 * 支付结果由微信回到应用后以 MessageEvent("weixinPay", 结果码) 通知网页容器。
 */
public class WeiPayProduct {

    public void requestHotelWeChatData(Context context, X5WebView webView, JSONObject orderMsg,
                                       WaitPayResultRel waitPayResultRel) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = orderMsg.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns nested values into their string form, so the map holds only strings.
            map.put(key, orderMsg.optString(key));
        }
        map.put("payApp", URLConfig.WXPayTest ? URLConfig.WX_PAY_APP_TEST : URLConfig.WX_PAY_APP);
        HttpUtil.sendPostRequest(context, URLConfig.MOBILE_WXPAY, map, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                JSONObject json;
                try {
                    // A response body that is not JSON is treated as a failure.
                    json = new JSONObject(response);
                } catch (Exception e) {
                    ToaskUtils.showToast(URLConfig.WXFailed);
                    return;
                }
                // The code is compared as a string, so a numeric 200 in the JSON also matches
                // because optString returns "200".
                if (!"200".equals(json.optString("code"))) {
                    String msg = json.optString("msg");
                    // Shows the server's message when there is one, otherwise the generic failure
                    // text.
                    ToaskUtils.showToast(msg.isEmpty() ? URLConfig.WXFailed : msg);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                PayReq req = new PayReq();
                req.appId = data.optString("appid");
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.packageValue = data.optString("package");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.sign = data.optString("sign");
                // A false result means the request was not handed to WeChat. A true result only
                // means it was sent; the payment outcome arrives later.
                if (!HMMyApplication.api.sendReq(req)) {
                    ToaskUtils.showToast(URLConfig.WXFailed);
                }
            }

            @Override
            public void onFailed(String error) {
                ToaskUtils.showToast(error);
            }
        });
    }
}
