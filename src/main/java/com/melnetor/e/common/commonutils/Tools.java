/*
 * Reads the logged-in user's code and name directly from the "keys" preferences, the file
 * HMSPUtils writes, giving an empty string when a value is missing.
 */
package com.melnetor.e.common.commonutils;

import android.content.Context;

/**
 * 已登录用户的信息（"keys" 偏好）
 */
public class Tools {

    public static String getUserCode(Context context) {
        return context.getSharedPreferences("keys", Context.MODE_PRIVATE).getString("user_code", "");
    }

    /** 用户姓名 */
    public static String getUserName(Context context) {
        return context.getSharedPreferences("keys", Context.MODE_PRIVATE).getString("cname", "");
    }
}
