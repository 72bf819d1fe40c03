/*
 * Backend stand-in operations of the main tabs, travel control, mine and the web container:
 * the pending-approval count, the notice inbox (list, mark read), the WeChat prepay order of a
 * web page's order, the hand-written signature of a trip, and two images a page offers to download.
 */
package com.melnetor.e.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import static com.melnetor.e.stub.Request.fail;
import static com.melnetor.e.stub.Request.obj;
import static com.melnetor.e.stub.Request.ok;

final class WebContainerHandlers {
    private WebContainerHandlers() {
    }

    static void register() {
        // 待审批数：该公司中由该用户审批、状态为 approveStatus 的单据
        StubServer.register("WaitApproval", (r, d) -> {
            if (r.param("companyID").isEmpty() || r.param("approveUserName").isEmpty()) {
                return envelopeResult(obj("statusCode", "400", "message", "缺少公司或审批人"));
            }
            JSONArray list = d.getJSONArray("approvals");
            int num = 0;
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                if (a.optString("company_id").equals(r.param("companyID"))
                        && a.optString("approver").equals(r.param("approveUserName"))
                        && a.optString("status").equals(r.param("approveStatus"))) {
                    num++;
                }
            }
            return envelopeResult(obj("statusCode", "200", "data", obj("num", String.valueOf(num))));
        });
        StubServer.register("/notice/list", (r, d) -> {
            JSONArray mine = new JSONArray();
            JSONArray inbox = d.getJSONArray("inbox");
            for (int i = 0; i < inbox.length(); i++) {
                if (inbox.getJSONObject(i).optString("user_code").equals(r.param("user_code"))) {
                    mine.put(inbox.getJSONObject(i));
                }
            }
            return ok(mine);
        });
        StubServer.register("InBox.SetRead", (r, d) -> {
            JSONArray inbox = d.getJSONArray("inbox");
            for (int i = 0; i < inbox.length(); i++) {
                JSONObject m = inbox.getJSONObject(i);
                if (m.optString("id").equals(r.param("id"))) {
                    m.put("isread", r.param("isread"));
                    return ok(obj("id", m.optString("id"), "isread", m.optString("isread")));
                }
            }
            return fail("404", "消息不存在");
        });
        StubServer.register("/TG/payAPI/payNOW/mobilepay.php", (r, d) -> {
            String orderNo = r.param("out_trade_no");
            BigDecimal fee;
            try {
                fee = new BigDecimal(r.param("total_fee"));
            } catch (NumberFormatException e) {
                fee = BigDecimal.ZERO;
            }
            if (orderNo.isEmpty() || fee.signum() <= 0) {
                return obj("code", "400", "msg", "订单信息不完整").toString();
            }
            TreeMap<String, String> pay = new TreeMap<>();
            pay.put("appid", "wx_melnetor_e");
            pay.put("partnerid", "1900000109");
            // The prepay id is made locally from an MD5 of the order number and fee, so the same
            // order and fee always give the same id, whereas WeChat Pay itself issues prepay ids
            // from its unified-order call.
            pay.put("prepayid", "wx" + md5(orderNo + fee.toPlainString()).substring(0, 24));
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", md5(orderNo).substring(0, 16));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : pay.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            JSONObject data = new JSONObject(pay);
            // The sign is the uppercase MD5 of the sorted pairs joined as key=value&. No merchant
            // key is appended, unlike WeChat Pay's own signing rule, which adds the API key before
            // hashing.
            data.put("sign", md5(sb.toString()).toUpperCase());
            return obj("code", "200", "data", data).toString();
        });
        // 网页中可下载的图片
        StubServer.register("/images/trip1.jpg", (r, d) -> "JPEG trip1");
        StubServer.register("/images/trip2.jpg", (r, d) -> "JPEG trip2");
        // 手写签名：sign 须为 Base64 的 PNG 图片，按行程保存
        StubServer.register("Travel.SaveSignature", (r, d) -> {
            byte[] png;
            try {
                png = Base64.getDecoder().decode(r.param("sign"));
            } catch (IllegalArgumentException e) {
                png = new byte[0];
            }
            boolean isPng = png.length > 8 && (png[0] & 0xff) == 0x89 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G';
            if (r.param("travel_id").isEmpty() || r.param("user_id").isEmpty() || !isPng) {
                return fail("400", "签名无效");
            }
            if (!d.has("signatures")) {
                d.put("signatures", new JSONObject());
            }
            d.getJSONObject("signatures").put(r.param("travel_id"), obj("user_id", r.param("user_id"), "bytes", png.length));
            return ok(obj("travel_id", r.param("travel_id")));
        });
    }

    private static String envelopeResult(JSONObject result) {
        return obj("Result", result).toString();
    }

    private static String md5(String s) throws Exception {
        byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
