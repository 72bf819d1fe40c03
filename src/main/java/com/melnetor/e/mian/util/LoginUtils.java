/*
 * Posts one login-log record for each password login attempt to the common server. The outcome of
 * the upload is not returned to the caller.
 */
package com.melnetor.e.mian.util;

import android.content.Context;

import com.melnetor.e.common.constant.NewURL_RequestCode;
import com.melnetor.e.tools.newhttp.HttpUtil;
import com.melnetor.e.tools.newhttp.LogUtils;

import java.util.HashMap;

/**
 * 登录结果上报：每次账号密码登录的结果记入登录日志
 */
public class LoginUtils {

    /**
     * 按登录接口返回的 code 记一条登录日志（"0" 为成功），不影响登录流程
     *
     * @param passwordKey 密码摘要，只用于本地，不上报
     * @param psw         明文密码，不上报
     */
    public static void judgeCode(Context context, String userName, String psw, String code, String tagid,
                                 String loginLogJson, String passwordKey, String deviceType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", userName);
        // Only code 0 counts as success. Any other code, including null, is reported as fail, and
        // the raw code is sent alongside.
        params.put("result", "0".equals(code) ? "success" : "fail");
        params.put("code", code);
        params.put("tagid", tagid);
        params.put("loginLogJson", loginLogJson);
        params.put("deviceType", deviceType);
        params.put("_tag_", "saveLoginLog");
        params.put("_version_", "1.0");
        HttpUtil.sendPostRequestWithHeader(context, NewURL_RequestCode.PLANE_SERVER_COMMON, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            // A successful upload needs no handling; a failure is only logged.
            @Override
            public void onSucceed(String response) {
            }

            @Override
            public void onFailed(String error) {
                LogUtils.e("登录日志上报失败 " + error);
            }
        });
    }
}
