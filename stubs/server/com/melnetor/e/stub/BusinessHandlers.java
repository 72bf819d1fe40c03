/*
 * Backend stand-in handlers for the business calls: application type, cost centre,
 * budget and policy checks (TrafficFlow), Alipay signing, SouXin and PayPal (billing answers
 * unpaid unless a test calls setPaidForTest(true)), the server clock, coupons and the app version.
 */
package com.melnetor.e.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static com.melnetor.e.stub.Request.obj;
import static com.melnetor.e.stub.Request.ok;
import static com.melnetor.e.stub.Request.fail;

/**
 * Answers the app's business calls from the in-memory seed data rather than from any real service,
 * with each handler found by the request's tag, cmd or path. Both billing handlers report unpaid
 * until setPaidForTest(true) stores billingPaid. The Alipay "sign" is only the hex hashCode of the
 * order string, not the RSA or RSA2 signature that Alipay's app payment checks.
 */
public final class BusinessHandlers {
    private BusinessHandlers() {
    }

    /** For tests only: makes SouXin and PayPal answer paid (true) until reset(). */
    public static void setPaidForTest(boolean paid) {
        synchronized (StubServer.class) {
            try {
                StubServer.data().put("billingPaid", paid);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void register() {
        StubServer.register("commonApi.getMulty.car", (r, d) -> {
            JSONObject c = d.getJSONObject("companies").optJSONObject(r.param("companyId"));
            return c == null ? fail("404", "公司不存在") : ok(obj("canMulty", c.optString("canMulty")));
        });
        StubServer.register("companyBudget", (r, d) -> {
            JSONObject c = d.getJSONObject("companies").optJSONObject(r.param("company_id"));
            return c == null ? fail("404", "公司不存在") : ok(obj("is_costcenter", c.optString("is_costcenter")));
        });
        StubServer.register("commonApi.specialApi.getBudget.car", BusinessHandlers::budget);
        StubServer.register("commonApi.commonApi.checkPolicy.car", BusinessHandlers::policy);
        StubServer.register("commonApi.hotelCaApi.checkPolicyCA", BusinessHandlers::policy);
        StubServer.register("aliPaySign", (r, d) -> {
            if (r.param("out_trade_no").isEmpty() || amount(r.param("total_amount")).signum() <= 0) {
                return fail("400", "订单信息不完整");
            }
            String info = "out_trade_no=" + enc(r.param("out_trade_no")) + "&total_amount=" + enc(r.param("total_amount"))
                    + "&subject=" + enc(r.param("subject")) + "&notify_url=" + enc(r.param("notify_url"));
            return ok(obj("orderInfo", info + "&sign=" + Integer.toHexString(info.hashCode())));
        });
        StubServer.register("Car_InvokPaymentOnLine", (r, d) -> {
            JSONObject order = d.getJSONObject("orders").optJSONObject(r.param("order_code"));
            if (order == null) {
                return ok(obj("Code", "2", "Message", "订单不存在"));
            }
            if (!d.optBoolean("billingPaid")) {
                return ok(obj("Code", "1", "Message", "未支付"));
            }
            // The order is marked paid without any charge being made, because only the billingPaid
            // flag decides the outcome.
            order.put("paid", true);
            return ok(obj("Code", "0", "Message", "支付成功"));
        });
        StubServer.register("/PayInterface/PayDefault.aspx", (r, d) -> {
            JSONObject m = new JSONObject(r.param("PayPalModel"));
            if (m.optString("productOrderId").isEmpty() || amount(m.optString("payMoney")).signum() <= 0) {
                return obj("Code", "0", "Message", "参数错误").toString();
            }
            if (!d.optBoolean("billingPaid")) {
                return obj("Code", "0", "Message", "未支付").toString();
            }
            // The sale link always points at a fixed example host, so no real PayPal page is
            // reached.
            return obj("Code", "1", "r_SaleLink", "http://payment.example/paypal/sale?order=" + enc(m.optString("productOrderId"))).toString();
        });
        // Uses this machine's epoch seconds plus the seeded offsetSeconds in place of a server
        // clock; an offset of 60, for example, runs a minute ahead.
        StubServer.Handler clock = (r, d) -> String.valueOf(System.currentTimeMillis() / 1000
                + d.getJSONObject("clock").optLong("offsetSeconds"));
        StubServer.register("GetTimeStamp", clock);
        StubServer.register("/timestamp2", clock);
        StubServer.register("UserGetPresent", BusinessHandlers::couponsToGive);
        StubServer.register("UserGetCard", BusinessHandlers::claimCoupons);
        StubServer.register("appver.get", (r, d) -> {
            JSONObject v = d.getJSONObject("appVersion");
            boolean newer = compareVersion(v.optString("version"), r.param("version")) > 0;
            return ok(obj("version", v.optString("version"), "need_update", newer ? "1" : "0",
                    "update_tips", newer ? v.optString("update_tips") : "", "download_url", v.optString("download_url")));
        });
    }

    /** con_type 3 charges the cost centre's budget (con_id), 2 the traveller's own (user_id). */
    private static String budget(Request r, JSONObject d) throws Exception {
        JSONArray budgets = d.getJSONArray("budgets");
        String conType = r.param("con_type");
        for (int i = 0; i < budgets.length(); i++) {
            JSONObject b = budgets.getJSONObject(i);
            boolean owner = "3".equals(conType) ? b.optString("con_id").equals(r.param("con_id"))
                    : b.optString("user_id").equals(r.param("user_id"));
            if (b.optString("company_id").equals(r.param("company_id")) && b.optString("con_type").equals(conType)
                    && b.optString("types").equals(r.param("types")) && owner) {
                BigDecimal left = amount(b.optString("total")).subtract(amount(b.optString("used")));
                boolean over = amount(r.param("charge")).compareTo(left) > 0;
                return ok(obj("code", "0", "result", over ? "0" : "1", "msg", over ? "超出预算，剩余" + left.toPlainString() + "元" : "预算充足",
                        "budget_id", b.optString("budget_id"), "lessMoney", left.intValue(), "isMVP", b.optString("isMVP", "0")));
            }
        }
        return ok(obj("code", "0", "result", "1", "msg", "未设置预算", "budget_id", null, "lessMoney", 0, "isMVP", "0"));
    }

    /** Checks each rule of the travellers' policy for the product against the values in checkRule. */
    private static String policy(Request r, JSONObject d) throws Exception {
        JSONObject check;
        try {
            check = new JSONObject(r.param("checkRule"));
        } catch (org.json.JSONException e) {
            return fail("400", "checkRule 格式错误");
        }
        JSONArray travellers = new JSONArray();
        if (!r.param("usrJson").isEmpty()) {
            travellers = new JSONArray(r.param("usrJson"));
        } else {
            travellers.put(obj("user_id", r.param("secretId").isEmpty() ? r.param("user_id") : r.param("secretId")));
        }
        JSONArray result = new JSONArray();
        boolean pass = true;
        String mvp = "0";
        for (int t = 0; t < travellers.length(); t++) {
            JSONObject p = d.getJSONObject("policies").optJSONObject(travellers.getJSONObject(t).optString("user_id"));
            JSONArray rules = p == null ? null : p.getJSONObject("rules").optJSONArray(r.param("product_id"));
            if (p != null && "1".equals(p.optString("isMvp"))) {
                mvp = "1";
            }
            for (int i = 0; rules != null && i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                String value = check.optString(rule.getString("model"));
                boolean okRule = rule.has("max") ? !value.isEmpty() && amount(value).compareTo(amount(rule.getString("max"))) <= 0
                        : rule.getJSONArray("allowed").toString().contains("\"" + value + "\"");
                pass &= okRule;
                result.put(obj("requestParam", value, "msg", rule.optString("msg"), "model", rule.getString("model"), "is_ok", okRule ? "1" : "0"));
            }
        }
        return ok(obj("isPass", pass ? "1" : "0", "msg", pass ? "符合差旅政策" : "超出差旅政策", "isMvp", mvp,
                "result", result, "reason", pass ? new JSONArray() : d.getJSONArray("policyReasons")));
    }

    private static String couponsToGive(Request r, JSONObject d) throws Exception {
        String user = r.param("user_name");
        if (user.isEmpty()) {
            return ok(obj("statusCode", "400", "message", "缺少用户"));
        }
        JSONArray give = available(d, user, r.param("user_level"), r.param("customer_id"));
        return ok(give.length() == 0 ? obj("statusCode", "201", "message", "暂无可领取的优惠券", "data", give)
                : obj("statusCode", "200", "data", give));
    }

    /** The coupons this user may still claim: matching level and company, not yet claimed. */
    private static JSONArray available(JSONObject d, String user, String level, String customer) throws Exception {
        JSONArray all = d.getJSONArray("coupons");
        JSONArray claimed = d.getJSONObject("claimedCoupons").optJSONArray(user);
        JSONArray give = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if ((c.optString("member_level").isEmpty() || c.optString("member_level").equals(level))
                    && (c.optString("customer_id").isEmpty() || c.optString("customer_id").equals(customer))
                    && (claimed == null || !claimed.toString().contains("\"" + c.getString("id") + "\""))) {
                give.put(c);
            }
        }
        return give;
    }

    /** Claims every listed coupon for the user (level and company from the users list), or none when one cannot be given. */
    private static String claimCoupons(Request r, JSONObject d) throws Exception {
        String user = r.param("user_name");
        JSONObject u = new JSONObject();
        JSONArray users = d.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString("user_code").equals(user)) {
                u = users.getJSONObject(i);
            }
        }
        List<String> ids = Arrays.asList(r.param("id").split(","));
        String free = available(d, user, u.optString("member_level"), u.optString("company_id")).toString();
        for (String id : ids) {
            if (user.isEmpty() || id.isEmpty() || !free.contains("\"id\":\"" + id + "\"")) {
                return ok(obj("statusCode", "400", "message", "优惠券不可领取"));
            }
        }
        JSONObject claimed = d.getJSONObject("claimedCoupons");
        if (!claimed.has(user)) {
            claimed.put(user, new JSONArray());
        }
        for (String id : ids) {
            claimed.getJSONArray(user).put(id);
        }
        return ok(obj("statusCode", "200", "message", "领取成功"));
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? amount(x[i]).intValue() : 0;
            int q = i < y.length ? amount(y[i]).intValue() : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
