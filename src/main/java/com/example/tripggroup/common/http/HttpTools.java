/*
 * Wraps a GET call of the shared HttpUtil so callers receive a JSONObject instead of raw text. The
 * body is parsed, a Result field that holds JSON text as a string is replaced by the parsed
 * object, and any parse error becomes the failure message. Transport failures reach onFailure
 * unchanged.
 */
package com.example.tripggroup.common.http;

import android.content.Context;

import com.melnetor.e.tools.newhttp.HttpUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 以 JSON 交付结果的请求：整个返回体作为 JSONObject 交出，
 * ParseOut 时把字符串形式的 Result 解析成对象。
 */
public class HttpTools {

    public static void sendGetRequestWithHeaderParseOut(Context context, String url, Map<String, Object> params,
                                                        final JsonResponseListener listener) {
        HttpUtil.sendGetRequestWithHeader(context, url, params, new HttpUtil.HttpBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    Object result = json.opt("Result");
                    // Only string values that start with { after trimming are parsed again. For
                    // example, Result "{\"statusCode\":\"200\"}" becomes a nested object, while
                    // arrays, plain text and objects that are already nested stay as they are.
                    if (result instanceof String && ((String) result).trim().startsWith("{")) {
                        json.put("Result", new JSONObject((String) result));
                    }
                } catch (Exception e) {
                    // The return keeps onSuccess from also running after a failure has been
                    // reported.
                    listener.onFailure("数据解析失败");
                    return;
                }
                listener.onSuccess(json);
            }

            @Override
            public void onFailed(String error) {
                listener.onFailure(error);
            }
        });
    }
}
