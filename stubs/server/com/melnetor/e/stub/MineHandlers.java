/*
 * Backend stand-in operations of the "mine" area: changing the personal info
 * (CustomerMember / Modify) of a seeded user.
 */
package com.melnetor.e.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class MineHandlers {
    private MineHandlers() {
    }

    static void register() {
        // memberModel = JSON {cmd, action, user_code, and only the changed sex / email / cellphone}; Code "0" = saved
        StubServer.register("/Base/Get_CusomterAndMemberInterface.aspx", (r, d) -> {
            JSONObject m = new JSONObject(r.param("memberModel"));
            if (!"CustomerMember".equals(m.optString("cmd")) || !"Modify".equals(m.optString("action"))) {
                return Request.fail("404", "未知操作");
            }
            JSONArray users = d.getJSONArray("users");
            JSONObject user = null;
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("user_code").equals(m.optString("user_code"))) {
                    user = u;
                } else if (m.has("cellphone") && u.optString("cellphone").equals(m.optString("cellphone"))) {
                    return Request.fail("2", "该手机号码已被使用");
                }
            }
            if (user == null) {
                return Request.fail("1", "用户不存在");
            }
            for (String key : new String[]{"sex", "email", "cellphone"}) {
                if (m.has(key)) {
                    user.put(key, m.get(key).toString());
                }
            }
            return Request.envelope("Code", "0", "Message", "修改成功");
        });
    }
}
