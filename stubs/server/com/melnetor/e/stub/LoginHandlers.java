/*
 * Backend stand-in handlers for login: password login, the permission list,
 * third-party login, binding check, bind and unbind, the login log and the service agreement /
 * disclaimer. Users, bindings, permission lists and agreements come from seed.json.
 */
package com.melnetor.e.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;

import static com.melnetor.e.stub.Request.obj;
import static com.melnetor.e.stub.Request.ok;

/**
 * Checks logins and third-party bindings against the seeded users and thirdBindings held in
 * memory, so binds, unbinds and login logs last only while the process runs. A passwordkey matches
 * only when it is the MD5 hex of the account followed by the password exactly as the seed stores
 * it.
 */
public final class LoginHandlers {
    private LoginHandlers() {
    }

    static void register() {
        // 账号密码登录：passwordkey = md5(account + password)
        StubServer.register("loginlefactoring", (r, d) -> {
            JSONObject user = user(d, r.param("account"));
            if (user == null) {
                return ok(obj("Code", "1", "Message", "用户不存在"));
            }
            if (!passwordMatches(user, r.param("passwordkey"))) {
                return ok(obj("Code", "1", "Message", "密文不匹配"));
            }
            return ok(obj("Code", "0", "Message", "登录成功", "data", userData(d, user)));
        });
        StubServer.register("commonApi.getPermissionList", (r, d) -> {
            JSONArray ids = d.getJSONObject("permissionLists").optJSONArray(r.param("userId"));
            if (ids == null) {
                return ok(obj("code", "0", "message", "用户不存在"));
            }
            JSONArray options = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                options.put(obj("id", ids.getString(i)));
            }
            return ok(obj("code", "1", "optionsList", options));
        });
        // 第三方登录：已绑定的第三方账号登录其绑定的账号，未绑定答 201
        StubServer.register("newTrilateralStageLogin", (r, d) -> {
            JSONObject binding = binding(d, r.param("type"), r.param("thirdAccount"), null);
            if (binding == null) {
                return ok(obj("Code", "201", "Message", "该账号未绑定"));
            }
            JSONObject user = user(d, binding.getString("account"));
            return ok(obj("Code", "0", "Message", "登录成功", "data", userData(d, user)));
        });
        StubServer.register("/s/ThirdIsBind", (r, d) ->
                binding(d, r.param("type"), r.param("thirdAccount"), null) == null
                        ? Request.envelope("Code", "300", "Message", "该账号未绑定")
                        : Request.envelope("Code", "200", "Message", "已绑定"));
        StubServer.register("/s/UnBindThirdAccount", (r, d) -> {
            JSONObject binding = binding(d, r.param("type"), null, r.param("username"));
            if (binding == null) {
                return ok(obj("statusCode", "300", "message", "未绑定"));
            }
            JSONArray all = d.getJSONArray("thirdBindings");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i) == binding) {
                    all.remove(i);
                    break;
                }
            }
            return ok(obj("statusCode", "200", "message", "解绑成功"));
        });
        // 以已有账号密码绑定第三方账号（替换该账号原有的同类绑定），并登录
        StubServer.register("bindThirdAccount", (r, d) -> {
            JSONObject user = user(d, r.param("account"));
            if (user == null) {
                return ok(obj("Code", "1", "Message", "用户不存在"));
            }
            if (!passwordMatches(user, r.param("passwordkey"))) {
                return ok(obj("Code", "1", "Message", "密文不匹配"));
            }
            String type = r.param("type");
            String third = r.param("thirdAccount");
            if (third.isEmpty() || type.isEmpty()) {
                return ok(obj("Code", "2", "Message", "第三方账号信息不完整"));
            }
            JSONObject other = binding(d, type, third, null);
            if (other != null && !other.getString("account").equals(user.getString("account"))) {
                return ok(obj("Code", "3", "Message", "该第三方账号已绑定其他账号"));
            }
            JSONObject old = binding(d, type, null, user.getString("account"));
            if (old != null) {
                old.put("thirdAccount", third);
            } else {
                d.getJSONArray("thirdBindings").put(obj("type", type, "thirdAccount", third, "account", user.getString("account")));
            }
            return ok(obj("Code", "0", "Message", "绑定成功", "data", userData(d, user)));
        });
        StubServer.register("saveLoginLog", (r, d) -> {
            d.getJSONArray("loginLogs").put(obj("account", r.param("account"), "result", r.param("result"),
                    "code", r.param("code"), "tagid", r.param("tagid"), "deviceType", r.param("deviceType")));
            return ok(obj("statusCode", "200"));
        });
        StubServer.register("ServiceProtocol", (r, d) -> {
            String content = d.getJSONObject("agreements").optString(r.param("type"));
            return content.isEmpty() ? ok(obj("statusCode", "300", "message", "暂无该协议"))
                    : ok(obj("statusCode", "200", "data", obj("content", content)));
        });
    }

    private static JSONObject user(JSONObject d, String account) throws Exception {
        JSONArray users = d.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString("account").equals(account)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The binding of this type with the given third account and/or account (null = any). */
    private static JSONObject binding(JSONObject d, String type, String thirdAccount, String account) throws Exception {
        JSONArray all = d.getJSONArray("thirdBindings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("type").equals(type)
                    && (thirdAccount == null || b.getString("thirdAccount").equals(thirdAccount))
                    && (account == null || b.getString("account").equals(account))) {
                return b;
            }
        }
        return null;
    }

    private static boolean passwordMatches(JSONObject user, String passwordKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((user.getString("account") + user.getString("password")).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString().equalsIgnoreCase(passwordKey);
    }

    /** The user as the app's login answer carries it: no password, with its binding flags. */
    private static JSONObject userData(JSONObject d, JSONObject user) throws Exception {
        JSONObject data = new JSONObject(user.toString());
        data.remove("password");
        String account = user.getString("account");
        // Only the wechat, QQ and weibo binding types get a flag in the login answer.
        data.put("wechat", binding(d, "wechat", null, account) == null ? "0" : "1");
        data.put("QQ", binding(d, "QQ", null, account) == null ? "0" : "1");
        data.put("weibo", binding(d, "weibo", null, account) == null ? "0" : "1");
        return data;
    }
}
