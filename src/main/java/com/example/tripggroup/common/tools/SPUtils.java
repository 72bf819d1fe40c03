/*
 * Reads login data saved through HMSPUtils and turns the stored JSON back into objects with Gson.
 * Every read falls back to a neutral value, null or an empty list, when the data is missing or
 * cannot be parsed, so callers never see a parse exception.
 */
package com.example.tripggroup.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.example.tripggroup.login.model.LoginModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetor.e.approval.common.HMSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取登录时保存的用户信息与权限列表
 */
public class SPUtils {

    /**
     * 登录保存的用户信息（userinfo），未登录时为 null
     */
    public static Object getModel(Context context) {
        String userInfo = (String) HMSPUtils.get(context, "userinfo", "");
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        try {
            // The saved JSON is mapped onto LoginModel by field name; malformed text yields null,
            // the same result as not being logged in.
            return new Gson().fromJson(userInfo, LoginModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 登录时为该用户保存的权限开关列表，没有时为空列表
     */
    public static List<String> getSwitchListData(Context context, String id, String userName) {
        // The key joins id and userName, e.g. id "12" and userName "u1" give saveSwitchList12u1,
        // so each user has a separate list.
        String listStr = (String) HMSPUtils.get(context, "saveSwitchList" + id + userName, "");
        List<String> list = null;
        if (!TextUtils.isEmpty(listStr)) {
            try {
                list = new Gson().fromJson(listStr, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        // Gson returns null for the JSON literal null, so both that and a parse failure end up as
        // an empty, modifiable ArrayList.
        return list == null ? new ArrayList<String>() : list;
    }
}
