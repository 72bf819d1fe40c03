/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry).
 * Written from this app's callers only. It checks the order string it is handed, and answers
 * UNPAID (resultStatus 6001, user left the cashier) unless a test's own call to
 * setPaidForTest(true) made this stand-in answer paid (9000). An order without out_trade_no or
 * total_amount answers 4000 (order error).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: make the stand-in report payments as paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Pays an app order string (k=v&k=v); blocks like the real call, so run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // In this stub the status comes only from out_trade_no, total_amount and the test flag,
        // and no cashier is shown; Alipay's SDK opens its cashier and reports what the user did
        // there.
        Map<String, String> out = new HashMap<>();
        String status = status(orderInfo);
        out.put("resultStatus", status);
        out.put("memo", "9000".equals(status) ? "" : "4000".equals(status) ? "订单信息错误" : "用户中途取消");
        out.put("result", "9000".equals(status) ? orderInfo : "");
        return out;
    }

    /** The order string of an Alipay H5 pay URL (its query with out_trade_no), or "" for any other URL. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (query == null || uri.getQueryParameter("out_trade_no") == null) {
            return "";
        }
        return query;
    }

    /** Pays an order string taken from an H5 pay URL; the return URL is the order's return_url. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        String status = status(orderInfo);
        String returnUrl = "9000".equals(status) ? param(orderInfo, "return_url") : "";
        return new H5PayResultModel(status, returnUrl == null ? "" : returnUrl);
    }

    private static String status(String orderInfo) {
        if (orderInfo == null || isEmpty(param(orderInfo, "out_trade_no")) || isEmpty(param(orderInfo, "total_amount"))) {
            return "4000";
        }
        return paid ? "9000" : "6001";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String param(String orderInfo, String key) {
        return Uri.parse("alipay://pay?" + orderInfo).getQueryParameter(key);
    }
}
